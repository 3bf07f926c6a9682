/*
 * RecyclerView adapter for the list of chosen contacts, where each row shows an avatar and a name
 * and reports a tap to a listener. syncDataList replaces the whole list and uses DiffUtil with
 * DiffCallback to dispatch only the row changes. Rows are matched by id, and a matched row counts
 * as changed when its checked flag differs.
 */
package com.jallerex.attendance.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallerex.attendance.R;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.List;

public class ContactsChooseItemAdapter extends RecyclerView.Adapter<ContactsChooseItemAdapter.ViewHolder> {

    public interface OnChooseItemClickListener {
        void onChooseItemClick(View v, ContactActionData.ItemData data);
    }

    /**
     * Null until the first syncDataList; getItemCount reports 0 while it is null.
     */
    private List<ContactActionData.ItemData> dataList;

    private OnChooseItemClickListener chooseItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_choose_item_emp, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void syncDataList(List<ContactActionData.ItemData> dataList) {
        // Passing true asks DiffUtil to detect moved rows as well. An old list that is null counts
        // as size 0, so the first sync reports every row as inserted.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(this.dataList, dataList), true);
        diffResult.dispatchUpdatesTo(this);
        this.dataList = dataList;
    }

    public void setChooseItemClickListener(OnChooseItemClickListener chooseItemClickListener) {
        this.chooseItemClickListener = chooseItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        CircleImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void render(final ContactActionData.ItemData itemData) {
            ImageUtils.loadImage(itemView.getContext(), ivIcon, itemData.getIconUrl(), itemData.getIconDesc().getColor(), itemData.getIconDesc().getName(), ImageSizeType.Contacts);

            String title = itemData.getTitle();
            // Only a null title falls back to the icon descriptor's name; an empty string is kept
            // and shown as empty.
            if (title == null) {
                ContactActionData.IconDesc iconDesc = itemData.getIconDesc();
                if (iconDesc != null) {
                    title = iconDesc.getName();
                }
            }
            txtName.setText(title);
            // A new listener is set on every bind, replacing the old one, so a recycled row
            // reports its current item. The listener field is read at tap time, so it can be set
            // after the rows exist.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chooseItemClickListener != null) {
                        chooseItemClickListener.onChooseItemClick(itemView, itemData);
                    }
                }
            });
        }
    }

    class DiffCallback extends DiffUtil.Callback {
        List<ContactActionData.ItemData> oldList;
        List<ContactActionData.ItemData> newList;

        public DiffCallback(List<ContactActionData.ItemData> oldList, List<ContactActionData.ItemData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ContactActionData.ItemData oldData = this.oldList.get(oldItemPosition);
            ContactActionData.ItemData newData = this.newList.get(newItemPosition);
            // Items with a null or empty id never match, so they show up as a removal plus an
            // insertion rather than an update.
            if (TextUtils.isEmpty(oldData.getId()) || TextUtils.isEmpty(newData.getId())) {
                return false;
            }
            return oldData.getId().equals(newData.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ContactActionData.ItemData oldData = this.oldList.get(oldItemPosition);
            ContactActionData.ItemData newData = this.newList.get(newItemPosition);
            // DiffUtil calls this only for pairs that areItemsTheSame accepted, so both ids are
            // non-empty here. For example, the same id with checked going from false to true
            // yields a change for that row.
            return oldData.getId().equals(newData.getId())
                    && oldData.isChecked() == newData.isChecked();
        }
    }
}

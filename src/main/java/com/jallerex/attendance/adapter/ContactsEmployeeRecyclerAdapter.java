/*
 * Shows contact entries as rows with name, optional subtitle, avatar, status text and, in mode 2,
 * a check icon, and passes the tapped entry to an optional listener. The list can be replaced
 * wholesale with setDataList, which redraws every row, or with syncDataList, which matches old and
 * new entries by id and refreshes only rows whose checked flag was raised. The row click handler
 * reads the listener field when tapped, so a listener set later also applies to rows already
 * shown.
 */
package com.jallerex.attendance.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallerex.attendance.R;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactsEmployeeRecyclerAdapter extends RecyclerView.Adapter<ContactsEmployeeRecyclerAdapter.ViewHolder> {

    private List<ContactActionData.ItemData> dataList;
    private OnItemClickListener onItemClickListener;
    private int mode;//0、1：不显示选择图标，2：显示选择图标

    public ContactsEmployeeRecyclerAdapter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_contract_employee, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set and
        // onBindViewHolder is never asked for a row.
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<ContactActionData.ItemData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 同步DataList 局部刷新
     */
    public void syncDataList(List<ContactActionData.ItemData> newDataList) {
        // The diff reads the list still held, so the field is replaced only after calculateDiff;
        // true lets DiffUtil report moved rows as moves.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(this.dataList, newDataList), true);
        result.dispatchUpdatesTo(this);
        this.dataList = newDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView txtName;
        @BindView(R.id.position)
        TextView txtPosition;
        @BindView(R.id.choose_icon)
        ImageView ivChoose;
        @BindView(R.id.profile_image)
        CircleImageView ivProfile;
        @BindView(R.id.status_text)
        TextView txtStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void render(final ContactActionData.ItemData itemData) {
            // Any mode other than 0, 1 or 2 leaves the check icon's visibility as it was,
            // including what a recycled row last had.
            switch (mode) {
                case 0:
                case 1:
                    ivChoose.setVisibility(View.GONE);
                    break;
                case 2:
                    ivChoose.setVisibility(View.VISIBLE);
                    ivChoose.setImageResource(itemData.isChecked() ? R.drawable.ic_choose_selected : R.drawable.ic_choose_select);
                    break;
            }
            txtName.setText(itemData.getTitle());
            String position = itemData.getSubTitle();
            // A null, empty or whitespace subtitle hides the view, so no blank gap or earlier
            // row's text is left.
            if(StringUtils.isNotBlank(position)) {
                txtPosition.setVisibility(View.VISIBLE);
                txtPosition.setText(position);
            }else{
                txtPosition.setVisibility(View.GONE);
            }
            ImageUtils.loadImage(itemView.getContext(), ivProfile, itemData.getIconUrl(), itemData.getIconDesc().getColor(), itemData.getIconDesc().getName(), ImageSizeType.Contacts);
            // A new listener is set on every bind so a recycled row reports the entry it now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemData);
                    }
                }
            });
            String statusTxt = itemData.getAccessory();
            // Blank status is written as empty text so a recycled row does not keep another
            // entry's status.
            if(StringUtils.isNotBlank(statusTxt)) {
                txtStatus.setText(statusTxt);
            }else{
                txtStatus.setText("");
            }
        }
    }

    /**
     * 新旧数据对比类-判断item change
     */
    class DiffCallback extends DiffUtil.Callback {

        /**
         * Either list may be null; the sizes treat null as empty, so DiffUtil asks about no
         * positions in it.
         */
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
            ContactActionData.ItemData oldItem = oldList.get(oldItemPosition);
            ContactActionData.ItemData newItem = newList.get(newItemPosition);
            // Entries match only when both ids are non-empty and equal; an empty id on either side
            // never matches, so such an entry is diffed as a removal plus an insertion.
            if (!TextUtils.isEmpty(oldItem.getId()) && !TextUtils.isEmpty(newItem.getId())) {
                return oldItem.getId().equals(newItem.getId());
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ContactActionData.ItemData oldItem = oldList.get(oldItemPosition);
            ContactActionData.ItemData newItem = newList.get(newItemPosition);

            // Clearing the flag on both entries makes the change report once: this sync rebinds
            // the row and redraws its check icon, and a later sync with the same objects treats it
            // as unchanged.
            if (newItem.isCheckedStatusChange()) {//标志位，收到flag后调一次notify
                newItem.setCheckedStatusChange(false);
                oldItem.setCheckedStatusChange(false);
                return false;
            }
            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ContactActionData.ItemData data);
    }
}

/*
 * Shows contact items as department rows in a RecyclerView. The constructor flag picks one of two
 * layouts for the whole list: a plain row, or a row with a check icon and a separate tap area for
 * sub-departments. Data comes in through setDataList, which redraws everything, or through
 * syncDataList, which diffs against the current list by id and sends fine-grained updates. Each
 * holder's render fills its views from one item and wires clicks to the two listeners, which are
 * read at click time and may be null.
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

public class DepartmentRecyclerAdapter extends RecyclerView.Adapter<DepartmentRecyclerAdapter.ViewHolder> {


    /**
     * Null until data is set; getItemCount treats null as an empty list.
     */
    private List<ContactActionData.ItemData> dataList;

    private DepartmentRecyclerAdapter.OnItemClickListener onItemClickListener;
    private DepartmentRecyclerAdapter.onSubDepartmentClickListener onSubDepartmentClickListener;


    static final int TYPE_IS_DEP_CHOOSE = 1;
    static final int TYPE_NOT_DEP_CHOOSE = 0;

    private boolean canDepChoose;

    public DepartmentRecyclerAdapter(boolean canDepChoose) {
        this.canDepChoose = canDepChoose;
    }

    @Override
    public DepartmentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IS_DEP_CHOOSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_department_choose, parent, false);
            return new ChooseViewHolder(view);
        } else if (viewType == TYPE_NOT_DEP_CHOOSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_department, parent, false);
            return new NormalViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DepartmentRecyclerAdapter.ViewHolder holder, int position) {
        holder.render(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows use one layout. canDepChoose is fixed at
        // construction.
        return canDepChoose ? TYPE_IS_DEP_CHOOSE : TYPE_NOT_DEP_CHOOSE;
    }

    public void setDataList(List<ContactActionData.ItemData> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void syncDataList(List<ContactActionData.ItemData> list) {
        // Move detection is on, so an item whose id moved to another position is reported as a
        // move. The field is replaced only after the updates are dispatched.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(this.dataList,list),true);
        diffResult.dispatchUpdatesTo(this);
        this.dataList = list;
    }

    public void setOnItemClickListener(DepartmentRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSubDepartmentClickListener(DepartmentRecyclerAdapter.onSubDepartmentClickListener onSubDepartmentClickListener) {
        this.onSubDepartmentClickListener = onSubDepartmentClickListener;
    }

    abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
            // ButterKnife binds using the runtime class, so a ChooseViewHolder gets both its own
            // fields and its parent's fields filled.
            ButterKnife.bind(this, view);
        }

        abstract void render(ContactActionData.ItemData data);

    }

    class NormalViewHolder extends ViewHolder {

        @BindView(R.id.department_name)
        TextView txtDepName;

        @BindView(R.id.profile_image)
        CircleImageView ivProfile;

        @BindView(R.id.arrow)
        ImageView ivArrow;

        public NormalViewHolder(View view) {
            super(view);
        }

        @Override
        void render(final ContactActionData.ItemData itemData) {
            txtDepName.setText(itemData.getTitle());
            ImageUtils.loadImage(itemView.getContext(), ivProfile, itemData.getIconUrl(),
                    itemData.getIconDesc().getColor(),
                    itemData.getIconDesc().getName(),
                    ImageSizeType.Contacts);
            // The arrow shows only when the item is clickable and its accessory type is exactly
            // "arrow". Otherwise it is removed from layout.
            if (itemData.isClickable()
                    && "arrow".equals(itemData.getAccessoryType())) {
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                ivArrow.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this item, so a recycled row
            // reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemData);
                    }
                }
            });
        }
    }

    class ChooseViewHolder extends NormalViewHolder {

        @BindView(R.id.choose_child_dep)
        View vSubClick;
        @BindView(R.id.choose_icon)
        ImageView ivChoose;

        public ChooseViewHolder(View view) {
            super(view);
        }

        @Override
        void render(final ContactActionData.ItemData itemData) {
            // The parent render sets the name, icon, arrow and whole-row click first. The sub-area
            // click then goes to a different listener.
            super.render(itemData);
            vSubClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSubDepartmentClickListener != null) {
                        onSubDepartmentClickListener.onSubDepartmentClick(itemData);
                    }
                }
            });
            // The check icon follows isChecked on each bind, so a change in checked state shows
            // only once the row is rebound, for example by syncDataList.
            ivChoose.setImageResource(itemData.isChecked() ?
                    R.drawable.ic_choose_selected : R.drawable.ic_choose_select);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ContactActionData.ItemData data);
    }

    public interface onSubDepartmentClickListener {
        void onSubDepartmentClick(ContactActionData.ItemData data);
    }


    /**
     * Drives syncDataList: item identity comes from ids, and content equality comes from the
     * checked-status-change flag.
     */
    class DiffCallback extends DiffUtil.Callback {

        List<ContactActionData.ItemData> oldList;
        List<ContactActionData.ItemData> newList;
        public DiffCallback(List<ContactActionData.ItemData> oldList, List<ContactActionData.ItemData> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as size zero, so the first sync into an empty adapter reports
            // every new item as inserted.
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ContactActionData.ItemData oldItemData = oldList.get(oldItemPosition);
            ContactActionData.ItemData newItemData = newList.get(newItemPosition);
            // Items are the same only when both ids are non-empty and equal. Ids "a" and "a"
            // match, but an item with an empty id never matches and is reported as removed and
            // reinserted.
            if (!TextUtils.isEmpty(oldItemData.getId()) && !TextUtils.isEmpty(newItemData.getId())) {
                return oldItemData.getId().equals(newItemData.getId());
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ContactActionData.ItemData oldItemData = oldList.get(oldItemPosition);
            ContactActionData.ItemData newItemData = newList.get(newItemPosition);
            // Reports a change only when the new item is flagged, and clears the flag on both
            // items, so a later diff of the same objects finds them equal. All other fields are
            // ignored.
            if (newItemData.isCheckedStatusChange()) {
                newItemData.setCheckedStatusChange(false);
                oldItemData.setCheckedStatusChange(false);
                return false;
            }
            return true;
        }
    }

}

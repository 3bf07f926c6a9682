/*
 * Lists departments from ContactActionData entries, each with avatar, name and an arrow when the
 * entry can be opened. When department choosing is enabled every row uses the choose layout, which
 * adds a check icon and a choose_child_dep view. That view carries its row's entry as its tag and
 * all rows share one click listener, so the listener finds the entry from the clicked view's tag.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.List;

public class DepartmentAdapter extends AbstractBaseAdapter<ContactActionData.ItemData> {

    private boolean canDepChoose = false;
    private boolean canEmpChoose;
    private boolean multiple;

    private View.OnClickListener childDepClickListener;

    public DepartmentAdapter(Context context, List<ContactActionData.ItemData> datas,
                             boolean canDepChoose, boolean canEmpChoose, boolean multiple) {
        super(context, datas);
        this.canDepChoose = canDepChoose;
        this.canEmpChoose = canEmpChoose;
        this.multiple = multiple;
    }

    public void setChildDepClickListener(View.OnClickListener childDepClickListener) {
        this.childDepClickListener = childDepClickListener;
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        // The layout depends only on canDepChoose, never on position, so all rows share one layout
        // type; the choose_child_dep and choose_icon lookups in initView and bindView sit behind
        // the same flag because only the choose layout has those views.
        return canDepChoose ? R.layout.list_item_department_choose : R.layout.list_item_department;
    }

    @Override
    public void initView(int position, View vChild, ViewGroup parent, ViewHolder viewHolder) {
        final ContactActionData.ItemData data = getItem(position);
        viewHolder.setData(data);

        TextView departmentName = (TextView) viewHolder.findViewById(R.id.department_name);
        CircleImageView profileImage = (CircleImageView) viewHolder.findViewById(R.id.profile_image);
        ImageUtils.loadImage(context, profileImage, data.getIconUrl(), data.getIconDesc().getColor(), data.getIconDesc().getName(), ImageSizeType.Contacts);
        String name = data.getTitle();
        if (canDepChoose) {
            // The tag lets the single shared childDepClickListener tell which entry's view was
            // clicked.
            viewHolder.findViewById(R.id.choose_child_dep).setTag(data);
            ((ImageView) viewHolder.findViewById(R.id.choose_icon)).setImageResource(
                    data.isChecked() ? R.drawable.ic_choose_selected : R.drawable.ic_choose_select);
        }
        departmentName.setText(name);
        ImageView arrowImg = (ImageView) viewHolder.findViewById(R.id.arrow);
        // The arrow shows only when the entry is clickable and its accessory type is exactly
        // "arrow"; any other type, including null, hides it.
        if (data.isClickable() && "arrow".equals(data.getAccessoryType())) {
            arrowImg.setVisibility(View.VISIBLE);
        } else {
            arrowImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindView(int position, View vChild, ViewHolder viewHolder) {
        super.bindView(position, vChild, viewHolder);
        // The base binding runs first; the shared listener is attached only when choosing is on
        // and a listener was set.
        if (canDepChoose && childDepClickListener != null) {
            viewHolder.findViewById(R.id.choose_child_dep).setOnClickListener(childDepClickListener);
        }
    }

    @Override
    protected int getBackgroundResource(int pos) {
        return R.color.bg_white;
    }
}

/*
 * Fills rows of a contact employee list with a name, an optional position line, an avatar, status
 * text and, in one mode, a selection icon. Rows whose icon URL is blank get their own view type.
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

import org.apache.commons.lang3.StringUtils;

public class ContactsEmployeeAdapter extends AbstractBaseAdapter<ContactActionData.ItemData> {
    /**
     * Fixed in the constructor; it picks how the choose icon is shown in initView.
     */
    private int mode = 0;

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_contract_employee;
    }

    public ContactsEmployeeAdapter(Context context, List<ContactActionData.ItemData> list, int mode) {
        super(context, list);
        this.mode = mode;
    }

    @Override
    public void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ContactActionData.ItemData item = getItem(position);
        String nameText = item.getTitle();
        holder.setData(item);
        TextView name = (TextView) holder.findViewById(R.id.name);
        TextView mTextViewPosition = (TextView) holder.findViewById(R.id.position);
        ImageView mChooseIcon = (ImageView) holder.findViewById(R.id.choose_icon);
        // modes 0 and 1 hide the choose icon, mode 2 shows the multi-select state
        switch (mode) {
            case 0:
            case 1: {
                mChooseIcon.setVisibility(View.GONE);
                break;
            }
            case 2:
                mChooseIcon.setVisibility(View.VISIBLE);
                mChooseIcon.setImageResource(item.isChecked() ? R.drawable.ic_choose_selected : R.drawable.ic_choose_select);
                break;
            default:
                break;
        }
        name.setText(nameText);
        String subTitle = item.getSubTitle();
        mTextViewPosition.setText(subTitle);
        // A blank or null subtitle hides the position line; otherwise the line is made visible
        // again, which matters for recycled rows.
        if (!StringUtils.isNotBlank(subTitle))
            mTextViewPosition.setVisibility(View.GONE);
        else
            mTextViewPosition.setVisibility(View.VISIBLE);
        CircleImageView icon = (CircleImageView) holder.findViewById(R.id.profile_image);
        // Reads the color and name from getIconDesc() without a null check, so every item needs a
        // non-null icon descriptor.
        ImageUtils.loadImage(context, icon, item.getIconUrl(), item.getIconDesc().getColor(), item.getIconDesc().getName(), ImageSizeType.Contacts);

        String accessory = item.getAccessory();
        // The status text is set only for a non-blank accessory; otherwise the view's text is
        // cleared.
        TextView status = (TextView) holder.findViewById(R.id.status_text);
        if (StringUtils.isNotBlank(accessory)) {
            status.setText(accessory);
        } else {
            status.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        ContactActionData.ItemData data = getItem(position);
        // A blank or null icon URL gives type 1, and any other value gives type 0. ListView
        // recycles convert views only within the same type, so rows with and without an image URL
        // never reuse each other's views.
        return !StringUtils.isNotBlank(data.getIconUrl()) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the types returned above, 0 and 1; a smaller count would leave type 1 outside
        // the range ListView expects.
        return 2;
    }
}

/*
 * Shows each notice category with its icon and name, plus an unread badge and its latest message,
 * both read from MessageDao for the category's message types. When no stored message matches, the
 * row falls back to the category's description and an empty time.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.notice.NoticeItem;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.util.DateUtils;
import com.jallerex.attendance.util.ImageUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 提醒
 */
public class NoticeItemAdapter extends AbstractBaseAdapter<NoticeItem> {

    public NoticeItemAdapter(Context context, List<NoticeItem> list) {
        super(context, list);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_notice_item;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // The item is used without a null check, so the list must not contain nulls.
        NoticeItem item = getItem(position);

        ImageView message_icon = (ImageView) holder.findViewById(R.id.message_icon);
        TextView message_title = (TextView) holder.findViewById(R.id.message_title);

        String imageUrl = ImageUtils.getUrlWithHost(item.getIconUrl());
        // With a blank icon URL nothing is loaded, and the ImageView keeps its current image.
        if (StringUtils.isNotBlank(imageUrl)) {
            Picasso.get().load(imageUrl).into(message_icon);
        }
        message_title.setText(item.getName());

        TextView message_text = (TextView) holder.findViewById(R.id.message_text);
        TextView message_number = (TextView) holder.findViewById(R.id.message_number);
        TextView message_time = (TextView) holder.findViewById(R.id.message_time);
        MessageDao messageDao = MessageDao.getInstance();

        List<String> types = item.getTypes();

        // Both database lookups run on every bind of the row.
        int count = messageDao.unReadMessageCountByTypes(types);
        if (count > 0) {
            message_number.setVisibility(View.VISIBLE);
            String number;
            // Counts above 99 show an ellipsis to keep the badge small. For example, 150 shows "…"
            // and 99 shows "99".
            if (count > 99) {
                number = "…";
            } else {
                number = String.valueOf(count);
            }
            message_number.setText(number);
        } else {
            message_number.setVisibility(View.GONE);
        }

        MessageInfo messageInfo = messageDao.lastedMessageInfoByTypes(types);
        if (messageInfo != null) {
            message_text.setText(messageInfo.getTitle());
            // Uses the short time format, unlike the full format in the message list.
            message_time.setText(DateUtils.fromatShortTime(context, messageInfo.getGmtModified()));
        } else {
            // No message for these types: the category's description takes the place of the latest
            // title.
            message_text.setText(item.getDesc());
            message_time.setText("");
        }

        holder.setData(item);
    }
}

/*
 * Renders message cards: time, optional header image, title, optional content, extra text lines,
 * and a footer holding either a status label or a row of action buttons. Each action button
 * carries four view tags: its URL with the message id appended, its list position, its action type
 * and its option JSON. The adapter handles their clicks itself. An accepted click either calls the
 * server and swaps in the returned message, opens the URL in WebViewActivity, or starts an
 * activity chosen from the option JSON. Two private enums map numeric style codes to button looks
 * and status colors.
 */
package com.jallerex.attendance.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.ActionTypeEnum;
import com.jallerex.attendance.util.DateUtils;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息列表数据
 */
public class MessageInfoAdapter extends AbstractBaseAdapter<MessageInfo> implements View.OnClickListener{

    /**
     * The button sizes are pixel values read from dimension resources once, in the constructor.
     */
    private int actionHorizontalPadding;
    private int actionVerticalPadding;
    private int actionBtnHeight;
    /**避免重复点击事件时间间隔（毫秒）**/
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * One timestamp shared by every button in the list, so an accepted click on any row blocks
     * clicks on all rows for the delay.
     */
    private long lastClickTime = 0;

    /**
     * Passed to setTextSize(float), which treats the value as sp.
     */
    private static final int MESSAGE_TEXT_SIZE = 14;
    private static final int ACTION_TEXT_SIZE_SP = 13;

    public MessageInfoAdapter(Context context, List<MessageInfo> list) {
        super(context, list);
        actionBtnHeight = getDimensionPixelSize(R.dimen.message_action_btn_height);
        actionHorizontalPadding = getDimensionPixelSize(R.dimen.message_info_action_horizontal_padding);
        actionVerticalPadding = getDimensionPixelSize(R.dimen.message_info_action_vertical_padding);
    }

    @Override
    protected Integer getItemLayoutId(int position) {
        return R.layout.list_item_message_info;
    }

    @Override
    protected void initView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        MessageInfo item = getItem(position);
        // A null item returns before anything is bound, so the row keeps whatever it showed
        // before.
        if(item == null) return;

        String nid = item.getId();

        TextView message_time = (TextView) holder.findViewById(R.id.message_time);
        message_time.setText(DateUtils.fromatTime(context, item.getGmtModified()));

        ImageView message_header_image = (ImageView) holder.findViewById(R.id.message_header_image);
        String imageUrl = ImageUtils.getUrlWithHost(item.getImageUrl());
        // A blank URL hides the header image instead of leaving an empty slot.
        if (StringUtils.isNotBlank(imageUrl)) {
            message_header_image.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl).into(message_header_image);
        } else {
            message_header_image.setVisibility(View.GONE);
        }

        TextView message_title = (TextView) holder.findViewById(R.id.message_title);
        message_title.setText(item.getTitle());

        TextView message_content = (TextView) holder.findViewById(R.id.message_content);
        String content = item.getContent();
        // Content that is null, empty or whitespace-only is hidden. For example, "  " counts as
        // empty.
        if (content == null || content.trim().length() == 0) {
            message_content.setVisibility(View.GONE);
        } else {
            message_content.setVisibility(View.VISIBLE);
            message_content.setText(content);
        }

        ViewGroup messages = (ViewGroup) holder.findViewById(R.id.messages);
        // Cleared before adding, so binding this row again does not stack lines from an earlier
        // item on top of the new ones.
        messages.removeAllViews();
        List<String> lines = item.getMessages();
        if (lines != null) {
            for (String line : lines) {
                TextView message_line = new TextView(context);
                message_line.setText(line);
                message_line.setTextSize(MESSAGE_TEXT_SIZE);
                message_line.setTextColor(context.getResources().getColor(R.color.message_info_color));
                messages.addView(message_line);
            }
        }

        View layout_footer = holder.findViewById(R.id.layout_footer);
        ViewGroup footer = (ViewGroup) holder.findViewById(R.id.footer);
        // Cleared for the same reason: old status labels and buttons would otherwise pile up.
        footer.removeAllViews();
        MessageInfo.ActionStatus status = item.getActionStatus();
        List<MessageInfo.Action> actions = item.getActions();
        // Status takes precedence. When a message has both a status and actions, only the status
        // is shown.
        if (status != null) {
            // 增加状态
            TextView text_status = new TextView(context);
            // Unknown style codes fall back to NORMAL, the gray color.
            ActionStatusEnum statusEnum = ActionStatusEnum.getEnum(status.getStyle());
            text_status.setText(status.getText());
            text_status.setTextColor(statusEnum.getColor());
            layout_footer.setVisibility(View.VISIBLE);
            footer.addView(text_status);
        } else if (actions != null && !actions.isEmpty()) {
            // 增加操作
            for (MessageInfo.Action action : actions) {
                TextView text_action = new TextView(context);
                // Unknown style codes fall back to Agree.
                ActionStyleEnum style = ActionStyleEnum.getEnum(action.getStyle());
                text_action.setBackgroundResource(style.getStyle());
                text_action.setTextColor(context.getResources().getColor(style.getTextColor()));
                text_action.setHeight(actionBtnHeight);
                text_action.setText(action.getTitle());
                text_action.setPadding(actionHorizontalPadding, actionVerticalPadding, actionHorizontalPadding, actionVerticalPadding);
                text_action.setGravity(Gravity.CENTER);
                text_action.setTextSize(ACTION_TEXT_SIZE_SP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A right margin on each button spaces the buttons apart in the footer row.
                params.setMargins(0, 0, getDimensionPixelSize(R.dimen.message_info_action_vertical_margin), 0);
                text_action.setLayoutParams(params);
                text_action.setOnClickListener(this);

                String url = action.getUrl();
                if(url != null){
                    //url中已有?时用&拼接nid，否则用?
                    StringBuffer stringBuffer = new StringBuffer(url);
                    char goalChar = url.indexOf('?') == -1 ? '?' : '&';
                    // The untagged setTag slot is what onClick reads as the action URL. With a
                    // null URL it is never set here, and the SERVER and WEB_VIEW branches then
                    // return.
                    text_action.setTag(stringBuffer.append(goalChar).append("nid=").append(nid).toString());
                }

                // The position is kept so a server reply can replace the right item.
                text_action.setTag(R.id.tag_first, position);
                text_action.setTag(R.id.tag_action_type, action.getAction());
                text_action.setTag(R.id.tag_opt_type_json, action.getOptTypeJson());
                layout_footer.setVisibility(View.VISIBLE);
                footer.addView(text_action);
            }
        } else {
            // When there is neither a status nor an action, the whole footer is hidden.
            layout_footer.setVisibility(View.GONE);
        }
        holder.setData(item);
        // The first row gets top padding equal to its bottom padding, and later rows get none, so
        // each gap between cards is one bottom padding. For example, with a bottom padding of 10,
        // the first row gets 10 on top and later rows get 0.
        if (position == 0) {
            convertView.setPadding(convertView.getPaddingLeft(),
                    convertView.getPaddingBottom(),
                    convertView.getPaddingRight(),
                    convertView.getPaddingBottom());
        } else {
            convertView.setPadding(convertView.getPaddingLeft(),
                    0,
                    convertView.getPaddingRight(),
                    convertView.getPaddingBottom());
        }
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // 防止重复点击
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            if(v instanceof TextView) {
                final TextView textView = (TextView) v;
                String actionUrl = (String) textView.getTag();
                // Unboxed directly; footer buttons always get this tag during binding.
                final int position = (Integer) textView.getTag(R.id.tag_first);
                String actionType = (String) textView.getTag(R.id.tag_action_type);
                switch (ActionTypeEnum.getEnum(actionType)) {
                    case SERVER:    //走服务器
                        if (TextUtils.isEmpty(actionUrl)) { return; }
                        RemoteApiClient.messageAction(actionUrl, new RemoteApiClient.ResponseHandler<MessageInfo>() {
                            @Override
                            public void onSuccess(MessageInfo data) {
                                if (data != null) {
                                    // Hands the returned message to resetItem for the same
                                    // position; a null reply changes nothing.
                                    resetItem(position, data);
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                // On failure the server's error text is shown as a short toast.
                                ToastUtils.showShortToast(error);
                            }
                        });
                        break;
                    case WEB_VIEW:  //走网页
                        if (TextUtils.isEmpty(actionUrl)) { return; }
                        Class<?> webViewClass = WebViewActivity.class;
                        Intent intent = new Intent(context, webViewClass);
                        // The target page reads the address from the "url" extra.
                        intent.putExtra("url", actionUrl);
                        context.startActivity(intent);
                        break;
                    case ACTIVITY:    //走界面
                        String optTypeJson = (String) textView.getTag(R.id.tag_opt_type_json);
                        // A blank option JSON means no navigation.
                        if (StringUtils.isBlank(optTypeJson)) { break; }
                        ActionOptType actionOptType = null;
                        try {
                            // JSON that fails to parse ends the click silently, with no
                            // navigation.
                            actionOptType = new Gson().fromJson(optTypeJson, ActionOptType.class);
                        } catch (Exception e) {
                            break;
                        }
                        // The option's sub type picks which activity class to start.
                        ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnumWithDefault(actionOptType.getSubType());
                        Intent activityIntent = new Intent(context, actionActivityTypeEnum.getClazz());
                        Map<String, Object> data = actionOptType.getData();
                        if (data != null) {
                            // The data map is serialized back to JSON and passed under
                            // "activity_ext_data". With no map, the activity starts without the
                            // extra.
                            activityIntent.putExtra("activity_ext_data", new Gson().toJson(data));
                        }
                        context.startActivity(activityIntent);
                        break;
                    default: break;
                }
            }
        }
    }

    @Override
    protected int getBackgroundResource(int position) {
        // Every row uses the same selector background.
        return R.drawable.selector_message_info;
    }

    /**
     * 动作的样式
     */
    private enum ActionStyleEnum {
        Agree(1, R.drawable.bg_message_action_agree, R.color.message_action_agree_text),
        Refuse(2, R.drawable.bg_message_action_refuse, R.color.message_action_refuse_text),
        Next(3, R.drawable.bg_message_action_next, R.color.message_action_next_text);

        private int value;
        private int style;
        private int textColor;

        ActionStyleEnum(int value, int style, int textColor) {
            this.value = value;
            this.style = style;
            this.textColor = textColor;
        }

        /**
         * Scans codes 1 to 3 linearly. Any other code, such as 0 or 7, returns Agree.
         */
        public static ActionStyleEnum getEnum(int value) {
            for (ActionStyleEnum item : ActionStyleEnum.values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            return Agree;
        }

        public int getValue() {
            return value;
        }

        public int getStyle() {
            return style;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    /**
     * 提示的状态
     */
    private enum ActionStatusEnum {
        /**
         * Colors are literal ARGB ints with full alpha, passed straight to setTextColor instead of
         * being resolved as resources.
         */
        NORMAL(1, 0xFFCCCCCC),
        SUCCESS(2, 0xFF4CD964),
        WARNING(3, 0xFFFF9500),
        ERROR(4,  0xFFF12737);


        private int value;
        private int color;

        ActionStatusEnum(int value, int color) {
            this.value = value;
            this.color = color;
        }

        /**
         * Scans codes 1 to 4. Any other code returns NORMAL.
         */
        public static ActionStatusEnum getEnum(int value) {
            for (ActionStatusEnum item : ActionStatusEnum.values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            return NORMAL;
        }

        public int getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }
    }
}

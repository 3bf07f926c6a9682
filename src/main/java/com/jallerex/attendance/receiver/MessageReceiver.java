/*
 * Handles JPush broadcasts. When a pushed notification is tapped, it parses the JSON extra into
 * Message and picks a screen from the company id and the action: a message list, an
 * action-specific activity, or a web view. Received messages and notifications are checked for a
 * delete instruction, which removes the stored message and tells the message list over a local
 * broadcast. Received notifications also trigger a "new notification" local broadcast first.
 */
package com.jallerex.attendance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.activity.message.MessageListActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.bean.notice.JPushApplyDelete;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.ActionTypeEnum;
import com.jallerex.attendance.db.MessageDao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MessageReceiver extends BroadcastReceiver {
    private static final String TAG = MessageReceiver.class.getSimpleName();

    /**
     * Gson target for the "cn.jpush.android.EXTRA" JSON. It is Serializable so it can travel as
     * the "jpush_message" intent extra.
     */
    public static class Message implements Serializable {

        @SerializedName("msg_id")
        private long msgId;

        @SerializedName("cid")
        private long cid;

        @SerializedName("uid")
        private long uid;

        @SerializedName("type")
        private String type;

        @SerializedName("action")
        private String action;

        @SerializedName("url")
        private String url;

        // 每一个action对应的不同内容的json字符串
        @SerializedName("optType")
        private String optTypeJson;

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public long getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getOptTypeJson() {
            return optTypeJson;
        }

        public void setOptTypeJson(String optTypeJson) {
            this.optTypeJson = optTypeJson;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // Each branch compares against the intent action, and an action matching none of them is
        // only logged.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            openNotification(context, bundle);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            String bundleValue = intent.getExtras().getString("cn.jpush.android.EXTRA");

            exeApplyDelJson(context, bundleValue);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            // This is sent before the payload is inspected, so listeners hear about every received
            // notification, delete or not.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.jallerex.attendance.agents.JpushNewNotification"));

            // 处理删除消息的推送
            String bundleValue = intent.getExtras().getString("cn.jpush.android.EXTRA");

            exeApplyDelJson(context, bundleValue);
        } else {

            Log.d(TAG, "Unhandled intent - " + intent.getAction());

        }
    }

    /**
     * Does nothing for a null or empty payload. Any parse or database exception is caught and
     * printed, so a bad payload never escapes the receiver. Only a payload whose type is exactly
     * "DELETE" has any effect.
     */
    private void exeApplyDelJson(Context context, String jsonInfo) {
        if (!TextUtils.isEmpty(jsonInfo)) {
            Gson gson = new Gson();
            try{
                JPushApplyDelete info = gson.fromJson(jsonInfo, JPushApplyDelete.class);
                // Calling equals on the literal keeps a null type from throwing.
                if ("DELETE".equals(info.getType())) {
                    // 删除 message
                    MessageInfo msgInfo = new MessageInfo();
                    msgInfo.setCid(info.getCid());
                    msgInfo.setId(info.getMsgId());
                    // The MessageInfo is built only to carry the key, cid plus message id, for the
                    // delete.
                    MessageDao.getInstance().delete(msgInfo);
                    // 发广播更新列表
                    Intent noticeIntent = new Intent("com.jallerex.attendance.agents.messageDel");
                    // The whole parsed delete info goes along as "data", so list screens can find
                    // the entry to drop.
                    noticeIntent.putExtra("data", info);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(noticeIntent);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds at most one intent and starts it at the end. Branches that leave intent null open
     * nothing, and the company-mismatch branch starts its own activity and returns early.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Intent intent = null;

        Gson gson = new Gson();

        Message msg = null;
        try {
            // Malformed JSON is swallowed, and msg stays null.
            msg = gson.fromJson(extras, Message.class);
        } catch (Exception e) {}

        if (msg == null) {
            // 非法消息
            return;
        }

        // A cid of 0 is not compared. Any other cid that differs from the current AppContext cid
        // always goes to the message list, whatever the action.
        if ((msg.getCid() != 0)
                && (msg.getCid() != AppContext.getCid())) {
            intent = new Intent(context, MessageListActivity.class);
            intent.putExtra("jpush_message", msg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }

        ActionTypeEnum actionType = ActionTypeEnum.getEnum(msg.getAction());

        switch (actionType)
        {
            // A blank optType, or one that fails to parse, breaks out with intent still null, so
            // the tap opens nothing.
            case ACTIVITY: {
                String optTypeJson = msg.getOptTypeJson();
                if (StringUtils.isBlank(optTypeJson)) {
                    break;
                }

                ActionOptType actionOptType;

                try {
                    actionOptType = gson.fromJson(optTypeJson, ActionOptType.class);
                } catch (Exception e) {
                    break;
                }

                // The subtype picks the target activity class through getEnumWithDefault.
                ActionActivityTypeEnum actionActivityType = ActionActivityTypeEnum.getEnumWithDefault(actionOptType.getSubType());
                intent = new Intent(context, actionActivityType.getClazz());

                final Map<String, Object> data = actionOptType.getData();
                if (data != null) {
                    // The data map is re-serialised to one JSON string, so the target activity
                    // must parse "activity_ext_data" itself.
                    intent.putExtra("activity_ext_data", gson.toJson(data));
                }
            }
            break;

            // A blank url leaves intent null. No screen opens and no sync runs.
            case WEB_VIEW: {
                String url = msg.getUrl();
                if (StringUtils.isNotBlank(url)) {
                    intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);

                    // Copied into a final local so the anonymous handler below can capture it.
                    final long messageId = msg.getMsgId();

                    // Runs alongside opening the web view: the latest notices are synced into
                    // MessageDao, and only then is this message marked read. Failures are ignored,
                    // so the read flag may simply not be set.
                    RemoteApiClient.noticeLatest(false, new RemoteApiClient.ResponseHandler<List<MessageInfo>>() {

                        @Override
                        public void onSuccess(List<MessageInfo> messageInfos) {
                            try {
                                MessageDao dao = MessageDao.getInstance();
                                dao.sync(messageInfos);

                                dao.makeReadByMessageId(messageId);
                            } catch (Exception e) {}
                        }

                        @Override
                        public void onFailure(String message) {}
                    });

                }
            }
            break;

            // Any other action falls back to the message list with the full Message attached.
            default: {
                intent = new Intent(context, MessageListActivity.class);
                intent.putExtra("jpush_message", msg);
            }
            break;
        }

        if (intent != null) {
            // A receiver's Context is not an Activity, so NEW_TASK is set before starting the
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

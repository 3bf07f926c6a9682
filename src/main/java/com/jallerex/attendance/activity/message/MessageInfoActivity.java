/*
 * Lists the locally stored messages of one notice category. The category comes either from a
 * NoticeItem extra or from a type string matched against the cached or freshly fetched category
 * list. Pages are read from MessageDao on the handler by the shared runnable, and each non-empty
 * page goes to handleMessage as an UPDATE message. handleMessage reverses the page and prepends
 * it, so each page loaded through runnable lands above the rows already shown. Local broadcasts
 * trigger another page read, a one-row refresh from the database, or removal of a deleted message.
 * Tapping a row opens a web page or another activity, depending on the message's action type.
 */
package com.jallerex.attendance.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.MessageInfoAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.bean.notice.JPushApplyDelete;
import com.jallerex.attendance.bean.notice.NoticeGroup;
import com.jallerex.attendance.bean.notice.NoticeItem;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.ActionTypeEnum;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.widget.LoadMoreListView;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MessageInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Message code for a page loaded by runnable and handled in handleMessage.
     */
    private static final int UPDATE = 1;
    public static final String NOTICE_ITEM_KEY = "noticeItem";

    /**
     * Assigned by MessageInfoActivity_ViewBinding from the view R.id.message_info_list.
     */
    LoadMoreListView messageInfoListView;

    private MessageInfoAdapter messageInfoAdapter;

    //是否还有数据可以加载
    private boolean noData;

    /**
     * Category being shown; its types select which messages MessageDao returns. While it is null,
     * runnable does nothing.
     */
    private NoticeItem noticeItem;

    /**
     * False until the first page is shown. handleMessage then scrolls to the last row on the first
     * load and to just below the new rows on later loads.
     */
    private boolean isInit;

    /**
     * Zero-based index of the next page to ask MessageDao for; it advances only when a page comes
     * back non-empty.
     */
    private int page;

    {
        page = 0;
        noData = false;
        isInit = false;
    }

    private MessageUpdateReceiver messageUpdateReceiver = new MessageUpdateReceiver();

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registered before init's early returns, so every path, including those ending in
        // finish(), leaves a receiver that onDestroy unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jallerex.attendance.agents.messageUpdate");
        intentFilter.addAction("com.jallerex.attendance.agents.messageOnceUpdate");
        intentFilter.addAction("com.jallerex.attendance.agents.messageDel");
        localBroadcastManager.registerReceiver(messageUpdateReceiver, intentFilter);

        messageInfoListView.setOnItemClickListener(this);
        messageInfoListView.setOnLoadMoreListener(this);
        // The adapter starts empty; rows arrive only through addItems in handleMessage.
        messageInfoAdapter = new MessageInfoAdapter(this, null);
        messageInfoListView.setAdapter(messageInfoAdapter);
        Intent i = getIntent();
        Serializable serializable = i.getSerializableExtra(NOTICE_ITEM_KEY);
        if (serializable != null && serializable instanceof NoticeItem) {
            noticeItem = (NoticeItem) serializable;
        }
        if (noticeItem == null) {
            String type = null;
            // Notification launches carry a JSON object under "activity_ext_data", whose "type"
            // entry is used; e.g. {"type":"x"} yields "x". Other launches use a plain "type"
            // extra. Malformed JSON is swallowed and leaves type null, so the screen closes.
            String ext_data = i.getStringExtra("activity_ext_data");
            if (StringUtils.isNotBlank(ext_data)) {
                try {
                    Map<String, String> extData = new Gson().fromJson(ext_data, new TypeToken<Map<String, String>>() {
                    }.getType());
                    type = extData.get("type");
                } catch (Exception e) {

                }
            } else {
                type = i.getStringExtra("type");
            }
            if (StringUtils.isBlank(type)) {
                finish();
                return;
            }
            final String finalType = type;
            // With a cached category list the match is synchronous and initMessageInfo runs at the
            // end of init. Otherwise the list is fetched and cached, and initMessageInfo runs from
            // the callback, which is why init returns here.
            List<NoticeItem> noticeItems = getAppContext().getNoticeItems();
            if (noticeItems != null) {
                noticeItem = getNoticeItem(type, noticeItems);
            } else {
                RemoteApiClient.noticeSettings(new RemoteApiClient.ResponseHandler<NoticeGroup>() {
                    @Override
                    public void onSuccess(NoticeGroup data) {
                        // isDestory stops a late response from touching a destroyed activity; a
                        // null response leaves the screen without a category.
                        if (data != null && !isDestory) {
                            List<NoticeItem> groups = data.getGroups();
                            getAppContext().saveNoticeItems(groups);
                            noticeItem = getNoticeItem(finalType, groups);
                            initMessageInfo();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
                return;
            }
        }
        initMessageInfo();
    }

    /**
     * Returns the first item, in list order, whose types contain the given type; a null or empty
     * list, or no match, gives null.
     */
    private NoticeItem getNoticeItem(String type, List<NoticeItem> noticeItems) {
        if (noticeItems != null && !noticeItems.isEmpty()) {
            for (NoticeItem item : noticeItems) {
                if (item.getTypes().contains(type)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A null category (type not found) closes the screen; otherwise the title and empty view are
     * set and the first page read is posted.
     */
    private void initMessageInfo() {
        if (noticeItem == null) {
            finish();
            return;
        }
        setHeaderTitle(noticeItem.getName());
        setEmptyView(messageInfoListView, noticeItem.getDesc(), noticeItem.getEmptyIconUrl());
        handler.post(runnable);
    }


    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        MessageInfo messageInfo = (MessageInfo) holder.getData();
        if (messageInfo == null) {
            return;
        }
        String webViewUrl = messageInfo.getWebViewUrl();
        switch (ActionTypeEnum.getEnum(messageInfo.getActionType())) {
            //直接进入webview
            case WEB_VIEW:
                if (StringUtils.isBlank(webViewUrl)) {
                    return;
                }
                // Appends the message id as "nid", joined with '&' if the URL already has a query
                // string and '?' otherwise; e.g. "a/b?x=1" with id 7 becomes "a/b?x=1&nid=7".
                char last = webViewUrl.indexOf('?') != -1 ? '&' : '?';
                String url = webViewUrl + last + "nid=" + messageInfo.getId();
                toWebView(url);
                break;
            case ACTIVITY:
                String optTypeJson = messageInfo.getOptTypeJson();
                if (StringUtils.isBlank(optTypeJson)) {
                    return;
                }
                ActionOptType actionOptType;
                try {
                    // Unparsable option JSON makes the tap do nothing.
                    actionOptType = new Gson().fromJson(optTypeJson, ActionOptType.class);
                } catch (Exception e) {
                    return;
                }
                // The target class comes from the sub-type. The data map is re-serialised under
                // "activity_ext_data", the same extra that init here parses for its type.
                ActionActivityTypeEnum type = ActionActivityTypeEnum.getEnumWithDefault(actionOptType.getSubType());
                Intent intent = new Intent(this, type.getClazz());
                Map<String, Object> dataMap = actionOptType.getData();
                if (dataMap != null) {
                    String json = new Gson().toJson(dataMap);
                    intent.putExtra("activity_ext_data", json);
                }
                startActivity(intent);
                break;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageUpdateReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(messageUpdateReceiver);
        }
        // Removes pending page reads so runnable is not run after destruction.
        handler.removeCallbacks(runnable);
    }

    private class MessageUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // A general update posts another page read at the current page index; a single update
            // refreshes one row by id; a delete removes one row.
            if ("com.jallerex.attendance.agents.messageUpdate".equals(action)) {
                handler.post(runnable);
            } else if ("com.jallerex.attendance.agents.messageOnceUpdate".equals(action)) {
                handler.post(new UpdateItemRunnable(intent.getStringExtra("id")));
            } else if ("com.jallerex.attendance.agents.messageDel".equals(action)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Finds the first row whose id equals the broadcast message id and removes
                        // it; if none matches, nothing changes.
                        JPushApplyDelete d = (JPushApplyDelete) intent.getExtras().getSerializable("data");
                        int i = -1;
                        for (int x = 0; x < messageInfoAdapter.getItems().size(); x++) {
                            MessageInfo messageInfo = (MessageInfo) messageInfoAdapter.getItems().get(x);
                            if (messageInfo.getId().equals(d.getMsgId())) {
                                i = x;
                                break;
                            }
                        }
                        if (i != -1) {
                            messageInfoAdapter.getItems().remove(i);
                            messageInfoAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Reloads one message by id from MessageDao and swaps it into the adapter's list. Only a row
     * that is currently visible has its view re-bound in place, so the whole list is not redrawn.
     */
    class UpdateItemRunnable implements Runnable {
        String id;

        public UpdateItemRunnable(String id) {
            this.id = id;
        }

        @Override
        public void run() {
            MessageInfo messageInfo = MessageDao.getInstance().find(id);
            // A message no longer in the database, or not in the list, leaves the list untouched.
            if (messageInfo == null) {
                return;
            }
            int i = -1;
            for (int x = 0; x < messageInfoAdapter.getItems().size(); x++) {
                MessageInfo m = (MessageInfo) messageInfoAdapter.getItems().get(x);
                if (m.getId().equals(messageInfo.getId())) {
                    i = x;
                    break;
                }
            }
            if (i != -1) {
                messageInfoAdapter.getItems().set(i, messageInfo);
            } else {
                return;
            }
            int first = messageInfoListView.getFirstVisiblePosition();
            int last = messageInfoListView.getLastVisiblePosition();
            if (i < first || i > last) {
                return;
            }
            // Child views are counted from the first visible position; e.g. item 12 with first
            // visible 10 is child 2, whose existing view getView re-binds.
            View view = messageInfoListView.getChildAt(i - first);
            messageInfoAdapter.getView(i, view, messageInfoListView);
        }
    }

    @Override
    public void onLoadMore() {
        // Once a read has returned nothing, further load-more requests are ignored.
        if (noData) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * Shared page loader. It reads page `page` for the category's types. An empty page sets noData
     * and tells the list there is no more data; otherwise page is incremented and the list is
     * handed to handleMessage.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (noticeItem == null) {
                return;
            }
            List<MessageInfo> messageInfos = MessageDao.getInstance().messageInfoListByTypes(noticeItem.getTypes(), page);
            if (messageInfos.size() == 0) {
                noData = true;
                messageInfoListView.onNoMoreData();
            } else {
                page++;

                Message msg = handler.obtainMessage(UPDATE);
                msg.obj = messageInfos;
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE:
                final List<MessageInfo> messageInfos = (List<MessageInfo>) msg.obj;
                // Reversing the page and inserting it at index 0 puts the new rows above the
                // existing ones, in the opposite of the order MessageDao returned them.
                Collections.reverse(messageInfos);
                messageInfoAdapter.addItems(0, messageInfos);
                messageInfoListView.post(new Runnable() {

                    @Override
                    public void run() {
                        // With 10 new rows and 30 in total, a later load selects position 11 and
                        // the first load selects 30. If the new rows are all there is, count is
                        // not incremented.
                        int count = messageInfos.size();
                        int itemCount = messageInfoAdapter.getCount();
                        if (count < itemCount) {
                            count = count + 1;
                        }
                        messageInfoListView.setSelection(isInit ? count : itemCount);
                        if (!isInit) {
                            isInit = true;
                        }
                    }
                });
                if (handler != null) {
                    handler.removeCallbacks(msg.getCallback());
                }
                // Clears the load-more indicator 100 ms later, after the selection posted above.
                messageInfoListView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        messageInfoListView.onLoadMoreComplete();
                    }
                }, 100);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_info;
    }

}

/*
 * Shows the notice categories that currently have stored messages. It starts from the cached list
 * and refreshes on resume, on pull-to-refresh and on a company-switch broadcast. A refresh fetches
 * the category settings, then the latest messages, and syncs them into MessageDao. It then drops
 * categories with no stored message and gives the trimmed list to both the adapter and the cache.
 * Opening from a push for another company offers to switch to it, and tapping a category marks its
 * messages read and opens MessageInfoActivity.
 */
package com.jallerex.attendance.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.NoticeItemAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.notice.NoticeGroup;
import com.jallerex.attendance.bean.notice.NoticeItem;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.receiver.MessageReceiver;
import com.jallerex.attendance.util.UITools;

import java.util.Iterator;
import java.util.List;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView messageTypeListView;

    SwipeRefreshLayout refreshLayout;

    private NoticeItemAdapter noticeItemAdapter;

    /**
     * Category list from the last settings fetch, trimmed in place to categories that have
     * messages before it is shown and cached.
     */
    private List<NoticeItem> groups = null;

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        messageTypeListView.setOnItemClickListener(this);
        noticeItemAdapter = new NoticeItemAdapter(this, getAppContext().getNoticeItems());
        messageTypeListView.setAdapter(noticeItemAdapter);

        setEmptyView(messageTypeListView, getString(R.string.app_com_messageCenter001), R.drawable.ic_no_message_system);

        // The dialog appears only when the push message's cid differs from the current AppContext
        // cid.
        final MessageReceiver.Message message = (MessageReceiver.Message) intent.getSerializableExtra("jpush_message");
        //切换企业通知
        if (message != null && !AppContext.getCid().equals(message.getCid())) {
            DialogInterface.OnClickListener dialogInterface = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // -1 is DialogInterface.BUTTON_POSITIVE, so only confirm switches company;
                    // cancel just closes the dialog.
                    if (which == -1) {
                        // The cid must be a numeric string here, since Long.valueOf throws
                        // otherwise.
                        switchCompany(Long.valueOf(message.getCid()));
                    }
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage(R.string.app_com_messageSetting_content003)
                    .setNegativeButton(R.string.app_com_cancel, dialogInterface)
                    .setPositiveButton(R.string.app_com_confirm, dialogInterface)
                    .setCancelable(false)
                    .show();
        }
        // Removed again in onDestroy; a switchCompany broadcast runs the same refresh as onResume.
        localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.jallerex.attendance.agents.switchCompany"));
        UITools.setColorSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fatchMessage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, including each return from MessageInfoActivity.
        fatchMessage();
    }

    /**
     * Chains two requests, settings and then latest messages, moving each callback onto the UI
     * thread. A failure in either step stops the refresh spinner, and only a failure of the second
     * shows a toast.
     */
    private void fatchMessage() {
        RemoteApiClient.noticeSettings(new RemoteApiClient.ResponseHandler<NoticeGroup>() {
            @Override
            public void onSuccess(final NoticeGroup data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && !isDestory) {
                            groups = data.getGroups();
                            // Flag per user and company; e.g. uid 5 and cid 9 give
                            // "fatch_full_message_5_9". It defaults to true, so the first fetch
                            // for that pair asks for the full set, and it is set to false after a
                            // successful one.
                            final String key = String.format("fatch_full_message_%d_%d", AppContext.getUid(), AppContext.getCid());
                            final boolean isFull = getAppContext().getBooleanApplicationSetting(key, true);
                            RemoteApiClient.noticeLatest(isFull, new RemoteApiClient.ResponseHandler<List<MessageInfo>>() {
                                @Override
                                public void onSuccess(final List<MessageInfo> list) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isDestory && refreshLayout != null) {
                                                refreshLayout.setRefreshing(false);
                                            }
                                            getAppContext().setBooleanApplicationSetting(key, false);
                                            // Syncing first lets lastedMessageInfoByTypes below
                                            // see the new messages when deciding which categories
                                            // to keep.
                                            MessageDao.getInstance().sync(list, isFull);
                                            if (groups != null) {
                                                Iterator<NoticeItem> iterator = groups.iterator();
                                                while (iterator.hasNext()) {
                                                    List<String> types = iterator.next().getTypes();
                                                    if (MessageDao.getInstance().lastedMessageInfoByTypes(types) == null) {
                                                        // Removing through the iterator is what allows
                                                        // entries to be dropped during the loop.
                                                        iterator.remove();
                                                    }
                                                }
                                            }
                                            // The trimmed list also becomes the cache that
                                            // MessageInfoActivity searches when it is launched
                                            // with only a type.
                                            noticeItemAdapter.reset(groups);
                                            getAppContext().saveNoticeItems(groups);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(final String msg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isDestory && refreshLayout != null) {
                                                refreshLayout.setRefreshing(false);
                                            }
                                            showToast(msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestory && refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        NoticeItem item = (NoticeItem) holder.getData();
        if (item == null) {
            return;
        }
        // Marks the category read before opening it, then redraws the rows from the adapter's
        // current items.
        MessageDao.getInstance().markReadByTypes(item.getTypes());
        noticeItemAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this, MessageInfoActivity.class);
        // Passing the NoticeItem itself under NOTICE_ITEM_KEY lets MessageInfoActivity skip its
        // type lookup.
        intent.putExtra(MessageInfoActivity.NOTICE_ITEM_KEY, item);
        startActivity(intent);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.jallerex.attendance.agents.switchCompany":
                    fatchMessage();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_messageCenter002;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

}

/*
 * Shows one level of the contacts directory: an organization list fed by the first response group
 * and an optional employee list fed by the second, with a search bar and pull-to-refresh. The
 * entrance screen loads the entrance data, while a screen started with request parameters loads
 * that level and shows a breadcrumb row. Tapping an organization row appends it to the static
 * clickDepLinks trail shared by every instance before its action runs, and back or the header-left
 * button pops the last entry. Tapping a breadcrumb broadcasts its department id, and each
 * registered instance trims the trail and finishes itself if its level has left it.
 */
package com.jallerex.attendance.activity.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.CompanyOrganizationAdapter;
import com.jallerex.attendance.adapter.ContactsEmployeeAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.ContactsBaseActivity;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.manager.ContactManager;
import com.jallerex.attendance.util.MapDeserializerDoubleAsIntFix;
import com.jallerex.attendance.util.UITools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends ContactsBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra carrying the tapped crumb's department id; it is absent when the root crumb is tapped.
     */
    private static final String EXTRA_STRING_CLICK_DEP = "click_dep";

    /**
     * Broadcast action shared by the crumb click handler and BreakCrumbsReceiver.
     */
    private static final String INTENT_BREAK_CRUMBS_CLICK = "intent_break_crumbs_click";

    /**
     * Breadcrumb trail, static so every ContactsActivity instance reads and trims the same list;
     * its last entry is the level currently open. It is null on the entrance screen because
     * requestData resets it there.
     */
    private static volatile List<BreakCrumbsDesc> clickDepLinks;

    @BindView(R.id.company_organization_list)
    ListView companyOrganizationListView;

    @BindView(R.id.favorite_employee_list)
    ListView employeeListView;

    @BindView(R.id.search_bar)
    View searchBar;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.header_text)
    TextView txtFavTitle;

    @BindView(R.id.scroll_content)
    View scrollContent;

    @BindView(R.id.scroll_crumbs)
    HorizontalScrollView scrollCrumbs;

    @BindView(R.id.layout_crumbs)
    ViewGroup layoutCrumbs;

    ContactManager contactManager;

    private CompanyOrganizationAdapter companyOrganizationAdapter;
    private ContactsEmployeeAdapter contactsEmployeeAdapter;
    /**
     * Registered on the first onResume and kept until onDestroy, so instances lying behind others
     * still receive crumb broadcasts.
     */
    BreakCrumbsReceiver breakCrumbsReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts_main;

    }

    @Override
    protected void initRightActionBtn(Integer modifyAuthority) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        UITools.setColorSchemeResources(refreshLayout);
        contactManager = ContactManager.getInstance(getApplicationContext());

        refreshLayout.setOnRefreshListener(this);
        companyOrganizationAdapter = new CompanyOrganizationAdapter(this);
        companyOrganizationListView.setAdapter(companyOrganizationAdapter);
        companyOrganizationListView.setOnItemClickListener(this);

        // The long-click handler that removes favorites is attached only in mode 0.
        contactsEmployeeAdapter = new ContactsEmployeeAdapter(this, null, mode);
        employeeListView.setAdapter(contactsEmployeeAdapter);
        employeeListView.setOnItemClickListener(this);
        if (mode == 0) {
            employeeListView.setOnItemLongClickListener(this);
        }
        syncContractsData();
        refreshBreakCrumbs();
        // The dialog is closed by hideProgressDialog when requestData, run from onResume, gets an
        // answer.
        showProgressDialog(getResources().getString(R.string.app_com_home_syncData));
    }

    /**
     * Rebuilds the crumb row from clickDepLinks: a root link with no department, then one
     * clickable link and separator per earlier entry, then the last entry as plain gray text. For
     * the trail [A, B, C] it shows root > A > B > C, and only C is not clickable. It works on a
     * copy, so taking off the current entry leaves the shared trail intact.
     */
    private void refreshBreakCrumbs() {
        boolean show = needShowBreadCrumbs();
        scrollCrumbs.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            addBreakCrumbsLink(getString(R.string.app_com_AddressBook002), null);
            if (clickDepLinks != null && clickDepLinks.size() > 0) {
                List<BreakCrumbsDesc> tmp = new ArrayList<BreakCrumbsDesc>(clickDepLinks);
                BreakCrumbsDesc descNow = tmp.remove(tmp.size() - 1);
                for (BreakCrumbsDesc desc : tmp) {
                    addBreakCrumbsLink(desc.title, desc);
                }
                layoutCrumbs.addView(getBreadCrumbsTextView(descNow.getTitle()));
            }
            // Scrolling is posted so it runs after the new views are laid out, which keeps the
            // newest crumb in view.
            scrollCrumbs.post(new Runnable() {
                @Override
                public void run() {
                    scrollCrumbs.fullScroll(View.FOCUS_RIGHT);
                }
            });
        }
    }

    /**
     * Links are blue. desc travels as the view tag and is read back on click, so a null desc (the
     * root) sends the broadcast without a department id.
     */
    private void addBreakCrumbsLink(String title, BreakCrumbsDesc desc) {
        TextView textView = getBreadCrumbsTextView(title);
        textView.setTextColor(Color.parseColor("#159aea"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreakCrumbsDesc desc = (BreakCrumbsDesc) v.getTag();
                Intent intent = new Intent(INTENT_BREAK_CRUMBS_CLICK);
                if (desc != null) {
                    intent.putExtra(EXTRA_STRING_CLICK_DEP, desc.getId());
                }
                // A broadcast rather than a direct call, so every registered ContactsActivity
                // reacts, not only this one.
                sendBroadcast(intent);
            }
        });
        textView.setTag(desc);
        layoutCrumbs.addView(textView);
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.ic_bread_crumbs_split);
        layoutCrumbs.addView(imageView);
    }

    private TextView getBreadCrumbsTextView(String title) {
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#666666"));
        return textView;
    }


    @Override
    protected void onHeaderRightBtnClick(View view) {

    }

    @Override
    protected void syncContractDataFinished() {
        super.syncContractDataFinished();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps the receiver from being registered twice when the activity resumes
        // again.
        if (this.breakCrumbsReceiver == null) {
            breakCrumbsReceiver = new BreakCrumbsReceiver();
            IntentFilter intentFilter = new IntentFilter(INTENT_BREAK_CRUMBS_CLICK);
            registerReceiver(breakCrumbsReceiver, intentFilter);
        }
        // Reloads on every resume, so returning from a lower level or a search shows fresh data.
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.breakCrumbsReceiver != null) {
            unregisterReceiver(this.breakCrumbsReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 401 is the request code used when opening EmployeeSearchActivity; a successful search
        // result is passed straight on to this activity's caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 401) {
            this.setResult(Activity.RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a tag are ignored; the tag must be a ViewHolder whose data is an ItemData.
        Object tag = view.getTag();
        if (tag == null)
            return;

        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) tag;
        final ContactActionData.ItemData itemData = (ContactActionData.ItemData) holder.getData();
        if (!itemData.isClickable())
            return;

        // Only organization rows extend the trail. The crumb is added before execAction, so a
        // ContactsActivity created afterwards sees this department as the current, last entry.
        if (parent.getId() == R.id.company_organization_list) {
            if (clickDepLinks == null)
                clickDepLinks = new ArrayList<BreakCrumbsDesc>();
            clickDepLinks.add(new BreakCrumbsDesc(itemData));
        }

        execAction(itemData);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        // Every path returns true, consuming the long press so no item click follows it.
        if (tag == null)
            return true;

        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) tag;
        if (parent == employeeListView) {
            final ContactActionData.ItemData itemData = (ContactActionData.ItemData) holder.getData();
            if (itemData == null)
                return true;
            //常用成员 长按取消常用
            AlertDialog dialog = new AlertDialog.Builder(this).setItems(new CharSequence[]{getString(R.string.app_com_AddressBook_Employee_003)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // actionData is JSON whose data.urlParams.eid holds the employee id.
                            // The Map deserializer registered here must yield a Long for it,
                            // because the cast below would fail on Gson's default Double.
                            Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                            }.getType(), new MapDeserializerDoubleAsIntFix()).create();
                            ActionOptType actionOpt = gson.fromJson(itemData.getActionData(), ActionOptType.class);
                            Map<String, Object> paramsMap = actionOpt.getData();
                            paramsMap = (Map<String, Object>) paramsMap.get("urlParams");
                            int eid = ((Long) paramsMap.get("eid")).intValue();
                            // The list is reloaded after both success and failure, so it matches
                            // the server's state either way.
                            RemoteApiClient.favoritEmployee(eid, false, new RemoteApiClient.ResponseHandler() {
                                @Override
                                public void onSuccess(Object responseData) {
                                    requestData();
                                }

                                @Override
                                public void onFailure(String errMsg) {
                                    showToast(errMsg);
                                    requestData();
                                }
                            });
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
        return true;
    }


    /**
     * Builds one handler for both request kinds. Replies that arrive after the activity is
     * destroyed are ignored, and on failure the content area is hidden so stale lists are not left
     * showing.
     */
    private void requestData() {
        RemoteApiClient.ResponseHandler<ContactActionData> handler = new RemoteApiClient.ResponseHandler<ContactActionData>() {
            @Override
            public void onSuccess(ContactActionData responseData) throws Exception {
                if (isDestory)
                    return;
                refreshViewByData(responseData);
                hideProgressDialog();
                scrollContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errMsg) {
                if (isDestory)
                    return;
                hideProgressDialog();
                showToast(errMsg);
                scrollContent.setVisibility(View.GONE);
            }
        };

        // With request parameters in the intent this screen shows a sub-level. Without them it is
        // the entrance, so the trail is reset and starts fresh.
        if (contactManager.hasIntentRequestParams(getIntent())) {
            contactManager.doIntentRequest(getIntent(), handler);
        } else {
            clickDepLinks = null;
            contactManager.requestContactsEntrance(handler);
        }
    }

    @Override
    protected void hideProgressDialog() {
        super.hideProgressDialog();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * The search bar is shown only when the response has a search block with show set. Its click
     * opens EmployeeSearchActivity with this screen's extras and that block, and expects a result
     * under 401.
     */
    private void refreshViewByData(ContactActionData contractsData) {
        final ContactActionData.Search search = contractsData.getSearch();
        if (search != null) {
            if (search.isShow()) {
                searchBar.setVisibility(View.VISIBLE);
                TextView hintView = (TextView) searchBar.findViewById(R.id.search_text);
                hintView.setHint(search.getTxtHint());
                searchBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ContactsActivity.this, EmployeeSearchActivity.class);
                        intent.putExtras(getIntent());
                        intent.putExtra("search", search);
                        startActivityForResult(intent, 401);
                    }
                });
            } else {
                searchBar.setVisibility(View.GONE);
            }
        } else {
            searchBar.setVisibility(View.GONE);
        }



        // Group 0 feeds the organization list and group 1 feeds the employee list and its title.
        // With fewer than two groups the employee section is hidden, and a missing or empty group
        // list leaves the organization adapter unchanged.
        List<ContactActionData.GroupItem> groups = contractsData.getGroups();
        if (groups != null && groups.size() > 0) {
            List<ContactActionData.ItemData> itemDatas = groups.get(0).getItemDataList();
            companyOrganizationAdapter.reset(itemDatas);
        }
        if (groups != null && groups.size() > 1) {
            txtFavTitle.setVisibility(View.VISIBLE);
            employeeListView.setVisibility(View.VISIBLE);
            ContactActionData.GroupItem groupItem = groups.get(1);
            List<ContactActionData.ItemData> itemDatas = groupItem.getItemDataList();
            contactsEmployeeAdapter.reset(itemDatas);
            txtFavTitle.setText(groupItem.getGroupTitle());
        } else {
            txtFavTitle.setVisibility(View.GONE);
            employeeListView.setVisibility(View.GONE);
        }

    }

    /**
     * Breadcrumbs appear exactly on sub-level screens, by the same test requestData uses.
     */
    private boolean needShowBreadCrumbs() {
        return contactManager.hasIntentRequestParams(getIntent());
    }

    @Override
    protected void onHeaderLeftBtnClick(View view) {
        super.onHeaderLeftBtnClick(view);
        // Pops the current level off the trail as this screen closes; onBackPressed does the same.
        if (clickDepLinks != null && clickDepLinks.size() > 0) {
            clickDepLinks.remove(clickDepLinks.size() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (clickDepLinks != null && clickDepLinks.size() > 0) {
            clickDepLinks.remove(clickDepLinks.size() - 1);
        }
    }

    /**
     * Snapshot of a tapped ItemData kept in the trail. id is the item's data id as text, or null
     * when the item has no data, and such a crumb never matches a broadcast id.
     */
    private static class BreakCrumbsDesc implements Parcelable {
        String action;
        String actionData;
        String id;
        String title;
        String subTitle;

        public String getAction() {
            return action;
        }

        public String getActionData() {
            return actionData;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public BreakCrumbsDesc(ContactActionData.ItemData itemData) {
            this.action = itemData.getAction();
            this.actionData = itemData.getActionData();
            if (itemData.getData() != null)
                this.id = String.valueOf(itemData.getData().getId());
            this.title = itemData.getTitle();
            this.subTitle = itemData.getSubTitle();
        }


        /**
         * Fields must be read in the same order writeToParcel writes them.
         */
        protected BreakCrumbsDesc(Parcel in) {
            action = in.readString();
            actionData = in.readString();
            id = in.readString();
            title = in.readString();
            subTitle = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(action);
            dest.writeString(actionData);
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(subTitle);
        }

        public static final Creator<BreakCrumbsDesc> CREATOR = new Creator<BreakCrumbsDesc>() {
            @Override
            public BreakCrumbsDesc createFromParcel(Parcel in) {
                return new BreakCrumbsDesc(in);
            }

            @Override
            public BreakCrumbsDesc[] newArray(int size) {
                return new BreakCrumbsDesc[size];
            }
        };
    }

    private class BreakCrumbsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id means the root crumb was tapped, so every sub-level screen finishes and
            // only the entrance screen is left.
            String departmentId = intent.getStringExtra(EXTRA_STRING_CLICK_DEP);
            if (departmentId == null) {
                if (needShowBreadCrumbs())
                    finish();
            } else if (clickDepLinks != null) {
                // Position of the tapped id in the trail; it stays 0 if no entry matches, which
                // keeps only the first crumb.
                int idx = 0;
                for (int i = 0; i < clickDepLinks.size(); i++) {
                    BreakCrumbsDesc desc = clickDepLinks.get(i);
                    if (departmentId.equals(desc.getId())) {
                        idx = i;
                        break;
                    }
                }

                final Gson gson = new GsonBuilder().registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                }.getType(), new MapDeserializerDoubleAsIntFix()).create();
                // Cuts the trail after the tapped crumb: with the trail [A, B, C] and B tapped,
                // idx is 1 and the trail becomes [A, B].
                clickDepLinks = clickDepLinks.subList(0, idx + 1);
                // This screen's own level parameters, compared with the urlParams inside each
                // remaining crumb's actionData. Continuing the example, the screen for C finds no
                // match and finishes, while the screens for A and B stay. A screen without
                // urlParams in its intent stays open.
                HashMap originalMap = (HashMap) getIntent().getSerializableExtra("urlParams");
                if (originalMap != null) {
                    // finish this page when it is no longer one of the remaining crumbs
                    boolean found = false;
                    for (int i = 0; i < clickDepLinks.size(); i++) {
                        BreakCrumbsDesc desc = clickDepLinks.get(i);
                        ActionOptType actionOpt = gson.fromJson(desc.getActionData(), ActionOptType.class);
                        Map<String, Object> paramsMap = actionOpt.getData();
                        Map newMap = (Map) paramsMap.get("urlParams");
                        if (originalMap.equals(newMap)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        finish();
                    }
                    return;
                }
            }
        }
    }

}

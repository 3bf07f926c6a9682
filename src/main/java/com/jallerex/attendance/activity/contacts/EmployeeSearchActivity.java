/*
 * Searches contacts by keyword, using a URL and parameter set taken from the launching intent, and
 * lists the matches. Typing or the keyboard's search action calls searchByKey. It builds a request
 * through ContactManager, caches the first group's items under the trimmed keyword in resultMap,
 * and posts FINISHED_SEARCH with that keyword. handleMessage shows the cached list only if the
 * keyword still matches the text box, so late answers for older text are discarded. A tapped
 * result either runs its action or, in mode 1, is returned to the caller.
 */
package com.jallerex.attendance.activity.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.ContactsEmployeeAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.manager.ContactManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 搜索员工界面
 */
public class EmployeeSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.container_content)
    View containerView;

    @BindView(R.id.edt_key)
    EditText kwEditTextView;

    @BindView(R.id.employee_list_container)
    ViewGroup employeeListContainer;

    @BindView(R.id.employee_list)
    ListView employeeListView;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * Intent extra key for the Search object that supplies the URL, the params, the hint and
     * whether to search while typing.
     */
    public static final String EXTRA_SERIALIZABLE_SEARCH = "search";

    /**
     * Message code posted after each search, carrying the keyword or null.
     */
    private static final int FINISHED_SEARCH = 1;

    private ContactsEmployeeAdapter contactsEmployeeAdapter;

    private ContactManager contactManager;

    private ContactActionData.Search search;

    /**
     * Read from the intent's mode extra, default 0: 0 runs a tapped item's action and 1 returns
     * the item as the activity result; the adapter also receives it.
     */
    private int mode;

    /**
     * 搜索结果缓存Map
     */
    private Map<String, List<ContactActionData.ItemData>> resultMap = Collections.synchronizedMap(new LinkedHashMap<String, List<ContactActionData.ItemData>>() {
        final int MAX_ENTRIES = 10;

        // LinkedHashMap calls this after each put. Returning true once the size passes ten drops
        // the oldest inserted keyword, so the eleventh distinct search evicts the first;
        // re-putting an existing keyword keeps its original place.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, List<ContactActionData.ItemData>> eldest) {
            return size() > MAX_ENTRIES;
        }
    });

    @Override
    public void handleMessage(Message msg) {
        // Messages handled after destruction are ignored.
        if (isDestory) {
            return;
        }

        switch (msg.what) {
            case FINISHED_SEARCH:
                String finalKey = (String) msg.obj;
                // An empty keyword means the box was cleared or left blank, so the result list is
                // hidden.
                if (finalKey == null || "".equals(finalKey.trim())) {
                    employeeListContainer.setVisibility(View.GONE);

                } else {
                    // A result for text that no longer matches the box is stale and is dropped,
                    // for example "an" arriving after the user typed "ann".
                    if (!finalKey.trim().equals(kwEditTextView.getText().toString().trim())) {
                        break;
                    }
                    // A failed, empty or group-less search leaves no usable list, so the list is
                    // hidden and the adapter may receive null.
                    List<ContactActionData.ItemData> itemDataList = resultMap.get(finalKey.trim());
                    if (itemDataList == null || itemDataList.size() == 0) {
                        employeeListContainer.setVisibility(View.GONE);
                    } else {
                        employeeListContainer.setVisibility(View.VISIBLE);
                    }

                    contactsEmployeeAdapter.reset(itemDataList);
                }
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        search = (ContactActionData.Search) getIntent().getSerializableExtra(EXTRA_SERIALIZABLE_SEARCH);
        contactManager = ContactManager.getInstance(getApplicationContext());
        mode = getIntent().getIntExtra("mode", 0);
        contactsEmployeeAdapter = new ContactsEmployeeAdapter(this, null, mode);
        employeeListView.setAdapter(contactsEmployeeAdapter);
        setEmptyView(employeeListView, getString(R.string.app_android_searchEmpty), R.drawable.ic_not_find_query_result);
        employeeListView.setOnItemClickListener(this);

        if (search != null) {
            kwEditTextView.setHint(search.getTxtHint());
        }

        kwEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard search action always searches with a loading dialog, even when
                // search-while-typing is off.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kw = kwEditTextView.getText().toString().trim();
                    searchByKey(search, kw, true);
                }

                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        kwEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while there is text.
                if (editable.length() == 0) {
                    ivClose.setVisibility(View.GONE);
                } else {
                    ivClose.setVisibility(View.VISIBLE);
                }

                // Search-while-typing runs on every edit without a loading dialog.
                if (search != null && search.isKeyUpSearch()) {
                    searchByKey(search, editable.toString().trim(), false);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_search;
    }

    @OnClick(R.id.iv_close)
    void onClickSearchClose() {
        // Clearing the text fires afterTextChanged, which hides this button and, when typing
        // search is on, hides the results.
        kwEditTextView.setText("");
    }

    @OnClick(R.id.cancel_btn)
    void onClickSearchCancel() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        if (listView == employeeListView) {
            Object viewHolderObj = view.getTag();
            if (viewHolderObj == null) {
                return;
            }

            AbstractBaseAdapter.ViewHolder<ContactActionData.ItemData> viewHolder = (AbstractBaseAdapter.ViewHolder<ContactActionData.ItemData>) viewHolderObj;
            ContactActionData.ItemData itemData = viewHolder.getData();
            if (itemData == null) {
                return;
            }

            switch (mode) {
                case 0:
                    execAction(itemData);
                    break;
                case 1:
                    // Sends the tapped item back in the launching intent under "result", reset to
                    // unchecked and clickable, and then closes.
                    Intent data = getIntent();
                    itemData.setChecked(false);
                    itemData.setClickable(true);
                    data.putExtra("result", itemData);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据关键字搜索内容
     */
    private void searchByKey(ContactActionData.Search search, String key, boolean isShowLoadingView) {
        // The result area is hidden for a blank key before any request is made.
        containerView.setVisibility(StringUtils.isBlank(key) ? View.GONE : View.VISIBLE);
        if (search == null || key == null || "".equals(key.trim())) {
            // No request is made; the null keyword makes handleMessage hide the list.
            handler.obtainMessage(FINISHED_SEARCH).sendToTarget();
            return;
        }

        final String finalKey = key.trim();
        // Copies the search params so the map held by search is left unchanged.
        HashMap searchUrlParams = new HashMap<>(search.getUrlParams());
        // The "params" entry names which parameter carries the keyword: {params=name, dept=3} with
        // key ann becomes {dept=3, name=ann}.
        Object paramKey = searchUrlParams.remove("params");
        searchUrlParams.put(paramKey.toString(), finalKey);

        Intent intent = contactManager.createIntentRequest(search.getUrl(), searchUrlParams);
        if (isShowLoadingView) {
            showProgressDialog(getString(R.string.app_com_home_syncSucess));
        }

        RemoteApiClient.ResponseHandler<ContactActionData> responseHandler = new RemoteApiClient.ResponseHandler<ContactActionData>() {
            @Override
            public void onSuccess(ContactActionData actionData) throws Exception {
                // Only the first group's items are cached; results arriving after destruction are
                // not stored.
                if (!isDestory && actionData.getGroups() != null && actionData.getGroups().size() != 0 && actionData.getGroups().get(0) != null) {
                    ContactActionData.GroupItem groupItem = (ContactActionData.GroupItem) actionData.getGroups().get(0);
                    List<ContactActionData.ItemData> itemDataList = groupItem.getItemDataList();
                    resultMap.put(finalKey, itemDataList);
                }

                // The message is posted even when nothing was cached, so handleMessage then hides
                // the list.
                handler.obtainMessage(FINISHED_SEARCH, finalKey).sendToTarget();
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                // After destruction, failures are silent.
                if (!isDestory) {
                    showToast(errorMessage);
                    hideProgressDialog();
                }
            }
        };

        contactManager.doIntentRequest(intent, responseHandler);
    }

}

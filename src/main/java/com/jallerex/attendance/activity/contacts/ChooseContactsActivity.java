/*
 * Runs a contact picker screen where the user picks departments, employees or both from a
 * department tree and an employee list hosted by two fragments, and returns the picks to the
 * caller. Launch extras are parsed once into the choose mode, single or multiple selection, count
 * limits and preselected items; data is then fetched through ContactManager, and each response
 * fills both fragments and re-checks items that were already picked. The fragments and the
 * chosen-item strip report check changes by local broadcasts. The receiver keeps three maps in
 * step: one per kind keyed by the data id, and one combined map keyed by the item id that drives
 * the strip. Confirming checks the count limits and puts a map of deps, emps and an all flag into
 * the result intent.
 */
package com.jallerex.attendance.activity.contacts;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.ContactsChooseItemAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.bean.contracts.ContactActionData.GroupItem;
import com.jallerex.attendance.bean.contracts.ContactActionData.ItemData;
import com.jallerex.attendance.bean.contracts.ContactActionData.Search;
import com.jallerex.attendance.bean.contracts.SimpleResultData;
import com.jallerex.attendance.manager.ContactManager;
import com.jallerex.attendance.util.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 通讯录选择页，可用于选择部门或员工
 *
 */
public class ChooseContactsActivity extends ContactsDepartmentActivity {

    /**
     * 可选范围枚举
     */
    public enum ChooseModeEnum {
        // 可选模式
        all, // 同时可以选员工和部门
        dep, // 只能选部门
        emp; // 只能选员工

        /**
         * Matches by exact constant name, so a name in other case, a null or an unknown name falls
         * back to all; for example "Dep" yields all, not dep.
         */
        public static ChooseModeEnum getEnum(String typeName) {
            for (ChooseModeEnum type : values()) {
                if (type.name().equals(typeName)) {
                    return type;
                }
            }
            return all;
        }

        public boolean isAll() {
            return this == ChooseModeEnum.all;
        }

        /**
         * True for dep and all; canEmpChoose below is the same for emp and all, and these two
         * decide which maps are created and which fragments are shown.
         */
        public boolean canDepChoose() {
            return (this == ChooseModeEnum.dep) || (this == ChooseModeEnum.all);
        }

        public boolean canEmpChoose() {
            return (this == ChooseModeEnum.emp) || (this == ChooseModeEnum.all);
        }

        public boolean isEmp() {
            return this == ChooseModeEnum.emp;
        }
    }

    /**
     * 获取intent的extras值，启动页为getIntent().extra=intent
     * selectedAll:是否全选，默认false multiple:是否可以多选，默认可以选 min:最小选多少个，默认没有限制
     * max：最多选多少个，默认没有限制
     */
    public static final String TITLE_KEY = "title"; // 标题
    public static final String BTN_TEXT_KEY = "btnText"; // 按钮文案
    public static final String MODE_TYPE = "mode_type"; // 模式
    public static final String CHOOSE_MODE_KEY = "chooseMode"; // 选择模式 all同时可以选择人员和部门;dep只能选部门;emp,只能选人员
    public static final String SELECTED_ALL_KEY = "selectedAll"; // 默认是否全选
    public static final String MULTIPLE_KEY = "multiple"; // 是否多选
    public static final String MAX_KEY = "max"; // 最多选设置的项目数量
    public static final String MIN_KEY = "min"; // 至少选设置的项目数量
    public static final String SELECTED_EMPS_KEY = "selectedEmps";// 默认选中的成员
    public static final String SELECTED_DEPS_KEY = "selectedDeps"; // 默认选中的部门
    public static final String USAGE = "usage"; // 选人用途

    public static final String EXTEND = "extend"; // 扩展参数（JSON）

    public static final String IN_EMPS_KEY = "inEmps";
    public static final String IN_DEPS_KEY = "inDeps";
    public static final String TO_EMP_KEY = "toEmp";
    /**
     * Under this key the caller receives a HashMap holding deps and emps lists of SimpleResultData
     * for the allowed kinds and, in multiple mode, a Boolean all.
     */
    public static final String EMP_CHOOSE_RESULT_KEY = "result"; // 返回给前端的参数
    private ContactManager contactManager;

    @InjectView(R.id.btn_ok)
    TextView okBtn; // 确认按钮
    @InjectView(R.id.recycler_choose_item)
    RecyclerView recyclerChooseItem; // 已选项List
    @InjectView(R.id.txt_empty_placeholder)
    TextView txtEmptyPlaceholder;
    @InjectView(R.id.search_bar)
    View searchBar;

    /*
     * 可选范围
     */
    private ChooseModeEnum chooseModeEnum;

    private boolean multiple; // 是否多选

    private boolean selectedAll; // 是否默认全选

    private String title; // 标题

    private String btnText; // 按钮文案

    /**
     * -1 means no limit; max and min both stay -1 in all mode and in single selection.
     */
    private int max = -1; // 最多选多少个

    private int min = -1; // 至少选多少个

    /**
     * Every chosen item of either kind, keyed by ItemData.getId(); insertion order is kept so the
     * strip shows items in the order they were picked.
     */
    private Map<String, ItemData> chooseItemsMap = new LinkedHashMap<String, ItemData>();

    /**
     * Keyed by the numeric id of the item's data, unlike chooseItemsMap; stays null when the mode
     * does not allow departments, and chooseEmpsMap likewise when it does not allow employees.
     */
    private Map<Integer, ItemData> chooseDepsMap; // 已选部门

    private Map<Integer, ItemData> chooseEmpsMap; // 已选员工

    /**
     * Request keys already answered once; onSuccess applies the default check states only the
     * first time a key appears.
     */
    private Set<String> recordRequestSet = new HashSet(); // 请求过的key

    private ContactsChooseItemAdapter chooseItemAdapter;

    /**
     * Receives the check events posted by the fragments and by the chosen-item strip, updates the
     * per-kind map and the combined map, then rebuilds the strip.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 对于已经destory的Activity，不再进行任何UI操作
            if (isDestory) {
                return;
            }
            Serializable obj = intent.getSerializableExtra("data");
            short code = -1;
            String action = intent.getAction();
            // The action is first mapped to a small code so one switch below can share the
            // handling of the emp and dep events; an unknown action keeps -1 and does nothing.
            switch (action) {
                case "com.jallerex.attendance.agents.contactsLoadFinished":
                    code = 0;
                    break;
                case "com.jallerex.attendance.agents.chooseAll":
                    code = 1;
                    break;
                case "com.jallerex.attendance.agents.empChoose":
                    code = 2;
                    break;
                case "com.jallerex.attendance.agents.depChoose":
                    code = 3;
                    break;
                default:
                    break;
            }
            switch (code) {
                case 0:
                    // Once the employee list has loaded, the department fragment builds its
                    // choose-all row using the employee count.
                    departmentListFragment.initChooseAllItemView(contactsListFragment.getEmpCount());
                    break;
                case 1:
                    // 是否全选
                    ChooseContactsActivity.this.chooseAll(intent.getBooleanExtra("chooseAll", false));
                    break;
                case 2:
                case 3:
                    if (obj == null) {
                        return;
                    }
                    ItemData itemData = null;
                    String mapKey = null;
                    Boolean isCheck = null;
                    // 员工改变就是员工对象，部门改变就是部门对象，用类型区分
                    if (obj instanceof ItemData) {
                        itemData = (ItemData) obj;
                        // 点击的是员工
                        if ("emp".equals(itemData.getData().getType())) {
                            mapKey = itemData.getId();
                            isCheck = itemData.isChecked();
                            ChooseContactsActivity.this.empChoose(itemData);
                        } else if ("dep".equals(itemData.getData().getType())) {
                            // 点击的是部门
                            mapKey = itemData.getId();
                            isCheck = itemData.isChecked();
                            ChooseContactsActivity.this.depChoose(itemData);
                        }
                    }
                    // 点击选中项
                    if (isCheck != null) {
                        if (isCheck) {
                            // 是否多选
                            if (!multiple) {
                                ChooseContactsActivity.this.chooseItemsMap.clear();
                            }
                            chooseItemsMap.put(mapKey, (ItemData) obj);
                        } else {
                            // 删除chooseItemsMap中的指定key的键值对
                            chooseItemsMap.remove(mapKey);
                        }
                    }
                    // 展示
                    ChooseContactsActivity.this.initChooseItems(intent.getBooleanExtra("moveToRight", true));
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Reads the launch extras first so that chooseModeEnum and the selection fields are set before
     * the base initialization runs, as overrides such as replaceFragment read them; then wires the
     * confirm button and the horizontal strip and registers the receiver for the four check
     * actions.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // 初始化参数
        initParams();

        // 初始化
        super.init(savedInstanceState);
        // 显示标题文字
        setHeaderTitle(title);

        // OK退出按钮
        okBtn.setText(btnText);
        okBtn.setOnClickListener(this);

        // 已选项的LayoutManager
        LinearLayoutManager chooseLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // 已选项的Adapter
        chooseItemAdapter = new ContactsChooseItemAdapter();

        recyclerChooseItem.setLayoutManager(chooseLayoutManager);
        recyclerChooseItem.setAdapter(chooseItemAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jallerex.attendance.agents.empChoose");
        filter.addAction("com.jallerex.attendance.agents.depChoose");
        filter.addAction("com.jallerex.attendance.agents.chooseAll");
        filter.addAction("com.jallerex.attendance.agents.contactsLoadFinished");
        // 注册广播 嵌套的fragment的checkbox的选择
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

        // 发送请求
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the handler so the first fetch starts after init returns; the null
                // intent marks the initial entrance request rather than a navigation.
                requestData(null);
            }
        });

    }

    @Override
    protected void replaceFragment() {
        // 替换Fragment
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.department_fragment_container, departmentListFragment);
        // The employee list fragment is attached only when employees can be chosen; in dep mode
        // only the department tree is shown.
        if (chooseModeEnum.canEmpChoose()) {
            transaction.replace(R.id.contract_fragment_container, contactsListFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onHeaderLeftBtnClick(View hf) {
        cancelChoose();
    }

    @Override
    public void onBackPressed() {
        cancelChoose();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 当点击确定时候
        if (v == okBtn) {
            // 验证合法性
            int chooseCount = chooseItemsMap.size();
            // Limits are enforced only outside all mode; min and max stay -1 unless initParams
            // read them, and -1 disables each check. With min 2 and one chosen item, for example,
            // the toast shows and the screen stays open.
            if (!chooseModeEnum.isAll()) {
                if ((min > 0) && (chooseCount < min)) {
                    showToast(String.format(getString(R.string.app_android_newPersonnelSelector003),
                            String.valueOf(min)));
                    return;
                } else if ((max > 0) && (chooseCount > max)) {
                    showToast(String.format(getString(R.string.app_android_newPersonnelSelector002),
                            String.valueOf(max)));
                    return;
                }
            }
            // 以下一项是合法的，可退出
            Intent intent = getIntent();
            // 返回已选的部门和员工
            HashMap<String, Object> result = new HashMap<>();
            // Lists are built from the per-kind maps, not from chooseItemsMap, and only for the
            // kinds the mode allows.
            if (chooseModeEnum.canDepChoose()) {
                result.put("deps", new ArrayList<>(convertToSimpleData(chooseDepsMap.values())));
            }
            if (chooseModeEnum.canEmpChoose()) {
                result.put("emps", new ArrayList<>(convertToSimpleData(chooseEmpsMap.values())));
            }
            // 多选时返回是否全部选中
            if (multiple) {
                boolean depAll = false;
                // 是否处于根部门
                if (getLastClickDepartmentData() == null || getLastClickDepartmentData().getData().getId() == 1) {
                    depAll = true;
                }
                boolean lastStructDepAll = departmentListFragment.allChecked();
                boolean lastStructEmpAll = contactsListFragment.isAllChecked();
                result.put("all", depAll && lastStructDepAll && lastStructEmpAll);
            }
            intent.putExtra(EMP_CHOOSE_RESULT_KEY, result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Copies the displayed fields and the data of each item into a SimpleResultData; a null
     * collection yields an empty list.
     */
    private List<SimpleResultData> convertToSimpleData(Collection<ItemData> data) {
        List<SimpleResultData> simpleResultData = new ArrayList<>();
        if (data != null) {
            for (ItemData itemData : data) {
                SimpleResultData result = new SimpleResultData();
                result.setData(itemData.getData());
                result.setIcon(itemData.getIconUrl());
                result.setIconDesc(itemData.getIconDesc());
                result.setId(itemData.getId());
                result.setTitle(itemData.getTitle());
                simpleResultData.add(result);
            }
        }
        return simpleResultData;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver so events sent after destruction no longer reach this activity.
        if (localBroadcastManager != null && broadcastReceiver != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 初始化chooseItems,实际上就是把chooseItemsMap转成list展示
     * 
     * @param moveToRight 是否移到最右边
     */
    private void initChooseItems(boolean moveToRight) {
        // map转collection
        Collection<ItemData> chooseItems = chooseItemsMap.values();
        // 如果有则可点
        okBtn.setEnabled(chooseItems.size() > 0);
        // 展示或者提示 没有一个就显示提示
        txtEmptyPlaceholder.setVisibility(chooseItems.isEmpty() ? View.VISIBLE : View.GONE);
        // The OK button, the placeholder and the strip all follow whether chooseItemsMap is empty,
        // so confirming needs at least one chosen item.
        recyclerChooseItem.setVisibility(chooseItems.isEmpty() ? View.GONE : View.VISIBLE);

        // 点击已选项，嵌套的tree的checkbox也要反选
        chooseItemAdapter.setChooseItemClickListener(new ContactsChooseItemAdapter.OnChooseItemClickListener() {
            // Tapping a chip unchecks it, syncs the owning fragment's checkbox and resends the
            // matching choose broadcast so the receiver removes it from the maps; the listener is
            // set again on every rebuild.
            @Override
            public void onChooseItemClick(View v, ItemData itemData) {
                itemData.setChecked(false);
                String action = null;
                // 触发对应的fragment的checkbox反选
                if ("dep".equals(itemData.getData().getType())) {
                    departmentListFragment.syncChecked(itemData);
                    action = "com.jallerex.attendance.agents.depChoose";
                } else if ("emp".equals(itemData.getData().getType())) {
                    contactsListFragment.syncChecked(itemData);
                    action = "com.jallerex.attendance.agents.empChoose";
                }
                if (StringUtils.isNotBlank(action)) {
                    Intent intent = new Intent(action);
                    // 序列化传输
                    intent.putExtra("data", itemData);
                    intent.putExtra("moveToRight", false);
                    // 通知其他界面
                    sendLocalBroadcast(intent);
                }
            }
        });
        // The adapter gets a fresh list copy of the map values, so later map changes reach the
        // strip only through another call here.
        chooseItemAdapter.syncDataList(new ArrayList<>(chooseItems));
        if (moveToRight) {
            // 移动到最后一项
            recyclerChooseItem.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the scroll runs after the RecyclerView has laid out the new data;
                    // the target is the last chip.
                    recyclerChooseItem.scrollToPosition(chooseItemAdapter.getItemCount() - 1);
                }
            });
        }
    }

    /**
     * 取消选择，返回
     */
    private void cancelChoose() {
        // Returns the launch intent with RESULT_CANCELED; both the header back button and the
        // system back key end here.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Reads every launch extra once; blank title and button text fall back to string resources,
     * and the per-kind maps are created only for the kinds the mode allows.
     */
    private void initParams() {
        contactManager = ContactManager.getInstance(getApplicationContext());
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        if (StringUtils.isBlank(title)) {
            title = getString(R.string.app_com_newPersonnelSelector001);
        }
        btnText = intent.getStringExtra(BTN_TEXT_KEY);
        if (StringUtils.isBlank(btnText)) {
            btnText = getString(R.string.app_com_confirm);
        }
        String chooseMode = intent.getStringExtra(CHOOSE_MODE_KEY);
        // 创建枚举
        chooseModeEnum = ChooseModeEnum.getEnum(chooseMode);
        // 可选部门时创建（all包含部门和员工）
        if (chooseModeEnum.canDepChoose()) {
            chooseDepsMap = new LinkedHashMap<>();
        }
        if (chooseModeEnum.canEmpChoose()) {
            chooseEmpsMap = new LinkedHashMap<>();
        }
        // 非all模式时读取多选及数量限制
        if (!chooseModeEnum.isAll()) {
            // 是否是多选
            multiple = intent.getBooleanExtra(MULTIPLE_KEY, true);
            if (multiple) {
                // 最多选择多少个
                max = intent.getIntExtra(MAX_KEY, -1);
                // 至少选择几个
                min = intent.getIntExtra(MIN_KEY, -1);
            }
        } else {
            // 可多选
            multiple = true;
        }
        // 是否默认全选
        selectedAll = intent.getBooleanExtra(SELECTED_ALL_KEY, false);
        // 默认选中项

        Gson gson = new Gson();
        List<ItemData> selectedDeps;
        String selectedDepsJson = intent.getStringExtra(SELECTED_DEPS_KEY);
        try {
            // Preselected lists arrive as JSON; a missing extra, the literal text null, or a parse
            // failure all give no preselection.
            selectedDeps = "null".equals(selectedDepsJson) || selectedDepsJson == null ? null : gson.fromJson(
                    selectedDepsJson, new TypeToken<List<ItemData>>() {
                    }.getType());
        } catch (Exception e) {
            selectedDeps = null;
        }

        List<ItemData> selectedEmps;
        String selectedEmpsJson = intent.getStringExtra(SELECTED_EMPS_KEY);
        try {
            selectedEmps = "null".equals(selectedEmpsJson) || selectedEmpsJson == null ? null : gson.fromJson(
                    selectedEmpsJson, new TypeToken<List<ItemData>>() {
                    }.getType());
        } catch (Exception e) {
            selectedEmps = null;
        }

        // 将默认已选中的部门添加到已选项
        if (selectedDeps != null && chooseModeEnum.canDepChoose()) {
            // Preselected items without data are skipped; the rest are checked and added both to
            // the per-kind map, keyed by data id, and to chooseItemsMap, keyed by item id, so the
            // strip shows them after the first fetch.
            for (ItemData itemData : selectedDeps) {
                if (itemData.getData() != null) {
                    itemData.setChecked(true);
                    chooseDepsMap.put(itemData.getData().getId(), itemData);
                    chooseItemsMap.put(itemData.getId(), itemData);
                }
            }
        }
        // 将默认已选中的员工添加到已选项
        if (selectedEmps != null && chooseModeEnum.canEmpChoose()) {
            for (ItemData itemData : selectedEmps) {
                if (itemData.getData() != null) {
                    itemData.setChecked(true);
                    chooseEmpsMap.put(itemData.getData().getId(), itemData);
                    chooseItemsMap.put(itemData.getId(), itemData);
                }
            }
        }
    }

    /**
     * Updates only chooseDepsMap; in single selection the map is cleared first so at most one
     * department stays. The receiver updates chooseItemsMap after this returns.
     */
    private void depChoose(ItemData item) {
        // 可选择的范围不包含“部门”
        if (!chooseModeEnum.canDepChoose()) {
            return;
        }
        // 部门
        Integer id = item.getData().getId();
        if (item.isChecked()) {
            if (!multiple) {
                chooseDepsMap.clear();
            }
            chooseDepsMap.put(id, item);
        } else {
            chooseDepsMap.remove(id);
        }
    }

    /**
     * Same as depChoose but for chooseEmpsMap, keyed by the data id, with no mode check of its
     * own.
     */
    private void empChoose(ItemData item) {
        Integer id = item.getData().getId();
        if (item.isChecked()) {
            if (!multiple) {
                chooseEmpsMap.clear();
            }

            chooseEmpsMap.put(id, item);
        } else {
            chooseEmpsMap.remove(id);
        }
    }

    /**
     * 全选事件
     * 
     * @param setChecked
     *            是否为选中
     */
    private void chooseAll(boolean setChecked) {
        // Each half forwards to its fragment only when the mode allows that kind.
        departmentChooseAll(setChecked);
        empChooseAll(setChecked);
    }

    private void empChooseAll(boolean setChecked) {
        if (chooseModeEnum.canEmpChoose()) {
            contactsListFragment.chooseAll(setChecked);
        }
    }

    private void departmentChooseAll(boolean setChecked) {
        if (chooseModeEnum.canDepChoose()) {
            departmentListFragment.chooseAll(setChecked);
        }
    }

    /**
     * 搜索返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 401 is the request code used when the search screen is opened from the search bar; the
        // picked item is passed to the fragment of its type as if it were clicked there.
        if (requestCode == 401 && resultCode == Activity.RESULT_OK) {
            ItemData itemData = (ItemData) data.getSerializableExtra("result");
            if (itemData == null) {
                return;
            }
            if ("emp".equals(itemData.getData().getType())) {
                // 同步人员
                contactsListFragment.onItemClick(itemData);
            } else if ("dep".equals(itemData.getData().getType())) {
                // 同步部门
                departmentListFragment.onItemClick(itemData);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    };

    @Override
    protected void requestData(Intent intent) {
        super.requestData(intent);
        // 展示动画
        showProgressDialog(getString(R.string.app_com_home_syncData));
        // A null intent means the first load: the extend extra is parsed from JSON into a map and
        // sent with usage, mode type and the initial department id. A later navigation intent goes
        // to doIntentRequest with the raw extend string.
        if (intent == null) {
            String extend = getIntent().getStringExtra(EXTEND);
            Map<String, Object> extendMap = null;
            if (!TextUtils.isEmpty(extend)) {
                extendMap = new Gson().fromJson(extend, HashMap.class);
            }
            contactManager.requestSelectionContactsEntrance(getIntent().getStringExtra(USAGE),
                    getIntent().getStringExtra(MODE_TYPE), getInitDepartmentId(), extendMap,
                    new PersonnelSelectionResponseHandler(intent));
        } else {
            String extend = getIntent().getStringExtra(EXTEND);
            // Both paths use a new handler carrying the same intent, so the response knows whether
            // it belongs to the first load.
            contactManager.doIntentRequest(intent, extend, new PersonnelSelectionResponseHandler(intent));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each intent delivered to the running activity is fetched as a navigation request.
        requestData(intent);
    }

    /**
     * 查询好数据后执行的方法
     * 
     * @param depGroupData 部门分组
     * @param empGroupData 员工分组
     */
    private void doAfterFetchResponse(GroupItem depGroupData, GroupItem empGroupData) {
        // 默认选中已选的部门
        if (depGroupData != null && depGroupData.getItemDataList() != null) {
            // First pass: rows already in a per-kind map are re-checked, so picks made in other
            // departments stay checked when their rows come back.
            for (ItemData data : depGroupData.getItemDataList()) {
                if ((chooseDepsMap != null) && chooseDepsMap.containsKey(data.getData().getId())) {
                    data.setChecked(true);
                }
            }
        }
        // 默认选中已选的员工
        if (empGroupData != null && empGroupData.getItemDataList() != null) {
            for (ItemData data : empGroupData.getItemDataList()) {
                if ((chooseEmpsMap != null) && chooseEmpsMap.containsKey(data.getData().getId())) {
                    data.setChecked(true);
                }
            }
        }

        // Stays true only if every checked row is already in both its per-kind map and
        // chooseItemsMap; otherwise the missing rows go through the fragments' choose broadcast
        // and the strip is not rebuilt here.
        boolean canRefreshChooseItems = true;
        // 已选部门
        List<ItemData> depItemDataList;
        if (depGroupData != null && ((depItemDataList = depGroupData.getItemDataList()) != null)) {
            for (ItemData itemData : depItemDataList) {
                if (itemData.isChecked()) {
                    if ((chooseDepsMap != null)
                            && (!chooseDepsMap.containsKey(itemData.getData().getId()) || !chooseItemsMap
                                    .containsKey(itemData.getId()))) {

                        // Rows checked by selectedAll or by the server's selected flag but not yet
                        // in the maps are passed to the fragment's sendChooseBroadcast.
                        departmentListFragment.sendChooseBroadcast(itemData);
                        canRefreshChooseItems = false;
                    }
                }
            }
        }

        // 已选员工
        if (empGroupData != null && empGroupData.getItemDataList() != null) {
            for (ItemData itemData : empGroupData.getItemDataList()) {
                if (itemData.isChecked()) {
                    if ((chooseEmpsMap != null)
                            && (!chooseEmpsMap.containsKey(itemData.getData().getId()) || !chooseItemsMap
                                    .containsKey(itemData.getId()))) {
                        contactsListFragment.sendChooseBroadcast(itemData);
                        canRefreshChooseItems = false;
                    }
                }
            }
        }

        // When nothing had to be broadcast the strip is rebuilt directly, for example on a first
        // load that only has preselected items.
        if (canRefreshChooseItems) {
            initChooseItems(true);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_contracts;
    }

    /**
     * Handles one fetch; the intent it holds is null for the first load and the navigation intent
     * otherwise, which decides the second argument of the department refresh and whether a failure
     * hides the lists.
     */
    class PersonnelSelectionResponseHandler implements RemoteApiClient.ResponseHandler<ContactActionData> {

        private Intent intent;

        public PersonnelSelectionResponseHandler(Intent with) {
            this.intent = with;
        }

        /**
         * With the search bar shown, the padding passed to setBreakCrumbPadding drops its top to
         * 0; without it all four sides use 10dp converted to pixels.
         */
        private void refreshSearchBarStatus(boolean flag) {
            int padding = DisplayUtil.dip2px(ChooseContactsActivity.this, 10f);
            if (flag) {
                searchBar.setVisibility(View.VISIBLE);
                // 修改面包屑导航的padding
                departmentListFragment.setBreakCrumbPadding(padding, 0, padding, padding);
            } else {
                searchBar.setVisibility(View.GONE);
                // 修改面包屑导航的padding
                departmentListFragment.setBreakCrumbPadding(padding, padding, padding, padding);
            }
        }

        @Override
        public void onSuccess(final ContactActionData response) throws Exception {
            // Responses that arrive after finish() are dropped.
            if (isFinishing()) {
                return;
            }
            // 本次请求对应的key
            String key = contactManager.getIntentRequestKey(intent);
            // 搜索框
            final Search search = response.getSearch();
            // A missing search section, or one with show off, hides the bar; otherwise its hint is
            // set and tapping opens EmployeeSearchActivity.
            if (search != null) {
                if (search.isShow()) {
                    // 文字
                    ((TextView) searchBar.findViewById(R.id.search_text)).setHint(search.getTxtHint());
                    searchBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 跳搜索
                            Intent intent = new Intent(ChooseContactsActivity.this, EmployeeSearchActivity.class);
                            // The search screen receives all of this activity's launch extras plus
                            // the search object and mode 1; if extend is present it is also put
                            // into the search's URL params. Its result returns through
                            // onActivityResult with code 401.
                            intent.putExtras(ChooseContactsActivity.this.getIntent());
                            // 查询是否带有extend参数
                            String extend = ChooseContactsActivity.this.getIntent().getStringExtra(EXTEND);
                            if (!TextUtils.isEmpty(extend)) {
                                search.getUrlParams().put(EXTEND, extend);
                            }
                            intent.putExtra("search", search);
                            // 标明模式
                            intent.putExtra("mode", 1);
                            startActivityForResult(intent, 401);
                        }
                    });
                    refreshSearchBarStatus(true);
                } else {
                    refreshSearchBarStatus(false);
                }
            } else {
                refreshSearchBarStatus(false);
            }
            List<GroupItem> groupItems = response.getGroups();

            // 部门分组
            GroupItem depGroupData = null;
            // 员工分组
            GroupItem empGroupData = null;

            // Groups are picked by groupType; if several share a type, the last one wins.
            if (groupItems != null) {
                for (GroupItem groupData : groupItems) {
                    if ("dep".equals(groupData.getGroupType())) {
                        // 部门分组
                        depGroupData = groupData;
                    } else if ("emp".equals(groupData.getGroupType())) {
                        // 员工分组
                        empGroupData = groupData;
                    }
                }
            }

            // With no department group the tree is refreshed with an empty list.
            if (depGroupData == null) {
                // 刷新部门
                departmentListFragment.refresh(new ArrayList<ItemData>(), intent == null ? null
                        : getLastClickDepartmentData());
            } else {
                List<ItemData> itemDataList = depGroupData.getItemDataList();
                // 模拟选择
                if ((itemDataList != null) && !recordRequestSet.contains(key)) {
                    for (ItemData itemData : itemDataList) {
                        if (key == null && selectedAll) {
                            itemData.setChecked(true);
                        } else {
                            // 默认选中的
                            itemData.setChecked(itemData.isSelected());
                        }
                    }
                }
                departmentListFragment.refresh(itemDataList, intent == null ? null : getLastClickDepartmentData());
            }
            // The employee list is refreshed only when replaceFragment attached it; its title
            // comes from the employee group.
            if (chooseModeEnum.canEmpChoose()) {
                if (empGroupData == null) {
                    contactsListFragment.refresh(new ArrayList<ItemData>(), null);
                } else {
                    List<ItemData> itemDataList = empGroupData.getItemDataList();
                    // 模拟选择
                    if ((itemDataList != null) && !recordRequestSet.contains(key)) {
                        for (ItemData itemData : itemDataList) {
                            if (key == null && selectedAll) {
                                itemData.setChecked(true);
                            } else {
                                // 默认选中的
                                itemData.setChecked(itemData.isSelected());
                            }
                        }
                    }
                    contactsListFragment.refresh(itemDataList, empGroupData.getGroupTitle());
                }
            }

            // The key is recorded only after both groups were processed, so the checks above
            // treated this answer as new; a null key is stored like any other.
            recordRequestSet.add(key);
            // Runs after both fragments were refreshed, so it works on the same row objects that
            // were passed to them.
            doAfterFetchResponse(depGroupData, empGroupData);
            hideProgressDialog();
        }

        @Override
        public void onFailure(String errorMessage) {
            // Failures after finish() are ignored as well.
            if (isFinishing()) {
                return;
            }
            showToast(errorMessage);
            hideProgressDialog();
            // Only a failed first load hides both lists; a failed navigation keeps what is already
            // shown.
            if (intent == null) {
                if (ChooseContactsActivity.this != null && !isFinishing()) {

                    getFragmentManager().beginTransaction().hide(departmentListFragment).hide(contactsListFragment)
                            .commit();
                }
            }

        }
    }
}

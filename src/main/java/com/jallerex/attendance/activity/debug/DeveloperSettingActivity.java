/*
 * Lets a developer choose which host the app uses for each host type, and toggle the proxy and
 * WebView debugging switches. Rows start from HostEnum defaults, and a remote site-router response
 * then adds the server's host lists and a set of named groups. Picking a group copies that group's
 * hosts into the host rows. Every pick or typed entry ends in doSaveSiteSetting, which hands all
 * selections to HostUtils and records the group in the static SELECT_GROUP for later instances to
 * preselect.
 */
package com.jallerex.attendance.activity.debug;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.HostAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;
import com.jallerex.attendance.bean.debug.HostInfo;
import com.jallerex.attendance.bean.debug.SiteRouterGroupItem;
import com.jallerex.attendance.bean.debug.SiteRouterInfo;
import com.jallerex.attendance.bean.debug.SiteRouterItemInfo;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.util.HostUtils;
import com.jallerex.attendance.widget.SwitchButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 开发者选项
 *
 */
public class DeveloperSettingActivity extends NoCheckLoginBaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

	private HostAdapter hostAdapter;
	private HostAdapter hostGroupAdapter;

	private SiteRouterInfo siteRouterInfo;

	@BindView(R.id.host_list) ListView hostListView;
	@BindView(R.id.host_group_list) ListView hostGroupListVIew;

	@BindView(R.id.proxy_switch_btn) SwitchButton proxySwitchBtn;

	@BindView(R.id.webview_debug_switch_btn) SwitchButton webviewDebugSwitchBtn;

	/**
	 * Static, so it outlives this activity instance; it is written only by doSaveSiteSetting and
	 * read by initSiteRouterInfo to preselect the last saved group.
	 */
	private static String SELECT_GROUP;
	/**
	 * Group chosen on this screen; it becomes SELECT_GROUP only once doSaveSiteSetting runs.
	 */
	private String selectGroupTemp;// 用户选择的临时的分组

	@Override
	protected int getHeaderTitle() {
		return R.string.header_title_developer_setting;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_developer_setting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		// Host rows are built from defaults at once, so the screen works before or without the
		// remote response; the group list stays empty until then.
		this.hostAdapter = new HostAdapter(this, getHostInfoList(null));
		this.hostGroupAdapter = new HostAdapter(this, null);
		this.hostListView.setAdapter(hostAdapter);
		this.hostGroupListVIew.setAdapter(hostGroupAdapter);
		this.hostListView.setOnItemClickListener(this);
		this.hostListView.setOnItemLongClickListener(this);
		this.hostGroupListVIew.setOnItemClickListener(this);

		// Each switch gets its saved state before its listener is attached, so restoring the state
		// does not save it again.
		proxySwitchBtn.setChecked(getAppContext().getProxySettingSwitch());
		proxySwitchBtn.setOnCheckedChangeListener(this);

		webviewDebugSwitchBtn.setChecked(getAppContext().getWebviewDebugSettingSwitch());
		webviewDebugSwitchBtn.setOnCheckedChangeListener(this);

		RemoteApiClient.sitesRouter(new RemoteApiClient.ResponseHandler<SiteRouterInfo>() {
			@Override
			public void onSuccess(SiteRouterInfo responseData) throws Exception {
				// 返回服务器请求的
				initSiteRouterInfo(responseData);
			}

			@Override
			public void onFailure(String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	/**
	 * Stores the response even when null, which makes changeHostGroup return early. Builds one
	 * group row whose choices are the group keys, preselecting SELECT_GROUP if set, else the first
	 * key; e.g. keys [a, b] with nothing saved selects a. Preselecting does not call
	 * changeHostGroup, so host rows keep their current choices.
	 */
	private void initSiteRouterInfo(SiteRouterInfo siteRouterInfo) {
		this.siteRouterInfo = siteRouterInfo;
		if (siteRouterInfo == null) return;
		List<SiteRouterGroupItem> groups = siteRouterInfo.getGroups();
		List<String> groupStrings = new ArrayList<>();
		if (groups != null) {
			for (SiteRouterGroupItem item : groups) {
				groupStrings.add(item.getKey());
			}
		}

		List<HostInfo> hostInfoList = new ArrayList<>();
		HostInfo hostInfo = new HostInfo();
		hostInfo.setHosts(groupStrings);
		if (groupStrings.size() > 0) {
			selectGroupTemp = StringUtils.isNotBlank(SELECT_GROUP) ? SELECT_GROUP : groupStrings.get(0);
			hostInfo.setSelectHost(selectGroupTemp);
		}

		hostInfo.setTitle("域名方案");
		hostInfoList.add(hostInfo);
		hostGroupAdapter.reset(hostInfoList);

		List<HostInfo> hostInfos = getHostInfoList(siteRouterInfo);
		hostAdapter.reset(hostInfos);
	}

	/**
	 * One row per HostEnum entry. Choices come from the SiteRouterInfo getter built from the enum
	 * value, e.g. a value "api" would call getApiHosts; with no info or a null result an empty
	 * list is used. The selection always comes from HostUtils.
	 */
	private List<HostInfo> getHostInfoList(SiteRouterInfo siteRouterInfo) {
		List<HostInfo> list = new ArrayList<>();
		List<HostEnum> hostEnums = HostEnum.getEnums();
		for (HostEnum h : hostEnums) {
			HostInfo hostInfo = new HostInfo();
			hostInfo.setTitle(h.getName());
			hostInfo.setValue(h.getValue());
			String methodName = "get" + StringUtils.capitalize(h.getValue()) + "Hosts";
			Object o = null;
			try {
				if (siteRouterInfo != null) {
					Method method = SiteRouterInfo.class.getMethod(methodName);
					o = method.invoke(siteRouterInfo);
				}
				if (o == null) {
					o = new ArrayList<String>();// 如果为空则新创建
				}
				if (o instanceof List) {
					List<String> ss = (List<String>)o;
//					如果没有则将默认域名添加到列表中
					String defaultSite = getString(h.getSiteResId());
					// The default site goes first, and the contains check keeps it from appearing
					// twice when the server already lists it.
					if (!ss.contains(defaultSite)) {
						ss.add(0, defaultSite);
					}
					hostInfo.setHosts(ss);
				}
			} catch (Exception e) {
				// do nothing
			}
			hostInfo.setSelectHost(HostUtils.getHost(this, h));
			list.add(hostInfo);
		}
		return list;
	}

	/**
	 * Opens an input prefilled with the row's selection, so a host outside the list can be typed.
	 * Returning true consumes the long press, so the click's pick dialog does not also open. Only
	 * the host list registers this listener.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		final AdapterView<?> parent = adapterView;
		Object tag = view.getTag();
		if (tag instanceof AbstractBaseAdapter.ViewHolder) {
			Object data = ((AbstractBaseAdapter.ViewHolder<?>)tag).getData();
			if (data instanceof HostInfo) {
				final HostInfo hostInfo = (HostInfo)data;
				hostInfo.getHosts();
				final EditText et = new EditText(this);
				et.setText(hostInfo.getSelectHost());
				new AlertDialog.Builder(this).setTitle("请输入域名：").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The typed host becomes the selection only; it is not added to the row's
						// choices.
						hostInfo.setSelectHost(et.getText().toString().trim());
						if (parent == hostListView) {
							hostAdapter.notifyDataSetChanged();
						} else if (parent == hostGroupListVIew) {
							hostGroupAdapter.notifyDataSetChanged();
							changeHostGroup(hostInfo.getSelectHost());
						}
						dialog.dismiss();
						doSaveSiteSetting();
					}
				}).setNegativeButton("取消", null).show();
			}
		}
		return true;
	}

	/**
	 * Shows the row's hosts as a pick list. For the group row, the chosen group is applied to the
	 * host rows before saving, so the saved hosts match that group.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		final AdapterView<?> parent = adapterView;
		Object tag = view.getTag();
		if (tag instanceof AbstractBaseAdapter.ViewHolder) {
			Object data = ((AbstractBaseAdapter.ViewHolder<?>)tag).getData();
			if (data instanceof HostInfo) {
				final HostInfo hostInfo = (HostInfo)data;
				final List<String> hosts = hostInfo.getHosts();
				int size = hosts.size();
				CharSequence[] items = new CharSequence[size];
				for (int j = 0; j < size; ++j) {
					items[j] = hosts.get(j);
				}
				new AlertDialog.Builder(this)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								hostInfo.setSelectHost(hosts.get(which));
								if (parent == hostListView) {
									hostAdapter.notifyDataSetChanged();
								} else if (parent == hostGroupListVIew) {
									hostGroupAdapter.notifyDataSetChanged();
									changeHostGroup(hostInfo.getSelectHost());
								}
								dialog.dismiss();
								doSaveSiteSetting();
							}
						})
						.show();
			}
		}
	}

	/**
	 * For the group whose key matches, each host row with a known HostEnum calls the getter built
	 * from its value on the group's SiteRouterItemInfo, e.g. "api" calls getApi; a String result
	 * becomes the selection, otherwise the row keeps its choice. A key matching no group changes
	 * no row but is still recorded.
	 */
	private void changeHostGroup(String hostGroup) {
		if (siteRouterInfo == null) return;
		this.selectGroupTemp = hostGroup;
		List<SiteRouterGroupItem> groups = siteRouterInfo.getGroups();
		if (groups == null) groups = new ArrayList<>();
		for (SiteRouterGroupItem item : groups) {
			if (!item.getKey().equals(hostGroup)) {
				continue;
			}
			SiteRouterItemInfo itemInfo = item.getValue();
			Class<? extends SiteRouterItemInfo> clazz = itemInfo.getClass();
			List<HostInfo> datas = hostAdapter.getItems();
			for (HostInfo info : datas) {
				HostEnum hostEnum = HostEnum.getEnum(info.getValue());
				if (hostEnum == null) {
					continue;
				}
				String methodName = "get" + StringUtils.capitalize(hostEnum.getValue());
				try {
					Method method = clazz.getMethod(methodName);
					Object o = method.invoke(itemInfo);
					if (o instanceof String) {
						info.setSelectHost((String)o);
					}
				} catch (Exception e) {
					//do nothing
				}
			}
		}
		hostAdapter.notifyDataSetChanged();
	}

	/**
	 * Fills one SiteRouterItemInfo through the setter built from each row's value, e.g. "api"
	 * calls setApi(host); rows without such a setter are skipped. With no rows, null is passed to
	 * HostUtils.
	 */
	private void doSaveSiteSetting() {
		// 保存域名设置并记录用户所选择的域名
		SiteRouterItemInfo siteRouterItemInfo = null;
		if (hostAdapter != null) {
			List<HostInfo> datas = hostAdapter.getItems();
			if (datas != null && datas.size() > 0) {
				siteRouterItemInfo = new SiteRouterItemInfo();
				for (HostInfo info : datas) {
					String host = info.getSelectHost();
					String methodName = "set" + StringUtils.capitalize(info.getValue());
					try {
						Method method = SiteRouterItemInfo.class.getMethod(methodName, String.class);
						method.invoke(siteRouterItemInfo, host);
					} catch (Exception e) {
						// do nothing
					}
				}
			}
		}
		HostUtils.setSiteRouterItemInfo(siteRouterItemInfo);
		SELECT_GROUP = selectGroupTemp;
	}

	/**
	 * The two switches are told apart by identity, and each change is persisted at once.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == proxySwitchBtn) {
			getAppContext().saveProxySettingSwitch(isChecked);
		} else if (buttonView == webviewDebugSwitchBtn) {
			getAppContext().saveWebviewDebugSettingSwitch(isChecked);
		}
	}
}

/*
 * Finds each view this activity needs by id, checks it has the field's type and stores it in the
 * matching field. The one-argument constructor searches the window's decor view. A view that is
 * missing or of another type fails at bind time rather than on first use.
 */
package com.jallerex.attendance.activity.debug;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.SwitchButton;

public class DeveloperSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
	private DeveloperSettingActivity target;

	@UiThread
	public DeveloperSettingActivity_ViewBinding(DeveloperSettingActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DeveloperSettingActivity_ViewBinding(DeveloperSettingActivity target, View source) {
		super(target, source);

		this.target = target;

		target.hostListView = Utils.findRequiredViewAsType(source, R.id.host_list, "field 'hostListView'", ListView.class);
		target.hostGroupListVIew = Utils.findRequiredViewAsType(source, R.id.host_group_list, "field 'hostGroupListVIew'", ListView.class);
		target.proxySwitchBtn = Utils.findRequiredViewAsType(source, R.id.proxy_switch_btn, "field 'proxySwitchBtn'", SwitchButton.class);
		target.webviewDebugSwitchBtn = Utils.findRequiredViewAsType(source, R.id.webview_debug_switch_btn, "field 'webviewDebugSwitchBtn'", SwitchButton.class);
	}

	/**
	 * Clears target first, so a second call throws instead of clearing twice. It then nulls every
	 * bound field and unbinds the base class last.
	 */
	@Override
	public void unbind() {
		DeveloperSettingActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.hostListView = null;
		target.hostGroupListVIew = null;
		target.proxySwitchBtn = null;
		target.webviewDebugSwitchBtn = null;

		super.unbind();
	}
}

/*
 * Intermediate screen that posts to a URL passed in its intent and forwards the JSON map result as
 * extras to an activity chosen by name. The intent supplies the request path, an app type that
 * selects the host, and the target name. A blank path or missing target ends the screen at once.
 * On success jumpTargetActivity opens the target and closes this screen. On failure, a toast is
 * shown and the screen stays open.
 */
package com.jallerex.attendance.activity.application;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.HostEnum;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * app应用接口请求
 *
 */

public class ApplicationBridgeActivity extends BaseActivity {

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		Intent intent = getIntent();
		String paramRequestUrl = intent.getStringExtra("paramRequestUrl");
		String appType = intent.getStringExtra("APP_TYPE");
		String targetActivity = intent.getStringExtra("targetActivity");
		// The enum is resolved before the null check below.
		final ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnum(targetActivity);

		if (StringUtils.isBlank(paramRequestUrl) ||
				targetActivity == null) {
			finish();
			return;
		}
		// Sends no body and parses the response as a generic string-to-object map through the
		// TypeToken.
		RemoteApiClient.post(HostEnum.getEnum(appType) , paramRequestUrl, null, new RemoteApiClient.ResponseHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) throws Exception {
                jumpTargetActivity(actionActivityTypeEnum, result);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }

        }, new TypeToken<Map<String, Object>>() {}.getType());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_application_bridge;
	}

	/**
	 * The result map becomes intent extras through the inherited getBundle. Finishing here removes
	 * the bridge from the back stack, with both transition animations suppressed.
	 */
	private void jumpTargetActivity(ActionActivityTypeEnum actionActivityTypeEnum, Map<String, Object> params) {
		Intent intent = new Intent(this, actionActivityTypeEnum.getClazz());
		intent.putExtras(getBundle(params));
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

}

/*
 * Entries of a debug menu, each carrying the fixed display label that getText returns; values()
 * yields them in declaration order, so reordering constants reorders any list built from it.
 */
package com.jallerex.attendance.cons;

public enum DebugItemEnum {
	DEVELPOER_SETTING("开发设置"),
	WIFI_INFO("WIFI信息"),
	WIFI_LIST("WIFI列表"),
	IMEI("手机IMEI"),
	LOCATION("定位"),
	FAST_QR("二维码扫描"),
	APP_VERSION("App版本信息"),
	LANGUAGE_SWITCH("语言切换"),
	NEW_FUNCTION_TEST_PAGE("新功能测试页"),
	BAIDU_MAP_TEST("切换地图"),
	GET_ADDRESS("省市三级联动"),
	NEW_APPLY_ACTIVITY("新申请页"),
	OPEN_EXTERNAL_LINKS("打开外部链接"),
	;
	private String text;
	DebugItemEnum(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}

/*
 * Parses the type of a settings list item from text.
 */
package com.jallerex.attendance.cons;

/**
 * 设置列表 - 列表项 -  类型
 */
public enum SettingItemTypeEnum {

		TEXT("text"),
		LINK("link"),
	;


	private String value;

	SettingItemTypeEnum(String value) {
		this.value = value;
	}

	/**
	 * Exact match or null, so callers must handle null for unknown types such as "Link".
	 */
	public static SettingItemTypeEnum getEnum(String value) {
		for (SettingItemTypeEnum site : values()) {
			if (site.getValue().equals(value)) {
				return site;
			}
		}
		return null;
	}

	public String getValue() {
		return value;
	}
}

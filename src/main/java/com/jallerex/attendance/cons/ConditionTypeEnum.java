/*
 * Parses the text mode of a multi- or single-choice condition and answers which one it is.
 */
package com.jallerex.attendance.cons;

import org.apache.commons.lang3.StringUtils;

/**
 * 多选/单选
 */
public enum ConditionTypeEnum {

	CHECKBOX("checkbox"),
	RADIO("radio"),
	;

	private String value;

	ConditionTypeEnum(String value) {
		this.value = value;
	}

	public static ConditionTypeEnum getEnum(String value) {
		return getEnum(value, null);
	}

	/**
	 * Blank input (null, empty or whitespace) skips the loop and returns defaultValue; otherwise
	 * matching is exact, so "radio" gives RADIO but "Radio" gives defaultValue.
	 */
	public static ConditionTypeEnum getEnum(String value, ConditionTypeEnum defaultValue) {
		if (StringUtils.isBlank(value)) {
			return defaultValue;
		}
		for (ConditionTypeEnum cte : values()) {
			if (cte.getValue().equals(value)) {
				return cte;
			}
		}
		return defaultValue;
	}

	public String getValue() {
		return value;
	}

	public boolean isRadio() {
		return this == RADIO;
	}

	public boolean isCheckbox() {
		return this == CHECKBOX;
	}
}

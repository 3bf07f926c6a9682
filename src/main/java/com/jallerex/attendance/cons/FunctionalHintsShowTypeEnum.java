/*
 * Parses the uppercase display mode of a functional hint and answers which mode it is.
 */
package com.jallerex.attendance.cons;

import org.apache.commons.lang3.StringUtils;

public enum FunctionalHintsShowTypeEnum {
	DIALOG("DIALOG"),
	BANNER("BANNER"),
	ALL("ALL"),


	;
	private String value;

	FunctionalHintsShowTypeEnum(String value) {
		this.value = value;
	}

	public static FunctionalHintsShowTypeEnum getEnum(String value) {
		return getEnum(value, null);
	}

	/**
	 * Blank input returns defaultValue before the loop; the one-argument form passes null, so
	 * "dialog" or "" gives null there.
	 */
	public static FunctionalHintsShowTypeEnum getEnum(String value, FunctionalHintsShowTypeEnum defaultValue) {
		if (StringUtils.isBlank(value)) {
			return defaultValue;
		}
		for (FunctionalHintsShowTypeEnum fhste : values()) {
			if (fhste.getValue().equals(value)) {
				return fhste;
			}
		}
		return defaultValue;
	}

	public String getValue() {
		return value;
	}

	public boolean isDialog() {
		return this == DIALOG;
	}

	public boolean isBanner() {
		return this == BANNER;
	}

	/**
	 * ALL is its own constant: isDialog and isBanner both return false for it, so callers wanting
	 * either mode must also check isAll.
	 */
	public boolean isAll() {
		return this == ALL;
	}
}

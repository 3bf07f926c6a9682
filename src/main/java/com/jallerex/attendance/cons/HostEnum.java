/*
 * Lists the hosts the app can address, each with a display name, a lookup key and a string
 * resource for its site.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public enum HostEnum {
	KQ("考勤", "kq", R.string.host_kq),
	HMC("花名册", "hmc", R.string.host_hmc),
	XZ("薪资", "xz", R.string.host_xz),
	DAI("员工贷", "dai", R.string.host_dai),
	;

	/**
	 * Display label returned by getName; it is separate from the constant's name(), so getName()
	 * on KQ does not return "KQ".
	 */
	private String name;
	private String value;
	private int siteResId;

	HostEnum(String name, String value, int siteResId) {
		this.name = name;
		this.value = value;
		this.siteResId = siteResId;
	}

	/**
	 * When VersionMode.isComix is set, only KQ is offered; otherwise all four constants come back
	 * in declaration order as a fixed-size list.
	 */
	public static List<HostEnum> getEnums() {
		if (VersionMode.isComix) {
			return Collections.singletonList(KQ);
		}
		return Arrays.asList(values());
	}

	public static HostEnum getEnum(String value) {
		return getEnum(value, null);
	}

	public static HostEnum getEnum(String value, HostEnum defaultValue) {
		if (StringUtils.isBlank(value)) {
			return defaultValue;
		}
		for (HostEnum he : values()) {
			if (he.getValue().equals(value)) {
				return he;
			}
		}
		return defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getSiteResId() {
		return siteResId;
	}
}

/*
 * Deprecated table of six function entries, each holding a name string resource id and an icon
 * drawable id exposed through getters.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

@Deprecated
public enum CoreFunctionsTypeEnum {
	Function1(0, R.drawable.ic_core_functions_type_multiple_attendance),
	Function2(0, R.drawable.ic_core_functions_type_scheduling),
	Function3(0, R.drawable.ic_core_functions_type_management_magic),
	Function4(0, R.drawable.ic_core_functions_type_mobile_oa),
	Function5(0, R.drawable.ic_core_functions_type_field_management),
	Function6(0, R.drawable.ic_core_functions_type_intelligent_salary),
	;

	private int nameResId;
	/**
	 * Drawable resource id; each constant points at a different icon, so the constant alone picks
	 * the picture.
	 */
	private int iconResId;

	CoreFunctionsTypeEnum(int nameResId, int iconResId) {
		this.nameResId = nameResId;
		this.iconResId = iconResId;
	}

	public int getNameResId() {
		return nameResId;
	}

	public int getIconResId() {
		return iconResId;
	}
}

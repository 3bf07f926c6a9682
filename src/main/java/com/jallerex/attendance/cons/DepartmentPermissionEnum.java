/*
 * Department-level permission keys whose strings reuse five of the company-level ones; getType
 * returns the string.
 */
package com.jallerex.attendance.cons;

public enum DepartmentPermissionEnum {

	EMP("emp"),
	SHIFT("shift"),
	REPORTS("reports"),
	LEGWORLK("legwork"),
	LOCUS("locus"),

	;

	private String type;

	DepartmentPermissionEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

/*
 * Deprecated steps of a company-creation progress bar, each with a text id and two drawables: one
 * for the active step and one for the others.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

@Deprecated
public enum CreateCompanyProgressEnum {
	progress_01(0, R.drawable.ic_create_company_progress_01_active, R.drawable.ic_create_company_progress_01),
	progress_02(0, R.drawable.ic_create_company_progress_02_active, R.drawable.ic_create_company_progress_02),
	progress_03(0, R.drawable.ic_create_company_progress_03_active, R.drawable.ic_create_company_progress_03),
	;

	private int text;
	private int activeIcon;
	private int icon;

	CreateCompanyProgressEnum(int text, int activeIcon, int icon) {
		this.text = text;
		this.activeIcon = activeIcon;
		this.icon = icon;
	}

	public int getText() {
		return text;
	}

	/**
	 * Enum constants are single shared instances, so these setters change the value every caller
	 * sees for the rest of the process, not a per-screen copy.
	 */
	public void setText(int text) {
		this.text = text;
	}

	public int getActiveIcon() {
		return activeIcon;
	}

	public void setActiveIcon(int activeIcon) {
		this.activeIcon = activeIcon;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}

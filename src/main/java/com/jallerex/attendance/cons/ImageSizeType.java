/*
 * Profile text sizes; getSize returns an R.dimen resource id, not a pixel value, so it must be
 * resolved through Android resources before use.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

public enum ImageSizeType {

	Small(R.dimen.small_profile_text_size),
	Normal(R.dimen.normal_profile_text_size),
	Contacts(R.dimen.contacts_profile_text_size),
	Large(R.dimen.large_profile_text_size),

    ;


	private int size;

	ImageSizeType(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}

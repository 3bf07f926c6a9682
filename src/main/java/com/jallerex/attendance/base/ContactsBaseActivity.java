/*
 * Base activity for contacts screens that reads a selection mode from the launching intent, titles
 * the screen to match it and answers which mode is active.
 */
package com.jallerex.attendance.base;

import android.os.Bundle;

import com.jallerex.attendance.R;

public abstract class ContactsBaseActivity extends BaseActivity {

    /**
     * Intent extra key for the mode; when the extra is missing, the mode is 0.
     */
    public static final String CONTACTS_MODE_KEY = "mode";
    /**
     * 0 is normal, 1 is single choice and 2 is mixed choice. Any other value matches none of the
     * three checks but still gets the chooser title.
     */
    protected int mode;

    /**
     * 初始化基础数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra(CONTACTS_MODE_KEY, 0);
        // Only normal mode gets the address book title; every other mode gets the chooser title.
        if (isNormal()) {
            setHeaderTitle(getResources().getString(R.string.app_com_AddressBook001));
        } else {
            setHeaderTitle(R.string.app_com_personnelSelector_choose);
        }
    }

    protected abstract void initRightActionBtn(Integer rightType);

    protected boolean isSingleChoose() {
        return mode == 1;
    }

    protected boolean isMixChoose() {
        return mode == 2;
    }

    protected boolean isNormal() {
        return mode == 0;
    }
}

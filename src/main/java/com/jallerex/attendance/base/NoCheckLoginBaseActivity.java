/*
 * Overrides both checkCompany and needLogin to return false, so every subclass inherits both
 * relaxed checks unless it overrides them again.
 */
package com.jallerex.attendance.base;

/**
 * 无需登录、不校验公司的界面基类
 */
public abstract class NoCheckLoginBaseActivity extends BaseActivity {

    @Override
    protected boolean checkCompany() {
        return false;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }
}

/*
 * Holds payment-security settings as plain fields with getters and setters: four boolean switches
 * for password and verification behaviour, plus string markers and a token. There is no logic or
 * validation. Each accessor reads or writes its field directly, so an unset boolean reads as false
 * and an unset string as null.
 */
package com.jallerex.attendance.bean;

public class SecurityInfo {
    private boolean securityPassword;//是否开启普通账号密码支付
    private boolean tp;//是否开启支付验证（触屏　开启指纹，非触屏　立即开启设置）
    private boolean tts;//非触屏H5设置支付密码 true跳转H5 false调APP上传界面
    private boolean canModify;//是否是可重置密码类型 true不可重置 false可重置
    private String spwdInfo;//普通账号持有时是否保留　是否经过认证
    /**
     * The token is stored exactly as given; nothing here checks its format, length or expiry.
     */
    private String token;

    public String getTouchIdInfo() {
        return touchIdInfo;
    }

    public void setTouchIdInfo(String touchIdInfo) {
        this.touchIdInfo = touchIdInfo;
    }

    /**
     * This field is declared after its accessors, which is legal in Java. The getTouchIdInfo and
     * setTouchIdInfo methods above read and write this field.
     */
    private String touchIdInfo;

    //是否是设置新密码之后跳过身份认证的标记
    private String modifyInfo;

    public String getModifyInfo() {
        return modifyInfo;
    }

    public void setModifyInfo(String modifyInfo) {
        this.modifyInfo = modifyInfo;
    }

    public boolean isSecurityPassword() {
        return securityPassword;
    }

    public void setSecurityPassword(boolean securityPassword) {
        this.securityPassword = securityPassword;
    }

    public boolean isTp() {
        return tp;
    }

    public void setTp(boolean tp) {
        this.tp = tp;
    }

    public boolean isTts() {
        return tts;
    }

    public void setTts(boolean tts) {
        this.tts = tts;
    }

    /**
     * Read canModify through the field comment's meaning, not its name.
     */
    public boolean isCanModify() {
        return canModify;
    }

    public void setCanModify(boolean canModify) {
        this.canModify = canModify;
    }

    public String getSpwdInfo() {
        return spwdInfo;
    }

    public void setSpwdInfo(String spwdInfo) {
        this.spwdInfo = spwdInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

/*
 * A user record holding uid, cid, a cids array, eid, phone, company name, status, a warning
 * message and pwdReseted. Only cid, cids and eid can be changed after creation, and eid has no
 * getter.
 */
package com.jallerex.attendance.bean;

public class User {
    private Long uid;
    private Long cid;
    private Long[] cids;
    private String eid;
    private String phone;
    private String companyName;
    private int status;
    private String warningMsg;
    private int pwdReseted;

    public Long getUid() {
        return uid;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this User.
     */
    public Long[] getCids() {
        return cids;
    }

    public void setCids(Long[] cids) {
        this.cids = cids;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getPhone() {
        return phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getStatus() {
        return status;
    }

    public String getWarningMsg() {
        return warningMsg;
    }

    public int getPwdReseted() {
        return pwdReseted;
    }
}

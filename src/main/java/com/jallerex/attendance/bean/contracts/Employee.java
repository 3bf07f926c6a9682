/*
 * An employee entry whose fields carry @Column names, plus a depName that has neither @Column nor
 * a getter. The identifiers are boxed (Long cid and uid; Integer eid, depId and weights), so each
 * may be null. cid and depName can be set but not read back from this class.
 */
package com.jallerex.attendance.bean.contracts;

import com.jallerex.attendance.annotation.Column;

public class Employee {
    @Column("cid")
    private Long cid;
    @Column("eid")
    private Integer eid;
    @Column("uid")
    private Long uid;
    /**
     * The field name and column name differ here: depId is paired with did.
     */
    @Column("did")
    private Integer depId;
    /**
     * Boxed like eid and depId, so unboxing a missing weights throws NullPointerException.
     */
    @Column("weights")
    private Integer weights;
    @Column("name")
    private String name;
    @Column("phone")
    private String phone;
    /**
     * Set only through setPinyin; nothing here derives it from name.
     */
    @Column("pinyin")
    private String pinyin;
    @Column("profile")
    private String profile;
    @Column("position")
    private String position;
    /**
     * workStatus, joinStatus and fav are plain strings, and nothing here checks their values.
     */
    @Column("work_status")
    private String workStatus;
    @Column("join_status")
    private String joinStatus;
    @Column("fav")
    private String fav;
    private String depName;

    /**
     * cid has a setter but no getter in this class.
     */
    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Integer getEid() {
        return eid;
    }

    public void setEid(Integer eid) {
        this.eid = eid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Integer getDepId() {
        return depId;
    }

    public void setDepId(Integer depId) {
        this.depId = depId;
    }

    public Integer getWeights() {
        return weights;
    }

    public void setWeights(Integer weights) {
        this.weights = weights;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }
}

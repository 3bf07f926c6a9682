/*
 * A department record whose fields map to columns through Column annotations, with pid stored as
 * parentDepId and total_emp_count as totalEmpCount. It also holds child employee and child
 * department counts plus a checked flag, none of which have a column mapping. It is Serializable,
 * so an instance can be copied or stored as a whole.
 */
package com.jallerex.attendance.bean.contracts;

import com.jallerex.attendance.annotation.Column;

import java.io.Serializable;

public class Department implements Serializable{
    @Column(value = "cid")
    private Long cid;
    @Column(value = "did")
    private Integer did;
    @Column(value = "name")
    private String name;
    @Column(value = "pid")
    private Integer parentDepId;
    @Column(value = "level")
    private Integer level;

    @Column("total_emp_count")
    private Integer totalEmpCount;
    /**
     * No Column annotation, unlike the fields above, so its value comes only from the constructor
     * or the setter.
     */
    private Integer childEmpsCount;

    private Integer childDepCount;

    public Department(){
        // Both counts start at 0 rather than null. getChildEmpsCount unboxes to int and its setter
        // takes an int, so these two methods never hand it a null.
        childDepCount = childEmpsCount = 0;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Integer getDid() {
        return did;
    }

    public void setDid(Integer did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentDepId() {
        return parentDepId;
    }

    public void setParentDepId(Integer parentDepId) {
        this.parentDepId = parentDepId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getTotalEmpCount() {
        return totalEmpCount;
    }

    public void setTotalEmpCount(Integer totalEmpCount) {
        this.totalEmpCount = totalEmpCount;
    }

    public int getChildEmpsCount() {
        return childEmpsCount;
    }

    public void setChildEmpsCount(int childEmpsCount) {
        this.childEmpsCount = childEmpsCount;
    }

    public Integer getChildDepCount() {
        return childDepCount;
    }

    public void setChildDepCount(Integer childDepCount) {
        this.childDepCount = childDepCount;
    }

    /**
     * Neither transient nor static, so the checked state travels with the department when it is
     * serialized.
     */
    private boolean mChecked;
    public boolean isChecked() {
        return mChecked;
    }
    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
    }
}

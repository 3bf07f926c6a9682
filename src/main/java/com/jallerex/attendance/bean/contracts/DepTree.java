/*
 * A department tree node holding its own employee count and its child nodes. getTotalEmpCount sums
 * the counts over the whole subtree.
 */
package com.jallerex.attendance.bean.contracts;

import java.util.List;

public class DepTree {
    private Integer did;
    private List<DepTree> childrens;
    private int empCount;



    public Integer getDid() {
        return did;
    }

    public void setDid(Integer did) {
        this.did = did;
    }

    public List<DepTree> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<DepTree> childrens) {
        this.childrens = childrens;
    }

    public void setEmpCount(int empCount) {
        this.empCount = empCount;
    }

    /**
     * Recursive: a null or empty child list adds nothing. For example, a node of 3 whose two leaf
     * children hold 2 and 4 gives 9. Recursion goes one call deep per tree level.
     */
    public int getTotalEmpCount(){
        int total = empCount;
        if(childrens != null && !childrens.isEmpty()){
            for (DepTree depTree : childrens) {
                total += depTree.getTotalEmpCount();
            }
        }

        return total;
    }
}

/*
 * Company-level permission keys, each constant paired with the lowercase string that getType
 * returns; there is no reverse lookup, so matching text to a constant is left to callers.
 */
package com.jallerex.attendance.cons;

public enum CompanyPermissonEnum {

    COMPANY("company"),
    DEP("dep"),
    EMP("emp"),
    DEVICE("device"),
    SHIFT("shift"),
    REPORTS("reports"),
    PAID_LEAVE("paid_leave"),
    PERMISSION("permission"),
    LEGWORK("legwork"),
    LOCUS("locus"),

    ;

    private String type;

    CompanyPermissonEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

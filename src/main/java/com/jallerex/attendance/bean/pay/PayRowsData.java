/*
 * Carries pay data for display: int totals, rate and minimum-withdrawal figures, and a list of
 * PayRow key/style/value rows. PayRow is an inner, non-static class, so each row belongs to an
 * enclosing PayRowsData. The row list is reached through getRow and setRow, so under JavaBeans
 * naming the property is "row", not "rows".
 */
package com.jallerex.attendance.bean.pay;

import java.util.List;

public class PayRowsData {
    private int moeny;// 工资总额
    private String ratesTypeName;// 费率类型名称
    private String ratesType;
    private int rates;// 费率
    private int least;// 提现最小值
    /**
     * The three point totals are each set on their own; nothing here derives one from the others.
     */
    private int totalPoints;
    private int actualPoints;
    private int factoragePoints;

    private List<PayRow> rows;

    public List<PayRow> getRow() {
        return rows;
    }

    public void setRow(List<PayRow> rows) {
        this.rows = rows;
    }

    public int getActualPoints() {
        return actualPoints;
    }

    public void setActualPoints(int actualPoints) {
        this.actualPoints = actualPoints;
    }

    public int getFactoragePoints() {
        return factoragePoints;
    }

    public void setFactoragePoints(int factoragePoints) {
        this.factoragePoints = factoragePoints;
    }

    public int getLeast() {
        return least;
    }

    public void setLeast(int least) {
        this.least = least;
    }

    public int getMoeny() {
        return moeny;
    }

    public void setMoeny(int moeny) {
        this.moeny = moeny;
    }

    public int getRates() {
        return rates;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public String getRatesType() {
        return ratesType;
    }

    public void setRatesType(String ratesType) {
        this.ratesType = ratesType;
    }

    public String getRatesTypeName() {
        return ratesTypeName;
    }

    public void setRatesTypeName(String ratesTypeName) {
        this.ratesTypeName = ratesTypeName;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    /**
     * Being a non-static inner class, each PayRow keeps a reference to the PayRowsData that
     * created it and can only be built through one, as outer.new PayRow().
     */
    public class PayRow {
        private String key;
        private int style;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getStyle() {
            return style;
        }

        /**
         * Takes an Integer but stores it in an int field, so passing null throws
         * NullPointerException on unboxing. The getter returns int, so the accessor types differ.
         */
        public void setStyle(Integer integer) {
            style = integer;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}

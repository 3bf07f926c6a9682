/*
 * Payment success payload: a message, data of any type and the closeSelf flag, which is false
 * unless set.
 */
package com.jallerex.attendance.bean.pay;

public class PaySuccessData {
    private String message;
    private Object data;
    private boolean closeSelf;

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public boolean isCloseSelf() {
        return closeSelf;
    }
}

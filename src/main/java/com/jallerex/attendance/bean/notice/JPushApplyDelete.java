/*
 * Serializable message with a type, a cid and a message id, read through getters only; cid is
 * boxed and may be null.
 */
package com.jallerex.attendance.bean.notice;

import java.io.Serializable;

public class JPushApplyDelete implements Serializable {
    private String type;
    private Long cid;
    private String msgId;

    public String getType() {
        return type;
    }

    public Long getCid() {
        return cid;
    }

    public String getMsgId() {
        return msgId;
    }
}

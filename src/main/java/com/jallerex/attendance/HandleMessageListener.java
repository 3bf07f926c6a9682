/*
 * Callback for objects that handle an Android Message passed in.
 */
package com.jallerex.attendance;

import android.os.Message;

/**
 * 处理消息的回调接口
 */
public interface HandleMessageListener {
    void handleMessage(Message msg);
}

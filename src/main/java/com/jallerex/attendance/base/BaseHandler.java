/*
 * Handler that forwards each message to the listener given at construction; with a null listener
 * messages are dropped.
 */
package com.jallerex.attendance.base;

import android.os.Handler;
import android.os.Message;

import com.jallerex.attendance.HandleMessageListener;

public class BaseHandler extends Handler {

    private HandleMessageListener handleMessageListener;

    public BaseHandler(HandleMessageListener handleMessageListener) {
        this.handleMessageListener = handleMessageListener;
    }

    @Override
    public void handleMessage(Message msg) {
        if(handleMessageListener != null) {
            handleMessageListener.handleMessage(msg);
        }
    }
}

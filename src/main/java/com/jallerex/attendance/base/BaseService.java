/*
 * Base service whose handler sends messages to handleMessage, which does nothing until a subclass
 * overrides it.
 */
package com.jallerex.attendance.base;

import android.app.Service;
import android.os.Message;

import com.jallerex.attendance.HandleMessageListener;

public abstract class BaseService extends Service implements HandleMessageListener {
    protected final String TAG = getClass().getSimpleName();

    protected BaseHandler handler = new BaseHandler(this);

    @Override
    public void handleMessage(Message msg) {

    }
}

/*
 * Abstract contract for a network watcher: a listener setter plus register and unregister calls
 * that take a Context to attach or detach the watcher.
 */
package com.jallerex.attendance.activity.main.function.networkstatus;

import android.content.Context;

abstract class BaseAbstractNetworkState {

    /**
     * 设置回调
     *
     * @param listener
     */
    public abstract void setNetworkStatusListener(NetworkStatusListener listener);

    /**
     * 注册
     *
     * @param context
     */
    public abstract void register(Context context);


    /**
     * 取消注册
     *
     * @param context
     */
    public abstract void unregister(Context context);


}

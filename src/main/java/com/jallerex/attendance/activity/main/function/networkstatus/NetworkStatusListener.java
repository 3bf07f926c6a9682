/*
 * Receives network gained and lost events; the Network may be null.
 */
package com.jallerex.attendance.activity.main.function.networkstatus;

import android.net.Network;

public interface NetworkStatusListener {

    void onAvailable(Network network);

    void onLost(Network network);

}

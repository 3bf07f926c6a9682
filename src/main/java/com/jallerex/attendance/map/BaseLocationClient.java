/*
 * Common contract for location clients across map SDKs: init, set options and a listener, start
 * and stop, then onDestroy.
 */
package com.jallerex.attendance.map;

import android.content.Context;

public interface BaseLocationClient {

    BaseLocationClientOption baseLocationClientOption = null;

    void init(Context context);

    void setLocationClientOption(BaseLocationClientOption option);

    void setLocationListener(BaseLocationListener listener);

    void stopLocation();

    void startLocation();

    void unRegisterLocationListener(BaseLocationListener listener);

    void onDestroy();

}

// Stand-in for the AMap SDK's LocationSource: the map activates it when its location layer is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}

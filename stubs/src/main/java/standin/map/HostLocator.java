// Stand-in helper for the location SDK stand-ins: takes fixes from the host's LocationManager (GPS and network providers), as a phone would.
package standin.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class HostLocator implements LocationListener {

    public static final int OK = 0, NO_PERMISSION = 1, NO_FIX = 2;

    /** A fix (with its place when asked for) or, with fix null, a failure. */
    public interface Fix {
        void on(Location fix, Geo.Place where, int failure);
    }

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final long TIMEOUT = 30000;

    private final LocationManager manager;
    private final Fix out;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> fail(NO_FIX);
    private boolean once, address, got;
    // Bumped by start and stop, so answers of an earlier run are dropped.
    private int run;

    public HostLocator(Context context, Fix out) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.out = out;
        Geo.init(context);
    }

    public static String describe(int failure) {
        return failure == OK ? "success" : failure == NO_PERMISSION ? "no location permission" : "no location fix";
    }

    public void start(boolean once, long interval, boolean address) {
        stop();
        this.once = once;
        this.address = address;
        try {
            Location last = null;
            boolean listening = false;
            for (String p : PROVIDERS) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
                if (manager.isProviderEnabled(p)) {
                    manager.requestLocationUpdates(p, Math.max(interval, 1000), 0, this, Looper.getMainLooper());
                    listening = true;
                }
            }
            if (last != null) onLocationChanged(last);
            else if (listening) main.postDelayed(timeout, TIMEOUT);
            else fail(NO_FIX);
        } catch (SecurityException e) {
            fail(NO_PERMISSION);
        }
    }

    public void stop() {
        run++;
        got = false;
        main.removeCallbacks(timeout);
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location fix) {
        if (once && got) return;
        got = true;
        main.removeCallbacks(timeout);
        if (once) manager.removeUpdates(this);
        int r = run;
        if (address) Geo.at(fix.getLatitude(), fix.getLongitude(), 1, places -> {
            if (r == run) out.on(fix, Geo.first(places), OK);
        });
        else main.post(() -> {
            if (r == run) out.on(fix, null, OK);
        });
    }

    private void fail(int failure) {
        if (once) stop();
        int r = run;
        main.post(() -> {
            if (r == run) out.on(null, null, failure);
        });
    }
}

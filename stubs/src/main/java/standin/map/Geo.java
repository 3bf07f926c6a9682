// Stand-in helper shared by the map SDK stand-ins: looks places up with the host's android.location.Geocoder (nothing is made up).
package standin.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Geo {

    /** One place the host geocoder knows; missing parts are empty strings. */
    public static final class Place {
        public final String province, city, district, line, name;
        public final double lat, lng;

        Place(Address a, double lat, double lng) {
            province = s(a.getAdminArea());
            city = s(a.getLocality());
            district = s(a.getSubLocality());
            line = a.getMaxAddressLineIndex() < 0 ? "" : s(a.getAddressLine(0));
            name = s(a.getFeatureName());
            this.lat = a.hasLatitude() ? a.getLatitude() : lat;
            this.lng = a.hasLongitude() ? a.getLongitude() : lng;
        }
    }

    public interface Done {
        void on(List<Place> places);
    }

    /** A place with empty address parts. */
    public static final Place NONE = new Place(new Address(Locale.ROOT), 0, 0);
    private static Context app;

    public static void init(Context context) {
        app = context.getApplicationContext();
    }

    /** Places at a point, nearest first, answered on the main thread; none when the host geocoder knows none. */
    public static void at(double lat, double lng, int max, Done done) {
        Geocoder.GeocodeListener answer = answer(done, lat, lng, false);
        try {
            new Geocoder(app).getFromLocation(lat, lng, max, answer);
        } catch (RuntimeException e) {
            answer.onError(e.toString());
        }
    }

    /** Places matching a name, only those with coordinates, answered on the main thread. */
    public static void named(String name, int max, Done done) {
        Geocoder.GeocodeListener answer = answer(done, 0, 0, true);
        try {
            new Geocoder(app).getFromLocationName(name, max, answer);
        } catch (RuntimeException e) {
            answer.onError(e.toString());
        }
    }

    /** The first place, or one with empty address parts. */
    public static Place first(List<Place> places) {
        return places.isEmpty() ? NONE : places.get(0);
    }

    private static Geocoder.GeocodeListener answer(Done done, double lat, double lng, boolean located) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                List<Place> places = new ArrayList<>();
                for (Address a : addresses) {
                    if (!located || a.hasLatitude() && a.hasLongitude()) places.add(new Place(a, lat, lng));
                }
                main.post(() -> done.on(places));
            }

            @Override
            public void onError(String message) {
                main.post(() -> done.on(new ArrayList<>()));
            }
        };
    }

    private static String s(String v) {
        return v == null ? "" : v;
    }
}

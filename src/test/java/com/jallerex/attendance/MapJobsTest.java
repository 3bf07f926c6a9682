/*
 * Drives the location picker and viewer end to end from a web page, once for a company on each map
 * type. page() rewrites the server seed to set the map type, starts the Host, puts the phone at
 * fixed coordinates, logs in and opens the web page. Each test then sends bridge calls, waits for
 * the map screen the call opens, plays searches and taps, and reads the JSON the page gets back on
 * the callback id. The Places shadow replaces the platform Geocoder with two fixed places, so
 * every address the screens show comes from it. host only exists once page() has run, and tearDown
 * stops it.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.map.AdjustMapActivity;
import com.jallerex.attendance.activity.map.BaiduAdjustMapActivity;
import com.jallerex.attendance.activity.map.BaiduMapActivity;
import com.jallerex.attendance.activity.map.BaiduViewMapActivity;
import com.jallerex.attendance.activity.map.MapActivity;
import com.jallerex.attendance.activity.map.ViewMapActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Job 19: a web page asks for a point; the picker of the company's map type (AMap or Baidu) finds it
 * from the phone's position, a search or the places nearby, and the page gets the point and its address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapJobsTest.Places.class)
public class MapJobsTest {
    /**
     * The address lines Places builds for its two known places; the first sits at the phone's
     * starting position. The asserts compare the screens' address text against these whole.
     */
    private static final String TOWER = "ZhejiangHangzhouXihu18 Wensan Road", PARK = "ZhejiangHangzhouXihu1 Beishan Street";
    /**
     * Set by page() rather than in a setup method, because the seed must be rewritten before
     * Host.start.
     */
    private Host host;

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void amapPickerReturnsTheSearchedPlaceAndTheViewerShowsItsAddress() throws Exception {
        // The company's map type is "amap" here, so the bridge call below is expected to open
        // MapActivity rather than its Baidu counterpart.
        Activity page = page("amap");
        // The returned callback id is what host.answer later matches against the page's result;
        // hasRange and range ride along in the request JSON.
        String cb = host.send(page, "selectLocation", "{'hasRange':true,'range':400}");
        MapActivity map = host.until(MapActivity.class);
        // Gives the picker time to reverse geocode the phone's fix. Places sorts by plain degree
        // distance: from (30.2741, 120.1551) the tower is 0 away and the park about hypot(0.0151,
        // 0.0071) ≈ 0.0167, so the tower comes first and its address line shows.
        host.run(500);
        assertEquals(TOWER, text(map, R.id.address_detail));
        EditText search = map.findViewById(R.id.search_text);
        // Focus goes to the field before the text changes, the way a user types into it. The query
        // reaches Places.getFromLocationName, where only the park's "West Lake Park Hangzhou"
        // contains "West Lake".
        search.requestFocus();
        search.setText("West Lake");
        host.run(300);
        // Choosing the search hit moves the selection, so the address detail switches to the
        // park's line.
        click(map.findViewById(R.id.searched_result_list), "West Lake Park");
        host.run(300);
        assertEquals(PARK, text(map, R.id.address_detail));
        // The right title button confirms the pick, which sends the result to the page on cb.
        map.findViewById(R.id.right_text_btn).performClick();
        String picked = host.answer(page, cb);
        // The amap picker's answer carries only the street as simapleAddress, the full line as
        // address, and the park's 30.259 latitude.
        assertTrue(picked, picked.contains("\"simapleAddress\":\"1 Beishan Street\"") && picked.contains("\"latitude\":30.259")
                && picked.contains("\"district\":\"Xihu\"") && picked.contains("\"address\":\"" + PARK));

        // With mustable false and a given point, the Host is expected to show AdjustMapActivity at
        // the tower's coordinates, listing the places around it.
        cb = host.send(page, "selectLocation", "{'mustable':false,'latitude':30.2741,'longitude':120.1551}");
        AdjustMapActivity adjust = host.until(AdjustMapActivity.class);
        host.run(300);
        click(adjust.findViewById(R.id.result_list), "West Lake Park");
        adjust.findViewById(R.id.right_text_btn).performClick();
        picked = host.answer(page, cb);
        // Here the address is the area part followed by the place's feature name rather than its
        // street, and the longitude is the park's 120.148.
        assertTrue(picked, picked.contains("\"address\":\"ZhejiangHangzhouXihuWest Lake Park\"") && picked.contains("\"longitude\":120.148"));

        // Reverse geocoding (30.259, 120.148) puts the park first at distance 0, so the read-only
        // viewer is expected to show the park's full line.
        host.send(page, "viewLocation", "{'latitude':30.259,'longitude':120.148,'range':200}");
        ViewMapActivity view = host.until(ViewMapActivity.class);
        host.run(300);
        assertTrue(Host.texts(view).contains(PARK));
        // A tap in the middle of the map view is expected to hide the address text, which the next
        // check confirms.
        tap(view.findViewById(R.id.map));
        assertFalse(Host.texts(view).contains(PARK));
    }

    @Test
    public void baiduPickerServesACompanyOnBaidu() throws Exception {
        // The same flow for a company seeded with "baidu", whose bridge calls are expected to open
        // the Baidu screens.
        Activity page = page("baidu");
        String cb = host.send(page, "selectLocation", "{}");
        BaiduMapActivity map = host.until(BaiduMapActivity.class);
        // Unlike the amap picker, this one is moved to the phone's position by its locate button
        // before the address is read.
        map.findViewById(R.id.map_location_btn).performClick();
        host.run(500);
        assertEquals(TOWER, text(map, R.id.address_detail));
        click(map.findViewById(R.id.result_list), "West Lake Park");
        host.run(300);
        map.findViewById(R.id.right_text_btn).performClick();
        String picked = host.answer(page, cb);
        // The Baidu answer puts the whole address line in simapleAddress, unlike the street-only
        // value the amap picker returned.
        assertTrue(picked, picked.contains("\"simapleAddress\":\"" + PARK) && picked.contains("\"city\":\"Hangzhou\""));

        cb = host.send(page, "selectLocation", "{'mustable':false,'latitude':30.259,'longitude':120.148}");
        BaiduAdjustMapActivity adjust = host.until(BaiduAdjustMapActivity.class);
        host.run(300);
        // Opened at the park's own coordinates, the adjust screen shows the park's line once the
        // lookup settles.
        assertEquals(PARK, text(adjust, R.id.address_detail));
        adjust.findViewById(R.id.right_text_btn).performClick();
        assertTrue(host.answer(page, cb).contains("\"address\":\"" + PARK));

        // A zero range still opens the Baidu viewer, whose texts include its title.
        host.send(page, "viewLocation", "{'latitude':30.259,'longitude':120.148,'range':0}");
        assertTrue(Host.texts(host.until(BaiduViewMapActivity.class)).contains("View location"));
    }

    /** The administrator's attendance page, with the company on the given map type and the phone at the tower. */
    private Activity page(String mapType) throws Exception {
        // Copies the stub server's seed to a temp file and inserts a mapType entry just before the
        // shortName key, so the company read from it has the chosen map type. Every other seed
        // value is kept.
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")
                .replace("\"shortName\"", "\"mapType\": \"" + mapType + "\", \"shortName\"").getBytes("UTF-8"));
        // The property is set only around Host.start and cleared right after, so it does not stay
        // set in the JVM for later tests.
        System.setProperty("server.seed", seed.toString());
        host = Host.start();
        System.clearProperty("server.seed");
        Context app = RuntimeEnvironment.getApplication();
        // Location permission and a simulated fix at the tower's coordinates are set before login,
        // so the picker later finds the phone there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        host.login("13800000001", "admin123");
        MainActivity main = host.until(MainActivity.class);
        // Opens the web page from the main screen by clicking the first child of the last child of
        // the content root, then returns the web view screen that click starts.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0).performClick();
        return host.until(WebViewActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the list row that shows the text. */
    private static void click(ListView list, String text) {
        // Each row is built fresh from the adapter with no recycled view, so rows that are not on
        // screen are found too. The item click uses the position as the id. If no row's poi_name
        // equals the text, the test fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.poi_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger taps the middle of the view. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // DOWN and then UP at the same instant and at the view's centre form a single tap; the
        // trailing 0 is the meta state.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The phone's geocoder: it knows two places in Hangzhou, gives the nearest first, and finds them by name. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Both places share the same province, city and district; only their names, streets and
         * coordinates differ.
         */
        private static final List<Address> KNOWN = Arrays.asList(
                place("Jallerex Tower", "18 Wensan Road", 30.2741, 120.1551), place("West Lake Park", "1 Beishan Street", 30.259, 120.148));

        private static Address place(String name, String street, double lat, double lng) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(name);
            a.setAdminArea("Zhejiang");
            a.setLocality("Hangzhou");
            a.setSubLocality("Xihu");
            a.setAddressLine(0, "ZhejiangHangzhouXihu" + street);
            a.setLatitude(lat);
            a.setLongitude(lng);
            return a;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            List<Address> near = new ArrayList<>(KNOWN);
            // Returns every known place whatever max is, nearest first by straight-line distance
            // in degrees. The listener is called at once on the calling thread, so the screens get
            // their answer without any waiting.
            near.sort(Comparator.comparingDouble(a -> Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng)));
            listener.onGeocode(near);
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            // A place matches when its name and city, joined by a space, contain the query: "West
            // Lake" finds only the park, while "Hangzhou" would find both. Matching is case
            // sensitive, and an empty list goes to the listener when nothing matches.
            for (Address a : KNOWN) if ((a.getFeatureName() + " " + a.getLocality()).contains(name)) found.add(a);
            listener.onGeocode(found);
        }
    }
}

// Stand-in helper for the map SDK stand-ins' MapViews: a plain FrameLayout (no map is drawn) reporting load, drags and taps, with Web Mercator maths.
package standin.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class MapSurface extends FrameLayout {

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void loaded();

    /** A drag by dx, dy pixels; done when the finger lifts. */
    protected abstract void pan(float dx, float dy, boolean done);

    protected abstract void tap(float x, float y);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(this::loaded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging) {
                    pan(x - lastX, y - lastY, false);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) pan(0, 0, true);
                else tap(x, y);
                break;
        }
        return true;
    }

    /** The point under the centre after the map is dragged by dx, dy pixels: {lat, lng}. */
    public static double[] moved(double lat, double lng, float zoom, float dx, float dy) {
        return new double[]{lat(y(lat, zoom) - dy, zoom), lng(x(lng, zoom) - dx, zoom)};
    }

    /** Whether a tap at x, y hits a point, with the camera centred on lat, lng. */
    public boolean hits(double lat, double lng, float zoom, double pointLat, double pointLng, float x, float y) {
        double px = x(pointLng, zoom) - x(lng, zoom) + getWidth() / 2.0;
        double py = y(pointLat, zoom) - y(lat, zoom) + getHeight() / 2.0;
        return Math.hypot(px - x, py - y) < 24 * getResources().getDisplayMetrics().density;
    }

    /** The zoom that fits a box into width x height less padding; keep when there is no room. */
    public static float fit(double south, double west, double north, double east, int width, int height, int padding, float keep) {
        if (width <= 2 * padding || height <= 2 * padding) return keep;
        double z = Math.min(Math.log((width - 2 * padding) / (x(east, 0) - x(west, 0))),
                Math.log((height - 2 * padding) / (y(south, 0) - y(north, 0)))) / Math.log(2);
        return (float) Math.max(3, Math.min(20, z));
    }

    private static double size(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double x(double lng, float zoom) {
        return (lng + 180) / 360 * size(zoom);
    }

    private static double y(double lat, float zoom) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size(zoom);
    }

    private static double lng(double x, float zoom) {
        return x / size(zoom) * 360 - 180;
    }

    private static double lat(double y, float zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size(zoom)))));
    }
}

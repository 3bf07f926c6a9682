/*
 * Drives the app's face features end to end under Robolectric with native graphics, through a Host
 * that runs the local attendance server, launches screens and pumps the main looper. Each test
 * gets a fresh Host in setUp and tears it down in tearDown, and camera permission is granted up
 * front. The face test logs in, picks the face punch type, registers a synthetic NV21 frame
 * through the batch import screen, then checks that a different frame is refused and the same
 * frame accepted on the compare screen. The card test calls the web bridge's takeImage, feeds the
 * camera screen a JPEG, and checks the cropped photo's shape and the upload answer.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.personal.BatchImportFaceActivity;
import com.jallerex.attendance.activity.personal.FaceAndGpsSignActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.FaceGpsSignConfig;
import com.jallerex.attendance.bean.SyncData;
import com.jallerex.attendance.camera.CameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.function.Consumer;

/** Face jobs: face import from the face punch, face compare, the card photo for a page; real JPEGs need native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceJobsTest {
    /**
     * The Robolectric application, used for permission grants, system services and the intents the
     * tests build.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() throws Exception {
        // Host.start restarts the server and resets shared client state, so it has to run before
        // any screen is launched.
        host = Host.start();
        // Granted before any screen starts, so camera screens find the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // Finishes and destroys every screen, stops the server and clears singletons so the next
        // test starts clean.
        host.stop();
    }

    @Test
    public void faceRegisteredAtTheFacePunchIsRecognised() throws Exception {
        // A GPS point makes the face punch available; the phone is within its range.
        MainScreenJobsTest.post(MainScreenJobsTest.sid("13800000001", "admin123"), "/app/company/addGPS.htm",
                "name", "HQ", "latitude", "30.2741", "longitude", "120.1551", "range", "200");
        // The simulated fix lies 0.0001 degree north and east of the GPS point added above, about
        // 15 m away, well inside its 200 m range.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2742);
        here.setLongitude(120.1552);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(here);
        host.login("13800000001", "admin123");
        MainActivity main = host.until(MainActivity.class);
        // The switch answers once the company's punch types have arrived.
        for (int i = 0; i < 100 && !main.findViewById(R.id.device_switch_icon).hasOnClickListeners(); i++) host.run(100);
        main.findViewById(R.id.device_switch_icon).performClick();
        ListView types = dialog().getListView();
        // Clicks every entry whose label starts with "Face "; performItemClick takes the position
        // and the id, both i here.
        for (int i = 0; i < types.getCount(); i++)
            if (types.getItemAtPosition(i).toString().startsWith("Face ")) types.performItemClick(null, i, i);
        // Gives the chosen type a second to take effect before the punch button is tapped.
        host.run(1000);
        main.findViewById(R.id.sign_in_btn).performClick();
        // The face is not registered yet: the offer to register it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity batch = host.until(BatchImportFaceActivity.class);
        shoot(batch, R.id.btn_shoot_face, face(1));
        batch.findViewById(R.id.btn_batch_import_face).performClick();
        host.run(1500);
        // After 1.5 s for the import to run, the text "2/4" must be among the screen's visible
        // texts.
        assertTrue(Host.texts(batch).contains("2/4"));
        // Fetches the sync data through the API client so the compare screen gets the face token
        // and employee id the server now holds for this user.
        SyncData sync = fetch(RemoteApiClient::sync);
        FaceGpsSignConfig config = new FaceGpsSignConfig("Alice Admin", sync.getFaceToken(), sync.getEmployeeInfo().getEid(), "back", null);
        Activity compare = host.open(new Intent(app, FaceAndGpsSignActivity.class).putExtra("currentEmpFaceGpsSignConfig", config));
        // Seed 2 gives a frame unlike the registered seed 1 frame, so verification must fail and
        // show the toast checked below.
        shoot(compare, R.id.btn_shoot_emp_face, face(2));
        compare.findViewById(R.id.btn_verify_emp_face).performClick();
        host.run(1500);
        assertEquals(app.getString(R.string.app_android_faceVerifyTip024), ShadowToast.getTextOfLatestToast());
        // Retake, then the same seed 1 frame that was registered; success finishes the screen with
        // RESULT_OK.
        compare.findViewById(R.id.btn_regain_shot_emp_face).performClick();
        shoot(compare, R.id.btn_shoot_emp_face, face(1));
        compare.findViewById(R.id.btn_verify_emp_face).performClick();
        host.run(1500);
        assertTrue(compare.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(compare).getResultCode());
    }

    @Test
    public void cardPhotoIsCroppedToTheFrame() throws Exception {
        // Gives the external storage directory a large block count so any free-space check on it
        // passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Activity page = WebBridgeJobsTest.page(host);
        // The returned id is the callback id the page's answer is matched against below.
        String cb = host.send(page, "takeImage", "{'option':'camera','framingMode':'idcard'}");
        Activity camera = host.until(CameraActivity.class);
        SurfaceView preview = camera.findViewById(R.id.preview_camera);
        // Robolectric's fake holder never creates a surface by itself, so each registered callback
        // is told surfaceCreated by hand, as a real surface would.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        host.run(1000);
        camera.findViewById(R.id.camera_btn).performClick();
        // A 1280x960 (4:3) opaque picture: 0xff000000 sets full alpha and i * 31 varies the colour
        // per pixel, so the JPEG has content to crop.
        int[] pixels = new int[1280 * 960];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | i * 31;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, 1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The camera hands its JPEG to the picture callback.
        ((Camera.PictureCallback) camera).onPictureTaken(out.toByteArray(), (Camera) ReflectionHelpers.getField(camera, "camera"));
        host.run(500);
        camera.findViewById(R.id.camera_ok_btn).performClick();
        Uri uri = shadowOf(camera).getResultIntent().getParcelableExtra("data");
        Bitmap card = BitmapFactory.decodeFile(uri.getPath());
        // The card must be 0.635 as high as it is wide, within 0.02; a 1000-pixel-wide crop, for
        // example, would be about 635 pixels high.
        assertEquals(0.635, card.getHeight() / (double) card.getWidth(), 0.02);
        // The page gets the uploaded photo's address.
        String up = host.answer(page, cb);
        // While the answer still contains "request" the upload has not finished; up to 50 more
        // polls, each a 100 ms run plus the answer's own wait.
        for (int i = 0; i < 50 && up.contains("\"request\""); i++) {
            host.run(100);
            up = host.answer(page, cb);
        }
        // The answer itself is the failure message, so a failed run shows what the page got.
        assertTrue(up, up.contains("\"url\":\"http"));
    }

    /** The alert dialog the screen shows, once it shows one. */
    private AlertDialog dialog() throws Exception {
        // Waits up to ten seconds for the latest dialog to be a showing AlertDialog; if none
        // appears, the cast or the first use of the result fails the test.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()); i++) host.run(100);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A 640x480 NV21 camera frame of a "face": a picture whose brightness varies, one per seed. */
    private static byte[] face(int seed) {
        // NV21 size: 640 * 480 luma bytes plus half that again for the interleaved chroma, 460800
        // bytes.
        byte[] f = new byte[640 * 480 * 3 / 2];
        // Luma at column x, row y is x * seed + y * (seed + 2) modulo 256, e.g. seed 1 at (10, 2)
        // gives 10 + 6 = 16; every chroma byte is 128, so the frame carries no colour.
        for (int i = 0; i < f.length; i++) f[i] = (byte) (i < 640 * 480 ? (i % 640 * seed + i / 640 * (seed + 2)) & 0xff : 128);
        return f;
    }

    /** Taps the shoot button, and the camera delivers the frame. */
    private void shoot(Activity a, int button, byte[] frame) throws Exception {
        // A short run first so the screen's preview is up before the tap.
        host.run(300);
        a.findViewById(button).performClick();
        feed(a, frame);
        host.run(500);
    }

    private void feed(Activity a, byte[] frame) {
        // Reaches the Camera object held by the preview view through reflection and pushes the
        // frame through its preview callback, as the hardware would.
        shadowOf((Camera) ReflectionHelpers.getField(a.findViewById(R.id.preview_camera), "camera")).invokePreviewCallback(frame);
    }

    @SuppressWarnings("unchecked")
    private <T> T fetch(Consumer<RemoteApiClient.ResponseHandler<T>> call) throws Exception {
        // One slot holding either the result or an AssertionError built from the failure message.
        Object[] got = new Object[1];
        call.accept(new RemoteApiClient.ResponseHandler<T>() {
            @Override
            public void onSuccess(T t) {
                got[0] = t;
            }

            @Override
            public void onFailure(String message) {
                got[0] = new AssertionError(message);
            }
        });
        // Polls up to ten seconds; if no callback came, null is returned.
        for (int i = 0; i < 100 && got[0] == null; i++) host.run(100);
        // A failure reported on the callback is rethrown on the test thread.
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return (T) got[0];
    }
}

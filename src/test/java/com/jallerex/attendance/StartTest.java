/*
 * Launches the app as a new install through the Host. It checks that the splash shows its start
 * image and that, once the open call is answered, the app hands on to LoginActivity. It then
 * prints the login screen's class and texts and draws its decor view into a PNG under target.
 * Native graphics mode is used so the drawing and the PNG compression work on real pixels.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallerex.attendance.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start from its manifest, on a new install: the launcher's splash asks for storage,
 * sends the open call and hands on to the login screen. Prints the screen and writes its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = Host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void newInstallStartsOnTheLoginScreen() throws Exception {
        Activity splash = host.launch();
        assertNotNull("the splash shows the start image, not the welcome guide", splash.findViewById(R.id.bg_welcome_image));
        Activity screen = host.until(LoginActivity.class);
        // The open call is checked through the application setting stored under IndexActivity's
        // key, which reads false when it was never written.
        assertTrue("open call answered", RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppContext.class.getName(), 0) != null
                && ((AppContext) screen.getApplication()).getBooleanApplicationSetting(
                        com.jallerex.attendance.activity.IndexActivity.HAS_SEND_FIRST_REQUEST_KEY, false));
        System.out.println("On screen: " + screen.getClass().getName());
        System.out.println("Texts: " + Host.texts(screen));
        View root = screen.getWindow().getDecorView();
        // The decor view may not be laid out yet, so each side is at least 1 pixel;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}

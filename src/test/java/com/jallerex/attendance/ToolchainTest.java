package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.jallerex.attendance.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolchainTest {

    @Test
    public void toastShowsTextFromTheAppsResources() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ToastUtils.showShortToast(app.getString(R.string.app_name));
        assertEquals("Attendance", ShadowToast.getTextOfLatestToast());
    }
}

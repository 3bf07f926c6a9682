/*
 * Covers four screens reached from the logged-in app: sharing an invitation, the image gallery
 * opened from a web page, the debug menu and the developer host settings. Each test gets a fresh
 * Host, started before it and stopped after it. It then logs in or opens a web page and taps rows
 * through click(), which polls a list until a row with the wanted text appears. Dialog results are
 * read from the latest dialog Robolectric recorded, so every check must follow the action that
 * opened that dialog.
 */
package com.jallerex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallerex.attendance.activity.application.ApplicationActivity;
import com.jallerex.attendance.activity.debug.DebugActivity;
import com.jallerex.attendance.activity.debug.DeveloperSettingActivity;
import com.jallerex.attendance.activity.image.ImageGalleryActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.share.ShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 23: sharing an invitation to WeChat or QQ, the image gallery, the debug menu and developer settings. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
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
    public void shareInvitation() throws Exception {
        host.login("13800000001", "admin123");
        MainActivity main = host.until(MainActivity.class);
        // Clicks the fourth child of the last child of the content root, which the next line
        // expects to open ApplicationActivity.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(3).performClick();
        click(host.until(ApplicationActivity.class).findViewById(R.id.grid_container), "Invite colleagues");
        ShareActivity share = host.until(ShareActivity.class);
        click(share.findViewById(R.id.share_type_list), "WeChat");
        // The first share choice is expected to toast the not-installed text. The second, after a
        // pause, is expected to show an alert with the share error.
        assertEquals(main.getString(R.string.weixin_not_install), ShadowToast.getTextOfLatestToast());
        click(share.findViewById(R.id.share_type_list), "QQ");
        host.run(300);
        assertEquals(main.getString(R.string.error_qq_share), message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void imageGallery() throws Exception {
        Activity page = WebBridgeJobsTest.page(host);
        // Asks for index 5 in a list of three images. The asserts expect the gallery to settle on
        // the last page, item 2, with three dots and the third one activated.
        WebBridgeJobsTest.send(page, "browseImage", "{'image':['/upload/1','/upload/2','/upload/3'],'index':5}");
        Activity gallery = host.until(ImageGalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        ViewGroup dots = gallery.findViewById(R.id.progress_dot);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(2).isActivated());
        // Paging back to the first image must move the activated state from the third dot to the
        // first.
        pager.setCurrentItem(0);
        host.run(300);
        assertTrue(dots.getChildAt(0).isActivated() && !dots.getChildAt(2).isActivated());
    }

    @Test
    public void debugMenuAndDeveloperSettings() throws Exception {
        // Logs in with the third set of seeded credentials. After the main screen settles, tapping
        // its title is expected to open DebugActivity.
        host.login("13800000003", "carol123");
        MainActivity main = host.until(MainActivity.class);
        host.run(1000);
        main.findViewById(R.id.title).performClick();
        DebugActivity debug = host.until(DebugActivity.class);
        // Rows are found by the text the list shows. The dialog that follows must carry the
        // version name and code.
        click(debug.findViewById(R.id.debug_list), "App版本信息");
        AlertDialog version = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.7.53 (104)", message(version));
        version.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(debug.findViewById(R.id.debug_list), "开发设置");
        DeveloperSettingActivity dev = host.until(DeveloperSettingActivity.class);
        host.run(1000);
        AdapterView<?> hosts = dev.findViewById(R.id.host_list);
        // The long-click listener is called directly for the first host row, which opens an input
        // dialog. The first child of that dialog's custom container is the text field.
        hosts.getOnItemLongClickListener().onItemLongClick(hosts, hosts.getAdapter().getView(0, null, hosts), 0, 0);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText site = (EditText) ((ViewGroup) input.findViewById(R.id.custom)).getChildAt(0);
        site.setText("http://localhost:" + Host.PORT);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertTrue(Host.texts(dev).contains("http://localhost:" + Host.PORT));
        // Choosing the first entry in the group dialog for "local" switches the list, after which
        // the newly entered address is no longer shown.
        click(dev.findViewById(R.id.host_group_list), "local");
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        groups.getListView().performItemClick(null, 0, 0);
        host.run(300);
        assertTrue(!Host.texts(dev).contains("http://localhost:" + Host.PORT));
    }

    /** Taps the row that shows the text, once the list has it. */
    private void click(View list, String text) throws Exception {
        // Polls up to 50 times, running the looper for 100 ms between tries, so rows that load
        // late still count; the adapter may be null early on. A row matches when any text inside
        // it contains the given text, and the click is followed by 300 ms of running.
        AdapterView<?> l = (AdapterView<?>) list;
        for (int t = 0; t < 50; t++) {
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                View row = l.getAdapter().getView(i, null, (ViewGroup) l);
                if (text(row).contains(text)) {
                    l.performItemClick(row, i, i);
                    host.run(300);
                    return;
                }
            }
            host.run(100);
        }
        throw new AssertionError("no row " + text);
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        // Walks the view tree depth first and ends every TextView's text with a space, so a row
        // with an icon and two labels yields "a b ". Views that are neither TextViews nor groups
        // add nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i))).append(' ');
        return s.toString();
    }
}

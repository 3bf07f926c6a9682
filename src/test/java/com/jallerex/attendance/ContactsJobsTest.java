/*
 * Drives the contacts screens of the attendance app under Robolectric against the local Host
 * server: browsing the directory level by level, favourites, employee search and details, the
 * people and department chooser that a web page opens, and inviting a new employee. Each test logs
 * in, reaches a screen through the main screen's bottom tabs or an intent, and acts on lists
 * through helpers that render rows from their adapters and click the one showing a text. text
 * flattens a view's visible texts, adapter rows included, and both click and rclick match on it.
 * Results are checked on screen, through toasts and through the intents the app starts.
 */
package com.jallerex.attendance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallerex.attendance.activity.contacts.*;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.bean.contracts.Department;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 and 15: the directory, employee details and search, the people chooser, inviting an employee. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    /**
     * A fresh Host per test, started in setUp and stopped in tearDown, so server data never
     * carries from one test to the next.
     */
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
    public void directoryByLevelFavouritesAndSearch() throws Exception {
        // Tab 2 of the main screen opens the contacts entrance; the company row there opens the
        // company's top level.
        Activity entrance = tab(host.login("13800000001", "admin123"), 2, ContactsActivity.class);
        click(entrance.findViewById(R.id.company_organization_list), "Jallerex");
        // Each level opens a new screen, so next waits for the top screen to change.
        Activity company = next(entrance);
        assertTrue(Host.texts(company).containsAll(java.util.Arrays.asList("Sales", "Engineering", "Alice Admin")));
        click(company.findViewById(R.id.company_organization_list), "Engineering");
        Activity engineering = next(company);
        assertTrue(Host.texts(engineering).containsAll(java.util.Arrays.asList("Mobile", "Carol Dev")));
        click(engineering.findViewById(R.id.favorite_employee_list), "Carol");
        Activity carol = host.until(EmployeeDetailActivity.class);
        // The detail screen loads from the server, so it gets time before the favourite button is
        // pressed.
        host.run(1000);
        carol.findViewById(R.id.favorite_btn).performClick();
        host.run(1000);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // Finishes the detail screen directly, leaving the Engineering level on top for its
        // crumbs.
        carol.finish();
        // The root crumb closes every level above the entrance, which reloads its favourites.
        ((ViewGroup) engineering.findViewById(R.id.layout_crumbs)).getChildAt(0).performClick();
        host.run(1500);
        assertSame(entrance, host.top());
        // The favourites list on the entrance, reloaded by the return to it.
        ListView favourites = entrance.findViewById(R.id.favorite_employee_list);
        assertTrue(text(favourites).contains("Carol Dev"));
        // A long press drops the favourite on the server; the list comes back without it.
        View row = favourites.getAdapter().getView(0, null, favourites);
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, row, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.run(1500);
        assertFalse(text(favourites).contains("Carol"));

        entrance.findViewById(R.id.search_bar).performClick();
        Activity search = host.until(EmployeeSearchActivity.class);
        EditText key = search.findViewById(R.id.edt_key);
        // A name with no match must show the empty-result text.
        key.setText("Zed");
        host.run(1000);
        assertTrue(Host.texts(search).contains("No results found"));
        search.findViewById(R.id.iv_close).performClick();
        // The close icon empties the search key.
        assertEquals("", key.getText().toString());
        key.setText("Dave");
        host.run(1000);
        click(search.findViewById(R.id.employee_list), "Dave Mobile");
        Activity dave = host.until(EmployeeDetailActivity.class);
        host.run(1000);
        assertTrue(Host.texts(dave).containsAll(java.util.Arrays.asList("Dave Mobile", "13800000004")));
        dave.finish();
        host.run(300);
        // Cancel closes the search screen at once; the short run afterwards lets the finish
        // settle.
        search.findViewById(R.id.cancel_btn).performClick();
        assertTrue(search.isFinishing());
        host.run(200);
    }

    @Test
    public void employeeDetailCallMailSaveAndInvite() throws Exception {
        Activity entrance = tab(host.login("13800000001", "admin123"), 2, ContactsActivity.class);
        entrance.findViewById(R.id.search_bar).performClick();
        Activity search = host.until(EmployeeSearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_key)).setText("Carol");
        host.run(1000);
        click(search.findViewById(R.id.employee_list), "Carol Dev");
        Activity carol = host.until(EmployeeDetailActivity.class);
        host.run(1000);
        // Registers handlers for the call and mail intents before any tap, so the app finds an app
        // to start.
        phoneHas(Intent.ACTION_CALL, "tel:13800000003");
        phoneHas(Intent.ACTION_SENDTO, "mailto:carol@example.com");
        // CALL_PHONE is granted before the call is tried, so the call goes ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView rows = carol.findViewById(R.id.employee_row_list);

        click(rows, "13800000003");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The started activity wraps the real call intent in EXTRA_INTENT, so the action and
        // number are read from that inner intent.
        Intent call = shadowOf(carol).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        click(rows, "13800000003");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent save = shadowOf(carol).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, save.getAction());
        assertEquals("Carol Dev", save.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("carol@example.com", save.getStringExtra(ContactsContract.Intents.Insert.EMAIL));

        // Tapping the email row starts a mail intent, also wrapped in EXTRA_INTENT.
        click(rows, "carol@example.com");
        Intent mail = shadowOf(carol).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:carol@example.com", mail.getDataString());

        // The remind button sends a reminder through the server and reports it in a toast.
        carol.findViewById(R.id.remind_btn).performClick();
        host.run(1000);
        assertEquals("Reminder sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosePeopleAndDepartmentsForAPage() throws Exception {
        // Tab 0 is the web page screen; the chooser is opened by a bridge call from that page.
        Activity page = tab(host.login("13800000001", "admin123"), 0, WebViewActivity.class);
        // Sends the "chooser" action with a title and a mode; the returned callback id is later
        // used to read the answer.
        String cb = host.send(page, "chooser", "{'title':'Notify','mode':'all'}");
        Activity chooser = host.until(ChooseContactsActivity.class);
        host.run(1500);
        assertTrue(Host.texts(chooser).containsAll(java.util.Arrays.asList("Notify", "Sales", "Engineering", "Alice Admin")));
        // The arrow opens the sub-department in the same screen; its levels come from the server.
        rclick(chooser.findViewById(R.id.department_list), "Engineering", R.id.choose_child_dep);
        host.run(1500);
        assertSame(chooser, host.top());
        assertTrue(Host.texts(chooser).containsAll(java.util.Arrays.asList("Mobile", "Carol Dev")));
        // Id 0 clicks the whole item, which selects the department or the employee.
        rclick(chooser.findViewById(R.id.department_list), "Mobile", 0);
        rclick(chooser.findViewById(R.id.contacts_list), "Carol", 0);
        host.run(300);
        chooser.findViewById(R.id.ok_btn).performClick();
        // Reads what the chooser sent back to the page under the callback id.
        String chosen = host.answer(page, cb);
        // Chosen employees come back with ids starting "emp_" and departments with ids starting
        // "dep_", each with its shown name as title.
        assertTrue(chosen, chosen.contains("\"emps\":[{\"id\":\"emp_") && chosen.contains("\"title\":\"Carol Dev\""));
        assertTrue(chosen, chosen.contains("\"deps\":[{\"id\":\"dep_") && chosen.contains("\"title\":\"Mobile\""));
    }

    @Test
    public void inviteAnEmployee() throws Exception {
        host.login("13800000001", "admin123");
        // Sales with id 2 is passed as the starting department, so the form shows it before any
        // choice.
        Department sales = new Department();
        sales.setDid(2);
        sales.setName("Sales");
        Activity add = host.open(new Intent(RuntimeEnvironment.getApplication(), AddEmployeeActivity.class).putExtra("department", sales));
        assertTrue(Host.texts(add).contains("Sales"));
        EditText name = add.findViewById(R.id.name), phone = add.findViewById(R.id.phone);
        phone.setText("13800000009");
        // Saving without a name is refused, and the toast repeats the name field's hint.
        add.findViewById(R.id.continue_save_btn).performClick();
        assertEquals(name.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // The picker goes down a level; the close button clears a choice, OK hands one back.
        add.findViewById(R.id.department_input_container).performClick();
        Activity picker = host.until(DepartmentChooseActivity.class);
        host.run(1500);
        // Goes down into Engineering to reach Mobile, as in the chooser test.
        rclick(picker.findViewById(R.id.department_list), "Engineering", R.id.choose_child_dep);
        host.run(1500);
        rclick(picker.findViewById(R.id.department_list), "Mobile", 0);
        assertEquals("Mobile", ((TextView) picker.findViewById(R.id.selected_dep_name)).getText().toString());
        // Closing clears the choice, so OK is disabled until a department is picked again.
        picker.findViewById(R.id.close_btn).performClick();
        assertFalse(picker.findViewById(R.id.ok_btn).isEnabled());
        rclick(picker.findViewById(R.id.department_list), "Mobile", 0);
        picker.findViewById(R.id.ok_btn).performClick();
        host.run(500);
        // OK returns to the same form with Mobile as its department.
        assertSame(add, host.top());
        assertTrue(Host.texts(add).contains("Mobile"));
        name.setText("Erin Moss");
        // This save button keeps the form open and clears the name for the next entry once the
        // invitation is sent.
        add.findViewById(R.id.continue_save_btn).performClick();
        host.run(1000);
        assertEquals("An invitation was sent to 13800000009", ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
        name.setText("Bob again");
        phone.setText("13800000002");
        // The header button tries to save a phone that already belongs to a member; the refusal
        // leaves the form open.
        add.findViewById(R.id.right_text_btn).performClick();
        host.run(1000);
        assertEquals("Bob again is already a member", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.finish();
        // After the form closes, the new employee is searched from the contacts tab to prove the
        // invite was stored with phone and department.
        Activity entrance = tab(host.until(MainActivity.class), 2, ContactsActivity.class);
        entrance.findViewById(R.id.search_bar).performClick();
        Activity search = host.until(EmployeeSearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_key)).setText("Erin");
        host.run(1000);
        click(search.findViewById(R.id.employee_list), "Erin Moss");
        Activity erin = host.until(EmployeeDetailActivity.class);
        host.run(1000);
        assertTrue(Host.texts(erin).containsAll(java.util.Arrays.asList("Erin Moss", "13800000009", "Mobile")));
    }

    /** Taps the main screen's bottom tab at the index and waits for the screen it opens. */
    static <T extends Activity> T tab(Activity main, int index, Class<T> screen, Host host) throws Exception {
        // The content frame's first child is the main layout; its last child is taken as the
        // bottom tab bar, and the tab at the index is clicked.
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(index).performClick();
        T a = host.until(screen);
        // Gives the opened screen 1.5 seconds to load its data.
        host.run(1500);
        return a;
    }

    private <T extends Activity> T tab(Activity main, int index, Class<T> screen) throws Exception {
        return tab(main, index, screen, host);
    }

    private Activity next(Activity from) throws Exception {
        // Waits up to 50 steps of 100 ms for another screen to come on top, then one more second
        // for it to load.
        for (int i = 0; i < 50 && host.top() == from; i++) host.run(100);
        host.run(1000);
        return host.top();
    }

    /** The phone has an app that handles the intent (a dialer, a mail app). */
    private static void phoneHas(String action, String uri) {
        // A made-up handler is enough, because the app only has to find that something resolves
        // the intent.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "phone.app";
        app.activityInfo.name = "phone.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action, Uri.parse(uri)), app);
    }

    /** Taps the first list row (or grid cell, also inside a row) that shows the text. */
    static void click(View list, String text) {
        // Fails when no row shows the text, or when no matching row has a click listener.
        assertTrue("no row " + text, find((AdapterView<?>) list, text));
    }

    private static boolean find(AdapterView<?> l, String text) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Renders each row fresh from the adapter instead of using on-screen children, so rows
            // that are not laid out are found too.
            View row = l.getAdapter().getView(i, null, l);
            AdapterView<?> in = inner(row);
            // A row holding a nested AdapterView, such as a grid, is searched inside rather than
            // clicked; otherwise a substring match is clicked, and performItemClick returns false
            // when the list has no listener, so the search goes on.
            if (in != null ? in.getAdapter() != null && find(in, text)
                    : text(row).contains(text) && l.performItemClick(row, i, l.getAdapter().getItemId(i))) return true;
        }
        return false;
    }

    private static AdapterView<?> inner(View v) {
        // The view itself counts, then children depth first; the first AdapterView found wins.
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (inner(((ViewGroup) v).getChildAt(i)) != null) return inner(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** Taps the recycler item that shows the text, or its child view with the id. */
    static void rclick(View list, String text, int id) {
        RecyclerView r = (RecyclerView) list;
        RecyclerView.Adapter a = r.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Creates and binds a fresh holder for each position, so the click listeners set
            // during binding exist even for items not on screen.
            RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (text(h.itemView).contains(text)) {
                (id == 0 ? h.itemView : h.itemView.findViewById(id)).performClick();
                return;
            }
        }
        fail("no item " + text);
    }

    /** The texts a view shows, its list rows included. */
    static String text(View v) {
        // Each TextView adds its text and a space, so texts from separate views do not run
        // together.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        // For an AdapterView, rows rendered from its adapter replace its laid-out children, so
        // items not on screen are included.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
            for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) b.append(text(((AdapterView<?>) v).getAdapter().getView(i, null, (ViewGroup) v)));
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}

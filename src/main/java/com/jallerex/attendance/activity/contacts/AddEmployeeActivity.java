/*
 * Screen for inviting an employee: the user enters a name and phone, can fill them from a device
 * contact, picks a department, and saves through RemoteApiClient.addEmployee. Intent extras seed
 * the form. The department chooser (request 400) and the contact picker (request 403) return
 * through onActivityResult, which updates departmentId and the inputs. Both save buttons share
 * saveEmployee, where the isSending flag allows one request at a time. The server reply can show a
 * toast or a confirm dialog whose buttons either post to a URL or open a web view.
 */
package com.jallerex.attendance.activity.contacts;

import android.content.ContentResolver;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.common.ActionButton;
import com.jallerex.attendance.bean.contracts.AddEmployeeResult;
import com.jallerex.attendance.bean.contracts.Department;
import com.jallerex.attendance.cons.ActionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddEmployeeActivity extends BaseActivity {
    EditText nameInput;
    EditText phoneInput;
    ImageView pickContactBtn;
    Button continueSaveBtn;

    TextView chooseDepartmentInput;
    View departmentInputContainer;

    /**
     * Selected department id. It starts at 1, which init looks up when no department extra is
     * given, and saveEmployee rejects any value below 1.
     */
    private int departmentId = 1;
    /**
     * Set just before an addEmployee request and cleared in both callbacks, so repeated taps on
     * save or continue send only one request.
     */
    private boolean isSending = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The header save button goes through onHeaderRightBtnClick and closes the screen after a
        // successful save.
        showRightTextBtn(R.string.app_com_save);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");

        // Prefills from the name and phone extras; when an extra is absent, null is passed on.
        setText(nameInput, name);
        setText(phoneInput, phone);

        // A passed Department wins and sets departmentId; otherwise the default id 1 is looked up
        // so the label still shows a department name.
        Department department = (Department) intent.getSerializableExtra("department");
        if (department != null) {
            departmentId = department.getDid();
        } else {
            department = departmentDao.find(departmentId);
        }
        chooseDepartmentInput.setText(department.getName());

        departmentInputContainer.setOnClickListener(this);
        pickContactBtn.setOnClickListener(this);
        continueSaveBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_employee;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_personal_InviteEmployee;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.department_input_container:
                // Passes the current id to the chooser; the picked department comes back under
                // request code 400.
                Intent intent = new Intent(this, DepartmentChooseActivity.class);
                intent.putExtra("did", departmentId);
                startActivityForResult(intent, 400);
                break;

            case R.id.pick_contact_btn:
                // Wraps the contact pick in a chooser; the picked contact comes back under request
                // code 403.
                intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType("vnd.android.cursor.dir/contact");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.app_com_personnelSelector_choose)), 403);
                break;

            case R.id.continue_save_btn:
                // The in-form button saves with isContinue true, which clears the inputs on
                // success instead of closing.
                saveEmployee(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 400:
                if (resultCode == RESULT_OK) {
                    // The chooser returns its pick in the result extra; a null pick keeps the
                    // previous department and label.
                    Department department = (Department) data.getSerializableExtra("result");
                    if (department != null) {
                        departmentId = department.getDid();
                        chooseDepartmentInput.setText(department.getName());
                    }
                }
                break;

            case 403:
                if (resultCode == RESULT_OK) {
                    ContentResolver cr = getContentResolver();
                    Uri contactData = data.getData();
                    List<String> phoneNumberList = new ArrayList<>();
                    Cursor cursor = null;
                    Cursor phone = null;
                    String name = null;
                    try {
                        // Calling loadInBackground directly runs the query on the current thread
                        // and returns the picked contact's row.
                        cursor = new CursorLoader(this, contactData, null, null, null, null).loadInBackground();
                        if (cursor != null) {
                            // Only the first row is read, since the picked URI points at a single
                            // contact.
                            cursor.moveToFirst();
                            try {
                                // A failed name lookup is swallowed so the phone lookup below
                                // still runs.
                                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            } catch (Exception ignored) {
                            }

                            try {
                                // Numbers live in the phone data table keyed by contact id, so a
                                // second query collects every number of this contact.
                                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                                phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                                while (phone != null && phone.moveToNext()) {
                                    String tempPhoneNumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // Strips dashes and spaces, so "555-123 4567" becomes
                                    // "5551234567".
                                    phoneNumberList.add(StringUtils.remove(StringUtils.remove(tempPhoneNumber, '-'), ' '));
                                }
                            } catch (Exception ignored) {
                            }

                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Both cursors are closed even when one of the lookups above threw.
                        if (phone != null) try { phone.close(); } catch (Exception ignored) {}
                        if (cursor != null) try { cursor.close(); } catch (Exception ignored) {}
                    }

                    // A blank or missing name keeps whatever the user already typed.
                    if (StringUtils.isNotBlank(name)) {
                        nameInput.setText(name);
                    }

                    int size = phoneNumberList.size();
                    // One number fills the field directly. Several open a non-cancelable list
                    // titled with the contact name. With none, the field is left as it is.
                    if (size == 1) {
                        String phoneNum = phoneNumberList.get(0);
                        phoneInput.setText(phoneNum);
                    } else if (size > 1) {
                        final CharSequence[] items = phoneNumberList.toArray(new CharSequence[phoneNumberList.size()]);
                        new AlertDialog.Builder(this).setTitle(name).setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                phoneInput.setText(items[which]);
                            }
                        }).show().setCancelable(false);
                    }

                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onHeaderRightBtnClick(View view) {
        saveEmployee(false);
    }

    private void saveEmployee(final boolean isContinue) {
        // Ignores taps while a request is pending.
        if (isSending) {
            return;
        }

        final String name = getTrimText(nameInput);
        final String phone = getTrimText(phoneInput);

        // Each empty field shows its own hint as the toast, so the message names the missing
        // input. Validation stops at the first gap.
        if (TextUtils.isEmpty(name)) {
            showToast(nameInput.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast(phoneInput.getHint().toString());
            return;
        }

        if (departmentId < 1) {
            showToast(chooseDepartmentInput.getHint().toString());
            return;
        }

        isSending = true;
        RemoteApiClient.addEmployee(phone, name, departmentId, new RemoteApiClient.ResponseHandler<AddEmployeeResult>() {
            @Override
            public void onSuccess(AddEmployeeResult addEmployeeResult) {
                isSending = false;
                String confirmAction = addEmployeeResult.getActionType();
                String confirmMsg = addEmployeeResult.getMessage();

                // actionType picks the feedback: confirm opens a dialog, toast shows the message
                // when it is not blank, and any other value shows nothing.
                switch (confirmAction) {
                    case "confirm":
                        showConfirm(addEmployeeResult.getTitle(), confirmMsg, addEmployeeResult.getActions());
                        break;

                    case "toast":
                        if (StringUtils.isNotBlank(confirmMsg)) showToast(confirmMsg);
                        break;
                }


                // The feedback above is shown whether or not the call succeeded. Only a success
                // result clears the form or finishes the screen, and then refreshes contacts
                // through syncContractsData.
                if (addEmployeeResult.getSuccess() == Boolean.TRUE) {
                    if (isContinue) {
                        nameInput.setText("");
                        phoneInput.setText("");
                    } else {
                        finish();
                    }
                    syncContractsData();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isSending = false;
                showToast(errorMsg);
            }
        });
    }

    private void showConfirm(String title, String msg, final List<ActionButton> actions) {
        // Shows nothing unless a title, a message and at least one action are present.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(msg) || actions == null || actions.isEmpty()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg);

        // The first action becomes the negative button and the second the positive one; any
        // further actions are not shown.
        if (actions.size() >= 1) {
            setButton(builder, actions.get(0));
        }

        if (actions.size() >= 2) {
            setPositiveButton(builder, actions.get(1));
        }

        builder.show();

    }

    /**
     * Puts the action on the dialog's negative button; a click dismisses the dialog, then runs the
     * action.
     */
    private void setButton(AlertDialog.Builder builder, final ActionButton actionButton) {
        if (actionButton == null) return;

        String title = actionButton.getTitle();

        builder.setNegativeButton(title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doExecAction(actionButton);
            }
        });

    }

    /**
     * Same as setButton but for the positive button.
     */
    private void setPositiveButton(AlertDialog.Builder builder, final ActionButton actionButton) {
        if (actionButton == null) return;

        builder.setPositiveButton(actionButton.getTitle(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doExecAction(actionButton);
            }
        });
    }

    /**
     * Runs a server-defined button action. SERVER posts to the url and toasts a non-blank reply or
     * the error text. WEB_VIEW opens the url titled with the button title. A null button or blank
     * action does nothing.
     */
    private void doExecAction(ActionButton actionButton) {
        if (actionButton == null) return;
        String action = actionButton.getAction();

        if (StringUtils.isBlank(action)) return;

        ActionTypeEnum ate = ActionTypeEnum.getEnum(action);

        String url = actionButton.getUrl();
        switch (ate) {
            case SERVER:
                RemoteApiClient.stringPost(url, new RemoteApiClient.ResponseHandler<String>() {
                    @Override
                    public void onSuccess(String cr) throws Exception {
                        if (StringUtils.isNotBlank(cr)) {
                            showToast(cr);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showToast(errorMsg);
                    }
                });
                break;
            case WEB_VIEW:
                toWebView(url, actionButton.getTitle());
                break;
        }
    }

}

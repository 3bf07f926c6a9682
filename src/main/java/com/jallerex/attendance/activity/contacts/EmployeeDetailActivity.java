/*
 * Shows one employee's detail screen: a header with photo, name and favorite icon, a list of field
 * rows, and an optional footer with client info. Each onResume reloads the detail through
 * ContactManager, using the urlParams extra of the launching intent. The success callback fills
 * the views and stores the result in employeeDetail, which the favorite, contact-saving and
 * row-click handlers later read. Button and photo clicks go through onClick. Row taps go through
 * onItemClick, where email rows open mail and phone rows offer calling or saving to the device
 * contacts.
 */
package com.jallerex.attendance.activity.contacts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.EmployeeRowAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeDetail;
import com.jallerex.attendance.bean.contracts.EmployeeRow;
import com.jallerex.attendance.cons.EmployeeFieldTypeEnum;
import com.jallerex.attendance.manager.ContactManager;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 联系人详情界面
 */
public class EmployeeDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.profile_image)
    CircleImageView profileImageView;

    @BindView(R.id.name_text)
    TextView nameTextView;

    @BindView(R.id.position_text)
    TextView positionTextView;

    @BindView(R.id.join_status)
    TextView joinStatusTextView;

    @BindView(R.id.favorite_btn)
    ImageView favoriteBtn;

    @BindView(R.id.employee_row_list)
    ListView employeeRowListView;

    @BindView(R.id.remind_btn)
    Button remindBtn;

    private EmployeeRowAdapter employeeRowAdapter;

    private ContactManager contactManager;

    /**
     * Employee id parsed from the intent in requestData; the invite and favorite requests send it.
     */
    private Integer eid;

    /**
     * Last loaded detail; null until the first successful request, and read by the favorite toggle
     * and saveToContacts.
     */
    private EmployeeDetail employeeDetail;

    /**
     * Footer holding client info; it is inflated at most once, then added or removed as the loaded
     * detail changes.
     */
    private View footerView;

    private TextView clientInfoTextView;

    private LayoutInflater layoutInflater;

    /**
     * Photo URL from the last loaded detail; showProfileImage does nothing while it is blank.
     */
    private String profileImageUrl = null;

    private View showProfileDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        layoutInflater = LayoutInflater.from(this);
        // The header is added before the adapter is set, so item positions in the list are offset
        // by one for it.
        View headerView = layoutInflater.inflate(R.layout.list_header_employee, null);
        employeeRowListView.addHeaderView(headerView);

        // The adapter starts with no rows; requestData fills it through reset.
        employeeRowAdapter = new EmployeeRowAdapter(this, null);
        employeeRowListView.setAdapter(employeeRowAdapter);
        employeeRowListView.setOnItemClickListener(this);

        favoriteBtn.setOnClickListener(this);
        remindBtn.setOnClickListener(this);
        profileImageView.setOnClickListener(this);

        contactManager = ContactManager.getInstance(getAppContext());
        // The progress dialog shown here is hidden by either callback in requestData.
        showProgressDialog(getResources().getString(R.string.app_com_home_syncData));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the detail when the user comes back, for example
        // from the dialer or the contacts editor.
        requestData();
    }

    private void requestData() {
        // Nothing is requested when the intent lacks request params.
        if (contactManager.hasIntentRequestParams(getIntent())) {
            // The urlParams extra is a serialized map whose eid value is turned to text and
            // parsed, so a stored 42 or "42" both yield 42.
            eid = Integer.parseInt(((HashMap) getIntent().getSerializableExtra("urlParams")).get("eid").toString());
            RemoteApiClient.ResponseHandler<EmployeeDetail> responseHandler = new RemoteApiClient.ResponseHandler<EmployeeDetail>() {
                @Override
                public void onSuccess(EmployeeDetail detail) {
                    // Responses that arrive after the activity is destroyed are dropped, so no
                    // released views are touched.
                    if (isDestory) {
                        return;
                    }
                    employeeDetail = detail;
                    favoriteBtn.setVisibility(View.VISIBLE);
                    profileImageUrl = employeeDetail.getProfile();
                    if (StringUtils.isNotBlank(employeeDetail.getClientInfo())) {
                        // The footer is created only for the first detail that has client info and
                        // is reused on later reloads; clientInfoTextView is set along with it.
                        if (footerView == null && employeeRowListView != null) {
                            footerView = layoutInflater.inflate(R.layout.list_item_employee_row_footer, null);
                            employeeRowListView.addFooterView(footerView);
                            employeeRowListView.setFooterDividersEnabled(true);
                            clientInfoTextView = (TextView) footerView.findViewById(R.id.desc_text);
                        }
                        clientInfoTextView.setText(employeeDetail.getClientInfo());
                    } else if (employeeRowListView.getFooterViewsCount() > 0) {
                        employeeRowListView.removeFooterView(footerView);
                    }

                    // Replaces the adapter's rows rather than appending to them, since each resume
                    // reloads the whole detail.
                    employeeRowAdapter.reset(detail.getRows());
                    nameTextView.setText(employeeDetail.getName());

                    ImageUtils.loadImage(EmployeeDetailActivity.this, profileImageView, employeeDetail.getProfile(), R.drawable.ic_no_employee);
                    // The icon follows the server's favorite state, overwriting any optimistic
                    // change made by favoriteEmployee.
                    favoriteBtn.setImageResource(employeeDetail.isFavored() ? R.drawable.ic_favorited : R.drawable.ic_unfavorite);

                    hideProgressDialog();
                }

                @Override
                public void onFailure(String errorMessage) {
                    showToast(errorMessage);
                    hideProgressDialog();
                }
            };
            contactManager.requestEmployeeDetail(getIntent(), responseHandler);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.favorite_btn:
                favoriteEmployee();
                break;
            case R.id.remind_btn:
                invitation();
                break;
            case R.id.profile_image:
                showProfileImage();
                break;
        }
    }

    private void showProfileImage() {
        // With no photo URL, tapping the photo does nothing.
        if (!StringUtils.isBlank(profileImageUrl)) {
            // A new dialog view is inflated on each tap, and Picasso loads the photo into it from
            // the same URL.
            showProfileDialog = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_show_profile, null);
            AlertDialog profileDialog = new AlertDialog.Builder(this, R.style.dialog_profile)
                    .setView(showProfileDialog).create();
            CircleImageView imageView = (CircleImageView) showProfileDialog.findViewById(R.id.dialog_imageview);
            Picasso.get().load(profileImageUrl).into(imageView);
            profileDialog.show();
        }
    }

    /**
     * 邀请员工
     */
    private void invitation() {
        // Sends an invite for eid; success and failure each only show a toast.
        RemoteApiClient.invitation(eid, new RemoteApiClient.ResponseHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                showToast(R.string.app_android_remindSuccess);
            }

            @Override
            public void onFailure(String errorMessage) {
                showToast(errorMessage);
            }
        });
    }

    /**
     * 保存至通讯录
     */
    private void saveToContacts(String phoneNumber) {
        // Opens the system insert-or-edit contact screen. It is prefilled with the employee's
        // name, the given phone as a mobile number, the company name when one is set, and the
        // first email row as a work email.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.RawContacts.CONTENT_ITEM_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, employeeDetail.getName())
                .putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

        Company company = AppContext.getInstance().getCompany();
        if (company != null) {
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company.getCompanyName());
        }

        String email = null;
        // Scans rows in order and keeps the first whose field type is the email type; later email
        // rows are ignored.
        for (EmployeeRow row : employeeDetail.getRows()) {
            if (EmployeeFieldTypeEnum.Email.getValue().equals(row.getFieldType())) {
                email = row.getValue();
                break;
            }
        }

        if (StringUtils.isNotBlank(email)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                    .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK);
        }

        // Asks the contacts editor to close after saving, so the user lands back on this screen.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        startActivity(intent);
    }

    /**
     * 收藏/取消收藏员工
     */
    private void favoriteEmployee() {
        // Toggles from the current state: a favored employee is removed, and any other is added.
        final boolean isAdd = !employeeDetail.isFavored();
        // The icon flips at once, before the server answers.
        favoriteBtn.setImageResource(isAdd ? R.drawable.ic_favorited : R.drawable.ic_unfavorite);

        RemoteApiClient.favoritEmployee(eid, isAdd, new RemoteApiClient.ResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                // The stored state changes only on success, so the next tap toggles from the
                // confirmed value.
                employeeDetail.setFavored(isAdd);
                showToast(isAdd ? R.string.app_com_AddressBook_Employee_004 : R.string.app_com_AddressBook_Employee_003);
            }

            @Override
            public void onFailure(String errorMessage) {
                // favoriteBtn is null once the views are unbound, so the revert is skipped if the
                // activity is gone.
                if (favoriteBtn != null) {
                    // Restores the icon of the previous state: when isAdd is true, the unfavorite
                    // icon returns.
                    favoriteBtn.setImageResource(!isAdd ? R.drawable.ic_favorited : R.drawable.ic_unfavorite);
                }
                showToast(errorMessage);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Views with no holder tag are ignored; this code never sets a tag on the header or footer
        // it inflates.
        Object viewHolderObj = view.getTag();
        if (viewHolderObj == null) {
            return;
        }

        AbstractBaseAdapter.ViewHolder<EmployeeRow> viewHolder = (AbstractBaseAdapter.ViewHolder<EmployeeRow>) viewHolderObj;
        EmployeeRow row = viewHolder.getData();
        if (row == null) {
            return;
        }

        // Rows with a blank value have nothing to mail or dial.
        String value = row.getValue();
        if (StringUtils.isBlank(value)) {
            return;
        }

        // Only email and phone rows react; other field types fall through the switch.
        EmployeeFieldTypeEnum typeEnum = EmployeeFieldTypeEnum.getEnum(row.getFieldType());
        switch (typeEnum) {
            case Email:
                // Opens a mailto: link built from the row value, through the base class's
                // three-argument startActivity helper.
                startActivity(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value), getString(R.string.app_android_sendEmail));
                break;

            case Phone:
                // Item 0 places a call and item 1 saves the number to the device contacts; these
                // positions match this array's order.
                String[] items = new String[]{
                        getString(R.string.app_com_AddressBook_Employee_0014),
                        getString(R.string.app_com_AddressBook_Employee_0015)
                };
                new AlertDialog.Builder(this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                switch (position) {
                                    case 0:
                                        try {
                                            // The call starts only once CALL_PHONE is granted. A
                                            // denial does nothing, and an exception while
                                            // requesting shows a failure toast.
                                            XXPermissions.with(EmployeeDetailActivity.this).permission(Manifest.permission.CALL_PHONE).request(new OnPermission() {
                                                @Override
                                                public void hasPermission(List<String> granted, boolean isAll) {
                                                    startActivity(Intent.ACTION_CALL, Uri.parse("tel:" + value), getString(R.string.app_com_AddressBook_Employee_0014));
                                                }

                                                @Override
                                                public void noPermission(List<String> denied, boolean quick) {

                                                }

                                            });
                                        } catch (Exception ex) {
                                            showToast(R.string.app_android_callPhoneFail);
                                        }
                                        break;

                                    case 1:
                                        saveToContacts(value);
                                        break;
                                }

                                // The dialog closes after either choice, while the permission
                                // request may still be pending.
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_detail;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_AddressBook_Employee_001;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.employee_header_status;
    }
}

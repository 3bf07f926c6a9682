/*
 * Shows the employee's personal, company and contact details as three SettingItem lists, and lets
 * the user replace the avatar. Tapping the avatar offers a gallery or camera choice. The chosen
 * image goes to a crop activity that writes into uploadImageFile, and that file is then uploaded
 * through RemoteApiClient. Request codes chain the steps: 600 (gallery) and 601 (camera) both lead
 * to crop request 602, whose result starts the upload. On success the new profile URL is saved to
 * the cached employee info, loaded into the avatar view and announced by a local broadcast.
 */
package com.jallerex.attendance.activity.personal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.SettingAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.common.SettingItem;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.cons.SexTypeEnum;
import com.jallerex.attendance.util.AppIntentUtils;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class PersonalInfoActivity extends BaseActivity {

    /**
     * Name of the cropped avatar file in the app's external pictures directory; the crop writes it
     * and the upload reads it.
     */
    private static final String IMAGE_CACHE_AVATAR = "avatar.jpg";//头像
    /**
     * Name of the camera capture file; getCreamPhotoFile chooses which directory it goes in.
     */
    public static final String IMAGE_CACHE_FILE = "image_cache.jpg";//头像缓存

    ViewGroup profileImageContainerView;

    CircleImageView profileImageView;

    ListView personalInfoListView;

    ListView companyInfoListView;

    ListView personalInfoExtListView;

    TextView clientInfoTextView;

    TextView clientUnbindBtn;

    /**
     * Dialog labels, filled in onResume so they exist before any avatar tap. showImageEditDialog
     * treats position 0 as the gallery choice and any other position as the camera choice, so the
     * string order must match.
     */
    private String[] IMAGE_CHOICE_ITEMS;

    private SettingAdapter personalInfoSettingAdapter;
    private SettingAdapter personalInfoExtSettingAdapter;
    private SettingAdapter companySettingAdapter;

    private SettingItem nameSettingItem;
    private SettingItem sexSettingItem;

    private SettingItem mobileSettingItem;
    private SettingItem emailSettingItem;

    private SettingItem companySettingItem;
    private SettingItem departmentSettingItem;

    /**
     * The crop's output and the upload's input; created in init.
     */
    private File uploadImageFile; //headimg upload

    @Override
    protected void init(Bundle savedInstanceState) {
        profileImageContainerView.setOnClickListener(this);

        clientUnbindBtn.setOnClickListener(this);

        nameSettingItem = new SettingItem(getString(R.string.app_com_fullName));
        sexSettingItem = new SettingItem(getString(R.string.app_com_sex));

        personalInfoSettingAdapter = new SettingAdapter(this, nameSettingItem,
                sexSettingItem);
        personalInfoListView.setAdapter(personalInfoSettingAdapter);

        companySettingItem = new SettingItem(getString(R.string.app_com_company));
        departmentSettingItem = new SettingItem(getString(R.string.app_com_position));

        companySettingAdapter = new SettingAdapter(this, companySettingItem,
                departmentSettingItem);
        companyInfoListView.setAdapter(companySettingAdapter);

        mobileSettingItem = new SettingItem(getString(R.string.app_com_mobilePhone));
        emailSettingItem = new SettingItem(getString(R.string.app_com_emallAddress));

        personalInfoExtSettingAdapter = new SettingAdapter(this, mobileSettingItem, emailSettingItem);
        personalInfoExtListView.setAdapter(personalInfoExtSettingAdapter);

        uploadImageFile = new File(PathUtils.getExternalAppPicturesPath(), IMAGE_CACHE_AVATAR);
        // Creates the parent directory so the crop activity can write the file; the mkdirs result
        // is not checked.
        uploadImageFile.getParentFile().mkdirs();


        // Values are read only here in init, not on resume, so they load once per activity
        // instance.
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        IMAGE_CHOICE_ITEMS = new String[]{getString(R.string.app_com_takephotos002),
                getString(R.string.app_com_takephotos001)};

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.profile_image_container:
                showImageEditDialog();
                break;
            case R.id.client_unbind_btn:
                toWebView("/app/workflow/unbundlePhone.htm", R.string.app_com_unbind);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results skip every step of the avatar flow.
        if(RESULT_OK == resultCode) {

            switch (requestCode) {
                case 600: //选取图片
                    // A gallery pick returns its image URI in the result data.
                    startPhotoZoom(data.getData());
                    break;
                case 601: //拍照
                    // The camera writes to the file whose URI was passed to the capture intent, so
                    // that path is recomputed here. It matches the capture path only while the
                    // storage permission state is unchanged.
                    startPhotoZoom(UriUtils.file2Uri(getCreamPhotoFile()));
                    break;
                case 602: //上传头像
                    // The upload reads uploadImageFile, which the crop step just wrote, and not
                    // the result data.
                    uploadAvatar(data);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {

        // The crop intent is given uploadImageFile as its output target, and its result returns
        // under 602.
        startActivityForResult(AppIntentUtils.getCropIntent(uri, uploadImageFile), 602);

    }

    private void uploadProfileSuccess(String profile){

        // Updating the cached employee record lets other screens, such as PersonalActivity's
        // header, pick up the new avatar when they next read it.
        EmployeeInfo localInfo = getAppContext().getEmployeeInfo();
        localInfo.setProfile(profile);
        getAppContext().saveEmployeeInfo(localInfo);

        // Switches the view out of text-drawable mode before Picasso loads the new URL into it.
        profileImageView.setIsTextDrawable(false).invalidate();
        Picasso.get().load(profile).into(profileImageView);

        // Listeners elsewhere registered for this action can refresh their avatars.
        sendLocalBroadcast(new Intent("com.jallerex.attendance.agents.updateProfile"));
    }

    private void uploadAvatar(Intent data) {
        RemoteApiClient.profileUpload(uploadImageFile, new RemoteApiClient.ResponseHandler<String>() {
            @Override
            public void onSuccess(String profile) {
                // An empty URL from the server leaves the cache and the view unchanged.
                if(!TextUtils.isEmpty(profile)){
                    uploadProfileSuccess(profile);
                }
            }
            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }


    private void showImageEditDialog() {
        new AlertDialog.Builder(this)
                .setItems(IMAGE_CHOICE_ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position 0 picks an image from the media store through a chooser; any
                        // other position goes to the camera.
                        if (which == 0) {
                            // 图片选择
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            Intent wrapperIntent = Intent.createChooser(intent, getString(R.string.app_android_opeationType));
                            startActivityForResult(wrapperIntent, 600);
                        } else {
                            // 调用相机拍照
                            XXPermissions.with(PersonalInfoActivity.this)
                                    .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermission() {

                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {

                                            // The file must exist before its URI is handed to the
                                            // camera app, which then writes into it.
                                            com.blankj.utilcode.util.FileUtils.createOrExistsFile(getCreamPhotoFile());
                                            Uri uri = UriUtils.file2Uri(getCreamPhotoFile());
                                            startActivityForResult(IntentUtils.getCaptureIntent(uri), 601);
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            // On denial, shows a message and opens the app's
                                            // system permission settings.
                                            showLongToast(R.string.app_android_openCreamFail);
                                            XXPermissions.gotoPermissionSettings(PersonalInfoActivity.this);
                                        }
                                    });


                        }
                        // Dismisses right away; the permission callback and activity results
                        // arrive later, independent of the dialog.
                        dialog.dismiss();
                    }
                }).show();

    }

    private File getCreamPhotoFile() {

        // With storage permission the capture goes to the public DCIM directory; otherwise it goes
        // to the app's image cache directory, under the same file name.
        if(XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
            return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), PersonalInfoActivity.IMAGE_CACHE_FILE);
        }else{
            return new File(AppContext.getInstance().getImageCacheDir(), PersonalInfoActivity.IMAGE_CACHE_FILE);
        }
    }

    private void initView() {
        EmployeeInfo employeeInfo = getAppContext().getEmployeeInfo();
        if(employeeInfo != null){
            ImageUtils.loadImage(this,profileImageView,employeeInfo, ImageSizeType.Normal);
            nameSettingItem.setValue(employeeInfo.getName());

            // A sex code with no matching enum falls back to the male label.
            SexTypeEnum value = SexTypeEnum.getEnum(employeeInfo.getSex());
            if(value != null) {
                sexSettingItem.setValue(getString(value.getNameResId()));
            }else{
                sexSettingItem.setValue(getString(R.string.app_com_AddressBook_Employee_male));
            }
            personalInfoSettingAdapter.notifyDataSetChanged();

            String position = employeeInfo.getPosition();
            // A null position becomes an empty string rather than the text "null".
            StringBuilder stringBuilder = new StringBuilder();

            if(position != null){
                stringBuilder.append(position);
            }
            departmentSettingItem.setValue(stringBuilder.toString());

            mobileSettingItem.setValue(employeeInfo.getPhone());
            emailSettingItem.setValue(employeeInfo.getEmail());

            //client info
            String clientInfo = employeeInfo.getClientInfo();
            // Empty client info shows placeholder text and hides the unbind button. Otherwise the
            // formatted holder string is shown and the button is visible.
            clientInfoTextView.setText(clientInfo.isEmpty() ?
                    getString(R.string.app_com_AddressBook_Employee_008) : getString(R.string.app_android_phoneBindHolder, clientInfo));

            if(clientInfo.isEmpty()){
                clientUnbindBtn.setVisibility(View.GONE);
            }else{
                clientUnbindBtn.setVisibility(View.VISIBLE);
            }

            // Mobile and email are refreshed only when employee info exists.
            personalInfoExtSettingAdapter.notifyDataSetChanged();
        }

        Company company = getAppContext().getCompany();
        if(company != null){
            companySettingItem.setValue(company.getCompanyName());
        }

        // Also redraws the department row, which lives in this adapter but was set inside the
        // employee block above.
        companySettingAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_personal_personalInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

}

/*
 * Runs the first step of creating a company: full name, short name, a size category picked from a
 * list the server supplies, and an area and address filled either by a web picker page or by a
 * location callback. init wires the clicks and requests the size list, and the size row is only
 * shown and made clickable once that request succeeds. Picker results (onActivityResult) and the
 * Baidu and AMap callbacks all write the same province, city, district, address and coordinate
 * fields, then call initAdddressInput to refresh the inputs. nextStep checks the form and passes
 * those fields on to SignDeviceSettingActivity.
 */
package com.jallerex.attendance.activity.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.CompanyBaseActivity;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.BaseLocationClientOption;
import com.jallerex.attendance.map.BaseLocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

import org.apache.commons.lang3.StringUtils;

/**
 * <h2>创建公司，填写公司基础信息</h2>
 */
public class CreateCompanyActivity extends CompanyBaseActivity {
    // 公司名称
    @BindView(R.id.company_name)
    EditText companyNameInput;
    // 公司简称
    @BindView(R.id.short_name)
    EditText shortNameInput;
    // 地区
    @BindView(R.id.area)
    EditText areaInput;
    // 详细地址
    @BindView(R.id.address)
    EditText addressInput;
    // 定位图标
    @BindView(R.id.locate)
    ImageView locateBtn;
    // 下一步按钮
    @BindView(R.id.next_btn)
    View nextBtn;

    /**
     * Shared by onActivityResult and both location callbacks. Whichever writes last wins, and
     * nextStep sends whatever values are current.
     */
    private String province;     // 省
    private String city;         // 城市
    private String district;     // 区
    private String address;   // 详细地址
    /**
     * The full address with the leading province, city and district removed. This is the text
     * shown in the detail address input.
     */
    private String simpleAddress;   // 去掉省市区后的地址
    /**
     * Boxed so they stay null until a location arrives.
     */
    private Double latitude;     // 纬度
    private Double longitude;    // 经度

    /**
     * Replaced by the server map in showCreateCompanyScale. scaleKey and scaleValue are filled in
     * the same loop, so index i of both lists belongs to the same map entry.
     */
    private Map<String, String> scaleCompanyData = new HashMap<>();
    private List<String> scaleKey = new ArrayList<>();
    private List<String> scaleValue = new ArrayList<>();

    @BindView(R.id.scale)
    EditText scaleInput;
    @BindView(R.id.switch_scale)
    ImageView switchScale;

    @BindView(R.id.company_scale)
    LinearLayout companyScale;

    /**
     * Dialog labels in scaleValue order. Null until the size list loads.
     */
    private String[] scaleItem;
    /**
     * Key of the confirmed size entry. nextStep will not continue while it is blank.
     */
    private String currentCompanyScale;
    /**
     * Index last tapped in the dialog. The confirm button uses it to pick both the label and the
     * key.
     */
    private int currentScaleIndex = 0;

    private BaseLocationClient mBaseLocationClient = null;
    private BaseLocationListener mBaseLocationListener = null; //回调
    private BaseLocationClientOption mBaseLocationClientOption = null;

    @Override
    public int getProgressStep() {
        return 1;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        locateBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        areaInput.setOnClickListener(this);
        showCreateCompanyScale();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示公司规模信息
     */
    private void showCreateCompanyScale() {
        // Called once from init. On failure the size listeners are never attached and the error
        // text is shown as a toast.
        RemoteApiClient.createCompanyScale(new RemoteApiClient.ResponseHandler<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) throws Exception {
                scaleCompanyData = data;
                // The iteration order of the returned map sets the option order. Both lists are
                // appended together so they stay aligned.
                for (Map.Entry<String, String> entry : scaleCompanyData.entrySet()) {
                    scaleKey.add(entry.getKey());
                    scaleValue.add(entry.getValue());
                }
                scaleItem = scaleValue.toArray(new String[scaleValue.size()]);

                companyScale.setVisibility(View.VISIBLE);
                switchScale.setOnClickListener(CreateCompanyActivity.this);
                scaleInput.setOnClickListener(CreateCompanyActivity.this);

            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the locate icon and the area input open the province/city picker page, whose
            // result comes back under request code 10060.
            case R.id.locate:
            case R.id.area:
                toWebViewForResult("/app/company/selectProvinCities.htm", 10060);
                break;
            case R.id.next_btn:
                nextStep();
                break;
            case R.id.switch_scale:
            case R.id.scale:

                // Item 0 is always shown checked, but currentScaleIndex only changes when an item
                // is tapped. Confirming without a tap uses the index last tapped, which starts at
                // 0.
                new android.support.v7.app.AlertDialog.Builder(this).setTitle("请选择公司规模").setSingleChoiceItems(
                        scaleItem, 0,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                currentScaleIndex = which;
                            }
                        }
                ).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The label goes into the input and the key at the same index becomes
                        // currentCompanyScale. For example, tapping the third option stores 2 and
                        // saves scaleKey.get(2).
                        scaleInput.setText(scaleItem[currentScaleIndex]);
                        currentCompanyScale = scaleKey.get(currentScaleIndex);
                    }

                })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 100:
                // 选择地点页回传，更新页面数据
                if (resultCode == RESULT_OK) {
                    // A full location result replaces every address field and both coordinates.
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    address = data.getStringExtra("address");
                    simpleAddress = data.getStringExtra("simpleAddress");
                    // Missing coordinates default to 0.0.
                    longitude = data.getDoubleExtra("longitude", 0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    initAdddressInput();
                }
                break;
            case 10060:
                if (resultCode == RESULT_OK) {
                    // A picker result changes only province, city and the coordinates. district
                    // and simpleAddress keep their earlier values and still appear in the inputs.
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    longitude = data.getDoubleExtra("longitude", 0);
                    latitude = data.getDoubleExtra("latitude", 0);
                    initAdddressInput();
                }
                break;

        }
        // The base class still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 下一步
     */
    private void nextStep() {
        // Checks run in order and stop at the first blank field, showing a toast. The detail
        // address and district are optional.
        String companyName = getTrimText(companyNameInput);
        if (StringUtils.isBlank(companyName)) {
            showToast("公司全称不能为空");
            return;
        }
        String shortName = getTrimText(shortNameInput);
        if (StringUtils.isBlank(shortName)) {
            showToast("公司简称不能为空");
            return;
        }
        if (StringUtils.isBlank(currentCompanyScale)) {
            showToast("公司规模不能为空");
            return;
        }
        // Read untrimmed, but isBlank still rejects text that is only whitespace.
        String area = areaInput.getText().toString();
        if (StringUtils.isBlank(area)) {
            showToast("地区信息不可为空");
            return;
        }
        // 跳转到设置第二页
        Intent toSecond = new Intent(this, SignDeviceSettingActivity.class);
        toSecond.putExtra("companyName", companyName);
        toSecond.putExtra("shortName", shortName);
        toSecond.putExtra("address", getTrimText(addressInput));
        toSecond.putExtra("province", province);     // 省
        toSecond.putExtra("city", city);             // 城市
        toSecond.putExtra("district", district);     // 区
        // Because latitude and longitude are Double, these calls resolve to the Serializable
        // overload, so coordinates that were never set travel as null.
        toSecond.putExtra("latitude", latitude);     // 纬度
        toSecond.putExtra("longitude", longitude);    // 经度
        toSecond.putExtra("companyScale", currentCompanyScale);
        startActivity(toSecond);
    }

    /**
     * 更新地址数据
     */
    private void initAdddressInput() {
        // Builds the area label from the non-blank parts and skips city when it equals province.
        // For example, P, P, D gives "PD", and P, C, D gives "PCD".
        StringBuilder addressBuilder = new StringBuilder();
        if (StringUtils.isNotBlank(province)) {
            addressBuilder.append(province);
        }
        if (StringUtils.isNotBlank(city) && !StringUtils.equals(province, city)) {
            addressBuilder.append(city);
        }
        if (StringUtils.isNotBlank(district)) {
            addressBuilder.append(district);
        }
        areaInput.setText(addressBuilder.toString());
        // The detail input gets the stripped address, not the full address string.
        addressInput.setText(simpleAddress);
    }

    /**
     * 百度定位回调
     */
    @Override
    protected void baiduLocationChanged(BDLocation location) {
        // Location stops on the first callback, so a single fix fills the form.
        mBaseLocationClient.stopLocation(); //停止定位
        // Only these two location type codes are accepted. Any other result leaves the fields
        // unchanged.
        if (location.getLocType() == 61 || location.getLocType() == 161) {
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddrStr();
            simpleAddress = address;
            // Strips province, then city, then district from the front, each only if the remaining
            // text starts with it. For example, "PCD12 Road" becomes "12 Road".
            simpleAddress = StringUtils.removeStart(simpleAddress, province);
            simpleAddress = StringUtils.removeStart(simpleAddress, city);
            simpleAddress = StringUtils.removeStart(simpleAddress, district);
            initAdddressInput();
        }
    }

    /**
     * 高德定位回调
     */
    @Override
    protected void aMapLocationChanged(AMapLocation location) {
        // Unlike the Baidu callback, this one checks no result code and does not stop location, so
        // every callback overwrites the fields.
        province = location.getProvince();

        city = location.getCity();

        district = location.getDistrict();
        latitude = location.getLatitude(); // 纬度
        longitude = location.getLongitude(); // 经度
        address = location.getAddress();
        simpleAddress = address;
        simpleAddress = StringUtils.removeStart(simpleAddress, province);
        simpleAddress = StringUtils.removeStart(simpleAddress, city);
        simpleAddress = StringUtils.removeStart(simpleAddress, district);
        initAdddressInput();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_company;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.app_com_home_patrol003;
    }
}

/*
 * Edits the company address. The starting values come from a Company passed in the intent, or from
 * an empty one, and the locate button opens a map screen chosen by the app's configured map type.
 * The picked place returns through onActivityResult, overwrites the region, address and
 * coordinates held in company, and refreshes both inputs. The confirm button sends the region and
 * coordinates from company, plus the address text as typed, to editCompanyInfo, then saves the
 * returned info and closes.
 */
package com.jallerex.attendance.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.map.BaiduMapActivity;
import com.jallerex.attendance.activity.map.MapActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.company.CompanyInfo;
import com.jallerex.attendance.map.MapTypeEnum;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改公司地址界面
 * 
 */
public class CompanyAddressSettingActivity extends BaseActivity {

	/** 区域 */
	@BindView(R.id.area)
	EditText areaInput;

	/** 地址 */
	@BindView(R.id.address)
	EditText addressInput;

	/** 定位按钮 */
	@BindView(R.id.locate)
	ImageView locateBtn;

	/**
	 * Not null once init has run; holds the location values that the confirm button submits.
	 */
	private Company company;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_company_address_setting;
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_android_edit;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		showRightTextBtn(R.string.app_com_confirm);

		locateBtn.setOnClickListener(this);

		company = (Company) getIntent().getSerializableExtra("company");
		if (company == null) {
			company = new Company();
		}

		initAdddressInput();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.locate:
			Intent intent = null;
			// BAIDU opens BaiduMapActivity and AMAP opens MapActivity.
			MapTypeEnum mte = MapTypeEnum.getEnum(getAppContext().getMapType());
			switch (mte) {
			case BAIDU:
				intent = new Intent(this, BaiduMapActivity.class);
				break;
			case AMAP:
				intent = new Intent(this, MapActivity.class);
				break;
			default:
				break;
			}
			if (company != null) {
				// The current coordinates are passed so the map can start at the stored position.
				intent.putExtra("latitude", company.getLatitude());
				intent.putExtra("longitude", company.getLongitude());
			}
			// Request code 100 is the one onActivityResult checks for.
			startActivityForResult(intent, 100);
			break;
		}
	}

	@Override
	protected void onHeaderRightBtnClick(View v) {
		Map<String, Object> data = new HashMap<>();
		data.put("province", company.getProvince());
		data.put("city", company.getCity());
		data.put("district", company.getDistrict());
		// The address is read from the input, so hand edits are sent, while province, city and
		// district change only through the map.
		data.put("address", getTrimText(addressInput));
		data.put("latitude", company.getLatitude());
		data.put("longitude", company.getLongitude());

		RemoteApiClient.editCompanyInfo(data, new RemoteApiClient.ResponseHandler<CompanyInfo>() {

			@Override
			public void onSuccess(CompanyInfo company) {
				// Stores the returned CompanyInfo in the app context before closing.
				getAppContext().saveCompany(company);
				finish();
			}

			@Override
			public void onFailure(String errorMessage) {
				showToast(errorMessage);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 100) {
			company.setProvince(data.getStringExtra("province"));
			company.setCity(data.getStringExtra("city"));
			company.setDistrict(data.getStringExtra("district"));
			company.setAddress(data.getStringExtra("address"));
			// A result that carries no coordinates sets them to 0.
			company.setLongitude(data.getDoubleExtra("longitude", 0));
			company.setLatitude(data.getDoubleExtra("latitude", 0));
			initAdddressInput();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initAdddressInput() {

		// Joins province, city and district with no separator, turning each null part into empty
		// text; a null city, for example, gives just province followed by district.
		areaInput.setText(StringUtils.trimToEmpty(company.getProvince()) + StringUtils.trimToEmpty(company.getCity()) + StringUtils.trimToEmpty(company.getDistrict()));

		setText(addressInput, StringUtils.trimToEmpty(company.getAddress()));
	}
}

/*
 * Maps each action name to the Android activity class it stands for, so a string can be turned
 * into a screen to open. Lookup compares the input against the constant names exactly and
 * case-sensitively, since it uses name() rather than a separate value field. Two lookups share the
 * same loop and differ only in what they return when nothing matches: getEnumWithDefault falls
 * back to the home screen, and getEnum returns null. The class is then read through getClazz.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.activity.application.ApplicationBridgeActivity;
import com.jallerex.attendance.activity.apply.MyApplyActivity;
import com.jallerex.attendance.activity.apply.MyApprovalActivity;
import com.jallerex.attendance.activity.apply.NewVersionApplyActivity;
import com.jallerex.attendance.activity.bulletin.BulletinListActivity;
import com.jallerex.attendance.activity.company.SwitchCompanyActivity;
import com.jallerex.attendance.activity.contacts.ChooseContactsActivity;
import com.jallerex.attendance.activity.contacts.ContactsActivity;
import com.jallerex.attendance.activity.contacts.EmployeeDetailActivity;
import com.jallerex.attendance.activity.locus.MyLocusListActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.message.MessageInfoActivity;
import com.jallerex.attendance.activity.message.MessageListActivity;
import com.jallerex.attendance.activity.personal.AccountSettingActivity;
import com.jallerex.attendance.activity.personal.AddGpsActivity;
import com.jallerex.attendance.activity.personal.AddWifiActivity;
import com.jallerex.attendance.activity.personal.CompanySettingActivity;
import com.jallerex.attendance.activity.personal.ContactServiceActivity;
import com.jallerex.attendance.activity.personal.DeviceSettingActivity;
import com.jallerex.attendance.activity.personal.PersonalActivity;
import com.jallerex.attendance.activity.personal.PersonalInfoActivity;
import com.jallerex.attendance.activity.personal.WorkReportActivity;
import com.jallerex.attendance.activity.share.ShareActivity;

public enum ActionActivityTypeEnum {

		HOME(MainActivity.class),
		SWITCH_COMPANY(SwitchCompanyActivity.class),
		CENTER(PersonalActivity.class),
		PERSONAL_INFO(PersonalInfoActivity.class),
		APPLY(NewVersionApplyActivity.class),
		APPLY_MY(MyApplyActivity.class),
		APPLY_DEALWITH(MyApprovalActivity.class),
		CONTACTS(ContactsActivity.class),
		EMPLOYEE_DETAIL(EmployeeDetailActivity.class),
		NOTICE_CENTER(MessageListActivity.class),
		NOTICE_LIST(MessageInfoActivity.class),
		COMPANY_SETTING(CompanySettingActivity.class),
		CUSTOMER_SERVICE_CENTER(ContactServiceActivity.class),
		ACCOUNT_SETTINGS(AccountSettingActivity.class),
		DEVICE_LIST(DeviceSettingActivity.class),
		DEVICE_ADD_WIFI(AddWifiActivity.class),
		DEVICE_ADD_GPS(AddGpsActivity.class),
		MY_LOCUS_LIST(MyLocusListActivity.class),
		BULLETIN(BulletinListActivity.class),
		WORK_REPORT(WorkReportActivity.class),
		APPLICATION_BRIDGE(ApplicationBridgeActivity.class),
		CHOOSER(ChooseContactsActivity.class),
		SOCIAL_SHARE(ShareActivity.class);


		/**
		 * Raw Class of the activity bound to the constant; it is set once in the constructor and
		 * only read afterwards.
		 */
		private Class clazz;

		ActionActivityTypeEnum(Class clazz) {
			this.clazz = clazz;
		}

		/**
		 * Use this when a missing or unknown action should still lead somewhere: null, empty or
		 * differently cased text such as "home" matches no constant and yields HOME.
		 */
		public static ActionActivityTypeEnum getEnumWithDefault(String text) {
			for (ActionActivityTypeEnum aate : values()) {
				if (aate.name().equals(text)) {
					return aate;
				}
			}
			return HOME;
		}

		/**
		 * Same match as getEnumWithDefault, but no match returns null, so callers must check
		 * before calling getClazz; for example "CHOOSER" gives CHOOSER, while "chooser" gives
		 * null.
		 */
		public static ActionActivityTypeEnum getEnum(String text) {
			for (ActionActivityTypeEnum aate : values()) {
				if (aate.name().equals(text)) {
					return aate;
				}
			}
			return null;
		}

		public Class getClazz() {
			return clazz;
		}

	}

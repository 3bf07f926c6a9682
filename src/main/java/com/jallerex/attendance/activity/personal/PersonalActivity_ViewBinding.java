/*
 * Looks up PersonalActivity's ten view fields by id and assigns them, then nulls the same ten
 * fields on unbind, while the base binding handles BaseActivity's own views. Each lookup is
 * required, so a layout missing one of these ids, or holding a view of the wrong type, makes
 * binding fail instead of leaving a field null.
 */
package com.jallerex.attendance.activity.personal;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;
import com.jallerex.attendance.widget.CircleImageView;

public class PersonalActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PersonalActivity target;

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target) {
        // With no explicit source, the decor view is searched, which covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
        // The base binding runs first, so BaseActivity's views are bound before this class's
        // fields.
        super(target, source);

        this.target = target;

        // Bound as a plain View with no type check, since the activity only attaches a click
        // listener to it.
        target.personalInfoView = Utils.findRequiredView(source, R.id.personal_info, "field 'personalInfoView'");
        target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImageView'", CircleImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameTextView'", TextView.class);
        target.positionTextView = Utils.findRequiredViewAsType(source, R.id.position_text, "field 'positionTextView'", TextView.class);
        target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.company_name_text, "field 'companyNameTextView'", TextView.class);
        target.managerListView = Utils.findRequiredViewAsType(source, R.id.personal_manager_list, "field 'managerListView'", ListView.class);
        target.companyListView = Utils.findRequiredViewAsType(source, R.id.personal_company_list, "field 'companyListView'", ListView.class);
        target.settingListView = Utils.findRequiredViewAsType(source, R.id.personal_setting_list, "field 'settingListView'", ListView.class);
        target.additionalInformationListView = Utils.findRequiredViewAsType(source, R.id.personal_additional_information_list, "field 'additionalInformationListView'", ListView.class);
        target.customerCenterListView = Utils.findRequiredViewAsType(source, R.id.personal_customer_center, "field 'customerCenterListView'", ListView.class);
    }

    @Override
    public void unbind() {
        PersonalActivity target = this.target;
        // A second unbind throws because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a repeated call is caught by the
        // check above.
        this.target = null;

        target.personalInfoView = null;
        target.profileImageView = null;
        target.nameTextView = null;
        target.positionTextView = null;
        target.companyNameTextView = null;
        target.managerListView = null;
        target.companyListView = null;
        target.settingListView = null;
        target.additionalInformationListView = null;
        target.customerCenterListView = null;

        // The base binding is released last, mirroring the order in the constructor.
        super.unbind();
    }
}

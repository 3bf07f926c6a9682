/*
 * Links CreateCompanyActivity's view fields to the views found by id, and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument one accepts
 * any root, lets CompanyBaseActivity_ViewBinding bind the base fields first, then fills this
 * class's fields. unbind may run only once: it nulls these fields and then the base bindings.
 */
package com.jallerex.attendance.activity.company;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.CompanyBaseActivity_ViewBinding;

public class CreateCompanyActivity_ViewBinding extends CompanyBaseActivity_ViewBinding {
    private CreateCompanyActivity target;

    public CreateCompanyActivity_ViewBinding(CreateCompanyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateCompanyActivity_ViewBinding(CreateCompanyActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws when the id is missing or the view is not the stated type. The quoted
        // text names the field in that error.
        target.companyNameInput = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyNameInput'", EditText.class);
        target.shortNameInput = Utils.findRequiredViewAsType(source, R.id.short_name, "field 'shortNameInput'", EditText.class);
        target.areaInput = Utils.findRequiredViewAsType(source, R.id.area, "field 'areaInput'", EditText.class);
        target.addressInput = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressInput'", EditText.class);
        target.locateBtn = Utils.findRequiredViewAsType(source, R.id.locate, "field 'locateBtn'", ImageView.class);
        // nextBtn is typed as plain View, so no type check is done.
        target.nextBtn = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn'");
        target.scaleInput = Utils.findRequiredViewAsType(source, R.id.scale, "field 'scaleInput'", EditText.class);
        target.switchScale = Utils.findRequiredViewAsType(source, R.id.switch_scale, "field 'switchScale'", ImageView.class);
        target.companyScale = Utils.findRequiredViewAsType(source, R.id.company_scale, "field 'companyScale'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CreateCompanyActivity target = this.target;
        // A second unbind fails here rather than repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.companyNameInput = null;
        target.shortNameInput = null;
        target.areaInput = null;
        target.addressInput = null;
        target.locateBtn = null;
        target.nextBtn = null;
        target.scaleInput = null;
        target.switchScale = null;
        target.companyScale = null;

        super.unbind();
    }
}

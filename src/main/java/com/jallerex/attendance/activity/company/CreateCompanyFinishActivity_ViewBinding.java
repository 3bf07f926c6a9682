/*
 * Binds the four view fields of CreateCompanyFinishActivity by id, on top of the base class
 * bindings. When no root is given, it uses the window's decor view. unbind clears these fields
 * once and then calls the base unbind. A second call throws.
 */
package com.jallerex.attendance.activity.company;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.CompanyBaseActivity_ViewBinding;

public class CreateCompanyFinishActivity_ViewBinding extends CompanyBaseActivity_ViewBinding {
    private CreateCompanyFinishActivity target;

    public CreateCompanyFinishActivity_ViewBinding(CreateCompanyFinishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateCompanyFinishActivity_ViewBinding(CreateCompanyFinishActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws when the id is absent or the view is not the stated type, naming the field in the
        // message.
        target.coreFunctionsGridView = Utils.findRequiredViewAsType(source, R.id.core_functions_grid, "field 'coreFunctionsGridView'", GridView.class);
        target.finishCreateCompanyAccountTextView = Utils.findRequiredViewAsType(source, R.id.finish_create_company_account_text, "field 'finishCreateCompanyAccountTextView'", TextView.class);
        target.finishCreateCompanyNameTextView = Utils.findRequiredViewAsType(source, R.id.finish_create_company_name_text, "field 'finishCreateCompanyNameTextView'", TextView.class);
        target.companySiteTipTextView = Utils.findRequiredViewAsType(source, R.id.company_site_tip, "field 'companySiteTipTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateCompanyFinishActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coreFunctionsGridView = null;
        target.finishCreateCompanyAccountTextView = null;
        target.finishCreateCompanyNameTextView = null;
        target.companySiteTipTextView = null;

        super.unbind();
    }
}

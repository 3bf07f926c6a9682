/*
 * Connects AboutActivity's three view fields to views found under a root view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package com.jallerex.attendance.activity.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    // The list uses an optional lookup and may be left null. The two text views use required
    // lookups, which throw if the id is absent.
    target.checkUpdateListView = Utils.findOptionalViewAsType(source, R.id.check_update_list, "field 'checkUpdateListView'", ListView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionTextView'", TextView.class);
    target.companyCopyrightTextView = Utils.findRequiredViewAsType(source, R.id.company_copyright_text, "field 'companyCopyrightTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Calling unbind twice throws, because target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkUpdateListView = null;
    target.versionTextView = null;
    target.companyCopyrightTextView = null;

    // Base bindings are released after this class's own fields.
    super.unbind();
  }
}

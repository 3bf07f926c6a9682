/*
 * Wires LoginActivity's fields to the views in its layout through ButterKnife helpers, and
 * forwards text edits in the phone and password fields to the activity's onTextChanged. The
 * constructor looks up each id, casts it and assigns it, and attaches a TextWatcher to both input
 * views. unbind reverses this by nulling the fields and detaching those watchers. The view and
 * watcher references are kept as fields so that unbind can remove the exact listener objects it
 * added.
 */
package com.jallerex.attendance.activity.login;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, so a null here means the bindings are already gone.
   */
  private LoginActivity target;

  private View phoneInputView;
  private TextWatcher phoneInputViewTextWatcher;
  private View passwordInputView;
  private TextWatcher passwordInputViewTextWatcher;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup fails with an error quoting this description if the id is absent, instead
    // of leaving the field null.
    view = Utils.findRequiredView(source, R.id.phone, "field 'phoneInput' and method 'onTextChanged'");
    target.phoneInput = Utils.castView(view, R.id.phone, "field 'phoneInput'", EditText.class);
    phoneInputView = view;
    // Only onTextChanged is forwarded; the other two callbacks are empty. The password watcher
    // below calls the same target method, so the handler's arguments give no way to tell which
    // field changed apart from the text itself.
    phoneInputViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneInputViewTextWatcher);
    target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'imageAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordInput' and method 'onTextChanged'");
    target.passwordInput = Utils.castView(view, R.id.password, "field 'passwordInput'", EditText.class);
    passwordInputView = view;
    passwordInputViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordInputViewTextWatcher);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.registerBtn = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind call hits the check above and throws.
    this.target = null;

    target.phoneInput = null;
    target.imageAvatar = null;
    target.passwordInput = null;
    target.loginBtn = null;
    target.registerBtn = null;

    ((TextView) phoneInputView).removeTextChangedListener(phoneInputViewTextWatcher);
    // Dropped only after the removal call above, which needs this exact instance; without that
    // removal the EditText would keep calling into the unbound activity.
    phoneInputViewTextWatcher = null;
    phoneInputView = null;
    ((TextView) passwordInputView).removeTextChangedListener(passwordInputViewTextWatcher);
    passwordInputViewTextWatcher = null;
    passwordInputView = null;

    // The base class releases its own bindings last, after this class's fields are cleared.
    super.unbind();
  }
}

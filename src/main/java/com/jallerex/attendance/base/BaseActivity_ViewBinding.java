/*
 * Binds the shared header views of a BaseActivity from a source view and sends clicks on five
 * header buttons to target.headerBtnOnClick. All lookups are optional: an id missing from the
 * layout leaves its field null and gets no listener. The clickable views are kept in fields so
 * unbind can detach their listeners and null the target's fields. unbind may run once; a second
 * call throws.
 */
package com.jallerex.attendance.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallerex.attendance.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  /**
   * view2131296598 holds the left_btn view; the other view fields hold the right_option_icon,
   * right_option_text, right_text_btn and right_image_btn views as assigned below.
   */
  private View view2131296598;

  private View view2131296784;

  private View view2131296775;

  private View view2131296780;

  private View view2131296779;

  public BaseActivity_ViewBinding(BaseActivity target) {
    // Uses the window's decor view as the source, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType leaves the field null when the id is absent, instead of throwing.
    target.headerTitleTextView = Utils.findOptionalViewAsType(source, R.id.header_title, "field 'headerTitleTextView'", TextView.class);
    target.nextBtn = Utils.findOptionalViewAsType(source, R.id.next_btn, "field 'nextBtn'", Button.class);
    // The raw view is kept so it can both be cast into the field and given a listener; a null view
    // skips the listener step.
    view = source.findViewById(R.id.left_btn);
    target.leftImageBtn = Utils.castView(view, R.id.left_btn, "field 'leftImageBtn'", ImageView.class);
    if (view != null) {
      view2131296598 = view;
      // The debouncing listener ignores rapid repeat clicks, so headerBtnOnClick is not run twice
      // for one quick double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.headerBtnOnClick(v);
        }
      });
    }
    view = source.findViewById(R.id.right_option_icon);
    target.rightOptionImageBtn = Utils.castView(view, R.id.right_option_icon, "field 'rightOptionImageBtn'", ImageView.class);
    if (view != null) {
      view2131296779 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.headerBtnOnClick(v);
        }
      });
    }
    view = source.findViewById(R.id.right_option_text);
    target.rightOptionTextBtn = Utils.castView(view, R.id.right_option_text, "field 'rightOptionTextBtn'", TextView.class);
    if (view != null) {
      view2131296780 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.headerBtnOnClick(v);
        }
      });
    }
    view = source.findViewById(R.id.right_text_btn);
    target.rightTextBtn = Utils.castView(view, R.id.right_text_btn, "field 'rightTextBtn'", TextView.class);
    if (view != null) {
      view2131296784 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.headerBtnOnClick(v);
        }
      });
    }
    view = source.findViewById(R.id.right_image_btn);
    target.rightImageBtn = Utils.castView(view, R.id.right_image_btn, "field 'rightImageBtn'", ImageView.class);
    if (view != null) {
      view2131296775 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.headerBtnOnClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // target is cleared first, so a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitleTextView = null;
    target.nextBtn = null;
    target.leftImageBtn = null;
    target.rightOptionImageBtn = null;
    target.rightOptionTextBtn = null;
    target.rightTextBtn = null;
    target.rightImageBtn = null;

    // Listeners are removed because each anonymous listener holds the activity through target.
    if (view2131296598 != null) {
      view2131296598.setOnClickListener(null);
      view2131296598 = null;
    }
    if (view2131296779 != null) {
      view2131296779.setOnClickListener(null);
      view2131296779 = null;
    }
    if (view2131296780 != null) {
      view2131296780.setOnClickListener(null);
      view2131296780 = null;
    }
    if (view2131296784 != null) {
      view2131296784.setOnClickListener(null);
      view2131296784 = null;
    }
    if (view2131296775 != null) {
      view2131296775.setOnClickListener(null);
      view2131296775 = null;
    }
  }
}

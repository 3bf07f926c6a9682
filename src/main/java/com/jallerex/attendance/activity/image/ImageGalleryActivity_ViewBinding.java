/*
 * Assigns the pager and the dot container to the gallery's fields by id, searching the window's
 * decor view unless a source view is given. unbind nulls both fields and throws if it is called a
 * second time.
 */
package com.jallerex.attendance.activity.image;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.jallerex.attendance.R;
import com.jallerex.attendance.base.BaseActivity_ViewBinding;

public class ImageGalleryActivity_ViewBinding extends BaseActivity_ViewBinding {
	private ImageGalleryActivity target;

	@UiThread
	public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target, View source) {
		super(target, source);

		this.target = target;

		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		target.progressDotViewGroup = Utils.findRequiredViewAsType(source, R.id.progress_dot, "field 'progressDotViewGroup'", ViewGroup.class);
	}

	@Override
	public void unbind() {
		ImageGalleryActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.viewPager = null;
		target.progressDotViewGroup = null;

		super.unbind();
	}
}

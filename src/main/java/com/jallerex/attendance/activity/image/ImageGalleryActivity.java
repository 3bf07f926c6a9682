/*
 * Shows a full-screen, swipeable gallery of the URLs passed in the "images" extra, opening at the
 * "index" extra, with a row of dots marking the current page. Each page selection re-marks the
 * dots through initBanner, which creates dots lazily and caches them by position.
 */
package com.jallerex.attendance.activity.image;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.ImagePagerAdapter;
import com.jallerex.attendance.base.BaseActivity;

import java.util.Arrays;

/**
 * 图片预览
 *
 */
public class ImageGalleryActivity extends BaseActivity {

	private ImagePagerAdapter imagePagerAdapter;

	@BindView(R.id.view_pager) ViewPager viewPager;

	/**
	 * Dot views keyed by page position, so each dot is created once and afterwards only toggled.
	 */
	private SparseArray<View> viewSparseArray = new SparseArray<>();
	@BindView(R.id.progress_dot) ViewGroup progressDotViewGroup;
	private int progressDotSize;
	private int progressDotMargin;

	@Override
	protected boolean checkCompany() {
		return false;
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gallery;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		Intent intent = getIntent();
		String[] imageUrls = intent.getStringArrayExtra("images");
		// With nothing to show the screen closes at once, and the early return skips all view
		// setup.
		if (imageUrls == null || imageUrls.length == 0) {
			finish();
			return;
		}

		Resources resources = getResources();
		progressDotSize = resources.getDimensionPixelSize(R.dimen.image_progress_dot_size);
		progressDotMargin = resources.getDimensionPixelSize(R.dimen.image_progress_dot_margin);
		int index = intent.getIntExtra("index", 0);
		// Clamps the start page into range, e.g. index 5 with 3 images becomes 2, and -1 becomes
		// 0.
		if (index < 0) index = 0;
		else if (index >= imageUrls.length) index = imageUrls.length - 1;
		imagePagerAdapter = new ImagePagerAdapter(this, Arrays.asList(imageUrls));

		viewPager.setAdapter(imagePagerAdapter);
		viewPager.setCurrentItem(index);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				initBanner(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		initBannerPageDot();
	}

	private void initBannerPageDot() {
		viewSparseArray.clear();
		progressDotViewGroup.removeAllViews();
		// With a single image the dot row is hidden, though its one dot is still created.
		if (imagePagerAdapter.getCount() <= 1) {
			progressDotViewGroup.setVisibility(View.GONE);
		} else {
			progressDotViewGroup.setVisibility(View.VISIBLE);
		}
//		显示当前页面的圆点为选中状态
		initBanner(viewPager.getCurrentItem());
	}

	private void initBanner(int currentItem) {
		int size = imagePagerAdapter.getCount();
		for (int i = 0; i < size; ++i) {
			View v = viewSparseArray.get(i);

			if (v == null) {
				v = new View(this);
				v.setBackgroundResource(R.drawable.bg_image_progress_dot);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressDotSize, progressDotSize);
				layoutParams.setMargins(progressDotMargin, progressDotMargin, progressDotMargin, progressDotMargin);
				v.setLayoutParams(layoutParams);
				progressDotViewGroup.addView(v);
				viewSparseArray.put(i, v);
			}

			// Only the current page's dot is activated; every other dot is deactivated.
			v.setActivated(i == currentItem);
		}
	}

	/**
	 * Closes with no enter animation for the screen below and a fade-out for this one.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_out);
	}
}

/*
 * Screen listing the user's applications as a three-column-padded grid under a paged banner whose
 * selection drives a title and progress dots. It first fills both adapters from the dashboard
 * cached in the app context, then requests a fresh dashboard. On success it saves the new
 * dashboard and resets both adapters. initBannerPageDot and initBanner share viewSparseArray and
 * the dot container. The first discards all dots, and the second recreates them lazily and marks
 * the selected one. Clicking a banner page opens its URL in a web view, and grid clicks use the
 * inherited action listener.
 */
package com.jallerex.attendance.activity.application;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.application.ApplicationBannerPagerAdapter;
import com.jallerex.attendance.adapter.application.ApplicationUnitAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.application.ApplicationDashboard;
import com.jallerex.attendance.bean.application.ApplicationSide;
import com.jallerex.attendance.bean.application.ApplicationUnit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * App应用
 *
 */

public class ApplicationActivity extends BaseActivity {

	@BindView(R.id.grid_container)
	GridView gridView;
	@BindView(R.id.view_pager)
	ViewPager viewPager;
	@BindView(R.id.progress_dot)
	ViewGroup progressDotViewGroup;
	@BindView(R.id.banner_title_text)
	TextView bannerTitleTextView;

	@BindView(R.id.right_text_btn)
	TextView btnRightText;

	private SparseArray<View> viewSparseArray;
	private int progressDotSize;
	private int progressDotMargin;

	private ApplicationBannerPagerAdapter pagerAdapter;
	private ApplicationUnitAdapter applicationUnitAdapter;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);

		// Created before any banner call, because initBanner reads this cache.
		viewSparseArray = new SparseArray<>();

		//初始化进度图标
		Resources res = getResources();
		progressDotSize = res.getDimensionPixelSize(R.dimen.progress_dot_size);
		progressDotMargin = res.getDimensionPixelSize(R.dimen.progress_dot_margin);

		// The cached dashboard is shown immediately, and init later replaces it with the remote
		// result. With no cache, both adapters start with null lists.
		ApplicationDashboard applicationDashboard = getAppContext().getApplicationDashboard();
		List<ApplicationUnit> applicationUnits = null;
		List<ApplicationSide> applicationSides = null;
		if (applicationDashboard != null) {
			applicationSides = applicationDashboard.getSlides();
			applicationUnits = applicationDashboard.getUnits();
			initUnitList(applicationUnits);
		}

		pagerAdapter = new ApplicationBannerPagerAdapter(this, applicationSides);
		pagerAdapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only views tagged with an ApplicationSide that has a non-blank URL react. Other
				// clicks are ignored.
				Object tag = v.getTag();
				if (tag != null
						&& tag instanceof ApplicationSide) {
					ApplicationSide side = (ApplicationSide) tag;
					String url = side.getUrl();
					if (StringUtils.isNotBlank(url)) {
						toWebView(url, side.getTitle());
					}
				}
			}
		});
		viewPager.setAdapter(pagerAdapter);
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

		applicationUnitAdapter = new ApplicationUnitAdapter(this, applicationUnits);
		gridView.setAdapter(applicationUnitAdapter);
		gridView.setOnItemClickListener(getOnActionItemClickListener());

		// Dots are built here only for a cached dashboard. Otherwise they appear once the remote
		// response calls initBannerPageDot.
		if (applicationDashboard != null) {
			initBannerPageDot();
		}

		init();
	}

	@Override
	protected int getHeaderTitle() {
		return R.string.app_android_myApplication;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_application;
	}

	/**
	 * Pads the list in place with nulls up to a multiple of three so the last grid row is full.
	 * For example, 7 units leave remainder 1, so two nulls are added, giving 9. A null list is
	 * left untouched.
	 */
	private static void initUnitList(List<ApplicationUnit> applicationUnitArrayList) {
		if (applicationUnitArrayList != null) {
			int remainder = applicationUnitArrayList.size() % 3;
			switch (remainder) {
				case 1:
					applicationUnitArrayList.add(null);
					applicationUnitArrayList.add(null);
					break;
				case 2:
					applicationUnitArrayList.add(null);
					break;
			}
		}
	}

	private void init() {
		RemoteApiClient.applicationDashboard(new RemoteApiClient.ResponseHandler<ApplicationDashboard>() {
			@Override
			public void onSuccess(ApplicationDashboard applicationDashboard) {
				// Responses arriving after the screen is destroyed are dropped before touching
				// views or saving.
				if (isDestory) {
					return;
				}
				getAppContext().saveApplicationDashboard(applicationDashboard);
				if (pagerAdapter != null) {
					// initBannerPageDot runs after reset so the dots match the new slide count.
					pagerAdapter.reset(applicationDashboard.getSlides());
					initBannerPageDot();
				}
				if (applicationUnitAdapter != null) {
					List<ApplicationUnit> units = applicationDashboard.getUnits();
					initUnitList(units);
					applicationUnitAdapter.reset(units);
				}
			}

			@Override
			public void onFailure(String msg) {
				showToast(msg);
			}
		});

	}

	/**
	 * Clears cached dots and their views so a changed slide count does not leave stale dots. The
	 * container is hidden when there is at most one slide.
	 */
	private void initBannerPageDot() {
		viewSparseArray.clear();
		progressDotViewGroup.removeAllViews();
		if (pagerAdapter.getCount() <= 1) {
			progressDotViewGroup.setVisibility(View.GONE);
		} else {
			progressDotViewGroup.setVisibility(View.VISIBLE);
		}
		initBanner(0);
	}

	private void initBanner(int position) {
		// An empty banner gets no title and no dots.
		if (pagerAdapter.getCount() == 0) {
			return;
		}
		ApplicationSide t = pagerAdapter.getItem(position);
		if (t != null) {
			String title = t.getTitle();
			bannerTitleTextView.setText(title);
		}

		//初始化进度图标
		int count = pagerAdapter.getCount();
		// Creates missing dots in index order and activates only the dot at position. With 3
		// slides and position 1, dots 0 and 2 are inactive.
		for (int i = 0; i < count; i++) {
			View v = viewSparseArray.get(i);

			if (v == null) {
				v = new View(ApplicationActivity.this);
				v.setBackgroundResource(R.drawable.bg_welcome_progress_dot);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressDotSize, progressDotSize);
				params.setMargins(progressDotMargin, progressDotMargin, progressDotMargin, progressDotMargin);
				v.setLayoutParams(params);

				progressDotViewGroup.addView(v);

				viewSparseArray.put(i, v);
			}

			v.setActivated(i == position);
		}
	}
}

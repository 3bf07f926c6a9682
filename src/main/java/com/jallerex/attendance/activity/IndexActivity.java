/*
 * Startup screen that asks for storage permission and then either shows a paged welcome guide on
 * first run or holds a splash image briefly before opening the main screen. Once permission
 * handling ends, either way, doAfterPermission fires a one-time first request and starts the locus
 * service when a company login exists. It also picks the branch. The timed branch posts a delayed
 * LOAD_FINISHED message to the inherited handler, and handleMessage turns that into finishWelcome.
 * The guide branch never schedules that message and leaves the screen only through the login
 * button. Page changes drive the progress dots and reveal the animated button container on the
 * last page.
 */
package com.jallerex.attendance.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.adapter.WelcomeGuidePagerAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 登录首页
 *
 */

public class IndexActivity extends NoCheckLoginBaseActivity {
	private static final int LOAD_FINISHED = 1;
	public static final String HAS_SEND_FIRST_REQUEST_KEY = "has_send_first_request";

	private static final boolean defaultShowWelcomeGuide = true;

	@Nullable
	@BindView(R.id.bg_welcome_image)
	ImageView bgWelcomeImageView;

	@Nullable
	@BindView(R.id.welcome_guide_view_pager)
	ViewPager welcomeGuideViewPager;
	@Nullable
	@BindView(R.id.welcome_guide_login_btn)
	View welcomeGuideLoginBtn;
	@Nullable
	@BindView(R.id.btn_container)
	View btnContainer;

	/**
	 * Static flag set on every creation of this screen and never reset here.
	 */
	public static boolean isFromIndex = false;
	private AnimatorSet animSet;
	private SparseArray<View> viewSparseArray;
	private ViewGroup progressDotContainer;
	private int welcomeGuideCount;
	private int progressDotSize;
	private int progressDotMargin;

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	/**
	 * Left empty so the back key cannot leave the startup screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case LOAD_FINISHED:
				finishWelcome();
				break;
		}
		super.handleMessage(msg);
	}

	/**
	 * Uses the same condition as doAfterPermission, so the guide layout is inflated exactly when
	 * the guide branch runs. Once that branch clears the setting, later launches get
	 * activity_index.
	 */
	@Override
	protected int getLayoutId() {
		//是否显示欢迎界面
		boolean isWelcome = !VersionMode.isAgents && getAppContext().getBooleanApplicationSetting("SHOW_WELCOME_GUIDE", defaultShowWelcomeGuide);
		if (isWelcome) {
			return R.layout.activity_welcome_guide;
		}
		return R.layout.activity_index;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already true for anything the base class runs during
		// creation.
		isFromIndex = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Denial and grant both lead to doAfterPermission, so startup continues even without
		// storage access.
		XXPermissions.with(this)
				.constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
				.permission(Permission.Group.STORAGE)
				.request(new OnPermission() {
					@Override
					public void hasPermission(List<String> granted, boolean isAll) {
						doAfterPermission();
					}

					@Override
					public void noPermission(List<String> denied, boolean quick) {
						doAfterPermission();
					}
				});
	}

	/**
	 * Runs once permission handling finishes. Setting SHOW_WELCOME_GUIDE to false right after
	 * building the guide makes the guide a first-run-only screen.
	 */
	private void doAfterPermission() {
		//初始化远程接口
		RemoteApiClient.init(this);
		sendFirstRequest();

		// 判断是否显示欢迎界面
		// 如果是agents版本，则不显示欢迎界面
		if (!VersionMode.isAgents && getAppContext().getBooleanApplicationSetting("SHOW_WELCOME_GUIDE", defaultShowWelcomeGuide)) {
			initWelcomeGuide();
			getAppContext().setBooleanApplicationSetting("SHOW_WELCOME_GUIDE", false);
		} else {
			// Splash hold time in milliseconds. It stays 1500 unless a stored splash image file
			// exists, which raises it to 3000 so the image stays visible longer.
			int sendTime = 1500;
			//显示主题启动图片
			if (bgWelcomeImageView != null) {
				String mainScreenPath = AppContext.getMainScreenPath();
				if (StringUtils.isNotBlank(mainScreenPath)) {
					try {
						File file = new File(mainScreenPath);
						if (file.exists()) {
							sendTime = 3000;
							Picasso.get().load(file).fit().into(bgWelcomeImageView);
						} else {
							// A stored path whose file is gone, or that throws while loading, is
							// cleared so later launches skip it.
							AppContext.clearMainScreenPath();
						}
					} catch (Exception e) {
						AppContext.clearMainScreenPath();
					}
				}
			}

			// Sends the message instead of calling finishWelcome directly, so handleMessage is the
			// single place that ends the splash, and onDestroy can cancel it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(LOAD_FINISHED);
				}
			}, sendTime);
		}

		//启动精灵服务
		if (getAppContext().isLoginCompany()
				&& AppContext.getLocusId() > 0) {
			startLocusService();
		}


		if (welcomeGuideLoginBtn != null) {
			welcomeGuideLoginBtn.setOnClickListener(this);
		}

		//按钮动画
		if (btnContainer != null) {
			// Fades the button container in while sliding it up 100 pixels over 800 ms. It is only
			// built here and started when the last guide page is selected.
			ObjectAnimator alpha = ObjectAnimator.ofFloat(btnContainer, "alpha", 0f, 1f);
			ObjectAnimator y = ObjectAnimator.ofFloat(btnContainer, "translationY", 100f, 0f);
			animSet = new AnimatorSet();
			animSet.play(alpha).with(y);
			animSet.setDuration(800);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.welcome_guide_login_btn:
				toLoginActivity();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops the pending delayed splash message so a destroyed screen does not open the
			// main screen later.
			handler.removeCallbacksAndMessages(null);
		}
	}

	//发送第一次请求
	private void sendFirstRequest() {
		// The flag is set only on success, so a failed first request is retried on a later launch.
		// Results arriving after destruction are ignored.
		if (!getAppContext().getBooleanApplicationSetting(HAS_SEND_FIRST_REQUEST_KEY, false)) {
			RemoteApiClient.sendFirstRequest(new RemoteApiClient.ResponseHandler<Void>() {
				@Override
				public void onSuccess(Void obj) {
					if (isDestory) {
						return;
					}
					getAppContext().setBooleanApplicationSetting(HAS_SEND_FIRST_REQUEST_KEY, true);
				}

				@Override
				public void onFailure(String msg) {
				}
			});
		}
	}

	/**
	 * 初始化欢迎界面
	 */
	private void initWelcomeGuide() {
		if (welcomeGuideViewPager != null) {
			WelcomeGuidePagerAdapter welcomeGuideAdapter;

			if (VersionMode.isComix) {
				welcomeGuideAdapter = new WelcomeGuidePagerAdapter(this,
						R.drawable.welcome_01,
						R.drawable.welcome_02,
						R.drawable.welcome_05);
			} else {
				welcomeGuideAdapter = new WelcomeGuidePagerAdapter(this,
						R.drawable.woqu_index_01,
						R.drawable.woqu_index_02,
						R.drawable.woqu_index_03,
						R.drawable.woqu_index_04,
						R.drawable.woqu_index_05);
			}
			welcomeGuideViewPager.setAdapter(welcomeGuideAdapter);
			// Keeping every page in memory avoids reloading the guide images while swiping. The
			// count is cached for the dot and last-page checks.
			welcomeGuideViewPager.setOffscreenPageLimit(welcomeGuideAdapter.getCount());
			welcomeGuideCount = welcomeGuideAdapter.getCount();

			//初始化进度图标
			Resources res = getResources();
			progressDotSize = res.getDimensionPixelSize(R.dimen.progress_dot_size);
			progressDotMargin = res.getDimensionPixelSize(R.dimen.progress_dot_margin);
			progressDotContainer = (ViewGroup) findViewById(R.id.progress_dot);
			initProgressDot(0);

			welcomeGuideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					initProgressDot(position);
					if (btnContainer != null) {
						// The button shows only on the last page. With 5 pages, that is position
						// 4. animSet exists whenever btnContainer is non-null, because
						// doAfterPermission builds both together.
						boolean isShow = position == (welcomeGuideCount - 1);
						btnContainer.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
						if (isShow) {
							animSet.start();
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	/**
	 * 初始化进度图标
	 */
	private void initProgressDot(int activatedIndex) {
		// Dots are created lazily on the first call and cached by index. Later calls only toggle
		// activation. With 5 pages and activatedIndex 2, only dot 2 is activated.
		if (viewSparseArray == null) {
			viewSparseArray = new SparseArray<>();
		}

		for (int i = 0; i < welcomeGuideCount; i++) {
			View v = viewSparseArray.get(i);

			if (v == null) {
				v = new View(IndexActivity.this);
				v.setBackgroundResource(R.drawable.bg_welcome_progress_dot);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(progressDotSize, progressDotSize);
				params.setMargins(progressDotMargin, progressDotMargin, progressDotMargin, progressDotMargin);
				v.setLayoutParams(params);

				progressDotContainer.addView(v);

				viewSparseArray.put(i, v);
			}

			v.setActivated(i == activatedIndex);
		}
	}

	private void finishWelcome() {
		startActivity(getMainClass());
		// Zero transitions around both startActivity and finish suppress the open and close
		// animations.
		overridePendingTransition(0, 0);
		finish();
		overridePendingTransition(0, 0);
	}

}

/*
 * Chooses at start between the guide pages and a delayed jump. The app's version code is compared
 * with the one stored under "first_run" in the default preferences. On a mismatch the new code is
 * saved and a three-page image pager is built, whose last page reveals an enter button that opens
 * IndexActivity. Otherwise MainRefreshRunnable is posted after splashDelay, which is 0 ms when
 * AppService is already initialized and 2000 ms when it is not. AppService.init() runs on both
 * paths.
 */
package com.syrovio.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovio.app.adapter.ViewPagerAdapter;
import com.syrovio.app.background.AppService;
import com.syrovio.app.util.AppManager;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class MainActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Guide pages in order; the last index, 2, is the page that shows the enter button.
	 */
	private static final int[] bannerImages = { R.drawable.main_bg1,
			R.drawable.main_bg2, R.drawable.main_bg3 };
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private ArrayList<View> pageViews;
	private ImageView[] dots;
	private int currentDot;

	private RelativeLayout enterLayout;
	private ImageView qygIcon, enterButton;
	private SharedPreferences prefs;
	/**
	 * Stays -1 if the package lookup fails. Since -1 is also the preference default, a first
	 * install then skips the guide.
	 */
	private int versionCode = -1;
	private boolean firstRun = false;
	private long splashDelay = 2000l;
	/** Holds the delayed jump, so that leaving the splash screen cancels it. */
	private final Handler splashHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		if (AppService.getInstance().initialized) {
			splashDelay = 0;
		} else {
			splashDelay = 2000l;
		}

		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("", "package info not found.");
		}
		if (info != null) {
			this.versionCode = info.versionCode;
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// 当前版本第一次运行时显示引导界面，否则延时跳转到主界面
		firstRun = prefs.getInt("first_run", -1) != versionCode;

		// The version code is saved before the guide is built, so the guide appears once per
		// version even if the user leaves it early.
		if (firstRun) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("first_run", versionCode);
			editor.commit();

			this.initEnterViews();
			this.initBanners();
		} else {
			splashHandler.postDelayed(new MainRefreshRunnable(this), splashDelay);
		}

		this.initAppData();

	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message on this handler.
		splashHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void initAppData() {
		AppService.getInstance().init();
	}

	/**
	 * 初始化引导界面
	 */
	private void initEnterViews() {
		enterLayout = (RelativeLayout) findViewById(R.id.rl_enter_app);
		enterButton = (ImageView) findViewById(R.id.iv_enter_app);
		qygIcon = (ImageView) findViewById(R.id.ic_qyg);
		qygIcon.setVisibility(View.GONE);

		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter gets the still-empty list, which initBanners fills before setAdapter, so
		// initEnterViews has to run first.
		pagerAdapter = new ViewPagerAdapter(pageViews);
		enterButton.setOnClickListener(this);
	}

	private void initBanners() {
		ImageView imageView;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < bannerImages.length; i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(bannerImages[i]);
			pageViews.add(imageView);
		}

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		this.onBannersReady();
	}

	private void onBannersReady() {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		// With three images only index 2 shows the enter layout; moving back to an earlier page
		// hides it again.
		if (index == bannerImages.length - 1) {
			enterLayout.setVisibility(View.VISIBLE);
		} else {
			enterLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_enter_app) {
			this.enterApp();
		}
	}

	/**
	 * Opens IndexActivity with FLAG_ACTIVITY_NEW_TASK and finishes this activity through
	 * AppManager, so it leaves the back stack.
	 */
	final void enterApp() {
		Intent intent = new Intent(this, IndexActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		AppManager.getAppManager().finishActivity(this);
	}

	private void showBanner(int position) {
		// Positions outside the image range are ignored.
		if (position >= 0 && position < bannerImages.length) {
			viewPager.setCurrentItem(position);
		}
	}

	private void selectDot(int position) {
		if (position >= 0 && position <= bannerImages.length - 1
				&& currentDot != position) {
			dots[position].setEnabled(false);
			dots[currentDot].setEnabled(true);
			currentDot = position;
		}
	}

}

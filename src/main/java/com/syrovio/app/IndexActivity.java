/*
 * Hosts four bottom tabs in one FrameLayout and swaps MainTabFragment pages through a
 * FragmentPagerAdapter that is driven by hand, with no ViewPager. Each tab's view id is passed to
 * the adapter as its item position, so the adapter's fragment tags derive from view ids.
 * tabIndexOf maps an id to the ClientCode tab index that the fragments and the static
 * tabNeedsRefresh flags use. A set flag makes the adapter replace that tab's fragment with a new
 * instance the next time it is instantiated. refreshTab sets flags for hidden tabs and refreshes
 * the visible tab at once, and onResume runs these refreshes only while a user is logged in.
 */
package com.syrovio.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.app.finals.ClientCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.home.MainTabFragment;
import com.syrovio.app.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Fragments created by the adapter, searched by getPosition() to reach a tab's page;
	 * instantiateItem removes a tab's old entry before adding its replacement.
	 */
	private List<MainTabFragment> fragments;
	private IndexActivity.TabPagerAdapter pagerAdapter;
	/**
	 * Parent view for every tab fragment; its id is the container id used in the fragment
	 * transactions.
	 */
	private FrameLayout container;

	private ImageView newMessageDot;

	private LinearLayout homePageTab, teacherCircleTab, courseStewardTab, mineTab;
	private ImageView ivHomePage, ivTeacherCircle, ivCourseSteward, ivMine;
	private TextView tvHomePage, tvTeacherCircle, tvCourseSteward, tvMine;
	/**
	 * Shared across instances: tabNeedsRefresh[i] true marks tab i as needing a rebuild the next time it
	 * is instantiated. Tab 1 is an exception and is set back to true after it is built.
	 */
	public static boolean[] tabNeedsRefresh = new boolean[4];
	public static boolean pendingRefresh = false;
	/**
	 * View id of the selected tab, not its ClientCode index; it is 0 until the first selection,
	 * and tabIndexOf maps 0 to HOME_PAGE.
	 */
	private int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.art_main);
		AppManager.getAppManager().addActivity(this);
		fragments = new ArrayList<MainTabFragment>();
		this.initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no user logged in, the flags stay set and no refresh runs.
		if (AppStorage.isLoggedIn()) {
			// 刷新被标记为需要刷新的页面（当前页即刻刷新，其余页待显示时刷新）
			for (int i = 0; i < tabNeedsRefresh.length; i++) {
				if (tabNeedsRefresh[i]) {
					// For a tab that is not showing, refreshTab only sets its flag again, so the
					// rebuild waits until that tab is instantiated.
					refreshTab(i);
				}
			}

			// 刷新未读信息提示
			refreshNewDot();
		}
	}

	/**
	 * 刷新未读信息提示点和我的界面
	 */
	public void refreshNewDot() {
		if (AppStorage.hasUnreadMsg()) {// 有未读信息时显示提示点
			newMessageDot.setVisibility(View.VISIBLE);
		} else {
			newMessageDot.setVisibility(View.INVISIBLE);
		}

		// 刷新我的界面
		refreshTab(ClientCode.MINE);
	}

	public void initViews() {
		// The adapter must exist before the simulated click below, because onClick instantiates
		// through it.
		this.pagerAdapter = new TabPagerAdapter(this.getSupportFragmentManager());
		container = (FrameLayout) findViewById(R.id.container);

		homePageTab = (LinearLayout) findViewById(R.id.lv_homePage);
		teacherCircleTab = (LinearLayout) findViewById(R.id.lv_teacherClicle);
		courseStewardTab = (LinearLayout) findViewById(R.id.lv_courseSteward);
		mineTab = (LinearLayout) findViewById(R.id.lv_mine);

		ivHomePage = (ImageView) findViewById(R.id.iv_homePage);
		ivTeacherCircle = (ImageView) findViewById(R.id.iv_teacherClicle);
		ivCourseSteward = (ImageView) findViewById(R.id.iv_courseSteward);
		ivMine = (ImageView) findViewById(R.id.iv_mine);

		tvHomePage = (TextView) findViewById(R.id.tv_homePage);
		tvTeacherCircle = (TextView) findViewById(R.id.tv_teacherClicle);
		tvCourseSteward = (TextView) findViewById(R.id.tv_courseSteward);
		tvMine = (TextView) findViewById(R.id.tv_mine);
		newMessageDot = (ImageView) findViewById(R.id.main_tab_four_new_tv);

		homePageTab.setOnClickListener(this);
		teacherCircleTab.setOnClickListener(this);
		courseStewardTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
		// Selects the home tab by running onClick: the home fragment is instantiated, the tab
		// styled and currentTab set. It must come after setOnClickListener, or the click would do
		// nothing.
		homePageTab.performClick();

		// Same check as refreshNewDot, but without refreshing the Mine tab.
		if (AppStorage.hasUnreadMsg()) {
			newMessageDot.setVisibility(View.VISIBLE);
		} else {
			newMessageDot.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The position is taken modulo the array length, so 5 clears flag 1; it must not be negative,
	 * since Java's remainder keeps the sign.
	 */
	public static void resetTabFlag(int position) {
		if (tabNeedsRefresh[position % tabNeedsRefresh.length]) {
			tabNeedsRefresh[position % tabNeedsRefresh.length] = false;
		}
	}

	/**
	 * Any id other than these three, including the initial currentTab of 0, falls back to
	 * HOME_PAGE.
	 */
	public int tabIndexOf(int viewId) {
		int index = ClientCode.HOME_PAGE;
		if (viewId == R.id.lv_teacherClicle) {
			index = ClientCode.TEACHER_CIRCLE;
		} else if (viewId == R.id.lv_courseSteward) {
			index = ClientCode.COURSESTEWARD;
		} else if (viewId == R.id.lv_mine) {
			index = ClientCode.MINE;
		}
		return index;
	}

	/**
	 * Callers invoke instantiateItem, setPrimaryItem and finishUpdate themselves, and the int
	 * passed as a position is always a tab view id.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		FragmentManager fragmentManager;

		TabPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		@Override
		public int getCount() {
			// The count follows the flag array, so adding a tab means growing tabNeedsRefresh.
			return tabNeedsRefresh.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int viewId) {
			// The superclass returns the fragment already registered under this id's tag, or
			// creates one through getItem.
			Fragment fragment = (Fragment) super.instantiateItem(container, viewId);
			// The tag is kept so the replacement is registered under the same name and is found
			// again on the next call.
			String tag = fragment.getTag();
			int pagerPosition = IndexActivity.this.tabIndexOf(viewId);
			// 页面被标记为需要刷新时，用新的实例替换旧页面
			if (tabNeedsRefresh[pagerPosition % tabNeedsRefresh.length]) {
				// The replacement runs in its own transaction: the old fragment leaves the manager
				// and the fragments list, and a new instance is added to the container under the
				// old tag.
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.remove(fragment);
				fragment = MainTabFragment.newInstance(pagerPosition);
				((MainTabFragment) fragment).setPosition(pagerPosition);
				IndexActivity.this.removeFragment(pagerPosition);
				IndexActivity.this.fragments.add((MainTabFragment) fragment);
				ft.add(container.getId(), fragment, tag);
				ft.attach(fragment);
				ft.commit();
				// For any viewId other than 1 the flag is cleared, so the next instantiation
				// reuses this fragment.
				if (viewId != 1) {
					tabNeedsRefresh[pagerPosition % tabNeedsRefresh.length] = false;
				}
			}
			// The teacher-circle flag is forced back to true on every call, so that tab's fragment
			// is replaced each time it is shown.
			if (pagerPosition == ClientCode.TEACHER_CIRCLE && !tabNeedsRefresh[pagerPosition % tabNeedsRefresh.length]) {
				tabNeedsRefresh[pagerPosition % tabNeedsRefresh.length] = true;
			}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int viewId) {
			int pagerPosition = IndexActivity.this.tabIndexOf(viewId);
			IndexActivity.resetTabFlag(pagerPosition);
			MainTabFragment fragment = MainTabFragment.newInstance(pagerPosition);
			fragment.setPosition(pagerPosition);
			IndexActivity.this.fragments.add(fragment);
			return fragment;
		}
	}

	/**
	 * Removes only the first fragment whose position matches; with no match the list is unchanged.
	 */
	public void removeFragment(int position) {
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i).getPosition() == position) {
				fragments.remove(i);
				break;
			}
		}
	}

	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Same switch as onClick, without the login check or the same-tab guard; currentTab > 0 skips
	 * restyling when nothing was selected before, since resource ids are positive.
	 */
	public void selectTab(int viewId) {
		Fragment fragment = (Fragment) this.pagerAdapter.instantiateItem(container, viewId);
		this.pagerAdapter.setPrimaryItem(container, 0, fragment);
		this.pagerAdapter.finishUpdate(container);

		this.updateTabStyle(viewId, 1);
		if (currentTab > 0) {
			this.updateTabStyle(currentTab, 0);
		}
		currentTab = viewId;
	}

	public static void setTabFlag(int position) {
		tabNeedsRefresh[position % tabNeedsRefresh.length] = true;
	}

	/**
	 * tabIndex is a ClientCode value, while currentTab is a view id converted by tabIndexOf. For a
	 * hidden tab only the flag is set.
	 */
	public void refreshTab(int tabIndex) {
		if (this.tabIndexOf(currentTab) != tabIndex) {
			setTabFlag(tabIndex);
			return;
		}
		// Home and teacher circle are re-instantiated, which rebuilds them only if their flag is
		// already set. Course steward applies pending calendar changes, and Mine redraws in place.
		if (currentTab == R.id.lv_teacherClicle) {
			// Each branch acts only if a fragment for that tab has been built; otherwise nothing
			// happens.
			for (MainTabFragment fragment : fragments) {
				if (fragment.getPosition() == ClientCode.TEACHER_CIRCLE) {
					Fragment frag = (Fragment) this.pagerAdapter.instantiateItem(container, R.id.lv_teacherClicle);
					this.pagerAdapter.setPrimaryItem(container, 0, frag);
					this.pagerAdapter.finishUpdate(container);
					break;
				}
			}
		} else if (currentTab == R.id.lv_courseSteward) {
			for (MainTabFragment fragment : fragments) {
				if (fragment.getPosition() == ClientCode.COURSESTEWARD) {
					fragment.calendarPage.applyPending();
					break;
				}
			}
		} else if (currentTab == R.id.lv_mine) {
			for (MainTabFragment fragment : fragments) {
				if (fragment.getPosition() == ClientCode.MINE) {
					fragment.minePage.refreshView();
					break;
				}
			}
		} else if (currentTab == R.id.lv_homePage) {
			for (MainTabFragment fragment : fragments) {
				if (fragment.getPosition() == ClientCode.HOME_PAGE) {
					Fragment frag = (Fragment) this.pagerAdapter.instantiateItem(container, R.id.lv_homePage);
					this.pagerAdapter.setPrimaryItem(container, 0, frag);
					this.pagerAdapter.finishUpdate(container);
					break;
				}
			}
		}
	}

	/**
	 * Acts on the first teacher-circle fragment in fragments; if none has been built, the call
	 * does nothing.
	 */
	public void forwardToTeacherCircle(int messageGroup) {
		for (MainTabFragment fragment : fragments) {
			if (fragment.getPosition() == ClientCode.TEACHER_CIRCLE) {
				fragment.teacherFriendsPage.removeFriend(messageGroup);
				break;
			}
		}
	}

	/**
	 * type 0 gives the tab its _w icon and textColor_black3, and any other type its _g icon and
	 * textColor; an id that is not one of the four tabs changes nothing.
	 */
	public void updateTabStyle(int id, int type) {
		if (id == R.id.lv_homePage) {
			Drawable homepageDrawable;
			if (type == 0) {
				homepageDrawable = this.getResources().getDrawable(R.drawable.btn_home_page_w);
				ivHomePage.setImageDrawable(homepageDrawable);
				tvHomePage.setTextColor(getResources().getColor(R.color.textColor_black3));
			} else {
				homepageDrawable = this.getResources().getDrawable(R.drawable.btn_home_page_g);
				ivHomePage.setImageDrawable(homepageDrawable);
				tvHomePage.setTextColor(getResources().getColor(R.color.textColor));
			}
		} else if (id == R.id.lv_teacherClicle) {
			Drawable clicleDrawable;
			if (type == 0) {
				clicleDrawable = this.getResources().getDrawable(R.drawable.btn_teacher_circle_w);
				ivTeacherCircle.setImageDrawable(clicleDrawable);
				tvTeacherCircle.setTextColor(getResources().getColor(R.color.textColor_black3));
			} else {
				clicleDrawable = this.getResources().getDrawable(R.drawable.btn_teacher_circle_g);
				ivTeacherCircle.setImageDrawable(clicleDrawable);
				tvTeacherCircle.setTextColor(getResources().getColor(R.color.textColor));
			}
		} else if (id == R.id.lv_courseSteward) {
			Drawable classDrawable;
			if (type == 0) {
				classDrawable = this.getResources().getDrawable(R.drawable.btn_course_steward_w);
				ivCourseSteward.setImageDrawable(classDrawable);
				tvCourseSteward.setTextColor(getResources().getColor(R.color.textColor_black3));
			} else {
				classDrawable = this.getResources().getDrawable(R.drawable.btn_course_steward_g);
				ivCourseSteward.setImageDrawable(classDrawable);
				tvCourseSteward.setTextColor(getResources().getColor(R.color.textColor));
			}
		} else if (id == R.id.lv_mine) {
			Drawable mineDrawable;
			if (type == 0) {
				mineDrawable = this.getResources().getDrawable(R.drawable.btn_mine_w);
				ivMine.setImageDrawable(mineDrawable);
				tvMine.setTextColor(getResources().getColor(R.color.textColor_black3));
			} else {
				mineDrawable = this.getResources().getDrawable(R.drawable.btn_mine_g);
				ivMine.setImageDrawable(mineDrawable);
				tvMine.setTextColor(getResources().getColor(R.color.textColor));
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (currentTab == view.getId()) {
			return;
		}
		// Without a login, the teacher-circle tab opens LoginActivity and leaves the selection and
		// currentTab as they were.
		if (view.getId() == R.id.lv_teacherClicle && !AppStorage.isLoggedIn()) {
			goToLogin();
		} else {
			Fragment fragment = (Fragment) this.pagerAdapter.instantiateItem(container, view.getId());
			this.pagerAdapter.setPrimaryItem(container, 0, fragment);
			this.pagerAdapter.finishUpdate(container);

			// The new tab is styled as selected before the old one is reset; the reset is skipped
			// while currentTab is still 0.
			this.updateTabStyle(view.getId(), 1);
			if (currentTab > 0) {
				this.updateTabStyle(currentTab, 0);
			}
			currentTab = view.getId();
		}
	}

}

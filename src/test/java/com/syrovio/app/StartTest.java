/*
 * Launches the app fresh, where MainActivity shows a three-page guide that reveals its enter
 * button only on the last page. Entering finishes the guide and opens IndexActivity with all four
 * tabs, and the service's status report must bring ads into storage. Closing the tabs and
 * launching again must skip the guide and go straight to IndexActivity.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrovio.app.handler.AppStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: guide on a version's first run, straight to the tabs after, service running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsTheGuideThenTheTabsAndLaterRunsGoStraightToTheTabs() throws Exception {
		MainActivity main = (MainActivity) AppHost.launch();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		View enter = main.findViewById(R.id.rl_enter_app);
		pager.setCurrentItem(1);
		// Page 1 still hides the enter button; only page 2, the last, shows it.
		assertTrue(enter.getVisibility() != View.VISIBLE);
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());

		AppHost.tap(R.id.iv_enter_app);
		IndexActivity index = AppHost.awaitScreen(IndexActivity.class);
		// isFinishing is checked rather than destroyed, because the check runs right after the new
		// screen shows.
		assertTrue(main.isFinishing());
		for (int tab : new int[] { R.id.lv_homePage, R.id.lv_teacherClicle, R.id.lv_courseSteward, R.id.lv_mine }) {
			assertEquals(View.VISIBLE, index.findViewById(tab).getVisibility());
		}
		// The service's status report (9) reached the stand-in, whose ads (1701) the app stored.
		AppHost.await("ads from the status report", () -> AppStorage.getAdInfo() != null);

		// The tabs are closed before relaunching, so the second launch starts with no screen open.
		index.finish();
		AppHost.launch();
		AppHost.awaitScreen(IndexActivity.class);
		assertNotNull(AppHost.top().findViewById(R.id.lv_mine));
	}
}

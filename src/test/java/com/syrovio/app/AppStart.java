package com.syrovio.app;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device would, against the backend stand-in, and prints each screen it
 * settles on: mvn -q test -Dtest=AppStart (README). On a first run it goes through the guide.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.launch();
		System.out.println(AppHost.screen());
		if (AppHost.top() instanceof MainActivity) {
			((ViewPager) AppHost.top().findViewById(R.id.viewpager)).setCurrentItem(2);
			AppHost.tap(R.id.iv_enter_app);
			AppHost.awaitScreen(IndexActivity.class);
			System.out.println(AppHost.screen());
		}
	}
}

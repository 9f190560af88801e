package com.syrovio.app;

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
		// Only a first run stops on the guide, so only then is there a second screen to print.
		if (AppHost.top() instanceof MainActivity) {
			AppHost.enter();
			System.out.println(AppHost.screen());
		}
	}
}

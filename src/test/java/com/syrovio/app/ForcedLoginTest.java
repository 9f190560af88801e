package com.syrovio.app;

import static org.junit.Assert.assertNull;

import com.syrovio.app.background.AppService;
import com.syrovio.app.util.AppManager;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/** A request with a session the stand-in no longer knows is answered 1001: the app asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLoginTest {

	@Test
	public void anUnknownSessionOpensTheLogin() throws Exception {
		Backend backend = AppHost.backend();
		backend.createAccount("13800000005", "secret1", "孙老师");
		AppHost.enter();
		AppHost.login("13800000005", "secret1");

		// The stand-in restarts on its port and forgets every session; the app keeps its own.
		int port = URI.create(backend.url()).getPort();
		backend.stop();
		new Backend().start(port);
		// The circle tab asks the stand-in for its layout (1500).
		AppHost.tap(R.id.lv_teacherClicle);
		// The new backend answers the session it does not know with 1001, and the login opens.
		AppHost.awaitScreen(LoginActivity.class);

		// With every screen closed, a 1001 finds none in front and opens nothing.
		AppManager.getAppManager().finishAllActivity();
		AppHost.await("no screen", () -> AppHost.top() == null);
		// A 1001 answer to the request 1500, handed straight to the parser.
		AppService.getInstance().getParser().dispatch("{\"1001\":{\"id\":1500,\"s\":2,\"msg\":\"请先登录\"}}");
		AppHost.settle();
		assertNull(AppHost.top());
	}
}

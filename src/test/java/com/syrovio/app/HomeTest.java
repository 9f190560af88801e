package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.syrovio.app.bean.HomePageItem;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.view.ScrollPicShowView;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The home tab: its cards logged out and in, what each tap opens, the own avatar, the ad banner
 * from the stand-in and the unread dot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	@Test
	public void theHomeTabShowsItsCardsBannerAndDotAndEachTapOpensItsScreen() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000031", "secret1", "陈老师");
		Backend.Account friend = backend.createAccount("13800000032", "secret2", "赵老师");
		LocalDate today = LocalDate.now();
		// Lessons are created on the backend before entering, for the sync after login to bring
		// back.
		backend.handle(teacher.sid, "{\"80001\":{\"count\":2,\"phone\":\"13900000033\",\"name\":\"小兰\",\"fee\":90,\"sDate\":\""
				+ today + "\",\"cycle\":3,\"cycleV\":[{\"v\":0,\"sT\":\"09:00\",\"eT\":\"10:00\"}]}}");

		// Logged out: login, circle and create cards, each asking for login, as the avatar does.
		IndexActivity index = AppHost.enter();
		ListView cards = (ListView) index.findViewById(R.id.lv_homepage);
		// Logged out, there are exactly three cards, of types 1, 2 and 3.
		assertEquals(3, cards.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, ((HomePageItem) cards.getAdapter().getItem(i)).type);
			// Each card only opens the login screen. Finishing it returns to the tab.
			cards.performItemClick(cards.getChildAt(i), i, i);
			AppHost.awaitScreen(LoginActivity.class).finish();
			AppHost.awaitScreen(IndexActivity.class);
		}
		AppHost.tap(R.id.index_myicon);
		AppHost.awaitScreen(LoginActivity.class).finish();
		AppHost.awaitScreen(IndexActivity.class);

		// Logged in without friends: the circle card, then, once the sync lands, a card for each
		// pending lesson, with no other tap.
		ScrollPicShowView loggedOut = (ScrollPicShowView) index.findViewById(R.id.scrollPicShowView);
		// login returns a new IndexActivity. loggedOut still points at the old one's banner.
		IndexActivity in = AppHost.login(teacher.phone, "secret1");
		// The logged-out tabs are gone, and the turning of their banner with them.
		assertTrue(scheduler(loggedOut).isShutdown());
		index = in;
		// The lambda uses in because index is reassigned and cannot be captured.
		AppHost.await("the synced lessons' cards", () -> ((HomePageItem) ((ListView) in.findViewById(R.id.lv_homepage))
				.getAdapter().getItem(1)).type == 4);
		cards = (ListView) index.findViewById(R.id.lv_homepage);
		// The circle card (type 2) comes first, then the lesson cards.
		assertEquals(3, cards.getAdapter().getCount());
		assertEquals(2, ((HomePageItem) cards.getAdapter().getItem(0)).type);
		HomePageItem lesson = (HomePageItem) cards.getAdapter().getItem(1);
		assertEquals("09:00－10:00", lesson.rect_msg);
		assertEquals("小兰", lesson.name);
		// Month, day, then the weekday in the default locale, upper-cased.
		assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日"
				+ today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()).toUpperCase(), lesson.msg);
		// The card keeps the lesson's id, which its tap opens.
		assertEquals(backend.lessons.get(0).id, lesson.lid);
		cards.performItemClick(cards.getChildAt(1), 1, 1);
		LessonInfoActivity info = AppHost.awaitScreen(LessonInfoActivity.class);
		assertTrue(AppHost.screen().contains("小兰"));
		back(info);
		AppHost.tap(R.id.index_myicon);
		// The own avatar opens the teacher's page with the teacher's own id.
		assertEquals(teacher.id, back(AppHost.awaitScreen(TeacherActivity.class)).getIntent().getIntExtra("userid", 0));

		// The banner shows the stand-in's two ads, the first one's picture loaded, and turns by itself.
		ViewPager banner = (ViewPager) index.findViewById(R.id.viewPager);
		assertEquals(2, banner.getAdapter().getCount());
		ImageView first = (ImageView) banner.getChildAt(0);
		AppHost.await("ad picture", () -> first.getDrawable() instanceof BitmapDrawable);
		// Native graphics mode gives the decoded bitmap real pixels, so the colour can be read.
		assertEquals(0xff3366cc, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(5, 5));
		int shown = banner.getCurrentItem();
		// Waiting for any other page keeps the check independent of the turning interval.
		AppHost.await("banner turned", () -> banner.getCurrentItem() != shown);

		// Ad 1 opens its page in the app's browser, ad 2 the teacher it names.
		banner.setCurrentItem(0);
		AppHost.tap(banner.getChildAt(0));
		WebViewAcitvity web = AppHost.awaitScreen(WebViewAcitvity.class);
		assertEquals(backend.url().replace("/portal", "/app.apk"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		back(web);
		banner.setCurrentItem(1);
		AppHost.tap(banner.getChildAt(1));
		// The second ad's tourl holds a teacher id as text.
		assertEquals(Integer.parseInt(AppStorage.getAdInfo().get(1).getTourl()),
				back(AppHost.awaitScreen(TeacherActivity.class)).getIntent().getIntExtra("userid", 0));

		// A message from a teacher one has chatted with lights the unread dot; reading it puts it out.
		back(chat(friend));
		View dot = index.findViewById(R.id.main_tab_four_new_tv);
		assertEquals(View.INVISIBLE, dot.getVisibility());
		// Sent from 赵老师's session to the signed-in teacher, stamped with the current time.
		backend.handle(friend.sid, "{\"1100\":{\"tid\":" + teacher.id + ",\"id\":1,\"time\":" + System.currentTimeMillis()
				+ ",\"type\":1,\"msg\":\"你好\"}}");
		AppHost.await("unread dot", () -> dot.getVisibility() == View.VISIBLE);
		back(chat(friend));
		// Opening the chat reads the message, so the dot is out once back on the tab.
		assertEquals(View.INVISIBLE, dot.getVisibility());
	}

	/** The banner keeps its scheduler without a getter. */
	private static ScheduledExecutorService scheduler(ScrollPicShowView banner) throws ReflectiveOperationException {
		// The field is looked up by name, so renaming it in ScrollPicShowView breaks this helper.
		Field field = ScrollPicShowView.class.getDeclaredField("scheduledExecutorService");
		field.setAccessible(true);
		return (ScheduledExecutorService) field.get(banner);
	}

	private static Activity chat(Backend.Account with) throws Exception {
		// Opened directly with the userId and userName extras.
		Intent intent = new Intent(AppHost.top(), ChatRoomActivity.class);
		intent.putExtra("userId", with.id);
		intent.putExtra("userName", with.name);
		return AppHost.start(intent);
	}

	/**
	 * Returns the finished screen so its intent can still be checked.
	 */
	private static <T extends Activity> T back(T screen) throws Exception {
		screen.finish();
		AppHost.awaitScreen(IndexActivity.class);
		return screen;
	}
}

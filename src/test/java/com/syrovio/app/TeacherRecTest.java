package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syrovio.app.bean.Friend;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Recommended teachers: TeacherRecActivity lists the teachers of 2010 and pulls a new batch;
 * adding one sends 2001, and the new friend (2011) joins the own circle page and the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherRecTest {

	@Test
	public void aRecommendedTeacherAddedJoinsTheCircle() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13700000001", "secret1", "李老师");
		Backend.Account zhang = backend.createAccount("13700000002", "secret2", "张老师");
		AppHost.enter();
		AppHost.login(me.phone, "secret1");
		AppHost.tap(R.id.lv_teacherClicle);
		FriendCircleTest.awaitNames(2);
		// The own page's friends open the own circle page, whose add node recommends.
		AppHost.tap(AppHost.top().findViewById(me.id));
		AppHost.awaitScreen(TeacherActivity.class);
		AppHost.tap(R.id.friend_num_img);
		AppHost.awaitScreen(TeacherFriendsActivity.class);
		FriendCircleTest.awaitNames(2);
		FriendCircleTest.choose(FriendCircleTest.ADD, R.drawable.btn_reconmmend);
		TeacherRecActivity rec = AppHost.awaitScreen(TeacherRecActivity.class);
		AppHost.await("the recommendations", () -> AppHost.screen().contains("张老师"));

		// Pulled down past the threshold and let go, the screen asks for a new batch; of fifteen
		// teachers, the first fourteen get the fourteen places.
		backend.createAccount("13700000003", "secret3", "孙老师");
		Backend.RECOMMEND_MAX = 15;
		// Thirteen more accounts bring the others to fifteen, one more than the fourteen places. A
		// two-digit i keeps each phone at eleven digits.
		for (int i = 10; i < 23; i++) {
			backend.createAccount("137000000" + i, "secret", "老师" + i);
		}
		View refresh = rec.findViewById(R.id.refresh);
		// The drag goes from y 20 to 900 in two moves and is released at 900. The release is what
		// asks for the batch.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 20 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 900 }, { MotionEvent.ACTION_UP, 900 } }) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
		}
		AppHost.await("the new batch", () -> AppHost.screen().contains("孙老师") && AppHost.screen().contains("张老师"));
		// Fifteen teachers came back, but only fourteen views exist. The last teacher gets no
		// place.
		assertEquals(14, rec.friendsLayout.getChildCount());

		AppHost.tap(rec.findViewById(zhang.id));
		assertEquals(Arrays.asList(R.drawable.btn_user_home, R.drawable.btn_add_friend, R.drawable.btn_fri_circle),
				FriendCircleTest.menu());
		// Menu items use their drawable id as their view id.
		AppHost.tap(FriendCircleTest.card().getContentView().findViewById(R.drawable.btn_add_friend));
		// The first friend slot gets a picture at once, before any reply arrives.
		assertNotNull(((ImageView) rec.findViewById(R.id.friend1)).getDrawable());
		AppHost.await("the new friend (2011)", () -> {
			for (Friend friend : AppStorage.getMyInfo().getFriend()) {
				if (friend.id == zhang.id) {
					return true;
				}
			}
			return false;
		});
		// The backend links both accounts, not just the one asking.
		assertTrue(me.friends.contains(zhang.id) && zhang.friends.contains(me.id));
		// An added head opens no card again.
		PopupWindow added = FriendCircleTest.card();
		AppHost.tap(rec.findViewById(zhang.id));
		assertSame(added, FriendCircleTest.card());
		assertFalse(added.isShowing());

		FriendCircleTest.back();
		AppHost.awaitScreen(TeacherFriendsActivity.class);
		AppHost.await("张老师 in the circle page", () -> FriendCircleTest.nodes().contains(zhang.id));
		FriendCircleTest.awaitNames(3);
		// Two backs lead from the circle page to the own page and then to the index tab.
		FriendCircleTest.back();
		FriendCircleTest.back();
		AppHost.awaitScreen(IndexActivity.class);
		AppHost.await("张老师 in the tab", () -> FriendCircleTest.nodes().contains(zhang.id));
		FriendCircleTest.awaitNames(3);
	}
}

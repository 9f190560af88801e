package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import com.syrovio.app.home.MainTabFragment;
import com.syrovio.app.home.TeacherFriendsPanel;
import com.syrovio.app.wxapi.SharePopupWindow;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The friend circle: the tab and TeacherFriendsActivity draw the teacher, the friends and (on the
 * own circle) the add node, fading in, joined by lines and named, and anew when loaded again; each entry of a node's card
 * does what it names; a removed friend leaves the graph.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

	/** The add node's id in the graph, apart from any friend's. */
	static final int ADD = 0;

	@Test
	public void theCircleShowsTheFriendsAndEachCardEntryDoesWhatItNames() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13900000001", "secret1", "李老师");
		Backend.Account wang = befriend(me, backend.createAccount("13900000002", "secret2", "王老师"));
		Backend.Account zhao = befriend(me, backend.createAccount("13900000003", "secret3", "赵老师"));
		AppHost.enter();
		AppHost.login(me.phone, "secret1");

		// Four names mean the add node, the teacher and both friends are drawn.
		AppHost.tap(R.id.lv_teacherClicle);
		awaitNames(4);
		// nodes() sorts, so this order holds only while every account id is greater than ADD.
		assertEquals(Arrays.asList(ADD, me.id, wang.id, zhao.id), nodes());
		ViewGroup icons = (ViewGroup) AppHost.top().findViewById(R.id.teacher_friends_icon_layout);
		// Only the first icon is checked; a fading node carries an AlphaAnimation.
		assertTrue(icons.getChildAt(0).getAnimation() instanceof AlphaAnimation);
		assertNotNull(AppHost.top().findViewById(R.id.teacher_friends_line_layout).getBackground());
		assertTrue(AppHost.screen().contains("王老师"));
		// Loaded again, the tab's circle is drawn anew, once.
		TeacherFriendsPanel panel = circle();
		// reload() and loadTeacher() each redraw. The unchanged id list shows that no node is
		// added twice.
		panel.reload();
		awaitNames(4);
		assertEquals(Arrays.asList(ADD, me.id, wang.id, zhao.id), nodes());
		panel.loadTeacher();
		awaitNames(4);
		assertEquals(Arrays.asList(ADD, me.id, wang.id, zhao.id), nodes());

		// A friend's card on the own circle: delete, home page, friend's circle.
		AppHost.tap(AppHost.top().findViewById(wang.id));
		assertEquals(Arrays.asList(R.drawable.btn_del_friend, R.drawable.btn_user_home, R.drawable.btn_fri_circle), menu());
		AppHost.tap(card().getContentView().findViewById(R.drawable.btn_user_home));
		// The home-page entry opens TeacherActivity with the friend's id as the userid extra.
		assertEquals(wang.id, AppHost.awaitScreen(TeacherActivity.class).getIntent().getIntExtra("userid", 0));
		back();
		// Back on the tab the graph is drawn again, so wait for its names before tapping a node.
		awaitNames(4);
		choose(wang.id, R.drawable.btn_fri_circle);
		AppHost.awaitScreen(TeacherFriendsActivity.class);
		// 王老师's circle has two named nodes, 王老师 and the teacher, and no add node.
		awaitNames(2);
		assertTrue(nodes().containsAll(Arrays.asList(wang.id, me.id)));

		// Another teacher's circle offers no delete; from it, the own circle opens with its add node.
		AppHost.tap(AppHost.top().findViewById(me.id));
		assertEquals(Arrays.asList(R.drawable.btn_user_home, R.drawable.btn_fri_circle), menu());
		AppHost.tap(card().getContentView().findViewById(R.drawable.btn_fri_circle));
		// Only the own circle has the add node, so its presence tells the two circle screens
		// apart.
		AppHost.await("the own circle", () -> AppHost.top().findViewById(ADD) != null);
		awaitNames(4);
		choose(zhao.id, R.drawable.btn_del_friend);
		// Wait on both nodes and names, since the labels come only after the nodes are redrawn.
		AppHost.await("赵老师 leaves the graph", () -> !nodes().contains(zhao.id) && names() == 3);
		// The backend's friend list loses the friend as well.
		assertFalse(me.friends.contains(zhao.id));

		// The add node's card: call, share, recommend.
		choose(ADD, R.drawable.btn_phone);
		// The call entry's dial intent is the last entry of AppHost.external.
		assertEquals(Intent.ACTION_DIAL, AppHost.external.get(AppHost.external.size() - 1).getAction());
		choose(ADD, R.drawable.btn_share);
		assertTrue(card() instanceof SharePopupWindow && card().isShowing());
		card().dismiss();
		choose(ADD, R.drawable.btn_reconmmend);
		AppHost.awaitScreen(TeacherRecActivity.class);
		back();
		AppHost.tap(AppHost.top().findViewById(me.id));
		assertEquals(me.id, AppHost.awaitScreen(TeacherActivity.class).getIntent().getIntExtra("userid", 0));
		// These three backs close TeacherActivity, the own circle and 王老师's circle, in that order.
		back();
		back();
		back();

		// Back on the tab, 王老师 removes the teacher: the push takes the node away.
		AppHost.awaitScreen(IndexActivity.class);
		// After the delete the tab has three names: the add node, the teacher and 王老师.
		awaitNames(3);
		// Sent from 王老师's session, naming the signed-in teacher.
		backend.handle(wang.sid, "{\"2008\":{\"id\":" + me.id + "}}");
		AppHost.await("王老师 leaves the tab", () -> nodes().equals(Arrays.asList(ADD, me.id)) && names() == 2);
	}

	/**
	 * Makes the friendship mutual on the backend's accounts. Returns the friend so creating and
	 * linking fit one line.
	 */
	static Backend.Account befriend(Backend.Account me, Backend.Account friend) {
		me.friends.add(friend.id);
		friend.friends.add(me.id);
		return friend;
	}

	/** The circle on the tab. */
	static TeacherFriendsPanel circle() {
		// The circle belongs to the MainTabFragment at position 1. Other tabs are skipped.
		for (Fragment fragment : ((IndexActivity) AppHost.top()).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MainTabFragment && ((MainTabFragment) fragment).getPosition() == 1) {
				return ((MainTabFragment) fragment).teacherFriendsPage;
			}
		}
		throw new AssertionError("no circle tab");
	}

	static PopupWindow card() {
		// This is whatever popup opened last. It means the node's card only right after a tap that
		// shows one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the node, then the entry of its card. */
	static void choose(int node, int entry) throws Exception {
		AppHost.tap(AppHost.top().findViewById(node));
		AppHost.tap(card().getContentView().findViewById(entry));
	}

	/** The ids of the entries of the showing card. */
	static List<Integer> menu() {
		// A card that is not showing fails here, so a stale popup's entries cannot pass.
		assertTrue(card().isShowing());
		ViewGroup entries = (ViewGroup) card().getContentView().findViewById(R.id.head_menu);
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < entries.getChildCount(); i++) {
			ids.add(entries.getChildAt(i).getId());
		}
		return ids;
	}

	/** The graph's node ids, sorted. */
	static List<Integer> nodes() {
		ViewGroup icons = (ViewGroup) AppHost.top().findViewById(R.id.teacher_friends_icon_layout);
		List<Integer> ids = new ArrayList<Integer>();
		// A screen without the icon layout gives an empty list instead of throwing.
		for (int i = 0; icons != null && i < icons.getChildCount(); i++) {
			// Hidden icons are left out, so a removed node stops counting even while its view
			// remains.
			if (icons.getChildAt(i).getVisibility() == View.VISIBLE) {
				ids.add(icons.getChildAt(i).getId());
			}
		}
		// Sorted so comparisons ignore drawing order.
		ids.sort(null);
		return ids;
	}

	/** Name labels come last, once every node has faded in and the lines are drawn. */
	static int names() {
		View names = AppHost.top().findViewById(R.id.teacher_friends_name_layout);
		// -1 when there is no name layout, which no awaited count matches.
		return names == null ? -1 : ((ViewGroup) names).getChildCount();
	}

	static void awaitNames(int count) throws Exception {
		AppHost.await(count + " named nodes", () -> names() == count);
	}

	static void back() throws Exception {
		// finish() alone only closes the screen; settle() lets the one below resume.
		AppHost.top().finish();
		AppHost.settle();
	}
}

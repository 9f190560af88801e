/*
 * Drives one friend application, message 2001, from arrival to answer. Two accounts are created in
 * the Backend, the first logs in through AppHost, and the second sends the application naming the
 * first's id. The test follows that one message through three views: the notice banner, which
 * fills and then empties once its card is dismissed; the chat list, whose only row is flagged new;
 * and the system chat room, where refusing shows a reply and the card stays closed afterwards. The
 * card and menu helpers from FriendCircleTest read the latest popup window.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A friend application (2001) to the signed-in teacher: the notice banner slides in and out, a
 * system message waits in the chat list, and refusing it in the system conversation answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendApplicationTest {

	@Test
	public void anApplicationShowsABannerAndASystemMessageThatIsAnsweredOnce() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13600000001", "secret1", "李老师");
		Backend.Account zhang = backend.createAccount("13600000002", "secret2", "张老师");
		AppHost.enter();
		AppHost.login(me.phone, "secret1");

		// handle takes the sender's session id, so the application comes from 张老师 and is addressed
		// by id to the signed-in teacher.
		backend.handle(zhang.sid, "{\"2001\":{\"id\":" + me.id + "}}");
		ViewGroup banner = (ViewGroup) AppHost.top().findViewById(R.id.show_message_notice_layout);
		// The banner fills asynchronously, so the test polls instead of asserting at once.
		AppHost.await("the banner", () -> banner.getChildCount() == 1);
		assertTrue(AppHost.screen().contains("张老师申请加入您的圈子"));
		AppHost.tap(banner);
		// An applicant's card offers only the home-page entry, with no delete or circle entry.
		assertEquals(Arrays.asList(R.drawable.btn_user_home), FriendCircleTest.menu());
		assertEquals(View.VISIBLE, FriendCircleTest.card().getContentView().findViewById(R.id.agree_img_layout).getVisibility());
		FriendCircleTest.card().dismiss();
		AppHost.await("the banner to leave", () -> banner.getChildCount() == 0);

		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_msg);
		ListView list = (ListView) AppHost.awaitScreen(ChatListActivity.class).findViewById(R.id.my_chatview_lab);
		assertEquals(1, list.getCount());
		assertTrue(AppHost.screen().contains("通知消息"));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.chatlist_view_newmsg_flag).getVisibility());
		list.performItemClick(list.getChildAt(0), 0, 0);
		ChatRoomActivity room = AppHost.awaitScreen(ChatRoomActivity.class);
		assertEquals(View.GONE, room.findViewById(R.id.rl_bottom).getVisibility());
		assertTrue(AppHost.screen().contains("张老师"));

		// The list's first row is its pull head, so the message is row 1.
		ListView messages = (ListView) room.findViewById(R.id.chat_detail);
		messages.performItemClick(messages.getChildAt(1), 1, 0);
		PopupWindow answer = FriendCircleTest.card();
		assertTrue(answer.isShowing());
		AppHost.tap(answer.getContentView().findViewById(R.id.refuse_img_layout));
		assertTrue(AppHost.screen().contains("您已拒绝对方加入圈子"));
		messages.performItemClick(messages.getChildAt(1), 1, 0);
		// The second tap returns the same popup, and it is not shown again because the application
		// was already answered.
		assertSame(answer, FriendCircleTest.card());
		assertFalse(answer.isShowing());

		AppHost.tap(R.id.chatroom_back);
		AppHost.awaitScreen(ChatListActivity.class);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.chatlist_view_newmsg_flag).getVisibility());
	}
}

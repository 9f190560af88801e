package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syrovio.app.bean.ChatMsg;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Conversations and the chat room, with 王老师 at the stand-in as the other side: a text goes
 * out (1100) and its delivery (1201) is filed on it; his answers (1200) come in live in the open
 * room and in the list, marked unread there, past one of a type the room draws no row for; the draft stays with the conversation; a swipe
 * deletes the conversation, and his next text starts a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void aConversationGoesBothWaysAndIsListedUntilDeleted() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13500000001", "secret1", "李老师");
		Backend.Account wang = FriendCircleTest.befriend(me, backend.createAccount("13500000002", "secret2", "王老师"));
		AppHost.enter();
		AppHost.login(me.phone, "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_msg);
		ChatListActivity chats = AppHost.awaitScreen(ChatListActivity.class);
		assertEquals(View.VISIBLE, chats.findViewById(R.id.chatlist_nomsg).getVisibility());
		FriendCircleTest.back();

		// From the circle, 王老师's page, then his room.
		AppHost.tap(R.id.lv_teacherClicle);
		FriendCircleTest.awaitNames(3);
		FriendCircleTest.choose(wang.id, R.drawable.btn_user_home);
		AppHost.awaitScreen(TeacherActivity.class);
		AppHost.tap(R.id.teacher_message);
		ChatRoomActivity room = AppHost.awaitScreen(ChatRoomActivity.class);
		assertTrue(AppHost.screen().contains("王老师"));
		EditText input = (EditText) room.findViewById(R.id.et_content);
		input.setText("你好，王老师");
		AppHost.tap(R.id.btn_send);
		// Sending clears the input.
		assertEquals("", input.getText().toString());
		assertTrue(AppHost.screen().contains("你好，王老师"));
		AppHost.await("the text at the stand-in", () -> !backend.messages.isEmpty());
		assertEquals(me.id, backend.messages.get(0).from);
		// His session at the backend now has the text.
		assertTrue(backend.handle(wang.sid, "").contains("你好，王老师"));
		// Nothing on screen shows the delivery status; 1201 files it on the sent message.
		ChatMsg sent = AppStorage.getChatMsgs(wang.id).get(0);
		// The status turns 1 once the delivery (1201) comes back.
		AppHost.await("the delivery status (1201)", () -> delivery(sent) == 1);

		say(backend, wang, me, "你好，李老师");
		AppHost.await("his answer in the open room", () -> AppHost.screen().contains("你好，李老师"));
		// A message of a type the room has no row for (2) leaves the room drawing the next one.
		backend.handle(wang.sid, "{\"1100\":{\"id\":" + System.nanoTime() + ",\"time\":" + System.currentTimeMillis()
				+ ",\"tid\":" + me.id + ",\"type\":2,\"msg\":\"[图片]\"}}");
		say(backend, wang, me, "收到了吗");
		AppHost.await("the text after it in the room", () -> AppHost.screen().contains("收到了吗"));
		// This draft is left in the input on purpose. Reopening the conversation must bring it
		// back (see the check after the item click below).
		input.setText("明天见");
		AppHost.tap(R.id.chatroom_back);
		FriendCircleTest.back();
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_msg);
		ListView list = (ListView) AppHost.awaitScreen(ChatListActivity.class).findViewById(R.id.my_chatview_lab);
		assertEquals(1, list.getCount());
		// Texts read in the open room leave the row unmarked.
		assertEquals(View.INVISIBLE, unread(list));
		say(backend, wang, me, "在吗");
		// A text that arrives while the list shows updates the row and marks it unread.
		AppHost.await("his next text in the list", () -> AppHost.screen().contains("在吗") && unread(list) == View.VISIBLE);

		list.performItemClick(list.getChildAt(0), 0, 0);
		room = AppHost.awaitScreen(ChatRoomActivity.class);
		assertEquals("明天见", ((EditText) room.findViewById(R.id.et_content)).getText().toString());
		assertTrue(AppHost.screen().contains("在吗"));
		AppHost.tap(R.id.chatroom_back);
		AppHost.awaitScreen(ChatListActivity.class);
		// Opening the room cleared the unread mark.
		assertEquals(View.INVISIBLE, unread(list));

		// Swiped left, the row shows its delete button.
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		// All four events share this down time and a y inside the first row.
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + 10;
		// x goes 300, 200, 20, 20: a 280-pixel swipe to the left, ending with the finger lifted.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_UP, 20 } }) {
			// The arguments are down time, event time, action, x, y and meta state.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, touch[0], touch[1], y, 0));
		}
		assertTrue(row.getScrollX() > 0);
		// The row's second child is the delete button the swipe uncovered.
		AppHost.tap(row.getChildAt(1));
		assertTrue(AppStorage.getChatUsers().isEmpty());
		assertEquals(View.VISIBLE, AppHost.top().findViewById(R.id.chatlist_nomsg).getVisibility());

		// With no conversation left, his next text starts one: the dot, Mine's badge, an unread row.
		FriendCircleTest.back();
		View dot = AppHost.top().findViewById(R.id.main_tab_four_new_tv);
		say(backend, wang, me, "还在吗");
		AppHost.await("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
		// Mine's badge counts the one unread text.
		assertTrue(AppHost.screen().contains("1条未读"));
		AppHost.tap(R.id.rl_my_msg);
		ListView again = (ListView) AppHost.awaitScreen(ChatListActivity.class).findViewById(R.id.my_chatview_lab);
		assertTrue(AppHost.screen().contains("王老师") && AppHost.screen().contains("还在吗"));
		assertEquals(View.VISIBLE, unread(again));
		again.performItemClick(again.getChildAt(0), 0, 0);
		AppHost.awaitScreen(ChatRoomActivity.class);
		assertTrue(AppHost.screen().contains("还在吗"));
	}

	/** The other side sends a text to the teacher through the stand-in. */
	private static void say(Backend backend, Backend.Account from, Backend.Account to, String text) {
		// The text goes into the JSON unescaped, so it must hold no quote or backslash. The
		// nanoTime id keeps every message distinct, and type 1 is a text.
		backend.handle(from.sid, "{\"1100\":{\"id\":" + System.nanoTime() + ",\"time\":" + System.currentTimeMillis()
				+ ",\"tid\":" + to.id + ",\"type\":1,\"msg\":\"" + text + "\"}}");
	}

	/** ChatMsg keeps the delivery status without a getter. */
	private static int delivery(ChatMsg msg) {
		try {
			// The field name must match ChatMsg's own. A rename fails the test through the
			// AssertionError below.
			Field status = ChatMsg.class.getDeclaredField("status");
			status.setAccessible(true);
			return status.getInt(msg);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads only the first row, so the list must show at least one.
	 */
	private static int unread(ListView list) {
		return list.getChildAt(0).findViewById(R.id.chatlist_view_newmsg_flag).getVisibility();
	}
}

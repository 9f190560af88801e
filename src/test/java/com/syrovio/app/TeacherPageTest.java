/*
 * Drives the app end to end under Robolectric against the in-process Backend. It seeds three
 * accounts linked in a friend chain, then fills the middle account's profile, course and two
 * weekday slots through backend.handle. It then signs in as the first account and walks from the
 * own teacher page to the friend's page, switches the day, opens the friend graph, returns to the
 * friend's page and sends a chat message. Screens fill in asynchronously, so each step waits on
 * AppHost.await or awaitScreen before asserting, and text() reads from AppHost.top() so the
 * assertions follow whichever screen is on top.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Teacher pages: own and another's (2000), day slots, friend avatars, friend graph, message. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPageTest {

	@Test
	public void aFriendsPageOpensInPlaceSwitchesDaysAndLeadsToTheGraphAndTheChat() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000015", "secret1", "钱老师");
		Backend.Account friend = backend.createAccount("13800000016", "secret1", "孙老师");
		Backend.Account other = backend.createAccount("13800000017", "secret1", "周老师");
		// Friendships are written on both sides directly: me–friend and friend–other, but not
		// me–other, so the own page counts one friend and the friend's graph shows both other
		// accounts.
		me.friends.add(friend.id);
		friend.friends.add(me.id);
		friend.friends.add(other.id);
		other.friends.add(friend.id);
		// Sent under the friend's session id, so the profile and course land on the friend's
		// account.
		backend.handle(friend.sid, "{\"30001\":{\"school\":\"复旦大学\",\"exp\":\"英语\",\"edu\":1,\"pro\":3,\"intro\":\"口语\"},"
				+ "\"30006\":{\"name\":\"雅思英语\",\"salary\":300}}");
		// Two slots on the friend's course, week 1 and week 4; the page first shows the week 1
		// slot, and the thursday button below brings up the week 4 one.
		backend.handle(friend.sid, "{\"30008\":{\"week\":1,\"cid\":" + friend.courseId + ",\"s_time\":\"08:00\",\"e_time\":\"09:00\",\"addr\":\"徐汇区\",\"type\":0}}");
		backend.handle(friend.sid, "{\"30008\":{\"week\":4,\"cid\":" + friend.courseId + ",\"s_time\":\"18:00\",\"e_time\":\"20:00\",\"addr\":\"静安区\",\"type\":0}}");

		AppHost.enter();
		AppHost.login(me.phone, me.password);
		AppHost.tap(R.id.lv_homePage);
		AppHost.tap(R.id.index_myicon);
		TeacherActivity page = AppHost.awaitScreen(TeacherActivity.class);
		AppHost.await("own page", () -> "钱老师".equals(text(R.id.name)));
		// The message button is hidden on the own page and visible on a friend's page, as checked
		// after the graph.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.teacher_message).getVisibility());
		assertEquals("1", text(R.id.friend_num_text));

		// The friend's avatar brings the friend's page in place.
		AppHost.tap(((LinearLayout) page.findViewById(R.id.friend_icon)).getChildAt(0));
		AppHost.await("friend's page", () -> "孙老师".equals(text(R.id.name)));
		// The payload's edu 1 and pro 3 render as 博士 and 讲师, and salary 300 renders as "300/课时".
		assertEquals("复旦大学 博士 讲师 雅思英语 300/课时", text(R.id.tv_school) + " " + text(R.id.edu) + " "
				+ text(R.id.pro) + " " + text(R.id.course_name) + " " + text(R.id.course_salary));
		assertEquals("08:00—09:00 徐汇区", text(R.id.course_time) + " " + text(R.id.course_address));

		// Another day: the old time fades out, then the new one fades in.
		page.findViewById(R.id.thursday).performClick();
		// Right after the click the old slot is still shown while a fade animation runs on the
		// field.
		assertEquals("08:00—09:00", text(R.id.course_time));
		assertNotNull(page.findViewById(R.id.course_time).getAnimation());
		// Advancing the clock by 1000 lets the fade out and fade in finish, so the week 4 slot is
		// now shown.
		AppHost.run(1000);
		assertEquals("18:00—20:00 静安区", text(R.id.course_time) + " " + text(R.id.course_address));

		// The friend graph of the teacher shown, and from its middle the teacher's own page.
		AppHost.tap(R.id.friend_num_img);
		TeacherFriendsActivity graph = AppHost.awaitScreen(TeacherFriendsActivity.class);
		AppHost.await("graph", () -> AppHost.screen().contains("周老师") && AppHost.screen().contains("钱老师"));
		// Graph nodes are tagged with account ids, so the friend's node is found by friend.id.
		AppHost.tap(graph.findViewById(R.id.teacher_friends_icon_layout).findViewWithTag(friend.id));
		TeacherActivity friendPage = AppHost.awaitScreen(TeacherActivity.class);
		// text() now reads from the newly opened TeacherActivity, because it is the top screen.
		assertEquals("孙老师", text(R.id.name));
		assertEquals(View.VISIBLE, friendPage.findViewById(R.id.teacher_message).getVisibility());

		AppHost.tap(R.id.teacher_message);
		ChatRoomActivity chat = AppHost.awaitScreen(ChatRoomActivity.class);
		((EditText) chat.findViewById(R.id.et_content)).setText("你好");
		AppHost.tap(R.id.btn_send);
		AppHost.await("message at the stand-in", () -> !backend.messages.isEmpty());
		// The first stored message must be addressed to the friend whose page opened the chat.
		assertEquals(friend.id, backend.messages.get(0).to);
	}

	/**
	 * Looks the id up on the current top screen; the view must be a TextView.
	 */
	private static String text(int id) {
		return ((TextView) AppHost.top().findViewById(id)).getText().toString();
	}
}

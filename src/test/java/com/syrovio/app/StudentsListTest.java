/*
 * Seeds ten students with two lessons each, the i-th starting i+1 days from today, marks one
 * status 1, and opens the list from Mine. The adapter must sort by pinyin, show a section letter
 * only on each group's first row, and show each student's next lesson. The side bar, the filter
 * field and the top row's swipe buttons are then driven. Call and text go out as external intents,
 * while chat opens ChatRoomActivity for the status-1 student. A confirmed delete must remove the
 * student everywhere, and a row's add icon opens the form filled for that student.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.app.bean.User;
import com.syrovio.app.bean.UserBean;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.view.SideBar;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * Mine → my students: pinyin order with section letters, the side bar, the filter, the next
 * lesson of each, and the swipe actions on the student shown (J15-J19).
 */
@RunWith(RobolectricTestRunner.class)
public class StudentsListTest {

	/**
	 * Ten names whose pinyin initials fall into eight sections, with three under Z and two under
	 * L.
	 */
	private static final String[] NAMES = { "张三", "李四", "王五", "刘备", "陈静", "赵丽", "孙权", "周瑜", "黄忠", "马超" };

	@Test
	public void listsFiltersCallsTextsChatsAndDeletes() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000001", "secret1", "王老师");
		LocalDate today = LocalDate.now();
		Backend.Student[] students = new Backend.Student[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			// Phones end in the index, so students[2] gets 13900000012, which the call check
			// expects; lessons start i+1 days out.
			students[i] = Seeds.student(teacher, NAMES[i], "1390000001" + i, 100, today.plusDays(i + 1), 2);
		}
		// Index 6 becomes the status-1 student, the only one whose chat button is tried below.
		students[6].status = 1;
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_students);
		UsersActivity users = AppHost.awaitScreen(UsersActivity.class);

		// The expected pinyin order, each name preceded by its section letter.
		assertEquals("C陈静 H黄忠 L李四 L刘备 M马超 S孙权 W王五 Z张三 Z赵丽 Z周瑜 ", shown(users));
		// Position 2 opens the L group and shows its letter; position 3, the second L, shows none.
		assertEquals("L", header(users, 2));
		assertEquals(null, header(users, 3));
		// A row drawn while not checkable, drawn again once the list is checkable, shows its check.
		View row = users.adapter.getView(0, null, users.listView);
		users.adapter.checkable = true;
		assertEquals(View.VISIBLE, users.adapter.getView(0, row, users.listView).findViewById(R.id.icon_not_check).getVisibility());
		users.adapter.checkable = false;
		// Sorted position 6 holds the student seeded at index 2, whose lessons start today+3, so
		// its next lesson is today+3 from 10:00 to 11:00.
		LocalDate next = today.plusDays(3);
		assertEquals("下节课:" + next.getMonthValue() + "." + next.getDayOfMonth() + "   10:00 - 11:00",
				((TextView) users.adapter.getView(6, null, users.listView).findViewById(R.id.tv_next_class_time)).getText());

		SideBar sideBar = (SideBar) users.findViewById(R.id.sidrbar);
		// With the bar split into 27 equal cells, 11.5/27 of its height is the middle of cell 11
		// counted from 0; the list then scrolls to position 2, the first L row.
		float y = sideBar.getHeight() * 11.5f / 27;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		AppHost.settle();
		assertEquals(2, users.listView.getFirstVisiblePosition());

		// The filter matches pinyin initials, so "l" keeps both L names, while "q" matches none
		// and shows the empty view.
		filter(users, "l");
		assertEquals("L李四 L刘备 ", shown(users));
		filter(users, "q");
		assertEquals("", shown(users));
		assertEquals(View.VISIBLE, users.findViewById(R.id.title_layout_no_friends).getVisibility());
		filter(users, "王");
		assertEquals("W王五 ", shown(users));
		assertEquals(View.GONE, users.findViewById(R.id.title_layout_no_friends).getVisibility());
		// With the filter leaving one student, the top row is that student: button 0 calls and
		// button 1 texts.
		swipe(users, 0);
		swipe(users, 1);
		// The external list records intents that leave the app, in the order they were sent.
		Intent call = AppHost.external.get(0);
		Intent sms = AppHost.external.get(1);
		assertEquals(Intent.ACTION_CALL + " tel:13900000012", call.getAction() + " " + call.getData());
		assertEquals("13900000012", sms.getStringExtra("address"));

		filter(users, "孙");
		swipe(users, 1);
		ChatRoomActivity chat = AppHost.awaitScreen(ChatRoomActivity.class);
		assertEquals(students[6].id, chat.getIntent().getIntExtra("userId", 0));
		// Chat opened inside the app, so the external count stays at two.
		assertEquals(2, AppHost.external.size());
		chat.finish();
		AppHost.awaitScreen(UsersActivity.class);

		filter(users, "张");
		swipe(users, 2);
		assertTrue(AppHost.screen().contains("删除学生张三吗?"));
		// negativeB is the button that confirms the delete in this dialog.
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.negativeB));
		AppHost.await("张三 deleted", () -> !backend.students.contains(students[0]));
		AppHost.settle();
		assertFalse(shown(users).contains("张三"));
		// Nine remain: the adapter, the stored profile's list, the local table and the lessons
		// must all drop the deleted student.
		assertEquals(9, users.adapter.getCount());
		for (User user : AppStorage.getMyInfo().getUsers()) {
			assertFalse(user.name.equals("张三"));
		}
		assertEquals(9, AppDao.getUsers().size());
		assertTrue(AppDao.getUserLessons(students[0].id).isEmpty());
		assertTrue(backend.lessons.stream().noneMatch(l -> l.studentId == students[0].id));

		// A row's add icon opens the add form for that student.
		AppHost.tap(users.listView.getChildAt(0).findViewById(R.id.iv_class_add));
		AddUserActivity add = AppHost.awaitScreen(AddUserActivity.class);
		// With that student gone, the first row is the one seeded at index 4, so its phone is
		// 13900000014.
		assertEquals("陈静 13900000014", ((EditText) add.findViewById(R.id.edit_name)).getText() + " "
				+ ((EditText) add.findViewById(R.id.edit_phone)).getText());
	}

	private static String shown(UsersActivity users) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < users.adapter.getCount(); i++) {
			UserBean user = users.adapter.getUser(i);
			out.append(user.sortLetters).append(user.name).append(' ');
		}
		return out.toString();
	}

	/** The section letter drawn above the row, or null. */
	private static String header(UsersActivity users, int position) {
		TextView catalog = (TextView) users.adapter.getView(position, null, users.listView).findViewById(R.id.catalog);
		return catalog.getVisibility() == View.VISIBLE ? catalog.getText().toString() : null;
	}

	private static void filter(UsersActivity users, String text) throws Exception {
		((EditText) users.findViewById(R.id.filter_edit)).setText(text);
		AppHost.settle();
	}

	/** Taps button index of the swipe menu of the first row shown, as the row's tap on it does. */
	private static void swipe(UsersActivity users, int index) throws Exception {
		// Child 0 of a row holds its content and the menu buttons follow, so index 0 is child 1.
		AppHost.tap(((ViewGroup) users.listView.getChildAt(0)).getChildAt(1 + index));
	}
}

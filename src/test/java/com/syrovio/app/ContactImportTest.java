/*
 * Tests importing a phone contact into the add-student form, with a RoboCursor registered on the
 * content resolver standing in for the phone's contacts. contacts() has to be called before each
 * opening of the screen, because each opening runs its own query. The first opening finishes with
 * nothing checked and returns to the student list. The second checks the sort order, the index
 * sidebar and the rule of one check at a time, then finishes into AddUserActivity with the checked
 * contact's name and number.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syrovio.app.bean.UserPhoneBean;
import com.syrovio.app.view.SideBar;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * A phone contact into the add form (J25): contacts in pinyin order with their index, a student
 * already added marked and not pickable, one checked at a time (a second tap unchecks it, and a
 * list set anew keeps it only if it holds it), and finishing with none closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactImportTest {

	/**
	 * The names are not in pinyin order. contacts() numbers them "1390000004" followed by the
	 * index, so 李四 at index 1 gets 13900000041 and 马超 at index 3 gets 13900000043.
	 */
	private static final String[] NAMES = { "赵丽", "李四", "陈静", "马超", "孙权", "周瑜", "黄忠", "王五", "刘备", "张三" };

	@Test
	public void importsACheckedContactIntoTheAddForm() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000001", "secret1", "王老师");
		// The seeded student has 李四's contact number, which is what marks that contact as already
		// added.
		Seeds.student(teacher, "李四", "13900000041", 120, LocalDate.now().plusDays(1), 1);
		AppHost.enter();
		AppHost.login("13800000001", "secret1");
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.rl_my_students);
		AppHost.awaitScreen(UsersActivity.class);

		contacts();
		AppHost.tap(R.id.rl_addUserFromTelPhone);
		UserContactActivity none = AppHost.awaitScreen(UserContactActivity.class);
		AppHost.await("contacts", () -> none.adapter != null);
		AppHost.tap(R.id.tv_add_con_stu_finish);
		AppHost.awaitScreen(UsersActivity.class);

		contacts();
		AppHost.tap(R.id.rl_addUserFromTelPhone);
		UserContactActivity book = AppHost.awaitScreen(UserContactActivity.class);
		AppHost.await("contacts", () -> book.adapter != null);
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < book.adapter.getCount(); i++) {
			UserPhoneBean contact = book.adapter.getContact(i);
			order.append(contact.getSortLetters()).append(contact.name).append(contact.exist ? "+ " : " ");
		}
		// Contacts are sorted by their sort letter; within one letter they keep their order in
		// NAMES (赵丽, 周瑜, 张三 under Z). A "+" marks an existing student.
		assertEquals("C陈静 H黄忠 L李四+ L刘备 M马超 S孙权 W王五 Z赵丽 Z周瑜 Z张三 ", order.toString());
		// Row 2 is 李四, the existing student, and its tv_exist label is visible.
		assertEquals(View.VISIBLE, book.adapter.getView(2, null, book.contactList).findViewById(R.id.tv_exist).getVisibility());

		SideBar sideBar = (SideBar) book.findViewById(R.id.contacts_sidrbar);
		// y is the middle of the twelfth of 27 equal bands of the sidebar's height. The assertion
		// below expects this touch to jump the list to row 2, the first contact under L.
		float y = sideBar.getHeight() * 11.5f / 27;
		sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		AppHost.settle();
		assertEquals(2, book.contactList.getFirstVisiblePosition());

		// Row 2 is the existing student and can't be checked. Tapping 7 and then 4 leaves only 4
		// checked.
		tapRow(book, 2);
		tapRow(book, 7);
		tapRow(book, 4);
		assertEquals("false false true", book.adapter.getContact(2).isCheck() + " " + book.adapter.getContact(7).isCheck()
				+ " " + book.adapter.getContact(4).isCheck());
		// A second tap on row 4 unchecks it, and the third tap checks it again.
		tapRow(book, 4);
		assertNull(book.adapter.getCheckedContact());
		tapRow(book, 4);
		// A shorter list without the checked contact has none checked; the whole list has it again.
		book.adapter.setContacts(book.phoneContacts.subList(0, 2));
		assertNull(book.adapter.getCheckedContact());
		// The full list holds 马超 again, so the check comes back and is what the finish button
		// carries into the form.
		book.adapter.setContacts(book.phoneContacts);
		AppHost.tap(R.id.tv_add_con_stu_finish);
		AddUserActivity add = AppHost.awaitScreen(AddUserActivity.class);
		// Row 4 is 马超, index 3 in NAMES, so its number is 13900000043.
		assertEquals("马超 13900000043", ((EditText) add.findViewById(R.id.edit_name)).getText() + " "
				+ ((EditText) add.findViewById(R.id.edit_phone)).getText());
	}

	/** The phone's contacts, as a new query finds them. */
	private static void contacts() {
		// Each row follows the column order set below: name, number, photo id 0, and contact id i.
		Object[][] rows = new Object[NAMES.length][];
		for (int i = 0; i < NAMES.length; i++) {
			rows[i] = new Object[] { NAMES[i], "1390000004" + i, 0L, (long) i };
		}
		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID));
		contacts.setResults(rows);
		// The cursor is registered for Phone.CONTENT_URI, so the screen's query for phone numbers
		// returns these ten rows.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
	}

	private static void tapRow(UserContactActivity book, int position) throws Exception {
		// getChildAt indexes only the rows on screen. The row is scrolled into view first, and its
		// child index is the position minus the first visible position.
		book.contactList.setSelection(position);
		AppHost.settle();
		View row = book.contactList.getChildAt(position - book.contactList.getFirstVisiblePosition());
		book.contactList.performItemClick(row, position, position);
		AppHost.settle();
	}
}

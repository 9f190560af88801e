package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.bean.BaseBean;
import com.syrovio.app.finals.Content;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Choices (ChoiseActivity), started above MyInfoActivity, the one screen its result goes to:
 * reminder and repeat, class addresses with one added (30000), school and specialty (10008, 10009).
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiseTest {

	@Test
	public void listsShowAndSchoolAndSpecialtyGoToTheirFields() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account me = backend.createAccount("13800000018", "secret1", "吴老师");
		// The address is saved before the login, so the profile already holds it when the choices
		// open.
		backend.handle(me.sid, "{\"30000\":{\"address\":\"朝阳区\"}}");
		AppHost.enter();
		AppHost.login(me.phone, me.password);
		AppHost.tap(R.id.lv_mine);
		AppHost.tap(R.id.ll_user_info);
		MyInfoActivity info = AppHost.awaitScreen(MyInfoActivity.class);
		AppHost.await("profile", () -> "吴老师".equals(((TextView) info.findViewById(R.id.tv_my_name)).getText().toString()));

		// Type 1 with current id 2: the item at position 2 comes checked.
		ListView list = open(info, 1, 2);
		assertEquals(Content.reminds.length, list.getCount());
		assertTrue(item(list, 2).ischeck);
		AppHost.tap(R.id.iv_back);
		// Type 6 is the repeat list, whose first entry is Content.again[0].
		list = open(info, 6, 0);
		assertEquals(Content.again[0], item(list, 0).name);
		AppHost.tap(R.id.iv_back);

		// Addresses: the stored one comes checked; a new one is saved at the stand-in and listed.
		list = open(info, 3, 0);
		assertEquals("朝阳区", item(list, 0).name);
		assertTrue(item(list, 0).ischeck);
		AppHost.tap(R.id.rl_address_add);
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.edit_name)).setText("海淀区");
		AppHost.tap(add.findViewById(R.id.tv_finish));
		// An effectively final copy for the lambda.
		ListView addresses = list;
		AppHost.await("address added", () -> addresses.getCount() == 2);
		assertEquals("海淀区", item(list, 1).name);
		assertTrue(me.addresses.containsValue("海淀区"));
		assertEquals(2, AppStorage.getMyInfo().getAddresses().size());
		AppHost.tap(R.id.iv_back);

		// School and specialty from the stand-in's lists, each saved into its own field (30001).
		pick(open(info, 4, 0), "复旦大学");
		AppHost.await("school saved", () -> "复旦大学".equals(me.school));
		pick(open(info, 5, 0), "英语");
		AppHost.await("specialty saved", () -> "英语".equals(me.exp));
		assertEquals("复旦大学", ((TextView) info.findViewById(R.id.tv_school)).getText().toString());
		assertEquals("英语", ((TextView) info.findViewById(R.id.tv_exp)).getText().toString());
		// Saving school and specialty leaves the intro empty.
		assertEquals("", me.intro);
	}

	/** Starts the choices of this type above the profile, with the current choice's id. */
	private static ListView open(MyInfoActivity info, int type, int id) throws Exception {
		Intent intent = new Intent(info, ChoiseActivity.class);
		// Both extras are strings, not ints.
		intent.putExtra("type", String.valueOf(type)).putExtra("id", String.valueOf(id));
		AppHost.start(intent);
		ListView list = (ListView) AppHost.top().findViewById(R.id.lv_choises);
		AppHost.await("choices", () -> list.getCount() > 0);
		return list;
	}

	private static BaseBean item(ListView list, int position) {
		return (BaseBean) list.getAdapter().getItem(position);
	}

	/** Checks the item of this name and confirms. */
	private static void pick(ListView list, String name) throws Exception {
		for (int i = 0; i < list.getCount(); i++) {
			if (item(list, i).name.equals(name)) {
				// A null view is enough: the click checks the item by its position, and tv_ok
				// confirms.
				list.performItemClick(null, i, i);
				AppHost.tap(R.id.tv_ok);
				return;
			}
		}
		// Fails the test if no item has this name.
		throw new AssertionError("no choice " + name);
	}
}

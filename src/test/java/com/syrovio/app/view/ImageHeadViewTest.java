/*
 * Drives ImageHeadView, a popup card, inside a Robolectric activity. show() builds a card with a
 * menu of drawable ids, user 7 with praise 5, and a listener that records every view it is handed,
 * then shows it at the window's top left. The first test checks that the user-home entry starts
 * TeacherActivity itself and closes the card. Other menu entries and the agree and refuse buttons
 * of the confirm panel go to the listener instead. The second test checks that refreshPraise
 * raises the shown count only when given 1.
 */
package com.syrovio.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.TeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The head card: which taps it handles itself and which reach its listener. Runs once the
 * classes it opens (TeacherActivity and the other screens, AppService) compile, after the merge.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageHeadViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<View> forwarded = new ArrayList<View>();

	/**
	 * Entries are later found by their drawable id, so the card must use each drawable id as its
	 * entry's view id. forwarded is a field, so it collects the clicks of every card shown in one
	 * test.
	 */
	private ImageHeadView show(int... menu) {
		ImageHeadView card = new ImageHeadView(activity, new ImageView(activity), true);
		card.setMenu(menu);
		card.setUserInfo(7, "王老师", 3, 5, 9);
		card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forwarded.add(v);
			}
		});
		card.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
		return card;
	}

	@Test
	public void userHomeOpensTheUsersPageItselfWhileOtherEntriesAndTheAnswersGoToTheListener() {
		ImageHeadView card = show(R.drawable.btn_user_home, R.drawable.btn_add_friend);
		card.getContentView().findViewById(R.drawable.btn_user_home).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherActivity.class.getName(), opened.getComponent().getClassName());
		// 0 is the default when the extra is absent, so getting 7 proves the id given to
		// setUserInfo was passed under "userid".
		assertEquals(7, opened.getIntExtra("userid", 0));
		assertTrue(forwarded.isEmpty());
		assertFalse(card.isShowing());

		card = show(R.drawable.btn_add_friend);
		card.getContentView().findViewById(R.drawable.btn_add_friend).performClick();
		card = show(R.drawable.btn_user_home);
		card.showConfirm(true);
		card.getContentView().findViewById(R.id.agree_img_layout).performClick();
		card = show(R.drawable.btn_user_home);
		card.showConfirm(true);
		card.getContentView().findViewById(R.id.refuse_img_layout).performClick();

		// getNextStartedActivity consumes the queue. Null here means none of the three later taps
		// started an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(3, forwarded.size());
		assertEquals(R.drawable.btn_add_friend, forwarded.get(0).getId());
		// The agree tap reaches the listener with tag "1", and the refuse tap with tag "0".
		assertEquals("1", forwarded.get(1).getTag());
		assertEquals("0", forwarded.get(2).getTag());
	}

	@Test
	public void aPraiseThatCountedAddsOne() {
		ImageHeadView card = show(R.drawable.btn_user_home);
		// The praise count is the second child of the a_p_f_layout group.
		TextView praise = (TextView) ((android.view.ViewGroup) card.getContentView()
				.findViewById(R.id.a_p_f_layout)).getChildAt(1);
		// refreshPraise(0) keeps the 5 set by setUserInfo, and refreshPraise(1) makes it 6.
		card.refreshPraise(0);
		assertEquals("赞 5", praise.getText().toString());
		card.refreshPraise(1);
		assertEquals("赞 6", praise.getText().toString());
	}
}

/*
 * Walks one lesson's page through its life. Message 80001, sent as the teacher, leaves lessons in
 * the Backend; the first is opened from the calendar list and checked against its details. Before
 * confirmation, the notes and the stars do nothing. Confirming goes through a dialog whose cancel
 * sends nothing and whose sure sets status 1 in the Backend, in AppDao and in the stored user's
 * held count. Ratings are entered, sent, stored and locked; notes are saved and shortened on the
 * page; and the calendar row shows the lesson held. Finally, a lesson removed from the Backend
 * refuses new notes, and a lesson with no scores hides the score submit.
 */
package com.syrovio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * One lesson opened from the calendar: its details, confirming it was held (5008), rating it
 * (5009) and writing its notes (5007), then the calendar showing it held.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp") // a phone tall enough to show every score row
public class LessonInfoTest {

	/**
	 * The five star views of a review row, in order; stars counts how many of them show the lit
	 * drawable.
	 */
	private static final int[] STARS = { R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5 };

	@Test
	public void aLessonIsShownConfirmedRatedAndNotedAndTheCalendarFollows() throws Exception {
		Backend backend = AppHost.backend();
		Backend.Account teacher = backend.createAccount("13800000021", "secret1", "张老师");
		backend.handle(teacher.sid, "{\"80001\":{\"count\":3,\"phone\":\"13900000022\",\"name\":\"小刚\",\"fee\":100,\"sDate\":\""
				+ LocalDate.now() + "\",\"cycle\":3,\"cycleV\":[{\"v\":0,\"sT\":\"10:00\",\"eT\":\"11:00\"}]}}");
		Backend.Lesson held = backend.lessons.get(0);
		Backend.Lesson unscored = backend.lessons.get(1);
		// Emptying the second lesson's scores sets up the closing check that a lesson without
		// scores hides the submit.
		unscored.scores.clear();
		AppHost.enter();
		AppHost.login(teacher.phone, "secret1");
		AppHost.tap(R.id.lv_courseSteward);
		ListView classes = (ListView) AppHost.top().findViewById(R.id.lv_classes);
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		LessonInfoActivity info = AppHost.awaitScreen(LessonInfoActivity.class);

		String shown = AppHost.screen();
		// Each piece only has to appear somewhere in the screen text; the date and times match the
		// Backend's first lesson.
		for (String text : new String[] { "小刚", "100元/节", "第1节课   总课数:3", held.date, "10:00", "11:00" }) {
			assertTrue(text, shown.contains(text));
		}
		ListView review = (ListView) info.findViewById(R.id.lv_review);
		// Three review rows are shown; the scores read later are keyed 1, 2 and 3.
		assertEquals(3, review.getChildCount());
		// Not held yet: no notes to open, no stars to give.
		AppHost.tap(R.id.rl_notes);
		AppHost.tap(((ViewGroup) review.getChildAt(0)).findViewById(R.id.iv_star3));
		// Staying on the page with no star lit shows that both taps were ignored.
		assertEquals(info, AppHost.top());
		assertEquals(0, stars(review, 0));
		assertEquals(View.GONE, info.findViewById(R.id.rl_score_ok).getVisibility());

		// Confirming: cancel sends nothing, sure sends 5008.
		AppHost.tap(R.id.iv_class_ok);
		assertTrue(AppHost.screen().contains("确定上课?"));
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_cancel));
		// Running the clock 1.5 s gives any request time to reach the Backend, so a status still
		// at 0 shows that cancel sent nothing.
		AppHost.run(1500);
		assertEquals(0, held.status);
		AppHost.tap(R.id.iv_class_ok);
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure));
		AppHost.await("held", () -> "已上课".equals(((TextView) info.findViewById(R.id.tv_class_ok)).getText().toString()));
		assertEquals(1, held.status);
		assertEquals(1, AppDao.getLesson(held.id).getStatus());
		// The locally stored user's held count rises to 1 with the confirmation.
		assertEquals(1, AppStorage.getMyInfo().getUsers().get(0).lessonYs);
		assertFalse(info.findViewById(R.id.iv_class_ok).isEnabled());

		// Rating: four and two stars, sent with 5009, then shown and no longer editable.
		assertEquals(View.VISIBLE, info.findViewById(R.id.rl_score_ok).getVisibility());
		// Waits for the review list to show its three rows again before tapping stars.
		AppHost.await("editable stars", () -> review.getChildCount() == 3);
		AppHost.tap(((ViewGroup) review.getChildAt(0)).findViewById(R.id.iv_star4));
		AppHost.tap(((ViewGroup) review.getChildAt(1)).findViewById(R.id.iv_star2));
		AppHost.tap(R.id.iv_score_ok);
		AppHost.await("rated", () -> held.appraise == 1);
		assertEquals(4, (int) held.scores.get(1));
		assertEquals(2, (int) held.scores.get(2));
		// The third item was never tapped, so it is sent as 0.
		assertEquals(0, (int) held.scores.get(3));
		AppHost.await("scores stored", () -> AppDao.getLessonScores(held.id).get(0).score == 4);
		assertEquals(2, AppDao.getLessonScores(held.id).get(1).score);
		assertEquals(4, stars(review, 0));
		assertEquals(2, stars(review, 1));
		assertEquals(View.GONE, info.findViewById(R.id.rl_score_ok).getVisibility());
		// A tap after submitting changes nothing, so the first row stays at four.
		AppHost.tap(((ViewGroup) review.getChildAt(0)).findViewById(R.id.iv_star1));
		assertEquals(4, stars(review, 0));

		// Notes: the picture chooser offers album and camera; the text is saved with 5007.
		AppHost.tap(R.id.rl_notes);
		ClassNotesActivity notes = AppHost.awaitScreen(ClassNotesActivity.class);
		int sent = AppHost.external.size();
		AppHost.tap(R.id.iv_add);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.screen().contains("手机相册") && AppHost.screen().contains("拍照"));
		// After the album and camera texts are checked, child 2 is tapped: it closes the chooser
		// without starting anything outside the app.
		AppHost.tap(((ViewGroup) chooser.findViewById(R.id.dialogLayout)).getChildAt(2));
		assertFalse(chooser.isShowing());
		assertEquals(sent, AppHost.external.size());
		((EditText) notes.findViewById(R.id.edit_content)).setText("背了二十个单词并做完了练习");
		AppHost.tap(R.id.tv_save);
		AppHost.awaitScreen(LessonInfoActivity.class);
		// The page shortens the note to its first ten characters followed by five dots.
		assertEquals("背了二十个单词并做完.....", ((TextView) info.findViewById(R.id.tv_notes)).getText().toString());
		assertEquals("背了二十个单词并做完了练习", held.notes);
		assertEquals("背了二十个单词并做完了练习", AppDao.getLesson(held.id).getNotes());

		// Back on the calendar, the day's row shows the lesson held.
		AppHost.tap(R.id.iv_course_info_back);
		AppHost.awaitScreen(IndexActivity.class);
		assertTrue(AppHost.screen(), AppHost.screen().contains("第1节  10:00-11:00     已上"));

		// Once the stand-in no longer has the lesson, new notes are refused with its message.
		backend.lessons.remove(held);
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		AppHost.awaitScreen(LessonInfoActivity.class);
		AppHost.tap(R.id.rl_notes);
		notes = AppHost.awaitScreen(ClassNotesActivity.class);
		((EditText) notes.findViewById(R.id.edit_content)).setText("改过的笔记");
		AppHost.tap(R.id.tv_save);
		AppHost.await("refused", () -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the notes screen open and the stored notes unchanged.
		assertEquals(notes, AppHost.top());
		assertEquals("背了二十个单词并做完了练习", AppDao.getLesson(held.id).getNotes());

		// A lesson without scores shows no score submit.
		AppHost.start(new Intent(notes, LessonInfoActivity.class).putExtra("lessonId", (long) unscored.id));
		assertEquals(View.GONE, AppHost.top().findViewById(R.id.rl_score_ok).getVisibility());
	}

	/** How many stars the row shows lit. */
	private static int stars(ListView review, int row) {
		int lit = 0;
		for (int star : STARS) {
			ImageView view = (ImageView) review.getChildAt(row).findViewById(star);
			// A star counts as lit when its drawable was created from btn_star_highted; a row
			// rated four gives 1+1+1+1+0 = 4.
			lit += shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.btn_star_highted ? 1 : 0;
		}
		return lit;
	}
}

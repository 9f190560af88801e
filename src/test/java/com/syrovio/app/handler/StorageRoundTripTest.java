/*
 * Runs AppDao and TeacherCache against a freshly initialised store. Each test first registers a
 * created Activity with AppManager, clears AppStorage.dbHelper and calls initStorage. Tests write
 * lessons, the signed-in teacher and students through AppDao, read them back field by field, and
 * check how TeacherCache serves lessons by date and drops a teacher whose friends are cleared.
 */
package com.syrovio.app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.bean.User;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.util.AppManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Lessons and the signed-in teacher go through the app's own store and cache. */
@RunWith(RobolectricTestRunner.class)
public class StorageRoundTripTest {

    @Before
    public void openStore() {
        // The Activity is added to AppManager before initStorage runs.
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        AppManager.getAppManager().addActivity(screen);
        // Cleared so this test's initStorage does not start from the helper left by an earlier
        // test.
        AppStorage.dbHelper = null;
        AppStorage.initStorage();
    }

    @Test
    public void aStoredLessonComesBackWithItsScoresAndUnderItsDate() {
        Lesson lesson = new Lesson();
        lesson.setId(501);
        lesson.setUser_id(7);
        lesson.setNum(3);
        lesson.setCount(10);
        lesson.setFee(200);
        lesson.setPayId(9);
        lesson.setNotes("背单词");
        lesson.setLessonDate("2015-03-07");
        lesson.setsTime("09:00");
        lesson.seteTime("10:30");
        lesson.addScore(1, "听力", 4);
        assertTrue(AppDao.insertLesson(lesson));
        // Scores are written by a separate call keyed by the lesson id and read back with
        // getLessonScores.
        AppDao.insertLessonScores(lesson.getId(), lesson.getScores());

        Lesson back = AppDao.getLesson(501);
        assertEquals(7, back.getUser_id());
        // Fields are joined into one string so a single assertion covers date, times, num/count,
        // fee and notes.
        assertEquals("2015-03-07 09:00-10:30 3/10 200 背单词",
                back.getLessonDate() + " " + back.getsTime() + "-" + back.geteTime() + " "
                        + back.getNum() + "/" + back.getCount() + " " + back.getFee() + " " + back.getNotes());
        assertEquals("听力", AppDao.getLessonScores(501).get(0).name);
        assertEquals(4, AppDao.getLessonScores(501).get(0).score);

        // Signed out, the calendar's lessons by date come from the database.
        TeacherCache.reloadLessons();
        // Lessons are looked up by their lessonDate string; a date with no lessons gives null, not
        // an empty list.
        List<Lesson> onDay = TeacherCache.getLessonsByDate("2015-03-07");
        assertEquals(501, onDay.get(0).getId());
        assertNull(TeacherCache.getLessonsByDate("2015-03-08"));

        // A finished lesson leaves the pending list.
        assertEquals(1, AppDao.getPendingLessons().size());
        // The new lesson counted as pending until it was marked finished.
        assertTrue(AppDao.setLessonFinished(501));
        assertEquals(0, AppDao.getPendingLessons().size());
    }

    @Test
    public void theSignedInTeacherIsStoredAndCachedUntilItsFriendsChange() {
        // The last argument is read back by getuKey.
        assertTrue(AppDao.insertMyInfo(42, "李老师", "42.png", "13800000000", "sid-1"));
        MyInfo me = AppDao.getMyInfo();
        assertEquals(42, me.getId());
        assertEquals("李老师", me.getName());
        assertEquals("sid-1", me.getuKey());

        TeacherInfo teacher = new TeacherInfo();
        teacher.setId(42);
        // A single addFriend call makes getFriends report 1.
        teacher.addFriend(8, "8.png", "王老师", 1, 2, 3);
        TeacherCache.putTeacher(teacher);
        // The cache hands back the same instance that was put in.
        assertSame(teacher, TeacherCache.getTeacher(42));
        assertEquals(1, TeacherCache.getTeacher(42).getFriends());

        // Clearing the teacher's friends removes the cached entry, so the next lookup gives null.
        TeacherCache.clearFriends(42);
        assertNull(TeacherCache.getTeacher(42));
    }

    @Test
    public void aStudentWhoRegistersIsStoredAsRegisteredUnderANewName() {
        User user = new User();
        user.userId = 77;
        user.name = "小明";
        user.phone = "13900000000";
        assertTrue(AppDao.saveUser(user));

        // Reply 2012 (the student signed up) and a rename match the row by its userId.
        assertTrue(AppDao.activateUser(77));
        // Both updates find the row by userId 77; afterwards status reads 1 and the name is the
        // new one.
        assertTrue(AppDao.updateUserName(77, "王小明"));

        User back = AppDao.getUsers().get(0);
        assertEquals(1, back.status);
        assertEquals("王小明", back.name);
    }

    @Test
    public void aUserInsertedIsFoundByItsUserId() {
        User user = new User();
        user.userId = 78;
        user.name = "小红";
        assertTrue(AppDao.insertUser(user));
        // The stored row keeps the userId it was inserted with.
        assertEquals(78, AppDao.getUsers().get(0).userId);
    }
}

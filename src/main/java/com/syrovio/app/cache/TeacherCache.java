/*
 * Holds app-wide static caches: teachers by id through soft references, lessons grouped by their
 * date string, a user list, and open dialogs by integer key. Every lesson read or add first calls
 * loadLessons. That call lazily builds the grouping from the signed-in user's lessons, or from the
 * database when nobody is signed in. reloadLessons clears the map so that the load runs again.
 */
package com.syrovio.app.cache;

import android.annotation.SuppressLint;
import android.app.Dialog;

import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.bean.UserBean;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.handler.AppStorage;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherCache
{

	@SuppressLint("UseSparseArrays")
	private static Map<Integer, SoftReference<TeacherInfo>> teacherCache = new HashMap<Integer, SoftReference<TeacherInfo>>();

	/**
	 * Null until the first loadLessons call.
	 */
	private static Map<String, List<Lesson>> lessonsByDate;

	public static List<UserBean> users = new ArrayList<UserBean>();

	public static Map<Integer, Dialog> dialogs = new HashMap<Integer, Dialog>();

	public static void reloadLessons()
	{

		TeacherCache.clearLessons();
		TeacherCache.loadLessons();

	}

	public static void clearLessons()
	{

		if (lessonsByDate != null)
		{

			lessonsByDate.clear();
		}

	}

	public static void loadLessons()
	{

		// An empty map counts as not loaded, so if the source has no lessons the map stays empty
		// and every later call queries the source again.
		if (lessonsByDate == null || lessonsByDate.size() <= 0)
		{

			lessonsByDate = new HashMap<String, List<Lesson>>();

			List<Lesson> lessons = null;

			if (AppStorage.isLoggedIn())
			{
				lessons = AppStorage.getMyInfo().getLessons();
			}
			else
			{
				lessons = AppDao.getAllLessons();
			}

			if (lessons != null && lessons.size() != 0)
			{

				for (Lesson lesson : lessons)
				{

					// Groups lessons in source order; for example, lessons on dates A, B, A give
					// A→[first, third] and B→[second].
					if (!lessonsByDate.containsKey(lesson.getLessonDate()))
					{

						List<Lesson> lList = new ArrayList<Lesson>();
						lList.add(lesson);
						lessonsByDate.put(lesson.getLessonDate(), lList);
					}
					else
					{

						List<Lesson> lList = lessonsByDate.get(lesson.getLessonDate());
						lList.add(lesson);

						lessonsByDate.remove(lesson.getLessonDate());
						lessonsByDate.put(lesson.getLessonDate(), lList);
					}
				}
			}

		}
	}

	public static void addLessons(List<Lesson> lessons)
	{
		// Must run first: it creates the map when it is still null and loads the source lessons,
		// so the given lessons are appended to them.
		loadLessons();

		for (Lesson lesson : lessons)
		{
			if (!lessonsByDate.containsKey(lesson.getLessonDate()))
			{

				List<Lesson> lList = new ArrayList<Lesson>();
				lList.add(lesson);
				lessonsByDate.put(lesson.getLessonDate(), lList);
			}
			else
			{

				List<Lesson> lList = lessonsByDate.get(lesson.getLessonDate());
				lList.add(lesson);

				lessonsByDate.remove(lesson.getLessonDate());
				lessonsByDate.put(lesson.getLessonDate(), lList);
			}
		}
	}

	public static List<Lesson> getLessonsByDate(String date)
	{
		loadLessons();

		// Returns null both for an unknown date and for a key mapped to null; the latter key is
		// also removed.
		if (lessonsByDate.containsKey(date))
		{

			List<Lesson> lessons = lessonsByDate.get(date);

			if (lessons != null)
			{
				return lessons;
			}
			else
			{

				lessonsByDate.remove(date);
			}
		}

		return null;
	}

	public static TeacherInfo getTeacher(int teacherId)
	{
		if (teacherCache.containsKey(teacherId))
		{
			SoftReference<TeacherInfo> teacherRef = teacherCache.get(teacherId);

			// The garbage collector may have cleared the soft reference under memory pressure; the
			// dead entry is then dropped and null returned, so the caller has to fetch the teacher
			// and call putTeacher again.
			TeacherInfo teacher = teacherRef.get();

			if (teacher != null)
			{
				return teacher;
			}
			else
			{

				teacherCache.remove(teacherId);
			}
		}

		return null;
	}

	public static void putTeacher(TeacherInfo teacher)
	{

		teacherCache.put(teacher.getId(), new SoftReference<TeacherInfo>(teacher));
	}

	public static void removeTeacher(int teacherId)
	{

		teacherCache.remove(teacherId);
	}

	public static void clearTeachers()
	{
		teacherCache.clear();
	}

	/**
	 * The teacher's friend list lives in its cached TeacherInfo, so that entry is dropped and the
	 * next read fetches the teacher again.
	 */
	public static void clearFriends(int teacherId)
	{
		removeTeacher(teacherId);
	}

	/**
	 * Drops the cached users and rebuilds the lessons by date from the signed-in teacher's data.
	 */
	public static void clearUserCache()
	{
		users.clear();
		reloadLessons();
	}

	public static void putDialog(Integer key, Dialog dialog)
	{
		dialogs.put(key, dialog);
	}

	public static void dismissDialog(Integer key)
	{
		// An unknown key is ignored; a known dialog is dismissed and then forgotten.
		if (dialogs.containsKey(key))
		{
			Dialog d = dialogs.get(key);
			d.dismiss();
			dialogs.remove(key);
		}
	}

}

package com.syrovio.app.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adds the session key to the teacher data.
 */
public class MyInfo extends TeacherInfo{
	private String uKey;
	public String getuKey() {
		return uKey;
	}

	public void setuKey(String uKey) {
		this.uKey = uKey;
	}

	/*
	 * The signed-in teacher's own data. The lists are live: callers change them in place.
	 */
	private List<User> users = new ArrayList<User>();
	private List<Lesson> lessons = new ArrayList<Lesson>();
	private List<Course> courses = new ArrayList<Course>();
	private List<Address> addresses = new ArrayList<Address>();

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public void addUser(User user) {
		users.add(user);
	}

	/**
	 * Replaces the stored user with the same userId.
	 */
	public void updateUser(User user) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).userId == user.userId) {
				users.set(i, user);
				return;
			}
		}
	}

	/**
	 * Marks the user registered, as AppDao.activateUser does in the database.
	 */
	public void updateUserStatus(int userId) {
		for (User user : users) {
			if (user.userId == userId) {
				user.status = 1;
			}
		}
	}

	public void clearUsers() {
		users.clear();
	}

	public void clearUser(long userId) {
		Iterator<User> it = users.iterator();
		while (it.hasNext()) {
			if (it.next().userId == userId) {
				it.remove();
			}
		}
	}

	/**
	 * Sets lessonYs on every user whose last payment is payId, as AppDao.updateUserLessonYs does.
	 */
	public void setUserLessonYS(int payId, int ys) {
		for (User user : users) {
			if (user.lastPayId == payId) {
				user.lessonYs = ys;
			}
		}
	}

	public void addUserLesson(int userId, Lesson lesson) {
		for (User user : users) {
			if (user.userId == userId) {
				user.lessons.add(lesson);
			}
		}
	}

	public void addUserLessons(int userId, List<Lesson> list) {
		for (Lesson lesson : list) {
			addUserLesson(userId, lesson);
		}
	}

	public List<Lesson> getLessons() {
		return lessons;
	}

	public void setLessons(List<Lesson> lessons) {
		this.lessons = lessons;
	}

	public void addLessons(List<Lesson> list) {
		lessons.addAll(list);
	}

	/**
	 * Moves the stored lessons with the ids in list to the date and times given there.
	 */
	public void updateLesson(List<Lesson> list) {
		for (Lesson changed : list) {
			for (Lesson lesson : lessons) {
				if (lesson.getId() == changed.getId()) {
					lesson.setLessonDate(changed.getLessonDate());
					lesson.setsTime(changed.getsTime());
					lesson.seteTime(changed.geteTime());
				}
			}
		}
	}

	public void updateLessonOK(long lessonId) {
		for (Lesson lesson : lessons) {
			if (lesson.getId() == lessonId) {
				lesson.setStatus(1);
			}
		}
	}

	public void clearUserLessons(long userId) {
		Iterator<Lesson> it = lessons.iterator();
		while (it.hasNext()) {
			if (it.next().getUser_id() == userId) {
				it.remove();
			}
		}
	}

	public void addCourse(Course course) {
		courses.add(course);
	}

	/**
	 * Replaces the stored course with the same id.
	 */
	public void updateCourse(Course course) {
		for (int i = 0; i < courses.size(); i++) {
			if (courses.get(i).id == course.id) {
				courses.set(i, course);
				return;
			}
		}
	}

	public List<Address> getAddresses() {
		return addresses;
	}

	public void addAddress(Address address) {
		addresses.add(address);
	}

	public void clearFriend() {
		if (getFriend() != null) {
			getFriend().clear();
		}
	}

	/**
	 * Adds a friend in memory only; isNew marks one to be shown with the new-friend animation.
	 */
	public void addFriend(int id, String icon, String name, int praise, int active, int friends, boolean isNew) {
		addFriend(id, icon, name, praise, active, friends);
		getFriend().get(getFriend().size() - 1).isNewAdd = isNew;
	}

}

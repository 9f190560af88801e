package com.syrovio.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's profile as reply 2000 gives it: the person, their course with its weekly slots,
 * and their friends. sex is 0 for female, above 0 for male and below 0 when unknown.
 */
public class TeacherInfo {
	private int id;
	private String name;
	private String icon;
	/**
	 * Any positive value means male, not only 1.
	 */
	private int sex;
	private String edu;
	private String pro;
	private String exp;
	private String school;
	private String intro;
	private String phone;
	private int praise;
	private int active;
	private boolean attention;
	private TeacherCourse course;
	/**
	 * Starts empty, but setFriend may put null here; getFriends and addFriend both allow for that.
	 */
	private List<Friend> friend = new ArrayList<Friend>();

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getEdu() {
		return edu;
	}
	public void setEdu(String edu) {
		this.edu = edu;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getActive() {
		return active;
	}
	public void setActive(int active) {
		this.active = active;
	}
	public void setAttention(boolean attention) {
		this.attention = attention;
	}
	/**
	 * Null until set; reply 2000 gives a teacher without a course an empty one, id 0.
	 */
	public TeacherCourse getCourse() {
		return course;
	}
	public void setCourse(TeacherCourse course) {
		this.course = course;
	}
	public List<Friend> getFriend() {
		return friend;
	}
	public void setFriend(List<Friend> friend) {
		this.friend = friend;
	}
	/**
	 * The number of friends in the list.
	 */
	public int getFriends() {
		return friend == null ? 0 : friend.size();
	}
	/**
	 * friends is that friend's own friend count, stored on the new Friend. This list grows by
	 * exactly one.
	 */
	public void addFriend(int id, String icon, String name, int praise, int active, int friends) {
		if (friend == null) {
			friend = new ArrayList<Friend>();
		}
		Friend f = new Friend();
		f.id = id;
		f.icon = icon;
		f.name = name;
		f.praise = praise;
		f.active = active;
		f.friends = friends;
		friend.add(f);
	}

	/**
	 * The teacher's course; id 0 means none is set up yet.
	 */
	public class TeacherCourse {
		public int id;
		private String name;
		private int salary;
		private List<Cdate> cdate = new ArrayList<Cdate>();

		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getSalary() {
			return salary;
		}
		public void setSalary(int salary) {
			this.salary = salary;
		}
		/**
		 * The live list: changes to it change the course.
		 */
		public List<Cdate> getCdate() {
			return cdate;
		}
		/**
		 * Slots are appended in call order, with no sorting and no check for repeated weeks or
		 * times.
		 */
		public void addCdate(int week, String addr, String stime, String etime, int type) {
			cdate.add(new Cdate(week, addr, stime, etime, type));
		}

		/**
		 * One weekly slot: week 1 (Monday) to 7, times "HH:mm", type 0 course or 1 appointment.
		 */
		public class Cdate {
			private int week;
			private String addr;
			private String stime;
			private String etime;
			private int type;

			Cdate(int week, String addr, String stime, String etime, int type) {
				this.week = week;
				this.addr = addr;
				this.stime = stime;
				this.etime = etime;
				this.type = type;
			}
			public int getWeek() {
				return week;
			}
			public String getAddr() {
				return addr;
			}
			public void setAddr(String addr) {
				this.addr = addr;
			}
			public String getStime() {
				return stime;
			}
			public void setStime(String stime) {
				this.stime = stime;
			}
			public String getEtime() {
				return etime;
			}
			public void setEtime(String etime) {
				this.etime = etime;
			}
			public int getType() {
				return type;
			}
		}
	}
}

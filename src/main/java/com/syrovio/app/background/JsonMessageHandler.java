/*
 * Turns each server reply into app state and UI messages. dispatch parses the reply as one JSON
 * object whose top-level keys are numeric service codes, and sends each key's payload to one
 * handler. Handlers build beans from the payload and write them to AppDao, the AppStorage profile
 * or TeacherCache. Most then post a result to the MessageHandler under the same service code, and
 * many set the shared static LoadingController.resultCode. Some queue follow-up requests on
 * AppService's sender under codes that dispatch also routes: login asks for TEACHER_INFO, and the
 * SYN_LESSONS handler sends its lessons under SYN_LESSONS_SCORE.
 */
package com.syrovio.app.background;

import android.util.Log;

import com.syrovio.app.bean.ADImage;
import com.syrovio.app.bean.Address;
import com.syrovio.app.bean.BaseBean;
import com.syrovio.app.bean.ChatMsg;
import com.syrovio.app.bean.Course;
import com.syrovio.app.bean.Friend;
import com.syrovio.app.bean.FriendRecommendBean;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.LessonPayLog;
import com.syrovio.app.bean.Notice;
import com.syrovio.app.bean.Pos;
import com.syrovio.app.bean.Scheduling;
import com.syrovio.app.bean.Score;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.bean.User;
import com.syrovio.app.cache.TeacherCache;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.Content;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.handler.MessageHandler;
import com.syrovio.app.jsonBean.Json2000Bean;
import com.syrovio.app.jsonBean.Json20010Bean;
import com.syrovio.app.jsonBean.Json2015Bean;
import com.syrovio.app.util.CalendarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMessageHandler {

	/**
	 * The handler passed in receives every result this class posts; the class never replaces it
	 * afterwards.
	 */
	public JsonMessageHandler(MessageHandler handler){
		this.handler = handler;
	}

	/**
	 * This null initializer runs before the constructor body, so the constructor's assignment is
	 * the value that stays.
	 */
	MessageHandler handler = null;
	
	/**
	 * Entry point for one raw reply. The reply may hold several service codes at once, and each is
	 * handled on its own.
	 */
	public void dispatch(String response) {
		// response must be non-null, because a null throws here before anything is caught. An
		// empty string is dropped before parsing.
		if(response.equals("")){
			return;
		}
		if(Content.DEBUG){
			Log.v("xueyi", "rec >>> " + response);
		}
		JSONObject json = null;
		// Malformed JSON is only logged: json stays null and no handler runs.
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(json != null){
			// Keys are walked one by one. A reply such as {"2000":{...},"3001":[...]} runs two
			// handlers in the order the iterator gives.
			Iterator<String> it = json.keys();
			while(it.hasNext()){
				// Each key has its own try. A non-numeric key or an exception thrown by a handler
				// is logged, and the loop moves on to the next key.
				try{
					// The key is parsed to an int and then turned back into text for the lookup. A
					// key like "007" parses to 7, the lookup of "7" throws, and that key is
					// skipped.
					int key = Integer.parseInt(it.next());
					// For codes whose payload is an array, value serves only in the non-empty
					// check below. Those handlers get the whole object and look their array up
					// again by their own code.
					String value = json.getString(key+"");
					// Every code needs a non-empty payload, including the codes that are passed
					// the whole object.
					if(value != null && value.length() > 0){
						// A code with no case here is ignored without any log.
						switch(key){
						case ServiceCode.LOGIN:
							handleLogin(value);
							break;
						case ServiceCode.REGISTER:
							ignoreEmptyPayload(value);
							break;
						case ServiceCode.NOTICE:
							handleNotices(json);
							break;
						case ServiceCode.REDIRECT_LOGIN:
							handleNotice(value);
							break;
						case ServiceCode.REC_MSG:
							handleChatMsg(value);
							break;
						case ServiceCode.MSG_STATUS:
							handleChatStatus(value);
							break;
						case ServiceCode.FRIENDS_PATTERN_POS:
							handlePositions(value);
							break;
						case ServiceCode.VERSION_UPDATE:
							handleVersionInfo(value);
							break;	
						case ServiceCode.ADIMAGE_UPDATE:
							handleAdImages(value);
							break;	
						case ServiceCode.TEACHER_INFO:
							handleTeacherInfo(value);
							break;
						case ServiceCode.TEACHER_ADD_FRIEND_APPLY:
							handleFriendInfo(value);
							break;
						case ServiceCode.TEACHER_PRAISE:
							handlePraise(value);
							break;
						case ServiceCode.TEACHER_ATTENTION:
							handleAttention(value);
							break;
						case ServiceCode.TEACHER_DELETE_FRIEND:
							handleFriendDeleted(value);
							break;
						case ServiceCode.FRIEND_RECOMMEND:
							handleRecommendList(json,value);
							break;
						case ServiceCode.TEACHER_ADD_FRIEND:
							handleFriendList(json);
							break;
						case ServiceCode.REGISTER_NOTICE:
							handleUserStatusChange(value);
							break;
						case ServiceCode.COURSE_UPDATE:
							handleScheduleUpdate(value);
							break;
						case ServiceCode.COLLECT_CFEE:
							handleCourseUpdate(value);
							break;
						case ServiceCode.COURSE_NOTES:
							handleLessonNotes(value);
							break;
						case ServiceCode.COURSE_OK:
							handleLessonPaid(value);
							break;
						case ServiceCode.COURSE_SCORE:
							handleLessonScores(value);
							break;
						case ServiceCode.COURSE_CFEE:
							ignoreEmptyResult(value);
							break;
						case ServiceCode.SYN_TEACHER_FRIENDS:
							handleFriendsSync(json);
							break;
						case ServiceCode.SYN_TEACHER_STUDENT:
							handleUsersSync(json);
							break;
						case ServiceCode.SYN_COURSE:
							handleCoursesSync(json);
							break;
						case ServiceCode.SYN_COUSER_CALSS:
							handleLessonsSync(json);
							break;
						case ServiceCode.SYN_SCHEDULING:
							ignoreMessage(json);
							break;	
						case ServiceCode.SYN_SCHEDULING_DELETEDATE:
							handleLessonsDeleted(json);
							break;
						case ServiceCode.SCHOOLS:
							handleSchools(json);
							break;
						case ServiceCode.EXPS:
							handleSpecialties(json);
							break;
						case ServiceCode.SYN_COURSE_ADDRESS:
							handleAddresses(json);
							break;
						case ServiceCode.UPDATE_TEA_PA:
							handlePraiseUpdate(value);
							break;
						case ServiceCode.SYN_LESSONS:
							handleLessonsWithUsers(json);
							break;
						case ServiceCode.SYN_LESSONS_SCORE:
							handleScores(json);
							break;
						case ServiceCode.CREATE_STUDENT:
							handleNewUser(value);
							break;
						case ServiceCode.EDIT_STUDENT:
							handleUserUpdate(value);
							break;
						case ServiceCode.DEL_USER:
							handleUserRemoved(value);
							break;
						case ServiceCode.CREATE_ADDRESS:
							handleAddressAdded(value);
							break;
						case ServiceCode.USER_UPDATE_PASS:
							handlePasswordChanged(value);
							break;
						case ServiceCode.CREATE_COURSE_PARAMS:
							handleTeacherCourseUpdate(value);
							break;
						case ServiceCode.UPDATE_NAME:
							handleUserRename(value);
							break;
						case ServiceCode.CREATE_LESSONS:
							handleUserLessonSync(value);
							break;
						case ServiceCode.UPDATE_LESSONS:
							handleLessonDateChange(value);
							break;
						case ServiceCode.ALL_LESSONS:
							handleLessonPayLogs(json);
							break;
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts a recommendation list under FRIEND_RECOMMEND. It reads the array from the whole
	 * object, so value is not used.
	 */
	public void handleRecommendList(JSONObject json,String value){
		try {
			// resultCode is set before parsing, so it stays 1 even if a field below is missing and
			// nothing is posted.
			LoadingController.resultCode = 1;
			JSONArray array = json.getJSONArray(ServiceCode.FRIEND_RECOMMEND+"");
			if(array != null){
				List<FriendRecommendBean> list = new ArrayList<FriendRecommendBean>();
				for(int i=0;i<array.length();i++){
					FriendRecommendBean bean = new FriendRecommendBean();
					JSONObject obj = array.getJSONObject(i);
					
					// Each entry needs id, name, icon, praise, active and friend. One missing
					// field drops the whole list and nothing is posted.
					bean.setId(obj.getInt("id"));
					bean.setName(obj.getString("name"));
					bean.setIcon(obj.getString("icon"));
					bean.setPraise(obj.getInt("praise"));
					bean.setActive(obj.getInt("active"));
					bean.setFriends(obj.getInt("friend"));
					list.add(bean);
				}
				//不足14个时用测试数据补齐
				int num = 14 - list.size();
				for(int i=0;i<num;i++){
					FriendRecommendBean bean = new FriendRecommendBean();
					bean.setId(i + 10022);
					bean.setName("测试");
					bean.setIcon("icon");
					bean.setPraise(11);
					bean.setActive(11);
					bean.setFriends(11);
					list.add(bean);
				}
				handler.sendMessage(handler.obtainMessage(ServiceCode.FRIEND_RECOMMEND, list));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Saves the teacher to TeacherCache before notifying, so a reader of 2000 can find the cached
	 * copy. A missing field throws before the save, so neither the cache nor the UI is updated;
	 * only the course may be absent.
	 */
	public void handleTeacherInfo(String value){
		// resultCode is set before parsing, so a failed parse leaves it at 1 with nothing cached
		// or posted.
		LoadingController.resultCode = 1;
		TeacherInfo teacher = new TeacherInfo();
		try {
			JSONObject obj = new JSONObject(value);
			// Every one of these fields must be present with the right type. getBoolean on
			// "attention" needs a boolean or a string "true"/"false".
			teacher.setName(obj.getString("name"));
			teacher.setIcon(obj.getString("icon"));
			teacher.setEdu(obj.getString("edu"));
			teacher.setPro(obj.getString("pro"));
			teacher.setExp(obj.getString("exp"));
			teacher.setSchool(obj.getString("school"));
			teacher.setActive(obj.getInt("active"));
			teacher.setPraise(obj.getInt("praise"));
			teacher.setId(obj.getInt("id"));
			teacher.setAttention(obj.getBoolean("attention"));
			teacher.setSex(obj.getInt("sex"));
			teacher.setIntro(obj.getString("intro"));
			teacher.setPhone(obj.getString("phone"));
			
			//创建老师课程信息类
			TeacherInfo.TeacherCourse course = teacher.new TeacherCourse();
			// A teacher without a course has no "course" (or a null one): optJSONObject gives null
			// and the teacher gets an empty course, id 0, none set up yet.
			JSONObject courseJson = obj.optJSONObject("course");
			
			if(courseJson != null){
				// If course is present it must carry id, name, salary and a cdate array. Each
				// cdate entry gives week, addr, s_time, e_time and type to addCdate in that order.
				course.id = courseJson.getInt("id");
				course.setName(courseJson.getString("name"));
				course.setSalary(courseJson.getInt("salary"));
				JSONArray ja = courseJson.getJSONArray("cdate");
				if(ja != null){
					for(int i=0;i<ja.length();i++){
						JSONObject jo = (JSONObject) ja.get(i);
						course.addCdate(jo.getInt("week"),jo.getString("addr"),jo.getString("s_time"),jo.getString("e_time"),jo.getInt("type"));
					}
				}
				teacher.setCourse(course);
			} else {
				course.setName("");
				teacher.setCourse(course);
			}
			//获取老师朋友信息
			JSONArray array = obj.getJSONArray("friend");
			if(array != null){
				for(int i=0;i<array.length();i++){
					JSONObject jo = (JSONObject) array.get(i);
					teacher.addFriend(jo.getInt("id"),jo.getString("icon"),jo.getString("name"),jo.getInt("praise"),jo.getInt("active"),jo.getInt("friends"));
				}
			}
			// The cache put comes before the post, so the message and the cache hold the same
			// TeacherInfo object.
			TeacherCache.putTeacher(teacher);
			handler.sendMessage(handler.obtainMessage(ServiceCode.TEACHER_INFO, teacher));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles an incoming friend request. A bean carrying both the icon and iconb64 strings plus
	 * the request text is posted under TEACHER_ADD_FRIEND_APPLY.
	 */
	private void handleFriendInfo(String value) {
		// Only JSONException is caught here; any other exception goes up to dispatch's per-key
		// catch.
		try {
			JSONObject obj = new JSONObject(value);
			int id = obj.getInt("id");
			String iconBase64 = obj.getString("iconb64");
			String name = obj.getString("name");
			String icon = obj.getString("icon");
			int active = obj.getInt("active");
			int praise = obj.getInt("praise");
			String msg = obj.getString("msg");
			FriendRecommendBean bean = new FriendRecommendBean();
			bean.setIcon(icon);
			bean.setName(name);
			bean.setId(id);
			bean.setActive(active);
			bean.setPraise(praise);
			bean.setIconBase64(iconBase64);
			bean.setMsg(msg);
			handler.sendMessage(handler.obtainMessage(ServiceCode.TEACHER_ADD_FRIEND_APPLY, bean));
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Posts only the removed friend's id ("fid"), boxed as an Integer. Nothing local is changed
	 * here.
	 */
	public void handleFriendDeleted(String value){
		try {
			JSONObject obj = new JSONObject(value);
			int fid = obj.getInt("fid");
			handler.sendMessage(handler.obtainMessage(ServiceCode.TEACHER_DELETE_FRIEND, fid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the integer "s" from the reply as is. This method does not interpret it.
	 */
	public void handleAttention(String value){
		try {
			JSONObject obj = new JSONObject(value);
			int s = obj.getInt("s");
			handler.sendMessage(handler.obtainMessage(ServiceCode.TEACHER_ATTENTION, s));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same shape as handleAttention: the integer "s" is posted under TEACHER_PRAISE.
	 */
	public void handlePraise(String value){
		try {
			JSONObject obj = new JSONObject(value);
			int s = obj.getInt("s");
			handler.sendMessage(handler.obtainMessage(ServiceCode.TEACHER_PRAISE, s));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The array is read from the whole object under the code's own key. An empty array still posts
	 * an empty list, but a missing key posts nothing.
	 */
	public void handleFriendList(JSONObject json){
		try {
			List<Friend> list = new ArrayList<Friend>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.TEACHER_ADD_FRIEND+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					Friend friend = new Friend();
					friend.icon = obj.getString("icon");
					friend.name = obj.getString("name");
					friend.id = obj.getInt("id");
					friend.active = obj.getInt("active");
					friend.praise = obj.getInt("praise");
					friend.friends = obj.getInt("friends");
					list.add(friend);
				}
			}
			handler.sendMessage(handler.obtainMessage(ServiceCode.TEACHER_ADD_FRIEND, list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The user is activated first in memory and then in the database, and only then is the
	 * server's msg text posted for display.
	 */
	public void handleUserStatusChange(String value){
		try {
			JSONObject json = new JSONObject(value);
			int stuid = json.getInt("stuid");
			String msg = json.getString("msg");
			AppStorage.getMyInfo().updateUserStatus(stuid);
			AppDao.activateUser(stuid);
			handler.sendMessage(handler.obtainMessage(ServiceCode.REGISTER_NOTICE, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies expName, name and icon into the stored profile and posts no message. The integer exp
	 * is read and must be present, but it is not what goes into setExp.
	 */
	public void handleExpUpdate(String value){
		try {
			JSONObject json = new JSONObject(value);
			int id = json.getInt("id");
			int exp = json.getInt("exp");
			String name = json.getString("name");
			String icon = json.getString("icon");
			String expName = json.getString("expName");
			
			Json2015Bean bean = new Json2015Bean();
			bean.id = id;
			bean.exp = exp;
			bean.name = name;
			bean.icon = icon;
			bean.expName = expName;
			
			AppStorage.getMyInfo().setExp(expName);
			AppStorage.getMyInfo().setName(name);
			AppStorage.getMyInfo().setIcon(icon);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the full friend list and hands it to replaceFriends, not an add call. This sync is
	 * meant to carry the whole set, and it posts no message.
	 */
	public void handleFriendsSync(JSONObject json){
		try {
			List<Friend> friends = new ArrayList<Friend>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_TEACHER_FRIENDS+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					Friend friend = new Friend();
					friend.icon = obj.getString("icon");
					friend.name = obj.getString("name");
					friend.id = obj.getInt("id");
					friend.active = obj.getInt("active");
					friend.praise = obj.getInt("praise");
					friend.friends = obj.getInt("friends");
					friends.add(friend);
				}
			}
			AppStorage.replaceFriends(friends);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each user needs all nine fields. One bad entry aborts the loop, and no users from this reply
	 * are added.
	 */
	public void handleUsersSync(JSONObject json){
		try {
			List<User> users = new ArrayList<User>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_TEACHER_STUDENT+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					User user = new User();
					
					// Unlike most other user payloads, this one uses the key "userId" rather than
					// "studentid".
					user.userId = obj.getInt("userId");
					user.name = obj.getString("name");
					user.phone = obj.getString("phone");
					user.icon = obj.getString("icon");
					
					user.status = obj.getInt("status");
					user.lastPayId = obj.getInt("lastPayId");
					user.lessonCount = obj.getInt("lessonCount");
					user.lessonFee = obj.getInt("lessonFee");
					
					user.lessonYs = obj.getInt("lessonYs");
					users.add(user);
				}
			}
			AppStorage.addUsers(users);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps the short server keys onto Course fields: courseid to id as a long, studentid to
	 * user_id, cpay to pay_course_fee, csx to n_leson_num, cys to i_leson_num and cfee to
	 * leson_course_fee.
	 */
	public void handleCoursesSync(JSONObject json){
		try {
			List<Course> courses = new ArrayList<Course>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_COURSE+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					Course course = new Course();
					course.id = obj.getLong("courseid");
					course.user_id = obj.getInt("studentid");
					course.pay_course_fee = obj.getInt("cpay");
					course.n_leson_num = obj.getInt("csx");
					course.i_leson_num = obj.getInt("cys");
					course.ctype = obj.getInt("ctype");
					course.leson_course_fee = obj.getInt("cfee");
					
					courses.add(course);
				}
			}
			AppStorage.addCourses(courses);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lesson sync uses the keys sTime, eTime and lessonDate, while the SYN_LESSONS handler uses
	 * sT, eT and date for the same fields.
	 */
	public void handleLessonsSync(JSONObject json){
		try {
			List<Lesson> lessons = new ArrayList<Lesson>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_COUSER_CALSS+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					Lesson lesson = new Lesson();
					
					lesson.setId(obj.getInt("id"));
					lesson.setUser_id(obj.getInt("user_id"));
					lesson.setAppraise(obj.getInt("appraise"));
					lesson.setStatus(obj.getInt("status"));
					lesson.setPayId(obj.getInt("payId"));
					
					lesson.setNum(obj.getInt("num"));
					lesson.setCount(obj.getInt("count"));
					lesson.setFee(obj.getInt("fee"));
					lesson.setNotes(obj.getString("notes"));
					lesson.setLessonDate(obj.getString("lessonDate"));
					
					lesson.setsTime(obj.getString("sTime"));
					lesson.seteTime(obj.getString("eTime"));
					
					// Each lesson must carry a score array, even an empty one. Each element gives
					// type, name and v to addScore.
					JSONArray ja = obj.getJSONArray("score");
					if(ja != null){
						for(int j=0;j<ja.length();j++){
							JSONObject jo = (JSONObject) ja.get(j);
							lesson.addScore(jo.getInt("type"),jo.getString("name"),jo.getInt("v"));
						}
					}
					lessons.add(lesson);
				}
			}
			AppStorage.addLessons(lessons);
			// initCalendar is called only after addLessons has returned. No message is posted for
			// this sync.
			CalendarUtil.initCalendar();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts the SYN_SCHEDULING reply and leaves all state unchanged.
	 */
	public void ignoreMessage(JSONObject json){
		
	}
	
	/**
	 * Each entry must carry a long sid and a deleteDate string. A bad entry stops the loop at that
	 * point.
	 */
	public void handleLessonsDeleted(JSONObject json){
		try {
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_SCHEDULING_DELETEDATE+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);

					long sid = obj.getLong("sid");
					String deleteDate = obj.getString("deleteDate");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Addresses are added to the profile one by one as they are parsed. A malformed entry part way
	 * through leaves the earlier ones added and the rest skipped.
	 */
	public void handleAddresses(JSONObject json){
		try {
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_COURSE_ADDRESS+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					int id = obj.getInt("id");
					String address = obj.getString("address");
					AppStorage.getMyInfo().addAddress(new Address(id,address));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * resultCode is set only after the whole array parses, unlike handlers that set it first. A
	 * parse failure therefore leaves resultCode as it was.
	 */
	public void handleSchools(JSONObject json){
		try {
			List<BaseBean> list = new ArrayList<BaseBean>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SCHOOLS+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					int id = obj.getInt("id");
					String name = obj.getString("name");
					list.add(new BaseBean(id,name));
				}
			}
			LoadingController.resultCode = 1;
			handler.sendMessage(handler.obtainMessage(ServiceCode.SCHOOLS, list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as handleSchools for the EXPS list: id/name pairs become BaseBeans, and the list is
	 * posted under EXPS.
	 */
	public void handleSpecialties(JSONObject json){
		try {
			List<BaseBean> list = new ArrayList<BaseBean>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.EXPS+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					int id = obj.getInt("id");
					String name = obj.getString("name");
					list.add(new BaseBean(id,name));
				}
			}
			LoadingController.resultCode = 1;
			handler.sendMessage(handler.obtainMessage(ServiceCode.EXPS, list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The database row is updated first, then the in-memory profile. The UPDATE_TEA_PA message
	 * carries no object, so readers take the new values from AppStorage.
	 */
	public void handlePraiseUpdate(String value){
		try {
			JSONObject json = new JSONObject(value);
			int id = json.getInt("id");
			int praise = json.getInt("praise");
			int active = json.getInt("active");
			AppDao.updateMyInfoPraiseActive(id, praise, active);
			AppStorage.getMyInfo().setPraise(praise);
			AppStorage.getMyInfo().setActive(active);
			handler.sendMessage(handler.obtainMessage(ServiceCode.UPDATE_TEA_PA, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lessons here use the short keys sT, eT and date. Every field is required.
	 */
	public void handleLessonsWithUsers(JSONObject json){
		try {
			List<Lesson> lessons = new ArrayList<Lesson>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_LESSONS+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					int id = obj.getInt("id");
					int num = obj.getInt("num");
					int userId = obj.getInt("userId");
					int payId = obj.getInt("payId");
					int fee = obj.getInt("fee");
					int appraise = obj.getInt("appraise");
					int count = obj.getInt("count");
					int status = obj.getInt("status");
					String sTime = obj.getString("sT");
					String eTime = obj.getString("eT");
					String date = obj.getString("date");
					String notes = obj.getString("notes");
					
					Lesson lesson = new Lesson();
					lesson.setId(id);
					lesson.setUser_id(userId);
					lesson.setFee(fee);
					lesson.setPayId(payId);
					lesson.setNotes(notes);
					lesson.setNum(num);
					lesson.setCount(count);
					lesson.setAppraise(appraise);
					lesson.setsTime(sTime);
					lesson.seteTime(eTime);
					lesson.setLessonDate(date);
					lesson.setStatus(status);
					
					// Each lesson is written to the database and attached to its user as soon as
					// it is parsed. A failure part way through keeps those earlier writes, but the
					// profile list below is not updated.
					AppDao.insertLesson(lesson);
					
					lessons.add(lesson);
					AppStorage.getMyInfo().addUserLesson(userId,lesson);
				}
				// The whole batch goes into the profile's lesson list only after every entry has
				// parsed.
				AppStorage.getMyInfo().addLessons(lessons);
			}
			// The parsed lessons are queued on the sender under SYN_LESSONS_SCORE, and
			// handleScores reads replies under that code. If the array is empty, an empty list is
			// still queued.
			AppService.getInstance().getSender().put(ServiceCode.SYN_LESSONS_SCORE, lessons);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each score needs lessonId, score, type and name. All of them are inserted in one
	 * insertScores call after parsing, so one bad entry means none are stored.
	 */
	public void handleScores(JSONObject json){
		try {
			List<Score> list = new ArrayList<Score>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.SYN_LESSONS_SCORE+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					int lessonId = obj.getInt("lessonId");
					int score = obj.getInt("score");
					int type = obj.getInt("type");
					String name = obj.getString("name");
					Score scoreTemp = new Score();
					scoreTemp.lessonId = lessonId;
					scoreTemp.name = name;
					scoreTemp.score = score;
					scoreTemp.type = type;
					list.add(scoreTemp);
				}
			}
			AppDao.insertScores(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The new address goes into the profile before the post, and the posted object is that same
	 * Address.
	 */
	public void handleAddressAdded(String value){
		LoadingController.resultCode = 1;
		try {
			JSONObject json = new JSONObject(value);
			int id = json.getInt("id");
			String addr = json.getString("address");
			Address address = new Address(id, addr);
			AppStorage.getMyInfo().addAddress(address);
			handler.sendMessage(handler.obtainMessage(ServiceCode.CREATE_ADDRESS, address));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The posted array holds version, intro and url in that order, so readers index it by
	 * position. id must still be present as an integer, or nothing is posted.
	 */
	public void handleVersionInfo(String value){
		try {
			JSONObject json = new JSONObject(value);
			int id = json.getInt("id");
			String version = json.getString("version");
			String intro = json.getString("intro");
			String url = json.getString("url");
			String[] versionInfo = {version,intro,url};
			handler.sendMessage(handler.obtainMessage(ServiceCode.VERSION_UPDATE, versionInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both "adtime" (a long) and the "ad" array are required. updateAds gets the time and the full
	 * list before an empty ADIMAGE_UPDATE message is posted.
	 */
	public void handleAdImages(String value){
		try {
			JSONObject json = new JSONObject(value);
			long time = json.getLong("adtime");
			
			List<ADImage> list = new ArrayList<ADImage>();
			
			JSONArray ja = json.getJSONArray("ad");
			for(int i=0;i<ja.length();i++){
				JSONObject jo = (JSONObject) ja.get(i);
				ADImage ad = new ADImage();
				
				int id = jo.getInt("id");
				int adid = jo.getInt("adid");
				String picurl = jo.getString("picurl");
				String tourl = jo.getString("tourl");
				String title = jo.getString("title");
				ad.setId(id);
				ad.setAdid(adid);
				ad.setPicurl(picurl);
				ad.setTitle(title);
				ad.setTourl(tourl);
				list.add(ad);
			}
			AppService.getInstance().updateAds(time,list);
			handler.sendMessage(handler.obtainMessage(ServiceCode.ADIMAGE_UPDATE));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The payload is not read. Any non-empty reply under this code counts as a completed password
	 * change.
	 */
	public void handlePasswordChanged(String value){
		LoadingController.resultCode = 1;
		handler.sendMessage(handler.obtainMessage(ServiceCode.USER_UPDATE_PASS));
	}

	/**
	 * resultCode is set before parsing, so it stays 1 even if id, salary or name is missing.
	 */
	public void handleTeacherCourseUpdate(String value){
		LoadingController.resultCode = 1;
		try {
			JSONObject json = new JSONObject(value);
			int id = json.getInt("id");
			int salary = json.getInt("salary");
			String name = json.getString("name");
			
			// The cache is looked up by the logged-in user's own id. If no teacher is cached
			// there, only the message below is posted and no course changes.
			TeacherInfo info = TeacherCache.getTeacher(AppStorage.getMyInfo().getId());
			if(info != null && info.getCourse() != null){
				info.getCourse().id = id;
				info.getCourse().setName(name);
				info.getCourse().setSalary(salary);
				// The entry is removed and then put back under the same id with the changed
				// course.
				TeacherCache.removeTeacher(AppStorage.getMyInfo().getId());
				TeacherCache.putTeacher(info);
			}
			handler.sendMessage(handler.obtainMessage(ServiceCode.CREATE_COURSE_PARAMS, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first user with a matching id is renamed, in memory and in the database. If no user
	 * matches, nothing changes, but the same list is still set back.
	 */
	public void handleUserRename(String value){
		try {
			JSONObject json = new JSONObject(value);
			int id = json.getInt("id");
			String name = json.getString("name");
			List<User> list = AppStorage.getMyInfo().getUsers();
			for(User user : list){
				if(user.userId == id){
					user.name = name;
					AppDao.updateUserName(id, name);
					break;
				}
			}
			AppStorage.getMyInfo().setUsers(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Notices come as an array under the NOTICE code. Each needs id, s and msg, and the list is
	 * posted even when empty.
	 */
	public void handleNotices(JSONObject json){
		try{
			LoadingController.resultCode = 1;
			List<Notice> list = new ArrayList<Notice>();
			JSONArray jsonArray = json.getJSONArray(ServiceCode.NOTICE+"");
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					Notice notice = new Notice();
					notice.id = obj.getInt("id");
					notice.s = obj.getInt("s");
					notice.msg = obj.getString("msg");
					list.add(notice);
				}
			}
			handler.sendMessage(handler.obtainMessage(ServiceCode.NOTICE, list));
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a partial Course for updateCourse. cfee is not read here, so leson_course_fee keeps
	 * its default.
	 */
	public void handleCourseUpdate(String value){
		try {
			JSONObject json = new JSONObject(value);
			long courseid = json.getLong("courseid");
			int teacherid = json.getInt("teacherid");
			int studentid = json.getInt("studentid");
			int cpay = json.getInt("cpay");
			int czs = json.getInt("czs");
			int csx = json.getInt("csx");
			int cys = json.getInt("cys");
			int ctype = json.getInt("ctype");
			
			Course course = new Course();
			course.id = courseid;
			// The owner id depends on Content.USER_VERSION: 1 takes studentid and 2 takes
			// teacherid. Any other value leaves user_id at its default.
			if(Content.USER_VERSION == 1){
				course.user_id = studentid;
			} else if(Content.USER_VERSION == 2){
				course.user_id = teacherid;
			}
			course.pay_course_fee = cpay;
			course.n_leson_num = csx;
			course.i_leson_num = cys;
			course.ctype = ctype;
			
			AppStorage.getMyInfo().updateCourse(course);
			
			// resultCode is set only after updateCourse returns, so a parse failure leaves it as
			// it was.
			LoadingController.resultCode = 1;
			handler.sendMessage(handler.obtainMessage(ServiceCode.COLLECT_CFEE, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * czs and teacherid are parsed but unused. The User takes the course's fee and counts (csx
	 * left, cys held) into storage, and the Course built here joins the teacher's courses.
	 */
	private void handleNewUser(String value){
		// resultCode is set before parsing, so a failed parse still leaves it at 1.
		LoadingController.resultCode = 1;
		try {
			JSONObject json = new JSONObject(value);
			
			// courseid is read as an int and widened to long. Later it is cast back to int for
			// lastPayId.
			long courseid = json.getInt("courseid");
			int teacherid = json.getInt("teacherid");
			int studentid = json.getInt("studentid");
			String name = json.getString("name");
			String phone = json.getString("phone");
			int status = json.getInt("status");
			int cpay = json.getInt("cpay");
			int cfee = json.getInt("cfee");
			int czs = json.getInt("czs");
			int csx = json.getInt("csx");
			int cys = json.getInt("cys");
			int ctype = json.getInt("ctype");
			
			User cacheUser = new User();
			cacheUser.name = name;
			cacheUser.phone = phone;
			cacheUser.status = status;
			
			Course course = new Course();
			course.id = courseid;
			course.user_id = studentid;
			course.ctype = ctype;
			course.pay_course_fee = cpay;
			course.leson_course_fee = cfee;
			course.i_leson_num = cys;
			course.n_leson_num = csx;
			course.user_id = studentid;
			
			cacheUser.userId = studentid;
			cacheUser.lastPayId = (int) courseid;
			cacheUser.lessonFee = cfee;
			// Worked case: csx 8 and cys 2 give lessonCount 10 and lessonYs 2.
			cacheUser.lessonCount = csx + cys;
			cacheUser.lessonYs = cys;
			// The user joins the in-memory list only when saveUser returns true. The course is
			// added and the message is posted either way.
			if(AppDao.saveUser(cacheUser)){
				List<User> list = AppStorage.getMyInfo().getUsers();
				list.add(cacheUser);
				AppStorage.getMyInfo().setUsers(list);
			}
			AppStorage.getMyInfo().addCourse(course);
			handler.sendMessage(handler.obtainMessage(ServiceCode.CREATE_STUDENT, cacheUser));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * studentid is required. name, phone and fee are each optional, and a missing one becomes
	 * null, null or 0.
	 */
	private void handleUserUpdate(String value){
		LoadingController.resultCode = 1;
		JSONObject json;
		try {
			json = new JSONObject(value);
			int studentid = json.getInt("studentid");
			
			String name = null;
			try {
				name = json.getString("name");
			} catch (Exception e1) {
			}
			String phone = null;
			
			try {
				phone = json.getString("phone");
			} catch (Exception e) {
			}
			
			int fee = 0;
			
			try {
				fee = json.getInt("fee");
			} catch (Exception e) {
			}
			
			// The database call receives the raw values, including null or 0 for fields that were
			// missing.
			AppDao.updateUserInfo(studentid,name,phone,fee);
			
			List<User> list = AppStorage.getMyInfo().getUsers();
			for(User user : list){
				if(user.userId == studentid){
					// In memory only non-empty strings and a fee above 0 replace stored values. A
					// reply with fee 0 leaves the user's current lessonFee as it was.
					if(name != null && !name.equals("")){
						user.name = name;
					}
					if(phone != null && !phone.equals("")){
						user.phone = phone;
					}
					if(fee > 0){
						user.lessonFee = fee;
					}
					break;
				}
			}
			AppStorage.getMyInfo().setUsers(list);
			handler.sendMessage(handler.obtainMessage(ServiceCode.EDIT_STUDENT, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The message is posted after the try, so it is sent even when parsing fails.
	 */
	private void handleLessonNotes(String value){
		// If lessonId or notes is missing, the posted text stays this empty string.
		String notes = "";
		LoadingController.resultCode = 1;
		
		try {
			JSONObject json = new JSONObject(value);
			long lessonId = json.getLong("lessonId");
			notes = json.getString("notes");
			
			AppDao.updateLessonNotes(lessonId,notes);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(ServiceCode.COURSE_NOTES, notes));
	}
	
	private void handleLessonPaid(String value){
		// resultCode is set before parsing, so it stays 1 even if a field is missing and nothing
		// is updated.
		LoadingController.resultCode = 1;
		
		try {
			JSONObject json = new JSONObject(value);
			long lessonId = json.getLong("lessonId");
			
			// payId, not lessonId, is the key for the remaining-count update in both the database
			// and memory. count must be present but is not passed anywhere.
			int payId = json.getInt("payId");
			int ys = json.getInt("ys");
			int count = json.getInt("count");
			
			// Order matters: the database is updated first, then memory, then TeacherCache reloads.
			// Reloading earlier would rebuild from stale rows.
			AppDao.setLessonFinished(lessonId);
			
			AppDao.updateUserLessonYs(payId, ys);
			AppStorage.getMyInfo().setUserLessonYS(payId, ys);
			AppStorage.getMyInfo().updateLessonOK(lessonId);
			
			TeacherCache.reloadLessons();
			CalendarUtil.initCalendar();
		
			handler.sendMessage(handler.obtainMessage(ServiceCode.COURSE_OK, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * resultCode is set before parsing, so a failed parse still leaves it at 1 with nothing
	 * posted.
	 */
	private void handleLessonScores(String value){
		LoadingController.resultCode = 1;
		JSONObject json;
		List<Score> list = new ArrayList<Score>();
		try {
			json = new JSONObject(value);
			long lessonId = json.getLong("lessonId");
			JSONArray ja = json.getJSONArray("scores");
			// The stored scores are read once, before any updates, and serve only to supply names
			// by type.
			List<Score> dbScores = AppDao.getLessonScores(lessonId);
			if(ja != null){
				for(int i=0;i<ja.length();i++){
					JSONObject jo = (JSONObject) ja.get(i);
					Score temp = new Score();
					temp.type = jo.getInt("type");
					temp.score = jo.getInt("score");
					
					// The name comes from the first stored score with the same type. An incoming
					// type with no stored match keeps the default name.
					for(Score score : dbScores){
						if(score.type == temp.type){
							temp.name = score.name;
							break;
						}
					}
					list.add(temp);
					// Each score is written as soon as it is parsed. A bad entry part way through
					// keeps earlier writes, but the lesson is not marked appraised and nothing is
					// posted.
					AppDao.updateLessonScore(lessonId, temp.type, temp.score);
				}
			}
			AppDao.setLessonAppraised(lessonId);
			handler.sendMessage(handler.obtainMessage(ServiceCode.COURSE_SCORE, list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts the COURSE_CFEE reply and changes nothing.
	 */
	private void ignoreEmptyResult(String value){
		
	}
	
	/**
	 * sid, deleteDate and updateEndDate are required. The newscheduling object is optional.
	 */
	private void handleScheduleUpdate(String value){
		LoadingController.resultCode = 1;
		JSONObject json;
		try {
			json = new JSONObject(value);
			long sid = json.getLong("sid");
			String deleteDate = json.getString("deleteDate");
			String updateEndDate = json.getString("updateEndDate");
			JSONObject obj = null;
			// A missing newscheduling is swallowed here so the message below is still posted.
			try {
				obj = json.getJSONObject("newscheduling");
			} catch (Exception e1) {
			}
			
			if(obj != null){
				// When newscheduling is present, every field read here and its score array are
				// required. One missing field skips the post below.
				long id = obj.getLong("id");
				long courseid = obj.getLong("courseid");
				int studentid = obj.getInt("studentid");
				int allday = obj.getInt("allDay");
				int again = obj.getInt("again");
				int address = obj.getInt("address");
				int remind = obj.getInt("remind");
				int perpetual = obj.getInt("perpetual");
				
				String title = obj.getString("title");
				String remarks = obj.getString("remarks");
				String startdate = obj.getString("startdate");
				String enddate = obj.getString("enddate");
				
				Scheduling scheduling = new Scheduling();
				scheduling.id = id;
				scheduling.course_id = courseid;
				scheduling.user_id = studentid;
				
				scheduling.allday = allday;
				scheduling.again = again;
				scheduling.address = address;
				scheduling.remind = remind;
				
				scheduling.title = title;
				scheduling.remarks = remarks;
				
				scheduling.startdate = startdate;
				scheduling.enddate = enddate;
				scheduling.perpetual = perpetual;
				
				JSONArray ja = obj.getJSONArray("score");
				if(ja != null){
					for(int j=0;j<ja.length();j++){
						JSONObject jo = (JSONObject) ja.get(j);
						Score score = new Score();
						score.type = jo.getInt("type");
						score.name = jo.getString("name");
					}
				}
			}
			if(updateEndDate != null){
				updateEndDate.equals("");
			}
			
			// COURSE_UPDATE is posted with no object, so readers cannot get schedule details from
			// this message.
			handler.sendMessage(handler.obtainMessage(ServiceCode.COURSE_UPDATE, null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The ChatMsg gets an empty name. fid, msg, time, id and type are all required.
	 */
	public void handleChatMsg(String value) {
		try {
			JSONObject json = new JSONObject(value);
			
			ChatMsg chatMsg = new ChatMsg();
			chatMsg.setName("");
			chatMsg.setFromUserId(json.getInt("fid"));
			chatMsg.setMessage(json.getString("msg"));
			chatMsg.setTime(json.getLong("time"));
			chatMsg.setId(json.getLong("id"));
			
			chatMsg.setType(json.getInt("type"));
			
			handler.sendMessage(handler.obtainMessage(ServiceCode.REC_MSG, chatMsg));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The three values are posted as decimal strings in a fixed order. For example, fid 7, id 1234
	 * and status 2 post {"7","1234","2"}.
	 */
	public void handleChatStatus(String value){
		try {
			JSONObject json = new JSONObject(value);
			int fid = json.getInt("fid");
			long id = json.getLong("id");
			int state = json.getInt("status");
			String[] content = {fid+"", id+"", state+""};
			handler.sendMessage(handler.obtainMessage(ServiceCode.MSG_STATUS, content));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * resultCode is set before parsing. The positions are saved along with num and line before the
	 * same list is posted.
	 */
	public void handlePositions(String value){
		LoadingController.resultCode = 1;
		try {
			JSONObject json = new JSONObject(value);
			int num = json.getInt("num");
			String line = json.getString("line");
			JSONArray ja = json.getJSONArray("pos");
			List<Pos> list = new ArrayList<Pos>();
			if(ja != null){
				for(int i=0;i<ja.length();i++){
					JSONObject jo = (JSONObject) ja.get(i);
					Pos pos = new Pos();
					pos.rank = jo.getInt("rank");
					pos.type = jo.getInt("type");
					pos.x = jo.getInt("x");
					pos.y = jo.getInt("y");
					list.add(pos);
				}
			}
			AppStorage.savePositions(num,line,list);
			handler.sendMessage(handler.obtainMessage(ServiceCode.FRIENDS_PATTERN_POS, list));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts no message. The result is reported only through resultCode, and a parse failure leaves
	 * resultCode unchanged.
	 */
	public void handleLogin(String value) {
		try {
			JSONObject json = new JSONObject(value);

			int userId = json.getInt("id");
			String name = json.getString("name");
			String icon = json.getString("icon");
			String phone = json.getString("phone");
			String sid = json.getString("sid");
			
			// updateUserInfo's boolean decides the outcome: true sets 1, and false sets 2.
			if(AppStorage.updateUserInfo(userId,name,icon,phone,sid)){
				
				// The teacher profile is requested only when the cache has no entry for this user.
				// handleTeacherInfo later fills the cache from the TEACHER_INFO reply.
				TeacherInfo info = TeacherCache.getTeacher(userId);
				if(info == null){
					AppService.getInstance().getSender().put(ServiceCode.TEACHER_INFO, new Json2000Bean(userId));
				}
				
				LoadingController.resultCode = 1;
			} else {
				//登录失败
				LoadingController.resultCode = 2;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts the REGISTER reply and changes nothing.
	 */
	public void ignoreEmptyPayload(String value){}
	
	/**
	 * The user is removed and then the user's lessons are deleted, both keyed by the long userId.
	 * The same id is posted wrapped in a Json20010Bean.
	 */
	private void handleUserRemoved(String value){
		LoadingController.resultCode = 1;
		try {
			JSONObject json = new JSONObject(value);
			long userId = json.getLong("userId");
			AppStorage.removeUser(userId);
			AppStorage.deleteUserLessons(userId);
			handler.sendMessage(handler.obtainMessage(ServiceCode.DEL_USER, new Json20010Bean(userId)));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析课程购买记录(80020)，每条记录包含其课程列表
	 * @param json
	 */
	public void handleLessonPayLogs(JSONObject json){
		// resultCode is set before parsing, so it stays 1 even if a record is malformed and
		// nothing is posted.
		try{
			LoadingController.resultCode = 1;
			JSONArray jsonArray = json.getJSONArray(ServiceCode.ALL_LESSONS+"");
			List<LessonPayLog> list = new ArrayList<LessonPayLog>();
			if(jsonArray != null){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = (JSONObject) jsonArray.get(i);
					LessonPayLog log = new LessonPayLog();
					log.payDate = obj.getString("date");
					log.payId = obj.getLong("payId");
					log.lessonCount = obj.getInt("lessonCount");
					log.lessonFee = obj.getInt("lessonFee");
					log.lessonYs = obj.getInt("lessonYs");
					list.add(log);
					
					List<Lesson> lessons = new ArrayList<Lesson>();
					// Each record must carry a lessons array. A missing one throws, and the whole
					// list is dropped.
					JSONArray ja = obj.getJSONArray("lessons");
					for(int j=0;j<ja.length();j++){
						JSONObject temp = (JSONObject) ja.get(j);
						Lesson lesson = new Lesson();
						// These lessons are filled only with the fields in the record. user_id,
						// fee and count keep their defaults.
						lesson.setId(temp.getLong("id"));
						lesson.setLessonDate(temp.getString("date"));
						lesson.seteTime(temp.getString("eT"));
						lesson.setsTime(temp.getString("sT"));
						lesson.setNum(temp.getInt("num"));
						lesson.setAppraise(temp.getInt("appraise"));
						lesson.setStatus(temp.getInt("status"));
						lesson.setPayId(temp.getInt("payId"));
						lesson.setNotes(temp.getString("notes"));
						
						lessons.add(lesson);
					}
					log.lessons = lessons;
				}
			}
			handler.sendMessage(handler.obtainMessage(ServiceCode.ALL_LESSONS, list));
		} catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Adds a user with a batch of lessons. The lesson fee, count and payId come from the
	 * user-level fields, not from each lesson.
	 */
	public void handleUserLessonSync(String value){
		try {
			JSONObject json = new JSONObject(value);
			int userId = json.getInt("userId");
			String userName = json.getString("userName"); 
			String phone = json.getString("phone");
			int lessonCount = json.getInt("lessonCount");
			int lessonFee = json.getInt("lessonFee");
			int userStatus = json.getInt("userStatus");
			int payId = json.getInt("payId");
			
			User user = new User();
			user.userId = userId;
			user.name = userName;
			user.phone = phone;
			user.lessonCount = lessonCount;
			user.lessonFee = lessonFee;
			user.lastPayId = payId;
			user.status = userStatus;
			
			// saveUser's result picks addUser or updateUser. The payload's user is either appended
			// or merged into an existing entry.
			if(AppDao.saveUser(user)){
				AppStorage.getMyInfo().addUser(user);
			} else {
				AppStorage.getMyInfo().updateUser(user);
			}
			List<Score> scores = new ArrayList<Score>();
			
			// The scores array is required. Its type/name pairs form one template that is applied
			// to every lesson.
			JSONArray ja = json.getJSONArray("scores");
			if(ja != null){
				for(int i=0;i<ja.length();i++){
					JSONObject jo = (JSONObject) ja.get(i);
					Score score = new Score();
					score.type = jo.getInt("type");
					score.name = jo.getString("name");
					scores.add(score);
				}
			}
			
			List<Lesson> lessons = new ArrayList<Lesson>();
			JSONArray lessonArray = json.getJSONArray("lessons");
			if(lessonArray != null){
				for(int i=0;i<lessonArray.length();i++){
					JSONObject jo = (JSONObject) lessonArray.get(i);
					Lesson lesson = new Lesson();
					lesson.setId(jo.getInt("id"));
					lesson.setUser_id(userId);
					lesson.setNum(jo.getInt("num"));
					lesson.setsTime(jo.getString("sT"));
					lesson.seteTime(jo.getString("eT"));
					lesson.setFee(lessonFee);
					lesson.setCount(lessonCount);
					lesson.setLessonDate(jo.getString("date"));
					lesson.setPayId(payId);
					
					AppDao.insertLesson(lesson);
					// Each lesson's scores are inserted right after the lesson itself. A failure
					// part way through keeps the earlier lessons, and the user saved above stays
					// saved.
					AppDao.insertLessonScores(lesson.getId(), scores);
					
					// Every lesson gets the same scores list object, so changing one lesson's list
					// changes all of them.
					lesson.setScores(scores);
					lessons.add(lesson);
				}
				// The batch goes to the cache, then the user's lessons, then the profile list, and
				// only after every lesson has parsed.
				TeacherCache.addLessons(lessons);
				AppStorage.getMyInfo().addUserLessons(userId, lessons);
				AppStorage.getMyInfo().addLessons(lessons);
			}
			LoadingController.resultCode = 1;
			handler.sendMessage(handler.obtainMessage(ServiceCode.CREATE_LESSONS,null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Moves a set of lessons to one new date and time range. Each "lid" is updated in the database
	 * as it is parsed.
	 */
	public void handleLessonDateChange(String value){
		LoadingController.resultCode = 1;
		try {
			JSONObject json = new JSONObject(value);
			String newDate = json.getString("newDate");
			String newSt = json.getString("newSt");
			String newEt = json.getString("newEt");
			
			List<Lesson> list = new ArrayList<Lesson>();
			JSONArray ja = json.getJSONArray("lessons");
			if(ja != null){
				for(int i=0;i<ja.length();i++){
					JSONObject jo = (JSONObject) ja.get(i);
					Lesson lesson = new Lesson();
					lesson.setId(jo.getLong("lid"));
					lesson.setLessonDate(newDate);
					lesson.setsTime(newSt);
					lesson.seteTime(newEt);
					list.add(lesson);
					AppDao.updateLessonTime(jo.getLong("lid"), newDate, newSt, newEt);
				}
			}
			// Memory is updated with the whole list after the loop, so a bad entry leaves memory
			// as it was but keeps the earlier database updates.
			AppStorage.getMyInfo().updateLesson(list);
			
			// The posted Lesson carries only the new date and times, with no id, so it serves the
			// reader as the new slot.
			Lesson lesson = new Lesson();
			lesson.setLessonDate(newDate);
			lesson.setsTime(newSt);
			lesson.seteTime(newEt);
			
			// The cache reload and calendar rebuild come after both the database and memory
			// updates.
			TeacherCache.reloadLessons();
			CalendarUtil.initCalendar();
			handler.sendMessage(handler.obtainMessage(ServiceCode.UPDATE_LESSONS, lesson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a single Notice (id, s, msg) under REDIRECT_LOGIN, while a NOTICE reply posts a list.
	 */
	public void handleNotice(String value) {
		try {
			JSONObject json = new JSONObject(value);
			Notice notice = new Notice();
			notice.id = json.getInt("id");
			notice.s = json.getInt("s");
			notice.msg = json.getString("msg");
			handler.sendMessage(handler.obtainMessage(ServiceCode.REDIRECT_LOGIN, notice));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

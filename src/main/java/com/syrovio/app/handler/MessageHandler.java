/*
 * Routes messages that reach this handler to whichever activity AppManager reports as current,
 * choosing the action by msg.what. For NOTICE messages, the first Notice in the list picks the
 * feedback: it can set LoadingController.resultCode, show a toast or an alert, and call a success
 * step on the expected screen. For most other codes, msg.obj is cast to the payload type that
 * matches the code. That payload is passed straight to the current screen when it is the expected
 * class; otherwise static flags are set, such as IndexActivity.setTabFlag or needRefresh, which
 * screens read later. CREATE_LESSONS and UPDATE_LESSONS finish the current screen and then read
 * the current activity again to update the screen found then.
 */
package com.syrovio.app.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.syrovio.app.AddUserActivity;
import com.syrovio.app.ChatListActivity;
import com.syrovio.app.ChatRoomActivity;
import com.syrovio.app.ChoiseActivity;
import com.syrovio.app.ClassNotesActivity;
import com.syrovio.app.CourseManageActivity;
import com.syrovio.app.CourseUpdateTimeActivity;
import com.syrovio.app.FreeTimeActivity;
import com.syrovio.app.IndexActivity;
import com.syrovio.app.LessonInfoActivity;
import com.syrovio.app.LoginActivity;
import com.syrovio.app.MyInfoActivity;
import com.syrovio.app.RegisterActivity;
import com.syrovio.app.TeacherActivity;
import com.syrovio.app.TeacherFriendsActivity;
import com.syrovio.app.TeacherRecActivity;
import com.syrovio.app.UserInfoActivity;
import com.syrovio.app.UsersActivity;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.Address;
import com.syrovio.app.bean.ChatMsg;
import com.syrovio.app.bean.FriendRecommendBean;
import com.syrovio.app.bean.Lesson;
import com.syrovio.app.bean.Notice;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.bean.User;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ClientCode;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.home.ClassCalendarPage;
import com.syrovio.app.jsonBean.Json20010Bean;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.util.BitmapUtil;
import com.syrovio.app.util.UpdateUtil;
import com.syrovio.app.view.ImageDeal;
import com.syrovio.app.view.NoticeMesssage;

import java.util.List;

/**
 * The only entry point is handleMessage. Each sender must put in msg.obj the type that its what
 * code is cast to here, or the cast throws ClassCastException.
 */
public class MessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		
		// The current activity is read once, and every case works on this snapshot. CREATE_LESSONS
		// and UPDATE_LESSONS also read it again after finishing a screen.
		Activity currtActivity = AppManager.getAppManager().currentActivity();
		super.handleMessage(msg);
		switch(msg.what){
		// The whole notice case is skipped when no activity is current. Only element 0 of the list
		// is used, and an empty list makes get(0) throw.
		case ServiceCode.NOTICE:
			if (currtActivity != null) {
				List<Notice> notices = (List<Notice>)msg.obj;
				Notice n = notices.get(0);
				switch (n.id) {
					case ServiceCode.LOGIN:
						// For LOGIN, the server status n.s is passed through unchanged as the
						// loading result.
						LoadingController.resultCode = n.s;
						Notifier.showToast(n.msg, currtActivity);
					break;
					case ServiceCode.GET_CODE:
						// When the status is not 1 and the register screen is on top, codeCounting
						// is cleared there. The toast below is shown in both cases.
						if (n.s != 1) {
							if (currtActivity != null && currtActivity instanceof RegisterActivity) {
								((RegisterActivity)currtActivity).codeCounting = false;
							}
						}
						Notifier.showToast(n.msg, currtActivity);
					break;
					case ServiceCode.REGISTER:
						// REGISTER always sets resultCode to 2, whatever n.s holds. CREATE_STUDENT
						// does the same below.
						LoadingController.resultCode = 2;
						Notifier.showToast(n.msg, currtActivity);
					break;
					case ServiceCode.CODE_CHECK:
						LoadingController.resultCode = n.s;
						// A toast appears only on failure. A status of 1 sets resultCode quietly.
						if (n.s != 1)
							Notifier.showToast(n.msg, currtActivity);
					break;
					case ServiceCode.CREATE_STUDENT:
						LoadingController.resultCode = 2;
						Notifier.showAlert(n.msg, currtActivity);
					break;
					case ServiceCode.SYN_INFO:
						// The home tab is flagged in every case. If the tab screen is already on
						// top, it is also refreshed at once.
						IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
						if (currtActivity instanceof IndexActivity) {
							((IndexActivity)currtActivity).refreshTab(ClientCode.HOME_PAGE);
						}
						Notifier.showToast(n.msg, currtActivity);
					break;
					case ServiceCode.SET_FREE_TIME:
						LoadingController.resultCode = n.s;
						// On success the schedule is saved and the alert shown only when the
						// free-time screen is current. On failure the toast is shown on any
						// screen.
						if (n.s == 1) {
							if (currtActivity != null && currtActivity instanceof FreeTimeActivity) {
								((FreeTimeActivity)currtActivity).saveSchedule();
								Notifier.showAlert(n.msg, currtActivity);
							}
						} else {
							Notifier.showToast(n.msg, currtActivity);
						}
					break;	
					case ServiceCode.EDIT_MY_INFO:
						LoadingController.resultCode = n.s;
						if (n.s == 1) {
							// On success, saveTeacherInfo runs only on MyInfoActivity, and no
							// message is shown. Failure shows the server text as a toast.
							if (currtActivity != null && currtActivity instanceof MyInfoActivity) {
								((MyInfoActivity)currtActivity).saveTeacherInfo();
							}
						} else {
							Notifier.showToast(n.msg, currtActivity);
						}
					break;
					case ServiceCode.DEL_FREE_TIME:
						LoadingController.resultCode = n.s;
						if (n.s == 1) {
							// Same pattern as SET_FREE_TIME, except that success clears the
							// selected slot instead of saving.
							if (currtActivity != null && currtActivity instanceof FreeTimeActivity) {
								((FreeTimeActivity)currtActivity).clearSelectedSlot();
								Notifier.showAlert(n.msg, currtActivity);
							}
						} else {
							Notifier.showToast(n.msg, currtActivity);
						}
					break;
					case ServiceCode.FEEDBACK:
						// FEEDBACK ignores n.s and n.msg. It always reports result 1 with a fixed
						// alert text.
						LoadingController.resultCode = 1;
						Notifier.showAlert("提交成功", currtActivity);
					break;
					case ServiceCode.UPDATE_ICON:
						// An icon change shows nothing. It only flags the home and mine tabs, so
						// both are redrawn later.
						IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
						IndexActivity.setTabFlag(ClientCode.MINE);
					break;
					case ServiceCode.COURSE_NOTES:
					// These ids are matched against n.id inside a NOTICE, which is separate from
					// the msg.what cases of the same names further down. Success gives an alert,
					// and anything else gives a toast.
					case ServiceCode.COURSE_OK:
					case ServiceCode.COURSE_SCORE:
						if (n.s == 1) {
							Notifier.showAlert(n.msg, currtActivity);
						} else {
							Notifier.showToast(n.msg, currtActivity);
						}
					break;
					default:
						// Any other notice id just shows its text as a toast.
						Notifier.showToast(n.msg, currtActivity);
					break;
				}
			}
			
		break;
		case ServiceCode.REDIRECT_LOGIN:
			// This opens the login screen with FLAG_ACTIVITY_NEW_TASK from whatever activity is
			// current. With none, nothing opens; the next request answered 1001 asks again.
			if (currtActivity != null) {
				Intent loginIntent = new Intent(currtActivity, LoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				currtActivity.startActivity(loginIntent);
			}
		break;
		case ServiceCode.FRIENDS_PATTERN_POS:
			// The two checks are separate ifs, so each one runs on its own.
			if (currtActivity != null && currtActivity instanceof IndexActivity) {
				((IndexActivity)currtActivity).refreshTab(ClientCode.TEACHER_CIRCLE);
			}
			if (currtActivity != null && currtActivity instanceof TeacherFriendsActivity) {
				((TeacherFriendsActivity)currtActivity).onDataLoaded();
			}
		break;
		case ServiceCode.TEACHER_INFO:
			// The first matching screen class wins. Only the first three use the TeacherInfo
			// payload, while FreeTimeActivity and IndexActivity just reload or refresh.
			if (currtActivity != null && currtActivity instanceof TeacherActivity) {
				TeacherInfo teacherInfo = (TeacherInfo)msg.obj;
				((TeacherActivity)currtActivity).setTeacherInfo(teacherInfo);
			} else if (currtActivity != null && currtActivity instanceof TeacherFriendsActivity) {
				TeacherInfo teacherInfo = (TeacherInfo)msg.obj;
				((TeacherFriendsActivity)currtActivity).setTeacherInfo(teacherInfo);
			} else if (currtActivity != null && currtActivity instanceof MyInfoActivity) {
				TeacherInfo teacherInfo = (TeacherInfo)msg.obj;
				((MyInfoActivity)currtActivity).showTeacherInfo(teacherInfo);
			} else if (currtActivity != null && currtActivity instanceof FreeTimeActivity) {
				((FreeTimeActivity)currtActivity).initialize();
			} else if (currtActivity != null && currtActivity instanceof IndexActivity) {
				((IndexActivity)currtActivity).refreshTab(ClientCode.TEACHER_CIRCLE);
			}
		break;
		case ServiceCode.TEACHER_ADD_FRIEND_APPLY:
			if (currtActivity != null) {
				FriendRecommendBean recommend = (FriendRecommendBean)msg.obj;
				// If the base64 icon decodes to null, the notice is still added, with a null icon.
				Bitmap icon = ImageDeal.stringtoBitmap(recommend.getIconBase64());
				Bitmap roundIcon = null;
				if (icon != null) {
					// round avatar of 50dp
					int size = ConvertUtil.dpToPx(currtActivity.getApplicationContext(), 50.0F);
					roundIcon = BitmapUtil.toRoundBitmap(icon, size, size);
				}
				// The recommendation is shown right away as a type-2 live notice. It is also
				// stored as a system message below.
				AppService.getInstance().getNoticeMessage().addMessage(2, roundIcon, recommend.getMsg(), recommend.getId(),
						recommend.getName(), recommend.getActive(), recommend.getPraise(), recommend.getFriends());
				// The order of the params array is part of the stored system message of type 4:
				// id, name, icon, active, praise, friends. Changing the order changes what
				// addSystemMsg stores.
				String[] params = {String.valueOf(recommend.getId()), recommend.getName(), recommend.getIcon(),
						String.valueOf(recommend.getActive()), String.valueOf(recommend.getPraise()),
						String.valueOf(recommend.getFriends())};
				AppStorage.addSystemMsg(recommend.getMsg(), 4, params);
			}
		break;
		case ServiceCode.TEACHER_PRAISE:
			if (currtActivity != null && currtActivity instanceof TeacherActivity) {
				// msg.obj is unboxed from an Integer, so a null payload throws
				// NullPointerException. The id goes to whichever of the three screens is current.
				int id = (Integer)msg.obj;
				((TeacherActivity)currtActivity).playPraiseAnimation(id);
			} else if (currtActivity != null && currtActivity instanceof TeacherFriendsActivity) {
				int id = (Integer)msg.obj;
				((TeacherFriendsActivity)currtActivity).updatePraise(id);
			} else if (currtActivity != null && currtActivity instanceof TeacherRecActivity) {
				int id = (Integer)msg.obj;
				((TeacherRecActivity)currtActivity).updatePraiseCount(id);
			}
		break;
		case ServiceCode.TEACHER_ATTENTION:
			if (currtActivity != null && currtActivity instanceof TeacherActivity) {
				// Only TeacherActivity uses the attention value; on any other screen it is
				// dropped.
				int attention = (Integer)msg.obj;
				((TeacherActivity)currtActivity).updateAttention(attention);
			}
		break;
		case ServiceCode.TEACHER_ADD_FRIEND:
			// The list is cast before the screen check, and the friends are stored in every case.
			// The second argument to addFriends is false only on the recommendation screen, which
			// sets the static refresh flags instead.
			List teachers = (List)msg.obj;
			if (currtActivity != null && currtActivity instanceof TeacherRecActivity) {
				AppStorage.addFriends(teachers, false);
				IndexActivity.pendingRefresh = true;
				// The own circle page beneath draws its friends again when it comes back.
				TeacherFriendsActivity.reloadOnResume = true;
			} else {
				AppStorage.addFriends(teachers, true);
			}
				
		break;
		case ServiceCode.TEACHER_DELETE_FRIEND:
			// The id is unboxed before the check. Ids of 0 or less change nothing.
			int deleteId = (Integer)msg.obj;
			if (deleteId > 0) {
				if (currtActivity != null && currtActivity instanceof IndexActivity) {
					// The tab screen forwards to the teacher circle only when storage actually
					// removed the id. An id that is already gone triggers nothing.
					boolean removed = AppStorage.removeFriend(deleteId);
					if (removed) {
						((IndexActivity)currtActivity).forwardToTeacherCircle(deleteId);
					}
				} else if (currtActivity instanceof TeacherFriendsActivity
						&& currtActivity.getIntent().getIntExtra("userid", 0) == AppStorage.getMyInfo().getId()) {
					// The own circle drops the node as the tab does; another teacher's circle keeps its own.
					if (AppStorage.removeFriend(deleteId)) {
						((TeacherFriendsActivity)currtActivity).removeFriend(deleteId);
					}
				} else {
					// Any other screen, including no current activity (instanceof is false for
					// null), still removes the friend from storage, so later screens see the
					// change.
					AppStorage.removeFriend(deleteId);
				}
			}
		break;
		case ServiceCode.VERSION_UPDATE:
			// msg.obj must be a String[] of at least three entries, in the order version,
			// description, download url. It is read before the activity check.
			String version = ((String[])msg.obj)[0];
			String updateDesc = ((String[])msg.obj)[1];
			String updateUrl = ((String[])msg.obj)[2];
			if (currtActivity != null) {
				UpdateUtil.showUpdataDialog(currtActivity, version, updateDesc, updateUrl);
			}
		break;
		case ServiceCode.REGISTER_NOTICE:
			if (currtActivity != null) {
				Notifier.showAlert((String)msg.obj, currtActivity);
			}
		break;
		case ServiceCode.REC_MSG:
			// The message is always stored under its sender's id. The third argument is false only
			// when the chat room is current and receives the message directly. Every other branch
			// passes true and marks the mine tab, either by refreshing it or by flagging it.
			ChatMsg chatMsg = (ChatMsg)msg.obj;
			if (currtActivity != null && currtActivity instanceof ChatRoomActivity) {
				AppStorage.addChatMsg(chatMsg.getFromUserId(), chatMsg, false);
				((ChatRoomActivity) currtActivity).receiveMessage(chatMsg);
			} else if (currtActivity != null && currtActivity instanceof IndexActivity) {
				AppStorage.addChatMsg(chatMsg.getFromUserId(), chatMsg, true);
				((IndexActivity)currtActivity).refreshNewDot();
				((IndexActivity)currtActivity).refreshTab(ClientCode.MINE);
			} else if (currtActivity != null && currtActivity instanceof ChatListActivity) {
				AppStorage.addChatMsg(chatMsg.getFromUserId(), chatMsg, true);
				((ChatListActivity)currtActivity).refreshList();
				IndexActivity.setTabFlag(ClientCode.MINE);
			} else {
				AppStorage.addChatMsg(chatMsg.getFromUserId(), chatMsg, true);
				IndexActivity.setTabFlag(ClientCode.MINE);
			}
			
		break;
		case ServiceCode.MSG_STATUS:
			// The array order is target user, chat id, status; for example, {"12","3456","2"}
			// gives toUserId 12, chatId 3456L and status 2. Storage is updated whatever screen is
			// current, and only the chat room redraws at once.
			String[] msgStatus = (String[])msg.obj;
			int toUserId = ConvertUtil.toInt(msgStatus[0]);
			long chatId = ConvertUtil.toLong(msgStatus[1]);
			int status = ConvertUtil.toInt(msgStatus[2]);
			AppStorage.updateMsgStatus(toUserId, chatId, status);
			if (currtActivity != null && currtActivity instanceof ChatRoomActivity) {
				((ChatRoomActivity) currtActivity).refreshMessages();
			}
		break;
		case ServiceCode.COLLECT_CFEE:
		case ServiceCode.EDIT_STUDENT:
			// The detail screen only sets the static needRefresh, so the user list reloads later.
			// If the list itself is current, it refreshes now.
			if (currtActivity != null && currtActivity instanceof UserInfoActivity) {
				UsersActivity.needRefresh = true;
			} else if (currtActivity != null && currtActivity instanceof UsersActivity) {
				((UsersActivity)currtActivity).refresh();
			}
		break;
		case ServiceCode.COURSE_UPDATE:
			// The index screen is started before the update screen is finished, so the flow
			// returns to the tabs.
			if (currtActivity != null && currtActivity instanceof CourseUpdateTimeActivity) {
				Intent intent = new Intent(currtActivity, IndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				currtActivity.startActivity(intent);
				AppManager.getAppManager().finishActivity(currtActivity);
			}
		break;
		case ServiceCode.COURSE_NOTES:
			// Only needsRefresh is set for the lesson screen here. It picks up the saved notes when
			// the user returns to it.
			if (currtActivity != null && currtActivity instanceof ClassNotesActivity) {
				LessonInfoActivity.needsRefresh = true;
				Notifier.showToast("笔记保存成功", currtActivity);
				AppManager.getAppManager().finishActivity(currtActivity);
			} else if (currtActivity != null && currtActivity instanceof LessonInfoActivity) {
				// On the lesson screen, the String payload is shown as the notes preview.
				String memo = (String)msg.obj;
				((LessonInfoActivity) currtActivity).setNotesPreview(memo);
			}
		break;
		case ServiceCode.COURSE_OK:
			// The lesson status is set to 1 before the info is refreshed. The course tab and the
			// calendar page are then marked to rebuild later.
			if (currtActivity != null && currtActivity instanceof LessonInfoActivity) {
				((LessonInfoActivity) currtActivity).setLessonStatus(1);
				((LessonInfoActivity) currtActivity).refreshLessonInfo();
				IndexActivity.setTabFlag(ClientCode.COURSESTEWARD);
				ClassCalendarPage.markPending(0);
			}
		break;
		case ServiceCode.COURSE_SCORE:
			if (currtActivity != null && currtActivity instanceof LessonInfoActivity) {
				// The score list is appended to the lesson screen. No other screen uses it.
				List students = (List)msg.obj;
				((LessonInfoActivity) currtActivity).appendScores(students);
			}
		break;
		case ServiceCode.DEL_USER:
			if (currtActivity != null && currtActivity instanceof UsersActivity) {
				// The deleted user's id comes from the Json20010Bean payload. Both tabs that list
				// users or courses are then flagged.
				Json20010Bean json20010Bean = (Json20010Bean)msg.obj;
				((UsersActivity) currtActivity).removeUser(json20010Bean.id);
				IndexActivity.setTabFlag(ClientCode.COURSESTEWARD);
				IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
			}
		break;
		case ServiceCode.CREATE_COURSE_PARAMS:
			if (currtActivity != null && currtActivity instanceof FreeTimeActivity) {
				((FreeTimeActivity) currtActivity).updateCourseInfo();
			}
		break;
		case ServiceCode.CREATE_ADDRESS:
			if (currtActivity != null && currtActivity instanceof ChoiseActivity) {
				Address address = (Address)msg.obj;
				((ChoiseActivity)currtActivity).addAddress(address);
			}
		break;
		case ServiceCode.USER_UPDATE_PASS:
			// On any current screen, a fixed toast is shown and onBackPressed leaves that screen.
			if (currtActivity != null) {
				Notifier.showToast("密码修改成功", currtActivity);
				currtActivity.onBackPressed();
			}
		break;
		case ServiceCode.SCHOOLS:
		case ServiceCode.EXPS:
			// Schools and experiences share one setter on the choice screen. The payload list is
			// handed over as it is.
			if (currtActivity != null && currtActivity instanceof ChoiseActivity) {
				List items = (List)msg.obj;
				((ChoiseActivity)currtActivity).setItems(items);
			}
		break;
		case ServiceCode.FRIEND_RECOMMEND:
			if (currtActivity != null && currtActivity instanceof TeacherRecActivity) {
				List onlineTeachers = (List)msg.obj;
				((TeacherRecActivity)currtActivity).onRecommendationsLoaded(onlineTeachers);
			}
		break;
			case ServiceCode.CREATE_LESSONS:
				// The current activity is read again after finishActivity, and only that second
				// result gets the updates that follow.
				if (currtActivity != null && currtActivity instanceof AddUserActivity) {
					AppManager.getAppManager().finishActivity(currtActivity);
					Activity activity = AppManager.getAppManager().currentActivity();
					if (activity != null) {
						if (activity instanceof UsersActivity) {
							// The user list refreshes at once only when the static
							// UsersActivity.type is 1. Both tabs are flagged either way.
							if (UsersActivity.type == 1) {
								((UsersActivity)activity).refresh();
							}
							IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
							IndexActivity.setTabFlag(ClientCode.COURSESTEWARD);
						} else if (activity instanceof IndexActivity) {
							// The calendar is marked, and both tabs are refreshed right away while
							// the tab screen is on top.
							ClassCalendarPage.markPending(0);
							((IndexActivity)activity).refreshTab(ClientCode.HOME_PAGE);
							((IndexActivity)activity).refreshTab(ClientCode.COURSESTEWARD);
							// The home tab is rebuilt with the new lessons when the tabs show again.
							IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
						}
					}
				}
			break;
			case ServiceCode.UPDATE_LESSONS:
				if (currtActivity != null && currtActivity instanceof CourseUpdateTimeActivity) {
					// The same finish-then-read-again order as CREATE_LESSONS. The Lesson payload
					// is cast only on the lesson branch, which receives its new date and start and
					// end times.
					AppManager.getAppManager().finishActivity(currtActivity);
					Activity activity = AppManager.getAppManager().currentActivity();
					if (activity != null) {
						if (activity instanceof CourseManageActivity) {
							((CourseManageActivity) activity).refreshCourses();
							// The course list reloads now, and the home tab is flagged to rebuild
							// later.
							IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
						} else if (activity instanceof LessonInfoActivity) {
							Lesson lesson =(Lesson)msg.obj;
							ClassCalendarPage.markPending(0);
							((LessonInfoActivity)activity).updateLessonTime(lesson.getLessonDate(), lesson.getsTime(), lesson.geteTime());
							IndexActivity.setTabFlag(ClientCode.HOME_PAGE);
						}
						
					}
				}
			break;
			case ServiceCode.ALL_LESSONS:
				if (currtActivity != null && currtActivity instanceof CourseManageActivity) {
					// The lesson log list goes only to the course management screen.
					List logs = (List) msg.obj;
					((CourseManageActivity)currtActivity).onLogsLoaded(logs);
				}
			break;
			case ServiceCode.NOTICE_MESSAGE:
				// This case has no activity check. The notice is shown through the service's
				// message bar with the payload cast to NoticeMesssage.Message.
				AppService.getInstance().getNoticeMessage().show((NoticeMesssage.Message)msg.obj);
			break;
			// Unknown codes are ignored.
			default:
			break;
		}
	} 
	
	private void checkAddUserActivity(User user) {
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity == null)
			return;
		if (activity instanceof AddUserActivity) {
			
		}
	}
}

/*
 * Lists the teacher's students from AppStorage, sorted by the first pinyin letter of each name.
 * The screen has a letter side bar, a sticky section header, a search box, and swipe menus to
 * call, to chat or text, and to delete. The static type read from the intent sets the mode: 1
 * shows the add icon, any other value shows the confirm text, and 2 also makes rows checkable. In
 * mode 2 a checked student can fill the form of an AddUserActivity. Other screens set the static
 * needRefresh to have the list reloaded on the next resume.
 */
package com.syrovio.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrovio.app.adapter.UserAdapter;
import com.syrovio.app.bean.User;
import com.syrovio.app.bean.UserBean;
import com.syrovio.app.db.AppDao;
import com.syrovio.app.dialog.ConfirmDialog;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.view.CharacterParser;
import com.syrovio.app.view.ClearEditText;
import com.syrovio.app.view.PinyinComparator;
import com.syrovio.app.view.SideBar;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UsersActivity extends BaseActivity implements View.OnClickListener,
		SectionIndexer {

	private SideBar sideBar;
	private TextView dialogText;
	SwipeMenuListView listView;
	LinearLayout titleLayout;
	TextView catalogText;
	private TextView noFriendsText;
	private ClearEditText filterEdit;
	private CharacterParser parser;
	private PinyinComparator comparator;
	UserAdapter adapter;
	List<UserBean> users;
	private TextView addOkText;
	private ImageView addIcon;
	/**
	 * Because the field is static, it outlives instances; onCreate overwrites it from the "type"
	 * extra, which defaults to 0.
	 */
	public static int type = 0;
	private TextView notStudentText;
	private FrameLayout studentsLayout;
	int currentPosition = -1;

	/**
	 * Static flag set from outside; onResume clears it and reloads once.
	 */
	public static boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list);
		Intent i = getIntent();
		try {
			// If reading the extra fails, the earlier type value is kept.
			type = i.getIntExtra("type", 0);
		} catch (Exception e) {
		}
		initViews();
	}

	private void showAddMode() {
		addOkText.setVisibility(View.GONE);
		addIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			// Flipping the flag always sets it to false here, so one request triggers exactly one
			// reload.
			needRefresh = !needRefresh;
			refresh();
		}
	}

	private void initViews() {
		this.findViewById(R.id.rl_addUserFromTelPhone)
				.setOnClickListener(this);
		findViewById(R.id.btn_student_back)
				.setOnClickListener(this);
		addOkText = (TextView) findViewById(R.id.tv_add_user_ok);
		addOkText.setOnClickListener(this);
		notStudentText = (TextView) findViewById(R.id.tv_not_student);
		studentsLayout = (FrameLayout) findViewById(R.id.fl_students);
		titleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
		catalogText = (TextView) this.findViewById(R.id.title_layout_catalog);
		noFriendsText = (TextView) this
				.findViewById(R.id.title_layout_no_friends);
		parser = CharacterParser.getInstance();
		comparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new UsersSideBarListener(this));

		listView = (SwipeMenuListView) findViewById(R.id.lv_students);
		UsersMenuCreator creator = new UsersMenuCreator(this);
		listView.setOnMenuItemClickListener(new UsersSwipeMenuListener());
		listView.setMenuCreator(creator);
		listView.setOnItemClickListener(new UserItemClickListener(this));
		// loadUsers also toggles the empty-state views, so notStudentText and studentsLayout must
		// already be bound before this call.
		users = loadUsers();
		Collections.sort(users, comparator);
		adapter = new UserAdapter(this, users);
		// Rows can be checked only in mode 2, where a chosen student is sent to the add form.
		adapter.checkable = type == 2;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new UsersScrollListener(this));

		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
		// 根据输入框输入值的改变来过滤搜索
		filterEdit.addTextChangedListener(new SearchTextWatcher(this));
		addIcon = (ImageView) findViewById(R.id.iv_add);
		addIcon.setOnClickListener(this);
		if (type == 1) {
			showAddMode();
		} else {
			this.addOkText.setVisibility(View.VISIBLE);
			addIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds view beans from the stored user records, adding the next lesson time from AppDao and
	 * a sort letter. The sort letter is the uppercase first pinyin letter when it falls in A–Z,
	 * and "#" otherwise or when the name is null or empty; for example, pinyin starting with "z"
	 * gives "Z".
	 */
	public List<UserBean> loadUsers() {
		List<UserBean> list = new ArrayList<UserBean>();

		List<User> dbusers = AppStorage.getMyInfo().getUsers();
		// Shows either the student list or the no-student message, depending on whether any
		// records exist.
		if (dbusers.size() > 0) {
			notStudentText.setVisibility(View.GONE);
			studentsLayout.setVisibility(View.VISIBLE);
		} else {
			studentsLayout.setVisibility(View.GONE);
			notStudentText.setVisibility(View.VISIBLE);
		}
		for (User user : dbusers) {
			UserBean bean = new UserBean();
			bean.id = user.userId;
			bean.name = user.name;
			bean.icon = user.icon;
			bean.phone = user.phone;
			bean.lessonCount = user.lessonCount;
			bean.lessonYs = user.lessonYs;
			bean.lessonFee = user.lessonFee;
			bean.status = user.status;
			// UserInfoActivity reads isRegister to lock the name and phone; status 1 sets it.
			bean.isRegister = user.status == 1;
			bean.nextClassTime = AppDao.getNextLessonTime(user.userId);

			// A null name gets empty pinyin, and the check below sends it straight to "#".
			String pinyin = user.name == null ? "" : parser.getSelling(user.name);
			if (user.name == null || user.name.length() <= 0) {
				bean.sortLetters = "#";
			} else {
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					bean.sortLetters = sortString.toUpperCase();
				} else {
					bean.sortLetters = "#";
				}
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	@SuppressWarnings("unchecked")
	void filterUsers(String filterStr) {
		List<UserBean> filterDateList = new ArrayList<UserBean>();
		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter the list object itself is shown, so the sort below also
			// reorders users.
			filterDateList = users;
			noFriendsText.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (UserBean sortModel : users) {
				String name = sortModel.name;
				// Matches either a substring of the name or a prefix of its pinyin, e.g. "zh"
				// matches a name whose pinyin starts with "zh". A user without a name never matches.
				if (name != null && (name.indexOf(filterStr.toString()) != -1
						|| parser.getSelling(name).startsWith(
								filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, comparator);
		adapter.setUsers(filterDateList);
		// An empty result shows the no-match text over the list.
		if (filterDateList.size() == 0) {
			noFriendsText.setVisibility(View.VISIBLE);
		} else {
			noFriendsText.setVisibility(View.GONE);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Sections are the char codes of the sort letters ('A' gives 65), read from users.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return users.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan that returns the first index whose sort letter matches, or -1 when none
		// does; because users is sorted by letter, that index is the start of the section.
		for (int i = 0; i < users.size(); i++) {
			String sortStr = users.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_addUserFromTelPhone:
			openContactPicker();
			break;
		case R.id.btn_student_back:
			// Removes this activity from AppManager before going back.
			finishSelf();
			this.onBackPressed();
			break;
		case R.id.tv_add_user_ok:
			// Confirming does nothing until a row is checked. This activity is finished first;
			// fillAddUserForm then looks at whatever activity AppManager reports as current.
			if (adapter.checkedPosition >= 0) {
				finishSelf();
				fillAddUserForm();
			}
			break;
		case R.id.iv_add:
			openAddUser();
			break;
		default:
			break;
		}
	}

	private void finishSelf() {
		AppManager.getAppManager().finishActivity(this);
	}

	private void openContactPicker() {
		Intent intent = new Intent(this, UserContactActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	private void openAddUser() {
		Intent intent = new Intent(this, AddUserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	/**
	 * Reloads from storage, sorts again and hands the new list to the adapter; onResume calls it
	 * when needRefresh is set.
	 */
	public void refresh() {
		users.clear();
		users = loadUsers();
		Collections.sort(users, comparator);
		adapter.setUsers(users);
	}

	/**
	 * Does nothing unless the current activity is an AddUserActivity; otherwise it copies the
	 * checked user's name, phone and lesson fee into that form.
	 */
	public void fillAddUserForm() {
		Activity currentActivity = AppManager.getAppManager()
				.currentActivity();
		if (currentActivity != null
				&& currentActivity instanceof AddUserActivity) {
			UserBean bean = adapter.getCheckedUser();
			((AddUserActivity) currentActivity).fillUserInfo(bean.name,
					bean.phone, bean.lessonFee);
		}
	}

	/**
	 * Opens an SMS composer for the given number with an empty body, using request code 1002.
	 */
	private void sendSms(String phone) {
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.putExtra("address", phone);
		it.putExtra("sms_body", "");
		it.setType("vnd.android-dir/mms-sms");
		startActivityForResult(it, 1002);
	}

	/**
	 * Swipe menu actions by button index: 0 calls the student, 1 opens a chat for students with
	 * status 1 or an SMS for others, and 2 asks before deleting.
	 */
	class UsersSwipeMenuListener implements
			SwipeMenuListView.OnMenuItemClickListener {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			UserBean user = adapter.getUser(position);
			switch (index) {
			case 0:
				// call
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + user.phone));
				UsersActivity.this.startActivity(intent);
				break;
			case 1:
				if (user.status == 1) {
					Intent chatIntent = new Intent(UsersActivity.this,
							ChatRoomActivity.class);
					chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle b = new Bundle();
					b.putInt("userId", user.id);
					b.putString("userName", user.name);
					b.putString("icon", user.icon);
					chatIntent.putExtras(b);
					UsersActivity.this.startActivity(chatIntent);
				} else {
					sendSms(user.phone);
				}
				break;
			case 2:
				confirmDelete(position);
				break;
			}
		}

	}

	/**
	 * Removes the first user with a matching id, if there is one, then hands the list to the
	 * adapter and requests a redraw; an unknown id removes nothing but still refreshes.
	 */
	public void removeUser(long userId) {
		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).id == userId) {
				users.remove(i);
				break;
			}
		}
		adapter.setUsers(users);
		listView.postInvalidate();
	}

	/**
	 * The confirming button runs DeleteUserClickListener with the chosen user, and the other
	 * button goes to DismissDialogListener.
	 */
	private void confirmDelete(int position) {
		final UserBean user = adapter.getUser(position);
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		builder.setMessage("删除学生" + user.name + "吗?");
		builder.setTitle("提示");
		builder.setNegativeButton("是的",
				new DeleteUserClickListener(this, user));
		builder.setPositiveButton("取消", new DismissDialogListener(this));
		builder.create().show();
	}
}

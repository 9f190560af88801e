/*
 * Drives the user's own "mine" page inside a given root view: it finds the rows, shows the stored
 * head image, name and unread-message count, and shows the logout row only while logged in. Taps
 * on the rows go through one click handler that opens activities, and openPage or a direct login
 * check sends logged-out users to the login page instead. Logout asks first through a confirm
 * dialog whose two listeners live in their own classes and call back into toLogin. The context
 * must be an Activity for sharing and for toLogin, which cast it.
 */
package com.syrovio.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.AboutOurActivity;
import com.syrovio.app.ChatListActivity;
import com.syrovio.app.LoginActivity;
import com.syrovio.app.MyInfoActivity;
import com.syrovio.app.R;
import com.syrovio.app.SetActivity;
import com.syrovio.app.UsersActivity;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.MyInfo;
import com.syrovio.app.bean.TeacherInfo;
import com.syrovio.app.dialog.ConfirmDialog;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.util.AppManager;
import com.syrovio.app.wxapi.ShareHelper;
import com.syrovio.app.wxapi.SharePopupWindow;

public class MinePanel implements View.OnClickListener {
	private Context context;
	private View rootView;
	private LinearLayout userInfoLayout;
	private RelativeLayout studentsLayout, msgLayout, setLayout, logonLayout,
			shareLayout, aboutLayout;
	private TextView msgText;
	private ImageView headImage;
	private TextView nameText;
	/**
	 * Read from AppStorage in the constructor and again on each refreshView.
	 */
	private MyInfo myInfo;
	private TeacherInfo teacherInfo;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public MinePanel(View rootView, Context context) {
		this.context = context;
		this.rootView = rootView;
		// Must be read before refreshLoginState runs, since that uses its icon and name.
		myInfo = AppStorage.getMyInfo();
		initViews();
		refreshLoginState();
	}

	/**
	 * Rereads user info and unread state; unlike refreshLoginState it does not check login or a
	 * null name, and it leaves the logout row as initViews set it.
	 */
	public void refreshView() {
		myInfo = AppStorage.getMyInfo();
		AppService
				.getInstance()
				.getImageLoader()
				.showImageAsyn(headImage, myInfo.getIcon(),
						R.drawable.img_defult_head);
		nameText.setText(myInfo.getName());
		if (AppStorage.hasUnreadMsg()) {
			msgText.setVisibility(View.VISIBLE);
			// The count is shown followed by a fixed text suffix.
			msgText.setText(AppStorage.unreadCount + "条未读");
		} else {
			msgText.setVisibility(View.INVISIBLE);
		}
	}

	public void initViews() {
		userInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_user_info);
		studentsLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_my_students);
		msgLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_msg);
		setLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_set);
		logonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_logon);
		msgText = (TextView) rootView.findViewById(R.id.tv_msg);
		headImage = (ImageView) rootView.findViewById(R.id.iv_img);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_share);
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.rl_about_our);

		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		studentsLayout.setOnClickListener(this);
		msgLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		logonLayout.setOnClickListener(this);

		// 是否有未读消息
		if (AppStorage.hasUnreadMsg()) {
			msgText.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE, so the label keeps its space when nothing is unread.
			msgText.setText(AppStorage.unreadCount + "条未读");
		} else {
			msgText.setVisibility(View.INVISIBLE);
		}

		// 是否已经登录
		if (AppStorage.isLoggedIn()) {
			// GONE removes the logout row and its space while logged out.
			logonLayout.setVisibility(View.VISIBLE);
		} else {
			logonLayout.setVisibility(View.GONE);
		}
	}

	private void refreshLoginState() {
		if (AppStorage.isLoggedIn()) {
			AppService
					.getInstance()
					.getImageLoader()
					.showImageAsyn(headImage, myInfo.getIcon(),
							R.drawable.img_defult_head);
			if (myInfo.getName() != null) {
				nameText.setText(myInfo.getName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The head image and the user-info row lead to the same page; MyInfo, settings and chat
		// pass through openPage or an explicit login check.
		switch (v.getId()) {
		case R.id.ll_user_info:
		case R.id.iv_img:
			openPage(MyInfoActivity.class);
			break;
		case R.id.rl_my_students:
			if (AppStorage.isLoggedIn()) {
				// The users page gets type 1 in its extras.
				Intent intent = new Intent(context, UsersActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				// NEW_TASK lets startActivity work even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				openPage(LoginActivity.class);
			}
			break;
		case R.id.rl_my_msg:
			if (AppStorage.isLoggedIn()) {
				openPage(ChatListActivity.class);
			} else {
				openPage(LoginActivity.class);
			}
			break;
		case R.id.rl_my_set:
			openPage(SetActivity.class);
			break;
		case R.id.rl_logon:
			confirmLogout();
			break;
		case R.id.rl_share:
			showShare();
			break;
		case R.id.rl_about_our:
			openPage(AboutOurActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示分享对话框
	 */
	private void showShare() {
		// Context must be an Activity: it is cast for the popup, which is anchored at the bottom
		// of the window's decor view.
		if (AppStorage.isLoggedIn()) {
			new ShareHelper(context);
			SharePopupWindow menuWindow = new SharePopupWindow(
					(Activity) context);
			menuWindow.showAtLocation(
					((Activity) context).getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		} else {
			toLogin();
		}
	}

	private void openPage(Class<?> cls) {
		// About and Login open for anyone; any other page is swapped for Login while logged out,
		// e.g. SetActivity opens Login instead.
		if (cls != AboutOurActivity.class && cls != LoginActivity.class
				&& !AppStorage.isLoggedIn()) {
			cls = LoginActivity.class;
		}
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void confirmLogout() {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		// The negative button, labelled with the confirm text, runs the logout; the positive one
		// only dismisses.
		builder.setNegativeButton("确定",
				new LogoutConfirmListener(this));
		builder.setPositiveButton("取消", new DismissListener(this));
		builder.create().show();
	}

	public void toLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// The hosting activity is finished through AppManager after login is started, so context
		// must be an Activity here.
		AppManager.getAppManager().finishActivity((Activity) context);
	}
}

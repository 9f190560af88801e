/*
 * Queues in-app notices and shows them one at a time as a banner that slides into the current
 * activity's show_message_notice_layout frame. run is meant to be called repeatedly; at most once
 * per waitTime it hands the head of the queue to the MessageHandler as a NOTICE_MESSAGE. show then
 * displays a given message and removes it from the queue. isLock is set when a message is handed
 * off and is cleared when show gives up or when the banner's slide-out ends, so only one notice is
 * in flight at a time. Tapping a friend-request banner opens a profile popup for the sender.
 */
package com.syrovio.app.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.ConvertUtil;
import com.syrovio.app.handler.MessageHandler;
import com.syrovio.app.util.AppManager;

import java.util.ArrayList;
import java.util.List;

public class NoticeMesssage implements OnClickListener {
	public static final int ONLY_SHOW = 1;
	public static final int APPLY_ADD_FRIEND = 2;
	MessageHandler handler = null;
	/**
	 * This field is static, so the throttle is shared by every instance.
	 */
	public static long lastCheckTime = 0;
	public long waitTime = 2 * 1000;
	public boolean isLock;// 如果正在执行消息队列，标注为true，不能在执行checkMessage()了

	public NoticeMesssage(MessageHandler handler) {
		this.handler = handler;
	}

	public void run() {
		// With waitTime 2000, a call 1500 ms after the last check does nothing and a call at 2500
		// ms checks. lastCheckTime is reset even when checkMessage returns early.
		long time = System.currentTimeMillis() - lastCheckTime;
		if (time > waitTime) {
			checkMessage();
			lastCheckTime = System.currentTimeMillis();
		}
	}

	/**
	 * 消息队列
	 */
	private List<Message> messages = new ArrayList<Message>();

	private void checkMessage() {
		if (isLock)
			return;
		if (messages == null || messages.size() <= 0)
			return;
		// The head stays queued until show removes it. If show returns early for lack of an
		// activity or layout, the same message is sent again on a later check.
		Message message = messages.get(0);
		handler.sendMessage(handler.obtainMessage(ServiceCode.NOTICE_MESSAGE, message));
		isLock = true;
	}

	/**
	 * A queued notice; show and onClick read its fields directly.
	 */
	public class Message {
		Bitmap bitmap;
		String msg;
		int type;
		int id;
		String name;
		int active;
		int praise;
		int friends;
	}

	/**
	 * 把消息放到队列里面
	 */
	public void addMessage(int type, String msg) {
		addMessage(type, null, msg);
	}

	public void addMessage(int type, Bitmap bm, String msg) {
		addMessage(type, bm, msg, 0, "", 0, 0, 0);
	}

	public void addMessage(int type, Bitmap bm, String msg, int id,
			String name, int active, int praise, int friends) {
		Message message = new Message();
		message.msg = msg;
		message.id = id;
		message.name = name;
		message.active = active;
		message.praise = praise;
		message.friends = friends;
		message.type = type;
		message.bitmap = bm;
		// Messages are appended at the end and checkMessage takes index 0, so notices go out in
		// the order they were added.
		messages.add(message);
	}

	/**
	 * 显示消息并从队列里面移除这条消息
	 */
	public void show(final Message message) {
		Activity activity = AppManager.getAppManager().currentActivity();
		// Both early returns clear the lock so that a later run can retry.
		if (activity == null) {
			isLock = false;
			return;
		}
		final FrameLayout layout = (FrameLayout) activity
				.findViewById(R.id.show_message_notice_layout);
		if (layout == null) {
			isLock = false;
			return;
		}
		// Message does not override equals, so this removes this exact object.
		messages.remove(message);
		layout.setOnClickListener(this);
		// The tag carries the shown message to onClick.
		layout.setTag(message);

		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.message_notice, null, false);
		ImageView image = (ImageView) dialogView.findViewById(R.id.m_n_img);
		if (message.bitmap != null) {
			image.setImageBitmap(message.bitmap);
		}
		TextView text = (TextView) dialogView.findViewById(R.id.m_n_text);
		text.setText(message.msg);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 这里可以加上容器的padding
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		dialogView.setLayoutParams(layoutParams);

		layout.addView(dialogView);

		// The banner starts 60 dp above its place and slides down to 0 over one second.
		final int offset = ConvertUtil.dpToPx(activity, 60.0F);
		TranslateAnimation showAnim = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -offset, Animation.ABSOLUTE, 0);
		// 设置动画时间
		showAnim.setDuration(1000);

		dialogView.startAnimation(showAnim);

		// new Handler() binds to the looper of the calling thread, so show must run on a looper
		// thread; the view work here needs the UI thread.
		Handler mHandler = new Handler();
		// After 5 s the whole frame slides up by the same 60 dp over one second before it is
		// emptied.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				TranslateAnimation removeAnim = new TranslateAnimation(
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -offset);
				// 设置动画时间
				removeAnim.setDuration(1000);
				layout.startAnimation(removeAnim);
				removeAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Emptying the views and the tag makes later taps do nothing, and clearing
						// isLock lets the next queued notice go out.
						layout.removeAllViews();
						layout.setTag(null);
						isLock = false;
					}
				});
			}
		}, 5000);
	}

	@Override
	public void onClick(View view) {
		Log.v("appdev", "NoticeMesssage onClick");
		Activity activity = AppManager.getAppManager().currentActivity();
		if (activity == null)
			return;
		Message m = (Message) view.getTag();
		if (m == null)
			return;
		// Only APPLY_ADD_FRIEND reacts to a tap; ONLY_SHOW and other types do nothing.
		switch (m.type) {
		case APPLY_ADD_FRIEND:
			View contentRoot = ((ViewGroup) activity.findViewById(android.R.id.content))
					.getChildAt(0);
			ImageHeadView imageHead = new ImageHeadView(activity,
					view.findViewById(R.id.m_n_img), true);
			imageHead.setMenu(new int[] { R.drawable.btn_user_home });
			imageHead.setUserInfo(m.id, m.name, m.active, m.praise, m.friends);
			imageHead.showConfirm(true);
			imageHead.showAtLocation(contentRoot, Gravity.LEFT | Gravity.TOP, 0, 0);
			break;
		}
	}
}

/*
 * Shows one conversation with the user named by the "userId", "userName" and "icon" intent extras,
 * and leaves at once if nobody is logged in. initView builds the list around the shared messages
 * list, and loadData then fills that list from AppStorage history, resets or registers the chat
 * user and restores the saved draft. Sending appends a ChatMsg to the same list, queues text
 * messages on the service sender under SEND_MSG and stores them in AppStorage. receiveMessage
 * appends only messages from this conversation's user. onPause and finish both save the draft
 * under the user id.
 */
package com.syrovio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovio.app.adapter.ChatMsgAdapter;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.ChatMsg;
import com.syrovio.app.bean.MyChatUser;
import com.syrovio.app.bean.WantToSendMsg;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.handler.AppStorage;
import com.syrovio.app.view.CustomListView;
import com.syrovio.app.view.ImageHeadView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatRoomActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Id of the other party, 0 when the extra is missing; it keys the history, the chat user
	 * record and the draft.
	 */
	int userId;
	String userName;
	String userIcon;

	private Button sendButton;
	private EditText inputEdit;
	private AppService service = null;
	ChatMsgAdapter adapter;
	private ImageView backButton;

	private CustomListView listView;
	/**
	 * Same list instance that initView hands to ChatMsgAdapter, so every change mutates it in
	 * place and then notifies the adapter; finish sets it to null.
	 */
	private List<ChatMsg> messages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_room);
		service = AppService.getInstance();
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userIcon = intent.getStringExtra("icon");
		userId = intent.getIntExtra("userId", 0);
		// When logged out, finish runs before initView, so inputEdit is still null and the finish
		// override saves no draft.
		if (!AppStorage.isLoggedIn()) {
			this.finish();
		} else {
			initView();
			loadData();
		}
	}

	/**
	 * 初始化显示界面
	 */
	public void initView() {
		listView = (CustomListView) findViewById(R.id.chat_detail);
		// The system user's conversation is not stacked from the bottom, and its input bar is
		// hidden further down.
		if (userId == AppStorage.systemUserId) {
			listView.setStackFromBottom(false);
		}
		listView.setLoadEnable(false);
		inputEdit = (EditText) findViewById(R.id.et_content);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.chatroom_back);
		backButton.setOnClickListener(this);
		messages = new ArrayList<ChatMsg>();
		adapter = new ChatMsgAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		// One listener instance handles both taps and long presses.
		MsgItemListener listener = new MsgItemListener(this);
		listView.setOnItemClickListener(listener);
		listView.setOnItemLongClickListener(listener);
		if (userId == AppStorage.systemUserId) {
			findViewById(R.id.rl_bottom).setVisibility(View.GONE);
		}
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		((TextView) findViewById(R.id.chat_username)).setText(userName);
		// A null history leaves the list empty; otherwise it is copied into the existing list so
		// the adapter keeps the same reference.
		List<ChatMsg> history = AppStorage.getChatMsgs(userId);
		if (history != null) {
			this.messages.clear();
			this.messages.addAll(history);
			adapter.notifyDataSetChanged();
			this.listView.setSelection(adapter.getCount() - 1);
		}
		// For a known chat user the new-message counter is cleared; otherwise the user is
		// registered with the name and icon from the intent.
		MyChatUser user = AppStorage.getChatUser(userId);
		if (user != null) {
			user.clearNewMsgC();
		} else {
			AppStorage.addChatUser(userId, userName, userIcon);
		}
		// Reads the draft that onPause or finish stored under the same id string.
		String before_text = AppStorage.getEditMsg(String.valueOf(userId));
		if (before_text != null) {
			inputEdit.setText(before_text);
		}
	}

	// 触摸时隐藏软键盘
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard only while the input method is active, and returns true so the touch
		// is consumed.
		if (((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.isActive()) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatroom_back:
			this.goBack();
			break;
		case R.id.btn_send:
			sendInputText();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送输入框中的文本消息
	 */
	public void sendInputText() {
		String text = inputEdit.getText().toString();
		// Empty input is ignored, so pressing send on a blank field neither adds nor sends
		// anything.
		if (text != null && text.length() != 0) {
			ChatMsg msg = new ChatMsg();
			msg.setTime(System.currentTimeMillis());
			msg.setMessage(text);
			// Outgoing messages get status 1; receiveMessage sets incoming ones to 0.
			msg.setMsgStatus(1);
			msg.setToUserId(userId);
			// The id is read from the clock in a separate call, so it can differ from the time
			// value by a millisecond.
			msg.setId(System.currentTimeMillis());
			// Type 1 is the only type that addAndSend queues on the socket sender.
			msg.setType(1);
			addAndSend(msg);
		}
	}

	/**
	 * 添加消息记录到已发信息，同时发送消失到后台SOCKET
	 * 
	 * @param msg
	 *            消息对象
	 */
	private void addAndSend(ChatMsg msg) {
		if (msg != null) {
			// Gives the message the logged-in user's own icon for display.
			msg.setIcon(AppStorage.getMyInfo().getIcon());
			messages.add(msg);
			adapter.notifyDataSetChanged();
			// Clearing the field here means the next draft save stores an empty string for this
			// conversation.
			inputEdit.setText("");
			this.listView.setSelection(listView.getCount() - 1);
			if (msg.getType() == 1) {
				// The send is queued on the service's sender under SEND_MSG, and the local entry
				// is already in the list before this happens.
				service.getSender().put(
						ServiceCode.SEND_MSG,
						new WantToSendMsg(msg.getId(), msg.getTime(), msg
								.getToUserId(), msg.getType(), msg.getMessage()));
			}
			AppStorage.addChatMsg(userId, msg, false);
		}
	}

	/**
	 * 刷新显示
	 */
	public void refreshMessages() {
		// Only redraws; use it when message objects already in the list have changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		Log.v("my_activity_init", "ChatRoomActivity onResume...");
		super.onResume();
	}

	@Override
	public void onRestart() {
		Log.v("my_activity_init", "ChatRoomActivity onRestart...");
		super.onRestart();
	}

	@Override
	public void onPause() {
		Log.v("my_activity_init", "ChatRoomActivity onPause...");
		super.onPause();
		// The draft is saved on every pause; a null Editable is saved as an empty string.
		if (inputEdit != null) {
			Editable draft = inputEdit.getText();
			if (draft != null) {
				AppStorage.saveEditMsg(String.valueOf(userId),
						inputEdit.getText().toString());
			} else {
				AppStorage.saveEditMsg(String.valueOf(userId), "");
			}
		}
	}

	@Override
	public void finish() {
		Log.v("my_activity_init", "ChatRoomActivity finish...");
		// Saves the draft before the view references are dropped; a later onPause then sees
		// inputEdit as null and skips its own save.
		super.finish();
		if (inputEdit != null) {
			Editable draft = inputEdit.getText();
			if (draft != null) {
				AppStorage.saveEditMsg(String.valueOf(userId),
						inputEdit.getText().toString());
			} else {
				AppStorage.saveEditMsg(String.valueOf(userId), "");
			}
		}
		// After these are cleared, receiveMessage and refreshMessages can no longer be called on
		// this instance.
		messages = null;
		adapter = null;
		listView = null;
		inputEdit = null;
		backButton = null;
		sendButton = null;
	}

	/**
	 * 显示提示
	 * 
	 * @param msg
	 *            提示文字
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	class MsgItemListener implements AdapterView.OnItemClickListener,
			AdapterView.OnItemLongClickListener {

		ChatRoomActivity activity;
		int position;

		public MsgItemListener(ChatRoomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// The message index is the list position minus one, so position 1 maps to
			// messages.get(0).
			ChatMsg msg = messages.get(position - 1);
			// Only clickable type-4 messages open the popup; their payload is a String array of
			// which elements 0, 3, 4 and 5 are parsed as ints and element 1 is the name.
			if (msg.getType() == 4 && msg.clickAble()) {
				// The activity's root content view is the anchor for the popup, which is shown at
				// the top-left corner.
				View root = ((ViewGroup) findViewById(android.R.id.content))
						.getChildAt(0);
				String[] infos = (String[]) msg.getObjectV();
				ImageHeadView headView = new ImageHeadView(ChatRoomActivity.this,
						view.findViewById(R.id.apply_friend_icon), true);
				headView.setMenu(new int[] { R.drawable.btn_user_home });
				headView.setUserInfo(Integer.parseInt(infos[0]), infos[1],
						Integer.parseInt(infos[3]), Integer.parseInt(infos[4]),
						Integer.parseInt(infos[5]));
				headView.showConfirm(true);
				headView.showAtLocation(root, Gravity.LEFT | Gravity.TOP, 0, 0);
				headView.setOnClickListener(new ChatMsgClickListener(this, msg));
			}
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Returning false leaves the long press unconsumed.
			return false;
		}

	}

	/**
	 * 获取当前时间（HH:mm）
	 */
	public static String currentTime() {
		// A new formatter is built on each call and gives 24-hour time, for example "14:05".
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date());
	}

	public void receiveMessage(ChatMsg msg) {
		// Messages from other users are ignored here and are not persisted by this method.
		if (msg.getFromUserId() == userId) {
			msg.setMsgStatus(0);
			this.messages.add(msg);
			adapter.notifyDataSetChanged();
			this.listView.setSelection(listView.getCount() - 1);
		}
	}
}

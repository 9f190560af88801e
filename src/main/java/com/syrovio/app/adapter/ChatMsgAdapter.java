/*
 * Turns a list of ChatMsg into chat-room rows and picks a layout for each message. Type 4 shows a
 * friend request whose name and icon come from a String array in getObjectV. Types 1 and 5 use the
 * left layout when msgStatus is 0 and the right layout otherwise. Every shown row gets an
 * asynchronously loaded avatar from model.getIcon, an HH:mm time and the message text.
 */
package com.syrovio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.app.R;
import com.syrovio.app.background.AppService;
import com.syrovio.app.bean.ChatMsg;
import com.syrovio.app.handler.ConvertUtil;

import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

	private List<ChatMsg> messages;
	private LayoutInflater inflater;

	public ChatMsgAdapter(Context context, List<ChatMsg> msgs) {
		this.messages = msgs;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ChatMsg model = messages.get(position);
		// Only types 1, 4 and 5 build a row; any other type gets an empty one. Each call inflates a
		// fresh view and ignores contentView, because the layout depends on the message.
		if (model.getType() == 1 || model.getType() == 4
				|| model.getType() == 5) {
			if (model.getType() == 4) {
				contentView = inflater.inflate(
						R.layout.chatroom_item_applyaddfriendview, null);
				ImageView icon = (ImageView) contentView
						.findViewById(R.id.apply_friend_icon);
				TextView name = (TextView) contentView
						.findViewById(R.id.apply_friend_name);
				// The friend-request payload must be a String array of at least three entries,
				// with index 1 the name and index 2 the icon key; a shorter array throws
				// ArrayIndexOutOfBoundsException.
				String[] applicant = (String[]) model.getObjectV();
				name.setText(applicant[1]);
				AppService.getInstance().getImageLoader()
						.showImageAsyn(icon, applicant[2], R.drawable.img_defult_head);
			} else if (model.getMsgStatus() == 0) {
				contentView = inflater.inflate(R.layout.chatroom_item_left, null);
				// Left-layout rows (status 0) overwrite the shared model's icon with the sender id
				// plus ".png", so the avatar call below loads that key; right-layout rows keep
				// whatever icon the model already had.
				model.setIcon(model.getFromUserId() + ".png");
			} else {
				contentView = inflater.inflate(R.layout.chatroom_item_right, null);
			}
			viewHolder = new ViewHolder();
			// These ids are looked up in whichever layout was just inflated, so each of the three
			// layouts needs tv_time and tv_content, or the setText calls below throw
			// NullPointerException.
			viewHolder.avatar = (ImageView) contentView
					.findViewById(R.id.iv_user_image);
			viewHolder.timeView = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.contentText = (TextView) contentView
					.findViewById(R.id.tv_content);
			viewHolder.fileName = model.getFileName();
			viewHolder.type = model.getType();
			AppService.getInstance().getImageLoader()
					.showImageAsyn(viewHolder.avatar, model.getIcon(),
							R.drawable.img_defult_head);
			viewHolder.timeView.setText(ConvertUtil.formatTime(model.getTime(),
					"HH:mm"));
			contentView.setTag(viewHolder);
		} else {
			return new View(inflater.getContext());
		}
		viewHolder.contentText.setText(model.getMessage());
		return contentView;
	}

	public class ViewHolder {
		public ImageView avatar;
		public TextView timeView;
		public ImageView flagView;
		public TextView contentText;
		public String fileName;
		public int type;

	}

}

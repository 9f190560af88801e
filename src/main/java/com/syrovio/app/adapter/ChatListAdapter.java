/*
 * Binds a list of MyChatUser entries to chat-list rows, one row per entry, and recycles row views
 * through a ViewHolder stored as the view's tag. getView inflates the layout and caches its child
 * views only when no recycled view is passed in. On every call it then loads the avatar
 * asynchronously from the user id plus ".png", sets the name, the last message and an HH:mm time,
 * and shows the new-message flag when the count is positive. The list is held by reference, so the
 * caller owns its contents.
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
import com.syrovio.app.bean.MyChatUser;
import com.syrovio.app.handler.ConvertUtil;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	private List<MyChatUser> users;
	private LayoutInflater inflater;

	public ChatListAdapter(Context context, List<MyChatUser> users) {
		this.users = users;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		MyChatUser model = users.get(position);
		if (contentView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent; the ListView adds it itself.
			contentView = inflater.inflate(R.layout.chatlist_item_view, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.userId = model.getId();
			viewHolder.icon = model.getIcon();
			viewHolder.newMsgFlag = (ImageView) contentView
					.findViewById(R.id.chatlist_view_newmsg_flag);
			viewHolder.friendIcon = (ImageView) contentView
					.findViewById(R.id.chat_view_friend_icon);
			viewHolder.timeView = (TextView) contentView
					.findViewById(R.id.chat_view_friend_time);
			viewHolder.nameView = (TextView) contentView
					.findViewById(R.id.chat_view_friend_name);
			viewHolder.lastMsgView = (TextView) contentView
					.findViewById(R.id.chat_view_friend_lastmsg);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		AppService.getInstance()
				.getImageLoader()
				.showImageAsyn(viewHolder.friendIcon, model.getId() + ".png",
						R.drawable.img_defult_head);
		viewHolder.nameView.setText(model.getName());
		viewHolder.lastMsgView.setText(model.getLastMsg());
		viewHolder.timeView.setText(ConvertUtil.formatTime(model.getLastTime(),
				"HH:mm"));
		// A count of zero or less hides the flag with INVISIBLE, which keeps its space so the rest
		// of the row does not shift.
		if (model.getNewMsgC() > 0) {
			viewHolder.newMsgFlag.setVisibility(View.VISIBLE);
		} else {
			viewHolder.newMsgFlag.setVisibility(View.INVISIBLE);
		}
		return contentView;
	}

	public class ViewHolder {
		public ImageView newMsgFlag;
		public ImageView friendIcon;
		public TextView nameView;
		public TextView lastMsgView;
		public TextView timeView;
		public int userId;
		public String icon;

	}

}

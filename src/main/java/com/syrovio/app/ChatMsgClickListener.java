/*
 * Handles a tap on a chat message's accept or decline control. It rewrites the message to the
 * matching notice, refreshes the chat adapter and then marks the message as not clickable.
 */
package com.syrovio.app;

import android.view.View;

import com.syrovio.app.bean.ChatMsg;

class ChatMsgClickListener implements View.OnClickListener{
	private final ChatMsg message;
	final ChatRoomActivity.MsgItemListener listener;
	ChatMsgClickListener(ChatRoomActivity.MsgItemListener listener,ChatMsg message){
		this.listener = listener;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The view tag must be a String: "0" means decline and "1" means accept. Any other number
		// leaves the text unchanged, and a non-numeric tag throws NumberFormatException.
		int type = Integer.parseInt((String) v.getTag());
		switch(type){
		case 0:
			message.setMessage("您已拒绝对方加入圈子");
			break;
		case 1:
			message.setMessage("您已同意对方加入圈子");
			break;
		default:
			break;
		}
		listener.activity.adapter.notifyDataSetChanged();
		message.setClickAble(false);
	}

}

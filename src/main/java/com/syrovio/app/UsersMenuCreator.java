/*
 * Builds the swipe menu for user list rows with three items in a fixed order: dial (grey,
 * icon_phone_w), send message (orange, btn_msg) and delete (light red, ic_delete). Each item gets
 * its ColorDrawable, the value of ConvertUtil.dpToPx for 90dp and its drawable resource. Any code
 * that tells the items apart by position depends on the order of the menu.a calls.
 */
package com.syrovio.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.syrovio.app.handler.ConvertUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class UsersMenuCreator implements SwipeMenuCreator{
	final UsersActivity activity;
	UsersMenuCreator(UsersActivity activity){
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem dial = new SwipeMenuItem(activity.getApplicationContext());
		dial.b(new ColorDrawable(Color.rgb(191,190,190)));
		dial.g(ConvertUtil.dpToPx(activity, 90.0F));
		dial.e(R.drawable.icon_phone_w);
		menu.a(dial);
		
		SwipeMenuItem sendMsg = new SwipeMenuItem(activity.getApplicationContext());
		sendMsg.b(new ColorDrawable(Color.rgb(253,190,115)));
		sendMsg.g(ConvertUtil.dpToPx(activity, 90.0F));
		sendMsg.e(R.drawable.btn_msg);
		menu.a(sendMsg);
		
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				activity.getApplicationContext());
		deleteItem.b(new ColorDrawable(Color.rgb(255,144,144)));
		deleteItem.g(ConvertUtil.dpToPx(activity, 90.0F));
		deleteItem.e(R.drawable.ic_delete);
		menu.a(deleteItem);
	}

}

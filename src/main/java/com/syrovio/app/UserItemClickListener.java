/*
 * In checkable mode, a tap checks the tapped user, clears the checks on all other rows and redraws
 * the list. When the list is not checkable, the tap opens that user's info screen.
 */
package com.syrovio.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrovio.app.bean.UserBean;

class UserItemClickListener implements AdapterView.OnItemClickListener{
	final UsersActivity activity;
	UserItemClickListener(UsersActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(activity.adapter.checkable){
			for(UserBean bean:activity.adapter.getUsers()){
				// Clears the checks of the other rows, so one row at most stays checked.
				if(bean != activity.adapter.getUser(position) && bean.isCheck){
					bean.setCheck();
				}
			}
			// Other rows are compared with the tapped bean by reference, so the loop skips the
			// tapped bean and it is handled only here.
			UserBean bean = activity.adapter.getUser(position);
			bean.setCheck();
			activity.adapter.notifyDataSetChanged();
		}
		else{
			UserBean bean = activity.adapter.getUser(position);
			activity.openUserInfo(bean);
		}
	}

}

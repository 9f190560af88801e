/*
 * Base activity that registers each instance with AppManager when it is created. It also offers
 * helpers that open other screens. Each helper starts its target with FLAG_ACTIVITY_NEW_TASK and
 * passes the arguments as extras under fixed keys, which the target must read back under the same
 * keys. Going back both finishes the activity and passes it to AppManager.finishActivity.
 */
package com.syrovio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.syrovio.app.bean.UserBean;
import com.syrovio.app.util.AppManager;

public class BaseActivity extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}
	public void openPage(Class<?> page){
		Intent intent = new Intent(BaseActivity.this,page);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	public void goBack(){
		onBackPressed();
		AppManager.getAppManager().finishActivity(this);
	}
	public void openChatRoom(long userId,String userName,String icon){
		Intent intent = new Intent(this, ChatRoomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// The long id is cast to int and stored with putInt, so the chat screen must read "userId"
		// as an int.
		bundle.putInt("userId", (int) userId);
		bundle.putString("userName", userName);
		bundle.putString("icon", icon);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	public void openUserInfo(UserBean bean){
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", bean);
		Intent intent = new Intent(this, UserInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	public void openAddUser(String name,String phone,String cfee){
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("phone", phone);
		bundle.putString("cfee", cfee);
		Intent intent = new Intent(this, AddUserActivity.class);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. The activity finishes and is handed to AppManager, and
        // returning true stops any further dispatch of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            finish();
            AppManager.getAppManager().finishActivity(this);
            super.onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

/*
 * Static helpers for reaching the user: an alert dialog with one button that closes it, a short
 * centered toast, or a chat message passed to AppService's notice store. Each one returns early on
 * an empty text.
 */
package com.syrovio.app.handler;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.syrovio.app.background.AppService;
import com.syrovio.app.background.ClassButlerNotifier;
import com.syrovio.app.dialog.ConfirmDialog;

public class Notifier{
	
	/**
	 * An empty text shows nothing; a null text throws. When AppService.inBackground is set, a
	 * system notification is posted as well as the dialog.
	 */
	public static void showAlert(String alert, Context context) {
		if (alert.length() == 0)
			return;
		if(AppService.inBackground){
			ClassButlerNotifier.showNotification("信息", alert);
		}
    	ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
		builder.setMessage(alert);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DismissListener());
		builder.create().show();
	}

	/**
	 * A null text throws NullPointerException at the length check.
	 */
	public static void showToast(String toast, Context context) {
		if (toast.length() == 0)
			return;
		Toast mToast = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	/**
	 * Needs AppService's instance and notice store to exist; a null message throws.
	 */
	public static void addChatMessage(int fromUserId, String chatMessage){
		if(chatMessage.length()==0) return;
		AppService.getInstance().getNoticeMessage().addMessage(fromUserId, chatMessage);
	}
	
	
}

/*
 * Sends one request through AppService's sender with an action code and payload, optionally
 * showing a progress dialog. A background AsyncTask then polls the static resultCode every 500 ms
 * for up to 15 seconds. On the UI thread it dismisses the dialog and dispatches by action. A
 * successful login or registration opens IndexActivity, closes the other activities and queues
 * SYN_INFO. A successful code check opens RegisterPassActivity with the phone. Other code must set
 * resultCode to nonzero when a reply arrives, and only 1 triggers navigation.
 */
package com.syrovio.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.syrovio.app.IndexActivity;
import com.syrovio.app.R;
import com.syrovio.app.RegisterPassActivity;
import com.syrovio.app.background.AppService;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json2010Bean;
import com.syrovio.app.util.AppManager;

/**
 * 加载对话框控制器
 *
 */
public class LoadingController {
	/**
	 * Static, so every controller shares this one slot, and each constructor resets it to 0. A
	 * newer request therefore clears the result of an older one.
	 */
	public static int resultCode = 0;
	private Context context;
	private LoadingTask loadingTask;
	private Dialog progressDialog;
	private int action;
	private Object payload;
	/**
	 * Only the four-argument constructor sets this field. It is read only by the CODE_CHECK
	 * branch, which casts it to String.
	 */
	private Object phone;
	/**
	 * 第一参数是上下文，第二是网络传输转码，第三是传送信息
	 * @param c
	 * @param action
	 * @param payload
	 * @param phone
	 */
	public LoadingController(Context c,int action,Object payload,Object phone){
		this.context = c;
		this.action = action;
		this.payload = payload;
		this.phone = phone;
		resultCode = 0;
	}
	/**
	 * 第一参数是上下文，第二是网络传输转码，第三是传送信息
	 * @param c
	 * @param action
	 * @param payload
	 */
	public LoadingController(Context c,int action,Object payload){
		this.context = c;
		this.action = action;
		this.payload = payload;
		resultCode = 0;
	}
	/**
	 * 显示加载
	 * @param message
	 */
	public void showLoading(String message){
		// A null or empty message skips the dialog, but the request task still runs.
		if(message!=null && message.length()>0){
			progressDialog = new Dialog(context,R.style.progress_dialog);
			progressDialog.setContentView(R.layout.dialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			((TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText(message);
			progressDialog.show();
		}
		loadingTask= new LoadingTask();
		loadingTask.execute((Void)null);
	}
	/**
	 * 分配结果
	 */
	private void dispatchResult(){
		// This runs even after a timeout. With resultCode still 0, no branch acts; a nonzero value
		// other than 1 ends the wait as a success without navigating.
		switch(action){
		case ServiceCode.LOGIN:
			if(resultCode==1){
				Intent intent = new Intent(context,IndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				AppManager.getAppManager().finishAllActivity();
				AppService appService = AppService.getInstance();
				appService.getSender().put(ServiceCode.SYN_INFO, new Json2010Bean(1));
			}
			break;
		case ServiceCode.CODE_CHECK:
			if(resultCode==1){
				// For CODE_CHECK, the context must be an Activity, or this cast throws.
				Activity activity = (Activity)context;
				AppManager.getAppManager().finishActivity(activity);
				String phone_str = (String)phone;
				Intent intent = new Intent(context,RegisterPassActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("phone", phone_str);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;
		case ServiceCode.REGISTER:
			if(resultCode==1){
				Intent intent = new Intent(context,IndexActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				AppManager.getAppManager().finishAllActivity();
				AppService appService = AppService.getInstance();
				appService.getSender().put(ServiceCode.SYN_INFO, new Json2010Bean(2));
				// Only registration sets the service's started flag.
				appService.started = true;
			}
			break;
		}
	}
	/**
	 * 获取结果连接服务器
	 *
	 */
	public class LoadingTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			return requestAndWait(params);
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			finishLoading(success);
		}

		@Override
		protected void onCancelled() {
		}
		@SuppressWarnings("unused")
		protected Boolean requestAndWait(Void... params){
			//请求
			AppService appService = AppService.getInstance();
			appService.getSender().put(action, payload);
			//最多等待15秒
			for(int i=0;i<30;i++){
				try {
					// 30 sleeps of 500 ms make the 15-second limit. The result is checked after
					// each sleep, so the earliest return comes after 500 ms.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt ends the wait as a failure, which shows the network error
					// toast.
					return false;
				}
				if(resultCode!=0){
					return true;
				}
			}
			return false;
		}
		protected void finishLoading(final Boolean success){
			if(progressDialog!=null){
				try {						  
					// Any exception from dismiss is swallowed, so dispatch and the toast still
					// happen.
					progressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			dispatchResult();
			// The toast appears only on a timeout or an interrupt, and it comes after
			// dispatchResult has already run.
			if(!success){
				Toast toast = Toast.makeText(context, context.getString(R.string.networkError), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		
	}
}

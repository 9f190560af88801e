/*
 * Runs a subclass's doWork on AsyncTask's background thread; when built with a Context, a
 * cancelable, indeterminate progress dialog is shown beforehand and dismissed afterwards.
 */
package com.syrovio.app.background;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.syrovio.app.R;

public abstract class LoadingTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * With no context the task runs without a dialog.
	 */
	public LoadingTask(){
	}
	
	public LoadingTask(Context context){
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		if (context != null) {
			// Title is the loading string plus "...", message the please-wait string; the final
			// true makes the dialog indeterminate.
			progressDialog = ProgressDialog.show(context, context.getApplicationContext().getString(R.string.loading) + "...", context.getApplicationContext().getString(R.string.please_wait), true); //$NON-NLS-1$
			progressDialog.setCancelable(true);
		}
		super.onPreExecute();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		doWork();
		return null;
	}
	
	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Void result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Both references are cleared, so a finished task keeps no Context.
		progressDialog = null;
		context = null;
		super.onPostExecute(result);
	}
	
	public abstract void doWork();

}

/*
 * Takes the address typed into a dialog and wraps it in a Json3000Bean. It sends that as a
 * CREATE_ADDRESS request through LoadingController and shows the saving_in string while the
 * request runs.
 */
package com.syrovio.app;

import com.syrovio.app.dialog.DialogHelper;
import com.syrovio.app.dialog.LoadingController;
import com.syrovio.app.finals.ServiceCode;
import com.syrovio.app.jsonBean.Json3000Bean;

class ChoiseAddressListener implements DialogHelper.TextCallback{
	final ChoiseActivity activity;
	ChoiseAddressListener(ChoiseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(String text) {
		Json3000Bean jsonBean = new Json3000Bean();
		jsonBean.address = text;
		LoadingController loading = new LoadingController(
				activity,ServiceCode.CREATE_ADDRESS,jsonBean);
		loading.showLoading(activity.getString(R.string.saving_in));
	}

}

// Stand-in for the share SDK, which no registry serves: the Activity that WeChat opens with a
// share's result; no WeChat reports here, so it just closes.
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.os.Bundle;

public class a extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

/*
 * Shows the page named in the "url" extra in a WebView with JavaScript enabled. The activity
 * registers itself with AppManager, and its back button finishes it through AppManager.
 */
package com.syrovio.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syrovio.app.util.AppManager;

public class WebViewAcitvity extends Activity implements View.OnClickListener{

	private WebView webView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		AppManager.getAppManager().addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		// Without a "url" string, nothing is loaded and the back button gets no listener.
		if(url != null){
			initWebView();
		}
	}

	private void initWebView() {
		webView = (WebView)findViewById(R.id.webView);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);//设置WebView属性,运行执行js脚本   
		// ApkWebViewClient receives this activity and handles the page navigation callbacks.
		webView.setWebViewClient(new ApkWebViewClient(this));
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.iv_back){
			AppManager.getAppManager().finishActivity(this);
			onBackPressed();
		}
	}
}

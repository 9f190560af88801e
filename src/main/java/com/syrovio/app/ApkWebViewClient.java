/*
 * Loads a URL in the same view only when it contains "apk". Because every URL returns true, any
 * other clicked link is not loaded.
 */
package com.syrovio.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ApkWebViewClient extends WebViewClient{
	final WebViewAcitvity activity;
	ApkWebViewClient(WebViewAcitvity activity){
		this.activity = activity;
	}

	@Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		if(url != null && url.contains("apk")){
			view.loadUrl(url);
		}
        return true;  
    }  
	
}

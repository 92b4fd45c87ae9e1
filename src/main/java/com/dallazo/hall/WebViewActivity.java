/*
 * Shows a single full-screen WebView that loads the page named by the intent's "url" extra.
 */
package com.dallazo.hall;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		// Setting a client keeps followed links loading inside this view instead of handing them
		// to another app.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webview);
	}
}

/*
 * The methods that take a WebView mirror WebViewClient's signatures; onViewClose is the only one
 * without a view.
 */
package com.DorvaZo.sdk.callback;

import android.webkit.WebView;

/** Page events of the in-app web page, told to the tool that opened it. */
public interface MirageWebViewCallback {
	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onViewClose();

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onPageFinished(WebView view, String url);
}

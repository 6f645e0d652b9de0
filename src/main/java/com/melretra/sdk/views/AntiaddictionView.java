/*
 * Shows a real-name and age check page in a WebView dialog and reports an adult flag to one
 * listener. showDialog stores the context, listener and user name on the single shared instance.
 * It builds the page URL from the user name, password and game ids, and shows anything only when
 * Util.getRealname returns 1. The page reports back through the adultResult JavaScript bridge, and
 * the close view reports the static adult value. Navigating to a url containing "close" dismisses
 * the dialog and calls Util.requestAgeLevel without notifying the listener.
 */
package com.melretra.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.utils.MirageUtils;
import com.melretra.sdk.bean.GameConfig;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.utils.ToastUtil;
import com.melretra.sdk.utils.Util;
import com.melretra.sdk.views.dialog.CommonDialog;

public class AntiaddictionView {
	public static final String Tag = "Antiaddiction";
	/**
	 * The dialog is static so that callBack and the WebViewClient dismiss whichever dialog
	 * showDialog created last.
	 */
	public static Dialog dialog;
	/**
	 * This is the value the close view reports; nothing in this class changes it from 0.
	 */
	public static int adult = 0;
	private WebView webView;
	private DeleSDKListener isbackListener;
	private Context context;
	private String username;

	/**
	 * The holder class yields one instance, created on first access. Each showDialog call
	 * overwrites its context, listener and user name.
	 */
	public static AntiaddictionView getInstance() {
        return SingleHolder.instance;
    }
    public static class SingleHolder {
        public static final AntiaddictionView instance = new AntiaddictionView();
    }

	public void showDialog(Context context, DeleSDKListener isbackListener,String username, String pwd) {
		this.context = context;
		this.isbackListener = isbackListener;
		this.username = username;
		// Any other value returns without a dialog and without calling the listener.
		if (Util.getRealname(context) == 1) {

			CommonDialog.Builder ebuilder = new CommonDialog.Builder(context);
			String url="https://apis.sdk-host.example/fcm/index_android.html?uname="+Uri.encode(username)+"&pid="+GameConfig.getPid(context)+"&pwd="+Uri.encode(pwd)+"&gid="+GameConfig.getGid(context)+"&cancelable="+Util.getCancelable(context);
			// The logged url is cut just before the pwd parameter, so the password stays out of
			// the log. indexOf always finds "&pwd=" because the line above builds it in.
			Log.e("dialog", url.substring(0, url.indexOf("&pwd=")));
			View view = initContentView(context,url);
			if(view != null){
				ebuilder.setContentView(view);
				int mOrientation = context.getResources().getConfiguration().orientation;
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏

					dialog = ebuilder.creatEmptyBtnDialog();

				} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏

					dialog = ebuilder.creatEmptyBtnPortraitDialog();

				}
				// The dialog is not cancelable, so back and outside taps leave it open; it closes
				// through the dismiss calls in this class.
				dialog.setCancelable(false);

				if (!dialog.isShowing()) {
					dialog.show();
				}

			}
		}
	}

	private View initContentView(final Context context, String url) {

		View view = LayoutInflater.from(context).inflate(MirageUtils.getIdByName(context, "layout", "new_antiaddiction_dialog"), null);

		webView = view.findViewById(MirageUtils.getIdByName(context, "id", "webview_atd"));
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);// 支持js
		webView.getSettings().setSupportZoom(false);// 不支持缩放
		webView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
		webView.getSettings().setUseWideViewPort(true);// 扩大比例的缩放
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUseWideViewPort(true);// 扩大比例的缩放
		// Later settings override earlier ones: zoom controls are turned on above and off here,
		// and zoom support is disabled.
		webView.getSettings().setBuiltInZoomControls(false);// 关闭缩放工具
		// This exposes JsInterface to page scripts as the global "android" object; only its
		// @JavascriptInterface methods can be called.
		webView.addJavascriptInterface(new JsInterface(), "android");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// The page signals completion by navigating to a url containing "close"
				if (url.contains("close")) {
					// Returning true below keeps every navigation out of the WebView, so links
					// never load in place.
					dialog.dismiss();
					try {
						Util.requestAgeLevel(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				return true;
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// WebView设置浏览器宽度
		ViewGroup.LayoutParams wvParams = webView.getLayoutParams();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		final int h = dm.heightPixels;
		int w = dm.widthPixels;

		// This default size is overwritten for either orientation. For example, a screen 1080
		// pixels high gives height 756 and width 756*160/100 = 1209.
		wvParams.height = h * 700 / 1000;
		wvParams.width = wvParams.height * 160 / 100;

		int mOrientation = context.getResources().getConfiguration().orientation;

		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			wvParams.height = h * 700 / 1000;
			wvParams.width = wvParams.height * 160 / 100;
		} else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			// In portrait the width is 80% of the screen and the height 70% of that: a screen 1080
			// wide gives 864 by 604.
			wvParams.width = w * 800 / 1000;
			wvParams.height = wvParams.width * 700 / 1000;
		}

		webView.setLayoutParams(wvParams);
		webView.loadUrl(url);
		View close = view.findViewById(MirageUtils.getIdByName(context,
				"id", "user_adult_close"));
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("dialog", "-------");
				// This reports the static adult value, which stays 0 unless set from outside this
				// class.
				callBack(adult);

			}
		});
		return view;

	}


	class JsInterface {

		@JavascriptInterface
		public String onPassImei() {
			return "";
		}

		@JavascriptInterface
		public void adultResult(String str) {
			Log.e("dialog===", str);
			// The page must pass a decimal integer string; anything else makes parseInt throw
			// NumberFormatException.
			callBack(Integer.parseInt(str));
		}
	}

	/**
	 * Dismisses the shared dialog, shows the value as a toast and passes it to the listener under
	 * "isadult". showDialog must have run first, so that dialog, context and listener are set.
	 */
	public void callBack(int adult){
		dialog.dismiss();
		ToastUtil.showShort(context, adult+"");
		Bundle bundle = new Bundle();
		bundle.putInt("isadult",adult);
		isbackListener.onSuccess(bundle);
	}
}

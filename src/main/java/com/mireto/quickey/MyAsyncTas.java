/*
 * Thread that stands in for AsyncTask. execute can show a modal loading dialog, then runs
 * KRunnable.getResponse on this thread and hands the result back on the UI thread. If the user
 * cancelled the dialog, onCancel is called and the result is dropped; otherwise onResutl receives
 * it. mDialog and mCanceled are written and read only inside UI-thread runnables.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireto.quickey.utils.KUtils;

class MyAsyncTas extends Thread {
	private KRunnable mRunnable = null;
	private Activity mActivity = null;
	private Dialog mDialog = null;
	private boolean needAnimation = false;
	private boolean mCanceled = false;

	public MyAsyncTas(Activity activity, boolean needAnimation, String name,
			KRunnable r) {
		super(name);
		mRunnable = r;
		mActivity = activity;
		this.needAnimation = needAnimation;
	}

	/**
	 * The dialog setup goes through runOnUiThread before start, so it runs or is queued ahead of
	 * the result runnable that onPostExecute posts later.
	 */
	public void execute() {
		// 弹出加载dialog
		onPreExecute();
		start();
	}

	public void run() {

		// getResponse runs on this worker thread. super.run does nothing afterwards, because the
		// thread was built with only a name and no target.
		onPostExecute(mRunnable.getResponse());
		super.run();
	}

	protected void onPreExecute() {
		if (needAnimation) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DisplayMetrics dm = new DisplayMetrics();
					mActivity.getWindowManager().getDefaultDisplay()
							.getMetrics(dm);
					float density = dm.density;

					RelativeLayout layout = new RelativeLayout(mActivity);
					RelativeLayout.LayoutParams config = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					layout.setLayoutParams(config);
					// Drawable and view ids are looked up by name, so the app must define
					// "pop_line", "progressbar" and "textview". The RIGHT_OF rules rely on those
					// ids.
					layout.setBackgroundResource(KUtils.getIdByName(mActivity,
							"drawable", "pop_line"));
					ProgressBar progressBar = new ProgressBar(mActivity);
					progressBar.setId(KUtils.getIdByName(mActivity, "id",
							"progressbar"));

					RelativeLayout.LayoutParams progressBarconfig = new RelativeLayout.LayoutParams(
							(int) (45 * density), (int) (45 * density));
					int lefMargin = (int) (18 * density);
					progressBarconfig.leftMargin = lefMargin;
					progressBarconfig.addRule(RelativeLayout.CENTER_VERTICAL);
					progressBar.setLayoutParams(progressBarconfig);

					TextView progressTV = new TextView(mActivity);
					progressTV.setId(KUtils.getIdByName(mActivity, "id",
							"textview"));
					RelativeLayout.LayoutParams progressTVconfig = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					progressTVconfig.addRule(RelativeLayout.RIGHT_OF,
							KUtils.getIdByName(mActivity, "id", "progressbar"));
					progressTVconfig.leftMargin = lefMargin;
					progressTVconfig.addRule(RelativeLayout.CENTER_VERTICAL);
					progressTV.setLayoutParams(progressTVconfig);
					progressTV.setText("加载中...");
					progressTV.setTextSize(20);

					TextView myTV = new TextView(mActivity);
					RelativeLayout.LayoutParams myTVconfig = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					myTVconfig.addRule(RelativeLayout.RIGHT_OF,
							KUtils.getIdByName(mActivity, "id", "textview"));
					myTVconfig.leftMargin = lefMargin;
					myTVconfig.addRule(RelativeLayout.CENTER_VERTICAL);
					myTV.setLayoutParams(myTVconfig);
					myTV.setText("");

					layout.addView(progressBar);
					layout.addView(progressTV);
					layout.addView(myTV);

					mDialog = new Dialog(mActivity, android.R.style.Theme_Translucent_NoTitleBar);
					mDialog.setContentView(layout);

					// Touches outside the dialog do not cancel it; only a cancel such as the back
					// key sets mCanceled.
					mDialog.setCanceledOnTouchOutside(false);
					mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							mCanceled = true;
						}
					});

					Window dialogWindow = mDialog.getWindow();
					dialogWindow.getWindowStyle();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dialogWindow.setAttributes(lp);
					mDialog.show();
				}
			});
		}
	}

	protected void onPostExecute(final String result) {
		// 加载结束,关闭加载动画

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A dialog that was cancelled has already been dismissed, so this path only
				// reports the cancel and drops the result.
				if (mCanceled) {
					mRunnable.onCancel();
				} else {
					// mDialog stays null when needAnimation is false, so the result is delivered
					// without a dialog.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}

					mRunnable.onResutl(result);
				}
			}
		});
	}
}

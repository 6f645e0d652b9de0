/*
 * Displays the page named by the launching Intent's EXTRAS_URL extra in a WebView, inside a
 * centered frame sized to 80% of the screen, with an animated progress bar on the frame's top edge
 * and a close button in its top-right corner. A static callback, set through setWebViewCallback
 * before launch and shared by every instance, hears close, error and page-finished events and may
 * decide URL overriding. A broadcast with ACTION_CLOSE finishes the activity; its receiver is
 * registered first in onCreate and unregistered in onDestroy. Downloads are handed to whatever app
 * handles ACTION_VIEW for the URL.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.DorvaZo.sdk.callback.MirageWebViewCallback;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.view.BorderView;
import com.DorvaZo.sdk.view.smoothprogressbar.SmoothProgressBar;

public class MirageWebVieActivity extends Activity {

    /**
     * Intent extra key holding the URL that loadUrl opens.
     */
    public static final String EXTRAS_URL = "EXTRAS_URL";

    /**
     * Broadcast action that makes CloseReceiver finish any running instance.
     */
    public static final String ACTION_CLOSE = "MIRAGEWEBVIEACTIVITY_CLOSE";
    private CloseReceiver mCloseReceiver;

    private WebView mWebView;
    private RelativeLayout mBiankuang;
    private Intent mIntent;
    private String mUrl ;
    public static final DorvaZoLog.Tag TAG = DorvaZoLog.Tag.THIRDSDK;
    private SmoothProgressBar mProgressBar;
    /**
     * Progress bar styling; stroke width and separator length are in dp and go through dpToPx
     * before use.
     */
    private float mSpeed = 1f;
    private int mStrokeWidth = 2;
    private int mSeparatorLength = 4;
    private int mSectionsCount = 4;
    private float mFactor = 1f;
    /**
     * Static, so it outlives each activity instance and stays set until replaced.
     */
    public static MirageWebViewCallback mCallback;
    public static void setWebViewCallback(MirageWebViewCallback callback){
        mCallback = callback;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registReceiver();//注册关闭广播
        mIntent = getIntent();
        // Layout and view ids are looked up by name at runtime, so the host app's resources must
        // define these names.
        setContentView(getResources().getIdentifier("mirage_activity_webview", "layout", getPackageName()));
        mWebView = (WebView)findViewById(getResources().getIdentifier("web_view", "id", getPackageName()));

        mBiankuang = (RelativeLayout)findViewById(getResources().getIdentifier("layout_biankuang", "id", getPackageName()));
        // 进度条初始化
        mProgressBar = (SmoothProgressBar) findViewById(getResources().getIdentifier("progressbar", "id", getPackageName()));
        mProgressBar.setSmoothProgressDrawableSpeed(mSpeed);
        mProgressBar.setSmoothProgressDrawableProgressiveStartSpeed(mSpeed);
        mProgressBar.setSmoothProgressDrawableProgressiveStopSpeed(mSpeed);
        mProgressBar.setSmoothProgressDrawableSectionsCount(mSectionsCount);
        mProgressBar.setSmoothProgressDrawableSeparatorLength(dpToPx(mSeparatorLength));
        mProgressBar.setSmoothProgressDrawableStrokeWidth(dpToPx(mStrokeWidth));
        mProgressBar.setSmoothProgressDrawableInterpolator(new AccelerateInterpolator(mFactor));
        mProgressBar.setSmoothProgressDrawableColors(getResources().getIntArray(getResources().getIdentifier("gplus_colors", "array", getPackageName())));
        mProgressBar.setSmoothProgressDrawableMirrorMode(true);
        mProgressBar.setSmoothProgressDrawableReversed(true);
        //进度条初始化结束
        //关闭按钮定义
        final ImageView webViewCloseBtn = (ImageView)findViewById(getResources().getIdentifier("img_close", "id", getPackageName()));
        // The callback hears the close before finish(), the same order the back key uses.
        webViewCloseBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onViewClose();
                }
                finish();
            }
        });

        // 设定 WebView 的显示参数
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setHorizontalScrollbarOverlay(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);
        // Starts the page zoomed to 50 percent.
        mWebView.setInitialScale(50);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Removes these named JavaScript interfaces only on API 11 and above.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accesibilityTraversal");
        }
        //设置边框布局大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The frame takes 80% of each screen dimension; on 1080x1920 pixels that is 864x1536.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(dm.widthPixels*0.8),(int)(dm.heightPixels*0.8));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mBiankuang.setLayoutParams(params);
        //添加边框
        int length = (int)((0.8*dm.widthPixels)/30);
        BorderView borderView = (BorderView)findViewById(getResources().getIdentifier("img_biankuang", "id", getPackageName()));
        // Half the inset unit, 14 in the 1080-pixel example.
        borderView.scale = length/2;
        //添加关闭按钮及其参数
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams)webViewCloseBtn.getLayoutParams();
        closeParams.width = length;
        closeParams.height = length;
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        webViewCloseBtn.setLayoutParams(closeParams);
        //添加进度条及其自适应
        mProgressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call, so the repositioning runs once, after the bar has a
                // measured height.
                mProgressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mProgressBar.getMeasuredHeight();
                int width = mProgressBar.getMeasuredWidth();
                DorvaZoLog.e(TAG,"mProgressBar: "+width+"*"+height);
                RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)mProgressBar.getLayoutParams();
                // Moves the bar up by half its height plus one stroke width so it straddles the
                // frame's top edge; with height 8 and density 2 that is -4 - 4 = -8.
                progressParams.topMargin = -height/2-dpToPx(mStrokeWidth);
                progressParams.leftMargin = length;
                mProgressBar.setLayoutParams(progressParams);
            }
        });
        //添加mWebView及其自适应
        RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams)mWebView.getLayoutParams();
        webParams.leftMargin = length;
        webParams.bottomMargin = length;
        // Subtracts the unrounded inset 28.8 while the margin uses 28, so 864 - 28.8 gives 835
        // pixels wide; height uses the same width-based inset, 1536 - 28.8 giving 1507.
        webParams.width = (int)(dm.widthPixels*0.8-dm.widthPixels*0.8/30);
        webParams.height = (int)(dm.heightPixels*0.8-dm.widthPixels*0.8/30);
        DorvaZoLog.d(TAG,"webParams: "+webParams.width+"*"+webParams.height);
        mWebView.setLayoutParams(webParams);
        //监听网页操作
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                // Bar animates from each page start until onPageFinished or onReceivedError stops
                // it.
                mProgressBar.progressiveStart();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                DorvaZoLog.d(TAG, "onReceivedError: " + errorCode + " description:" + description);
                mProgressBar.progressiveStop();
                if(mCallback != null){
                    mCallback.onReceivedError(view,errorCode,description, failingUrl);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(mCallback != null){
                    // When a callback is set, its return alone decides: true means the host
                    // handles the URL and the WebView does not load it.
                    return mCallback.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DorvaZoLog.d(TAG, "onPageFinished: " + url);
                mProgressBar.progressiveStop();
                if(mCallback != null){
                    mCallback.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The ACTION_VIEW launch is posted to the UI thread; if no app can handle the URL,
                // the exception is swallowed and nothing happens.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            Uri myWebLink = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, myWebLink);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            //ignore
                        }
                    }
                });
            }
        });
        // Load starts only after the WebViewClient is attached, so onPageStarted drives the
        // progress bar for the first page too.
        loadUrl();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registReceiver in onCreate; each created instance registers exactly one
        // receiver.
        unRegistReceiver();//注销关闭广播
        super.onDestroy();
    }

    private void unRegistReceiver() {
        unregisterReceiver(mCloseReceiver);
    }

    private void registReceiver(){
        mCloseReceiver = new CloseReceiver();
        IntentFilter closeFilter = new IntentFilter(MirageWebVieActivity.ACTION_CLOSE);
        // Registered before the layout is set, so a close broadcast can arrive during the rest of
        // onCreate.
        registerReceiver(mCloseReceiver,closeFilter);
    }
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MirageWebVieActivity.this.finish();
        }

    }
    private void loadUrl() {
        // Requires the launching Intent to carry extras containing EXTRAS_URL.
        mUrl = mIntent.getExtras().getString(EXTRAS_URL);
        mWebView.loadUrl(mUrl);
    }
    /**
     * Back first walks the WebView history; only with no history left does it notify the callback
     * and finish, and both branches consume the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                } else {
                    if(mCallback != null){
                        mCallback.onViewClose();
                    }
                    finish();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Multiplies by screen density and truncates; 4 dp at density 3 gives 12 pixels, 2 dp at
     * density 1.5 gives 3.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

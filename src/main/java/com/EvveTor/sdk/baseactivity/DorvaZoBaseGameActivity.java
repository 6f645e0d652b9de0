/*
 * Hosts a game engine's GL view inside an Android activity and coordinates startup, lifecycle
 * forwarding and teardown. onCreate loads the native libraries and config.properties, takes a wake
 * lock and creates the GL view hidden. On the first onResume the activity's existing content views
 * are moved into a splash container, and a game layout is inserted beneath them. A subclass then
 * calls enterGame, which clears that container, checks the screen size and creates the SDK center.
 * The shared handler counts two completion messages before goRunGame shows the GL view, and a
 * negative message opens an error dialog that ends the process.
 */
package com.EvveTor.sdk.baseactivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.DorvaZo.sdk.Device;
import com.DorvaZo.sdk.CopyOfAnimated;
import com.DorvaZo.sdk.DorvaZoDownload;
import com.DorvaZo.sdk.DorvaZoFont;
import com.DorvaZo.sdk.DorvaZoGLView;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.DorvaZoHttpClient;
import com.DorvaZo.sdk.DorvaZoInput;
import com.DorvaZo.sdk.DorvaZoMediaClient;
import com.DorvaZo.sdk.DorvaZoSocketClient;
import com.DorvaZo.sdk.DorvaZoTools;
import com.DorvaZo.sdk.DorvaZoUnzip;
import com.DorvaZo.sdk.callback.LifeCycleDestroyListener;
import com.DorvaZo.sdk.callback.LifeCycleObservable;
import com.DorvaZo.sdk.callback.LifeCyclePauseListener;
import com.DorvaZo.sdk.callback.LifeCycleResumeListener;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.reciver.DorvaZoHomeAndPhoneWatcher;
import com.DorvaZo.sdk.service.DorvaZoInformationService;
import com.DorvaZo.sdk.share.WXShareHelper;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.dravano.engine.rqd.CrashHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DorvaZoBaseGameActivity extends Activity implements DorvaZoHomeAndPhoneWatcher.OnHome,
        DorvaZoHomeAndPhoneWatcher.OnPhoneCall, LifeCycleObservable {

    /**
     * Engine drawing surface, created hidden in onCreate and attached to mGLViewLayout by
     * initViews(int); it is also published as DorvaZoGlobal.ms_c_GLView, which the key handlers
     * use.
     */
    public DorvaZoGLView							mView;
    public ImageView								mAnimated;
    public ImageView								mSplash;
    public DorvaZoTools							mTool;
    /**
     * Static, so it is shared by all instances: true means no service connection is waiting to be
     * released. unBindeMessageService unbinds conn only while this is false, then sets it back to
     * true.
     */
    private static boolean                          unbindService = true;
    protected DorvaZoUnzip						mUnzip;
    protected DorvaZoInput						mInput;
    protected EditText								mEdit;
    protected DorvaZoDownload					mDownload;
    protected DorvaZoFont						mFont;
    protected DorvaZoMediaClient					mMedia;
    private DorvaZoVideoView						mVideo;

    protected ViewGroup								mViewGroup;
    protected DorvaZoSDKCenter					mSdkCenter;
    private FrameLayout                             mGLViewLayout;


    /**
     * The four listener lists stay null until the first matching add call, and every dispatch loop
     * checks for null, so an activity with no listeners skips them.
     */
    private List<LifeCycleResumeListener>			mResumeListenerList = null;
    private List<LifeCyclePauseListener>			mPauseListenerList = null;
    private List<LifeCycleDestroyListener>			mDestroyListenerList = null;
    private List<MirageActivityLifeCysleFullListener> 		mFullListenerList = null;

    protected Properties							mProperties;
    /**
     * Set in splash; goRunGame measures the splash time from it.
     */
    protected long									mStartTime;
    /**
     * Minimum splash time in milliseconds; goRunGame waits out whatever remains of it.
     */
    protected long 									mLogoMinTime = 1000;

    private boolean                                 mIsAppForegroun = true;

    private PowerManager mPowerManager = null;
    private PowerManager.WakeLock mWakeLock = null;
    private CopyOfAnimated animated = null;
    private DorvaZoHomeAndPhoneWatcher mHomeAndPhoneWatcher;

    /**
     * Guards the one-time view re-parenting in onResume, so later resumes leave the layout as it
     * is.
     */
    private boolean FIRSTRUN = true;//第一次运行时的状态;

    private FrameLayout mSplashContainer;//装载游戏创建时的原view
    private FrameLayout mMainLayout;//最外层容器,第一次会包含splashcontainer和gamecontainer
    private FrameLayout mGameContainer;//存放游戏内View的容器
    /**
     * Last child of mGameContainer, so video views added through setVideoView draw above the
     * splash image.
     */
    private FrameLayout mVideoViewContainer;

    /**
     * Static service state shared through the class. mStartedInfomationService is set only by
     * initClasses when DEBUG is true; onStart and onStop use it to show or hide the float view,
     * and unBindeMessageService uses it to stop mInformationService.
     */
    public static ServiceConnection conn;
    public static boolean mStartedInfomationService;
    public static Intent mInformationService;

    public static boolean getServiceStatus() {
        return unbindService;
    }

    public static void setServiceStatus(boolean status) {
        unbindService = status;
    }

    public DorvaZoVideoView getVideoView() {
        return mVideo;
    }

    /**
     * mVideoViewContainer exists only after getGameLayout has run during the first onResume, so
     * this must not be called before then.
     */
    public void setVideoView(DorvaZoVideoView videoView) {
        mVideo = videoView;
        mVideoViewContainer.addView(videoView);
    }

    public DorvaZoGLView getGLView() {
        return mView;
    }

    /**
     * Reads DorvaZoInput's static open flag; mInput is assigned in initClasses.
     */
    public void closeSoftInput(){
        if (DorvaZoInput.isOpen){
            mInput.close();
        }
    }

    public DorvaZoMediaClient getMedia() {
        return mMedia;
    }

    /**
     * Counts finished startup parts. goRunGame runs when the count first reaches exactly 2; a
     * later counted message raises it to 3 and does not start the game again.
     */
    private int mCompletePart = 0;

    /**
     * 负值消息弹出错误对话框，两部分完成后开始游戏
     */
    public Handler baseGameActivtiyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any negative what opens a dialog that cannot be cancelled. Its only button kills the
            // process, so startup cannot continue from here. msg.obj, when present, must be a
            // String.
            if (msg.what < 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(DorvaZoBaseGameActivity.this);
                if (msg.obj != null) {
                    dialog.setMessage((String) msg.obj);
                } else {
                    dialog.setMessage(MirageUtils.getStringByR(DorvaZoBaseGameActivity.this,"R.string.mirage_dialog_err_app_content"));
                }
                dialog.setTitle(MirageUtils.getStringByR(DorvaZoBaseGameActivity.this,"R.string.mirage_dialog_err_title"));
                dialog.setCancelable(false);
                dialog.setPositiveButton(MirageUtils.getStringByR(DorvaZoBaseGameActivity.this,"R.string.mirage_dialog_quit"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        });
                dialog.create().show();
            }
            // Platform initialisation success and a what of 0 each count as one part, and either
            // may arrive first.
            if (msg.what == DorvaZoSDK.PLATFORM_INIT_SUCCESS) {
                mCompletePart++;
            }
            if (msg.what == 0) {
                mCompletePart++;
            }
            // The check runs after every message, including negative ones, so the game starts on
            // whichever message brings the count to two.
            if (mCompletePart == 2)
                goRunGame();
            return true;
        }
    });
    /**
     * Returns the package versionName, or "" if it is null, empty or the lookup fails. The crash
     * handler receives it with dots replaced, so "1.2.3" becomes "1_2_3".
     */
    private String getVersion() {
        String info = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;
            if (version != null && version.length() > 0)
                info = version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The globals are set before super.onCreate, so code that runs during creation can already
        // reach this activity and its handler.
        DorvaZoGlobal.setWorkPath(this);
        DorvaZoGlobal.mGameActivity = this;
        DorvaZoGlobal.mHandler = baseGameActivtiyHandler;
        super.onCreate(savedInstanceState);

        try {
            // Both native libraries are loaded before CrashHandler.registSignalHandler is called
            // further down.
            System.loadLibrary("kinside");
            System.loadLibrary("DorvaZoPlatform");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mirage", "cant load library");
        }

        mProperties = new Properties();

        // Get config.properties in assets dir.
        try {
            // If config.properties cannot be read, the -1 message queues the error dialog and
            // mProperties stays empty, so every getProperty below falls back to its default.
            mProperties.load(getAssets().open("config.properties"));
        } catch (IOException e) {
            e.printStackTrace();
            baseGameActivtiyHandler.sendEmptyMessage(-1);
        }
        // The crash handler is registered only when MIRAGE_RQD equals "true", ignoring case. It
        // receives the two other flags, the last segment of the package name ("com.example.game"
        // gives "game") and the underscored version.
        String rqd = mProperties.getProperty("MIRAGE_RQD","false");
        String report = mProperties.getProperty("MIRAGE_RQD_REPORT","false");
        String callold = mProperties.getProperty("MIRAGE_RQD_CALL_OLD", "false");
        if (rqd.equalsIgnoreCase("true")){
            Log.i("DEBUG", "registSignalHandler");
            CrashHandler.registSignalHandler(report.equalsIgnoreCase("true"), callold.equalsIgnoreCase("true"), DorvaZoBaseGameActivity.this.getPackageName().substring(DorvaZoBaseGameActivity.this.getPackageName().lastIndexOf(".")+1),getVersion().replace(".", "_"));
        }
        // The wake lock is acquired here and again in onRestart, and released in onStop.
        setWakeLock();

        // The view is created hidden and without a parent; splash later attaches it through
        // initViews(int).
        mView = new DorvaZoGLView(this);
        mView.setZOrderOnTop(false);
        mView.setVisibility(View.GONE);
        // This activity is passed as both the home-key and the phone-call callback; the watcher is
        // unregistered in onDestroy.
        mHomeAndPhoneWatcher = new DorvaZoHomeAndPhoneWatcher(this, this, this);
    }


    /**
     * 设置界面的活动状态
     * 关于沉浸
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MirageUtils.systemUiVisibility(this, hasFocus);
    }

    /**
     * The work is posted to the handler so it runs on the main thread after the current message.
     * It relies on mSplashContainer, which exists only after the first onResume. Children are
     * hidden before removal, and then the screen check decides whether splash runs.
     */
    protected void enterGame(Activity activity, final DorvaZoSDK sdk) {
        baseGameActivtiyHandler.post(new Runnable() {
            @Override
            public void run() {
                mSplashContainer.setVisibility(View.GONE);
                for (int i =0;i<mSplashContainer.getChildCount();i++)
                {
                    mSplashContainer.getChildAt(i).setVisibility(View.GONE);
                }
                mSplashContainer.removeAllViews();

                checkScreenDensityDpiAndScreenSize(sdk);
            }
        });
    }


    /**
     * Stores density and pixel size in DorvaZoGlobal. The error is raised only when both width and
     * height fall below the configured minimums (defaults 800 and 480). For example, a 720x1280
     * screen passes because its height is not below 480.
     */
    private void checkScreenDensityDpiAndScreenSize(DorvaZoSDK sdk) {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        DorvaZoGlobal.ms_i32_Dpi = dm.densityDpi;
        DorvaZoGlobal.ms_i32_ScreenHeight = dm.heightPixels;
        DorvaZoGlobal.ms_i32_ScreenWidth = dm.widthPixels;
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "ScreenSize:" + DorvaZoGlobal.ms_i32_ScreenWidth
                + "&" + DorvaZoGlobal.ms_i32_ScreenHeight);
        if (DorvaZoGlobal.ms_i32_ScreenWidth < Integer.parseInt(mProperties.getProperty("MinScreenWidth", "800"))
                && DorvaZoGlobal.ms_i32_ScreenHeight < Integer.parseInt(mProperties.getProperty("MinScreenHeight", "480"))) {
            String info = MirageUtils.getStringByR(this,"R.string.mirage_screen_size_small");
            baseGameActivtiyHandler.sendMessage(baseGameActivtiyHandler.obtainMessage(-1, info));
            return;
        } else {
            splash(sdk);
        }
    }

    /**
     * 初始化基本布局开始运行引擎，
     * @param sdk
     */
    private void splash(DorvaZoSDK sdk) {
        // initViews(0) attaches the GL view to mGLViewLayout, which getGameLayout creates. The
        // timer starts here, and the SDK center receives the handler that counts completion
        // messages.
        initViews(0);
        mStartTime = System.currentTimeMillis();
        mSplash.setVisibility(View.VISIBLE);
        mSdkCenter = new DorvaZoSDKCenter(this, baseGameActivtiyHandler, sdk, null);
    }

    /**
     * If less than mLogoMinTime has passed, the same steps are posted for the remainder. For
     * example, with elapsed = 300 and the 1000 ms minimum, they run 700 ms later.
     */
    private void goRunGame() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "goRunGame");
        long elapsed = System.currentTimeMillis() - mStartTime;
        if (elapsed < mLogoMinTime) {
            baseGameActivtiyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initClasses();

                    // The splash is swapped for the GL view only when both the view and the media
                    // client exist, and rendering and music resume together.
                    if ((mView != null) && (mMedia != null)) {
                        mSplash.setVisibility(View.GONE);
                        mView.setVisibility(View.VISIBLE);
                        mView.onResume();
                        mMedia.resumeAllMusic();
                    }
                }

            }, mLogoMinTime - elapsed);
        } else {
            // Enough time has already passed, so the classes are set up and the view is shown
            // immediately.
            initClasses();

            if ((mView != null) && (mMedia != null)) {
                mSplash.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);
                mView.onResume();
                mMedia.resumeAllMusic();
            }
        }

    }

    /**
     * The view is detached from any earlier parent first, because Android's addView throws
     * IllegalStateException for a child that already has a parent.
     */
    private void initViews(int id) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "initViews start with id");
        try {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGLViewLayout.addView(mView);
        DorvaZoGlobal.ms_c_GLView = mView;

        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "initViews end");
    }

    /**
     * Builds the in-game container. Children draw in the order they are added, so the layers from
     * bottom to top are: edit box, GL layout, animation image, splash image, video container.
     */
    private View getGameLayout() {
        mGameContainer = new FrameLayout(this);
        mGameContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A hidden text field 40 pixels tall, bottom-aligned; initClasses hands it to
        // DorvaZoInput.
        mEdit = new EditText(this);
        mEdit.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 40));
        mEdit.setGravity(Gravity.BOTTOM);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdit.setVisibility(View.GONE);
        mGameContainer.addView(mEdit);

        mGLViewLayout = new FrameLayout(this);
        mGLViewLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGameContainer.addView(mGLViewLayout);


        mAnimated = new ImageView(this);
        mAnimated.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAnimated.setVisibility(View.GONE);
        mAnimated.setFocusable(true);
        mGameContainer.addView(mAnimated);
        mSplash = new ImageView(this);
        mSplash.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSplash.setVisibility(View.VISIBLE);
        // The splash drawable is resolved by name. An id of 0 means it was not found: a toast is
        // shown and the splash stays without a background.
        int splashId = MirageUtils.getIdByName(getApplicationContext(), "drawable", "dorvazo_splash");

        if (splashId == 0) {
            DorvaZoLog.showToast(this, "dorvazo_splash not found");
        } else {
            mSplash.setBackgroundResource(splashId);
        }
        mGameContainer.addView(mSplash);

        mVideoViewContainer = new FrameLayout(this);
        mVideoViewContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mGameContainer.addView(mVideoViewContainer);

        return mGameContainer;
    }

    /**
     * Resolves a resource name to an id through MirageUtils, then uses the normal integer lookup.
     */
    private View findViewById(String rId) {
        int id = MirageUtils.getIdByName(this,rId);
        return findViewById(id);
    }
    /**
     * Builds a different layout directly in the root view after clearing it. It replaces mView
     * with a new instance and leaves the splash hidden.
     */
    private void initViews() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "initViews start");

        ViewGroup root = MirageUtils.getRootView(this);
        root.removeAllViews();

        // 编辑框
        mEdit = new EditText(this);
        mEdit.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 40));
        mEdit.setGravity(Gravity.BOTTOM);
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdit.setVisibility(View.GONE);
        MirageUtils.addRootChildView(this, mEdit);

        // 游戏绘图层
        mView = new DorvaZoGLView(this);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mView.setVisibility(View.GONE);
        MirageUtils.addRootChildView(this, mView);
        DorvaZoGlobal.ms_c_GLView = mView;

        // 动画
        mAnimated = new ImageView(this);
        mAnimated.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mAnimated.setVisibility(View.GONE);
        mAnimated.setFocusable(true);
        MirageUtils.addRootChildView(this, mAnimated);

        // 启动图
        mSplash = new ImageView(this);
        mSplash.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSplash.setVisibility(View.GONE);
        MirageUtils.addRootChildView(this, mSplash);

        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "initViews end");
    }


    /**
     * 游戏运行后初始化基本类
     */
    private void initClasses() {
        // Called from goRunGame after the layout exists. CopyOfAnimated needs mAnimated and
        // DorvaZoInput needs mEdit, and both are created by getGameLayout. The HTTP client, socket
        // client and GL view are published through DorvaZoGlobal.
        Device.getInstance(this);

        mDownload = new DorvaZoDownload(this);
        mUnzip = new DorvaZoUnzip(this);
        mFont = new DorvaZoFont();
        mMedia = new DorvaZoMediaClient(this, baseGameActivtiyHandler);
        animated = new CopyOfAnimated(this, mAnimated);
        DorvaZoGlobal.ms_c_Animated = animated;
        mInput = new DorvaZoInput(this, mEdit);
        ViewGroup view = MirageUtils.getRootView(this);
        mTool = new DorvaZoTools(this, view);
        DorvaZoGlobal.ms_c_HttpClient = new DorvaZoHttpClient();
        DorvaZoGlobal.ms_c_SocketClient = new DorvaZoSocketClient();

        DorvaZoGlobal.ms_c_GLView = mView;

        WXShareHelper.initWXShareHelper(this);
        String debug = mProperties.getProperty("DEBUG");

        // When DEBUG is "true" (ignoring case), all logs are enabled, the battery receiver is
        // registered and the information service is started, with the static flag recording that
        // it was started.
        if ("true".equalsIgnoreCase(debug)){
            DorvaZoLog.showAllLogs = true;
            mTool.registBatteryReceiver();
            mInformationService = new Intent(DorvaZoBaseGameActivity.this,DorvaZoInformationService.class);
            startService(mInformationService);
            mStartedInfomationService = true;
        }

    }


    /**
     * The SDK center is notified first, then the wake lock released in onStop is taken again, then
     * full listeners run, and finally the superclass is called.
     */
    @Override
    protected void onRestart() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onRestart");

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityRestart(this);
        }
        setWakeLock();

        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onRestart(this);
            }
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onStart");

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityStart(this);
        }

        // The GL view is resumed here as well as in onResume, so rendering restarts as soon as the
        // activity becomes visible.
        if (mView != null) {
            mView.onResume();
        }

        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onStart(this);
            }
        }
        if(mStartedInfomationService) {
            DorvaZoInformationService.showFloatView();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onResume");


        // Media exists only after initClasses, so before the game starts neither music nor the GL
        // view is resumed here.
        if ((mView != null) && (mMedia != null)) {
            mMedia.resumeAllMusic();
            mView.onResume();
        }

        if (!mIsAppForegroun) {
            mIsAppForegroun = true;
        }

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityResume(this);
        }

        // Resume listeners run before full listeners, in the order they were added.
        if (mResumeListenerList != null) {
            for (LifeCycleResumeListener listener : mResumeListenerList) {
                listener.onCallback(this);
            }
        }

        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onResume(this);
            }
        }


        // The children of android.R.id.content are first copied into a list, because removing them
        // while indexing would shift the indices. They are then re-added with their own layout
        // params. The game layout goes in at index 0, so it sits beneath the splash container
        // until enterGame empties that container.
        if (FIRSTRUN) {//第一次运行,需要保存creat时的view树,所以这里要嵌套gamecontainer
            FIRSTRUN = false;
            mMainLayout = new FrameLayout(this);
            mMainLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mSplashContainer = new FrameLayout(this);
            mSplashContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mMainLayout.addView(mSplashContainer);


            getLayoutInflater();


            //把页面原有的view移到mSplashContainer中
            ViewGroup sourceChild = (ViewGroup)getWindow().findViewById(android.R.id.content);

            ArrayList<View> viewChild = new ArrayList<View>();
            for(int i=0; i < sourceChild.getChildCount();i++)
            {
                viewChild.add(sourceChild.getChildAt(i));
            }
            sourceChild.removeAllViews();

            for(View v : viewChild)
            {
                mSplashContainer.addView(v, v.getLayoutParams());
            }
            viewChild.clear();

            mMainLayout.addView(getGameLayout(),0);

            sourceChild.addView(mMainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        }


        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // The GL view is paused only when the activity is not finishing.
        if ((mView != null) && (!this.isFinishing())) {
            mView.onPause();
        }
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPause");
        // The soft keyboard is closed before the SDK and listeners are notified.
        closeSoftInput();

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityPause(this);
        }

        if ((mView != null) && (mMedia != null)) {
            mMedia.pauseAllMusic();
        }

        // These checks only log the list sizes.
        if (mPauseListenerList != null)
        {
            DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mPauseListenerList size : " + mPauseListenerList.size());
        }

        if (mFullListenerList != null)
        {
            DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "mFullListenerList size : " + mFullListenerList.size());
        }

        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPause");
        // Pause listeners are notified before full listeners.
        if (mPauseListenerList != null) {
            for (LifeCyclePauseListener listener : mPauseListenerList) {
                listener.onCallback(this);
            }
        }

        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onPause(this);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onStop");

        // The SDK center is told about the stop before the wake lock is released and the float
        // view is hidden.
        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityStop(this);
        }
        releaseWakeLock();
        if(mStartedInfomationService) {
            DorvaZoInformationService.hideFloatView();
        }
        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onStop(this);
            }
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onActivityResult");

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityNewIntent(intent);
        }
        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onNewIntent(intent);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onDestroy");
        // Services and receivers are released first, then listeners run, then the SDK center is
        // notified.
        unBindeMessageService();
        mHomeAndPhoneWatcher.unRegist();
        if (mDestroyListenerList != null) {
            for (LifeCycleDestroyListener listener : mDestroyListenerList) {
                listener.onCallback(this);
            }
        }
        if (mFullListenerList != null) {
            for (MirageActivityLifeCysleFullListener listener : mFullListenerList) {
                listener.onDestroy(this);
            }
        }

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityDestroy(this);
        }

        super.onDestroy();
        // Ends the whole process after the superclass finishes, so no activity state outlives this
        // call.
        System.exit(0);
    }

    /**
     * Shared by onDestroy and forceDestroy. It unbinds conn only when binding is marked active,
     * unregisters the battery receiver once mTool exists, and stops the information service only
     * if initClasses started it.
     */
    private void unBindeMessageService() {
        if (!unbindService && conn != null) {
            DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "unBindeMessageService");
            unbindService(conn);
            unbindService = true;
        }
        if (mTool != null) {
            mTool.unRegistBatteryReceiver();
        }
        if(mStartedInfomationService) {
            stopService(mInformationService);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "BaseGameActivity onKeyDown");

        // 实体按键点击后恢复沉浸模式
        baseGameActivtiyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MirageUtils.systemUiVisibility(DorvaZoBaseGameActivity.this, true);
            }
        }, 1000);

        // Back is first offered to the web view. If the web view does not consume it, the SDK
        // center's exit flow runs, and the method still returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTool != null) {
                if (mTool.webViewBack()) {
                    return true;
                }
            }

            if (mSdkCenter != null) {
                mSdkCenter.exitApp();
            }

        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            // Volume keys return false so the system still changes the volume.
            return  false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            DorvaZoLog.e(DorvaZoLog.Tag.GAMEACTIVITY, "KEYCODE_HOME");
        } else {
            if (DorvaZoGlobal.ms_c_GLView != null) {
                // Other keys go to the engine with 0 from onKeyDown and 1 from onKeyUp; the method
                // returns true so the key is consumed.
                DorvaZoGlobal.ms_c_GLView.onKeyEvent(0, keyCode);
            }
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key except the volume keys is forwarded and consumed, including Back and Home.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return  false;
        } else {
            if (DorvaZoGlobal.ms_c_GLView != null) {
                DorvaZoGlobal.ms_c_GLView.onKeyEvent(1, keyCode);
            }
        }
        return true;
    }



    /**
     * The PowerManager and a full wake lock are created lazily once, and each call then acquires
     * that lock. Android wake locks are reference-counted by default, so each acquire is matched
     * by a releaseWakeLock call (in onStop).
     */
    public void setWakeLock() {

        if (mPowerManager == null) {
            mPowerManager = ((PowerManager) this
                    .getSystemService(Context.POWER_SERVICE));
        }
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mLock");
        }
        mWakeLock.acquire();
    }

    public void releaseWakeLock() {

        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * 0 means the system timeout has not been captured yet, so the first setScreenTimeOut call
     * saves it before overwriting the setting.
     */
    private int mDefTimeOut;
    public void setScreenTimeOut(){
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "游戏获得屏幕超时锁");
        if (mDefTimeOut ==0)
        {
            try {
                mDefTimeOut = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                // If the stored timeout already equals the value this method writes, it is not
                // treated as the user's setting; it is replaced by 3 * 60 * 1000 = 180000 ms.
                if (mDefTimeOut == 6000000)
                    mDefTimeOut =  3 * 60 * 1000;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 6000000);
    }
    /**
     * Meant to follow setScreenTimeOut, so that mDefTimeOut holds the value captured there.
     */
    public void recoverScreenTimeOut(){
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "游戏释放屏幕超时锁");
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, mDefTimeOut);
    }

    /**
     * 强制销毁所有进程
     */
    public void forceDestroy() {
        // Performs the release steps of onStop and onDestroy in sequence (wake lock, services,
        // then SDK stop and destroy), then kills this process.
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onDestroy");
        releaseWakeLock();
        unBindeMessageService();
        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityStop(this);
        }

        if (mSdkCenter != null) {
            mSdkCenter.onGameActivityDestroy(this);
        }

        android.os.Process.killProcess(android.os.Process.myPid());
        final ActivityManager activityMgr= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(this.getPackageName());
    }


    @Override
    public void onHomeKey() {
        // Only logs; nothing is paused here.
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onHomeKey pause game");
    }

    @Override
    public void onPhoneCalling() {
        DorvaZoLog.d(DorvaZoLog.Tag.GAMEACTIVITY, "onPhoneCalling pause game");
    }

    @Override
    public void addResumeListener(LifeCycleResumeListener listener) {
        if (mResumeListenerList == null) {
            mResumeListenerList = new ArrayList<LifeCycleResumeListener>();
        }

        if (!mResumeListenerList.contains(listener)) {
            mResumeListenerList.add(listener);
        }
    }

    @Override
    public void addPauseListener(LifeCyclePauseListener listener) {
        if (mPauseListenerList == null) {
            mPauseListenerList = new ArrayList<LifeCyclePauseListener>();
        }

        if (!mPauseListenerList.contains(listener)) {
            mPauseListenerList.add(listener);
        }
    }

    @Override
    public void addDestroyListener(LifeCycleDestroyListener listener) {
        if (mDestroyListenerList == null) {
            mDestroyListenerList = new ArrayList<LifeCycleDestroyListener>();
        }

        if (!mDestroyListenerList.contains(listener)) {
            mDestroyListenerList.add(listener);
        }
    }

    @Override
    public void addFullLifeCyscleListener(
            MirageActivityLifeCysleFullListener listener) {
        if (mFullListenerList == null) {
            mFullListenerList = new ArrayList<MirageActivityLifeCysleFullListener>();
        }

        if (!mFullListenerList.contains(listener)) {
            mFullListenerList.add(listener);
        }
    }
}

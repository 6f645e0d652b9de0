/*
 * Bridges a native game engine to a platform SDK implementation. The native side pushes call
 * arguments one at a time through setIntParam, setDoubleParam and setStringParam, seals them with
 * endAddParams under a fresh UUID key, and then invokes an entry point that reads that key's list.
 * Most entry points wrap the list in a bean, post the platform call to mHandler and return "" at
 * once. Getters that need a value call the SDK directly and hand the answer back both as the
 * return value and through a native setXResult method. The constructor loads config.properties,
 * picks the given DorvaZoSDK or a default one, probes the classpath for optional libraries,
 * initialises a helper for each one present, registers the helpers with native code and then
 * initialises the SDK.
 */
package com.DorvaZo.sdk.platform;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.platform.impl.DorvaZoDefaultImplSDK;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.share.WXShare;
import com.DorvaZo.sdk.umeng.MirageGameAnalyticsHelper;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.yyd.YYDDeviceInfoHelper;
import com.dravano.engine.nativehelper.CpuAndMenInfoHelper;
import com.dravano.engine.nativehelper.DataEyeHelper;
import com.dravano.engine.nativehelper.DeleteFileHelper;
import com.dravano.engine.nativehelper.FacebookHelper;
import com.dravano.engine.nativehelper.GTVoiceHelper;
import com.dravano.engine.nativehelper.TalkingDataHelper;
import com.dravano.engine.nativehelper.TencentHelper;
import com.dravano.engine.nativehelper.TestHelper;
import com.dravano.engine.nativehelper.UmengHelper;
import com.dravano.engine.nativehelper.WeChatShareHelper;
import com.dravano.engine.nativehelper.YaYaVoiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class DorvaZoSDKCenter implements DorvaZoPlatform {

    /**
     * Asset file read once in the constructor; its WITH_TEST key switches TestHelper on.
     */
    public static final String CONFIG_PROPERTIES = "config.properties";
    /**
     * Class names probed with Class.forName in the constructor; if the lookup succeeds, the
     * library is packaged and its helper gets registered.
     */
    public static final String COM_UMENG_ANALYTICS_MOBCLICK_AGENT = "com.umeng.analytics.MobclickAgent";
    public static final String COM_DATAEYE_DC_AGENT = "com.dataeye.DCAgent";
    private static final String COM_ND_COMMPLATFORM_ND_COMMPLATFORM = "com.nd.commplatform.NdCommplatform";
    /**
     * Static, so every instance shares the last activity, handler and SDK passed to a constructor;
     * building a second center replaces them for the first one too.
     */
    private static Activity mActivity = null;
    private static Handler mHandler = null;
    private static DorvaZoSDK mSdk = null;
    private Properties mProperties;
    private String mMethodMapKey;
    private WXShare mWXShareImpl;
    /**
     * Parameter lists sealed by endAddParams, keyed by a random UUID. getOrderSerial, noSuchMethod
     * and the banner and ad methods remove their entry here; the other entry points pass the whole
     * map to a bean constructor.
     */
    private Map<String, ArrayList<String>> mMethodParamsMap = new HashMap();
    /**
     * List being filled by the setXParam calls; it is null between calls, created lazily by the
     * first param and reset by endAddParams.
     */
    private ArrayList<String> mParamsList = null;

    private DorvaZoUmeng mUmeng = null;
    private DorvaZoDataEyeInterface mDataEye = null;
    boolean end = false;

    /**
     * Order matters: properties load before the WITH_TEST check, helpers are initialised and
     * collected before NdComInitJni receives them, and mSdk.init() runs last, after native code
     * has its plugin list.
     */
    public DorvaZoSDKCenter(DorvaZoBaseGameActivity activity, Handler handler, DorvaZoSDK sdk, DorvaZoUmeng umengSDKImpl) {
        mActivity = activity;
        mHandler = handler;
        mUmeng = umengSDKImpl;
        mProperties = new Properties();
        try {
            // On IOException the properties stay empty, so getProperty falls back to its defaults
            // and the test helper stays off.
            mProperties.load(activity.getAssets().open(CONFIG_PROPERTIES));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null sdk selects DorvaZoDefaultImplSDK, so mSdk is never null once this constructor
        // returns.
        if (sdk != null) {
            mSdk = sdk; // 厂商接入实现类
        } else {
            mSdk = new DorvaZoDefaultImplSDK(activity, handler);
        }
        // Classes handed to native code; each optional helper is added only when its probe class
        // loads.
        List<Class<?>> plugins = new ArrayList<Class<?>>();

        try {
            // Only the lookup matters here: ClassNotFoundException means the library is absent,
            // and the empty catch skips both registration and init for it.
            Class.forName(COM_UMENG_ANALYTICS_MOBCLICK_AGENT);
            plugins.add(UmengHelper.class);
            UmengHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("com.umeng.analytics.game.UMGameAgent");
            plugins.add(MirageGameAnalyticsHelper.class);
            MirageGameAnalyticsHelper.initHelper(activity);
        } catch (ClassNotFoundException e) {

        }

        try {
            Class.forName(COM_DATAEYE_DC_AGENT);
            plugins.add(DataEyeHelper.class);
            DataEyeHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            plugins.add(WeChatShareHelper.class);
            WeChatShareHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("com.yunva.video.sdk.YunvaVideoTroops");
            plugins.add(YaYaVoiceHelper.class);
            YaYaVoiceHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }

        try {
            Class.forName("com.changyou.rc_sdk.GTSDK");
            plugins.add(GTVoiceHelper.class);
            GTVoiceHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.gamebegin.sdk.share.FacebookShare");
            plugins.add(FacebookHelper.class);
            FacebookHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.tencent.tp.TssSdk");
            plugins.add(TencentHelper.class);
            TencentHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.tendcloud.tenddata.TDGAAccount");
            plugins.add(TalkingDataHelper.class);
            TalkingDataHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }
        try {
            Class.forName("com.dravano.engine.nativehelper.DeleteFileHelper");
            plugins.add(DeleteFileHelper.class);
            DeleteFileHelper.init(this, activity, handler);
        } catch (ClassNotFoundException e) {
        }
        // Compared ignoring case, so True or TRUE also enable it; a missing key counts as false.
        if (mProperties.getProperty("WITH_TEST", "false").equalsIgnoreCase("true")) {
            TestHelper.init(this, activity, handler);
            plugins.add(TestHelper.class);
        }

        // These two helpers are registered unconditionally, after all the optional ones.
        CpuAndMenInfoHelper.init(this, activity, handler);
        plugins.add(CpuAndMenInfoHelper.class);

        YYDDeviceInfoHelper.init(this, activity, handler);
        plugins.add(YYDDeviceInfoHelper.class);

        Class<?>[] plugins_array;
        plugins_array = new Class[plugins.size()];
        for (int i = 0; i < plugins.size(); i++) {
            plugins_array[i] = plugins.get(i);
        }
        // Logs the final list, e.g. [class ...UmengHelper, class ...CpuAndMenInfoHelper, class
        // ...YYDDeviceInfoHelper] when only the first optional library and no test flag are
        // present.
        DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "plugins:" + Arrays.toString(plugins_array));
        this.NdComInitJni(plugins_array);
        mSdk.init();
    }

    public Map<String, ArrayList<String>> getMethodParamsMap() {
        return mMethodParamsMap;
    }

    public String getMethodMapKey() {
        return mMethodMapKey;
    }

    /**
     * Native result setters: each getter below pushes its answer through one of these as well as
     * returning it, so native callers can read the value either way.
     */
    public native void setIntResult(int param);

    public native void setDoubleResult(double param);

    public native void setStringResult(String param);

    public native void setLongResult(long param);

    public native void setByteArrayResult(byte[] bytes, int len);

    /**
     * Parameters are stored as strings and read back by position. For example, setIntParam(7),
     * setDoubleParam(1.5) and setStringParam("a") build ["7", "1.5", "a"]. Large doubles use
     * Java's default formatting, so 1e10 is stored as "1.0E10".
     */
    public void setIntParam(int param) {
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mParamsList.add("" + param);
    }

    public void setDoubleParam(double param) {
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mParamsList.add("" + param);
    }

    /**
     * A null string is stored as a null entry, whereas the numeric setters always store text.
     */
    public void setStringParam(String param) {
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mParamsList.add(param);
    }

    /**
     * Must be called after the last setXParam and before the entry point. It moves the list into
     * the map under a new key and makes that key the current one.
     */
    public void endAddParams() {
        mMethodMapKey = UUID.randomUUID().toString();

        // If no params were pushed, an empty list is still stored, so the new key always has an
        // entry.
        if (mParamsList == null) {
            mParamsList = new ArrayList<String>();
        }
        mMethodParamsMap.put(mMethodMapKey, mParamsList);
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "endAddParams" + mParamsList.toString());
        // Reset so the next call starts a fresh list instead of appending to one already stored in
        // the map.
        mParamsList = null;
    }

    public DorvaZoUmeng getUmeng() {
        return mUmeng;
    }

    public DorvaZoDataEyeInterface getDataEye() {
        return mDataEye;
    }

    @Override
    public String OtherPlatformGetVersion() {
        String version = mSdk.getPlatformVersion();
        setStringResult((version == null) ? " " : version);
        return (version == null) ? " " : version;
    }

    @Override
    public String getPlatformFlag() {
        // The SDK is asked with an empty argument, and a null answer is mapped to a single space,
        // as for the version.
        String flag = mSdk.getPlatformFlag("");
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "getPlatformFlag : " + flag);
        setStringResult((flag == null) ? " " : flag);
        return (flag == null) ? " " : flag;
    }

    @Override
    public String OtherPlatformLogin() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "Login");
        // The current key is captured before posting, because a later endAddParams may replace
        // mMethodMapKey before the runnable runs. If the bean rejects the parameters, the
        // exception is swallowed and nothing is posted; the caller gets "" in both cases.
        final String key = mMethodMapKey;
        try {
            final DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            // The platform call runs later on the handler's thread, so the returned "" carries no
            // outcome.
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformLogin(common);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformLogout() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformLogout");
        final String key = mMethodMapKey;
        try {
            final DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformLogout(common);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformGetUID() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformGetUID");
        final String key = mMethodMapKey;
        String platformUid = null;
        try {
            DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            platformUid = mSdk.OtherPlatformGetUID(common);
        } catch (DorvaZoParamsNotMatchException e) {
        }
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "uid:" + platformUid);
        platformUid = (platformUid == null) ? "" : platformUid;
        setStringResult(platformUid);
        return platformUid;
    }

    @Override
    public String OtherPlatformGetUserName() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformGetUserName");
        final String key = mMethodMapKey;
        String userName = null;
        try {
            DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            userName = mSdk.OtherPlatformGetUserName(common);
        } catch (DorvaZoParamsNotMatchException e) {
        }
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "username:" + userName);
        userName = (userName == null) ? "" : userName;
        setStringResult(userName);
        return userName;
    }

    @Override
    public String OtherPlatformSessionID() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformSessionID");
        final String key = mMethodMapKey;
        String sessionId = null;
        try {
            DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            sessionId = mSdk.OtherPlatformSessionID(common);
        } catch (DorvaZoParamsNotMatchException e) {
        }
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "sessionid:" + sessionId);
        sessionId = (sessionId == null) ? "" : sessionId;
        setStringResult(sessionId);
        return sessionId;
    }

    /**
     * Discards the parameters sealed for the current call, then returns a random UUID with its
     * four hyphens stripped. The 36-character form, e.g. 123e4567-e89b-12d3-a456-426614174000,
     * becomes 32 hex digits.
     */
    public String getOrderSerial() {
        final String key = mMethodMapKey;
        mMethodParamsMap.remove(key);
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "getOrderSerial");
        return UUID.randomUUID().toString().replaceAll("-", "");

    }

    @Override
    public String get_bundleID() {
        return mActivity.getPackageName();
    }

    /**
     * Same serial as getOrderSerial, also pushed to native code.
     */
    public String DorvaZoGetOrderSerial() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DorvaZoGetOrderSerial");
        String orderSerial = getOrderSerial();
        setStringResult(orderSerial);
        return orderSerial;
    }

    public String DorvaZoGetOpenUDID() {
        // getDeviceId needs the phone-state permission to succeed.
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        setStringResult(tm.getDeviceId());
        return tm.getDeviceId();
    }

    @Override
    public String OtherPlatformPay() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPay");
        final String key = mMethodMapKey;
        try {
            final DorvaZoPayInfoBean payInfo = new DorvaZoPayInfoBean(mActivity, key, mMethodParamsMap);
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPay get PayInfo end ");
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformPay(payInfo);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String exitApp() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSdk.exitApp();
            }
        });
        return "";
    }

    /**
     * Builds a confirmation dialog whose title, message and buttons come from string resources
     * looked up by name. The message has the app label, read from the package manager, appended.
     */
    public String exitApp(final String[] game_name_array,
                          final DorvaZoExitAppCallback cb) {
        final String game_name = mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_msg") + game_name);
        builder.setTitle(MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_title"));
        builder.setPositiveButton(MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_true"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing is delayed 200 ms after the dialog closes and is skipped if
                        // the activity is already finishing, so finish is not repeated when
                        // another exit path got there first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity.isFinishing()) {
                                    return;
                                }
                                mActivity.finish();
                            }
                        }, 200);
                    }
                });
        builder.setNegativeButton(MirageUtils.getStringByR(mActivity, "R.string.mirage_exit_false"),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
        return "";
    }

    @Override
    public String OtherPlatformPersonalCenter() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPersonalCenter");
        final String key = mMethodMapKey;
        try {
            final DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformPersonalCenter(common);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformPostSrever() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPostSrever");
        final String key = mMethodMapKey;
        try {
            final DorvaZoServerInfoBean serverInfo = new DorvaZoServerInfoBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformPostSrever(serverInfo);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformPostCreateRole() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPostCreateRole");
        final String key = mMethodMapKey;
        try {
            final DorvaZoRoleInfoBean roleInfo = new DorvaZoRoleInfoBean(mActivity,
                    key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformPostCreateRole(roleInfo);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformPostLoginRole() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPostLoginRole");
        final String key = mMethodMapKey;
        try {
            final DorvaZoRoleInfoBean roleInfo = new DorvaZoRoleInfoBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformPostLoginRole(roleInfo);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {
        }
        return "";
    }

    @Override
    public String OtherPlatformPostEnterApp() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformPostEnterApp");
        final String key = mMethodMapKey;
        try {
            final DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformPostEnterApp(common);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformFeedBack() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformFeedBack");
        final String key = mMethodMapKey;
        try {
            final DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformFeedBack(common);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformBBS() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformBBS");
        final String key = mMethodMapKey;
        try {
            final DorvaZoCommonBean common = new DorvaZoCommonBean(mActivity, key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformBBS(common);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String OtherPlatformExpandNative() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "customMethod");
        final String key = mMethodMapKey;
        try {
            final DorvaZoCustomMethodBean customMethodInfo = new DorvaZoCustomMethodBean(mActivity,
                    key, mMethodParamsMap);
            mHandler.post(new Runnable() {
                public void run() {
                    mSdk.OtherPlatformExpandNative(customMethodInfo);
                }
            });
        } catch (DorvaZoParamsNotMatchException e) {

        }
        return "";
    }

    @Override
    public String DorvaZoExpandNative() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DorvaZoExpandNative");
        OtherPlatformExpandNative();
        return "";
    }


    @Override
    public void onGameActivityRestart(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onRestart(activity);
    }

    @Override
    public void onGameActivityStart(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onStart(activity);
    }

    @Override
    public void onGameActivityResume(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onResume(activity);
        if (mDataEye != null) {
            mDataEye.onResume(activity);
        }
        if (mUmeng != null) {
            mUmeng.onResume(activity);
        }
    }

    @Override
    public void onGameActivityPause(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onPause(activity);
        if (mDataEye != null) {
            mDataEye.onPause(activity);
        }
        if (mUmeng != null) {
            mUmeng.onPause(activity);
        }
    }


    @Override
    public void onGameActivityStop(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onStop(activity);
    }

    @Override
    public void onGameActivityDestroy(Activity activity) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mSdk.onDestroy(activity);
        if (mUmeng != null) {
            mUmeng.onDestroy(activity);
        }
    }

    @Override
    public void onGameActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mHandler.post(new Runnable() {
            public void run() {
                mSdk.onGameActivityResult(requestCode, resultCode, data);
            }
        });
    }

    @Override
    public void onGameActivityNewIntent(final Intent intent) {
        if (mSdk == null) {
            sdkIsNull();
        }
        mHandler.post(new Runnable() {
            public void run() {
                mSdk.onGameActivityNewIntent(intent);
            }
        });

    }

    /**
     * Shows msg through DorvaZoLog's toast helper on the shared activity.
     */
    public void makeToast(final String msg) {
        DorvaZoLog.showToast(mActivity, msg);
    }

    /**
     * Starts the app's launch activity in a new task and asks ActivityManager to kill the
     * package's background processes.
     */
    private void sdkIsNull() {
        Intent intent = mActivity.getPackageManager()
                .getLaunchIntentForPackage(mActivity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        ActivityManager activityMgr = (ActivityManager) mActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityMgr.killBackgroundProcesses(mActivity.getPackageName());
    }

    /**
     * Receives the plugin helper classes gathered in the constructor.
     */
    private native void NdComInitJni(Class<?>[] plugins);

    private native void NdComUninitJni();

    private native int NdComGetAppID();

    private native String NdComGetAppKey();

    @Override
    public void noSuchMethod(final String methodName) {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "noMethod");
        mMethodParamsMap.remove(mMethodMapKey);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                String m = methodName;
                if (m == null || "".equals(m)) {
                    m = "noMethod name: as call nativeMethod name '' or null";
                }
                DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "no method match :" + m);
                DorvaZoLog.showToast(mActivity, "no method:" + m);
            }
        });
    }

    @Override
    public String DorvaZoShowLibertyBanner() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DorvaZoShowLibertyBanner");
        final String key = mMethodMapKey;
        final ArrayList<String> params = mMethodParamsMap.get(key);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                mMethodParamsMap.remove(key);
            }
        });
        return "";
    }

    @Override
    public String DorvaZoHighLibertyBanner() {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DorvaZoHighLibertyBanner");
        final String key = mMethodMapKey;
        // The runnable checks the layout: at least four entries, with the third and fourth
        // parseable as ints. For example, ["g", "w", "255", "0"] passes, while ["g", "w", "red",
        // "0"] fails at parseInt and shows a toast with the list. The key is removed on both
        // paths.
        final ArrayList<String> params = mMethodParamsMap.get(key);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    String goviceid = params.get(0);
                    String wallid = params.get(1);
                    int bgColor = Integer.parseInt(params.get(2));
                    int textcolor = Integer.parseInt(params.get(3));
                } catch (Exception e) {
                    makeToast("params not matched:" + params.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoHighLibertyBanner params not matched");
                    mMethodParamsMap.remove(key);
                    return;
                }
                mMethodParamsMap.remove(key);
            }
        });
        return "";
    }

    @Override
    public String DorvaZoShowLibertyAd(final String UIInfo) {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "DorvaZoShowLibertyAd");
        final String key = mMethodMapKey;
        final ArrayList<String> params = mMethodParamsMap.get(key);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    String goviceid = params.get(0);

                    String wallid = params.get(1);
                    int bgColor = Integer.parseInt(params.get(2));
                    int textcolor = Integer.parseInt(params.get(3));
                } catch (Exception e) {
                    makeToast("params not matched:" + params.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "e:" + e.toString());
                    DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "DorvaZoShowLibertyAd params not matched");
                    mMethodParamsMap.remove(key);
                    return;
                }
                mMethodParamsMap.remove(key);
            }
        });
        return "";
    }

    public String DorvaZoGetBundleID() {
        // Pushes the package name to native code and returns it.
        setStringResult(mActivity.getPackageName());
        return mActivity.getPackageName();
    }

    public String MirageGetDeviceMemory() {
        // Total memory is divided by 1024 using integer division, e.g. 4194303 becomes 4095. The
        // long is pushed as a double and returned as decimal text.
        long ret = MirageUtils.getTotalMemory();
        ret = ret / 1024;
        setDoubleResult(ret);
        return ret + "";
    }


    public String MirageGetSimOperatorName() {
        // The result travels only through setStringResult, because the method always returns "".
        // Priority is the operator name, then a subscriber ID prefix, then an exact SIM operator
        // code, and otherwise "unknown".
        DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "MirageGetSimOperatorName");
        TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm.getSimOperatorName();
        // Both identifiers are read and logged even when the operator name is already known.
        String subscriberId = tm.getSubscriberId();
        String simOperator = tm.getSimOperator();
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "getSimOperatorName() : " + name);
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "getSubscriberId() : " + subscriberId);
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "getSimOperator() : " + simOperator);
        if (!TextUtils.isEmpty(name)) {
            setStringResult(name);
        } else if (!TextUtils.isEmpty(subscriberId)) {
            // If a non-empty subscriber ID matches none of these prefixes, no result is pushed and
            // the SIM operator code is not tried.
            if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
                setStringResult("中国移动");
            } else if (subscriberId.startsWith("46001")) {
                setStringResult("中国联通");
            } else if (subscriberId.startsWith("46003")) {
                setStringResult("中国电信");
            }
        } else if (!TextUtils.isEmpty(simOperator)) {
            // Codes are compared exactly here, not by prefix.
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                setStringResult("中国移动");
            } else if (simOperator.equals("46001")) {
                setStringResult("中国联通");
            } else if (simOperator.equals("46003")) {
                setStringResult("中国电信");
            }
        } else {
            setStringResult("unknown");
        }

        return "";
    }
}

/*
 * Connects the game to the NdCommplatform SDK. The constructor loads config.properties from the
 * app assets. init reads the app ID, key and debug switch from it, starts the platform and stores
 * it in platform, which later platform calls dereference, so init must run first. Login, logout
 * and payment results are turned into EventType codes and sent to the game through DorvaZo2AsMsg.
 * The inited, logined and isAppForegroun flags and the toolbar are shared across the activity
 * lifecycle hooks.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoPlatformBeanInterface;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZo2AsMsg.EventType;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import java.io.IOException;
import java.util.Properties;

public final class DorvaZoNdSDK extends DorvaZoSDK {

    /**
     * Cleared by onStop when the app is no longer in the foreground. It is set again only when the
     * ndPause started in onRestart completes.
     */
    private boolean isAppForegroun = true;
    private NdToolBar toolBar;
    /**
     * Set once ndInit has been called; the toolbar is created only after this is true.
     */
    private boolean inited = false;
    private NdCommplatform platform;
    /**
     * Tracks a login finished through ndLogin. OtherPlatformLogin logs out first when it is set,
     * and logout clears it.
     */
    private boolean logined;
    private Activity activity;
    private Handler handler;
    private final Properties properties;

    public DorvaZoNdSDK(final Activity activity, Handler handler) {
        super(activity, handler);

        this.activity = activity;
        this.handler = handler;
        this.properties = new Properties();
        // A missing or unreadable config file is only printed and leaves properties empty, so the
        // later lookups in init return null.
        try {
            this.properties.load(activity.getAssets().open("config.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "91 sdk created");
    }

    @Override
    public String getPlatformFlag(String appID) {
        return "ND" + ":" + "ANDROID";
    }
    
    @Override
    public String getPlatformVersion() {
        return null;
    }
    
    @Override
    public void init() {

        NdAppInfo ndAppInfo = new NdAppInfo();
        ndAppInfo.setCtx(getGameActivity());
        // ND_APPID must be a decimal integer, otherwise Integer.parseInt throws;
        // OtherPlatformPostEnterApp parses the same key.
        ndAppInfo.setAppId(Integer.parseInt(properties.getProperty("ND_APPID")));
        ndAppInfo.setAppKey(properties.getProperty("ND_APPKEY"));
        ndAppInfo.setNdVersionCheckStatus(0); // 版本更新插件

        platform = NdCommplatform.getInstance();
        
        // ND_DEBUG must be present, because a null value fails on equalsIgnoreCase; any casing of
        // true enables debug mode.
        if (properties.getProperty("ND_DEBUG").equalsIgnoreCase("true")) { // Debug mode
            platform.ndSetDebugMode(0);
        }

        // Set the screen orientation before ndInit
        platform.ndSetScreenOrientation(0);
        // Register listeners
        platform.setOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground() {

            @Override
            public void onPlatformBackground() {

            }
        });

        platform.setOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {

            @Override
            public void onSessionInvalid() {
                Toast.makeText(getGameActivity(), "会话无效，请重新登录", Toast.LENGTH_SHORT).show();
            }
        });

        // Platform initialization
        platform.ndInit(getGameActivity(), ndAppInfo, new OnInitCompleteListener() {

            @Override
            protected void onComplete(int resKey) {
                // Any nonzero result code ends the whole process at once, without notifying the
                // game.
                if (resKey != 0) {
                    DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "NDinit FLAG_FORCE_CLOSE");
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "NDinit complete");
                    // notify the game that init has finished
                    getGameHandler().sendEmptyMessage(PLATFORM_INIT_SUCCESS);
                    // Because inited is assigned only after ndInit returns, a completion delivered
                    // before that point creates no toolbar here; onResume creates it later
                    // instead.
                    if (toolBar == null && inited) {
                        toolBar = NdToolBar.create(activity, 5);
                        toolBar.show();
                    }

                }
            }
        });
        inited = true;
    }

    @Override
    public String OtherPlatformSessionID(DorvaZoCommonBean commonBean) {
        // Each of these three getters maps a null from the platform to an empty string.
        return platform.getSessionId() == null ? "" : platform.getSessionId();
    }

    @Override
    public String OtherPlatformGetUID(DorvaZoCommonBean commonBean) {
        return platform.getLoginUin() == null ? "" : platform.getLoginUin();
    }

    @Override
    public String OtherPlatformGetUserName(DorvaZoCommonBean commonBean) {
        return platform.getLoginNickName() == null ? "" : platform.getLoginNickName();
    }

    @Override
    public void OtherPlatformLogin(final DorvaZoCommonBean commonBean) {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformLogin");
        // A second login while already logged in first logs out the current account and clears the
        // flag before ndLogin starts.
        if (logined) {
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "OtherPlatformLogin but is login");
            platform.ndLogout(1, activity);
            logined = false;
        }
        NdMiscCallbackListener.OnLoginProcessListener loginListener = new NdMiscCallbackListener.OnLoginProcessListener() {

            private int idMessage;

            @Override
            public void finishLoginProcess(int actionFlag) {
                // Result mapping: 0 records the login and sends LOGIN_SUCCESS with a null message,
                // -12 leads to LOGIN_CANCEL, and any other code leads to LOGIN_ERROR. The last two
                // go through showLoginTips instead of being sent directly.
                if (actionFlag == 0) {
                    // 登陆成功之后进行的操作
                    logined = true;
                    DorvaZo2AsMsg.send2AsMsg(commonBean, EventType.LOGIN_SUCCESS,null);
                } else if (actionFlag == -12) {
                    showLoginTips(commonBean, EventType.LOGIN_CANCEL);
                } else {
                    String failInfo = "登录失败，错误代码：" + actionFlag;
                    showLoginTips(commonBean, EventType.LOGIN_ERROR);
                }
            }
        };
        platform.ndLogin(getGameActivity(), loginListener);
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "ndLogin");
    }

    private void showLoginTips(
            final DorvaZoPlatformBeanInterface beanInterface, final int id) {
        // Builds a non-cancelable prompt whose only button sends the given event, so the game
        // learns of a cancelled or failed login only after the user taps it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getGameActivity());
        builder.setTitle("亲~~!");
        builder.setCancelable(false);
        builder.setMessage("先登录,再进行游戏哈!");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DorvaZo2AsMsg.send2AsMsg(beanInterface, id, null);
                    }
                });
        // The dialog is shown 500 ms later on the game handler rather than inside the caller.
        getGameHandler().postDelayed(new Runnable() {

            @Override
            public void run() {

                builder.show();
            }
        }, 500);
        return;
    }

    @Override
    public void onResume(final Activity activity) {
        // Creates the toolbar lazily once init has run, which covers the case where ndInit
        // completed before inited was set, and shows it on every resume.
        if (toolBar == null && inited) {
            toolBar = NdToolBar.create(activity, 5);
        }
        if (toolBar != null) {
            toolBar.show();
        }
        return;
    }

    @Override
    public void onRestart(final Activity activity) {

        // Runs only when onStop saw the app go to the background; isAppForegroun stays false until
        // ndPause reports completion.
        if (!isAppForegroun && inited) {

            platform.ndPause(new NdPageCallbackListener.OnPauseCompleteListener(activity) {

                public void onComplete() {

                    isAppForegroun = true;
                }
            });
        }
    }

    @Override
    public void onStart(final Activity activity) {

    }

    @Override
    public void onGameActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStop(final Activity activity) {

        // 监听应用程序后台
        if (MirageUtils.isAppOnForeground(activity) == false) {
            // Only a move to the background is recorded here; the return to the foreground is
            // handled in onRestart.
            isAppForegroun = false;
        }
    }

    @Override
    public void onDestroy(final Activity activity) {
        // The toolbar is recycled and nulled so a later onResume would build a new one; the
        // platform is destroyed afterwards.
        if (toolBar != null) {
            toolBar.recycle();
            toolBar = null;
        }
        platform.destory();
    }

    @Override
    public void onPause(Activity activity) {
        if (toolBar != null) {
            toolBar.hide();
        }
        return;
    }

    @Override
    public void onGameActivityNewIntent(Intent data) {

    }

    @Override
    public void OtherPlatformLogout(DorvaZoCommonBean commonBean) {
        // LOGOUT_SUCCESS is sent right after ndLogout is called, without waiting for any platform
        // callback.
        platform.ndLogout(1, activity);
        logined = false;
        DorvaZo2AsMsg.send2AsMsg(commonBean, EventType.LOGOUT_SUCCESS, null);
    }

    @Override
    public void OtherPlatformPay(final DorvaZoPayInfoBean payInfoBean) {
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "sdk OtherPlatformPay");
        final NdBuyInfo payParams = new NdBuyInfo();
        // The game's order ID is used as the platform serial, the product ID is fixed at 1, and
        // the original price equals the sale price.
        payParams.setSerial(payInfoBean.getOrderid());
        payParams.setProductId("1");
        payParams.setProductName(payInfoBean.getWares());
        // The price goes through its string form before parsing; for example, a price of 6 becomes
        // the text 6 and then 6.0.
        payParams.setProductPrice(Double.parseDouble("" + payInfoBean.getPrice()));
        payParams.setProductOrginalPrice(Double.parseDouble("" + payInfoBean.getPrice()));
        payParams.setCount(payInfoBean.getCount());
        String des = payInfoBean.getCustom();
        // The custom field must hold at least one comma, or strings[1] throws. Only its first two
        // parts are kept, so custom a,b,c gives the description a,b.
        String[] strings = des.split(",");
        payParams.setPayDescription(strings[0] + "," + strings[1]);
        // 判断是否登陆
        boolean result = NdCommplatform.getInstance().isLogined();

        // When the user is not logged in, the game gets PAY_UNLOGINI with a null message and no
        // payment starts.
        if (!result) {
            Toast.makeText(activity, "支付未登录", Toast.LENGTH_SHORT).show();
            DorvaZo2AsMsg.send2AsMsg(payInfoBean, EventType.PAY_UNLOGINI, null);
            return;
        }
        NdMiscCallbackListener.OnPayProcessListener ndpplistener = new NdMiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int actionFlag) {
                // The defaults cover unknown codes, so anything not matched below is reported as
                // PAY_ERROR. Codes -4004 and -6004 both count as an order submitted and differ
                // only in the toast text.
                String result = "购买失败";
                int msgType = EventType.PAY_ERROR;
                if (actionFlag == 0) {
                    result = "购买成功";
                    msgType = EventType.PAY_SUCCESS;
                } else if (actionFlag == -18004) {
                    result = "购买取消";
                    msgType = EventType.PAY_CANCEL;
                } else if (actionFlag == -18003) {
                    result = "购买失败";
                    msgType = EventType.PAY_ERROR;
                } else if (actionFlag == -4004) {
                    result = "订单已提交";
                    msgType = EventType.PAY_ORDERS_SUBMIT;
                } else if (actionFlag == -6004) {
                    result = "订单已提交，充值短信已发送";
                    msgType = EventType.PAY_ORDERS_SUBMIT;
                }
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                // The message pairs the order ID with the serial, which was set from the same
                // order ID; for example, order A1 yields A1:A1.
                DorvaZo2AsMsg.send2AsMsg(payInfoBean, msgType, payInfoBean.getOrderid()
                        + ":" + payParams.getSerial());
            }
        };
        int payResult = NdCommplatform.getInstance().ndUniPayAsyn(
                payParams, activity, ndpplistener);
        // A nonzero return from ndUniPayAsyn is reported to the game at once as PAY_ERROR with a
        // null message.
        if (payResult != 0) {
            DorvaZoLog.showToast(getGameActivity(), "参数有错，无法提交购买请求");
            DorvaZo2AsMsg.send2AsMsg(payInfoBean, EventType.PAY_ERROR, null);
        }
        DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "sdk OtherPlatformPay end");
    }

    @Override
    public void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean) {

    }

    @Override
    public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfoBean) {

    }

    @Override
    public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfoBean) {

    }

    @Override
    public void exitApp() {
        // The activity is finished only from ndExit's completion callback, 200 ms later on the
        // handler passed to the constructor, and the finish is skipped if the activity is already
        // finishing.
        platform.ndExit(new NdPageCallbackListener.OnExitCompleteListener(activity) {
            @Override
            public void onComplete() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        activity.finish();
                    }
                }, 200);
            }
        });
    }

    @Override
    public void OtherPlatformPersonalCenter(DorvaZoCommonBean commonBean) {
        platform.ndEnterPlatform(0, activity);
    }

    @Override
    public void OtherPlatformPostEnterApp(DorvaZoCommonBean commonBean) {
        // Reads ND_APPID again, so the same integer rule as in init applies.
        platform.ndEnterAppCenter(0, activity, Integer.parseInt(properties.getProperty("ND_APPID")));
    }

    @Override
    public void OtherPlatformFeedBack(DorvaZoCommonBean commonBean) {
        platform.ndUserFeedback(activity);
    }

    @Override
    public void OtherPlatformBBS(DorvaZoCommonBean commonBean) {
        platform.ndEnterAppBBS(activity, 0);
    }

    @Override
    public void OtherPlatformExpandNative(DorvaZoCustomMethodBean methodBean) {
        // Custom methods are not dispatched; their name and custom data are only logged at error
        // level.
        DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "customMethod :" + methodBean.getMethodName() + ":" + methodBean.getCustom());
    }

}

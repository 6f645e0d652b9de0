/*
 * Connects the engine's QQ and WeChat platform calls to WGPlatform, which handles login, sharing,
 * friend and location queries, notices and app updates, and to APMidasPayAPI for coin and monthly
 * purchases. init(activity, ...) must run first. It stores the activity, configures WGPlatform and
 * registers MsdkCallback and SaveUpdateObserver. Those observers turn asynchronous SDK results
 * into MirageTencentHelper calls. Login state is held in shared fields (mPlatform, the open id,
 * the pf values and per-platform tokens); getLoginInfo, the observer callbacks, logout and the pay
 * callbacks write it, and the pay, account and query methods read it. The no-argument init() then
 * starts a local login, and its first OnLoginNotify is handled on a special path. A wakeup result
 * that arrives before the engine's first getLoginedPlatform call is held in mFirstEvent until that
 * call.
 */
package com.dravano.engine.ext.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.share.ToByteUtil;
import com.DorvaZo.sdk.tencent.MirageTencentHelper;
import com.DorvaZo.sdk.tencent.MirageTencentInterface;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.nativehelper.TencentHelper;
import com.dravano.engine.rqd.CrashHandler;
import com.pay.AndroidPay;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnApp;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.msdk.weixin.BtnWeb;
import com.tencent.msdk.weixin.MsgImage;
import com.tencent.msdk.weixin.MsgLink;
import com.tencent.msdk.weixin.MsgText;
import com.tencent.msdk.weixin.MsgVideo;
import com.tencent.qqgamemi.QmiSdkApi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MirageTencentImpl  extends DorvaZoSDK implements MirageTencentInterface{
    /**
     * Log tag used for almost every message in this class; the share thumbnail error and the
     * relation dumps use other tags.
     */
    public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;

    /**
     * Set only by init(activity, ...), not by the constructor, so getAsm, login, the QMi calls and
     * getVersion need init to have run first.
     */
    private Activity mActivity;
    /**
     * Raised by login and by the share methods that open another app; onResume reads it together
     * with the three QQ action flags and clears it after refreshing the game view.
     */
    private boolean isShared = false;
    public int mPlatform = 4; // 0: QQ, 1: WeChat, 4: not logged in
    /**
     * Open id of the current account, taken from the stored login record or from a successful
     * OnLoginNotify; it goes into the account JSON, both pay requests and the role-based pay pf
     * string.
     */
    private String mOpenId;
    /**
     * pf and pf key copied from the same login result as mOpenId; the pay requests send them, and
     * the pay callback JSON reports the plain mPf.
     */
    private String mPf;
    private String mPfKey;
    /**
     * QQ tokens and expirations, filled from login tokens whose type code is 1 or 2; they are
     * public, and the pay flow reads the pay token as the QQ session key.
     */
    public String mQQAccessToken;
    public long mQQAccessTokenExpire;
    public String mQQPayToken;
    public long mQQPayTokenExpire;
    /**
     * WeChat tokens and expirations, filled from login tokens whose type code is 3, 4 or 5; the
     * access token is the WeChat session key for Midas requests.
     */
    private String mWxAccessToken;
    private long mWxAccessTokenExpire;
    private String mWxRefreshToken;
    private long mWxRefreshTokenExpire;
    private String mWxCode;
    private long mWxCodeExpire;

    /**
     * App ids kept from init so saveGameCoinsWithNum can place the right one inside the role-based
     * pf string.
     */
    private String mWxAppID;
    private String mQQAppID;

    /**
     * Filled lazily by getAsm, so the asset manager is fetched at most once per instance.
     */
    private AssetManager mAsm;
    /**
     * Engine handler from the constructor; the first OnLoginNotify sends it an empty message with
     * what = 1 whether or not local login succeeded.
     */
    private Handler mHandler;
    /**
     * Open id from a wakeup with flag 3003. getWakeUpInfo returns it only while mPlatform is not
     * 4, and before any such wakeup it is empty.
     */
    private String mWakeUpOpenID = "";

    /**
     * Routes the next OnRelationNotify: refreshGameFriendsInfo raises it so the reply is sent as a
     * friend list, and the reply handler clears it. Otherwise the reply is sent as the user's own
     * info.
     */
    public boolean mGetGameFriendsInfo = false;
    public boolean mGetUserInfo = false;
    /**
     * Holds a wakeup result that arrived before the engine's first getLoginedPlatform call. That
     * call takes it out of this field and starts it on a new thread.
     */
    private Runnable mFirstEvent = null;
    /**
     * Becomes true on the first getLoginedPlatform call and is never reset; from then on wakeup
     * results go to MirageTencentHelper at once instead of through mFirstEvent.
     */
    private boolean mGettedLoginedPlatform = false;
    /**
     * False until the first OnLoginNotify arrives. That first notify is taken as the answer to
     * WGLoginWithLocalInfo and sets this to true, so later notifies go through the per-platform
     * handling.
     */
    public boolean mSendEmptyMessage = false;
    /**
     * These three flags are raised just before the matching QQ group or friend call and consumed
     * by onResume. Each produces one result callback when the user comes back to the game.
     */
    private boolean addGameFriendToQQ = false;
    private boolean joinQQGroup = false;
    private boolean bindQQGroup = false;

    /**
     * Requires mActivity, so it fails before init(activity, ...); after the first call it returns
     * the cached manager.
     */
    private AssetManager getAsm() {
        if (mAsm == null) {
            mAsm = mActivity.getAssets();
        }
        return mAsm;
    }

    /**
     * Passes the activity and handler to the base class and keeps the handler for the first-login
     * message. mActivity stays null until init(activity, ...).
     */
    public MirageTencentImpl(Activity activity, Handler handler) {
        super(activity, handler);

        mHandler = handler;
    }

    // hides token values in logs
    private static String maskSecret(String value) {
        // Hides token values in logs by giving only their length. For example "abcd" becomes
        // "***(4)", null becomes "null", and an empty string is returned unchanged.
        if (value == null || value.length() == 0) {
            return String.valueOf(value);
        }
        return "***(" + value.length() + ")";
    }

    /**
     * Fills MsdkBaseInfo with both app ids, keys and the offer id and initialises WGPlatform. It
     * then registers the observers, so every later SDK callback reaches this instance; the
     * no-argument init() must come after this one. The offer id goes into the static mOfferId,
     * which both pay requests read. When testing is true, Midas is switched to its test
     * environment with logging on.
     */
    @Override
    public void init(Activity activity, String qqAppID, String qqAppKey, String wxAppID, String wxAppKey, String offerID, boolean testing) {
        mActivity = activity;

        MsdkBaseInfo msdkInfo = new MsdkBaseInfo();
        mQQAppID = qqAppID;
        msdkInfo.qqAppId = qqAppID;
        msdkInfo.qqAppKey = qqAppKey;
        mWxAppID = wxAppID;
        msdkInfo.wxAppId = wxAppID;
        msdkInfo.wxAppKey = wxAppKey;
        mOfferId = offerID;
        msdkInfo.offerId = offerID;

        WGPlatform.Initialized(activity, msdkInfo);

        WGPlatform.WGSetPermission(16777215);
        // MsdkCallback receives every login, share, wakeup, relation, location and feedback
        // result; without this registration none of the MirageTencentHelper callbacks fire.
        WGPlatform.WGSetObserver(new MsdkCallback());

        // SaveUpdateObserver turns check and download progress into onCheckUpdateResultWapper and
        // onUpdateProgressWapper calls.
        WGPlatform.WGSetSaveUpdateObserver(new SaveUpdateObserver());

        // Midas is initialised with the base class's game activity rather than the activity
        // argument.
        APMidasPayAPI.init(getGameActivity());

        if (testing) {
            APMidasPayAPI.setEnv("test");
            APMidasPayAPI.setLogEnable(true);
        }
    }

    /**
     * Reads WGPlatform's stored login record into the shared fields. It acts only when the record
     * flag is 0 and the platform id is QQ or WeChat. A blank open id sets mPlatform to 4 and
     * returns early with no logging. Any other flag or platform leaves every field as it was and
     * only logs. It is called by the first OnLoginNotify and by successful wakeups.
     */
    private void getLoginInfo() {
        DorvaZoLog.d(tag, "getLoginInfo start");
        LoginRet loginRet = new LoginRet();
        Vector<TokenRet> tokens = null;

        int platid = WGPlatform.WGGetLoginRecord(loginRet);

        if (loginRet.flag == 0) {
            if (platid == WeGame.QQPLATID) {
                DorvaZoLog.d(tag, "getLoginInfo WeGame.QQPLATID");
                // An open id of null or only spaces counts as no login: "  " trims to "" and makes
                // mPlatform 4.
                if (loginRet.open_id == null || loginRet.open_id.trim().equalsIgnoreCase("")) {
                    mPlatform = 4;
                    return;
                }
                mPlatform = 0;

                mOpenId = loginRet.open_id;
                mPf = loginRet.pf;
                mPfKey = loginRet.pf_key;

                tokens = loginRet.token;

                // Copies each token's value and expiration into the QQ fields chosen by its
                // numeric type code.
                for (TokenRet token : tokens) {
                    switch ((int) token.type) {
                        case 1:
                            mQQAccessToken = token.value;
                            mQQAccessTokenExpire = token.expiration;
                        case 2:
                            mQQPayToken = token.value;
                            mQQPayTokenExpire = token.expiration;
                    }
                }

                // The open id goes to TencentHelper only after the fields are set; a blank-id
                // record never reaches this call.
                TencentHelper.tencentTssQQLogin(mOpenId);
            } else if (platid == WeGame.WXPLATID) {
                DorvaZoLog.d(tag, "getLoginInfo WeGame.WXPLATID");
                if (loginRet.open_id == null || loginRet.open_id.trim().equalsIgnoreCase("")) {
                    mPlatform = 4;
                    return;
                }
                mPlatform = 1;
                mOpenId = loginRet.open_id;
                mPf = loginRet.pf;
                mPfKey = loginRet.pf_key;
                tokens = loginRet.token;
                // Copies each token's value and expiration into the WeChat fields chosen by its
                // type code.
                for (TokenRet token : tokens) {
                    switch ((int) token.type) {
                        case 3:
                            mWxAccessToken = token.value;
                            mWxAccessTokenExpire = token.expiration;
                        case 4:
                            mWxCode = token.value;
                            mWxCodeExpire = token.expiration;
                        case 5:
                            mWxRefreshToken = token.value;
                            mWxRefreshTokenExpire = token.expiration;
                    }
                }

                // WeChat counterpart of the QQ TencentHelper call, made only for a non-blank open
                // id.
                TencentHelper.tencentTssWeChatLogin(mOpenId);
            }
        }

        // The token and pf key logs below go through maskSecret, so only their lengths appear.
        DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
        DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
        DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
        DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + maskSecret(mPfKey));
        DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken = " + maskSecret(mQQAccessToken));
        DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken = " + maskSecret(mQQPayToken));
        DorvaZoLog.d(tag, "OnLoginNotify: mWxAccessToken = " + maskSecret(mWxAccessToken));
        DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken = " + maskSecret(mWxRefreshToken));
        DorvaZoLog.d(tag, "getLoginInfo end");
    }

    /**
     * The flag is set before the deferred event is taken, so any wakeup arriving after this point
     * is dispatched directly. The field is cleared before the thread starts, so a stored event
     * runs at most once. The value returned is mPlatform as it stands now; a deferred event that
     * later changes mPlatform does so on its own thread.
     */
    @Override
    public int getLoginedPlatform() {
        mGettedLoginedPlatform = true;
        Runnable firstEvent = mFirstEvent;
        mFirstEvent = null;
        if (firstEvent != null) {
            new Thread(firstEvent).start();
        }
        DorvaZoLog.d(tag, "getLoginedPlatform");
        return mPlatform;
    }

    @Override
    public String getWakeUpInfo() {
        if (mPlatform == 4) {
            return "";
        }
        return mWakeUpOpenID;
    }

    /**
     * Returns the current account as a JSON string for platform 0 (QQ tokens and expirations) or 1
     * (WeChat tokens, code and refresh token). Both add the open id, pf, pf key and channel id.
     * For any other mPlatform, or if a put throws, the result is "".
     */
    @Override
    public String getAccountInfoJSON() {
        String accountJson = "";
        if (mPlatform == 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mopenid",mOpenId);
                jsonObject.put("mpf",mPf);
                jsonObject.put("mpfkey",mPfKey);
                jsonObject.put("mqqaccesstoken",mQQAccessToken);
                jsonObject.put("mqqaccesstokenexpire",mQQAccessTokenExpire);
                jsonObject.put("mqqpaytoken",mQQPayToken);
                jsonObject.put("mqqpaytokenexpire",mQQPayTokenExpire);
                // Channel id is read from WGPlatform at call time rather than stored with the
                // login.
                jsonObject.put("channelid", WGPlatform.WGGetChannelId());
                accountJson = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mPlatform == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mopenid",mOpenId);
                jsonObject.put("mpf",mPf);
                jsonObject.put("mpfkey",mPfKey);
                jsonObject.put("mwxaccesstoken",mWxAccessToken);
                jsonObject.put("mwxaccesstokenexpire",mWxAccessTokenExpire);
                jsonObject.put("mwxcode",mWxCode);
                jsonObject.put("mwxcodeexpire",mWxCodeExpire);
                jsonObject.put("mwxrefreshtoken",mWxRefreshToken);
                jsonObject.put("mwxrefreshtokenexpire",mWxRefreshTokenExpire);
                jsonObject.put("channelid", WGPlatform.WGGetChannelId());
                accountJson = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the JSON's length reaches the log, for example "***(412)", because the string
        // carries tokens.
        DorvaZoLog.d(tag, "getAccountInfoJSON: " + maskSecret(accountJson));
        return accountJson;
    }

    /**
     * Platform 0 queries QQ; any other value, including 4, queries WeChat. The reply comes back in
     * OnRelationNotify and is sent as user info, because only refreshGameFriendsInfo raises
     * mGetGameFriendsInfo.
     */
    @Override
    public void refreshUserInfo() {
        DorvaZoLog.d(tag, "refreshUserInfo: " + mPlatform);
        if (mPlatform == 0) {
            WGPlatform.WGQueryQQMyInfo();
        } else {
            WGPlatform.WGQueryWXMyInfo();
        }
    }

    /**
     * Raises the flag before the query so the matching OnRelationNotify reply is sent as a friend
     * list. A failed reply also clears it and sends "[]".
     */
    @Override
    public void refreshGameFriendsInfo() {
        mGetGameFriendsInfo = true;
        DorvaZoLog.d(tag, "refreshGameFriendsInfo: " + mPlatform);
        if (mPlatform == 0) {
            WGPlatform.WGQueryQQGameFriendsInfo();
        } else {
            WGPlatform.WGQueryWXGameFriendsInfo();
        }
    }

    /**
     * Platform codes: 0 is QQ login, 1 is WeChat login, 2 is WGSwitchUser(true), and any other
     * value is WGSwitchUser(false). The outcome of a login arrives later in OnLoginNotify.
     */
    @Override
    public void login(final int platform) {
        DorvaZoLog.d(tag, "login: " + platform);

        // makes onResume refresh the game view after returning
        isShared = true;

        // The WGPlatform login and switch calls run on the activity's UI thread, whichever thread
        // called login.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (platform == 0) {
                    WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                } else if (platform == 1) {
                    WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
                } else if (platform == 2) {
                    // A false return is reported at once through onLoginErrWapper with the fixed
                    // message; a true return leaves reporting to the SDK callbacks.
                    boolean result = WGPlatform.WGSwitchUser(true);
                    DorvaZoLog.d(tag, "WGSwitchUser(true): " + result);
                    if (!result) {
                        MirageTencentHelper.onLoginErrWapper("没有票据");
                    }
                }else{
                    // Only the result of the false variant is logged; nothing is reported to the
                    // engine from here.
                    boolean result = WGPlatform.WGSwitchUser(false);
                    DorvaZoLog.d(tag, "WGSwitchUser(false): " + result);
                }
            }
        });

    }

    /**
     * Always returns 1. Only mPlatform is reset; the open id, pf values and tokens keep their last
     * values until the next login overwrites them.
     */
    @Override
    public int logout() {
        DorvaZoLog.d(tag, "logout");
        WGPlatform.WGLogout();
        mPlatform = 4;
        return 1;
    }
    
    /**
     * @param zoneId     : 分区标识
     * @param roleInfo   : 角色信息, 以-号分隔的三段, 依次拼入pf
     * @param payAmt     : 金币数量
     * @param isCanChange: 未使用, 数量固定不可修改
     */
    @Override
    public void saveGameCoinsWithNum(final String zoneId, String roleInfo, final int payAmt, final boolean isCanChange) {
        // Starts a Midas purchase of payAmt coins for zoneId. The session key, session type and pf
        // follow mPlatform: 0 uses QQ values, and any other value uses WeChat values. The request
        // always fixes the amount. The result reaches MirageTencentHelper as a success, unknown or
        // error callback. isCanChange only appears in the signature.
        DorvaZoLog.d(tag, "launchOpenServiceView:, zoneId:" + zoneId + ", iconName:" + roleInfo + ", num:" + payAmt);

        // Both pf candidates start as mPf and are replaced only when roleInfo splits into exactly
        // three parts.
        String QQ_PF = mPf;
        String WX_PF = mPf;
        String mPaype = "";
        String session_id = "";
        String session_type = "";
        String pay_pf;

        //拆分角色信息
        try {
            // With mPf "P", QQ app id "A", open id "O", channel "C" and roleInfo "1001-Hero-30",
            // QQ_PF becomes "P-A*1*O*1001*C*Hero*30". A name containing "-" gives four parts and
            // keeps plain mPf. A null roleInfo throws, is caught, and also keeps mPf.
            String[] roles = roleInfo.split("-");
            if (roles.length == 3) {
                String RoleID = roles[0];
                String RoleName = roles[1];
                String Level = roles[2];
                QQ_PF = mPf + "-" + mQQAppID + "*1*" + mOpenId + "*" + RoleID + "*" + WGPlatform.WGGetChannelId() + "*" + RoleName + "*" + Level;
                WX_PF = mPf + "-" + mWxAppID + "*1*" + mOpenId + "*" + RoleID + "*" + WGPlatform.WGGetChannelId() + "*" + RoleName + "*" + Level;
            }
        } catch (Exception ex) {
            // 出错时未算出的pf保持为mPf
        }

        // The icon resource id is looked up by name at call time.
        final int resId = MirageUtils.getIdByName(mActivity, "R.drawable.sample_yuanbao"); // 充值界面显示的物品图标
        // Any mPlatform other than 0, including 4, takes the WeChat branch and uses the WeChat
        // access token as the session key.
        if (mPlatform == 0) {
            pay_pf = QQ_PF;
            mPaype = mQQPayToken;
            session_id = "openid";
            session_type = "kp_actoken";
        } else {
            pay_pf = WX_PF;
            mPaype = mWxAccessToken;
            session_id = "hy_gameid";
            session_type = "wc_actoken";
        }
        // Captured as final so the UI-thread runnable and the pay callback can read sessionId from
        // the same request.
        final APMidasGameRequest request = new APMidasGameRequest();
        request.offerId = mOfferId; // offerId, 必选参数
        request.openId = mOpenId; // 用户的openid， 必选参数
        request.openKey = mPaype; // session key （QQ登录时为pay token， 微信登录时为access token）
        request.sessionId = session_id; // session类型 （QQ登录时为openid， 微信登陆时为hy_gameid）
        request.sessionType = session_type; // session对应的值 （QQ登录时为kp_actoken, 微信登陆时为wc_actoken）
        request.zoneId = zoneId; // 分区标识
        request.pf = pay_pf; // pf字段， 必须
        request.pfKey = mPfKey; // pf_key字段， 必须

        request.acctType = "common"; // 虚拟币账户类型， 默认common
        // Example: payAmt 60 becomes saveValue "60".
        request.saveValue = payAmt+""; // 希望用户购买的数量
        // Always false, whatever isCanChange the caller passed, so the player cannot edit the
        // amount.
        request.isCanChange = false; // 是否允许修改数量
        request.resId = resId; // 充值界面顶部需要显示的图标的resId
        request.extendInfo.unit = "个";

        // launchPay runs on the UI thread; the request and callback are built before the post.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APMidasPayAPI.launchPay(getGameActivity(), request, new IAPMidasPayCallBack() {

                    @Override
                    public void MidasPayNeedLogin() {
                        DorvaZoLog.e(tag, "MidasPayNeedLogin");
                        mPlatform = 4;
                        MirageTencentHelper.onNeedLoginMsg("MidasPayNeedLogin");
                    }

                    @Override
                    public void MidasPayCallBack(APMidasResponse response) {
                        DorvaZoLog.d(tag, "UnipayCallBack \n\n"
                                        + "resultCode = "
                                        + response.resultCode + "\n"
                                        + "payChannel = "
                                        + response.payChannel + "\n"
                                        + "payState = "
                                        + response.payState + "\n"
                                        + "providerState = "
                                        + response.provideState);

                        // The JSON is sent to the engine on success or unknown. openkey is the QQ
                        // access token when sessionId is "openid" (the QQ branch) and otherwise
                        // the WeChat access token. pay_token is always the QQ pay token, and pf is
                        // the plain mPf without the role suffix.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("session_id", request.sessionId);
                            jo.put("session_type", request.sessionType);
                            jo.put("openid", mOpenId);
                            jo.put("openkey", "openid".equals(request.sessionId) ? mQQAccessToken : mWxAccessToken);
                            jo.put("pay_token", mQQPayToken);

                            jo.put("pf", mPf);
                            jo.put("pfkey", mPfKey);

                            jo.put("resultmsg", response.resultMsg);
                            jo.put("realsavenum", response.realSaveNum);
                            jo.put("extendinfo",response.extendInfo);
                        } catch (JSONException jsone) {
                            // A put failure reports "unknown" here, and the checks below still
                            // run, so a second result callback follows with whatever keys were
                            // already added.
                            jsone.printStackTrace();
                            MirageTencentHelper.onPayUnknowWapper("构建JSONException");
                        }

                        // resultCode 0 with payState 0 and provideState 0 is a success. resultCode
                        // 0 with payState -1 or provideState -1 is unknown. Anything else, for
                        // example resultCode 2, is an error that carries only resultMsg, not the
                        // JSON.
                        if (response.resultCode == 0
                                && response.payState == 0
                                && response.provideState == 0) {
                            MirageTencentHelper.onPaySuccWapper(jo.toString());
                        } else if (response.resultCode == 0
                                && (response.payState == -1 || response.provideState == -1)) {
                            MirageTencentHelper.onPayUnknowWapper(jo.toString());
                        } else {
                            MirageTencentHelper.onPayErrWapper(response.resultMsg);
                        }
                        // Checked separately from the classification above, so resultCode 3 both
                        // reports an error and writes this extra log line.
                        if (response.resultCode == 3) {
                            DorvaZoLog.e(tag, "pay 参数错误");
                        }
                    }
                });
            }
        });

    }

    @Override
    public void launchOpenServiceView(String serviceCode, String serviceName, String iconName, int iPrice, int isCanChange, String rechargeInfo) {
        // Starts a Midas monthly-service purchase for serviceCode. Session key and type follow
        // mPlatform as in saveGameCoinsWithNum, but the zone is fixed to "1" and pf is plain mPf
        // with no role data. iconName, iPrice and rechargeInfo only appear in the log.
        DorvaZoLog.d(tag, "launchOpenServiceView:, serviceCode:" + serviceCode
                + ", serviceName:" + serviceName + ", resName:" + iconName
                + ", num:" + iPrice + ", remark:" + rechargeInfo);

        String mPaype = "";
        String pay_pf = mPf;
        String session_id = "";
        String session_type = "";
        String zoneId = "1";

        // A separate icon resource from the coin purchase, also looked up by name.
        int resId = MirageUtils.getIdByName(mActivity, "R.drawable.mirage_vip"); // 充值界面显示的物品图标
        if (mPlatform == 0) {
            session_id = "openid";
            session_type = "kp_actoken";
            mPaype = mQQPayToken;
        } else {
            session_id = "hy_gameid";
            session_type = "wc_actoken";
            mPaype = mWxAccessToken;
        }

        final APMidasMonthRequest request = new APMidasMonthRequest();

        request.offerId = mOfferId; // offerId, 必选参数
        request.openId = mOpenId; // 用户的openid， 必选参数
        request.openKey = mPaype; // session key （QQ登录时为pay token， 微信登录时为access token）
        request.sessionId = session_id; // session类型 （QQ登录时为openid， 微信登陆时为hy_gameid）
        request.sessionType = session_type; // session对应的值 （QQ登录时为kp_actoken, 微信登陆时为wc_actoken）
        request.zoneId = zoneId; // 分区标识， 默认"1"
        request.pf = pay_pf; // pf字段， 必须
        request.pfKey = mPfKey; // pf_key字段， 必须
        request.acctType = "common"; // 虚拟币账户类型， 默认common
        // The month count is the constant 3 regardless of the arguments.
        request.saveValue = "3"; // 包月充值的月数
        // The int flag maps to a boolean: 0 means false and any other value, for example 2, means
        // true.
        request.isCanChange = isCanChange != 0 ? true : false; // 是否允许修改数量
        request.resId = resId; // 充值界面顶部需要显示的图标的resId
        request.extendInfo.unit = "个月";

        // 包月必填参数
        request.serviceCode = serviceCode;         // 包月代码
        request.serviceName = serviceName;    // 包月名字

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same callback handling as the coin purchase: a needed login resets mPlatform,
                // and results go through the same three-way classification.
                APMidasPayAPI.launchPay(getGameActivity(), request, new IAPMidasPayCallBack() {

                    @Override
                    public void MidasPayNeedLogin() {
                        DorvaZoLog.e(tag, "MidasPayNeedLogin");
                        mPlatform = 4;
                        MirageTencentHelper.onNeedLoginMsg("MidasPayNeedLogin");
                    }

                    @Override
                    public void MidasPayCallBack(APMidasResponse response) {
                        DorvaZoLog.d(tag, "UnipayCallBack \n\n"
                                        + "resultCode = "
                                        + response.resultCode + "\n"
                                        + "payChannel = "
                                        + response.payChannel + "\n"
                                        + "payState = "
                                        + response.payState + "\n"
                                        + "providerState = "
                                        + response.provideState);

                        // Same payload keys as the coin purchase, with openkey chosen by
                        // sessionId.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("session_id", request.sessionId);
                            jo.put("session_type", request.sessionType);
                            jo.put("openid", mOpenId);
                            jo.put("openkey", "openid".equals(request.sessionId) ? mQQAccessToken : mWxAccessToken);
                            jo.put("pay_token", mQQPayToken);

                            jo.put("pf", mPf);
                            jo.put("pfkey", mPfKey);

                            jo.put("resultmsg", response.resultMsg);
                            jo.put("realsavenum", response.realSaveNum);
                            jo.put("extendinfo",response.extendInfo);
                        } catch (JSONException jsone) {
                            jsone.printStackTrace();
                            MirageTencentHelper.onPayUnknowWapper("构建JSONException");
                        }

                        // Success needs resultCode, payState and provideState all 0. resultCode 0
                        // with either state at -1 is unknown, and everything else is an error.
                        if (response.resultCode == 0
                                && response.payState == 0
                                && response.provideState == 0) {
                            MirageTencentHelper.onPaySuccWapper(jo.toString());
                        } else if (response.resultCode == 0
                                && (response.payState == -1 || response.provideState == -1)) {
                            MirageTencentHelper.onPayUnknowWapper(jo.toString());
                        } else {
                            MirageTencentHelper.onPayErrWapper(response.resultMsg);
                        }
                        if (response.resultCode == 3) {
                            DorvaZoLog.e(tag, "pay 参数错误");
                        }
                    }
                });
            }
        });
    }

    /**
     * Flag 0 sends to QZone and any other value to a QQ session. isShared is raised so the game
     * view is refreshed in onResume when the user returns.
     */
    @Override
    public void sendToQQ(int flag, String title, String summary, String targetUrl, String imgURL) {
        isShared = true;
        DorvaZoLog.d(tag, "sendToQQ:, scene:" + flag
                + ", title:" + title + ", desc:" + summary
                + ", url:" + targetUrl + ", imgUrl:" + imgURL);

        if (flag == 0) {
            WGPlatform.WGSendToQQ(eQQScene.QQScene_QZone, title, summary, targetUrl, imgURL, imgURL.length());
        } else {
            WGPlatform.WGSendToQQ(eQQScene.QQScene_Session, title, summary, targetUrl, imgURL, imgURL.length());
        }
    }

    @Override
    public void sendToQQGameFriend(int ActionType, String openID, String title, String summary,
                                   String targetUrl, String imgUrl, String Extend, String GameTag) {
        DorvaZoLog.d(tag, "sendToQQGameFriend:, action:" + ActionType
                + ", fopenid:" + openID + ", title:" + title
                + ", summary:" + summary + ", url:" + targetUrl
                + ", imgUrl:" + imgUrl + ", previewText:" + Extend + ", gameTag:"
                + GameTag);

        // Forwards every argument unchanged. This path does not raise isShared, so onResume does
        // not refresh the view afterwards.
        WGPlatform.WGSendToQQGameFriend(ActionType, openID, title, summary, targetUrl,
                imgUrl, Extend, GameTag);
    }

    @Override
    public void sendToQQWithMusic(int scene, String title, String summary, String targetUrl,
                                  String musicUrl, String imgUrl) {
        DorvaZoLog.d(tag, "sendToQQWithMusic:, scene:" + scene + ", title:" + title
                + ", desc:" + summary + ", url:" + targetUrl
                + ", musicUrl:" + musicUrl + ", imgUrl:" + imgUrl);
        isShared = true;
        // Scene 0 is QZone and any other value is a QQ session. The result arrives through
        // OnShareNotify.
        WGPlatform.WGSendToQQWithMusic(scene == 0 ? eQQScene.QQScene_QZone : eQQScene.QQScene_Session, title, summary, targetUrl, musicUrl, imgUrl);
    }

    @Override
    public void sendToQQWithPhoto(int QQScene, String imgPath) {
        // Shares a local image file at the work path plus imgPath. If the file is missing, it is
        // first copied there from the assets under the project path.
        DorvaZoLog.d(tag, "sendToQQWithPhoto:, qqScene:" + QQScene + ", imgPath:" + imgPath);
        String fullPath = DorvaZoGlobal.getAppWorkPath()
                + imgPath;
        isShared = true;
        File file = new File(fullPath);
        InputStream is;
        try {
            // A file already at the work path is used as is; only a missing one is copied from the
            // assets.
            if (!file.exists()) {
                // copy the image out of the assets before sharing
                is = getGameActivity().getAssets().open(DorvaZoGlobal.ms_str_ProjectPath + File.separator + imgPath);
                // Copies in 100 KiB chunks.
                byte[] buffer = new byte[100 * 1024];
                // Writes to a ".tmp" sibling and renames it at the end, so the final path exists
                // only after the copy loop has completed.
                file = new File(fullPath + ".tmp");
                OutputStream out = new FileOutputStream(file);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                out.close();
                file.renameTo(new File(fullPath));
            }
        } catch (Exception e) {
            // Any failure while copying is reported as a failed share with the exception text, and
            // no share is started.
            MirageTencentHelper.onShareResultWapper(0, e.toString());
            e.printStackTrace();
            return;
        }

        // Both scenes pass the work-path file, which the copy above has just created or which
        // already existed.
        if (QQScene == 0) {
            WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_QZone, fullPath);
        } else {
            WGPlatform.WGSendToQQWithPhoto(eQQScene.QQScene_Session, fullPath);
        }
    }

    /**
     * Target size for the shorter side of WeChat share thumbnails in getThumbFromPath and
     * getThumbFromBitmap.
     */
    public static final int THUMB_MIN = 200;

    /**
     * Sends a WeChat share with a thumbnail. The thumbnail comes from the work-path file when it
     * exists, otherwise from the project's assets. It is downscaled and compressed before
     * WGSendToWeixin. Asset read errors are reported as a failed share.
     */
    @Override
    public void sendToWeChat(String title, String summary, String mediaTag, String imgUrl, String Extend) {
        DorvaZoLog.d(tag, "sendToWeChat:, title:" + title + ", desc:" + summary
                + ", tag:" + mediaTag + ", imgPath:" + imgUrl + ", wakeupMessage:" + Extend);
        isShared = true;

        Bitmap bmp;
        String fullPath = DorvaZoGlobal.getAppWorkPath() + imgUrl;
        File file = new File(fullPath);
        if (!file.exists()) {
            // read from extern asm
            try {
                // The asset path is the project path plus imgUrl; the full bitmap is first decoded
                // with downsampling only when it is very large.
                bmp = getValidImgAssets(DorvaZoGlobal.ms_str_ProjectPath + File.separator + imgUrl);
            } catch (IOException e) {
                e.printStackTrace();
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                DorvaZoLog.e(DorvaZoLog.Tag.SHARE, "sendToWeChat: cant create bitmap");
                return;
            }
            // Reduces the decoded asset so its shorter side is near THUMB_MIN before compression.
            bmp = getThumbFromBitmap(bmp);
        } else {
            // read from sdcard
            bmp = getThumbFromPath(fullPath);
        }

        // The compressed bytes and their length are passed together to WGSendToWeixin.
        byte[] realthumb = ToByteUtil.compress32KImage2ByteArray(bmp, true);
        WGPlatform.WGSendToWeixin(title, summary, mediaTag, realthumb, realthumb.length, Extend);
    }

    /**
     * Decodes an asset bitmap and downsamples it when its estimated memory exceeds 10 MiB. The
     * asset is opened twice: once for a bounds-only decode to read the size, and once for the real
     * decode.
     */
    private Bitmap getValidImgAssets(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = getAsm().open(path);
        // With inJustDecodeBounds the decoder returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // inPreferredConfig has not been changed here, so it keeps BitmapFactory's default
        // ARGB_8888 and the estimate normally uses 4 bytes per pixel.
        Bitmap.Config config = options.inPreferredConfig;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        int allocationByteCount = -1;
        switch (config) {
            case RGB_565:
                allocationByteCount = (options.outWidth * options.outHeight * 2);
                break;
            case ARGB_4444:
                allocationByteCount = (options.outWidth * options.outHeight * 2);
                break;
            case ALPHA_8:
                allocationByteCount = options.outWidth * options.outHeight;
                break;
            case ARGB_8888:
                allocationByteCount = (options.outWidth * options.outHeight * 4);
                break;
        }
        // 10 MiB is 10,485,760 bytes. For example, a 4000x3000 ARGB_8888 image estimates to
        // 48,000,000 bytes, which is over the limit.
        if (allocationByteCount > 10 * 1024 * 1024) {
            // Integer division comes before the square root. For the 48,000,000-byte example,
            // 480,000,000 / 10,485,760 gives 45, sqrt(45) is about 6.71, plus 1 makes 7.71, so
            // inSampleSize becomes 7.
            double inSampleSize = Math.sqrt((float)(allocationByteCount * 10 / (10 * 1024 * 1024))) + 1;
            // The minimum sample size is 2. Just over the limit, 10*bytes / 10 MiB is 10, sqrt(10)
            // + 1 is about 4.16, and 4 is used.
            if (inSampleSize < 2) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = (int)inSampleSize;
            }

            options.inJustDecodeBounds = false;
            inputStream = getAsm().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bmp;
        } else{
            // Images at or under the limit are decoded at full size with default options.
            inputStream = getAsm().open(path);
            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bmp;
        }
    }

    /**
     * Decodes a file at reduced size so its shorter side lands near THUMB_MIN. The size is read in
     * a bounds-only pass, then the file is decoded with an integer sample size.
     */
    private Bitmap getThumbFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        double ratio = ((double)options.outWidth * 1.0)
                / (double) options.outHeight;
        // the shorter side is scaled down to about THUMB_MIN
        int thumbWidth = THUMB_MIN;
        if (options.outWidth >= options.outHeight) {
            // Landscape images widen the target width by the aspect ratio so that the height ends
            // near THUMB_MIN; portrait images keep a target width of THUMB_MIN.
            thumbWidth = (int) ((double) (THUMB_MIN) * ratio);
        }

        options.inJustDecodeBounds = false;
        // For 1600x1200, the ratio is 1.333, thumbWidth is 266 and the sample size is 6, giving
        // about 266x200. For 1200x1600, thumbWidth is 200 and the sample size is 6, giving
        // 200x266. Images smaller than the target give 0, which BitmapFactory treats as 1.
        options.inSampleSize = options.outWidth / thumbWidth;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Chunk size for copying whole image files into memory in the WeChat photo and music shares.
     */
    public static final int BUF_LENGTH = 128 * 1024;

    /**
     * Same sizing rule as getThumbFromPath, applied to a bitmap already in memory. It re-encodes
     * the bitmap with ToByteUtil.bmpToByteArray and decodes those bytes again with the computed
     * sample size.
     */
    private Bitmap getThumbFromBitmap(Bitmap bm) {
        double ratio = (double) bm.getWidth()
                * 1.0 / (double) bm.getHeight();
        // the shorter side is scaled down to about THUMB_MIN
        int thumbWidth = THUMB_MIN;
        if (bm.getWidth() >= bm.getHeight()) {
            // Example: 800x400 gives ratio 2 and thumbWidth 400, so the sample size is 2 and the
            // result is about 400x200.
            thumbWidth = (int) ((double) (THUMB_MIN) * ratio);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = bm.getWidth() / thumbWidth;
        // The round trip through a byte array is what lets inSampleSize apply, since BitmapFactory
        // only downsamples while decoding.
        return BitmapFactory
                .decodeStream(
                        new ByteArrayInputStream(ToByteUtil.bmpToByteArray(
                                bm, false)), null, options);
    }

    /**
     * Passes messageExt to WGSendToWXGameFriend before extInfo and mediaTagName, an order that
     * differs from this method's own parameters.
     */
    public void sendTextToWeChatGameFriend1(String openID, String title, String description, String extInfo, String mediaTagName, String messageExt) {
        WGPlatform.WGSendToWXGameFriend(openID, title, description, messageExt, extInfo, mediaTagName);

    }
    /**
     * Sends a WeChat game-center text message to a friend with one button chosen by buttonType.
     * "rank" and "webView" are matched without regard to case, and any other value, including
     * null, gives an app-launch button. buttonParams must be JSON with that button's keys. A
     * missing key or bad JSON is reported as a failed share, and nothing is sent.
     */
    @Override
    public void sendTextToWeChatGameFriend(String openID, String title, String textContent,
                                           String buttonType, String buttonParams, String extraInfo) {
        DorvaZoLog.d(tag, "sendTextToWeChatGameFriend:, fopenid:" + openID + ", title:" + title + ", content:" + textContent
                + ", buttonType:" + buttonType + ", buttonJson:" + buttonParams + ", text:"
                + extraInfo);

        // The text message object carries no content of its own; the title and textContent are
        // passed separately to WGSendMessageToWechatGameCenter.
        MsgText msgText = new MsgText();

        BtnBase button = null;
        // A rank button needs the keys name, title, rankViewButtonName and messageExt; getString
        // throws when any of them is missing.
        if ("rank".equalsIgnoreCase(buttonType)) {
            // RANK
            BtnRank btnRank;
            try {
                //查排行榜
                JSONObject jsonObject = new JSONObject(buttonParams);
                String name = jsonObject.getString("name");
                String rankTitle = jsonObject.getString("title");
                String subtitle = jsonObject.getString("rankViewButtonName");
                String messageExt = jsonObject.getString("messageExt");
                button = btnRank = new BtnRank(name, rankTitle, subtitle, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + buttonParams);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            // WEB_VIEW
            BtnWeb btnWeb;
            //查web
            try {
                // A web button needs only the keys name and webViewUrl.
                JSONObject jsonObject = new JSONObject(buttonParams);
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("webViewUrl");
                button = btnWeb = new BtnWeb(name, url);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + buttonParams);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else {
            //拉游戏
            BtnApp btnApp;
            try {
                // The fallback app-launch button needs the keys name and messageExt.
                JSONObject jsonObject = new JSONObject(buttonParams);
                String name = jsonObject.getString("name");
                String messageExt = jsonObject.getString("messageExt");
                button = btnApp = new BtnApp(name, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + buttonParams);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        }
        // textContent is passed both as the description and as the last argument.
        WGPlatform.WGSendMessageToWechatGameCenter(openID, title, textContent, msgText,
                button, textContent);
    }

    /**
     * Same button rules as sendTextToWeChatGameFriend, but the message carries an image at imgPath
     * with the given size. A bad jsonButton aborts with a failed share result before anything is
     * sent.
     */
    @Override
    public void sendImgToWeChatGameFriend(String openID, String title, String content,
                                          String buttonType, String jsonButton,
                                          String imgPath, int mediaWidth, int mediaHeight) {
        DorvaZoLog.d(tag, "sendImgToWeChatGameFriend:, fopenid:" + openID + ", title:" + title + ", content:" + content
                + ", buttonType:" + buttonType + ", buttonJson:" + jsonButton + ", imgUrl:"
                + imgPath + ", width:" + mediaWidth + ", height:" + mediaHeight);

        // MsgImage is called with the path, then the height, then the width.
        MsgImage msgImage = new MsgImage(imgPath, mediaHeight, mediaWidth);

        BtnBase button = null;
        // Rank, web and app buttons need the same JSON keys as in the text variant.
        if ("rank".equalsIgnoreCase(buttonType)) {
            // RANK
            BtnRank btnRank;
            try {
                //查排行榜
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String rankTitle = jsonObject.getString("title");
                String subtitle = jsonObject.getString("rankViewButtonName");
                String messageExt = jsonObject.getString("messageExt");
                button = btnRank = new BtnRank(name, rankTitle, subtitle, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            // WEB_VIEW
            BtnWeb btnWeb;
            //查web
            try {
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("webViewUrl");
                button = btnWeb = new BtnWeb(name, url);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else {
            //拉游戏
            BtnApp btnApp;
            try {
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String messageExt = jsonObject.getString("messageExt");
                button = btnApp = new BtnApp(name, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        }
        // content is used both as the description and as the last argument.
        WGPlatform.WGSendMessageToWechatGameCenter(openID, title, content, msgImage,
                button, content);
    }

    /**
     * Same button handling as the other game-center sends, with a video message built from a
     * preview image, a video path and the size.
     */
    @Override
    public void sendVideoToWeChatGameFriend(String openID, String title, String content,
                                            String buttonType, String jsonButton,
                                            String imgPath, int mediaWidth, int mediaHeight,
                                            String videoPath) {
        DorvaZoLog.d(tag, "sendVideoToWeChatGameFriend:, fopenid:" + openID + ", title:" + title + ", content:" + content
                + ", buttonType:" + buttonType + ", buttonJson:" + jsonButton + ", imgUrl:"
                + imgPath + ", width:" + mediaWidth + ", height:" + mediaHeight
                + ", videoUrl:" + videoPath);

        // MsgVideo takes the preview image and video paths, then the height before the width.
        MsgVideo msgVideo = new MsgVideo(imgPath, videoPath, mediaHeight, mediaWidth);

        BtnBase button = null;
        // Same three button types and key sets; failures return before the message is sent.
        if ("rank".equalsIgnoreCase(buttonType)) {
            // RANK
            BtnRank btnRank;
            try {
                //查排行榜
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String rankTitle = jsonObject.getString("title");
                String subtitle = jsonObject.getString("rankViewButtonName");
                String messageExt = jsonObject.getString("messageExt");
                button = btnRank = new BtnRank(name, rankTitle, subtitle, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else if ("webView".equalsIgnoreCase(buttonType)) {
            // WEB_VIEW
            BtnWeb btnWeb;
            //查web
            try {
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("webViewUrl");
                button = btnWeb = new BtnWeb(name, url);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else {
            //拉游戏
            BtnApp btnApp;
            try {
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String messageExt = jsonObject.getString("messageExt");
                button = btnApp = new BtnApp(name, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        }
        // content is passed both as the description and as the last argument, as in the other
        // variants.
        WGPlatform.WGSendMessageToWechatGameCenter(openID, title, content, msgVideo,
                button, content);
    }

    /**
     * Game-center link message: the picture URL and target URL go into MsgLink, and the button
     * follows the same JSON rules as the other sends.
     */
    @Override
    public void sendLinkToWeChatGameFriend(String openID, String title, String content,
                                           String buttonType, String jsonButton,
                                           String imgUrl, String targetUrl) {
        DorvaZoLog.d(tag, "sendLinkToWeChatGameFriend:, fopenid:" + openID + ", title:" + title + ", content:" + content
                + ", buttonType:" + buttonType + ", buttonJson:" + jsonButton + ", imgUrl:"
                + imgUrl + ", targetUrl:" + targetUrl);

        // The link message holds only the image and target URLs; title and content are passed to
        // the send call.
        MsgLink msgLink = new MsgLink(imgUrl, targetUrl);

        BtnBase button = null;
        // Same key requirements per button type as the other game-center sends.
        if  ("rank".equalsIgnoreCase(buttonType)) {
            // RANK
            BtnRank btnRank;
            try {
                //查排行榜
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String rankTitle = jsonObject.getString("title");
                String subtitle = jsonObject.getString("rankViewButtonName");
                String messageExt = jsonObject.getString("messageExt");
                button = btnRank = new BtnRank(name, rankTitle, subtitle, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_RANK: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else if  ("webView".equalsIgnoreCase(buttonType)) {
            // WEB_VIEW
            BtnWeb btnWeb;
            //查web
            try {
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String url = jsonObject.getString("webViewUrl");
                button = btnWeb = new BtnWeb(name, url);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WEB_VIEW: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else {
            //拉游戏
            BtnApp btnApp;
            try {
                JSONObject jsonObject = new JSONObject(jsonButton);
                String name = jsonObject.getString("name");
                String messageExt = jsonObject.getString("messageExt");
                button = btnApp = new BtnApp(name, messageExt);
            } catch (JSONException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendLinkToWeChatGameFriend WECHAT_BUTTON_TYPE_WAKEUP: buttonJson = " + jsonButton);
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        }
        // content is passed both as the description and as the last argument.
        WGPlatform.WGSendMessageToWechatGameCenter(openID, title, content, msgLink,
                button, content);

    }

    /**
     * Reads the whole image file into memory and passes it as the thumbnail with no downscaling or
     * compression, unlike sendToWeChat. Scene 1 posts to the timeline and any other value to a
     * chat session.
     */
    @Override
    public void sendToWeChatWithMusic(int scene, String title, String desc, String url,
                                      String musicUrl, String mediaTag, String imgUrl,
                                      String wakeupMessage, String action) {
        DorvaZoLog.d(tag, "sendToWeChatWithMusic:, scene:" + scene + ", title:" + title
                + ", desc:" + desc + ", url:" + url+ ", musicUrl:" + musicUrl
                + ", tag:" + mediaTag + ", imgPath:" + imgUrl + ", wakeupMessage:" + wakeupMessage
                + ", action:" + action);
        isShared = true;
        byte[] thumb;
        String fullPath = DorvaZoGlobal.getAppWorkPath()
                + imgUrl;
        File file = new File(fullPath);
        InputStream is;
        // One BUF_LENGTH buffer and one output stream serve whichever branch runs.
        byte[] buffer = new byte[BUF_LENGTH];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // When the work-path file is missing, the asset is opened as imgUrl directly, without the
        // project-path prefix that sendToWeChat uses.
        if (!file.exists()) {
            // read from extern asm
            try {
                is = getAsm().open(imgUrl);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                out.close();
                // thumb holds the raw file bytes, and thumb.length is passed with them.
                thumb = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgUrl + " not exists");
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else {
            // read from sdcard
            try {
                InputStream inputStream = new FileInputStream(file);
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                inputStream.close();
                out.close();
                thumb = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgUrl + " sdcard IOException");
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        }

        // Only the value 1 picks the timeline; 0 or any other value sends to a session.
        if (1 == scene) {
            WGPlatform.WGSendToWeixinWithMusic(eWechatScene.WechatScene_Timeline, title, desc, url,
                    musicUrl, mediaTag, thumb, thumb.length, wakeupMessage, action);
        } else {
            WGPlatform.WGSendToWeixinWithMusic(eWechatScene.WechatScene_Session, title, desc, url,
                    musicUrl, mediaTag, thumb, thumb.length, wakeupMessage, action);
        }
    }

    /**
     * Shares an image to WeChat the same way as sendToWeChatWithMusic. It reads the work-path
     * file, or the asset imgUrl when the file is missing, whole into memory, and sends the raw
     * bytes. Scene 1 is the timeline and anything else a session.
     */
    @Override
    public void sendToWeChatWithPhoto(int scene, String wechatTag, String imgUrl, String wakeupMessage, String action) {
        DorvaZoLog.d(tag, "sendToWeChatWithPhoto:, scene:" + scene
                + ", tag:" + wechatTag + ", imgPath:" + imgUrl
                + ", wakeupMessage:" + wakeupMessage + ", action:" + action);
        isShared = true;
        byte[] thumb;
        String fullPath = DorvaZoGlobal.getAppWorkPath()
                + imgUrl;
        File file = new File(fullPath);
        InputStream is;
        byte[] buffer = new byte[BUF_LENGTH];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Missing work-path files are read from the assets using imgUrl as the asset path.
        if (!file.exists()) {
            // read from extern asm
            try {
                is = getAsm().open(imgUrl);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                is.close();
                out.close();
                thumb = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgUrl + " not exists");
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        } else {
            // read from sdcard
            try {
                InputStream inputStream = new FileInputStream(file);
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                inputStream.close();
                out.close();
                thumb = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                DorvaZoLog.e(tag, "sendToWeChatWithPhoto: " + imgUrl + " sdcard IOException");
                MirageTencentHelper.onShareResultWapper(0, e.toString());
                return;
            }
        }

        // The tag, wake-up message and action are forwarded unchanged for both scenes.
        if (1 == scene) {
            WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Timeline, wechatTag,
                    thumb, thumb.length, wakeupMessage, action);
        } else {
            WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.WechatScene_Session,
                    wechatTag, thumb, thumb.length, wakeupMessage, action);
        }
    }

    /**
     * Returns 1 or 0 rather than a boolean for the engine. Platform 0 asks about QQ and any other
     * value about WeChat.
     */
    @Override
    public int isPlatformSupportApi(int platform) {
        DorvaZoLog.d(tag, "isPlatformSupportApi:" + platform);
        if (platform == 0) {
            return WGPlatform.WGIsPlatformSupportApi(EPlatform.ePlatform_QQ) ? 1 : 0;
        } else {
            return WGPlatform.WGIsPlatformSupportApi(EPlatform.ePlatform_Weixin) ? 1 : 0;
        }
    }

    /**
     * Returns 1 if the chosen app is installed, else 0; 0 means QQ and any other value WeChat.
     */
    @Override
    public int isPlatformInstalled(int platform) {
        DorvaZoLog.d(tag, "isPlatformInstalled:" + platform);
        if (platform == 0) {
            return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ) ? 1 : 0;
        } else {
            return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin) ? 1 : 0;
        }
    }

    /**
     * The result comes back through MsdkCallback.OnFeedbackNotify as 1 for success or 0 for
     * failure.
     */
    @Override
    public void feedBack(String area, String serverId) {
        DorvaZoLog.d(tag, "feedBack:" + area + ", " + serverId);
        WGPlatform.WGFeedback(area, serverId);
    }

    @Override
    public void openAmsCenter(String activityId) {
        DorvaZoLog.d(tag, "openAmsCenter:" + activityId);
        WGPlatform.WGOpenAmsCenter(activityId);
    }

    @Override
    public void openUrl(String url) {
        DorvaZoLog.d(tag, "openUrl");
        WGPlatform.WGOpenUrl(url);
    }

    /**
     * Only dataType 0 is forwarded to WGReportEvent, and other types are dropped silently. A
     * non-zero canMergeEvent becomes true.
     */
    @Override
    public void reportEvent(String eventType, String eventParam, int dataType, int canMergeEvent) {
        DorvaZoLog.d(tag, "reportEvent");
        if (dataType == 0) {
            WGPlatform.WGReportEvent(eventType, eventParam, canMergeEvent != 0);
        }
    }

    /**
     * The QMi calls run on the UI thread. The same tag string is used here, in onRestart and after
     * the first login notify.
     */
    @Override
    public void showQMi() {
        DorvaZoLog.d(tag, "showQMi");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                QmiSdkApi.showQMi(mActivity, "NPEngine_mirage");
            }
        });
    }

    /**
     * Hides through the UI thread; onStop hides directly with its activity argument instead.
     */
    @Override
    public void hideQMi() {
        DorvaZoLog.d(tag, "hideQMi");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                QmiSdkApi.hideQMi(mActivity);
            }
        });
    }

    /**
     * Results arrive in MsdkCallback.OnLocationNotify and are sent on as a JSON array or an error
     * message.
     */
    @Override
    public void getNearbyPersonInfo() {
        DorvaZoLog.d(tag, "getNearbyPersonInfo");
        WGPlatform.WGGetNearbyPersonInfo();
    }

    @Override
    public void cleanLocation() {
        DorvaZoLog.d(tag, "cleanLocation");
        WGPlatform.WGCleanLocation();
    }

    /**
     * The answer arrives in SaveUpdateObserver.OnCheckNeedUpdateInfo as a JSON object.
     */
    @Override
    public void checkYYBUpdate() {
        DorvaZoLog.d(tag, "checkYYBUpdate");
        WGPlatform.WGCheckNeedUpdate();
    }

    /**
     * Type 0 starts the common update and any other value the save update. Progress comes back
     * through SaveUpdateObserver with codes 0 to 3.
     */
    @Override
    public void yybUpdate(int updateType) {
        DorvaZoLog.d(tag, "yybUpdate " + updateType);
        if (updateType == 0) {
            WGPlatform.WGStartCommonUpdate();
        } else {
            WGPlatform.WGStartSaveUpdate();
        }
    }

    /**
     * Types 1 and 2 make the same WGGetNoticeData call; any other type leaves the list empty and
     * returns "[]". Each notice becomes its own JSON object string.
     */
    @Override
    public String getNoticeData(int type, String language) {
        DorvaZoLog.d(tag, "getNoticeData:type " + type + ", " + language);
        Vector<NoticeInfo> zoneData = null;
        switch (type) {
            case 1:
                zoneData = WGPlatform.WGGetNoticeData(language);
                break;
            case 2:
                zoneData = WGPlatform.WGGetNoticeData(language);
                break;
            default:
                break;
        }
        // Each list entry is already a JSON string, so JSONArray stores strings rather than nested
        // objects, for example ["{\"mnoticeid\":...}"], and the caller must parse each element
        // again.
        ArrayList<String> jsonList = new ArrayList<String>();
        if (zoneData != null && zoneData.size() > 0) {
            for (NoticeInfo noticeInfo : zoneData) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("describecontents",noticeInfo.describeContents());
                    jsonObject.put("mappid",noticeInfo.mAppId);
                    jsonObject.put("mnoticecontent",noticeInfo.mNoticeContent);
                    jsonObject.put("mnoticecontenttype",noticeInfo.mNoticeContentType);
                    jsonObject.put("mnoticecontentweburl",noticeInfo.mNoticeContentWebUrl);
                    jsonObject.put("mnoticeendtime",noticeInfo.mNoticeEndTime);
                    jsonObject.put("mnoticehimghash",noticeInfo.mNoticeHImgHash);
                    jsonObject.put("mnoticehimgurl",noticeInfo.mNoticeHImgUrl);
                    jsonObject.put("mnoticeid",noticeInfo.mNoticeId);
                    jsonObject.put("mnoticepics",noticeInfo.mNoticePics);
                    jsonObject.put("mnoticescene",noticeInfo.mNoticeScene);
                    jsonObject.put("mnoticestarttime",noticeInfo.mNoticeStartTime);
                    jsonObject.put("mnoticetitle",noticeInfo.mNoticeTitle);
                    jsonObject.put("mnoticetype",noticeInfo.mNoticeType);
                    jsonObject.put("mnoticeurl",noticeInfo.mNoticeUrl);
                    jsonObject.put("mnoticevimghash",noticeInfo.mNoticeVImgHash);
                    jsonObject.put("mnoticevimgurl",noticeInfo.mNoticeVImgUrl);
                    jsonObject.put("mopenid",noticeInfo.mOpenId);
                } catch (JSONException e) {
                    // A failed put still adds the object with whatever fields it already had.
                    e.printStackTrace();
                }
                jsonList.add(jsonObject.toString());
            }
        }

        JSONArray jsonArray = new JSONArray(jsonList);
        DorvaZoLog.d(tag, "getNoticeData: " + jsonArray.toString());
        return jsonArray.toString();
    }

    /**
     * Every branch, including the default, calls WGShowNotice with pageType, so noticeAreaId only
     * appears in the log.
     */
    @Override
    public void showNotice(int noticeAreaId, String pageType) {
        DorvaZoLog.d(tag, "showNotice:type " + noticeAreaId + ", " + pageType);
        switch (noticeAreaId) {
            case 1:
                WGPlatform.WGShowNotice(pageType);
                break;
            case 2:
                WGPlatform.WGShowNotice(pageType);
                break;
            case 3:
                WGPlatform.WGShowNotice(pageType);
                break;
            default:
                WGPlatform.WGShowNotice(pageType);
        }
    }

    @Override
    public void hideScrollNotice() {
        WGPlatform.WGHideScrollNotice();
    }

    /**
     * Starts a login from the locally stored account. The answer is the first OnLoginNotify, which
     * MsdkCallback treats specially, so this must follow init(activity, ...) and its observer
     * registration.
     */
    @Override
    public void init() {
        WGPlatform.WGLoginWithLocalInfo();
    }

    /**
     * Shows a non-cancelable confirm dialog naming the app label. The confirm button closes the
     * game activity 200 ms later, and the other button only dismisses.
     */
    @Override
    public void exitApp() {
        PackageInfo packinfo = null;
        try {
            packinfo = getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label comes from the package's application info and is appended to the exit message.
        CharSequence csStr = packinfo.applicationInfo.loadLabel(getGameActivity().getPackageManager());
        AlertDialog alertDialog = new AlertDialog.Builder(getGameActivity()).create();
        // One listener class serves both buttons; mBtnNo set to true makes it only dismiss.
        class OnButtonClickListener implements DialogInterface.OnClickListener {
            private boolean mBtnNo;
            OnButtonClickListener(boolean isNo) {
                super();
                mBtnNo = isNo;
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!mBtnNo) {
                    // The finish is posted 200 ms after dismissal and skipped if the activity is
                    // already finishing.
                    getGameHandler().postDelayed(new Runnable() {
                        public void run() {
                            if (getGameActivity().isFinishing()) {
                                return;
                            }
                            getGameActivity().finish();
                        }
                    }, 200);
                }

            }
        }
        // Example: a message resource "Exit " and the label "Game" give "Exit Game？".
        alertDialog.setMessage(MirageUtils.getStringByR(getGameActivity(), "R.string.mirage_exit_msg") + csStr + "？");
        alertDialog.setTitle(MirageUtils.getStringByR(getGameActivity(), "R.string.mirage_exit_title"));
        // Not cancelable, so the dialog closes only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, MirageUtils.getStringByR(getGameActivity(), "R.string.mirage_exit_true"), new OnButtonClickListener(false));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, MirageUtils.getStringByR(getGameActivity(), "R.string.mirage_exit_false"), new OnButtonClickListener(true));
        alertDialog.show();
    }

    @Override
    public void onStart(Activity activity) {

    }

    /**
     * Shows the QMi widget again when the activity restarts; onStop hides it.
     */
    @Override
    public void onRestart(Activity activity) {
        QmiSdkApi.showQMi(mActivity,"NPEngine_mirage");
    }

    /**
     * After returning from a login, a share or a QQ group or friend action, this reports any
     * pending QQ results once. It then hides the game view and shows it again 100 ms later.
     */
    @Override
    public void onResume(Activity activity) {
        // mActivity is null until init(activity, ...), so resumes before that skip
        // WGPlatform.onResume.
        if (mActivity != null) {
            WGPlatform.onResume();
        }
        // back from login, share or a QQ friend/group action: report and refresh the game view
        if (isShared || addGameFriendToQQ || joinQQGroup || bindQQGroup) {
            isShared = false;

            // Each QQ action flag is cleared before its callback, so a later resume does not
            // report the same action again.
            if (addGameFriendToQQ) {
                addGameFriendToQQ = false;
                MirageTencentHelper.onAddQQFriendResultWapper();
            }

            if (joinQQGroup) {
                joinQQGroup = false;
                MirageTencentHelper.onJoinGroupResultWapper();
            }

            if (bindQQGroup) {
                bindQQGroup = false;
                MirageTencentHelper.onBindGroupResultWapper();
            }

            // Both steps go through the game handler. The view turns invisible first and is made
            // visible 100 ms later.
            getGameHandler().post(new Runnable() {
                public void run() {
                    ((DorvaZoBaseGameActivity) getGameActivity()).mView.setVisibility(View.INVISIBLE);
                }
            });

            getGameHandler().postDelayed(new Runnable() {
                public void run() {
                    ((DorvaZoBaseGameActivity) getGameActivity()).mView.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * Forwards pause to WGPlatform with no guard on mActivity, unlike onResume.
     */
    @Override
    public void onPause(Activity activity) {
        WGPlatform.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        // Uses the lifecycle's activity argument rather than the stored mActivity.
        QmiSdkApi.hideQMi(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases WGPlatform for this activity and then calls AndroidPay.Destory.
        WGPlatform.onDestory(activity);
        AndroidPay.Destory();
    }

    @Override
    public void onGameActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onGameActivityNewIntent(Intent intent) {
        // The new intent is passed to WGPlatform.handleCallback, which takes in SDK results that
        // come back into the activity.
        WGPlatform.handleCallback(intent);
    }

    /**
     * The flag is raised before the SDK call, so the next onResume reports onBindGroupResultWapper
     * whatever the outcome.
     */
    @Override
    public void bindQQGroup(String groupName, String url1, String url2, String gameUrl) {
        DorvaZoLog.d(tag, "bindQQGroup type:" + groupName + ", unionName:" + url1
                + ", zoneid:" + url2 + ", signature:" + gameUrl);
        bindQQGroup = true;
        WGPlatform.WGBindQQGroup(groupName, url1, url2, gameUrl);
    }

    /**
     * joinQQGroup is raised here and consumed by onResume as onJoinGroupResultWapper.
     */
    @Override
    public void joinQQGroup(String uniqueID) {
        DorvaZoLog.d(tag, "joinQQGroup qqGroupKey:" + uniqueID);
        joinQQGroup = true;
        WGPlatform.WGJoinQQGroup(uniqueID);
    }

    /**
     * The next onResume reports onAddQQFriendResultWapper once and clears the flag.
     */
    @Override
    public void addGameFriendToQQ(String openID, String nickName, String reason) {
        DorvaZoLog.d(tag, "addGameFriendToQQ fopenid:" + openID
                + ", desc:" + nickName + ", message:" + reason);
        addGameFriendToQQ = true;
        WGPlatform.WGAddGameFriendToQQ(openID, nickName, reason);
    }

    /**
     * Builds "<msdk version>_<QQ app version>_<WeChat app version>" from three WGPlatform queries.
     */
    @Override
    public String getMSdkVersion() {
        return WGPlatform.WGGetVersion()
                + "_" + WGPlatform.WGGetPlatformAPPVersion(EPlatform.ePlatform_QQ)
                + "_" + WGPlatform.WGGetPlatformAPPVersion(EPlatform.ePlatform_Weixin);
    }

    /**
     * The OtherPlatform methods and paySubscibeService are empty or return "", so engine calls
     * that go through them have no effect with this SDK.
     */
    @Override
    public String OtherPlatformGetUID(DorvaZoCommonBean bean) {
        return "";
    }

    @Override
    public void OtherPlatformLogin(DorvaZoCommonBean bean) {

    }

    @Override
    public void OtherPlatformLogout(DorvaZoCommonBean bean) {

    }

    @Override
    public void OtherPlatformPay(DorvaZoPayInfoBean bean) {

    }

    @Override
    public void paySubscibeService(String arg0, String arg1, String arg2, String arg3, int arg4,
                      int arg5, String arg6, String arg7) {

    }

    @Override
    public void OtherPlatformFeedBack(DorvaZoCommonBean bean) {

    }

    @Override
    public void OtherPlatformPersonalCenter(DorvaZoCommonBean bean) {

    }

    @Override
    public void OtherPlatformBBS(DorvaZoCommonBean bean) {

    }

    @Override
    public void OtherPlatformExpandNative(DorvaZoCustomMethodBean bean) {

    }

    @Override
    public String OtherPlatformSessionID(DorvaZoCommonBean bean) {
        return "";
    }

    @Override
    public String OtherPlatformGetUserName(DorvaZoCommonBean bean) {
        return "";
    }

    @Override
    public void OtherPlatformPostEnterApp(DorvaZoCommonBean bean) {

    }

    @Override
    public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean bean) {

    }

    @Override
    public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean bean) {

    }

    @Override
    public void OtherPlatformPostSrever(DorvaZoServerInfoBean bean) {

    }

    /**
     * channelID is ignored; the same flag string is always returned.
     */
    @Override
    public String getPlatformFlag(String channelID) {
        return "TENCENTMSDK:ANDROID";
    }

    @Override
    public String getPlatformVersion() {
        return "1.3.5&1.0";
    }

    /**
     * Static offer id written by init(activity, ...) and read by both Midas requests; every
     * instance in the process shares it.
     */
    public static String mOfferId;

    /**
     * Returns the package versionName, or "" when it is null or empty or the lookup throws. The
     * first login notify passes it to the crash handler with dots made underscores, so "2.3.1"
     * becomes "2_3_1".
     */
    private String getVersion() {
        String version = "";
        try {
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            if (info.versionName != null && info.versionName.length() > 0) {
                version = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Turns update-check and download events into JSON for MirageTencentHelper. The check result
     * uses its own callback, and the four download events use onUpdateProgressWapper with codes 0
     * to 3.
     */
    class SaveUpdateObserver extends WGSaveUpdateObserver{

        /**
         * The check result is sent on as one JSON object even if a put fails partway.
         */
        @Override
        public void OnCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize,
                                          int updateStatus, String updateDownloadUrl,
                                          int updateMethod) {
            DorvaZoLog.d(tag, "OnCheckNeedUpdateInfo:status " + updateStatus + ", " + newApkSize);
            JSONObject json = new JSONObject();
            try {
                json.put("newapksize",newApkSize);
                // This key is written in camel case, while the other keys in these payloads are
                // lower case.
                json.put("newFeature",newFeature);
                json.put("patchsize",patchSize);
                json.put("status",updateStatus);
                json.put("updatedownloadurl",updateDownloadUrl);
                json.put("updatemethod",updateMethod);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MirageTencentHelper.onCheckUpdateResultWapper(json.toString());
        }

        /**
         * Code 0 means game package download progress, with received and total lengths.
         */
        @Override
        public void OnDownloadAppProgressChanged(
                long receiveDataLen, long totalDataLen
        ) {
            DorvaZoLog.d(tag, "OnDownloadAppProgressChanged");
            JSONObject json = new JSONObject();
            try {
                json.put("receivedatalen",receiveDataLen);
                json.put("totaldatalen",totalDataLen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MirageTencentHelper.onUpdateProgressWapper(0, json.toString());
        }

        /**
         * Code 1 means a change in the game package download state, with state, error code and
         * message.
         */
        @Override
        public void OnDownloadAppStateChanged(
                final int state,
                final int errorCode,
                final String errorMsg
        ) {
            DorvaZoLog.d(tag, "OnDownloadAppStateChanged");
            JSONObject json = new JSONObject();
            try {
                json.put("state",state);
                json.put("errorcode",errorCode);
                json.put("errormsg",errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MirageTencentHelper.onUpdateProgressWapper(1, json.toString());
        }

        /**
         * Code 2 means the updater app's download progress; its app name is stored under the key
         * "url".
         */
        @Override
        public void OnDownloadYYBProgressChanged(
                final String strAppName,
                final long receiveDataLen,
                final long totalDataLen
        ) {
            DorvaZoLog.d(tag, "OnDownloadYYBProgressChanged");
            JSONObject json = new JSONObject();
            try {
                json.put("url",strAppName);
                json.put("receivedatalen",receiveDataLen);
                json.put("totaldatalen",totalDataLen);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MirageTencentHelper.onUpdateProgressWapper(2, json.toString());
        }

        /**
         * Code 3 means a change in the updater app's download state, again with the app name under
         * "url".
         */
        @Override
        public void OnDownloadYYBStateChanged(
                final String strAppName,
                final int state,
                final int errorCode,
                final String errorMsg
        ) {
            DorvaZoLog.d(tag, "OnDownloadYYBStateChanged");
            JSONObject json = new JSONObject();
            try {
                json.put("url",strAppName);
                json.put("state",state);
                json.put("errorcode",errorCode);
                json.put("errormsg",errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MirageTencentHelper.onUpdateProgressWapper(3, json.toString());
        }
    }
    
    // 自定义的MSDK观察者。
    class MsdkCallback implements WGPlatformObserver {
        /**
         * The first notify after start-up answers WGLoginWithLocalInfo and sets up crash reporting
         * and the QMi widget. Later notifies are handled by platform and flag. A success copies
         * the open id, pf values and tokens, sets mPlatform and calls onLoginSuccess. Every other
         * flag reports an error name and sets mPlatform to 4. Notifies for other platforms change
         * nothing and only log.
         */
        @Override
        public void OnLoginNotify(LoginRet loginRet) {
            DorvaZoLog.d(tag, "OnLoginNotify: " + loginRet.toString());

            // getFirst is true only while mSendEmptyMessage is still false, that is, for the first
            // notify.
            boolean getFirst = true;
            if (mSendEmptyMessage) {
                getFirst = false;
            }
            // the first notify answers WGLoginWithLocalInfo
            if (getFirst) {
                // On success the stored record is read through getLoginInfo rather than from
                // loginRet. Either way mSendEmptyMessage is raised first and the handler gets
                // message 1.
                if (loginRet.flag == 0) {
                    DorvaZoLog.d(tag, "WGLoginWithLocalInfo: eFlag_Succ");
                    mSendEmptyMessage = true;
                    getLoginInfo();
                    mHandler.sendEmptyMessage(1);
                } else {
                    DorvaZoLog.d(tag, "WGLoginWithLocalInfo: eFlag_error");
                    mSendEmptyMessage = true;
                    mPlatform = 4;

                    mHandler.sendEmptyMessage(1);
                }
                // nextInt(5) returns 0 to 4, so the second argument to registSignalHandler is true
                // with a chance of one in five.
                Random random = new Random();
                int debugNum = random.nextInt(5);

                // The package name is cut after its last dot, so "com.example.game" gives "game",
                // and the version has its dots replaced with underscores.
                CrashHandler.registSignalHandler(true, debugNum == 1 ? true : false,
                        mActivity.getPackageName().substring(mActivity.getPackageName().lastIndexOf(".") + 1), getVersion().replace(".", "_"));

                QmiSdkApi.showQMi(mActivity,"NPEngine_mirage");
                // Returning here keeps the first notify out of the per-platform handling below, so
                // it never calls onLoginSuccess or onLoginErrWapper.
                return;
            }

            if (loginRet.platform == WeGame.QQPLATID) {
                switch (loginRet.flag) {
                    case 0: {
                        mOpenId = loginRet.open_id;
                        mPf = loginRet.pf;
                        mPfKey = loginRet.pf_key;
                        Vector<TokenRet> tokens = loginRet.token;
                        for (TokenRet token : tokens) {
                            switch ((int) token.type) {
                                case 1:
                                    mQQAccessToken = token.value;
                                    mQQAccessTokenExpire = token.expiration;
                                case 2:
                                    mQQPayToken = token.value;
                                    mQQPayTokenExpire = token.expiration;
                            }
                        }
                        // mPlatform is set after the fields are copied. Unlike getLoginInfo, this
                        // path does not call TencentHelper.
                        mPlatform = 0;
                        DorvaZoLog.e(tag, "OnLoginNotify: eFlag_Succ" + loginRet.flag);

                        MirageTencentHelper.onLoginSuccess();
                    }
                    break;
                    case -2: {
                        DorvaZoLog.e(tag, "OnLoginNotify: eFlag_Local_Invalid" + loginRet.flag);

                        MirageTencentHelper.onLoginErrWapper("eFlag_Local_Invalid");
                        mPlatform = 4;
                    }
                    break;
                    case -1: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_Error");
                        mPlatform = 4;
                    }
                    break;
                    case 1000: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserCancel");
                        mPlatform = 4;
                    }
                    break;
                    case 1001: {
                        DorvaZoLog.e(tag, "OnLoginNotify: eFlag_WX_UserCancel" + loginRet.flag);
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_UserCancel");
                        mPlatform = 4;
                    }
                    break;
                    case 1002: {
                        DorvaZoLog.e(tag, "OnLoginNotify: eFlag_WX_LoginFail" + loginRet.flag);
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_LoginFail");
                        mPlatform = 4;
                    }
                    break;
                    case 1003: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NetworkErr");
                        mPlatform = 4;
                    }
                    break;
                    case 1004: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NotInstall");
                        mPlatform = 4;
                    }
                    break;
                    case 1005: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_NoAcessToken");
                        mPlatform = 4;
                    }
                    break;
                    case 1006: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_AccessTokenExpired");
                        mPlatform = 4;
                    }
                    break;
                    case 1007: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_QQ_PayTokenExpired");
                        mPlatform = 4;
                    }
                    break;
                    default: {
                        // Unknown flags report the SDK's desc, or "default" when desc is null.
                        String desc = loginRet.desc == null?"default":loginRet.desc;
                        MirageTencentHelper.onLoginErrWapper(desc);
                        mPlatform = 4;
                    }
                    break;
                }
            } else if (loginRet.platform == WeGame.WXPLATID) {
                switch (loginRet.flag) {
                    case 0:
                    // Flags 0 and 2005 both count as a successful WeChat login and fill the WeChat
                    // token fields.
                    case 2005: {
                        mOpenId = loginRet.open_id;
                        mPf = loginRet.pf;
                        mPfKey = loginRet.pf_key;
                        Vector<TokenRet> tokens = loginRet.token;
                        for (TokenRet token : tokens) {
                            switch ((int) token.type) {
                                case 3:
                                    mWxAccessToken = token.value;
                                    mWxAccessTokenExpire = token.expiration;
                                case 4:
                                    mWxCode = token.value;
                                    mWxCodeExpire = token.expiration;
                                case 5:
                                    mWxRefreshToken = token.value;
                                    mWxRefreshTokenExpire = token.expiration;
                            }
                        }
                        mPlatform = 1;
                        DorvaZoLog.e(tag, "OnLoginNotify: eFlag_Succ" + loginRet.flag);
                        MirageTencentHelper.onLoginSuccess();
                    }
                    break;
                    case -2: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_Local_Invalid");
                        mPlatform = 4;
                    }
                    break;
                    case -1: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_Error");
                        mPlatform = 4;
                    }
                    break;
                    case 2000: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_NotInstall");
                        mPlatform = 4;
                    }
                    break;
                    case 2001: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_NotSupportApi");
                        mPlatform = 4;
                    }
                    break;
                    case 2002: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserCancel");
                        mPlatform = 4;
                    }
                    break;
                    case 2003: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_UserDeny");
                        mPlatform = 4;
                    }
                    break;
                    case 2004: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_LoginFail");
                        mPlatform = 4;
                    }
                    break;
                    case 2006: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_RefreshTokenFail");
                        mPlatform = 4;
                    }
                    break;
                    case 2007: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_AccessTokenExpired");
                        mPlatform = 4;
                    }
                    break;
                    case 2008: {
                        MirageTencentHelper.onLoginErrWapper("eFlag_WX_RefreshTokenExpired");
                        mPlatform = 4;
                    }
                    break;
                    default: {
                        // Unknown WeChat flags also pass desc through, falling back to "default".
                        String desc = (loginRet.desc == null)?"default":loginRet.desc;
                        MirageTencentHelper.onLoginErrWapper(desc);
                        mPlatform = 4;
                    }
                    break;
                }
            }

            // These logs run after every non-first notify, including failures, and show the fields
            // as they now stand.
            DorvaZoLog.d(tag,
                    "OnLoginNotify: mOpenId = " + mOpenId);
            DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
            DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + maskSecret(mPfKey));
            DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken = " + maskSecret(mQQAccessToken));
            DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken = " + maskSecret(mQQPayToken));
            DorvaZoLog
                    .d(tag,
                            "OnLoginNotify: mWxAccessToken = " + maskSecret(mWxAccessToken));
            DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken = " + maskSecret(mWxRefreshToken));
            DorvaZoLog.d(tag,
                    "OnLoginNotify: WGPlatform.WGGetPf() = " + WGPlatform.WGGetPf(""));
            DorvaZoLog
                    .d(tag,
                            "OnLoginNotify: WGPlatform.WGGetPfKey() = "
                                    + maskSecret(WGPlatform
                                    .WGGetPfKey()));
        }

        /**
         * Flag 0 reports success as 1. Every other flag reports 0 with a label; 1001 and 2002 both
         * map to eFlag_UserCancel, and unlisted flags map to "unknown".
         */
        @Override
        public void OnShareNotify(ShareRet shareRet) {
            DorvaZoLog.d(tag, "OnShareNotify: " + shareRet.toString());
            switch (shareRet.flag) {
                case 0:
                    MirageTencentHelper.onShareResultWapper(1, "eFlag_Succ");
                    break;
                case 1001:
                    MirageTencentHelper.onShareResultWapper(0, "eFlag_UserCancel");
                    break;
                case 2002:
                    MirageTencentHelper.onShareResultWapper(0, "eFlag_UserCancel");
                    break;
                case 2000:
                    MirageTencentHelper.onShareResultWapper(0, "eFlag_WX_NotInstall");
                    break;
                case 2001:
                    MirageTencentHelper.onShareResultWapper(0, "eFlag_WX_NotSupportApi");
                    break;
                case 1003:
                    MirageTencentHelper.onShareResultWapper(0, "eFlag_NetworkErr");
                    break;
                default:
                    MirageTencentHelper.onShareResultWapper(0, "unknown");
                    break;
            }
        }

        /**
         * Flags 0, 3002 and 3004 count as logged in, 3003 asks the user to pick an account, 3001
         * needs a login, and anything else also needs a login. Each result is stored in
         * mFirstEvent until the engine's first getLoginedPlatform call, or sent at once after it.
         * A later wakeup before that call replaces the stored one.
         */
        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            DorvaZoLog.d(tag, "OnWakeupNotify: " + wakeupRet.toString());
            if (wakeupRet.flag == 0
                    || 3002 == wakeupRet.flag
                    || 3004 == wakeupRet.flag) {
                // QQ sets platform 0; any other platform id is treated as WeChat.
                if (wakeupRet.platform == WeGame.QQPLATID) {
                    mPlatform = 0;
                } else {
                    mPlatform = 1;
                }
                // Re-reads the stored login record to fill the token fields; that read can itself
                // set mPlatform.
                getLoginInfo();
                DorvaZoLog.e(tag, "OnWakeupNotify: onLoginSuccess");

                // Before the engine has asked for the platform, the success is held so that
                // getLoginedPlatform can start it on its own thread.
                if (!mGettedLoginedPlatform) {
                    mFirstEvent = new Runnable() {
                        @Override
                        public void run() {
                            MirageTencentHelper.onLoginSuccess();
                            mFirstEvent = null;
                        }
                    };
                } else {
                    MirageTencentHelper.onLoginSuccess();
                }
            }
            else if (wakeupRet.flag == 3003)
            {
                DorvaZoLog.e(tag, "OnWakeupNotify: eFlag_NeedSelectAccount : "
                        + wakeupRet.open_id);
                // Saved for getWakeUpInfo, which returns it while mPlatform is not 4.
                mWakeUpOpenID = wakeupRet.open_id;
                if (!mGettedLoginedPlatform) {
                    mFirstEvent = new Runnable() {
                        @Override
                        public void run() {
                            MirageTencentHelper.onWakeUpMsg("eFlag_NeedSelectAccount");
                            mFirstEvent = null;
                        }
                    };
                } else {
                    MirageTencentHelper.onWakeUpMsg("eFlag_NeedSelectAccount");
                }
            }
            else if (wakeupRet.flag == 3001)
            {
                DorvaZoLog.e(tag, "OnWakeupNotify: eFlag_NeedLogin");
                // In the deferred case mPlatform drops to 4 only when the stored runnable runs,
                // not when the wakeup arrives.
                if (!mGettedLoginedPlatform) {
                    mFirstEvent = new Runnable() {
                        @Override
                        public void run() {
                            MirageTencentHelper.onNeedLoginMsg("eFlag_NeedLogin");
                            mPlatform = 4;
                            mFirstEvent = null;
                        }
                    };
                } else {
                    MirageTencentHelper.onNeedLoginMsg("eFlag_NeedLogin");
                    mPlatform = 4;
                }
            }
            else
            {
                // Any other flag is treated like 3001 but reported with the message "else".
                DorvaZoLog.e(tag, "OnWakeupNotify: else ");
                if (!mGettedLoginedPlatform) {
                    mFirstEvent = new Runnable() {
                        @Override
                        public void run() {
                            MirageTencentHelper.onNeedLoginMsg("else");
                            mPlatform = 4;
                            mFirstEvent = null;
                        }
                    };
                } else {
                    MirageTencentHelper.onNeedLoginMsg("else");
                    mPlatform = 4;
                }
            }


        }

        /**
         * Returns the text attached to crash reports: a fixed prefix plus the current local time.
         */
        @Override
        public String OnCrashExtMessageNotify() {
            // extra text attached to crash reports
            Date nowTime = new Date();
            SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String retStrFormatNowDate = sdFormatter.format(nowTime);

            String sceneInfo = "new Upload extra crashing message for rqd1.7.8 on " + retStrFormatNowDate;
            return sceneInfo;
        }

        /**
         * Handles the replies to refreshUserInfo and refreshGameFriendsInfo, using
         * mGetGameFriendsInfo to tell them apart. A friend list becomes a JSON array of strings;
         * user info is the first person as one JSON object. Null string fields become "", and
         * isFriend and distance are sent as strings.
         */
        @Override
        public void OnRelationNotify(RelationRet relationRet) {
            DorvaZoLog.d(tag, "OnRelationNotify: " + relationRet.toString());
            // A failed reply still answers the caller: "[]" for a pending friend list and "{}" for
            // user info, clearing the friend flag first.
            if (relationRet.flag != 0) {
                if (mGetGameFriendsInfo) {
                    mGetGameFriendsInfo = false;
                    MirageTencentHelper.onGetGameFriendsInfoWapper("[]");
                } else {
                    MirageTencentHelper.onGetUserInfoWapper("{}");
                }
                return;
            }
            Vector<PersonInfo> persons = relationRet.persons;
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "同玩persons size:" + persons.size());
            DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "同玩:" + persons);

            if (mGetGameFriendsInfo) {
                mGetGameFriendsInfo = false;
                ArrayList<String> jsonList = new ArrayList<>();
                // Each person becomes a JSON string. A failed put skips that person rather than
                // adding a partial object.
                for (PersonInfo info : persons) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isfriend",info.isFriend+"");
                        jsonObject.put("city",info.city == null?"":info.city);
                        jsonObject.put("country",info.country == null?"":info.country);
                        jsonObject.put("distance",info.distance+"");
                        jsonObject.put("gender",info.gender == null?"":info.gender);
                        jsonObject.put("lang",info.lang==null?"":info.lang);
                        jsonObject.put("nickname",info.nickName==null?"":info.nickName);
                        jsonObject.put("openid",info.openId==null?"":info.openId);
                        jsonObject.put("picturelarge",info.pictureLarge==null?"":info.pictureLarge);
                        jsonObject.put("picturemiddle",info.pictureMiddle==null?"":info.pictureMiddle);
                        jsonObject.put("picturesmall",info.pictureSmall==null?"":info.pictureSmall);
                        jsonObject.put("province",info.province==null?"":info.province);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    jsonList.add(jsonObject.toString());
                }
                // As in getNoticeData, the array holds JSON strings, so the engine must parse each
                // element again.
                JSONArray jsonArray = new JSONArray(jsonList);
                DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "jsonArray:" + jsonArray.toString());
                MirageTencentHelper.onGetGameFriendsInfoWapper(jsonArray.toString());
            } else {
                // Only the first person in the reply is used as the user's own info.
                PersonInfo info = persons.get(0);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("isfriend",info.isFriend+"");
                    jsonObject.put("city",info.city == null?"":info.city);
                    jsonObject.put("country",info.country == null?"":info.country);
                    jsonObject.put("distance",info.distance+"");
                    jsonObject.put("gender",info.gender == null?"":info.gender);
                    jsonObject.put("lang",info.lang==null?"":info.lang);
                    jsonObject.put("nickname",info.nickName==null?"":info.nickName);
                    jsonObject.put("openid",info.openId==null?"":info.openId);
                    jsonObject.put("picturelarge",info.pictureLarge==null?"":info.pictureLarge);
                    jsonObject.put("picturemiddle",info.pictureMiddle==null?"":info.pictureMiddle);
                    jsonObject.put("picturesmall",info.pictureSmall==null?"":info.pictureSmall);
                    jsonObject.put("province",info.province==null?"":info.province);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MirageTencentHelper.onGetUserInfoWapper(jsonObject.toString());
            }
        }

        /**
         * Answers getNearbyPersonInfo. Flag 0 sends status 1 with a JSON array of person strings
         * built like the friend list. Flags -1, -5 and -4 send status 0 with a Chinese message,
         * and any other flag sends nothing.
         */
        @Override
        public void OnLocationNotify(RelationRet relationRet) {
            DorvaZoLog.d(tag, "OnLocationNotify: " + relationRet.toString());
            switch (relationRet.flag) {
                case 0: {
                    Vector<PersonInfo> persons = relationRet.persons;

                    ArrayList<String> jsonList = new ArrayList<>();
                    for (PersonInfo info : persons) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isfriend",info.isFriend+"");
                            jsonObject.put("city",info.city == null?"":info.city);
                            jsonObject.put("country",info.country == null?"":info.country);
                            jsonObject.put("distance",info.distance+"");
                            jsonObject.put("gender",info.gender == null?"":info.gender);
                            jsonObject.put("lang",info.lang==null?"":info.lang);
                            jsonObject.put("nickname",info.nickName==null?"":info.nickName);
                            jsonObject.put("openid",info.openId==null?"":info.openId);
                            jsonObject.put("picturelarge",info.pictureLarge==null?"":info.pictureLarge);
                            jsonObject.put("picturemiddle",info.pictureMiddle==null?"":info.pictureMiddle);
                            jsonObject.put("picturesmall",info.pictureSmall==null?"":info.pictureSmall);
                            jsonObject.put("province",info.province==null?"":info.province);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A person whose fields fail to serialise is skipped.
                            continue;
                        }
                        jsonList.add(jsonObject.toString());
                    }
                    JSONArray jsonArray = new JSONArray(jsonList);
                    DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, "jsonArray:" + jsonArray.toString());
                    MirageTencentHelper.onGetNearbyPersonInfoWapper(1, jsonArray.toString());

                }
                break;
                case -1: {
                    MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "定位成功, "
                            + "但是请求附近的人失败, 可重试");
                }
                break;
                case -5: {
                    MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "定位失败, 可以重试");
                }
                break;
                case -4: {
                    MirageTencentHelper.onGetNearbyPersonInfoWapper(0, "需要引导用户开启定位服务");
                }
                break;
                // Unlisted flags produce no callback, so the engine gets no answer to that
                // request.
                default:
                    break;
            }
        }

        @Override
        public void OnLocationGotNotify(LocationRet locationRet) {

        }

        /**
         * Flag 0 is reported as 1 and any other flag as 0; desc only appears in the log.
         */
        @Override
        public void OnFeedbackNotify(final int flag, final String desc) {
            DorvaZoLog.d(tag, "OnFeedbackNotify: " + flag + ", " + desc);
            if (flag == 0) {
                MirageTencentHelper.onFeedBackResultWapper(1);
            } else {
                MirageTencentHelper.onFeedBackResultWapper(0);
            }
        }
    }
}

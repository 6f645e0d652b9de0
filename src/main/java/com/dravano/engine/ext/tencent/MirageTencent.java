/*
 * Bridges the native engine to three Tencent SDKs: anti-cheat (TssSdk), login records (WGPlatform)
 * and Midas payment. The handles passed to tencentTssAsInit and tencentMidasASInit are the targets
 * of every DorvaZoGlobal.nativeMessage call, so each feature sends nothing until its handle is
 * set. Anti-cheat packets go from the TssSdk callback into two parallel queues, which the engine
 * drains with tencentTssGetDataLength and tencentTssGetData. A payment first refreshes the login
 * fields through getLoginRet, builds an APMidasGameRequest from them, launches it on the UI thread
 * and turns the Midas result into a success, unknown, failed or need-login message.
 * tencentTssJavaInit must run before any payment, because it stores the activity and app ids the
 * payment uses.
 */
package com.dravano.engine.ext.tencent;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tp.TssSdk;
import com.tencent.tp.TssSdkGameStatusInfo;
import com.tencent.tp.TssSdkInitInfo;
import com.tencent.tp.TssSdkUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MirageTencent implements Tencent{

    private DorvaZoBaseGameActivity mActivity;
    private String mQQAppID = "";
    private String mWxAppID = "";
    private int asTssObj = 0;
    private int asMidasObj = 0;

    //=============Mtp================
    private boolean isSended = true;
    /**
     * Each sendDataToSvr call appends one packet here and its length to lens at the same position,
     * so both queues stay the same size and are read front first.
     */
    private Vector<byte[]> datas = new Vector<byte[]>();
    private Vector<Integer> lens = new Vector<Integer>();
    private List<Runnable> events = new ArrayList<Runnable>();
    private int mGame_id;

    /**
     * Login fields filled by getLoginRet on each payment; they are not cleared when it fails, so
     * values from an earlier login remain.
     */
    private String mOpenId;
    private String mPf;
    private String mPfKey;
    public String mQQAccessToken;
    private long mWxAccessTokenExpire;
    public long mQQAccessTokenExpire;
    private String mWxRefreshToken;

    private long mWxRefreshTokenExpire;
    public String mQQPayToken;
    public long mQQPayTokenExpire;
    private String mWxCode;
    private long mWxCodeExpire;
    private String mWxAccessToken;

    // 0 = QQ, 1 = WeChat, 4 = not logged in
    public int mPlatform = 4;

    public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;

    @Override
    public void tencentTssJavaInit(final DorvaZoBaseGameActivity activity,int game_id, String qqAPPID, String wxAPPID){
        mActivity = activity;
        mQQAppID = qqAPPID;
        mWxAppID = wxAPPID;
        mGame_id = game_id;

        TssSdkInitInfo info = new TssSdkInitInfo();
        info.game_id = mGame_id;
        TssSdk.init(info);
        // Anti-cheat data for the server is queued and announced to the engine, which fetches it with tencentTssGetData.
        TssSdk.setsenddatatosvrcb(new TssSdk.ISendDataToSvr() {
            @Override
            public void sendDataToSvr(byte[] data) {
                datas.add(data);
                lens.add(data.length);
                // Packets that arrive before tencentTssAsInit stay queued without notice, and the
                // engine hears of the queue only when a later packet comes in.
                if (asTssObj != 0) {
                    DorvaZoGlobal.nativeMessage(asTssObj, ON_NEED_SEND_DATA, null);
                }
            }
        });
    }

    @Override
    public void tencentTssAsInit(int obj){
        asTssObj = obj;
    }

    @Override
    public byte[] tencentTssGetData(){
        // Returns and removes the oldest packet; on an empty queue Vector.remove(0) throws
        // ArrayIndexOutOfBoundsException, so call it once per ON_NEED_SEND_DATA message.
        return datas.remove(0);
    }

    @Override
    public void tencentTssQQLogin(String opid){
        // The QQ and WeChat variants differ only in the app id and entry_id; both pass the open id
        // as uin_str.
        TssSdkUserInfo info = new TssSdkUserInfo();
        info.app_id_type = 2;
        info.app_id_str = mQQAppID;
        info.entry_id = 1;
        info.uin_type = 2;
        info.uin_str = opid;
        TssSdk.setuserinfo(info);
    }

    @Override
    public void tencentTssWeChatLogin(String opid){
        TssSdkUserInfo info = new TssSdkUserInfo();
        info.app_id_type = 2;
        info.app_id_str = mWxAppID;
        info.entry_id = 2;
        info.uin_type = 2;
        info.uin_str = opid;
        TssSdk.setuserinfo(info);
    }

    @Override
    public void tencentTssGameResume(){
        TssSdkGameStatusInfo info = new TssSdkGameStatusInfo();
        // Resume reports game status 1 and pause reports status 2.
        info.game_status = 1;
        TssSdk.setgamestatus(info);
    }

    @Override
    public void tencentTssGamePause(){
        TssSdkGameStatusInfo info = new TssSdkGameStatusInfo();
        info.game_status = 2;
        TssSdk.setgamestatus(info);
    }

    @Override
    public int tencentTssGetDataLength(){
        // Pops the oldest length, which belongs to the oldest packet in datas; calling it more or
        // fewer times than tencentTssGetData pairs lengths with the wrong packets.
        return lens.remove(0);
    }

    //=============Mtp================

    //=============Midas================
    @Override
    public void tencentMidasASInit(int obj){
        asMidasObj = obj;
    }

    @Override
    public String tencentMidasGetVersion(){
        return APMidasPayAPI.getMidasPluginVersion();
    }

    @Override
    public void tencentMidasLaunchMPSaveCurrencyView(String saveValue, String zoneid, String pfPlus, String payChannel, String discountType, String discountUrl, String extras){
        DorvaZoLog.d(MirageTencentImpl.tag, "tencentMidasLaunchMPSaveCurrencyView:saveValue" + saveValue + ", zoneId:" + zoneid +
                ", pfplus:" + pfPlus + ", payChannel:" + payChannel + ", discountType:" + discountType + ", discountUrl:" + discountUrl +
                ", extras:" + extras);

        DorvaZoLog.e(MirageTencentImpl.tag, "payChannel: APPayGameService.PAY_CHANNEL_BANK:bank");
        DorvaZoLog.e(MirageTencentImpl.tag, "payChannel: APPayGameService.PAY_CHANNEL_BANK:wechat");

        String pf          = "";
        String openId      = "";
        String openKey     = "";
        String pfKey       = "";

        // Without a handle there is nowhere to report the result, so nothing is launched.
        if(asMidasObj == 0){
            DorvaZoLog.e(tag, "asMidasObj == 0");
            return;
        }

        // getLoginRet refreshes mPlatform, open id, pf and tokens; the NEEDLOGIN message here
        // carries a null payload, unlike the one from the SDK callback below.
        if(!getLoginRet()) {
            DorvaZoLog.e(tag, "UnipayNeedLogin");
            DorvaZoGlobal.nativeMessage(asMidasObj, ON_LAUNCH_MP_SAVE_NEEDLOGIN, null);
            return;
        }

        String zoneId           = zoneid;
        pf                      = mPf;
        // QQ pays with the pay token and WeChat with its access token; any mPlatform value other
        // than 0 takes the WeChat branch.
        if(mPlatform == 0){
            openId                  = mOpenId;
            openKey                 = mQQPayToken;
            pfKey                   = mPfKey;
        }else{
            openId                  = mOpenId;
            openKey                 = mWxAccessToken;  // WC access_token
            pfKey                   = mPfKey;
        }

        // pfPlus is "activityId-segIds-taskIds"; other formats leave pf unchanged
        try {
            // For pfPlus "a1-s2-t3" with pf "P", QQ app id "Q", open id "O" and channel "C", pf
            // becomes "P-Q*1*O*a1*C*s2*t3". "a1-s2" gives two parts and leaves pf as is; split
            // drops trailing empty parts, so "a1-s2-" does too, and a null pfPlus throws inside
            // the try and is only logged.
            String[] parseds = pfPlus.split("-");
            if(parseds.length == 3){
                String activity_id = parseds[0];
                String seg_ids = parseds[1];
                String task_ids = parseds[2];
                String prefix;
                String area_id = WGPlatform.WGGetChannelId();
                if(mPlatform == 0){
                    prefix = mQQAppID;
                }else{
                    prefix = mWxAppID;
                }
                pf = pf + "-" + prefix + "*1*" + mOpenId + "*"  + activity_id + "*" + area_id + "*" + seg_ids + "*" + task_ids;
            }
        }catch (Exception ex){
            DorvaZoLog.e(MirageTencentImpl.tag, "没有加入经分");
        }

        int iconID = MirageUtils.getIdByName(mActivity, "R.drawable.mirage_vip");
        final APMidasGameRequest gameRequest = new APMidasGameRequest();

        gameRequest.offerId          = MirageTencentImpl.mOfferId;
        gameRequest.openId          = openId;
        gameRequest.openKey         = openKey;
        // Blank here; the per-platform values are set just below.
        gameRequest.sessionId       = "";
        gameRequest.sessionType     = "";
        gameRequest.zoneId          = zoneId;
        gameRequest.pf              = pf;
        gameRequest.pfKey           = pfKey;
        gameRequest.acctType        = "common";
        gameRequest.saveValue       = "" + saveValue;
        gameRequest.isCanChange     = false;
        gameRequest.extendInfo.unit = "个";
        gameRequest.resId           = iconID;
        gameRequest.mpInfo.discountType = discountType;
        gameRequest.mpInfo.discountUrl = discountUrl;

        if(mPlatform == 0) {
            gameRequest.sessionId = "openid";
            gameRequest.sessionType = "kp_actoken";
        }else {
            gameRequest.sessionId = "hy_gameid";
            gameRequest.sessionType = "wc_actoken";
        }

        // launchPay is posted to the UI thread, and the callback reads mOpenId, the tokens and pf
        // when it runs, not the values captured in gameRequest.
        mActivity.runOnUiThread(new Runnable(){
            public void run(){
                APMidasPayAPI.launchPay(mActivity, gameRequest, new IAPMidasPayCallBack() {
                    @Override
                    public void MidasPayCallBack(APMidasResponse response) {
                        DorvaZoLog.d(MirageTencentImpl.tag, "UnipayCallBack \n\nresultCode = " + response.resultCode +
                                "\npayChannel = " + response.payChannel +
                                "\npayState = " + response.payState +
                                "\nproviderState = " + response.provideState);

                        JSONObject responseJson = new JSONObject();
                        try {
                            // The session values are the request's; openkey is the access token of that platform.
                            responseJson.put("session_id", gameRequest.sessionId);
                            responseJson.put("session_type", gameRequest.sessionType);
                            responseJson.put("openid", mOpenId);
                            responseJson.put("openkey", "openid".equals(gameRequest.sessionId) ? mQQAccessToken : mWxAccessToken);
                            // mQQPayToken is sent on both platforms; after a WeChat login it holds
                            // null or an earlier QQ value.
                            responseJson.put("pay_token", mQQPayToken);
                            responseJson.put("pf", mPf);
                            responseJson.put("pfkey", mPfKey);
                            responseJson.put("resultmsg", response.resultMsg);
                            responseJson.put("realsavenum", response.realSaveNum);
                            responseJson.put("extendinfo", response.extendInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //构建JSONObject错误
                            DorvaZoGlobal.nativeMessage(asMidasObj, ON_LAUNCH_MP_SAVE_UNKNOWN, "构建JSONException");
                        }

                        // resultCode 0 with payState 0 and provideState -1 reports UNKNOWN;
                        // resultCode 0 with payState 1, or any non-zero resultCode, reports FAILED
                        // with resultMsg as plain text rather than JSON.
                        if (response.resultCode == 0 && response.payState == 0 && response.provideState == 0) {
                            DorvaZoGlobal.nativeMessage(asMidasObj, ON_LAUNCH_MP_SAVE_SUCC, responseJson.toString());
                        } else if(response.resultCode == 0 && (response.payState == -1 || response.provideState == -1)) {
                            //充值结果未知
                            DorvaZoGlobal.nativeMessage(asMidasObj, ON_LAUNCH_MP_SAVE_UNKNOWN, responseJson.toString());
                        }else{
                            //充值失败
                            DorvaZoGlobal.nativeMessage(asMidasObj, ON_LAUNCH_MP_SAVE_FAILED, response.resultMsg);
                        }

                        if( response.resultCode == 3) {
                            DorvaZoLog.e(MirageTencentImpl.tag,"pay 参数错误");
                        }
                    }

                    @Override
                    public void MidasPayNeedLogin() {
                        DorvaZoLog.e(MirageTencentImpl.tag,"UnipayNeedLogin");
                        DorvaZoGlobal.nativeMessage(asMidasObj, ON_LAUNCH_MP_SAVE_NEEDLOGIN, "UnipayNeedLogin");
                    }
                });
            }
        });
    }

    /**
     * Reads the stored login record and, for a successful QQ or WeChat login with a non-blank open
     * id, copies the platform, open id, pf, pf key and tokens into the fields and returns true.
     * Any other case returns false, and the fields keep whatever they held before.
     */
    private boolean getLoginRet(){
        LoginRet loginData = new LoginRet();
        int platId = WGPlatform.WGGetLoginRecord(loginData);

        if (loginData.flag == 0) {

            if (platId == WeGame.QQPLATID) {
                DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo WeGame.QQPLATID");

                // A blank open id returns false before any field changes.
                if(loginData.open_id == null || loginData.open_id.trim().equalsIgnoreCase(""))
                    return false;

                mPlatform = 0;
                mOpenId = loginData.open_id;
                mPf = loginData.pf;
                mPfKey = loginData.pf_key;

                // Tokens are matched by type and other types are ignored; type 1 has no break, so
                // its value also fills the pay token fields, and a later type 2 token overwrites
                // them.
                for(TokenRet token_i : (Vector<TokenRet>) loginData.token){
                    switch (token_i.type){
                        case 1:{
                            // access token, also used as pay token
                            mQQAccessToken = token_i.value;
                            mQQAccessTokenExpire = token_i.expiration;
                        }
                        case 2:{
                            mQQPayToken = token_i.value;
                            mQQPayTokenExpire = token_i.expiration;
                            break;
                        }
                    }
                }
                return true;
            } else if (platId == WeGame.WXPLATID) {
                DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo WeGame.WXPLATID");

                if(loginData.open_id == null || loginData.open_id.trim().equalsIgnoreCase(""))
                    return false;

                mPlatform = 1;
                mOpenId = loginData.open_id;
                mPf = loginData.pf;
                mPfKey = loginData.pf_key;

                // Types 3, 4 and 5 are handled, and each case also sets the fields of the types
                // after it, so the token processed last decides mWxRefreshToken.
                for(TokenRet token_i : (Vector<TokenRet>) loginData.token){
                    switch (token_i.type){
                        case 3:{
                            mWxAccessToken = token_i.value;
                            mWxAccessTokenExpire = token_i.expiration;

                            mWxCode = token_i.value;
                            mWxCodeExpire = token_i.expiration;

                            mWxRefreshToken = token_i.value;
                            mWxRefreshTokenExpire = token_i.expiration;

                            break;
                        }
                        case 4:{
                            mWxCode = token_i.value;
                            mWxCodeExpire = token_i.expiration;

                            mWxRefreshToken = token_i.value;
                            mWxRefreshTokenExpire = token_i.expiration;

                            break;
                        }
                        case 5:{
                            mWxRefreshToken = token_i.value;
                            mWxRefreshTokenExpire = token_i.expiration;
                            break;
                        }
                    }
                }
                return true;
            }
        }

        // Reached for a failed record or a platform id that is neither QQ nor WeChat; the values
        // logged are those left from before.
        DorvaZoLog.e(tag, "OnLoginNotify: mPlatform = " + mPlatform);
        DorvaZoLog.d(tag, "OnLoginNotify: mOpenId = " + mOpenId);
        DorvaZoLog.d(tag, "OnLoginNotify: mPf = " + mPf);
        DorvaZoLog.d(tag, "OnLoginNotify: mPfKey = " + mPfKey);
        DorvaZoLog.d(tag, "OnLoginNotify: mQQAccessToken set = " + (mQQAccessToken != null));
        DorvaZoLog.d(tag, "OnLoginNotify: mQQPayToken set = " + (mQQPayToken != null));
        DorvaZoLog.d(tag, "OnLoginNotify: mWxAccessToken set = " + (mWxAccessToken != null));
        DorvaZoLog.d(tag, "OnLoginNotify: mWxRefreshToken set = " + (mWxRefreshToken != null));

        DorvaZoLog.d(MirageTencentImpl.tag, "getLoginInfo end");
        return false;
    }
    //=============Midas================
}

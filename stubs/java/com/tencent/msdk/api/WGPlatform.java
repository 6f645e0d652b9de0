/*
 * Stand-in for Tencent MSDK's com.tencent.msdk.api.WGPlatform (QQ / WeChat sign-in, share, profiles and
 * friends, notices, feedback, app-store update), which can't be had here. Only the members the game calls.
 * It keeps what it is given and answers through the observers the game set:
 * - sign-in answers with the account given for that platform (setAccount, the account its QQ / WeChat app
 *   is signed in with), or the user's cancel when none was given; the signed-in account is kept as the
 *   local login record until logout;
 * - a share is handed to the platform app when that app is installed (setInstalled) and answers done,
 *   else "not installed"; what was handed over is kept (requests());
 * - profile, friends and nearby players answer from the players set (setPersons), notices from the notices
 *   set (setNotices), update checks from the update set (setUpdate); nothing set means none.
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.MsgBase;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WGPlatform {
    /** Version of this stand-in library. */
    public static final String VERSION = "1.0.0";
    /** Intent extra (WeGame platform id) by which a QQ / WeChat app opens the game for its account. */
    public static final String EXTRA_PLATFORM = "msdk.platform";
    /** Update check status: nothing newer / a newer version is offered. */
    public static final int UPDATE_NONE = 0;
    public static final int UPDATE_AVAILABLE = 1;

    private static Activity sActivity;
    private static MsdkBaseInfo sInfo;
    private static int sPermission;
    private static WGPlatformObserver sObserver;
    private static WGSaveUpdateObserver sUpdateObserver;
    private static boolean sResumed;

    // what the platform apps and servers hold (given by the caller / a test)
    private static final Map<Integer, LoginRet> sAccounts = new HashMap<Integer, LoginRet>();
    private static final Map<EPlatform, String> sApps = new EnumMap<EPlatform, String>(EPlatform.class);
    private static Vector<PersonInfo> sPersons = new Vector<PersonInfo>();
    private static boolean sLocationEnabled;
    private static Vector<NoticeInfo> sNotices = new Vector<NoticeInfo>();
    private static Object[] sUpdate;
    private static String sChannelId = "";

    // what this library keeps
    private static LoginRet sRecord;
    private static LoginRet sWakeupAccount;
    private static boolean sLocationShared;
    private static String sShownNotice;
    private static final List<Object[]> sRequests = new ArrayList<Object[]>();

    /** Forgets everything given and kept. */
    public static void reset() {
        sAccounts.clear();
        sApps.clear();
        sPersons = new Vector<PersonInfo>();
        sLocationEnabled = false;
        sNotices = new Vector<NoticeInfo>();
        sUpdate = null;
        sChannelId = "";
        sRecord = null;
        sWakeupAccount = null;
        sLocationShared = false;
        sShownNotice = null;
        sRequests.clear();
    }

    /** The account the QQ or WeChat app (account.platform) is signed in with; null signs it out. */
    public static void setAccount(int platform, LoginRet account) {
        if (account == null) {
            sAccounts.remove(platform);
        } else {
            account.platform = platform;
            sAccounts.put(platform, account);
        }
    }

    /** Installs the platform app with that version; null uninstalls it. */
    public static void setInstalled(EPlatform platform, String appVersion) {
        if (appVersion == null) {
            sApps.remove(platform);
        } else {
            sApps.put(platform, appVersion);
        }
    }

    /** The players the platform knows: the signed-in one, friends (isFriend) and others near by. */
    public static void setPersons(Vector<PersonInfo> persons) {
        sPersons = persons;
    }

    public static void setLocationEnabled(boolean enabled) {
        sLocationEnabled = enabled;
    }

    public static void setNotices(Vector<NoticeInfo> notices) {
        sNotices = notices;
    }

    /** A newer version offered by the app store. */
    public static void setUpdate(long newApkSize, String newFeature, long patchSize, String url, int method) {
        sUpdate = new Object[]{newApkSize, newFeature, patchSize, url, method};
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }

    /** Everything handed to the platform apps or servers, in order: {name, args...}. */
    public static List<Object[]> requests() {
        return sRequests;
    }

    /** The notice scene being shown, or null. */
    public static String shownNotice() {
        return sShownNotice;
    }

    public static boolean isResumed() {
        return sResumed;
    }

    // ---------------- set-up ----------------

    public static void Initialized(Activity activity, MsdkBaseInfo info) {
        sActivity = activity;
        sInfo = info;
    }

    public static void WGSetPermission(int permission) {
        sPermission = permission;
    }

    public static void WGSetObserver(WGPlatformObserver observer) {
        sObserver = observer;
    }

    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver observer) {
        sUpdateObserver = observer;
    }

    public static String WGGetVersion() {
        return VERSION;
    }

    public static String WGGetChannelId() {
        return sChannelId;
    }

    // ---------------- sign-in ----------------

    private static LoginRet copy(LoginRet from, int flag) {
        LoginRet ret = new LoginRet();
        ret.flag = flag;
        ret.platform = from.platform;
        ret.open_id = from.open_id;
        ret.pf = from.pf;
        ret.pf_key = from.pf_key;
        ret.desc = from.desc;
        ret.token = new Vector<TokenRet>(from.token);
        return ret;
    }

    private static void notifyLogin(LoginRet ret) {
        if (sObserver != null) {
            sObserver.OnLoginNotify(ret);
        }
    }

    private static LoginRet failure(int platform, int flag, String desc) {
        LoginRet ret = new LoginRet();
        ret.platform = platform;
        ret.flag = flag;
        ret.desc = desc;
        return ret;
    }

    /** Fills out with the local login record and returns its platform; no record gives flag -2 and 0. */
    public static int WGGetLoginRecord(LoginRet out) {
        if (sRecord == null) {
            out.flag = -2;
            out.desc = "no local login";
            return 0;
        }
        LoginRet r = copy(sRecord, 0);
        out.flag = 0;
        out.platform = r.platform;
        out.open_id = r.open_id;
        out.pf = r.pf;
        out.pf_key = r.pf_key;
        out.token = r.token;
        return r.platform;
    }

    public static void WGLoginWithLocalInfo() {
        notifyLogin(sRecord != null ? copy(sRecord, 0) : failure(0, -2, "no local login"));
    }

    /** Signs in with the account the platform's app holds; without one the user cancels. */
    public static void WGLogin(EPlatform platform) {
        LoginRet account = sAccounts.get(platform.platId);
        if (account == null) {
            notifyLogin(failure(platform.platId, platform == EPlatform.ePlatform_QQ ? 1001 : 2002, "user cancelled"));
            return;
        }
        sRecord = copy(account, 0);
        notifyLogin(copy(sRecord, 0));
    }

    /**
     * After a wake-up by another account: true signs in with that account (false when there is none),
     * false stays with the local one.
     */
    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        LoginRet launchUser = sWakeupAccount;
        sWakeupAccount = null;
        if (!switchToLaunchUser) {
            WGLoginWithLocalInfo();
            return true;
        }
        if (launchUser == null) {
            return false;
        }
        sRecord = copy(launchUser, 0);
        notifyLogin(copy(sRecord, 0));
        return true;
    }

    public static boolean WGLogout() {
        sRecord = null;
        sLocationShared = false;
        return true;
    }

    public static String WGGetPf(String gameCustomInfo) {
        return sRecord == null ? "" : sRecord.pf;
    }

    public static String WGGetPfKey() {
        return sRecord == null ? "" : sRecord.pf_key;
    }

    /**
     * Reads the intent by which a QQ / WeChat app opened the game (EXTRA_PLATFORM) and answers
     * OnWakeupNotify: 3001 when that app holds no account, 3002 when it signs in a game that had no
     * login, 0 when its account is the one logged in, 3003 when it differs (WGSwitchUser decides).
     * Returns false for an intent no platform app sent.
     */
    public static boolean handleCallback(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_PLATFORM)) {
            return false;
        }
        int platform = intent.getIntExtra(EXTRA_PLATFORM, 0);
        LoginRet account = sAccounts.get(platform);
        WakeupRet ret = new WakeupRet();
        ret.platform = platform;
        if (account == null) {
            ret.flag = 3001;
        } else {
            ret.open_id = account.open_id;
            if (sRecord == null) {
                sRecord = copy(account, 0);
                ret.flag = 3002;
            } else if (sRecord.platform == platform && account.open_id.equals(sRecord.open_id)) {
                ret.flag = 0;
            } else {
                sWakeupAccount = account;
                ret.flag = 3003;
            }
        }
        if (sObserver != null) {
            sObserver.OnWakeupNotify(ret);
        }
        return true;
    }

    // ---------------- platform apps ----------------

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        return sApps.containsKey(platform);
    }

    public static boolean WGIsPlatformSupportApi(EPlatform platform) {
        return sApps.containsKey(platform);
    }

    public static String WGGetPlatformAPPVersion(EPlatform platform) {
        String version = sApps.get(platform);
        return version == null ? "" : version;
    }

    // ---------------- share ----------------

    private static void share(EPlatform platform, boolean ok, Object... request) {
        ShareRet ret = new ShareRet();
        ret.platform = platform.platId;
        if (!sApps.containsKey(platform)) {
            ret.flag = platform == EPlatform.ePlatform_QQ ? 1004 : 2000;
        } else if (!ok) {
            ret.flag = -1;
        } else {
            sRequests.add(request);
            ret.flag = 0;
        }
        if (sObserver != null) {
            sObserver.OnShareNotify(ret);
        }
    }

    public static void WGSendToQQ(eQQScene scene, String title, String summary, String targetUrl, String imgUrl, int imgUrlLen) {
        share(EPlatform.ePlatform_QQ, true, "WGSendToQQ", scene, title, summary, targetUrl, imgUrl);
    }

    public static void WGSendToQQGameFriend(int act, String fopenid, String title, String summary, String targetUrl,
                                            String imgUrl, String previewText, String gameTag) {
        share(EPlatform.ePlatform_QQ, fopenid != null, "WGSendToQQGameFriend", act, fopenid, title, summary, targetUrl,
                imgUrl, previewText, gameTag);
    }

    public static void WGSendToQQWithMusic(eQQScene scene, String title, String summary, String targetUrl,
                                           String musicUrl, String imgUrl) {
        share(EPlatform.ePlatform_QQ, true, "WGSendToQQWithMusic", scene, title, summary, targetUrl, musicUrl, imgUrl);
    }

    /** The photo must be a readable file. */
    public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
        share(EPlatform.ePlatform_QQ, new File(imgFilePath).isFile(), "WGSendToQQWithPhoto", scene, imgFilePath);
    }

    public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbData, int thumbDataLen,
                                      String messageExt) {
        share(EPlatform.ePlatform_Weixin, thumbData != null && thumbDataLen > 0, "WGSendToWeixin", title, desc,
                mediaTagName, thumbData, messageExt);
    }

    public static void WGSendToWXGameFriend(String fOpenId, String title, String description, String messageExt,
                                            String mediaTagName, String extMsdkInfo) {
        share(EPlatform.ePlatform_Weixin, fOpenId != null, "WGSendToWXGameFriend", fOpenId, title, description,
                messageExt, mediaTagName, extMsdkInfo);
    }

    public static void WGSendMessageToWechatGameCenter(String fOpenId, String title, String content, MsgBase message,
                                                       BtnBase button, String msdkExtInfo) {
        share(EPlatform.ePlatform_Weixin, fOpenId != null && message != null, "WGSendMessageToWechatGameCenter",
                fOpenId, title, content, message, button, msdkExtInfo);
    }

    public static void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl,
                                               String musicDataUrl, String mediaTagName, byte[] imgData, int imgDataLen,
                                               String messageExt, String messageAction) {
        share(EPlatform.ePlatform_Weixin, imgData != null && imgDataLen > 0, "WGSendToWeixinWithMusic", scene, title,
                desc, musicUrl, musicDataUrl, mediaTagName, imgData, messageExt, messageAction);
    }

    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen,
                                               String messageExt, String messageAction) {
        share(EPlatform.ePlatform_Weixin, imgData != null && imgDataLen > 0, "WGSendToWeixinWithPhoto", scene,
                mediaTagName, imgData, messageExt, messageAction);
    }

    // ---------------- profiles, friends, nearby ----------------

    private static PersonInfo me() {
        if (sRecord == null) {
            return null;
        }
        for (PersonInfo p : sPersons) {
            if (sRecord.open_id.equals(p.openId)) {
                return p;
            }
        }
        return null;
    }

    private static void relation(int platform, boolean friends) {
        RelationRet ret = new RelationRet();
        PersonInfo me = me();
        if (me == null || sRecord.platform != platform) {
            ret.flag = -1;
            ret.desc = "not logged in on this platform";
        } else if (friends) {
            for (PersonInfo p : sPersons) {
                if (p.isFriend && p != me) {
                    ret.persons.add(p);
                }
            }
        } else {
            ret.persons.add(me);
        }
        if (sObserver != null) {
            sObserver.OnRelationNotify(ret);
        }
    }

    public static boolean WGQueryQQMyInfo() {
        relation(WeGame.QQPLATID, false);
        return true;
    }

    public static boolean WGQueryWXMyInfo() {
        relation(WeGame.WXPLATID, false);
        return true;
    }

    public static boolean WGQueryQQGameFriendsInfo() {
        relation(WeGame.QQPLATID, true);
        return true;
    }

    public static boolean WGQueryWXGameFriendsInfo() {
        relation(WeGame.WXPLATID, true);
        return true;
    }

    /** Shares the player's location and answers the other players near by. */
    public static void WGGetNearbyPersonInfo() {
        RelationRet ret = new RelationRet();
        PersonInfo me = me();
        if (!sLocationEnabled) {
            ret.flag = -4;
        } else if (me == null) {
            ret.flag = -1;
        } else {
            sLocationShared = true;
            for (PersonInfo p : sPersons) {
                if (p != me) {
                    ret.persons.add(p);
                }
            }
        }
        if (sObserver != null) {
            sObserver.OnLocationNotify(ret);
        }
    }

    /** Withdraws the player's location; nobody is near by any more. */
    public static boolean WGCleanLocation() {
        sLocationShared = false;
        RelationRet ret = new RelationRet();
        ret.flag = me() == null ? -1 : 0;
        if (sObserver != null) {
            sObserver.OnLocationNotify(ret);
        }
        return true;
    }

    // ---------------- services ----------------

    /** Sends feedback for the signed-in player; 0 once kept, -1 without a login. */
    public static void WGFeedback(String game, String body) {
        int flag = -1;
        if (sRecord != null) {
            sRequests.add(new Object[]{"WGFeedback", game, body, sRecord.open_id});
            flag = 0;
        }
        if (sObserver != null) {
            sObserver.OnFeedbackNotify(flag, flag == 0 ? "" : "not logged in");
        }
    }

    public static void WGOpenAmsCenter(String params) {
        sRequests.add(new Object[]{"WGOpenAmsCenter", params});
    }

    public static void WGOpenUrl(String url) {
        sRequests.add(new Object[]{"WGOpenUrl", url});
    }

    public static void WGReportEvent(String name, String body, boolean isRealTime) {
        sRequests.add(new Object[]{"WGReportEvent", name, body, isRealTime});
    }

    public static void WGBindQQGroup(String unionid, String unionName, String zoneid, String signature) {
        sRequests.add(new Object[]{"WGBindQQGroup", unionid, unionName, zoneid, signature});
    }

    public static void WGJoinQQGroup(String qqGroupKey) {
        sRequests.add(new Object[]{"WGJoinQQGroup", qqGroupKey});
    }

    public static void WGAddGameFriendToQQ(String fopenid, String desc, String message) {
        sRequests.add(new Object[]{"WGAddGameFriendToQQ", fopenid, desc, message});
    }

    // ---------------- notices ----------------

    /** The notices set for that scene. */
    public static Vector<NoticeInfo> WGGetNoticeData(String scene) {
        Vector<NoticeInfo> ret = new Vector<NoticeInfo>();
        for (NoticeInfo n : sNotices) {
            if (scene != null && scene.equals(n.mNoticeScene)) {
                ret.add(n);
            }
        }
        return ret;
    }

    public static void WGShowNotice(String scene) {
        sShownNotice = scene;
    }

    public static void WGHideScrollNotice() {
        sShownNotice = null;
    }

    // ---------------- app-store update ----------------

    public static void WGCheckNeedUpdate() {
        if (sUpdateObserver == null) {
            return;
        }
        if (sUpdate == null) {
            sUpdateObserver.OnCheckNeedUpdateInfo(0, "", 0, UPDATE_NONE, "", 0);
        } else {
            sUpdateObserver.OnCheckNeedUpdateInfo((Long) sUpdate[0], (String) sUpdate[1], (Long) sUpdate[2],
                    UPDATE_AVAILABLE, (String) sUpdate[3], (Integer) sUpdate[4]);
        }
    }

    /** Downloads the whole new package; state 0 done, -1 nothing to download. */
    public static void WGStartCommonUpdate() {
        if (sUpdateObserver == null) {
            return;
        }
        if (sUpdate == null) {
            sUpdateObserver.OnDownloadAppStateChanged(-1, 1, "no update");
            return;
        }
        long size = (Long) sUpdate[0];
        sUpdateObserver.OnDownloadAppProgressChanged(size, size);
        sUpdateObserver.OnDownloadAppStateChanged(0, 0, "");
    }

    /** Has the app store download the patch; state 0 done, -1 nothing to download. */
    public static void WGStartSaveUpdate() {
        if (sUpdateObserver == null) {
            return;
        }
        if (sUpdate == null) {
            sUpdateObserver.OnDownloadYYBStateChanged("", -1, 1, "no update");
            return;
        }
        String url = (String) sUpdate[3];
        long size = (Long) sUpdate[2];
        sUpdateObserver.OnDownloadYYBProgressChanged(url, size, size);
        sUpdateObserver.OnDownloadYYBStateChanged(url, 0, 0, "");
    }

    // ---------------- lifecycle ----------------

    public static void onResume() {
        sResumed = true;
    }

    public static void onPause() {
        sResumed = false;
    }

    public static void onDestory(Activity activity) {
        if (activity == sActivity) {
            sActivity = null;
            sObserver = null;
            sUpdateObserver = null;
        }
    }
}

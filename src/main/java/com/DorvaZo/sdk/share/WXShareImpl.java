/*
 * Implements WXShare over the WeChat IWXAPI. Each send builds a WXMediaMessage for its content
 * kind, optionally adds a thumbnail, and sends one SendMessageToWX request. A request the API
 * refuses, or a local image that cannot be loaded, is reported at once to the engine through
 * send2StageWapper with WXSHARE_ERR_SENT_FAILED. Otherwise the result comes later through
 * WXEntryActivity, which holds the same IWXAPI instance.
 */
package com.DorvaZo.sdk.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.wxapi.WXEntryActivity;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 微信分享的实现：发出请求，结果由微信打开WXEntryActivity时送回引擎
 */
public class WXShareImpl implements WXShare {

    private static final DorvaZoLog.Tag TAG = DorvaZoLog.Tag.SHARE;

    /** 微信的下载页 */
    private static final String WX_INSTALL_URL = "http://weixin.qq.com/";

    /** 缩略图边长 */
    private static final int THUMB_SIZE = 150;

    private DorvaZoBaseGameActivity mActivity;
    /**
     * Replaced by DorvaZoWXregisterApp with an instance made for the app ID; all checks and sends
     * use whichever instance is current.
     */
    private IWXAPI mIWXAPI;

    public WXShareImpl(DorvaZoBaseGameActivity activity) {
        mActivity = activity;
        // Created with a null app ID and shared with WXEntryActivity at once; DorvaZoWXregisterApp
        // replaces both.
        mIWXAPI = WXAPIFactory.createWXAPI(activity, null);
        WXEntryActivity.setIWXAPI(mIWXAPI);
    }

    @Override
    public void DorvaZoWXregisterApp(String appId) {
        mIWXAPI = WXAPIFactory.createWXAPI(mActivity, appId);
        // The registration result is only logged, not returned to the engine.
        boolean registered = mIWXAPI.registerApp(appId);
        // 微信回调页用同一个API分发结果
        WXEntryActivity.setIWXAPI(mIWXAPI);
        DorvaZoLog.d(TAG, "registerApp " + appId + " : " + registered);
    }

    @Override
    public int DorvaZoWXisWXAppInstalled() {
        return mIWXAPI.isWXAppInstalled() ? 1 : 0;
    }

    @Override
    public int DorvaZoWXisWXAppSupportApi() {
        return mIWXAPI.isWXAppSupportAPI() ? 1 : 0;
    }

    @Override
    public String DorvaZoWXgetWXAppInstallUrl() {
        return WX_INSTALL_URL;
    }

    @Override
    public String DorvaZoWXgetApiVersion() {
        return String.valueOf(mIWXAPI.getWXAppSupportAPI());
    }

    @Override
    public void DorvaZoWXOpenWXApp() {
        DorvaZoLog.d(TAG, "openWXApp : " + mIWXAPI.openWXApp());
    }

    @Override
    public void DorvaZoWXsendTextContent(int sessionType, String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", msg, sessionType);
    }

    @Override
    public void DorvaZoWXsendImageContent(int sessionType, String imgPath) {
        WXImageObject imgObj;
        Bitmap thumb = null;
        // A URL goes into the image object as a remote image with no thumbnail. Any other path is
        // loaded locally, and the loaded bitmap is both the image and the thumbnail source.
        if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
            imgObj = new WXImageObject();
            imgObj.imageUrl = imgPath;
        } else {
            Bitmap bmp = loadBitmap(imgPath);
            if (bmp == null) {
                DorvaZoLog.e(TAG, "image not found: " + imgPath);
                // A missing local image is reported as a send failure without contacting WeChat.
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_SENT_FAILED, "image not found: " + imgPath);
                return;
            }
            imgObj = new WXImageObject(bmp);
            thumb = bmp;
        }
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        setThumb(msg, thumb);
        send("img", msg, sessionType);
    }

    @Override
    public void DorvaZoWXsendLinkContent(int sessionType, String title, String desc, String url, String imgUrl) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        sendWithThumb("webpage", new WXMediaMessage(webpage), title, desc, imgUrl, sessionType);
    }

    @Override
    public void DorvaZoWXsendMusicContent(int sessionType, String title, String desc, String musicUrl, String musicDataUrl, String imgUrl) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;
        sendWithThumb("music", new WXMediaMessage(music), title, desc, imgUrl, sessionType);
    }

    @Override
    public void DorvaZoWXsendVideoContent(int sessionType, String title, String desc, String videoUrl, String imgUrl) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        sendWithThumb("video", new WXMediaMessage(video), title, desc, imgUrl, sessionType);
    }

    private void sendWithThumb(String type, WXMediaMessage msg, String title, String desc, String imgUrl, int sessionType) {
        msg.title = title;
        msg.description = desc;
        // Only a local path yields a thumbnail. A null or http(s) imgUrl leaves the message
        // without one, and a path that fails to load is skipped by setThumb.
        if (imgUrl != null && !imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
            setThumb(msg, loadBitmap(imgUrl));
        }
        send(type, msg, sessionType);
    }

    /**
     * 发送失败（没装微信、未注册）时直接告诉引擎，否则等微信回调
     */
    private void send(String type, WXMediaMessage msg, int sessionType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the content type followed by the current time in milliseconds, for
        // example "text" and then the millisecond count.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Any sessionType other than WXSceneTimeline falls back to WXSceneSession, so an unknown
        // value shares to a chat.
        req.scene = (sessionType == SendMessageToWX.Req.WXSceneTimeline) ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        boolean sent = mIWXAPI.sendReq(req);
        DorvaZoLog.d(TAG, "sendReq " + req.transaction + " : " + sent);
        if (!sent) {
            DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_SENT_FAILED, "sendReq failed");
        }
    }

    private void setThumb(WXMediaMessage msg, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        // Scaled to 150 by 150 whatever the aspect ratio, then JPEG-compressed under 32K. The
        // scaled copy is recycled after encoding only when it differs from the source, because
        // createScaledBitmap can return the source itself, and the caller's bitmap must survive.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = ToByteUtil.compress32KImage2ByteArray(thumb, thumb != bmp);
    }

    /**
     * 先找文件（绝对路径，工作目录），再找assets（原路径，工程目录下）
     */
    private Bitmap loadBitmap(String path) {
        // Candidates are tried in order: the path as given, under WORKPATH, under getAppWorkPath,
        // then the asset as given and under ms_str_ProjectPath. The first one that opens is
        // decoded and returned, even when decoding yields null. Example: for img/a.png the third
        // try is getAppWorkPath() followed directly by img/a.png, with no separator added.
        String[] files = {path, DorvaZoGlobal.WORKPATH + path, DorvaZoGlobal.getAppWorkPath() + path};
        String[] assets = {path, DorvaZoGlobal.ms_str_ProjectPath + File.separator + path};
        for (int i = 0; i < files.length + assets.length; i++) {
            try {
                // The stream is closed in finally, and any exception from opening or decoding
                // moves on to the next candidate.
                InputStream in = i < files.length ? new FileInputStream(files[i]) : mActivity.getAssets().open(assets[i - files.length]);
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // 试下一个
            }
        }
        // Reached only when no candidate could be opened; callers treat null as image not found or
        // as no thumbnail.
        return null;
    }
}

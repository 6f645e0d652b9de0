/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk). The handle it makes talks to the WeChat
 * app (package com.tencent.mm) only if that app is installed on the device: it asks the package
 * manager, starts WeChat with the request in the intent's extras, and reads WeChat's answer from
 * the intent WeChat opens the app's WXEntryActivity with. Without WeChat every send fails.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Oldest WeChat build (version code) that takes SendMessageToWX requests. */
    static final int SUPPORTED_SDK_INT = 0x21020001;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static final class WXApi implements IWXAPI {
        private final Context mContext;
        private String mAppId;
        private boolean mRegistered;

        WXApi(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        private PackageInfo wechat() {
            try {
                return mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null) {
                mAppId = appId;
            }
            mRegistered = mAppId != null && wechat() != null;
            return mRegistered;
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = wechat();
            return info == null ? 0 : info.versionCode;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return getWXAppSupportAPI() >= SUPPORTED_SDK_INT;
        }

        @Override
        public boolean openWXApp() {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!mRegistered || !isWXAppSupportAPI()) {
                return false;
            }
            Bundle bundle = new Bundle();
            // A SendMessageToWX.Req with a null message throws a NullPointerException here,
            // because this stub checks no arguments; the WeChat SDK's sendReq checks the request
            // first and returns false.
            req.toBundle(bundle);
            Intent intent = new Intent();
            intent.setClassName(WECHAT_PACKAGE, WECHAT_PACKAGE + ".plugin.base.stub.WXEntryActivity");
            intent.putExtras(bundle);
            intent.putExtra("_mmessage_appPackage", mContext.getPackageName());
            intent.putExtra("_mmessage_content", "weixin://sendreq?appid=" + mAppId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getExtras() == null) {
                return false;
            }
            Bundle bundle = intent.getExtras();
            final int type = bundle.getInt("_wxapi_command_type", 0);
            if (type == 0) {
                return false;
            }
            if (type != SendMessageToWX.COMMAND) {
                // a request WeChat makes of the app (e.g. show a message)
                BaseReq req = new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                req.transaction = bundle.getString("_wxapi_basereq_transaction");
                handler.onReq(req);
                return true;
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}

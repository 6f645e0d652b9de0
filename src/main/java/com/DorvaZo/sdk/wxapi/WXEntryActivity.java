/*
 * Receives callbacks from the WeChat SDK. A caller stores an IWXAPI through setIWXAPI, and each
 * launch of this activity hands its intent to that API, which calls back onReq or onResp. onResp
 * turns the response error code into a share result code and forwards it, with the error text,
 * through DorvaZoGlobal.send2StageWapper. Both callbacks then finish the activity. The API sits in
 * a static field shared by every instance, so it must be set before WeChat starts this activity.
 */
package com.DorvaZo.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信的回调主类
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 微信API实例
     */
    private static IWXAPI mIWXAPI;

    /**
     * 日志标签
     */
    private static final DorvaZoLog.Tag TAG = DorvaZoLog.Tag.SHARE;

    /**
     * Must run before WeChat launches this activity, or onCreate skips dispatching the intent.
     */
    public static void setIWXAPI(IWXAPI iwxapi) {
        mIWXAPI = iwxapi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no API set, the intent is not dispatched, so neither onReq nor onResp runs.
        if (mIWXAPI != null) {
            mIWXAPI.handleIntent(getIntent(), this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 打印日志
        DorvaZoLog.d(TAG, "微信请求"+":"+baseReq.transaction+" type:"+baseReq.getType());

        baseReq.getType();

        // 结束
        finish();
    }

    /**
     * Forwards the outcome with msg, which falls back to an empty string when the SDK sends no
     * error text, so the receiver never gets null.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // 打印日志
        DorvaZoLog.d(TAG, "微信响应"+":"+baseResp.transaction+" type:"+baseResp.errStr+" errCode:" + baseResp.errCode);

        // 构造信息
        String msg = (baseResp.errStr == null) ? "" : baseResp.errStr;

        // 接收微信信息
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 权限不够
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_AUTH_DENIED, msg);
                DorvaZoLog.d(TAG, "微信响应: ERR_AUTH_DENIED");
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                // 不支持，应该没戏
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_UNSUPPORT, msg);
                DorvaZoLog.d(TAG, "微信响应: ERR_UNSUPPORT");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                // 发送失败
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_SENT_FAILED, msg);
                DorvaZoLog.d(TAG, "微信响应: ERR_SENT_FAILED");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消了
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_USER_CANCEL, msg);
                DorvaZoLog.d(TAG, "微信响应: ERR_USER_CANCEL");
                break;
            case BaseResp.ErrCode.ERR_COMM:
                // 一般错误
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_COMM, msg);
                DorvaZoLog.d(TAG, "微信响应: ERR_UNSUPPORT");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 成功
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_OK, msg);
                DorvaZoLog.d(TAG, "微信响应: OK");
                break;
            // Any code not listed above is reported with the user-cancel result code.
            default:
                // 其他错误
                DorvaZoGlobal.send2StageWapper(DorvaZoGlobal.TYPE_WXSHARE, DorvaZoGlobal.WXSHARE_ERR_USER_CANCEL, msg);
                break;
        }

        // 结束
        finish();
    }
}

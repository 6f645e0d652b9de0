// Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSDK), which can't be had here. Written from its caller
// DorvaZoUCSdkImpl. A plain sign-in and billing stand-in: initSDK checks the ids it is given (0, else
// -100); login answers with the session of the account a test gave through setLoginAccount (else the
// user's cancel, -600; -10 before init); pay answers unpaid (the user's exit, -500; -10 when logged out)
// unless a test's own setPayResult says otherwise. Answers come later on the main thread, as the SDK's
// screens would give them. logout tells the logout listener. The float button is a small "UC" view over
// the activity's window.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static UCGameSDK sdk;

    private final Handler main = new Handler(Looper.getMainLooper());
    private UCOrientation orientation = UCOrientation.PORTRAIT;
    private UCCallbackListener<String> logoutListener;
    private GameParamInfo gameParam;
    private String givenSid;
    private String sid;
    private int nextPayResult = -500;
    private TextView floatButton;

    public static synchronized UCGameSDK defaultSDK() {
        if (sdk == null) {
            sdk = new UCGameSDK();
        }
        return sdk;
    }

    /** The session of the account the next login answers with (a test's or caller's); null: the user cancels. */
    public void setLoginAccount(String sessionId) {
        givenSid = sessionId;
    }

    /** The code the next payment answers with (0 = paid); only a test's own call sets it. */
    public void setPayResult(int code) {
        nextPayResult = code;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("logout listener is null");
        }
        logoutListener = listener;
    }

    public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo param,
                        final UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("init listener is null");
        }
        final int code = (param != null && param.getCpId() > 0 && param.getGameId() > 0) ? 0 : -100;
        if (code == 0) {
            gameParam = param;
        }
        Log.i(TAG, "initSDK " + level + " debug=" + debug + " " + orientation + " -> " + code);
        answer(listener, code, code == 0 ? "init ok" : "init failed");
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("float button listener is null");
        }
        if (gameParam == null) {
            throw new UCFloatButtonCreateException("sdk not initialised");
        }
        floatButton = new TextView(activity);
        floatButton.setText("UC");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundColor(Color.rgb(0xE8, 0x6A, 0x10));
        floatButton.setGravity(Gravity.CENTER);
        floatButton.setVisibility(View.GONE);
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        if (floatButton == null) {
            throw new UCFloatButtonCreateException("float button not created");
        }
        if (floatButton.getParent() == null) {
            // x and y are percentages of the screen: 0 is the left edge, 100 the bottom.
            int gravity = (x < 50 ? Gravity.LEFT : Gravity.RIGHT) | (y < 50 ? Gravity.TOP : Gravity.BOTTOM);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatButton, new FrameLayout.LayoutParams(96, 96, gravity));
        }
        floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void destoryFloatButton(Activity activity) {
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }

    public String getSid() {
        return sid;
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("login listener is null");
        }
        int code;
        if (gameParam == null) {
            code = -10;
        } else if (givenSid == null) {
            code = -600;
        } else {
            sid = givenSid;
            code = 0;
        }
        Log.i(TAG, "login -> " + code);
        answer(listener, code, code == 0 ? sid : null);
    }

    public void logout() throws UCCallbackListenerNullException {
        if (logoutListener == null) {
            throw new UCCallbackListenerNullException("logout listener is null");
        }
        Log.i(TAG, "logout " + sid);
        sid = null;
        answer(logoutListener, 0, "logout");
    }

    public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("pay listener is null");
        }
        int code = (sid == null) ? -10 : nextPayResult;
        nextPayResult = -500;
        Log.i(TAG, "pay " + info.getAmount() + " server=" + info.getServerId() + " [" + info.getCustomInfo() + "] -> " + code);
        answer(listener, code, code == 0 ? new OrderInfo(UUID.randomUUID().toString().replace("-", "")) : null);
    }

    public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("user centre listener is null");
        }
        Log.i(TAG, "enterUserCenter sid=" + sid);
        answer(listener, sid == null ? -10 : 0, null);
    }

    public void exitSDK() {
        Log.i(TAG, "exitSDK");
        gameParam = null;
        sid = null;
    }

    private <T> void answer(final UCCallbackListener<T> listener, final int code, final T data) {
        main.post(new Runnable() {
            public void run() {
                listener.callback(code, data);
            }
        });
    }
}

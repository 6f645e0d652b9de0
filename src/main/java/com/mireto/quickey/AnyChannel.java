/*
 * Routes the game's account, payment, page and lifecycle calls to one channel adapter,
 * AbsPlatform, found through findPlatform and cached in mPlatform. Results come back through the
 * K*Callback objects and are forwarded to mAdapterListener; init results are also posted to the
 * main thread for mInitListener. The singleton keeps the current user and the last order in
 * mUserInfo and mOrderInfo, which the getters read. One of the initPlatform overloads must run
 * first, because every other call that needs the adapter reports failure or does nothing while
 * mPlatform is null.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dorvazo.kinside.Kinside4cpp;
import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.callback.KLoginCallback;
import com.mireto.quickey.callback.KLogoutCallback;
import com.mireto.quickey.callback.KPayCallback;
import com.mireto.quickey.callback.KPlatformInitCallback;
import com.mireto.quickey.platform.AbsPlatform;
import com.mireto.quickey.platform.bean.KOrderInfo;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.platform.bean.KUserInfo;
import com.mireto.quickey.utils.AnyChannelParamUtil;
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KStatistics;
import com.mireto.quickey.utils.KUtils;

import java.util.UUID;

import org.json.JSONObject;

/**
 * AnyChannel主类(单例): 找到渠道适配器(AbsPlatform)并把游戏的调用转给它,
 * 结果回调给初始化监听和适配器监听(默认为Kinside4cpp的监听).
 */
public class AnyChannel extends AbsAnyChannel {
	public static final String VERSION = "1.0.0";

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
	 */
	private static AnyChannel mInstance = new AnyChannel();

	/**
	 * Main-thread handler; init results for mInitListener are posted through it.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());

	private AbsPlatform mPlatform;
	private AnyChannelInitListener mInitListener;
	/**
	 * Results go to this listener until initPlatform(Activity, AnyChannelAdapterListener) replaces
	 * it.
	 */
	private AnyChannelAdapterListener mAdapterListener = Kinside4cpp.getKinsideAdapterCallback();
	// 初始化结果: null 未知, 否则为成功与否
	private Boolean mInitSuccess = null;
	/**
	 * Kept with mInitSuccess so that a listener arriving after an Application-time init can still
	 * receive the failure message.
	 */
	private String mInitMessage = "";

	private KUserInfo mUserInfo = new KUserInfo();
	/**
	 * Holds an empty order until pay runs, so the order getters have a value before the first
	 * payment.
	 */
	private KOrderInfo mOrderInfo = new KOrderInfo("", "", "", "");

	private AnyChannel() {
	}

	public static AnyChannel getInstance() {
		return mInstance;
	}

	/**
	 * 平台初始化结果及用户状态回调
	 */
	private KPlatformInitCallback mPlatformCallback = new KPlatformInitCallback() {

		@Override
		public void initSuccess() {
			KLog.d(KLog.Tag.QUICKEY, "initSuccess");
			// Stored before notifying, so a later initPlatform(Activity, ...) can replay this
			// result.
			mInitSuccess = true;
			mInitMessage = "";
			// The adapter listener is called on the thread that reported the result; only
			// mInitListener is moved to the main thread.
			mAdapterListener.onInitializeResult(AnyChannelAdapterListener.INITIALIZE_STATE.INIT_SUCCESS, "");
			// Copied to a final local so the posted Runnable reports to the listener set at this
			// moment, even if initPlatform replaces it before the post runs.
			final AnyChannelInitListener listener = mInitListener;
			if (listener != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess();
					}
				});
			}
		}

		@Override
		public void initFailed(final String message) {
			KLog.e(KLog.Tag.QUICKEY, "initFailed: " + message);
			mInitSuccess = false;
			mInitMessage = message;
			mAdapterListener.onInitializeResult(AnyChannelAdapterListener.INITIALIZE_STATE.INIT_FAILED, message);
			final AnyChannelInitListener listener = mInitListener;
			if (listener != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailed(message);
					}
				});
			}
		}

		@Override
		public void onExitResult(AnyChannelAdapterListener.EXIT_STATE state, String message) {
			mAdapterListener.onExitResult(state, message);
		}

		@Override
		public void onUserLogout() {
			// A logout started by the channel clears the stored user, so getUid and the other user
			// getters then read a new KUserInfo().
			mUserInfo = new KUserInfo();
			mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC, "");
		}

		@Override
		public void onSwitchUsered(KUserInfo userinfo, JSONObject obj, boolean IsLogined) {
			// IsLogined is not examined: the given user becomes current and the switch is reported
			// as successful.
			mUserInfo = userinfo;
			mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC, "");
		}

		@Override
		public void onAntiAddictionResult(AnyChannelAdapterListener.ANTI_STATE state, String message) {
			mAdapterListener.onAntiAddictionResult(state, message);
		}

		@Override
		public void onRealNameSignInResult(AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE state, String message) {
			mAdapterListener.onRealNameSignInResult(state, message);
		}
	};

	/**
	 * findPlatform runs at most once if it returns an adapter. A null result is not cached, so the
	 * lookup is tried again on the next call.
	 */
	private AbsPlatform getPlatform(Context context) {
		if (mPlatform == null) {
			mPlatform = findPlatform(context, KUtils.isDebuggable(context), false, null, null, null);
		}
		return mPlatform;
	}

	/**
	 * Application创建时调用: 找到平台, 需要在Application中初始化的平台在此初始化
	 */
	public void initPlatform(Application application) {
		// Only adapters with INIT_LOCATION_APPLICATION start here. The result is stored through
		// mPlatformCallback for the Activity-time call to pick up.
		AbsPlatform platform = getPlatform(application);
		if (platform != null && platform.getInitLocation() == AbsPlatform.INIT_LOCATION_APPLICATION) {
			platform.init(application, mPlatformCallback);
		}
	}

	@Override
	public void initPlatform(Activity activity, AnyChannelInitListener listener) {
		mactivity = activity;
		mInitListener = listener;
		AbsPlatform platform = getPlatform(activity);
		// With no adapter, the failure goes through mPlatformCallback, so it is stored and both
		// listeners hear it.
		if (platform == null) {
			mPlatformCallback.initFailed("platform not found");
		} else if (platform.getInitLocation() == AbsPlatform.INIT_LOCATION_ACTIVITY) {
			platform.init(activity, mPlatformCallback);
		} else if (mInitSuccess != null) {
			// 已在Application中初始化, 把结果告诉新的监听
			if (mInitSuccess) {
				// If an Application-time init already succeeded, initSuccess runs again: the new
				// listener gets onSuccess and the adapter listener hears INIT_SUCCESS a second
				// time. If that init has not finished (mInitSuccess still null), nothing happens
				// here, and its later callback reaches the listener stored above.
				mPlatformCallback.initSuccess();
			} else {
				mPlatformCallback.initFailed(mInitMessage);
			}
		}
	}

	@Override
	public void initPlatform(Activity activity, GLSurfaceView glSurfaceView, AnyChannelInitListener listener) {
		setGLSurfaceView(glSurfaceView);
		initPlatform(activity, listener);
	}

	@Override
	public void initPlatform(Activity activity, AnyChannelAdapterListener listener) {
		mAdapterListener = listener;
		// The cast picks the AnyChannelInitListener overload, because a bare null would match both
		// two-argument overloads. Results then reach only the new adapter listener.
		initPlatform(activity, (AnyChannelInitListener) null);
	}

	@Override
	public void login() {
		// Uses mPlatform, not getPlatform, so a login before initPlatform always fails with
		// "platform not found".
		if (mPlatform == null) {
			mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGIN_ERROR, "platform not found");
			return;
		}
		mPlatform.login(new KLoginCallback() {
			@Override
			public void onSuccess(KUserInfo userinfo, JSONObject jobj, boolean isFirstLogin) {
				KLog.d(KLog.Tag.KLOGIN, "login success: " + userinfo);
				// The user is stored before LOGIN_SUCC goes out, so the listener can read getUid
				// at once.
				mUserInfo = userinfo;
				mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGIN_SUCC, "");
			}

			@Override
			public void onFailed(String msg) {
				KLog.e(KLog.Tag.KLOGIN, "login failed: " + msg);
				mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGIN_ERROR, msg);
			}
		});
	}

	/**
	 * 平台没有切换账号接口: 先注销, 成功后再登录, 登录结果按切换账号回调
	 */
	@Override
	public void switchAccount() {
		if (mPlatform == null) {
			mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_FAILED, "platform not found");
			return;
		}
		mPlatform.logout(new KLogoutCallback() {
			@Override
			public void onSuccess() {
				mUserInfo = new KUserInfo();
				// The game hears LOGOUT_SUCC first, then SWITCH_ACCOUNT_SUCC or
				// SWITCH_ACCOUNT_FAILED from the login that follows.
				mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGOUT_SUCC, "");
				mPlatform.login(new KLoginCallback() {
					@Override
					public void onSuccess(KUserInfo userinfo, JSONObject jobj, boolean isFirstLogin) {
						mUserInfo = userinfo;
						mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC, "");
					}

					@Override
					public void onFailed(String msg) {
						mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.SWITCH_ACCOUNT_FAILED, msg);
					}
				});
			}

			@Override
			public void onFailed() {
				// A failed logout ends the switch with LOGOUT_FAILED; SWITCH_ACCOUNT_FAILED is not
				// sent and no login is tried.
				mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGOUT_FAILED, "");
			}
		});
	}

	@Override
	public void logout() {
		if (mPlatform == null) {
			mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGOUT_FAILED, "platform not found");
			return;
		}
		mPlatform.logout(new KLogoutCallback() {
			@Override
			public void onSuccess() {
				mUserInfo = new KUserInfo();
				mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGOUT_SUCC, "");
			}

			@Override
			public void onFailed() {
				mAdapterListener.onUserState(AnyChannelAdapterListener.USER_STATE.LOGOUT_FAILED, "");
			}
		});
	}

	/**
	 * 支付. Kinside4cpp把游戏订单号放在role_ID, 透传参数放在custom_define
	 */
	@Override
	public void pay(KPayInfo info) {
		if (mPlatform == null) {
			mAdapterListener.onPayResult(AnyChannelAdapterListener.PAY_STATE.PAY_FAILED_ERROR, "platform not found");
			return;
		}
		// Only adapters that need a login for payment are checked; other adapters may pay without
		// a user.
		if (mPlatform.isPayNeedLogin() && !mPlatform.isLogin()) {
			mAdapterListener.onPayResult(AnyChannelAdapterListener.PAY_STATE.PAY_UNLOGIN, "not login");
			return;
		}
		String orderID = info.getRole_ID();
		// A fresh order ID is made only when the game gave an empty role_ID and the adapter asks
		// for one. It is a random UUID with its four dashes removed, which leaves 32 hex
		// characters.
		if ("".equals(orderID) && mPlatform.isNeedGetOrderID()) {
			orderID = UUID.randomUUID().toString().replace("-", "");
		}
		String customData = info.getCustom_define();
		// Recorded before the payment starts, so getOrderID and getCustomData return this order
		// even while it is pending. The callbacks replace it with the adapter's KOrderInfo.
		mOrderInfo = new KOrderInfo(orderID, "", customData, "");
		KLog.d(KLog.Tag.KPAY, "pay " + orderID + " " + info);
		mPlatform.pay(orderID, customData, info, new KPayCallback() {
			@Override
			public void onSuccess(KOrderInfo orderinfo) {
				mOrderInfo = orderinfo;
				mAdapterListener.onPayResult(AnyChannelAdapterListener.PAY_STATE.PAY_SUCCESS, "");
			}

			@Override
			public void onUnknownResult(KOrderInfo orderinfo) {
				mOrderInfo = orderinfo;
				// An unknown outcome is reported as PAY_SUBMIT, neither success nor failure.
				mAdapterListener.onPayResult(AnyChannelAdapterListener.PAY_STATE.PAY_SUBMIT, "");
			}

			@Override
			public void onFailed(String msg) {
				KLog.e(KLog.Tag.KPAY, "pay failed: " + msg);
				// On failure, mOrderInfo keeps the pending order recorded above.
				mAdapterListener.onPayResult(AnyChannelAdapterListener.PAY_STATE.PAY_FAILED_ERROR, msg);
			}
		});
	}

	@Override
	public boolean hasExitPage() {
		// Returns false when no adapter is present; hasBBS, hasUserCenter and hasFeedBack behave
		// the same way.
		return mPlatform != null && mPlatform.hasExitPage();
	}

	@Override
	public void exitPage() {
		if (mPlatform == null) {
			return;
		}
		mPlatform.exitPage(new KExitCallback() {
			@Override
			public void exit() {
				// exitCallback is optional; mAdapterListener is told in either case.
				if (exitCallback != null) {
					exitCallback.exit();
				}
				mAdapterListener.onExitResult(AnyChannelAdapterListener.EXIT_STATE.EXIT, "");
			}

			@Override
			public void enterBBS() {
				if (exitCallback != null) {
					exitCallback.enterBBS();
				}
				mAdapterListener.onExitResult(AnyChannelAdapterListener.EXIT_STATE.ENTER_BBS, "");
			}
		});
	}

	@Override
	public void showPausePage() {
		if (mPlatform != null) {
			mPlatform.showPausePage();
		}
	}

	@Override
	public boolean hasBBS() {
		return mPlatform != null && mPlatform.hasBBS();
	}

	@Override
	public void enterBBS() {
		if (mPlatform != null) {
			mPlatform.enterBBS();
		}
	}

	@Override
	public boolean hasUserCenter() {
		return mPlatform != null && mPlatform.hasUserCenter();
	}

	@Override
	public void userCenter() {
		if (mPlatform != null) {
			mPlatform.userCenter();
		}
	}

	@Override
	public boolean hasFeedBack() {
		return mPlatform != null && mPlatform.hasFeedBack();
	}

	@Override
	public void userFeedBack() {
		if (mPlatform != null) {
			mPlatform.userFeedBack();
		}
	}

	@Override
	public void antiAddiction() {
		if (mPlatform != null) {
			mPlatform.antiAddiction();
		}
	}

	@Override
	public void realNameSignIn() {
		if (mPlatform != null) {
			mPlatform.realNameSignIn();
		}
	}

	@Override
	public void showBalance() {
		if (mPlatform != null) {
			mPlatform.showBalance();
		}
	}

	@Override
	public void submitExtendData(KRoleInfo info) {
		if (mPlatform != null) {
			mPlatform.submitExtendData(info);
		}
	}

	@Override
	public void createRole(KRoleInfo info) {
		if (mPlatform != null) {
			mPlatform.createRole(info);
		}
	}

	@Override
	public void roleUpgrade(KRoleInfo info) {
		if (mPlatform != null) {
			mPlatform.roleUpgrade(info);
		}
	}

	@Override
	public void enterGame(KRoleInfo info) {
		if (mPlatform != null) {
			mPlatform.enterGame(info);
		}
	}

	@Override
	public String getChannel() {
		// Returns "" until an adapter is found.
		return mPlatform == null ? "" : mPlatform.getPlatformID();
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public String getUid() {
		// Returns a value of the stored user; after any logout these come from a new KUserInfo().
		return mUserInfo.getUid();
	}

	@Override
	public String getSessionID() {
		return mUserInfo.getSessionID();
	}

	@Override
	public String getCustomData() {
		// Returns the custom data of the last order, as set by pay or by the adapter's result.
		return mOrderInfo.getCustomFields();
	}

	@Override
	public String getNickName() {
		return mUserInfo.getNickName();
	}

	@Override
	public String getUserName() {
		return mUserInfo.getUserName();
	}

	@Override
	public String getEmail() {
		return mUserInfo.getEmail();
	}

	@Override
	public String getAppKey() {
		// Returns the appKey of the entry in rootObject named by getPlatformKey, or "" when
		// rootObject, that entry or the key is missing.
		JSONObject platform = rootObject == null ? null : rootObject.optJSONObject(getPlatformKey());
		return platform == null ? "" : platform.optString("appKey");
	}

	@Override
	public String getUserAvatar() {
		return mUserInfo.getAvatar();
	}

	@Override
	public String getOrderID() {
		return mOrderInfo.getOrderID();
	}

	@Override
	public String getPlatformOrderID() {
		return mOrderInfo.getPlatformOrderID();
	}

	/**
	 * quickey.cfg中适配器为当前平台的平台名
	 */
	@Override
	public String getPlatformKey() {
		// Returns the first entry of platforms whose "_PLATFORM" class name, as given by
		// AnyChannelParamUtil, equals the adapter's class; for an entry "abc" the name looked up
		// is "abc_PLATFORM". Returns "" when nothing matches or no adapter exists.
		if (mPlatform != null && platforms != null) {
			for (String platform : platforms) {
				if (mPlatform.getClass().getName().equals(AnyChannelParamUtil.getClassName(platform + "_PLATFORM"))) {
					return platform;
				}
			}
		}
		return "";
	}

	@Override
	public void setNeedBusyAnimattion(boolean isShowBusyAnimattion) {
	}

	@Override
	public void onOpenGl(String GLSu, String sGLResult) {
		KLog.d(KLog.Tag.QUICKEY, "onOpenGl: " + GLSu + " " + sGLResult);
	}

	@Override
	public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
	}

	@Override
	public void onStart(Activity activity) {
		// Lifecycle calls made before initPlatform found an adapter are dropped, not queued; the
		// same holds for the other lifecycle methods below.
		if (mPlatform != null) {
			mPlatform.onStart(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		if (mPlatform != null) {
			mPlatform.onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		if (mPlatform != null) {
			mPlatform.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if (mPlatform != null) {
			mPlatform.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		if (mPlatform != null) {
			mPlatform.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mPlatform != null) {
			mPlatform.onDestory(activity);
		}
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
		if (mPlatform != null) {
			mPlatform.onSaveInstanceState(activity, outState);
		}
	}

	@Override
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		if (mPlatform != null) {
			mPlatform.onActivityResult(context, requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mPlatform != null) {
			mPlatform.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * 崩溃时记下崩溃信息(buglog)
	 */
	@Override
	public void onCatchCrash(Thread t, Throwable e, Context mContext) {
		JSONObject crash = KStatistics.carsh("crash", e);
		// buglog becomes "" when KStatistics.carsh returns null, otherwise the JSON text. Here the
		// crash is only recorded and logged.
		buglog = crash == null ? "" : crash.toString();
		KLog.e(KLog.Tag.QUICKEY, "crash in " + t.getName() + ": " + buglog);
	}
}

/*
 * Adapts the account SDK's DeleSDKModel to the AbsPlatform calls of the host framework. initSDK
 * builds a fresh model each time, and login requests made before its listener answers are parked
 * in mPendingLogin, then replayed on success or failed on failure. A successful login yields a
 * KUserInfo plus a JSON copy of the SDK bundle. Pay builds a DSOrderBean from the pay info and the
 * last role stored by the role events. Real-name and anti-addiction open the same SDK page on the
 * UI thread and answer through the init callback.
 */
package channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melretra.msdk.api.DSOrderBean;
import com.melretra.msdk.api.DSRoleInfo;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.bean.GameConfig;
import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.DeleSDKModel;
import com.melretra.sdk.views.AccountSetting;
import com.melretra.sdk.views.AntiaddictionView;
import com.mireto.quickey.callback.AnyChannelAdapterListener;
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
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本应用的渠道适配器: 账号SDK com.melretra.sdk (DeleSDKModel) 之上的 AbsPlatform.
 * 初始化、登录、支付(平台订单 + GooglePay)、用户中心(AccountSetting)、实名(AntiaddictionView); SDK没有的功能按 has*() 回答.
 * 参数(quickey.cfg 中本平台的对象): appKey 账号服务器的key, Pcustom 自定义.
 */
public class Channel extends AbsPlatform {
	/**
	 * Replaced by setParam. initSDK reads the app key from it, so setParam has to come before init
	 * for the configured key to be used.
	 */
	private JSONObject mParam = new JSONObject();
	private Context mContext;
	/**
	 * Set only by the Activity overload of init; login, pay, userCenter and the real-name page all
	 * launch from it.
	 */
	private Activity mActivity;
	private DeleSDKModel mModel;
	/**
	 * True from the start of initSDK until its listener answers; while it is set, login parks its
	 * request instead of calling the SDK.
	 */
	private boolean mIniting = false;
	private boolean mLogin = false;
	// 初始化完成前的登录请求, 初始化成功后执行
	private KLoginCallback mPendingLogin;
	/**
	 * Last role from enterGame, createRole, roleUpgrade or submitExtendData, used only to fill the
	 * pay order's role.
	 */
	private KRoleInfo mRoleInfo;
	/**
	 * realNameSignIn and antiAddiction report their results through this.
	 */
	private KPlatformInitCallback mInitCallback;

	public Channel() {
	}

	private String getAppKey() {
		return mParam.optString("appKey");
	}

	@Override
	public String getPlatformID() {
		return mContext == null ? "" : String.valueOf(GameConfig.getPid(mContext));
	}

	@Override
	public String PakgeName() {
		return mContext == null ? "" : mContext.getPackageName();
	}

	@Override
	public String Pcustom() {
		return mParam.optString("Pcustom");
	}

	@Override
	public String ProductVersion() {
		return mContext == null ? "" : KStatistics.getAppVersionName(mContext);
	}

	@Override
	public String getPlatformVersion() {
		return DeleSDKModel.SDK_VERSION;
	}

	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		mActivity = activity;
		initSDK(activity, callback);
	}

	@Override
	public void init(Application app, KPlatformInitCallback callback) {
		initSDK(app, callback);
	}

	/**
	 * 每次初始化都用新的SDK对象: 切换账号后重新启动的Activity要用当前账号重新登录
	 */
	private void initSDK(Context context, final KPlatformInitCallback callback) {
		mContext = context;
		mInitCallback = callback;
		// Every call replaces mModel, and mLogin is reset below because the new model has not
		// logged anyone in.
		mModel = new DeleSDKModel() {
		};
		mIniting = true;
		mLogin = false;
		mModel.init(context, getAppKey(), new DeleSDKListener() {
			@Override
			public void onSuccess(Bundle b) {
				// mIniting is cleared before the replay so the replayed login goes to the SDK
				// instead of being parked again.
				mIniting = false;
				callback.initSuccess();
				// Only one login is kept, since each login made during init overwrites the field.
				// It is taken and cleared before replaying, so the field is empty when the
				// replayed login runs.
				KLoginCallback pending = mPendingLogin;
				mPendingLogin = null;
				if (pending != null) {
					login(pending);
				}
			}

			@Override
			public void onFailture(int code, String msg) {
				mIniting = false;
				callback.initFailed(msg);
				// On failure the parked login is failed with the same message, not retried.
				KLoginCallback pending = mPendingLogin;
				mPendingLogin = null;
				if (pending != null) {
					pending.onFailed(msg);
				}
			}
		});
	}

	@Override
	public void setParam(JSONObject param, boolean isLand, boolean isScreenMax) {
		mParam = param;
	}

	@Override
	public void showPausePage() {
	}

	/**
	 * SDK已登录时 DeleSDKModel.login 打开用户中心(可切换账号), 不回调
	 */
	@Override
	public void login(final KLoginCallback callback) {
		// With no model yet or init still running, the request replaces any parked one and waits
		// for initSDK's listener to run or fail it.
		if (mModel == null || mIniting) {
			mPendingLogin = callback;
			return;
		}
		AccountBean before = mModel.getCurrentAccount();
		// Decided before the SDK call: no current account, or one whose login time is 0, counts as
		// a first login.
		final boolean isFirstLogin = before == null || before.getLoginTime() == 0;
		mModel.login(mActivity, new DeleSDKListener() {
			@Override
			public void onSuccess(Bundle b) {
				mLogin = true;
				// Read again after success, so the user info describes the account the SDK holds
				// now rather than the one read before the call.
				AccountBean account = mModel.getCurrentAccount();
				// The user name fills both name slots; the last two fields are left empty.
				KUserInfo userInfo = new KUserInfo(account.getUid(), b.getString("token"), account.getUserName(), account.getUserName(), "", "");
				JSONObject obj = new JSONObject();
				try {
					// Every entry is copied via getString. A non-String value reads as null, and
					// JSONObject.put with null drops the key, so only string entries reach the
					// JSON.
					for (String key : b.keySet()) {
						obj.put(key, b.getString(key));
					}
				} catch (JSONException e) {
					KLog.w(e);
				}
				callback.onSuccess(userInfo, obj, isFirstLogin);
			}

			@Override
			public void onFailture(int code, String msg) {
				callback.onFailed(msg);
			}
		});
	}

	/**
	 * 实名认证即SDK的实名页面(AntiaddictionView), 页面关闭后回答认证结束
	 */
	@Override
	public void realNameSignIn() {
		showRealNamePage(new DeleSDKListener() {
			@Override
			public void onSuccess(Bundle b) {
				// Both outcomes report REAL_NAME_SIGNIN_OVER; only a failure carries the SDK
				// message.
				mInitCallback.onRealNameSignInResult(AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER, "");
			}

			@Override
			public void onFailture(int code, String msg) {
				mInitCallback.onRealNameSignInResult(AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER, msg);
			}
		});
	}

	@Override
	public boolean isLogin() {
		return mLogin;
	}

	/**
	 * SDK没有注销接口: 渠道不再算作已登录, 下次登录由SDK打开用户中心
	 */
	@Override
	public void logout(KLogoutCallback callback) {
		mLogin = false;
		callback.onSuccess();
	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {
		// Role events only store the role for pay; nothing is sent to the SDK.
		mRoleInfo = roleInfo;
	}

	@Override
	public void createRole(KRoleInfo roleInfo) {
		mRoleInfo = roleInfo;
	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		mRoleInfo = roleInfo;
	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
		mRoleInfo = roleInfo;
	}

	/**
	 * 平台下单后由GooglePay购买, 商品名即商品ID(SKU)
	 */
	@Override
	public void pay(final String orderID, final String customData, KPayInfo productInfo, final KPayCallback callback) {
		DSOrderBean order = new DSOrderBean();
		order.setCpOrderID(orderID);
		order.setProductName(productInfo.getProduct_name());
		order.setPrice((float) productInfo.getProduct_price());
		order.setCpExt(customData);
		// Copied to a local so the check and the read see the same role. Without one, only the pay
		// info's server ID is filled and the rank is 1.
		KRoleInfo role = mRoleInfo;
		if (role != null) {
			order.setRoleInfo(new DSRoleInfo(role.getServer_ID(), role.getServer_name(), role.getRole_ID(), role.getRole_name(), role.getRole_rank()));
		} else {
			order.setRoleInfo(new DSRoleInfo(productInfo.getServer_ID(), "", "", "", 1));
		}
		mModel.pay(mActivity, order, new DeleSDKListener() {
			@Override
			public void onSuccess(Bundle b) {
				// The platform order ID comes from the bundle's porder entry; the game's order ID
				// and custom data are echoed back.
				callback.onSuccess(new KOrderInfo(orderID, b.getString("porder"), customData, "success"));
			}

			@Override
			public void onFailture(int code, String msg) {
				callback.onFailed(msg);
			}
		});
	}

	@Override
	public void exitPage(KExitCallback callback) {
		callback.exit();
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void userCenter() {
		Intent intent = new Intent(mActivity, AccountSetting.class);
		intent.putExtra("appKey", getAppKey());
		intent.putExtra("mainActivity", mActivity.getClass().getName());
		mActivity.startActivity(intent);
	}

	@Override
	public boolean hasUserCenter() {
		return true;
	}

	@Override
	public void enterBBS() {
	}

	@Override
	public boolean hasBBS() {
		return false;
	}

	@Override
	public void userFeedBack() {
	}

	@Override
	public boolean hasFeedBack() {
		return false;
	}

	/**
	 * SDK的实名(防沉迷)页面, 游戏开启实名时显示; 结果 isadult 1 成年, 否则未成年
	 */
	@Override
	public void antiAddiction() {
		showRealNamePage(new DeleSDKListener() {
			@Override
			public void onSuccess(Bundle b) {
				// 1 maps to ADULTHOOD; anything else, including a missing key that getInt reads as
				// 0, maps to NONAGE.
				mInitCallback.onAntiAddictionResult(b.getInt("isadult") == 1 ? AnyChannelAdapterListener.ANTI_STATE.ADULTHOOD
						: AnyChannelAdapterListener.ANTI_STATE.NONAGE, "");
			}

			@Override
			public void onFailture(int code, String msg) {
				mInitCallback.onAntiAddictionResult(AnyChannelAdapterListener.ANTI_STATE.NOMESSAGE, msg);
			}
		});
	}

	/**
	 * 当前账号的实名页面, 在UI线程打开(引擎在GL线程调用)
	 */
	private void showRealNamePage(final DeleSDKListener listener) {
		// With no model or no current account nothing is shown and the listener never fires, so no
		// result reaches the init callback.
		final AccountBean account = mModel == null ? null : mModel.getCurrentAccount();
		if (account == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AntiaddictionView.getInstance().showDialog(mActivity, listener, account.getUserName(),
						account.getPassword() == null ? "" : account.getPassword());
			}
		});
	}

	@Override
	public void showBalance() {
	}

	@Override
	public int getInitLocation() {
		return INIT_LOCATION_ACTIVITY;
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestory(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onStart(Activity activity) {
	}
}

/*
 * Defines the contract every channel wrapper must meet: three ways to initialize, account and
 * payment actions, role events, feature queries, account getters, and Activity lifecycle and crash
 * hooks. The only shared logic is findPlatform. It reads assets/quickey.cfg, walks the listed
 * platforms in order and uses reflection to create the first AbsPlatform adapter whose classes
 * load. That adapter gets its platform's config bean and the debug and test flags. If the config
 * route yields nothing, a class named channel.Channel is tried with empty params. The protected
 * fields are shared with subclasses: findPlatform fills the config ones, while checkKey and
 * KeyCheckThread write the two key flags.
 */
package com.mireto.quickey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.mireto.quickey.callback.AnyChannelAdapterListener;
import com.mireto.quickey.callback.AnyChannelInitListener;
import com.mireto.quickey.callback.KExitCallback;
import com.mireto.quickey.platform.AbsPlatform;
import com.mireto.quickey.platform.bean.KPayInfo;
import com.mireto.quickey.platform.bean.KRoleInfo;
import com.mireto.quickey.utils.AnyChannelParamUtil;
import com.mireto.quickey.utils.KLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public abstract class AbsAnyChannel {
	/**
	 * Platform names read from the config by findPlatform. Stays null until that runs, and also
	 * when the config has no platform list.
	 */
	protected List<String> platforms;
	/**
	 * Parsed quickey.cfg root, set by findPlatform. It is null when parsing fails, and is reused
	 * later to build each platform's config bean.
	 */
	protected JSONObject rootObject;
	/**
	 * Becomes true once checkKey runs, or once a KeyCheckThread response passes its signature
	 * check.
	 */
	protected boolean mQUICKEYKeyChecked = false;
	/**
	 * Starts true, so access is allowed before any check finishes. KeyCheckThread sets it false
	 * only for a non-VIP response whose lifetime is below 1.
	 */
	protected boolean mQUICKEYKeyAccessable = true;
	/**
	 * Stays null until setKExitListener stores a callback.
	 */
	protected KExitCallback exitCallback = null;
	public Activity mactivity;
	public String post;
	public String postStr;
	public String buglog;
	public boolean Iscount = true;
	public void setKExitListener(KExitCallback listener) {
		exitCallback = listener;
	}
	/**
	 * 初始化AnyChannel主类
	 * 
	 * @param activity
	 *            需要是绑定此SDK的类
	 */
	public abstract void initPlatform(final Activity activity, final AnyChannelInitListener listener);

	/**
	 * 初始化AnyChannel主类
	 * 
	 * @param activity
	 *            需要是绑定此SDK的类
	 * @param glSurfaceView
	 *            opengl的view
	 */
	public abstract void initPlatform(final Activity activity,
			GLSurfaceView glSurfaceView, final AnyChannelInitListener listener);

	/**
	 * 初始化AnyChannel主类，使用适配器监听器
	 * 
	 * @param activity
	 *            需要是绑定此SDK的类
	 */
	public abstract void initPlatform(final Activity activity,
			final AnyChannelAdapterListener listener);

	/**
	 * 登陆功能
	 */
	public abstract void login();

	/**
	 * 切换账号
	 */
	public abstract void switchAccount();

	/**
	 * 注销
	 */
	public abstract void logout();

	/**
	 * 角色升级
	 * 
	 * @param info
	 *            角色信息
	 */
	public abstract void roleUpgrade(KRoleInfo info);

	/**
	 * 显示余额
	 */
	public abstract void showBalance();

	/**
	 * 支付
	 * 
	 * @param info
	 *            支付请求数据
	 */
	public abstract void pay(KPayInfo info);

	/**
	 * 进入论坛
	 */
	public abstract void enterBBS();

	/**
	 * 显示暂停页
	 */
	public abstract void showPausePage();

	/**
	 * 是否有退出页
	 */
	public abstract boolean hasExitPage();

	/**
	 * 退出界面
	 */
	public abstract void exitPage();

	/**
	 * 是否有论坛功能
	 */
	public abstract boolean hasBBS();

	/**
	 * 是否有个人中心功能
	 */
	public abstract boolean hasUserCenter();

	/**
	 * 防沉迷验证
	 */
	public abstract void antiAddiction();

	/**
	 * 提交玩家扩展信息
	 * 
	 * @param info
	 *            玩家信息
	 */
	public abstract void submitExtendData(KRoleInfo info);

	/**
	 * 创建角色
	 * 
	 * @param info
	 *            角色信息
	 */
	public abstract void createRole(KRoleInfo info);

	/**
	 * 进入游戏
	 * 
	 * @param info
	 *            角色信息
	 */
	public abstract void enterGame(KRoleInfo info);

	/**
	 * 个人中心
	 */
	public abstract void userCenter();

	/**
	 * 是否有用户反馈功能
	 */
	public abstract boolean hasFeedBack();

	/**
	 * 用户反馈
	 */
	public abstract void userFeedBack();

	/**
	 * 实名注册
	 */
	public abstract void realNameSignIn();

	/**
	 * 渠道标识
	 */
	public abstract String getChannel();

	/**
	 * 版本号
	 */
	public abstract String getVersion();

	/**
	 * 账号标识
	 */
	public abstract String getUid();

	/**
	 * session返回
	 */
	public abstract String getSessionID();

	/**
	 * 自定义返回
	 */
	public abstract String getCustomData();

	/**
	 * 账号昵称
	 */
	public abstract String getNickName();

	/**
	 * 用户姓名
	 */
	public abstract String getUserName();

	/**
	 * 邮箱号
	 */
	public abstract String getEmail();

	/**
	 * appkey
	 */
	public abstract String getAppKey();

	/**
	 * 用户icon
	 */
	public abstract String getUserAvatar();

	/**
	 * 订单号
	 */
	public abstract String getOrderID();

	/**
	 * 平台订单号
	 */
	public abstract String getPlatformOrderID();

	/**
	 * 获取平台名字
	 */
	public abstract String getPlatformKey();

	public abstract void setNeedBusyAnimattion(boolean isShowBusyAnimattion);

	public abstract void onOpenGl(String GLSu, String sGLResult);

	public abstract void setGLSurfaceView(GLSurfaceView glSurfaceView);

	/**
	 * Returns the first adapter that loads, or null. QUICKEYPlt names the one platform whose probe
	 * class is defaultPltClass. A non-empty PltClass replaces the adapter class for whichever
	 * platform is picked. Example: config lists [A, B], A's class is missing and B's loads, so B's
	 * adapter is returned.
	 */
	protected AbsPlatform findPlatform(Context context, boolean isDebugMode,
			boolean isTest, String QUICKEYPlt,
			String defaultPltClass, String PltClass) {
		InputStream configStream = null;
		AssetManager oManager = context.getAssets();
		try {
			// If the file is missing, IOException skips to the catch below, and after that only
			// the channel.Channel fallback is tried.
			configStream = oManager.open("quickey.cfg");
			rootObject = AnyChannelParamUtil.getRootObject(configStream);

			// This early return skips the channel.Channel fallback. The finally block still closes
			// the stream.
			if (rootObject == null) {
				KLog.e(KLog.Tag.QUICKEY, "cant parse quickey.cfg");
				return null;
			}

			// check platforms
			platforms = AnyChannelParamUtil.getPlatforms(rootObject);
			if (platforms == null) {
				return null;
			}

			// The first platform that succeeds ends the search, so later entries are never used.
			for (String platform : platforms) {
				String pltClass;
				if (platform.equals(QUICKEYPlt)) {
					pltClass = defaultPltClass;
				} else {
					pltClass = AnyChannelParamUtil.getClassName(platform);
				}

				if (pltClass != null) {
					try {
						// This only checks that the platform's class is present; the loaded class
						// is not kept. A miss throws ClassNotFoundException, and the loop moves on
						// to the next platform.
						Class.forName(pltClass);
						Log.i("kisinde", "find class: " + pltClass);
						AbsPlatform customAdapter = null;
						if (!"".equals(PltClass) && PltClass != null) {
							customAdapter = (AbsPlatform) Class.forName(
									PltClass).newInstance();
						} else {
							// With no override, the adapter class is looked up under the key
							// platform + "_PLATFORM". For platform "X", that key is "X_PLATFORM".
							customAdapter = (AbsPlatform) Class.forName(
									AnyChannelParamUtil.getClassName(platform
											+ "_PLATFORM")).newInstance();
						}
						// The adapter is configured with this platform's own entry from the
						// config, not with the whole root object.
						customAdapter.setParam(
								AnyChannelParamUtil.getPlatformBean(rootObject,
										platforms, platform), isDebugMode,
								isTest);
						return customAdapter;
					} catch (ClassNotFoundException e) {
						// try the next platform
					} catch (InstantiationException e) {
						// try the next platform
					} catch (IllegalAccessException e) {
						// try the next platform
					}
				} else {
					// With no class mapped for the platform, <package>.Channel is tried instead;
					// package com.a.b gives com.a.b.Channel. Any failure is logged and the loop
					// continues.
					String packageChannelClass = context.getPackageName()
							+ ".Channel";
					try {
						Class<?> clazz = Class.forName(packageChannelClass);
						Log.i("kisinde", "find class by package : "
								+ packageChannelClass);
						AbsPlatform customAdapter = (AbsPlatform) clazz
								.newInstance();
						customAdapter.setParam(
								AnyChannelParamUtil.getPlatformBean(rootObject,
										platforms, platform), isDebugMode,
								isTest);
						return customAdapter;
					} catch (Exception e) {
						Log.e("kinside", "cant find platform class config: "
								+ platform);
					}

				}
			}

			// Reached when every listed platform failed. Control then passes through finally to
			// the channel.Channel fallback.
			Log.e("kinside", "not find platform");

		} catch (IOException e) {
			KLog.e(KLog.Tag.QUICKEY,
					"cant open config file, please check assets/quickey.cfg file");
			e.printStackTrace();
		} finally {
			// Runs on every path, including both early returns, so the asset stream is always
			// closed once opened.
			if (configStream != null)
				try {
					configStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		// from channel
		Class<?> clazz = null;
		try {
			// Also reached after an IOException. The adapter gets an empty JSONObject because no
			// config bean is available.
			clazz = Class.forName("channel.Channel");
			Log.e("kisinde", "find class by channel.Channel");
			AbsPlatform customAdapter = (AbsPlatform) clazz.newInstance();
			customAdapter.setParam(new JSONObject(), isDebugMode, isTest);
			return customAdapter;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Null means no route produced an adapter, so callers must handle it.
		return null;
	}

	/**
	 * Sets both key flags to true straight away; neither the activity nor KEY is read here.
	 */
	protected void checkKey(final Activity activity, final String KEY) {
		mQUICKEYKeyAccessable = true;
		mQUICKEYKeyChecked = true;
	}

	public AbsAnyChannel() {
	}

	/**
	 * Activity lifecycle hooks. Each receives the Activity the event belongs to, so an
	 * implementation can pass it on to its platform.
	 */
	public abstract void onStart(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity Activity);

	public abstract void onSaveInstanceState(Activity activity,
			Bundle outState);

	public abstract void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data);

	public abstract void onConfigurationChanged(
			Configuration newConfig);

	/**
	 * KApplication's default uncaught-exception handler calls this before handing the crash to the
	 * previous handler.
	 */
	public abstract void onCatchCrash(
			Thread t, Throwable e, Context mContext);
}

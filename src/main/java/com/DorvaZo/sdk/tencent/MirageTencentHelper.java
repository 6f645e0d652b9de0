/*
 * Connects a native game engine to a Tencent platform implementation that is chosen and loaded at
 * runtime. initTencentHelper stores the activity and properties, finds the implementation class
 * through a static IMPL field, builds it, and initializes it with app ids and keys from the
 * properties. The instance is kept in the shared static sTencent. The private static methods
 * forward calls to sTencent, and only nativeInit checks that it exists. Platform callbacks come in
 * through public Wapper methods, which post the matching native method to the GL thread with
 * DorvaZoGlobal.send2GL. Login success, wake-up and need-login events first wait until
 * DorvaZoGlobal.mIsStartedDraw is set.
 */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.nativehelper.TencentHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all state lives in the class itself and is shared by every caller.
 */
public class MirageTencentHelper {
	public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	/**
	 * Set by initTencentHelper before any reflection runs, so it is assigned even when loading the
	 * implementation fails.
	 */
	private static DorvaZoBaseGameActivity sActivity;
	/**
	 * Holds the configuration that initTencentHelper reads for app ids, keys, the debug switch and
	 * the TSS game id.
	 */
	private static Properties sProperty;

	/**
	 * The native callbacks are called only from runnables handed to DorvaZoGlobal.send2GL, never
	 * directly from the platform's thread.
	 */
	private native static void onLoginSucc();

	private native static void onLoginErr(String msg);

	private native static void onGetUserInfo(String info);

	private native static void onGetGameFriendsInfo(String info);

	private native static void onPaySucc(String intent);

	private native static void onPayErr(String info);

	private native static void onPayUnknow(String intent);

	private native static void onShareResult(int result, String platform);

	private native static void onWakeUp(String intent);

	private native static void onNeedLogin();

	private native static void onFeedBackResult(int flag);

	private native static void onOtherEvent(int flag, String msg);

	private native static void onBindGroupResult();

	private native static void onJoinGroupResult();

	private native static void onAddQQFriendResult();

	/**
	 * Before it tells native code, this passes the "mopenid" value from the account JSON to
	 * TencentHelper's TSS login for QQ or WeChat. Any other platform value skips the TSS step, and
	 * a null sTencent skips it entirely.
	 */
	public static void onLoginSuccess() {
		DorvaZoLog.e(tag, "onLoginSuccess");
		if (sTencent != null) {
			// 0: QQ, 1: WeChat
			if (sTencent.getLoginedPlatform() == 0) {
				try {
					// JSONException covers both a malformed account string and a missing "mopenid"
					// key. Either one skips only the TSS call, and the native login callback below
					// still runs.
					JSONObject accountJson = new JSONObject(sTencent.getAccountInfoJSON() );
					String openId = accountJson.getString( "mopenid" );
					TencentHelper.tencentTssQQLogin( openId );
				} catch (JSONException e) {
					// no openid available, skip the TSS login
				}
			} else if (sTencent.getLoginedPlatform() == 1) {
				try {
					JSONObject accountJson = new JSONObject(sTencent.getAccountInfoJSON() );
					String openId = accountJson.getString( "mopenid" );
					TencentHelper.tencentTssWeChatLogin( openId );
				} catch (JSONException e) {
					// no openid available, skip the TSS login
				}
			}
		}

		// If drawing has not started, a new thread polls the flag every 10 ms and posts the
		// callback only once it is set. For example, if drawing starts 35 ms after this call, the
		// loop sleeps about four times before posting.
		if (!DorvaZoGlobal.mIsStartedDraw) {
			new Thread() {
				public void run() {
					while (!DorvaZoGlobal.mIsStartedDraw) {
						SystemClock.sleep(10);
					}
					DorvaZoGlobal.send2GL(new Runnable() {
						@Override
						public void run() {
							onLoginSucc();
						}
					});
				}
			}.start();
		} else {
			// Drawing has already started, so the callback is posted straight to the GL thread
			// without a helper thread.
			DorvaZoGlobal.send2GL(new Runnable() {
				@Override
				public void run() {
					onLoginSucc();
				}
			});
		}
	}

	/**
	 * Unlike onLoginSuccess, this posts at once without waiting for drawing to start.
	 */
	public static void onLoginErrWapper(final String msg) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onLoginErr(msg);
			}
		});
	}

	/**
	 * The JSON string goes to native code unchanged, and no parsing happens on the Java side.
	 */
	public static void onGetUserInfoWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onGetUserInfo(json);
			}
		});
	}

	public static void onGetGameFriendsInfoWapper(final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onGetGameFriendsInfo(json);
			}
		});
	}

	/**
	 * The payment wrappers for success, unknown state and error each forward one string to their
	 * own native callback and never combine them.
	 */
	public static void onPaySuccWapper(final String intent) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onPaySucc(intent);
			}
		});
	}

	public static void onPayUnknowWapper(final String data) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onPayUnknow(data);
			}
		});
	}

	public static void onPayErrWapper(final String msg) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onPayErr(msg);
			}
		});
	}

	/**
	 * The status and platform flag are captured as finals so that the posted runnable can pass
	 * them on later on the GL thread.
	 */
	public static void onShareResultWapper(final int status, final String flag) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onShareResult(status, flag);
			}
		});
	}

	/**
	 * This uses the same wait-for-drawing pattern as onLoginSuccess, so a wake-up that arrives
	 * before the first frame is held back rather than dropped.
	 */
	public static void onWakeUpMsg(final String json) {
		DorvaZoLog.e(tag, "onWakeUpMsg:" + json);
		if (!DorvaZoGlobal.mIsStartedDraw) {
			new Thread() {
				public void run() {
					while (!DorvaZoGlobal.mIsStartedDraw) {
						SystemClock.sleep(10);
					}
					DorvaZoGlobal.send2GL(new Runnable() {
						@Override
						public void run() {
							onWakeUp(json);
						}
					});
				}
			}.start();
		} else {
			DorvaZoGlobal.send2GL(new Runnable() {
				@Override
				public void run() {
					onWakeUp(json);
				}
			});
		}
	}

	/**
	 * The message is only logged, because the native onNeedLogin callback takes no argument.
	 */
	public static void onNeedLoginMsg(final String msg) {
		DorvaZoLog.e(tag, "onNeedLogin:" + msg);
		if (!DorvaZoGlobal.mIsStartedDraw) {
			new Thread() {
				public void run() {
					while (!DorvaZoGlobal.mIsStartedDraw) {
						SystemClock.sleep(10);
					}
					DorvaZoGlobal.send2GL(new Runnable() {
						@Override
						public void run() {
							onNeedLogin();
						}
					});
				}
			}.start();
		} else {
			DorvaZoGlobal.send2GL(new Runnable() {
				@Override
				public void run() {
					onNeedLogin();
				}
			});
		}
	}

	/**
	 * The integer flag is passed through as is, and its values are not interpreted here.
	 */
	public static void onFeedBackResultWapper(final int flag) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onFeedBackResult(flag);
			}
		});
	}

	public static void onOtherEventWapper(final int flag, final String msg) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onOtherEvent(flag, msg);
			}
		});
	}

	/**
	 * The group and friend result wrappers carry no data. They only signal native code that the
	 * action finished.
	 */
	public static void onBindGroupResultWapper() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onBindGroupResult();
			}
		});
	}

	public static void onJoinGroupResultWapper() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onJoinGroupResult();
			}
		});
	}

	public static void onAddQQFriendResultWapper() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onAddQQFriendResult();
			}
		});
	}

	// 各平台 Engine 的类
	private static MirageTencentInterface sTencent;

	/**
	 * 通过 TencentConfig.IMPL 配置的类创建 Tencent 实现, 并用配置初始化
	 */
	public static DorvaZoSDK initTencentHelper(DorvaZoBaseGameActivity activity, Handler resizeMsg,
			Properties property) {

		// Both fields are assigned before the try block, so later calls can read them even after a
		// failed load.
		sActivity = activity;
		sProperty = property;
		try {

			// This only checks that the SDK's WGPlatform class is on the classpath. If it is
			// missing, ClassNotFoundException jumps to the catch below and sTencent is never
			// constructed.
			Class.forName("com.tencent.msdk.api.WGPlatform");

			Class<?> cls = Class.forName("com.dravano.engine.ext.tencent.TencentConfig");
			// IMPL is a static field, so field.get ignores its argument. Its value must be a
			// String class name, because a different type would throw a ClassCastException that
			// none of these catches handle.
			Field field = cls.getDeclaredField("IMPL");
			String impl = (String) field.get(cls);
			Class<?> helper = Class.forName(impl);
			Constructor<?> cons = helper.getConstructor(Activity.class, Handler.class);
			// The class needs a public (Activity, Handler) constructor. The result is cast to
			// MirageTencentInterface here and to DorvaZoSDK on return, so it must implement
			// both.
			sTencent = (MirageTencentInterface) cons.newInstance(activity, resizeMsg);

			// getProperty with no default returns null for a missing key, and that null is passed
			// to init unchanged.
			String qqAppId = sProperty.getProperty("QQ_APPID");
			String qqAppKey = sProperty.getProperty("QQ_APPKEY");
			String wxAppId = sProperty.getProperty("WX_APPID");
			String wxAppKey = sProperty.getProperty("WX_APPKEY");
			String offerId = sProperty.getProperty("OFFER_ID");
			// Debug mode is on only when QQ_DEBUG equals "true" ignoring case. A missing key gives
			// "false".
			String isDebug = sProperty.getProperty("QQ_DEBUG", "false");
			// A missing QQ_TSS_GAME_ID gives "0", and the check below treats "0" as meaning TSS is
			// off.
			String tssAppId = sProperty.getProperty("QQ_TSS_GAME_ID", "0");
			sTencent.init(activity, qqAppId, qqAppKey, wxAppId, wxAppKey, offerId, isDebug.equalsIgnoreCase("true"));

			if ( !tssAppId.equalsIgnoreCase( "0" ) ) {
				// The id must be a decimal integer, for example "1234" becomes 1234. A non-numeric
				// value throws NumberFormatException, which is not caught here.
				TencentHelper.tencentTssJavaInit(activity, Integer.parseInt(tssAppId), qqAppId, wxAppId);
			}
		} catch (ClassNotFoundException e) {
			// 如果没有加入 tencent 的包, 不能使用 sTencent 中对应的功能
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "未加入 tencent sdk 不能使用QQ / WeChat : " + e.getMessage());
		} catch (NoSuchFieldException e) {
			// This is reached when the TencentConfig class exists but declares no IMPL field.
			DorvaZoLog.e(DorvaZoLog.Tag.THIRDSDK, "jar 包中未找到配置");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// This wraps any exception thrown by the implementation's constructor. In that case
			// sTencent keeps its previous value.
			e.printStackTrace();
		}
		// On the first call a failed load returns null. The cast also requires the implementation
		// to extend or implement DorvaZoSDK, or it throws ClassCastException.
		return (DorvaZoSDK) sTencent;
	}

	/**
	 * Returns 1 when an implementation was built and 0 otherwise. This is the only forwarder here
	 * that checks for null, and the others throw NullPointerException if sTencent is unset.
	 */
	private static int nativeInit() {
		return (sTencent != null) ? 1 : 0;
	}

	private static int getLoginedPlatform() {
		return sTencent.getLoginedPlatform();
	}

	private static String getWakeUpInfo() {
		return sTencent.getWakeUpInfo();
	}

	private static String getAccountInfoJSON() {
		return sTencent.getAccountInfoJSON();
	}

	private static void refreshUserInfo() {
		sTencent.refreshUserInfo();
	}

	private static void refreshGameFriendsInfo() {
		sTencent.refreshGameFriendsInfo();
	}

	/**
	 * Returns 1 whatever the implementation's login does, unless it throws, so the return value
	 * says nothing about the login outcome.
	 */
	private static int login(final int platform) {
		sTencent.login(platform);
		return 1;
	}

	/**
	 * Unlike login, the implementation's return value is passed back unchanged.
	 */
	private static int logout() {
		return sTencent.logout();
	}

	/**
	 * The count and change flag are passed through without range checks.
	 */
	private static void saveGameCoinsWithNum(String payToken, String openid, final int num, boolean isCanChange) {
		sTencent.saveGameCoinsWithNum(payToken, openid, num, isCanChange);
	}

	private static void launchOpenServiceView(String uid, String token, String openid, final int serviceCode,
			final int serviceName, String serviceDes) {
		sTencent.launchOpenServiceView(uid, token, openid, serviceCode, serviceName, serviceDes);
	}

	private static void paySubscibeService(String openid, String openkey, String pf, String uid, final int period,
			final int num, String payToken, String des) {
		sTencent.paySubscibeService(openid, openkey, pf, uid, period, num, payToken, des);
	}

	/**
	 * The sharing forwarders below pass every path, title and extra string unchanged and do no
	 * validation of their own.
	 */
	private static void sendToQQ(final int type, String title, String summary, String imagePath, String attrEx) {
		sTencent.sendToQQ(type, title, summary, imagePath, attrEx);
	}

	private static void sendToQQGameFriend(final int type, String imagePath, String object, String platformID,
			String title, String summary, String attrEx, String openId) {
		sTencent.sendToQQGameFriend(type, imagePath, object, platformID, title, summary, attrEx, openId);
	}

	public static void sendToQQWithMusic(final int platform, String title, String desc, String link, String url,
			String imageUrl) {
		sTencent.sendToQQWithMusic(platform, title, desc, link, url, imageUrl);
	}

	public static void sendToQQWithPhoto(int shareType, String path) {
		sTencent.sendToQQWithPhoto(shareType, path);
	}

	private static void sendToWeChat(String title, String des, String url, String imagePath,
			String declaredPath) {
		sTencent.sendToWeChat(title, des, url, imagePath, declaredPath);
	}

	private static void sendTextToWeChatGameFriend(String title, String description, String mediaTag, String openID,
			String messageExt, String messageAction) {
		sTencent.sendTextToWeChatGameFriend(title, description, mediaTag, openID, messageExt, messageAction);
	}

	private static void sendImgToWeChatGameFriend(String imgPath, String thumbPath, String mediaTag, String messageExt,
			String messageAction, String openID, int imgWidth, int imgHeight) {
		sTencent.sendImgToWeChatGameFriend(imgPath, thumbPath, mediaTag, messageExt, messageAction, openID, imgWidth,
				imgHeight);
	}

	private static void sendVideoToWeChatGameFriend(String videoUrl, String title, String description, String mediaTag,
			String thumbPathPath, String messageErt, int imgWidth, int imgHeight, String messageAction) {
		sTencent.sendVideoToWeChatGameFriend(videoUrl, title, description, mediaTag, thumbPathPath, messageErt,
				imgWidth, imgHeight, messageAction);
	}

	private static void sendLinkToWeChatGameFriend(String title, String description, String url, String imgPath,
			String jsonInfo, String mediaTag, String openID) {
		sTencent.sendLinkToWeChatGameFriend(title, description, url, imgPath, jsonInfo, mediaTag, openID);
	}

	public static void sendToWeChatWithMusic(final int wechatGameType, String title, String desc, String url,
			String mediaUrl, String musicDataUrl, String imagePath, String declaredPath, String extInfo) {
		sTencent.sendToWeChatWithMusic(wechatGameType, title, desc, url, mediaUrl, musicDataUrl, imagePath,
				declaredPath, extInfo);
	}

	private static void sendToWeChatWithPhoto(int type, String path, String title, String description, String extInfo) {
		sTencent.sendToWeChatWithPhoto(type, path, title, description, extInfo);
	}

	/**
	 * Both support checks return the implementation's integer result directly, and this class
	 * defines no meaning for it.
	 */
	private static int isPlatformSupportApi(final int apiName) {
		return sTencent.isPlatformSupportApi(apiName);
	}

	private static int isPlatformInstalled(final int platform) {
		return sTencent.isPlatformInstalled(platform);
	}

	private static void feedBack(String title, String content) {
		sTencent.feedBack(title, content);
	}

	private static void openAmsCenter(String zoneID) {
		sTencent.openAmsCenter(zoneID);
	}

	private static void openUrl(String url) {
		sTencent.openUrl(url);
	}

	private static void reportEvent(String eventName, String eventParam, int paramSize, int needReport) {
		sTencent.reportEvent(eventName, eventParam, paramSize, needReport);
	}

	private static void showQMi() {
		sTencent.showQMi();
	}

	private static void hideQMi() {
		sTencent.hideQMi();
	}

	/**
	 * The callback is declared next to getNearbyPersonInfo, and its result arrives through
	 * onGetNearbyPersonInfoWapper.
	 */
	private native static void onGetNearbyPersonInfo(int result, String json);

	private static void getNearbyPersonInfo() {
		sTencent.getNearbyPersonInfo();
	}

	/**
	 * The result code and JSON are posted together in one runnable, so native code sees them as a
	 * single event.
	 */
	public static void onGetNearbyPersonInfoWapper(final int result, final String json) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onGetNearbyPersonInfo(result, json);
			}
		});
	}

	private static void cleanLocation() {
		sTencent.cleanLocation();
	}

	private static void checkYYBUpdate() {
		sTencent.checkYYBUpdate();
	}

	/**
	 * The update type is forwarded without being interpreted. Progress and check results come back
	 * through the two wrappers below.
	 */
	private static void yybUpdate(final int updateType) {
		sTencent.yybUpdate(updateType);
	}

	private native static void onCheckUpdateResult(String updateInfo);

	private native static void onUpdateProgress(int progress, String totalSize);

	public static void onCheckUpdateResultWapper(final String jsonResult) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onCheckUpdateResult(jsonResult);
			}
		});
	}

	/**
	 * The total size stays a string as the caller supplied it, while progress is an int.
	 */
	public static void onUpdateProgressWapper(final int progress, final String totalSize) {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onUpdateProgress(progress, totalSize);
			}
		});
	}

	/**
	 * Returns the implementation's notice string directly, including null if the implementation
	 * returns null.
	 */
	private static String getNoticeData(int noticeType, String extInfo) {
		return sTencent.getNoticeData(noticeType, extInfo);
	}

	private static void showNotice(int posX, String noticeText) {
		sTencent.showNotice(posX, noticeText);
	}

	private static void hideScrollNotice() {
		sTencent.hideScrollNotice();
	}

	public static void bindQQGroup(String templateName, String gamePackageName, String groupId, String gameUin) {
		sTencent.bindQQGroup(templateName, gamePackageName, groupId, gameUin);
	}

	public static void joinQQGroup(String groupId) {
		sTencent.joinQQGroup(groupId);
	}

	public static void addGameFriendToQQ(String description, String name, String remark) {
		sTencent.addGameFriendToQQ(description, name, remark);
	}

	/**
	 * This only signals native code through onNeedSendDataToSvr on the GL thread and carries no
	 * payload.
	 */
	public static void onNeedSendDataEvent() {
		DorvaZoGlobal.send2GL(new Runnable() {
			@Override
			public void run() {
				onNeedSendDataToSvr();
			}
		});
	}

	private native static void onNeedSendDataToSvr();

	/**
	 * Always returns null. getToSvrDataSize always reports 0, so the two agree on an empty
	 * payload.
	 */
	public static byte[] getToSvrData() {
		return null;
	}

	public static int getToSvrDataSize() {
		return 0;
	}

	/**
	 * This forwarder is public, unlike most of the others, but it still dereferences sTencent
	 * without a null check.
	 */
	public static String getMSdkVersion() {
		return sTencent.getMSdkVersion();
	}
}

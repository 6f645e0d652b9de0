/*
 * Caches one current account in a private SharedPreferences file under fixed keys and rebuilds it
 * on demand. getCurrentAccount reads those keys back into a new AccountBean and treats a missing
 * uid as no account at all. resetCurrentAcccount compares the cached uid with an incoming bean's
 * uid to tell whether the account changed, then always overwrites the cache with the incoming
 * bean. saveCurrentAccountToCache and saveCurrentAccountBean write the same seven keys, one from
 * the instance and one from a parameter, so a key change must be made in both writers and in the
 * reader.
 */
package com.melretra.sdk.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 账号实例
 * 
 */
public class AccountBean {
	public static final String LogTag = "DeleSDK_" + AccountBean.class.getName();

	/**
	 * 默认的当前账号信息存放的文件名</br>
	 */
	public static final String CURRENT_ACCOUNT_CACHE_PEFS = "dele_current_account";

	/*
	 * 用户id
	 */
	private String uid;
	/*
	 * 用户名
	 */
	private String userName;
	/**
	 * 密码
	 */
	private String password;
	/**
	 * 绑定登陆的token
	 */
	private String token;
	/**
	 * Facebook账号id
	 */
	private String facebookID;
	/**
	 * Google账号ID
	 */
	private String googleID;
	/**
	 * 上次登录时间
	 */
	private int loginTime;

	/**
	 * 获取当前缓存中存储的用户实例
	 * 
	 * @param context
	 *            上下文
	 * @return 账号实例
	 */
	public static AccountBean getCurrentAccount(Context context) {
		SharedPreferences perfs = context.getSharedPreferences(CURRENT_ACCOUNT_CACHE_PEFS, Context.MODE_PRIVATE);
		// Only the uid key decides whether a cached account exists; the other keys are read only
		// once uid is present.
		String uid = perfs.getString("uid", null);

		if (uid == null) {
			return null;
		} else {
			AccountBean bean = new AccountBean();
			bean.setUid(uid);
			bean.setUserName(perfs.getString("uname", null));
			bean.setPassword(perfs.getString("upwd", null));
			bean.setToken(perfs.getString("token", null));
			bean.setFacebookID(perfs.getString("facebookId", null));
			bean.setGoogleID(perfs.getString("googleId", null));
			// A missing loginTime reads as 0, and missing string keys read as null.
			bean.setLoginTime(perfs.getInt("loginTime", 0));

			Log.i(LogTag,
					"Get Account From Cache Sucess! UID : "
							+ bean.getUid()
							+ ", Facebook ID : " + bean.getFacebookID()
							+ ", Google ID : " + bean.getGoogleID());

			return bean;
		}
	}

	/**
	 * 保存新账号，并判断是否切换账号
	 * 
	 * @param context
	 * @param bean
	 *            新账号实例
	 * @return true：切换帐号， false：没有切换帐号
	 */
	public static boolean resetCurrentAcccount(final Context context,
			AccountBean bean) {
		boolean resetSuccess = false;
		/** 获取本地缓存的账号 */
		AccountBean currentAccount = getCurrentAccount(context);
		// bean must be non-null, because its uid is read here before anything is saved.
		Log.e(LogTag, "currentAccount=" + (currentAccount == null ? null : currentAccount.getUid())
				+ ";newAccount=" + bean.getUid());

		// currentAccount's uid cannot be null here, because getCurrentAccount returns null when
		// uid is absent. A null uid on the new bean makes equals return false, so it counts as a
		// switch. For example, cached 1001 and new 1002 gives true, while cached 1001 and new 1001
		// gives false.
		if (currentAccount == null
				|| (currentAccount != null && !currentAccount.getUid().equals(
						bean.getUid()))) {
			/** 之前的账号为空，或者不同，表示切换账号 */
			resetSuccess = true;
		}

		Log.e(LogTag, "resetSuccess=" + resetSuccess);

		/** 保存用户实例到Cache */
		saveCurrentAccountBean(context, bean);

		// The cache has already been overwritten even when false is returned, so a same-uid call
		// still refreshes the token, ids and loginTime.
		return resetSuccess;
	}

	/**
	 * Get UID
	 * 
	 * @return Uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 设置 Uid
	 * 
	 * @param uid
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Get 用户名
	 * 
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置 用户名
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Get 密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 设置 密码
	 * 
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 获取 登陆token
	 * 
	 * @return
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 设置 登陆token
	 * 
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}

	public String getFacebookID() {
		return facebookID;
	}

	public void setFacebookID(String facebookID) {
		this.facebookID = facebookID;
	}

	public String getGoogleID() {
		return googleID;
	}

	public void setGoogleID(String googleID) {
		this.googleID = googleID;
	}

	public int getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(int loginTime) {
		this.loginTime = loginTime;
	}

	/**
	 * 将当前Account写入到Preference
	 * 
	 * @param context
	 * @see {@link #saveCurrentAccountBean(Context, AccountBean)}
	 */
	public void saveCurrentAccountToCache(Context context) {
		Log.i(LogTag, "Write Account To Cache");

		SharedPreferences perfs = context.getSharedPreferences(
				CURRENT_ACCOUNT_CACHE_PEFS, Context.MODE_PRIVATE);

		// commit writes synchronously and its boolean result is ignored. Under SharedPreferences
		// rules a null string value removes its key, so saving a bean with a null uid makes
		// getCurrentAccount return null afterwards.
		perfs.edit().putString("uid", getUid())
				.putString("uname", getUserName()).putString("upwd", getPassword())
				.putString("token", getToken()).putString("facebookId", getFacebookID())
				.putString("googleId", getGoogleID()).putInt("loginTime", getLoginTime())
				.commit();
	}

	/**
	 * 保存账号实例到Cache
	 * 
	 * @param context
	 *            上下文
	 * @param bean
	 *            账号实例
	 */
	public static void saveCurrentAccountBean(Context context, AccountBean bean) {
		SharedPreferences perfs = context.getSharedPreferences(
				CURRENT_ACCOUNT_CACHE_PEFS, Context.MODE_PRIVATE);

		// Uses the same keys as saveCurrentAccountToCache; bean must be non-null.
		perfs.edit().putString("uid", bean.getUid())
				.putString("uname", bean.getUserName()).putString("upwd", bean.getPassword())
				.putString("token", bean.getToken()).putString("facebookId", bean.getFacebookID())
				.putString("googleId", bean.getGoogleID()).putInt("loginTime", bean.getLoginTime())
				.commit();
	}
}

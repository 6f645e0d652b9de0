/*
 * Loads a game's platform configuration once and keeps it in a private SharedPreferences file. It
 * exposes the values either through a GameConfig instance backed by a Bundle or through static
 * getters that read the preferences directly. Builder.build first tries to fill its Bundle from
 * the preferences. Only when no non-zero gid is stored does it parse the yx_config.xml asset, then
 * the yx_m_config properties asset, and write the result back. The built GameConfig holds the
 * Builder's own Bundle, so later saveDUID, savePrompt or saveUagree calls on that Builder show
 * through the instance as well as through the static getters.
 */
package com.melretra.sdk.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 游戏信息配置类
 * 
 */
public class GameConfig {
	private static String Log_Tag = "GameConfig";

	private Bundle gameConfigBudle = null;

	private static String Config_Prefs_Name = "dele_config_prefs";

	private static int Prefs_MODE = Context.MODE_PRIVATE;

	/**
	 * The Bundle is kept by reference, so it stays shared with the Builder that created it.
	 */
	private GameConfig(Bundle configBundle) {
		this.gameConfigBudle = configBundle;
	}

	/**
	 * 获取游戏在平台上的唯一标识
	 * 
	 * @param context
	 * @return
	 */
	public static int getGid(Context context) {
		return getInt(context, "gid", 0);
	}

	/**
	 * 获取游戏在平台上的唯一标识
	 * 
	 * @return
	 */
	public int getGid() {
		// Returns 0 when gid was never put into the Bundle, for example when yx_config.xml could
		// not be read.
		return this.gameConfigBudle.getInt("gid");
	}

	/**
	 * 获取游戏在平台分发渠道的标识
	 * 
	 * @param context
	 * @return
	 */
	public static int getPid(Context context) {
		return getInt(context, "pid", 0);
	}

	/**
	 * 获取游戏在平台分发渠道的标识
	 * 
	 * @return
	 */
	public int getPid() {
		return this.gameConfigBudle.getInt("pid");
	}

	/**
	 * 获取渠道的refer信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getRefer(Context context) {
		return getString(context, "refer", "");
	}

	/**
	 * 获取渠道的refer信息
	 * 
	 * @return
	 */
	public String getRefer() {
		// Unlike getRefer(Context), this returns null rather than "" when refer is absent.
		return this.gameConfigBudle.getString("refer");
	}

	/**
	 * 游戏是否使用debug版本
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isDebug(Context context) {
		return getBoolean(context, "debug", false);
	}

	/**
	 * 游戏是否使用debug版本
	 * 
	 * @return
	 */
	public boolean isDebug() {
		return this.gameConfigBudle.getBoolean("debug");
	}

	/**
	 * 是否使用平台自带的退出界面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isUsePlatformExit(Context context) {
		return getBoolean(context, "usePlatformExit", false);
	}

	/**
	 * 是否使用平台自带的退出界面
	 * 
	 * @return
	 */
	public boolean isUsePlatformExit() {
		return this.gameConfigBudle.getBoolean("usePlatformExit");
	}

	/**
	 * sdk是否显示启动界面
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isShlashShow(Context context) {
		return getBoolean(context, "isSplashShow", false);
	}

	/**
	 * sdk是否显示启动界面
	 * 
	 * @return
	 */
	public boolean isShlashShow() {
		return this.gameConfigBudle.getBoolean("isSplashShow");
	}

	/**
	 * 获取sdk的用户的唯一标识号
	 * 
	 * @return
	 */
	public String getDUID() {
		// Filled only when build loaded from preferences or saveDUID ran on the same Builder;
		// otherwise "" is returned.
		return this.gameConfigBudle.getString("duid", "");
	}

	/**
	 * 获取sdk的用户的唯一标识号
	 * 
	 * @param context
	 * @return
	 */
	public static String getDUID(Context context) {
		return getString(context, "duid", "");
	}

	/**
	 * The static getters and the Builder all read and write this one file, so values saved by
	 * build or by the save methods are what the getters return.
	 */
	private static SharedPreferences getPrefsFromContext(Context context) {
		return context.getSharedPreferences(Config_Prefs_Name, Prefs_MODE);
	}

	/**
	 * 获取sharedPreferences中对应key的值
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private static int getInt(Context context, String key, int defaultValue) {
		return getPrefsFromContext(context).getInt(key, defaultValue);
	}

	/**
	 * 获取sharedPreferences中对应key的值
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private static String getString(Context context, String key,
			String defaultValue) {
		return getPrefsFromContext(context).getString(key, defaultValue);
	}

	/**
	 * 获取sharedPreferences中对应key的值
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	private static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		return getPrefsFromContext(context).getBoolean(key, defaultValue);
	}

	/**
	 * 创建GameConfig实例的构造类
	 * 
	 */
	public static class Builder {

		private Bundle configBundle = new Bundle();

		public Builder() {
		}

		public GameConfig build(Context context) {
			// A non-zero gid in the preferences marks the configuration as already stored. On a
			// first run, or when gid was saved as 0, both assets are read and saved again.
			boolean initOk = initConfigBundle(context);
			if (!initOk) {
				readYXConfig(context.getAssets());
				readYXMConfig(context.getAssets());
				// Whatever the assets left in the Bundle is persisted, including gid 0 if
				// yx_config.xml failed, so the next build reads the assets again.
				saveConfigToPrefs(context);
			}
			return new GameConfig(this.configBundle);
		}

		/**
		 * 保存DUID（sdk内部使用）
		 * 
		 * @param context
		 * @param duid
		 */
		public void saveDUID(Context context, String duid) {
			this.configBundle.putString("duid", duid);
			// apply updates the in-memory preferences at once and writes to disk in the
			// background. The Bundle is updated too, so the built GameConfig sees the new duid.
			GameConfig.getPrefsFromContext(context).edit()
					.putString("duid", duid).apply();
		}

		/**
		 * 保存prompt（sdk内部使用）
		 * 
		 * @param context
		 * @param prompt
		 */
		public void savePrompt(Context context, String prompt) {
			this.configBundle.putString("prompt", prompt);
			GameConfig.getPrefsFromContext(context).edit()
					.putString("prompt", prompt).apply();
		}

		/**
		 * 保存uagree（sdk内部使用）
		 * 
		 * @param context
		 * @param uagree
		 */
		public void saveUagree(Context context, String uagree) {
			this.configBundle.putString("uagree", uagree);
			GameConfig.getPrefsFromContext(context).edit()
					.putString("uagree", uagree).apply();
		}

		private void readYXConfig(AssetManager assetManager) {
			String configFile = "yx_config.xml";

			try {
				// Any failure here, such as a missing asset, malformed XML or a non-numeric gameid
				// or pid, is caught below and only logged, and keys already put stay in the
				// Bundle.
				InputStream inputStream = assetManager.open(configFile);

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(inputStream, "utf-8");

				int type = parser.getEventType();
				while (type != XmlPullParser.END_DOCUMENT) {
					if (type == XmlPullParser.START_TAG) {
						// Text is trimmed before parsing, so a gameid element containing " 1024 "
						// stores 1024 as gid.
						if (parser.getName().equals("gameid")) {
							this.configBundle.putInt("gid",
									Integer.parseInt(parser.nextText().trim()));
						}
						if (parser.getName().equals("pid")) {
							this.configBundle.putInt("pid",
									Integer.parseInt(parser.nextText().trim()));
						}
						if (parser.getName().equals("refer")) {
							this.configBundle.putString("refer", parser
									.nextText().trim());
						}
					}
					type = parser.next();
				}
			} catch (Exception e) {
				Log.e(GameConfig.Log_Tag, "yx_config.xml" + "文件配置错误");
			}
		}

		private void readYXMConfig(AssetManager assetManager) {
			String configFileName = "yx_m_config";

			try {
				// parseBoolean gives true only for "true" in any letter case, so a missing or
				// misspelled flag becomes false.
				InputStream inputStream = assetManager.open(configFileName);
				Properties properties = new Properties();
				properties.load(inputStream);

				this.configBundle.putBoolean("debug",
						Boolean.parseBoolean(properties.getProperty("debug")));
				this.configBundle.putBoolean("usePlatformExit",
						Boolean.parseBoolean(properties.getProperty("usePlatformExit")));
				this.configBundle.putBoolean("isSplashShow",
						Boolean.parseBoolean(properties.getProperty("isSplashShow")));
				// realname and cancelable default to 0 when absent. A non-numeric value throws
				// NumberFormatException, which the IOException handler does not catch, so it
				// propagates out of build.
				this.configBundle.putInt("realname",
						Integer.parseInt(properties.getProperty("realname", "0")));
				this.configBundle.putInt("cancelable",
						Integer.parseInt(properties.getProperty("cancelable", "0")));
			} catch (IOException e) {
				Log.e(GameConfig.Log_Tag, configFileName + " read failed!");
			}
		}

		private void saveConfigToPrefs(Context context) {
			SharedPreferences sharedPrefs = context
					.getSharedPreferences(GameConfig.Config_Prefs_Name,
							GameConfig.Prefs_MODE);

			SharedPreferences.Editor editor = sharedPrefs.edit();
			// Bundle getters return 0, false or null for keys the assets did not supply. A null
			// refer removes that key, so getRefer(Context) then returns "".
			editor.putInt("gid", this.configBundle.getInt("gid"));
			editor.putInt("pid", this.configBundle.getInt("pid"));
			editor.putString("refer", this.configBundle.getString("refer"));
			editor.putBoolean("debug", this.configBundle.getBoolean("debug"));
			editor.putBoolean("usePlatformExit",
					this.configBundle.getBoolean("usePlatformExit"));
			editor.putBoolean("isSplashShow",
					this.configBundle.getBoolean("isSplashShow"));
			editor.putInt("realname", this.configBundle.getInt("realname"));
			editor.putInt("cancelable", this.configBundle.getInt("cancelable"));

			editor.apply();
		}

		private boolean initConfigBundle(Context context) {
			SharedPreferences sharedPrefs = context
					.getSharedPreferences(GameConfig.Config_Prefs_Name,
							GameConfig.Prefs_MODE);

			// gid 0 counts as not stored, so build reads the assets again whenever the saved gid
			// is 0.
			int gid = sharedPrefs.getInt("gid", 0);
			if (gid != 0) {
				this.configBundle.putInt("pid", sharedPrefs.getInt("pid", 0));
				this.configBundle.putInt("gid", gid);
				this.configBundle.putString("refer",
						sharedPrefs.getString("refer", ""));
				this.configBundle.putBoolean("debug",
						sharedPrefs.getBoolean("debug", false));
				this.configBundle.putBoolean("usePlatformExit",
						sharedPrefs.getBoolean("usePlatformExit", false));
				this.configBundle.putBoolean("isSplashShow",
						sharedPrefs.getBoolean("isSplashShow", false));
				// duid, prompt and uagree come only from the preferences, since the assets never
				// supply them.
				this.configBundle.putString("duid",
						sharedPrefs.getString("duid", ""));
				this.configBundle.putString("prompt",
						sharedPrefs.getString("prompt", ""));
				this.configBundle.putString("uagree",
						sharedPrefs.getString("uagree", ""));

				return true;
			}

			return false;
		}
	}
}

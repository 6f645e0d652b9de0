/*
 * Wraps android.util.Log with per-module switches: each Tag carries a flag that, like the global
 * showAllLogs, lets e and d messages through under a combined tag such as QUICKEY-KPAY. A static
 * initializer reads the flags once at class load from a properties file under external storage.
 * When that file is missing or cannot be read, every flag stays false. The same showAllLogs switch
 * gates warnings and toasts.
 */
package com.mireto.quickey.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Properties;

public class KLog {

	public static final String TAG = "QUICKEY";

	/**
	 * Resolves at class load to the external storage root followed by Android/.QUICKEY/, joined
	 * with File.separator.
	 */
	public static final String PATH = Environment
			.getExternalStorageDirectory()

			+ File.separator + "Android" + File.separator + ".QUICKEY"
			+ File.separator;
	public static final String LOG_FILE = PATH + "QUICKEYLog.txt";
	public static final String LOG_CONFIG = PATH + "QUICKEYLog.property";
	private static File config = null;
	private static File logFile = null;
	private static SimpleDateFormat format;
	public static boolean showAllLogs = true;

	private static Boolean getProperty(Properties p, String key) {
		// A missing key yields "false"; lowercasing makes values like TRUE or True count as true.
		return Boolean.parseBoolean(p.getProperty(key, "false").toLowerCase());
	}

	static {
		config = new File(LOG_CONFIG);
		if (config.exists()) {
			showAllLogs = true;
			Log.i(TAG, "LogConfig exists");
			logFile = new File(LOG_FILE);
			// 12-hour clock with milliseconds, so 15:07:09.045 formats as 03:07:09--045.
			format = new SimpleDateFormat("hh:mm:ss--SSS");
			try {
				Properties p = new Properties();
				// If loading fails, no flag is assigned and each keeps its enum default of false.
				p.load(new FileInputStream(config));

				Tag.QUICKEY.flag = getProperty(p, Tag.QUICKEY.getName());
				Tag.KLOGIN.flag = getProperty(p, Tag.KLOGIN.getName());
				Tag.KLOGOUT.flag = getProperty(p, Tag.KLOGOUT.getName());
				Tag.KPAY.flag = getProperty(p, Tag.KPAY.getName());
				Tag.KSECURITY.flag = getProperty(p, Tag.KSECURITY.getName());
				Tag.KUSERCENTER.flag = getProperty(p,
						Tag.KUSERCENTER.getName());
				Tag.KHTTPCLIENT.flag = getProperty(p,
						Tag.KHTTPCLIENT.getName());
				Tag.KACTIVITY.flag = getProperty(p, Tag.KACTIVITY.getName());

				Tag.KPLATFORM.flag = getProperty(p, Tag.KPLATFORM.getName());
				p = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.i(TAG, "LogConfig not exists");
		}
	}

	/**
	 * sdk内各个功能模块
	 * 
	 */
	public static enum Tag {
		QUICKEY("QUICKEY", false), KLOGIN("KLOGIN", false), KLOGOUT("KLOGOUT",
				false), KPAY("KPAY", false), KSECURITY("KSECURITY", false), KUSERCENTER(
				"KUSERCENTER", false), KHTTPCLIENT("KHTTPCLIENT", false), KACTIVITY(
				"KACTIVITY", false), KPLATFORM("KPLATFORM", false);

		public final String name;
		public boolean flag;

		private Tag(String name, boolean flag) {
			this.name = name;
			this.flag = flag;
		}

		public String getName() {
			return name;
		}
	}

	public static void e(Tag tag, String msg) {
		// Logs when either this module's flag or the global switch is on; for Tag.QUICKEY the log
		// tag becomes QUICKEY-QUICKEY.
		if (tag.flag || showAllLogs) {
			Log.e(KLog.TAG + "-" + tag.getName(), msg);
		}
	}

	public static void w(final Throwable tr) {
		if (showAllLogs) {
			Log.w(KLog.TAG, tr.toString());
		}
	}

	public static void d(Tag tag, final String msg) {
		if (tag.flag || showAllLogs) {
			Log.d(KLog.TAG + "-" + tag.getName(), msg);
		}
	}

	public void readAndWriteLogs() {
		BufferedReader reader = null;
		try {
			// -d dumps the current buffer and exits, so the read loop below ends at end of stream
			// instead of blocking.
			java.lang.Process process = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d",
							"AndroidRuntime:E [Your Log Tag Here]:V *:S" });
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String newLine = System.getProperty("line.separator");
			String line = "";
			while ((line = reader.readLine()) != null) {
				log.append(line).append(newLine);
			}

		} catch (IOException e) {

		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void showToast(Context context, String msg) {
		if (showAllLogs) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

}

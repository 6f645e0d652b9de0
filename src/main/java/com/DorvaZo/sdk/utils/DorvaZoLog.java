/*
 * Static, tag-filtered logging for the SDK, switched on only by an XML config file at a fixed
 * external-storage path. The first e or d call runs init, which reads that file into the global
 * LEVEL, showAllLogs and per-Tag flags. Every later e, d or showToast call checks those values
 * first. e and d then write to logcat and append a timestamped line to a log file. When the config
 * file exists, init also starts a background thread that copies filtered logcat output into the
 * same file, so writeFile is reached from two threads and locks on the log File. Without the file,
 * LEVEL becomes 100 and, while showAllLogs is false, every gated call is silent.
 */
package com.DorvaZo.sdk.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DorvaZoLog {
	/**
	 * Set true by init when the config file exists and no recognized element clears it, for
	 * example an empty file or a parse failure before the first element. While true, e, d and
	 * showToast skip their tag and level checks.
	 */
	public static boolean showAllLogs = false;

	private static final String TAG = "mobi2sns";

	/**
	 * Append target for writeFile, and also the lock object for every write. writeFile creates it
	 * lazily if init has not.
	 */
	private static File logFile;
	
	private static SimpleDateFormat format;
	
	private static File config;
	
	/**
	 * Only assigned and used inside writeFile's synchronized block. Each write opens and closes
	 * its own writer.
	 */
	private static FileWriter writer;
	
	/**
	 * A call of level X prints only when X > LEVEL, so a lower LEVEL prints more. With the default
	 * NET (2), both d (4) and e (5) pass. A buglevel of 4 keeps e but drops d, since 4 > 4 is
	 * false.
	 */
	private static final int I = 3;

	private static final int D = 4;
	
	private static final int E = 5;
	
	private static final int NET = 2;
	
	/**
	 * Global threshold. init overwrites it from the buglevel element, or sets 100 when no config
	 * file exists.
	 */
	public static int LEVEL = NET;

	/**
	 * e and d call init only while this is false. It is set before any parsing, so a failed parse
	 * is not retried.
	 */
	private static boolean initFlag = false;

	public static void init(String filePath) {
		initFlag = true;
		config = new File("/sdcard/loggerConfig.xml");
		if (config.exists()) {
			// Stays true only if the file has no recognized element. Each branch below clears it,
			// so a config that names anything switches to selective output.
			showAllLogs = true;
			Log.i(TAG, "loggerConfig.xml is exists");
			logFile = new File("/sdcard/Android.log");
			// writeFile builds the same pattern itself if this branch never ran.
			format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss--SSS");
			XmlPullParserFactory factory;
			XmlPullParser pullParser;
			try {
				factory = XmlPullParserFactory.newInstance();
				pullParser = factory.newPullParser();
				pullParser.setInput(new FileReader(config));
				int event = pullParser.getEventType();
				String tag;
				// Acts only on START_TAG events. nextText reads the element's text, so an http
				// element with text 1 sets HTTP.flag true. Any other number leaves the flag as it
				// was rather than setting it false.
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						tag = pullParser.getName();
						if ("buglevel".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							// Sets the numeric threshold directly. For example, 5 silences both d
							// and e, because 4 > 5 and 5 > 5 both fail.
							LEVEL = Integer.parseInt(pullParser.nextText());
						} else if ("animated".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.ANIMATED.flag = true;
							}
						} else if ("assets".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.ASSETS.flag = true;
							}
						} else if ("download".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.DOWNLOAD.flag = true;
							}
						} else if ("http".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.HTTP.flag = true;
							}
						} else if ("media".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.MEDIA.flag = true;
							}
						} else if ("notify".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.NOTIFY.flag = true;
							}
						} else if ("socket".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.SOCKET.flag = true;
							}
						} else if ("thirdsdk".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								// One thirdsdk switch also enables BEAN and NATIVEMSG, which each
								// have their own element too.
								Tag.THIRDSDK.flag = true;
								Tag.BEAN.flag = true;
								Tag.NATIVEMSG.flag = true;
							}
						} else if ("mainactivity".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.MAINACTIVITY.flag = true;
							}
						} else if ("glactivity".equalsIgnoreCase(tag)) {
							// The glactivity element drives GAMEACTIVITY. No element named
							// gameactivity is matched.
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.GAMEACTIVITY.flag = true;
							}
						} else if ("utils".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.UTILS.flag = true;
							}
						} else if ("touch".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.TOUCH.flag = true;
							}
						} else if ("tool".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.TOOL.flag = true;
							}
						} else if ("information".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.INFORMATION.flag = true;
							}
						} else if ("bean".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.BEAN.flag = true;
							}
						} else if ("INPUT".equalsIgnoreCase(tag)) {
							// Matched case-insensitively like the rest, so an element named input
							// also sets INPUT.
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.INPUT.flag = true;
							}
						} else if ("nativemsg".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.NATIVEMSG.flag = true;
							}
						} else if ("umeng".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.UMENG.flag = true;
							}
						} else if ("dataeye".equalsIgnoreCase(tag)) {
							showAllLogs = false;
							if (1 == Integer.parseInt(pullParser.nextText())) {
								Tag.DATAEYE.flag = true;
							}
						}
						break;
					}
					event = pullParser.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A separator banner with the current time marks where this run's output starts in the
			// appended file.
			writeFile("\r\n");
			writeFile("\r\n");
			writeFile("-------------------------------------------------"
					+ format.format(new Date(System.currentTimeMillis()))
					+ "----------------------------------------------------\r\n");
			writeFile("\r\n");
			writeFile("\r\n");
			// Copies logcat lines into the log file for as long as logcat keeps its output open.
			// The filter keeps AndroidRuntime and Debug at every level and ActivityManager at
			// warning and above, and silences all other tags.
			new Thread() {
				public void run() {
					Process process;
					try {
						process = Runtime
								.getRuntime()
								.exec("logcat AndroidRuntime:V Debug:V ActivityManager:W *:S");
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
						String line;
						while ((line = bufferedReader.readLine()) != null) {
							writeFile(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
						Log.e(TAG, "logcat logger is error");
						writeFile("logcat logger is error");
					}
				}
			}.start();
		} else {
			// 100 exceeds both thresholds, so e, d and showToast print only if showAllLogs is
			// true.
			LEVEL = 100;
			Log.i(TAG, "loggerConfig.xml not exists");
		}
	}
	
	/**
	 * Appends one line to the log file, prefixed with the time and " : ". The file is opened in
	 * append mode and closed on every call, so nothing stays open between writes.
	 */
	private static void writeFile(String line) {
		// Covers writes made when init's config branch did not create the file and date format. It
		// creates the parent directory, the file and the shared format.
		if (logFile == null) {
			logFile = new File("/sdcard/Android.log");
			logFile.getParentFile().mkdirs();
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss--SSS");
		}
		// Locking on the File keeps the logcat thread and callers of e and d from interleaving
		// lines or using the static writer at the same time.
		synchronized (logFile) {
			try {
				writer = new FileWriter(logFile, true);
				writer.write(format.format(new Date(System.currentTimeMillis()))
						+ " : " + line + "\r\n");
				writer.flush();
			} catch (IOException e) {
				// A failed write is reported to logcat only. Concatenating with an empty string
				// turns a null message into the text null.
				Log.e("dorvazo", e.getMessage() + "");
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
					writer = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 进行tag的输出
	 * @param tag
	 * @param msg
	 **/
	public static void e(Tag tag, String msg) {
		// Lazy first-use initialization, so callers need no explicit init call.
		if (initFlag == false) {
			init(DorvaZoGlobal.ms_str_ProjectPath);
		}
		// Prints when the tag is enabled and 5 > LEVEL, or, regardless of tag, when showAllLogs is
		// true. The logcat tag is TAG, a hyphen and the Tag's name.
		if ((tag.flag && (E > LEVEL )) || (showAllLogs)) {
			Log.e(TAG + "-" + tag.name, msg);
			writeFile(msg);
		}
	}

	/**
	 * 进行tag的输出
	 * @param tag
	 * @param msg
	 **/
	public static void d(Tag tag, String msg) {
		if (initFlag == false) {
			init(DorvaZoGlobal.ms_str_ProjectPath);
		}
		// Same rule with threshold 4, so d drops out one level sooner than e: at LEVEL 4 only e
		// prints.
		if ((tag.flag && (D > LEVEL )) || (showAllLogs)) {
			Log.d(TAG + "-" + tag.name, msg);
			writeFile(msg);
		}
	}

	/**
	 * 进行tag的定义，可将需要输出的部分单独的定义出来，以便于观察
	 **/
	public enum Tag {
		ANIMATED("animated", false), // 动画
		ASSETS("assets", false), // assets 目录下的文件操作
		DOWNLOAD("download", false), // 下载
		HTTP("http", false), // http 请求
		MEDIA("media", false), // 媒体操作
		NOTIFY("notify", false),// 通知
		SOCKET("socket", false),
		TOOL("tool", false),
		THIRDSDK("thirdsdk", false),
		MAINACTIVITY("mainactivity", false),
		GAMEACTIVITY("gameactivity", false),
		UTILS("utils", false),
		TOUCH("touch", false),
		INFORMATION("information", false),
		BEAN("bean", false),
		INPUT("input", false),
		NATIVEMSG("nativemsg", false),
		UMENG("umeng", false),
		DATAEYE("dataeye", false),
		
		/**
		 * These three start enabled and have no config element, so they print whenever LEVEL
		 * allows. The tags above need their element set to 1.
		 */
		LOCALSTORAGE("localstorage", true), // 本地存储 SharePreferences
		DEVICE("device",true),  //设备信息，包括获取的是否安装，mac地址等。
		
		SHARE("share",true);  //分享相关操作


		public final String name;
		/**
		 * Mutable global switch shared by all callers. init only ever sets it to true.
		 */
		public boolean flag;

		private Tag(String name, boolean flag) {
			this.name = name;
			this.flag = flag;
		}

		/**
		 * 得到tag的名称
		 * @param no 未使用
		 * @return tag的名称
		 **/
		public String getName(int no) {

			return name;

		}
	}

	/**
	 * Default execute read logs from logcat
	 **/
	public void readAndWriteLogs() {
		BufferedReader bufferedReader = null;
		try {
			// Keep only the log message and run logcat
			Process process = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d",
							"AndroidRuntime:E [Your Log Tag Here]:V *:S" });

			// Read the log messages
			bufferedReader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));
			String line = null;
			StringBuilder builder = new StringBuilder();

			// Finally read line by line
			String separator = System.getProperty("line.separator");
			// logcat -d dumps the current buffer and exits, so this loop ends after that dump. IO
			// errors are ignored, and the reader is closed in finally.
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line).append(separator);
			}
		} catch (IOException e) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static void showToast(Context context, String info) {
		// Uses the e threshold with no Tag check, so a toast shows when 5 > LEVEL or showAllLogs
		// is true.
		if((E > LEVEL )|| (showAllLogs)){
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		}
	}

}

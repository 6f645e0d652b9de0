/*
 * Bridges string-keyed method calls from an SDK center to an optional voice library held behind
 * YaYaVoiceInterface. init stores the SDK center, activity and handler, and creates the library
 * wrapper only when a probe class loads. Each bridge method reads the current method key from the
 * SDK center and looks up that key's argument list in the center's parameter map. Methods with
 * arguments post the parsing and forwarding to the handler and return "" at once; methods without
 * arguments remove the entry and forward on the caller's thread. init must run first, because
 * every bridge method dereferences mSdkCenter directly and most also use mHandler.
 */
package com.dravano.engine.nativehelper;

import static com.DorvaZo.sdk.utils.DorvaZoLog.Tag.THIRDSDK;

import android.os.Handler;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dravano.engine.ext.yaya.YaYaVoiceImpl;
import com.dravano.engine.ext.yaya.YaYaVoiceInterface;

import java.util.ArrayList;

public class YaYaVoiceHelper
{

	/**
	 * Shared log tag for the lifecycle messages; the error paths pass THIRDSDK directly, which is
	 * the same value.
	 */
	public static final DorvaZoLog.Tag	tag	= THIRDSDK;

	/**
	 * Stays null when the probe class in init fails to load. Every forwarding call checks for
	 * null, so without the library the bridge methods still consume their parameter entries but do
	 * nothing else.
	 */
	private static YaYaVoiceInterface		mYaYa;

	/**
	 * Source of both the per-call method key and the map of argument lists; bridge methods read
	 * from it and remove entries from it.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;

	/**
	 * Only used by makeToast, so error toasts depend on init having set it.
	 */
	private static DorvaZoBaseGameActivity mActivity = null;

	/**
	 * Receives every posted Runnable, so argument parsing and forwarding for the posting methods
	 * happen on this handler's thread, not the caller's.
	 */
	private static Handler		   mHandler	= null;

	/**
	 * Must be called before any bridge method. Calling it again replaces all three references;
	 * mYaYa is only reassigned when the probe succeeds.
	 */
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity,
		Handler handler)
	{
		DorvaZoLog.e(tag, "YaYaVoiceHelper init");
		
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;

		try
		{
			// Probes for the library class by name so the wrapper is created only when the library
			// is on the classpath. A ClassNotFoundException lands in the catch below.
			Class.forName("com.yunva.video.sdk.YunvaVideoTroops");
			DorvaZoLog.d(THIRDSDK, "find YunvaVideoTroops");
			// Runs only after the probe succeeded; an exception from this constructor is caught by
			// the same handler.
			mYaYa = new YaYaVoiceImpl(activity);
		}
		catch (Exception e)
		{
			// The failure is only logged. mYaYa keeps whatever value it had, which is null on a
			// first call.
			DorvaZoLog.d(THIRDSDK, "not find YunvaVideoTroops");
		}

	}

	/**
	 * Template for the posting methods: capture the key and list, post a Runnable that parses the
	 * list, forward to mYaYa if present, then remove the entry on both the success and failure
	 * paths.
	 */
	public static String DorvaZoYWinitWithAppId()
	{
		DorvaZoLog.d(tag, "DorvaZoYWinitWithAppId");

		// Captured into final locals before posting, so the Runnable parses and removes this
		// call's entry even if the center's current key has changed by the time it runs.
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);
		
		// Work is deferred, so the "" returned below does not mean the library call has happened
		// or succeeded.
		mHandler.post(new Runnable()
		{
			public void run()
			{
				int eventDispatcher;
				String appId;
				int envir;
				int lbs;
				
				try
				{
					// Expects exactly this order: index 0 eventDispatcher, 1 appId, 2 envir, 3 lbs.
					// For example, ["1","k","2","3"] parses to 1, "k", 2, 3, while a non-numeric
					// or missing entry drops into the catch.
					eventDispatcher = Integer.parseInt(params.get(0));
					appId = params.get(1);
					envir = Integer.parseInt(params.get(2));
					lbs = Integer.parseInt(params.get(3));
				}
				catch (Exception e)
				{
					// A missing map entry leaves params null, and params.get then throws
					// NullPointerException, so the toast reads "params not matched:null". Short
					// lists and non-numeric text arrive here the same way.
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					// Removing on failure keeps a bad argument list from staying in the map under
					// this key.
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				// Parsing runs even without the library, so a malformed list still produces the
				// toast and logs.
				if (mYaYa != null)
					mYaYa.DorvaZoYWinitWithAppId(eventDispatcher, appId,envir, lbs);

				// Removed only after forwarding, so the entry stays in the map while the library
				// call runs.
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});				
		
		return "";
	}

	/**
	 * Needs a single string at index 0 and does no numeric parsing, so any list with one or more
	 * entries passes; extra entries are ignored.
	 */
	public static String DorvaZoYWinitApplication()
	{
		DorvaZoLog.d(tag, "DorvaZoYWinitApplication");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String appKey;

				try
				{
					appKey = params.get(0);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");

					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}

				if (mYaYa != null)
					mYaYa.DorvaZoYWinitApplication(appKey);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	/**
	 * Takes four entries in the order channel, isTest, language, roomNum; for example
	 * ["c","0","1","5"] forwards "c", 0, 1, 5.
	 */
	public static String DorvaZoYWLoginWithSeq()
	{
		DorvaZoLog.d(tag, "DorvaZoYWLoginWithSeq");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);
		
		mHandler.post(new Runnable()
		{
			public void run()
			{
				String channel;
				int isTest;
				int language;
				int roomNum;
				
				try
				{
					channel = params.get(0);
					// Index 0 is kept as a string; indices 1 to 3 must parse as ints, in the order
					// isTest, language, roomNum.
					isTest = Integer.parseInt(params.get(1));
					language = Integer.parseInt(params.get(2));
					roomNum = Integer.parseInt(params.get(3));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWLoginWithSeq(channel, isTest, language, roomNum);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	public static String DorvaZoYWLoginBindingWithTT()
	{
		DorvaZoLog.d(tag, "DorvaZoYWLoginBindingWithTT");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String ttsCode;
				String channel;
				int isTest;
				int language;
				int roomNum;
				
				try
				{
					// Same as the login call with a ttsCode string prepended. Every index shifts by
					// one, and the list needs five entries.
					ttsCode = params.get(0);
					channel = params.get(1);
					isTest = Integer.parseInt(params.get(2));
					language = Integer.parseInt(params.get(3));
					roomNum = Integer.parseInt(params.get(4));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				// Arguments are forwarded in the same order as they were read, with ttsCode first.
				if (mYaYa != null)
					mYaYa.DorvaZoYWLoginBindingWithTT(ttsCode, channel, isTest, language, roomNum);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	/**
	 * Runs synchronously on the caller's thread. The entry is removed before forwarding, and it is
	 * removed even when mYaYa is null.
	 */
	public static String DorvaZoYWLogout()
	{
		DorvaZoLog.d(tag, "DorvaZoYWLogout");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);
		if (mYaYa != null)
			mYaYa.DorvaZoYWLogout();

		return "";
	}

	/**
	 * Two strings with the troop id first: ["t1","hi"] sends "hi" to "t1". No entry is parsed as a
	 * number, so only a null or short list fails.
	 */
	public static String DorvaZoYWsendTextMessage()
	{
		DorvaZoLog.d(tag, "DorvaZoYWsendTextMessage");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String troopId;
				String message;
				
				try
				{
					troopId = params.get(0);
					message = params.get(1);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWsendTextMessage(troopId, message);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	public static String DorvaZoYWsendVoiceMessage()
	{
		DorvaZoLog.d(tag, "DorvaZoYWsendVoiceMessage");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String filePath;
				int voiceDuration;
				String expand;
				
				try
				{
					filePath = params.get(0);
					// Order is file path string, int duration, expand string. For example,
					// ["a.amr","5","v1"] gives voiceDuration 5.
					voiceDuration = Integer.parseInt(params.get(1));
					expand = params.get(2);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWsendVoiceMessage(filePath, voiceDuration, expand);

				// Reached only after all three entries were read and the duration parsed.
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * Order is the int switch first, then the troop id, which is the reverse of the text-message
	 * call; ["1","t1"] forwards 1 and "t1".
	 */
	public static String DorvaZoYWChatMic()
	{
		DorvaZoLog.d(tag, "DorvaZoYWChatMic");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int onOff;
				String troopId;
				
				try
				{
					onOff = Integer.parseInt(params.get(0));
					troopId = params.get(1);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWChatMic(onOff, troopId);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	public static String DorvaZoYWsetPausePlayRealAudio()
	{
		DorvaZoLog.d(tag, "DorvaZoYWsetPausePlayRealAudio");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				// Any value other than 0 pauses the real-time audio.
				int onOff;
				
				try
				{
					// Integer.parseInt does not trim, so an entry such as " 1" with a leading
					// space throws and takes the catch path.
					onOff = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				if (mYaYa != null)
					mYaYa.DorvaZoYWsetPausePlayRealAudio(onOff);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	/**
	 * The one synchronous method that returns a value: ret starts at 0, so the result is 0 when
	 * the library is absent. A library result of 1 is passed to setIntResult and also returned as
	 * "1".
	 */
	public static String DorvaZoYWisPausePlayAudio()
	{
		DorvaZoLog.d(tag, "DorvaZoYWisPausePlayAudio");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);
		int ret = 0;
		if (mYaYa != null)
			ret = mYaYa.DorvaZoYWisPausePlayAudio();

		// The result goes to the center before the string is returned, so callers can read it
		// either way.
		mSdkCenter.setIntResult(ret);
		return "" + ret;
	}

	/**
	 * One int switch at index 0; ["1"] forwards 1, and ["yes"] fails parsing and only toasts.
	 */
	public static String DorvaZoYWisAutoPlayVoiceMessage()
	{
		DorvaZoLog.d(tag, "DorvaZoYWisAutoPlayVoiceMessage");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int onOff;
				
				try
				{
					onOff = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWisAutoPlayVoiceMessage(onOff);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	/**
	 * Same single-int shape as the other switches; only index 0 is read, so ["1","x"] still
	 * forwards 1.
	 */
	public static String DorvaZoYWMeteringEnabled()
	{
		DorvaZoLog.d(tag, "DorvaZoYWMeteringEnabled");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int onOff;
				
				try
				{
					onOff = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWMeteringEnabled(onOff);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * The parsed mode number is passed on unchanged, with no range check in this method.
	 */
	public static String DorvaZoYWMicModeSettingWithmodeType()
	{
		DorvaZoLog.d(tag, "DorvaZoYWMicModeSettingWithmodeType");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int modetype;
				
				try
				{
					modetype = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWMicModeSettingWithmodeType(modetype);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	/**
	 * Order is file path, int voice type, int maximum milliseconds. The list needs three entries,
	 * and the two trailing ones must be integers.
	 */
	public static String DorvaZoYWstartRecords()
	{
		DorvaZoLog.d(tag, "DorvaZoYWstartRecords");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String filePath;
				int voiceType;
				int maxMillisecond;
				
				try
				{
					// Example ["r.amr","1","60000"] forwards "r.amr", 1 and 60000. A value beyond
					// int range such as "3000000000" makes parseInt throw, so the call is dropped
					// with a toast.
					filePath = params.get(0);
					voiceType = Integer.parseInt(params.get(1));
					maxMillisecond = Integer.parseInt(params.get(2));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWstartRecords(filePath, voiceType, maxMillisecond);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});

		return "";
	}

	/**
	 * Runs at once on the caller's thread, while DorvaZoYWstartRecords is posted. When both are
	 * called from a thread other than the handler's, this stop can reach mYaYa before the pending
	 * start does.
	 */
	public static String DorvaZoYWstopRecord()
	{
		DorvaZoLog.d(tag, "DorvaZoYWstopRecord");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWstopRecord();

		return "";
	}

	/**
	 * Needs one entry, the file name, which is forwarded as given.
	 */
	public static String DorvaZoYWplayAudio()
	{
		DorvaZoLog.d(tag, "DorvaZoYWplayAudio");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String filename;
				try
				{
					filename = params.get(0);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				if (mYaYa != null)
					mYaYa.DorvaZoYWplayAudio(filename);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * The URL string is forwarded unchanged; this method does not check its format.
	 */
	public static String DorvaZoYWplayOnlineAudio()
	{
		DorvaZoLog.d(tag, "DorvaZoYWplayOnlineAudio");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String url;
				
				try
				{
					url = params.get(0);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				if (mYaYa != null)
					mYaYa.DorvaZoYWplayOnlineAudio(url);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * Synchronous like the other no-argument calls; any argument list stored under the key is
	 * discarded unread.
	 */
	public static String DorvaZoYWstopPlayAudio()
	{
		DorvaZoLog.d(tag, "DorvaZoYWstopPlayAudio");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWstopPlayAudio();

		return "";
	}

	/**
	 * Reads a single int switch from index 0, in the same way as DorvaZoYWMeteringEnabled, but
	 * forwards it to a separate library method.
	 */
	public static String DorvaZoYWAudioMeteringEnabled()
	{
		DorvaZoLog.d(tag, "DorvaZoYWAudioMeteringEnabled");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int onOff;
				try
				{
					onOff = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
	
				
				if (mYaYa != null)
					mYaYa.DorvaZoYWAudioMeteringEnabled(onOff);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * Single int switch at index 0; a missing list or non-numeric entry only produces the toast.
	 */
	public static String DorvaZoYWAudioProximityMonitoringEnabled()
	{
		DorvaZoLog.d(tag, "DorvaZoYWAudioProximityMonitoringEnabled");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int onOff;
				
				try
				{
					onOff = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				if (mYaYa != null)
					mYaYa.DorvaZoYWAudioProximityMonitoringEnabled(onOff);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * Needs five entries, where only indices 1 and 2 must be integers; ["g","1","20","u","r"]
	 * forwards "g", 1, 20, "u", "r".
	 */
	public static String DorvaZoYWinitRecognizeManage()
	{
		DorvaZoLog.d(tag, "DorvaZoYWinitRecognizeManage");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				String gameId;
				int sex;
				int age;
				String userId;
				String recognizeUid;
				
				try
				{
					gameId = params.get(0);
					sex = Integer.parseInt(params.get(1));
					age = Integer.parseInt(params.get(2));
					userId = params.get(3);
					recognizeUid = params.get(4);
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				if (mYaYa != null)
					mYaYa.DorvaZoYWinitRecognizeManage(gameId, sex, age, userId, recognizeUid);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	/**
	 * The recognition start, finish and cancel methods below share this synchronous shape: remove
	 * the entry, then forward if the library exists.
	 */
	public static String DorvaZoYWstartTextRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWstartTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWstartTextRecognize();

		return "";
	}

	public static String DorvaZoYWfinishTextRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWfinishTextRecognize();

		return "";
	}

	/**
	 * Begins the combined voice and text recognition; it is forwarded immediately rather than
	 * posted to the handler.
	 */
	public static String DorvaZoYWstartVoiceAndTextRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWstartVoiceAndTextRecognize();

		return "";
	}

	public static String DorvaZoYWfinishVoiceAndTextRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWfinishVoiceAndTextRecognize();

		return "";
	}

	public static String DorvaZoYWstartRealVoiceRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWstartRealVoiceRecognize();

		return "";
	}

	/**
	 * Ends real-time voice recognition on the caller's thread.
	 */
	public static String DorvaZoYWfinishRealVoiceRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWfinishRealVoiceRecognize();

		return "";
	}

	public static String DorvaZoYWcancelRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWcancelRecognize();

		return "";
	}

	/**
	 * Cancels the combined voice and text recognition, again without posting to the handler.
	 */
	public static String DorvaZoYWcancelVoiceAndTextRecognize()
	{
		DorvaZoLog.d(tag, "DorvaZoYWfinishTextRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWcancelVoiceAndTextRecognize();

		return "";
	}

	/**
	 * mYaYa is not cleared here, so later bridge calls are still forwarded to the same object.
	 */
	public static String DorvaZoYWreleaseInstance()
	{
		DorvaZoLog.d(tag, "DorvaZoYWreleaseInstance");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.DorvaZoYWreleaseInstance();

		return "";
	}

	/**
	 * Uses the same synchronous no-argument shape as the methods above, with the name used as it
	 * stands.
	 */
	public static String MobiMiragestartRecordRecognize()
	{
		DorvaZoLog.d(tag, "MobiMiragestartRecordRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.MobiMiragestartRecordRecognize();

		return "";
	}

	/**
	 * Counterpart of the method above; it forwards with no arguments and returns "".
	 */
	public static String MobiMiragestopRecordRecognize()
	{
		DorvaZoLog.d(tag, "MobiMiragestopRecordRecognize");

		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);

		if (mYaYa != null)
			mYaYa.MobiMiragestopRecordRecognize();

		return "";
	}

	/**
	 * Unlike DorvaZoYWisPausePlayAudio, this one posts the work and passes a parsed int into the
	 * library, and it never calls setIntResult, so its return value is always "".
	 */
	public static String DorvaZoYWgetCurrentMicState()
	{
		DorvaZoLog.d(tag, "DorvaZoYWgetCurrentMicState");

		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable()
		{
			public void run()
			{
				int state;
				
				try
				{
					state = Integer.parseInt(params.get(0));
				}
				catch (Exception e)
				{
					makeToast("params not matched:" + params);
					DorvaZoLog.e(THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(THIRDSDK, "YaYaVoiceHelper params not matched");
	
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				
				if (mYaYa != null)
					mYaYa.DorvaZoYWgetCurrentMicState(state);

				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});


		return "";
	}

	
	/**
	 * Shows msg on the activity stored by init, and is called from the handler thread whenever
	 * argument parsing fails.
	 */
	public static void makeToast(String msg)
	{
		DorvaZoLog.showToast(mActivity, msg);
	}


}

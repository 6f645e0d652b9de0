/*
 * Shows a floating statistics panel over the game activity and refreshes it from a background
 * sampler. onCreate adds a draggable overlay of text rows to the activity's window manager and
 * builds a WorkThread. The WorkThread starts a Timer that fires every 500 ms, reads frame
 * counters, memory, CPU, battery and traffic figures, and writes HTML strings into a shared bean.
 * It posts matching view updates to the main thread and notifies Observable observers. Clients
 * that bind get an MIbinder for counting frames and subscribing observers. The static methods
 * count frames and hide or show the overlay.
 */
package com.DorvaZo.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.DorvaZoTools;
import com.DorvaZo.sdk.bean.DorvaZoShowInformationBean;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class DorvaZoInformationService extends Service {

	protected static final String TAG = "mobi2sns";
	private WorkThread workThread;
	private WindowManager windowManager;

	/**
	 * Static so the static hideFloatView and showFloatView can reach the overlay without an
	 * instance; onDestroy resets it to null.
	 */
	private static LinearLayout mFloatView;
	/**
	 * Bound to the main looper: the class may first load on the GL thread (addFrame), which has
	 * none. All posted view updates run on the main thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private TextView txt_allowmemory;
	private TextView txt_occupationmemory;
	private TextView txt_cpu;
	private TextView txt_battery;
	private TextView txt_frames;
	private TextView txt_version;

	private TextView txt_totaltraffic_down;
	private TextView txt_totaltraffic_up;
	private TextView txt_currenttraffic_down;
	private TextView txt_currenttraffic_up;

	private TextView txt_totaltime;

	/**
	 * Header strip whose touch listener moves the whole overlay window; it is assigned only while
	 * getFloatView builds a new panel.
	 */
	private TextView mDragView;

	@Override
	public IBinder onBind(Intent intent) {
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onBind");
		return new MIbinder();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onCreate");
		// With no game activity there is no window manager to attach to, so workThread also stays
		// null; onDestroy, onUnbind and addObserver all check for that.
		if (DorvaZoGlobal.mGameActivity == null) {
			return;
		}
		windowManager = (WindowManager) DorvaZoGlobal.mGameActivity.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
		windowManagerParams.type = LayoutParams.TYPE_APPLICATION;
		windowManagerParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the game window underneath while the panel is
		// shown.
		windowManagerParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		windowManagerParams.x = 100;
		windowManagerParams.y = 100;
		windowManagerParams.width = LayoutParams.WRAP_CONTENT;
		// Fixed window height; the rows sit inside a ScrollView, so rows that do not fit can be
		// scrolled.
		windowManagerParams.height = 300;
		windowManager.addView(getFloatView(), windowManagerParams);
		// The listener edits the same windowManagerParams object that was used in addView and then
		// pushes it back with updateViewLayout.
		mDragView.setOnTouchListener(new OnTouchListener() {
			float lastX = 0;
			float lastY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// lastX and lastY record where the finger touched inside the strip; they are set
				// only on ACTION_DOWN.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastX = event.getX();
					lastY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Example: x is 100, lastX is 40 and the event's x is 55, so tempX is 115 and
					// the window moves to 115; an event x of 41 gives 101, and the 1-pixel change
					// is ignored.
					int tempX = (int) (windowManagerParams.x + event.getX() - lastX);
					windowManagerParams.x = Math.abs(windowManagerParams.x - tempX) <= 2 ? windowManagerParams.x : tempX;
					int tempY = (int) (windowManagerParams.y + event.getY() - lastY);
					windowManagerParams.y = Math.abs(windowManagerParams.y - tempY) <= 2 ? windowManagerParams.y : tempY;
					windowManager.updateViewLayout(mFloatView, windowManagerParams);
				}
				return true;
			}
		});

		// Creating the WorkThread also starts its Timer, so sampling begins as soon as the overlay
		// is attached.
		workThread = new WorkThread();

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onDestroy");
		// Both stay null when onCreate found no game activity.
		if (workThread != null) {
			workThread.stop();
			windowManager.removeView(mFloatView);
		}
		// Clearing the static reference lets the next service instance build a new panel instead
		// of reusing the removed view.
		mFloatView = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "InformationService onUnbind");
		if (workThread != null) {
			workThread.stop();
		}
		// Returning true asks the system to call onRebind for later clients. Sampling has already
		// stopped here, and nothing restarts it in this class.
		return true;
	}

	/**
	 * Builds the panel once: the drag strip, then a ScrollView with a vertical list of eleven text
	 * rows. Later calls return the same instance.
	 */
	private View getFloatView() {
		if (mFloatView == null) {
			mFloatView = new LinearLayout(this);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mFloatView.setLayoutParams(params);
			mFloatView.setOrientation(LinearLayout.VERTICAL);
			mFloatView.setBackgroundColor(Color.TRANSPARENT);
			mDragView = new TextView(this);
			mDragView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mDragView.setText("drag me");
			mDragView.setGravity(Gravity.CENTER);
			mDragView.setBackgroundColor(Color.argb(34, 255, 255, 255));

			final WindowManager.LayoutParams paramsSv = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ScrollView sv = new ScrollView(this);
			sv.setLayoutParams(params);
			sv.setBackgroundColor(Color.argb(17, 255, 255, 255));

			final LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(params);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundColor(Color.TRANSPARENT);
			ll.setOrientation(LinearLayout.VERTICAL);
			// One shared params object gives every stat row the full width and its natural height.
			final WindowManager.LayoutParams paramsInner = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// These initial texts are placeholders. The first Timer tick that finds a battery
			// receiver replaces every row except the version row.
			txt_version = new TextView(this);
			txt_version.setLayoutParams(paramsInner);
			txt_version.setText("Ver:2.00.060");
			txt_frames = new TextView(this);
			txt_frames.setLayoutParams(paramsInner);
			txt_frames.setText("fps:30");
			txt_occupationmemory = new TextView(this);
			txt_occupationmemory.setLayoutParams(paramsInner);
			txt_occupationmemory.setText("UsM:50M");
			txt_cpu = new TextView(this);
			txt_cpu.setLayoutParams(paramsInner);
			txt_cpu.setText("cpu:30%");
			txt_allowmemory = new TextView(this);
			txt_allowmemory.setLayoutParams(paramsInner);
			txt_allowmemory.setText("LeM:128M");

			txt_totaltraffic_down = new TextView(this);
			txt_totaltraffic_down.setLayoutParams(paramsInner);
			txt_totaltraffic_down.setText("tot下:12M");
			txt_totaltraffic_up = new TextView(this);
			txt_totaltraffic_up.setLayoutParams(paramsInner);
			txt_totaltraffic_up.setText("tot上:0.5M");
			txt_currenttraffic_down = new TextView(this);
			txt_currenttraffic_down.setLayoutParams(paramsInner);
			txt_currenttraffic_down.setText("spe下:125K/S");
			txt_currenttraffic_up = new TextView(this);
			txt_currenttraffic_up.setLayoutParams(paramsInner);
			txt_currenttraffic_up.setText("spe上:12K/S");

			txt_totaltime = new TextView(this);
			txt_totaltime.setLayoutParams(paramsInner);
			txt_totaltime.setText("run:12:12");

			txt_battery = new TextView(this);
			txt_battery.setLayoutParams(paramsInner);
			txt_battery.setText("bat:90%");

			ll.addView(txt_version);
			ll.addView(txt_frames);
			ll.addView(txt_occupationmemory);
			ll.addView(txt_cpu);
			ll.addView(txt_allowmemory);
			ll.addView(txt_totaltraffic_down);
			ll.addView(txt_totaltraffic_up);
			ll.addView(txt_currenttraffic_down);
			ll.addView(txt_currenttraffic_up);
			ll.addView(txt_totaltime);
			ll.addView(txt_battery);
			// The drag strip is added above the ScrollView, so it stays visible while the stat
			// rows scroll.
			sv.addView(ll);

			mFloatView.addView(mDragView);
			mFloatView.addView(sv);
		}
		return mFloatView;
	}

	/**
	 * Observable that samples device and app statistics on a 500 ms Timer. It pushes the same
	 * DorvaZoShowInformationBean to its observers from the Timer thread.
	 */
	class WorkThread extends Observable {

		/**
		 * Fields are written only in the constructor and on the Timer thread, so each tick sees
		 * the values left by the previous tick.
		 */
		private long startTime;
		private SimpleDateFormat df;
		private Timer timer;
		private boolean mStoped = false;
		private DorvaZoShowInformationBean information;
		/**
		 * Traffic totals at construction time; later "this time" figures are measured from these
		 * baselines.
		 */
		private int startTotalTraffic = 0;
		private int startTotalUpload = 0;
		private int startTotalDownload = 0;
		/**
		 * Totals at the previous tick; their differences give the traffic that moved during the
		 * last 500 ms.
		 */
		private int lastTotalUpload = 0;
		private int lastTotalDownload = 0;

		/**
		 * Takes all baselines before calling work(), so the first tick measures from the moment of
		 * construction.
		 */
		public WorkThread() {
			startTime = System.currentTimeMillis();
			mStoped = false;
			df = new SimpleDateFormat("mm:ss");
			startTotalTraffic = MirageUtils.getUidRxBytes() + MirageUtils.getUidTxBytes();
			startTotalUpload = MirageUtils.getUidTxBytes();
			startTotalDownload = MirageUtils.getUidRxBytes();
			lastTotalUpload = MirageUtils.getUidTxBytes();
			lastTotalDownload = MirageUtils.getUidRxBytes();
			work();
		}

		/**
		 * Cancels the Timer and sets mStoped. Tasks that have not started yet will not run; a tick
		 * that is running now finishes its work.
		 */
		public void stop() {
			if (timer != null) {
				timer.cancel();
			}
			timer = null;
			mStoped = true;
		}

		/**
		 * Creates the bean that every later notification passes along. Only the version string is
		 * set before the Timer starts.
		 */
		private void work() {
			DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "work");
			String version = MirageUtils.getVersion(getApplicationContext());
			information = new DorvaZoShowInformationBean();
			information.setVersion("dorvazo version:<font color='#881111'><em><B>" + version + "</B></em></font>");
			// This first notification carries only the version. Every other bean field stays unset
			// until the first tick.
			notifyMsg();
			timer = new Timer();
			// Runs first after 100 ms and then every 500 ms on the Timer's own thread, not on the
			// UI thread.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// A stop request, or the public SHOULDEXIT flag set from elsewhere, makes the
					// service stop itself instead of sampling.
					if (mStoped || SHOULDEXIT) {
						DorvaZoInformationService.this.stopSelf();
						return;
					}
					long timeNow = System.currentTimeMillis();
					long timeIn = timeNow - startTime;
					// The elapsed milliseconds are wrapped in a Date and formatted with the mm:ss
					// pattern, so only the minute and second fields appear.
					final Date date = new Date(timeIn);
					information.setTotleTime("运行时间:<font color='#881111'><B>" + df.format(date)
							+ "</B></font>秒");
					// Reads and resets the per-tick frame count. Doubling it turns frames per 500
					// ms into frames per second, so 15 frames gives 30.
					final int frameCurrent = frames;
					frames = 0;

					// The division is done on longs before the result becomes a float, so it
					// truncates: 3010 frames in 100000 ms gives 30.0.
					float average = (totleFrames * 1000 / (timeNow - startTime));
					information.setFrames("平均帧频:<font color='#881111'><B>" + average
							+ "</B></font>" + " 时时帧频:<font color='#881111'><B>" + frameCurrent * 2
							+ "</B></font>");

					final long memoryLeft = MirageUtils.getMemoryLeft(DorvaZoInformationService.this);
					information.setAllowMemory("系统可用内存:<font color='#881111'><B>" + memoryLeft / 1024.0f + "MB</B></font>");

					final long memoryUse = MirageUtils.getMemoryUse();
					information.setOccupationMemory("应用程序在用内存:<font color='#881111'><B>"
							+ memoryUse / 1024.0f + "MB</B></font>");

					final float cpuUsage = MirageUtils.getCpuUsage();
					information.setCpu("当前占用cpu:<font color='#881111'><B>" + cpuUsage + "%</B></font>");

					// Without a battery receiver the tick ends here, so the views are not updated
					// and observers are not notified on that tick.
					if (null == receiver) {
						return;
					}

					information.setBattery("剩余电量:<font color='#881111'><B>" + receiver.getBatteryLevel()
							+ "%</B></font>");

					final int thisTimeTotalTraffic = MirageUtils.getUidRxBytes() + MirageUtils.getUidTxBytes()
							- startTotalTraffic;

					final int thisTimeTotalUpload = MirageUtils.getUidTxBytes() - startTotalUpload;
					final int thisTimeTotalDownload = MirageUtils.getUidRxBytes() - startTotalDownload;
					String totleTraffic = String.valueOf((MirageUtils.getUidRxBytes() + MirageUtils.getUidTxBytes()) / 1024.0f);
					// Keeps one digit after the decimal point of the float's string form: "12.345"
					// has its dot at index 2, so substring(0, 4) gives "12.3".
					totleTraffic = totleTraffic.toCharArray().length <= totleTraffic.lastIndexOf(".") ? totleTraffic : totleTraffic
							.substring(0, totleTraffic.lastIndexOf(".") + 2);

					String totleUpload = String.valueOf(MirageUtils.getUidTxBytes() / 1024.0f);
					totleUpload = totleUpload.toCharArray().length <= totleUpload.lastIndexOf(".") ? totleUpload : totleUpload.substring(
							0, totleUpload.lastIndexOf(".") + 2);

					final String totleUploadF = totleUpload;
					String totleDownload = String.valueOf(MirageUtils.getUidRxBytes() / 1024.0f);
					totleDownload = totleDownload.toCharArray().length <= totleDownload.lastIndexOf(".") ? totleUpload : totleDownload
							.substring(0, totleDownload.lastIndexOf(".") + 2);
					final String totleDownloadF = totleDownload;

					String thisTimeTotalTrafficS = String.valueOf(thisTimeTotalTraffic / 1024.0f);
					thisTimeTotalTrafficS = thisTimeTotalTrafficS.toCharArray().length <= thisTimeTotalTrafficS.lastIndexOf(".") ? thisTimeTotalTrafficS
							: thisTimeTotalTrafficS.substring(0, thisTimeTotalTrafficS.lastIndexOf(".") + 2);

					String thisTimeTotalUploadS = String.valueOf(thisTimeTotalUpload / 1024.0f);
					thisTimeTotalUploadS = thisTimeTotalUploadS.toCharArray().length <= thisTimeTotalUploadS.lastIndexOf(".") ? thisTimeTotalUploadS
							: thisTimeTotalUploadS.substring(0, thisTimeTotalUploadS.lastIndexOf(".") + 2);

					String thisTimeTotalDownloadS = String.valueOf(thisTimeTotalDownload / 1024.0f);
					thisTimeTotalDownloadS = thisTimeTotalDownloadS.toCharArray().length <= thisTimeTotalDownloadS.lastIndexOf(".") ? thisTimeTotalDownloadS
							: thisTimeTotalDownloadS.substring(0, thisTimeTotalDownloadS.lastIndexOf(".") + 2);

					// Bytes sent since the previous tick. The displayed value is doubled to turn
					// the 500 ms delta into a per-second rate, so 600 becomes 1200.
					final float upSpeed = MirageUtils.getUidTxBytes() - lastTotalUpload;
					lastTotalUpload = MirageUtils.getUidTxBytes();

					final float downSpeed = MirageUtils.getUidRxBytes() - lastTotalDownload;
					lastTotalDownload = MirageUtils.getUidRxBytes();

					information.setTotalTraffic("总:<font color='#881111'><B>" + totleTraffic
							+ "MB</B></font>; 上行:<font color='#881111'><B>" + totleUpload
							+ "MB</B></font>; 下行:<font color='#881111'><B>" + totleDownload + "MB</B></font>");
					information.setThisTimeTraffic("本次总:<font color='#881111'><B>" + thisTimeTotalTrafficS
							+ "MB</B></font>; 上行:<font color='#881111'><B>" + thisTimeTotalUploadS
							+ "MB</B></font>; 下行:<font color='#881111'><B>" + thisTimeTotalDownloadS + "MB</B></font>");
					information.setCurrentTraffic("即时网速  上行:<font color='#881111'><B>" + 2.0f * upSpeed
							+ "KB</B></font>; 下行:<font color='#881111'><B>" + 2.0f * downSpeed + "KB</B></font>");

					// Views may only be touched on the main thread, so only values captured as
					// final on this tick are handed to the posted Runnable.
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							txt_allowmemory.setText(Html.fromHtml("LeM:<font color='#881111'><B>" + (int) (memoryLeft / 1024)
									+ "M</B></font>"));
							txt_occupationmemory.setText(Html.fromHtml("UsM:<font color='#881111'><B>" + (int) (memoryUse / 1024)
									+ "M</B></font>"));
							txt_cpu.setText(Html.fromHtml("cpu:<font color='#881111'><B>" + (int) cpuUsage + "%</B></font>"));
							txt_battery.setText(Html.fromHtml("bat:<font color='#881111'><B>" + receiver.getBatteryLevel()
									+ "%</B></font>"));

							txt_frames.setText(Html.fromHtml("FPS:<font color='#881111'><B>" + frameCurrent * 2 + "</B></font>"));
							txt_totaltime.setText(Html.fromHtml("run:<font color='#881111'><B>" + df.format(date)
									+ "</B></font>秒"));
							txt_totaltraffic_down.setText(Html.fromHtml("tot下:<font color='#881111'><B>" + totleDownloadF
									+ "MB</B></font>"));
							txt_totaltraffic_up.setText(Html.fromHtml("tot上:<font color='#881111'><B>" + totleUploadF
									+ "MB</B></font>"));
							txt_currenttraffic_down.setText(Html.fromHtml("spe下:<font color='#881111'><B>" + 2.0f * downSpeed
									+ "KB</B></font>"));
							txt_currenttraffic_up.setText(Html.fromHtml("spe上:<font color='#881111'><B>" + 2.0f * upSpeed
									+ "KB</B></font>"));
						}
					});

					// Observers receive the same bean instance each time, with its fields
					// overwritten on every tick.
					notifyMsg();
					System.gc();
				}
			}, 100, 500);
		}

		/**
		 * Observable only delivers notifications after setChanged, and notifyObservers clears that
		 * flag again.
		 */
		private void notifyMsg() {
			setChanged();
			notifyObservers(information);
		}
	}

	/**
	 * Handed out by onBind. Its frame counting goes to the same static counters as the static
	 * addFrame.
	 */
	class MIbinder extends Binder implements DorvaZoInformationInterface {

		@Override
		public void addFrame() {
			frames++;
			totleFrames++;
		}

		@Override
		public void addObserver(Observer observer) {
			DorvaZoLog.d(DorvaZoLog.Tag.INFORMATION, "addObserver");
			// Observers added before onCreate finishes, or when there is no game activity, are
			// dropped because there is no sampler yet.
			if (workThread != null) {
				workThread.addObserver(observer);
			}
		}
	}

	/**
	 * frames is reset on every tick, while totleFrames keeps growing for the whole run and feeds
	 * the average.
	 */
	private static long totleFrames = 0;
	private static int frames = 0;
	/**
	 * Checked on every tick; setting it to true makes the next tick call stopSelf.
	 */
	public static boolean SHOULDEXIT = false;
	/**
	 * Taken from DorvaZoTools when the service instance is created. A null value makes every tick
	 * skip the battery, traffic and UI work.
	 */
	private DorvaZoBatteryReceiver receiver = DorvaZoTools.getBatteryReceiver();

	/**
	 * Meant to be called once per rendered frame, and can be called without a bound connection.
	 */
	public static void addFrame() {
		frames++;
		totleFrames++;
	}

	public static void stopTimer() {
	}

	/**
	 * Does nothing until an overlay exists. The visibility change is posted so it runs on the main
	 * thread, whatever thread calls this.
	 */
	public static void hideFloatView() {
		if (mFloatView == null || mHandler == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mFloatView.setVisibility(View.GONE);
			}
		});
	}

	public static void showFloatView() {
		if (mFloatView == null || mHandler == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mFloatView.setVisibility(View.VISIBLE);
			}
		});
	}
}

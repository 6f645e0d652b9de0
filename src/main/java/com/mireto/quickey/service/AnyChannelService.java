/*
 * Keeps a service process that tails a filtered logcat stream on a worker thread and can be told,
 * through its binder, to end the process. A HandlerThread owns the shutdown path: message -1 sets
 * the static shouldExit flag, stops the service and exits the process. The reader thread checks
 * that flag between lines.
 */
package com.mireto.quickey.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KLog.Tag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AnyChannelService extends Service {
	private HandlerThread handlerThread;
	private Handler handler;

	public static final int STARTID_STARTLOGERROR = 100;
	private static boolean shouldExit = false;

	public AnyChannelService() {
	}

	@Override
	public void onCreate() {
		// The looper exists only after start(), so the thread must be started before the Handler
		// is built on it.
		handlerThread = new HandlerThread("QUICKEYService_handler"); handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// -1 is posted by setShouldServiceExit to shut the process down
				if (msg.what == -1) {
					shouldExit = true;
					stopSelf();
					System.exit(0);
				}
			}
		};
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		Log.e(KLog.TAG, "onBind");
		return new MBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		KLog.e(Tag.QUICKEY, "QUICKEYService onCreate");
		// Every start command spawns a fresh reader thread, so repeated startService calls run
		// several in parallel.
		new Thread("QUICKEY_LOGERROR"){
			@Override
			public void run() {
				try {
					Runtime.getRuntime().exec("logcat -c");
					// AndroidRuntime and Debug are shown at any level, ActivityManager at warning
					// or above, and all other tags are silenced; without -d logcat keeps
					// streaming.
					java.lang.Process process = Runtime.getRuntime().exec("logcat AndroidRuntime:V Debug:V ActivityManager:W *:S");
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

					// Drain logcat output until the service is told to exit or the stream ends
					String line = "";
					while (reader != null) {

						// shouldExit is checked only when readLine returns, so a read waiting on a
						// quiet log is not woken by it.
						if (shouldExit || (line = reader.readLine()) == null) {
							break;
						}
					}
				
					Log.e(KLog.TAG, "shouldExit");
					KLog.e(Tag.QUICKEY, "QUICKEYService shouldExit");
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(KLog.TAG, "logcat logger is error");
				}
			};
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	class MBinder extends Binder implements BindServiceInterface{

		@Override
		public void setShouldServiceExit() {
			KLog.e(Tag.QUICKEY, "QUICKEYService setShouldExit");
			if(handler != null){
				KLog.e(Tag.QUICKEY, "QUICKEYService handler != null");
				// Shutdown runs 1000 ms later on the handler thread.
				handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
			}
		}

		@Override
		public Handler getServiceHandler() {
			return handler;
		}
	}
}

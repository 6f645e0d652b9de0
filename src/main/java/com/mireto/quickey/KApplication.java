/*
 * Application entry point for the SDK. Loading the class loads two native libraries. onCreate
 * installs a crash handler that passes each uncaught exception to the channel's onCatchCrash, then
 * to the handler that was in place before. It also turns all KLog output on or off depending on
 * whether the app is debuggable.
 */
package com.mireto.quickey;

import android.app.Application;

import androidx.multidex.MultiDexApplication;

import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KUtils;

public class KApplication extends MultiDexApplication {
	static {
		try {
			System.loadLibrary("kinside");
			System.loadLibrary("DorvaZoPlatform");
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so the crash handler is already in place for anything that
		// follows.
		init(this);
		super.onCreate();
	}

	public void init(final Application application) {
		// 捕获原始的异常捕捉器
		final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();// 保存原始的异常捕获器

		// The new handler wraps the saved default, so the default crash behaviour still runs after
		// onCatchCrash.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
				AnyChannel.getInstance().onCatchCrash(t, e,KApplication.this.getApplicationContext());
				
				uncaughtExceptionHandler.uncaughtException(t, e);// 调用原始异常捕捉器实现弹出“强行关闭”对话框
			}
		});

		setParams();
		// 如果是调试状态打开所有log,否则关闭所有log.
		if (KUtils.isDebuggable(this)) {
			KLog.showAllLogs = true;
		} else {
			KLog.showAllLogs = false;
		}
	}

	public void Exit() {
		// 退出
		System.exit(0);
	}

	/**
	 * Empty hook that init always calls, before the log switch is set.
	 */
	public void setParams() {

	}

}

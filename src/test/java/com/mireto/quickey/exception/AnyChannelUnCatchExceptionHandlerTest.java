/*
 * Registers ServiceBinder with Robolectric as the binder returned when AnyChannelService is bound,
 * installs a recording default handler, and calls uncaughtException directly on the test thread.
 * The binder and the recorder append to one list, so its order proves that the exit request comes
 * before the exception is handed on. The finally block restores the JVM-wide default handler for
 * other tests.
 */
package com.mireto.quickey.exception;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.mireto.quickey.service.AnyChannelService;
import com.mireto.quickey.service.BindServiceInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An uncaught exception first tells the bound channel service to exit, then reaches the handler recorded before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnyChannelUnCatchExceptionHandlerTest {

	/** The service's binder as a client sees it; the real one ends the process. */
	static class ServiceBinder extends Binder implements BindServiceInterface {
		final List<String> heard;

		ServiceBinder(List<String> heard) {
			this.heard = heard;
		}

		public void setShouldServiceExit() {
			heard.add("service exit");
		}

		/**
		 * Returns a handler on the main looper, so anything posted through it runs when the test
		 * idles that looper.
		 */
		public Handler getServiceHandler() {
			return new Handler(Looper.getMainLooper());
		}
	}

	@Test
	public void theServiceIsToldToExitBeforeTheRecordedHandlerRuns() {
		List<String> heard = new ArrayList<>();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AnyChannelService.class), new ServiceBinder(heard));
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Set before getInstance, so this recorder is the default handler in place when the
		// exception handler is obtained.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> heard.add("recorded " + e.getMessage()));
		try {
			AnyChannelUnCatchExceptionHandler.getInstance(app).uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
			// Runs any work posted to the main looper before the order is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(List.of("service exit", "recorded boom"), heard);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}

/*
 * Checks that CrashHandler, once registered after the native library kinside is loaded, turns
 * posted errors into JSON reports logged under the tag mobi2sns and hands each posted Error to its
 * listeners. lastReport reads the newest line of that tag, so each assertion sees only the report
 * posted just before it. The second test shows that with the first registration flag off no report
 * line appears, while a listener added twice still hears a crash once.
 */
package com.dravano.engine.rqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import com.seldebex.gp.EngineLog;

/** Job 37: the crash handler is registered with the engine, then the engine posts its errors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {

	/**
	 * Returns null when nothing was logged under the tag; otherwise the latest entry's text from
	 * its first '{', which drops any prefix before the JSON. A message with no brace makes indexOf
	 * return -1, and substring then throws.
	 */
	private static String lastReport() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mobi2sns");
		if (logs.isEmpty()) return null;
		String msg = logs.get(logs.size() - 1).msg;
		return msg.substring(msg.indexOf('{'));
	}

	@Test
	public void engineErrorIsReportedToItsTableWithTheDeviceAndToTheListeners() throws Exception {
		System.loadLibrary("kinside");
		EngineLog engine = EngineLog.mark();
		// The two trailing strings end up in the table names the assertions expect:
		// crash_info_gp_2_6 for an Error and crash_err_gp_2_6 for a plain message.
		CrashHandler.registSignalHandler(true, false, "gp", "2_6");
		// The registration must appear in the EngineLog marked just before it.
		engine.assertHas("engine: CrashHandler.registSignalHandler(false)");

		final List<Error> heard = new ArrayList<Error>();
		CrashListener listener = new CrashListener() {
			@Override
			public void onCatchCrash(Thread thread, Error error) {
				heard.add(error);
			}
		};
		// The listener is removed right after one post, so it hears exactly that Error and nothing
		// from the String post further down.
		CrashHandler.addListener(listener);
		Error boom = new Error("boom");
		CrashHandler.postException(boom);
		CrashHandler.removeListener(listener);

		JSONObject report = new JSONObject(lastReport());
		assertEquals("crash_info_gp_2_6", report.getString("table"));
		JSONObject column = report.getJSONObject("column");
		assertTrue(column.getString("ce__msg").contains("java.lang.Error: boom"));
		// The device column is itself JSON text, so the key and value are matched with their
		// quotes.
		assertTrue(column.getString("device").contains("\"SDK_INT\":\"35\""));
		assertEquals(1, heard.size());
		assertSame(boom, heard.get(0));

		// A String post goes to the err table and keeps the text as ce__msg unchanged, while an
		// Error's message is prefixed with its class name.
		CrashHandler.postException("script failed");
		report = new JSONObject(lastReport());
		assertEquals("crash_err_gp_2_6", report.getString("table"));
		assertEquals("script failed", report.getJSONObject("column").getString("ce__msg"));
	}

	@Test
	public void withoutEngineReportNothingIsBuiltButListenersStillHear() {
		System.loadLibrary("kinside");
		CrashHandler.registSignalHandler(false, true, "gp", "2_6");
		final List<Error> heard = new ArrayList<Error>();
		CrashListener listener = new CrashListener() {
			@Override
			public void onCatchCrash(Thread thread, Error error) {
				heard.add(error);
			}
		};
		CrashHandler.addListener(listener);
		// Adding the same listener twice must not make it hear one crash twice; the count of 1
		// below checks that.
		CrashHandler.addListener(listener);
		CrashHandler.postException(new Error("quiet"));
		CrashHandler.removeListener(listener);
		// Posted after removal, so it is not heard; with reporting off it adds no log line either.
		CrashHandler.postException("quiet too");
		assertNull(lastReport());
		assertEquals(1, heard.size());
	}
}

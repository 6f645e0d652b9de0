/*
 * Checks UmengHelper's engine calls against MobclickAgent, using the bare activity from
 * EngineCalls. Both Umeng init flags are cleared before each test, so nothing counts as started.
 * start runs UMstartWithAppkey on a separate thread because that call blocks until the online
 * config arrives or its time limit passes. Calls made before start, or with an argument that does
 * not parse, send nothing.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.umeng.MirageUmengGameAnalyticsImpl;
import com.seldebex.gp.EngineLog;
import com.umeng.analytics.MobclickAgent;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 1-5: Umeng analytics from the engine's calls through UmengHelper and DorvaZoUmengImpl. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class UmengHelperTest extends EngineCalls {

	@Before
	public void agentNotStarted() {
		// These static flags survive between tests, and resetting them makes each test begin with
		// the agent not started.
		DorvaZoUmengImpl.isInited = false;
		MirageUmengGameAnalyticsImpl.mInited = false;
	}

	private long start() {
		return onGlThread(() -> call(UmengHelper::UMstartWithAppkey, "um-key", 1, "gp-channel"));
	}

	@Test
	public void startOpensTheSessionAndTheOnlineParamsWakeTheEngine() {
		MobclickAgent.putServerParam("notice", "double gold");
		// Blocking for under 1500 ms shows the call was woken by the server parameter put
		// beforehand, not by its 2 s limit.
		long blocked = start();
		assertTrue("woken by the online config, not the 2 s limit: " + blocked, blocked < 1500);
		assertEquals("um-key", MobclickAgent.getAppKey());
		assertEquals("gp-channel", MobclickAgent.getChannel());

		EngineLog engine = EngineLog.mark();
		// A known parameter is both returned and sent to the engine through setStringResult. An
		// unknown one returns the empty string.
		assertEquals("double gold", call(UmengHelper::UMgetConfigParams, "notice"));
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"double gold\")");
		assertEquals("", call(UmengHelper::UMgetConfigParams, "no-such-param"));
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void pagesAreTrackedAfterStart() {
		start();
		call(UmengHelper::UMbeginLogPageView, "shop");
		call(UmengHelper::UMendLogPageView, "shop");
		idle();
		List<String> pages = MobclickAgent.getPages();
		assertEquals("end shop", pages.get(pages.size() - 1));
		assertEquals("start shop", pages.get(pages.size() - 2));
	}

	@Test
	public void eventsReachTheAgentWithLabelsAndDurations() {
		start();
		call(UmengHelper::UMevent, "open-chest");
		call(UmengHelper::UMeventlabel, "buy", "gold");
		call(UmengHelper::UMbeginEventlabel, "raid", "hard");
		call(UmengHelper::UMeventlabeldurations, "boss", "dragon", 1200);
		idle();
		List<String> events = MobclickAgent.getEvents();
		assertTrue(events.toString(), events.containsAll(List.of("event open-chest", "event buy gold",
				"begin raid hard", "duration boss dragon 1200")));
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void activityPauseReachesTheAgentOnceStarted() {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		// Index 1 of the session counts is read as the pause count. A pause before start is not
		// counted, so exactly one more is expected after start.
		int paused = MobclickAgent.getSessionCounts()[1];
		start();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		assertEquals(paused + 1, MobclickAgent.getSessionCounts()[1]);
	}

	@Test
	public void nothingIsSentBeforeStartNorWhenAnArgumentDoesNotParse() {
		call(UmengHelper::UMevent, "too-early");
		idle();
		assertFalse(MobclickAgent.getEvents().contains("event too-early"));

		start();
		// The non-integer duration "1.5" is rejected rather than rounded, so no event beginning
		// "duration boss 1" appears.
		call(UmengHelper::UMeventdurations, "boss", "1.5");
		idle();
		assertFalse(MobclickAgent.getEvents().toString().contains("duration boss 1"));
		assertTrue(center.getMethodParamsMap().isEmpty());
		// Without a fresh endAddParams the entry is gone: reported, not thrown.
		UmengHelper.UMevent();
		idle();
	}
}

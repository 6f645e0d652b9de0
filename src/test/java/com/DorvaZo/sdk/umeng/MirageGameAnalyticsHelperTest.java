/*
 * Checks MirageGameAnalyticsHelper's static methods against what MobclickAgent and UMGameAgent
 * record. Before each test both init flags are reset and nativeInit must return 1. start() then
 * runs startWithAppkey through onGlThread. Calls made before start are not recorded. After start,
 * pages, events, player data and economy calls reach the agents, some with their arguments
 * reordered.
 */
package com.DorvaZo.sdk.umeng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravano.engine.nativehelper.EngineCalls;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 6-10: Umeng game analytics. The SDK center inits the helper; the engine calls its static
 * methods with Java arguments, first nativeInit, then start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class MirageGameAnalyticsHelperTest extends EngineCalls {

	@Before
	public void engineInits() {
		// Both flags are static and survive from earlier tests, so they are cleared to make
		// nativeInit initialize again.
		DorvaZoUmengImpl.isInited = false;
		MirageUmengGameAnalyticsImpl.mInited = false;
		assertEquals(1, MirageGameAnalyticsHelper.nativeInit());
	}

	private long start() {
		return onGlThread(() -> MirageGameAnalyticsHelper.startWithAppkey("game-key", 0, "gp"));
	}

	@Test
	public void startWaitsForTheOnlineParamsWhichAnswerQueries() {
		// The server parameter is put in place before start, so the online config can answer with
		// it.
		MobclickAgent.putServerParam("boss-hp", "900");
		MirageGameAnalyticsHelper.setLogEnabled(1);
		long blocked = start();
		// With a server parameter present, start must return below 1500 by onGlThread's measure.
		assertTrue("woken by the online config: " + blocked, blocked < 1500);
		assertTrue(MobclickAgent.isDebugMode());
		assertEquals("game-key", MobclickAgent.getAppKey());
		assertEquals("900", MirageGameAnalyticsHelper.getConfigParam("boss-hp"));
		// An unknown key gives an empty string, not null.
		assertEquals("", MirageGameAnalyticsHelper.getConfigParam("unset"));
		// Logging is static state, so it is switched back off for the following tests.
		MirageGameAnalyticsHelper.setLogEnabled(0);
	}

	@Test
	public void pagesAndEventsReachTheAgentOnlyOnceStarted() {
		// Called before start, this event must not be recorded.
		MirageGameAnalyticsHelper.event("1", "early", 1);
		start();
		MirageGameAnalyticsHelper.beginLogPageView("map");
		MirageGameAnalyticsHelper.event("1", "kill", 3);
		MirageGameAnalyticsHelper.eventWithDuration("boss", 4500, "dragon");
		MirageGameAnalyticsHelper.beginEvent("raid", "hard");
		List<String> events = MobclickAgent.getEvents();
		assertTrue(events.toString(), events.containsAll(List.of("event kill 3",
				"duration boss dragon 4500", "begin raid hard")));
		assertTrue(!events.contains("event early 1"));
		assertTrue(MobclickAgent.getPages().contains("start map"));
	}

	@Test
	public void playerAndLevelsAreKept() {
		start();
		MirageGameAnalyticsHelper.setUserLevel("12");
		MirageGameAnalyticsHelper.setUserID("p-77", 2, 30, "gp");
		MirageGameAnalyticsHelper.startLevel("1-1");
		MirageGameAnalyticsHelper.startLevel("1-2");
		MirageGameAnalyticsHelper.finishLevel("1-1");
		MirageGameAnalyticsHelper.failLevel("1-2");
		assertEquals("12", UMGameAgent.getPlayerLevel());
		// setUserID's four arguments reach the agent unchanged and in order.
		assertArrayEquals(new Object[] {"p-77", 2, 30, "gp"}, UMGameAgent.getPlayerInfo());
		assertEquals("finished", UMGameAgent.getLevelState("1-1"));
		assertEquals("failed", UMGameAgent.getLevelState("1-2"));
	}

	@Test
	public void economyArgumentsReachTheAgentInItsOrder() {
		start();
		MirageGameAnalyticsHelper.payCoin(6.0, 1, 60.0);
		MirageGameAnalyticsHelper.payItem(30.0, 2, "sword", 1, 300.0);
		MirageGameAnalyticsHelper.buyItem("potion", 5, 10.0);
		MirageGameAnalyticsHelper.bonusItem("key", 1, 50.0, 3);
		List<String> economy = UMGameAgent.getEconomy();
		// payCoin(6.0, 1, 60.0) is recorded as "pay 6.0 60.0 1", with the last argument moved
		// ahead of the second. payItem moves its second argument to the end. Only the last four
		// entries are compared, as earlier ones may be there.
		assertEquals(List.of("pay 6.0 60.0 1", "pay 30.0 sword 1 300.0 2", "buy potion 5 10.0",
				"bonus key 1 50.0 3"), economy.subList(economy.size() - 4, economy.size()));
	}
}

/*
 * Checks DataEyeHelper's entry points as the engine calls them through EngineCalls' call(). After
 * idle() lets queued work run, the tests read what DCAgent, DCAccount, DCEvent, DCCoin,
 * DCCardsGame, DCItem and DCTask recorded. The recorded state is not cleared between tests. So
 * tests compare against values read first, or against the last entries of a list. An empty map of
 * method parameters afterwards shows that every call used up its parameters.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.DCEvent;
import com.dataeye.DCItem;
import com.dataeye.DCTask;
import com.dataeye.plugin.DCCardsGame;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 12-19: DataEye from the engine's calls through DataEyeHelper and DorvaZoDataEyeImpl. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class DataEyeHelperTest extends EngineCalls {

	private static List<String> last(List<String> list, int n) {
		// Gives the last n entries; with fewer than n entries subList throws.
		return list.subList(list.size() - n, list.size());
	}

	@Test
	public void sessionVersionAndReportModeReachTheAgent() {
		int resumed = DCAgent.getSessionCounts()[0];
		// Starting returns an empty string and adds one to the first session counter.
		assertEquals("", call(DataEyeHelper::DataEyestartWithAppkey));
		assertEquals(resumed + 1, DCAgent.getSessionCounts()[0]);
		call(DataEyeHelper::DataEyesetVersion, "2.6");
		call(DataEyeHelper::DataEyesetReportMode, 2);
		call(DataEyeHelper::DataEyereportError, "lua", "nil index");
		idle();
		assertEquals("2.6", DCAgent.getVersion());
		assertEquals(2, DCAgent.getReportMode());
		assertTrue(DCAgent.getErrors().contains("lua: nil index"));
		assertTrue(center.getMethodParamsMap().isEmpty());
		int paused = DCAgent.getSessionCounts()[1];
		// Pausing the activity adds one to the second session counter.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		assertEquals(paused + 1, DCAgent.getSessionCounts()[1]);
	}

	@Test
	public void accountLogsInWithItsAttributesAndLogsOut() {
		call(DataEyeHelper::DataEyelogin, "acc-1");
		call(DataEyeHelper::DataEyeSetAccountType, 1);
		call(DataEyeHelper::DataEyeSetLevel, 12);
		call(DataEyeHelper::DataEyeSetGender, 2);
		call(DataEyeHelper::DataEyeSetAge, 30);
		call(DataEyeHelper::DataEyeGameServer, "s3");
		idle();
		assertEquals("acc-1", DCAccount.getAccountId());
		// The attributes are kept in the order of the calls above: type 1, level 12, gender 2, age
		// 30.
		assertArrayEquals(new int[] {1, 12, 2, 30}, DCAccount.getAttributes());
		assertEquals("s3", DCAccount.getGameServer());
		// An empty account id is not logged in.
		call(DataEyeHelper::DataEyelogin, "");
		idle();
		assertEquals("acc-1", DCAccount.getAccountId());
		call(DataEyeHelper::DataEyelogout);
		idle();
		assertNull(DCAccount.getAccountId());
	}

	@Test
	public void eventsReachTheAgentAndBlankLabelsDropThem() {
		call(DataEyeHelper::DataEyeonEventCount, "kill", 3);
		call(DataEyeHelper::DataEyeonEventlabel, "buy", "gold");
		// An empty label is dropped: the last five events are count, event, duration, begin and
		// end, with no second "buy".
		call(DataEyeHelper::DataEyeonEventlabel, "buy", "");
		call(DataEyeHelper::DataEyeonEventlabelDuration, "boss", "dragon", 4500);
		call(DataEyeHelper::DataEyeonEventBegin, "raid");
		call(DataEyeHelper::DataEyeonEventEnd, "raid");
		idle();
		List<String> events = DCEvent.getEvents();
		assertEquals(List.of("count kill 3", "event buy gold", "duration boss dragon 4500", "begin raid"),
				last(events, 5).subList(0, 4));
		// Only the start of the end line is fixed, so only its prefix is checked.
		assertTrue(last(events, 1).get(0).startsWith("end raid "));
	}

	@Test
	public void coinBalancesFollowTheEngine() {
		call(DataEyeHelper::DataEyesetCoinNum, 500, "gem");
		idle();
		assertEquals(Long.valueOf(500), DCCoin.getBalance("gem"));
		// From a balance of 500, losing 120 leaves 380 and gaining 20 gives 400; the coin type is
		// recorded before the amounts, and the balance follows the last reported figure.
		call(DataEyeHelper::DataEyelostCoin, "shop", 120, 380, "gem");
		call(DataEyeHelper::DataEyegainCoin, "quest", 20, 400, "gem");
		idle();
		assertEquals(List.of("lost shop gem 120 380", "gain quest gem 20 400"), last(DCCoin.getMoves(), 2));
		assertEquals(Long.valueOf(400), DCCoin.getBalance("gem"));
	}

	@Test
	public void cardRoundsPutTheCoinTypeThird() {
		// The coin type "chip", passed last, is recorded third: "play room-1 vip chip 10 1 90".
		call(DataEyeHelper::DataEyeCardsplay, "room-1", "vip", 10, 1, 90, "chip");
		call(DataEyeHelper::DataEyeCardslostCoin, "room-1", "vip", 5, 0, "chip");
		idle();
		assertEquals(List.of("play room-1 vip chip 10 1 90", "lost room-1 vip chip 5 0"),
				last(DCCardsGame.getReports(), 2));
	}

	@Test
	public void itemsAndTasksAreCounted() {
		int had = DCItem.getCount("potion");
		call(DataEyeHelper::DataEyebuy, "potion", "drug", 5, 50, "gem", "shop");
		call(DataEyeHelper::DataEyeconsume, "potion", "drug", 2, "battle");
		call(DataEyeHelper::DataEyeget, "potion", "drug", 1, "quest");
		call(DataEyeHelper::DataEyeDCTaskbegin, "main-3", 1);
		idle();
		// 5 bought, 2 consumed and 1 got add up to a net change of 4.
		assertEquals(had + 4, DCItem.getCount("potion"));
		assertEquals(Integer.valueOf(1), DCTask.getBegunType("main-3"));
	}

	@Test
	public void anArgumentThatDoesNotParseIsDropped() {
		call(DataEyeHelper::DataEyeSetLevel, 7);
		// "12.5" does not parse, so the level stays at 7 and the call is dropped; its parameters
		// are still removed from the map.
		call(DataEyeHelper::DataEyeSetLevel, "12.5");
		idle();
		assertEquals(7, DCAccount.getAttributes()[1]);
		assertTrue(center.getMethodParamsMap().isEmpty());
	}
}

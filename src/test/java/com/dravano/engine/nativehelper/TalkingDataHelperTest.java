/*
 * Checks that TalkingDataHelper's engine calls reach the TalkingData classes, using the bare
 * activity from EngineCalls. The helper posts its work to the main looper, so every test runs
 * idle() before reading the recorded state. Event values arrive as a JSON object string and come
 * out as a map of strings. Account type and gender arrive as integer codes and come out as enum
 * constants.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 20-23: TalkingData from the engine's calls through TalkingDataHelper and TKDataImpl. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class TalkingDataHelperTest extends EngineCalls {

	@Test
	public void startAndEventWithItsJsonValues() {
		call(TalkingDataHelper::DorvaZoTalkingDataGAonStart, "td-app", "gp");
		// The JSON number 12 lands in the map as the string "12", and an empty object gives an
		// empty map.
		call(TalkingDataHelper::DorvaZoTalkingDataGAonEvent, "level-up", "{\"level\":12,\"map\":\"forest\"}");
		call(TalkingDataHelper::DorvaZoTalkingDataGAonEvent, "open", "{}");
		idle();
		assertEquals("td-app", TalkingDataGA.getAppId());
		assertEquals("gp", TalkingDataGA.getChannel());
		assertEquals(Map.of("level", "12", "map", "forest"), TalkingDataGA.getEvent("level-up"));
		assertEquals(Map.of(), TalkingDataGA.getEvent("open"));
	}

	@Test
	public void accountTakesItsCodedTypeAndGenderAndABlankIdIsTheDevice() {
		call(TalkingDataHelper::DorvaZoTDGAAccountsetAccount, "acc-9");
		call(TalkingDataHelper::DorvaZoTDGAAccountsetAccountName, "Mira");
		// Ints go through setIntParam: type code 4 gives QQ_WEIBO, and gender code 2 below gives
		// FEMALE.
		call(TalkingDataHelper::DorvaZoTDGAAccountsetAccountType, 4);
		call(TalkingDataHelper::DorvaZoTDGAAccountsetLevel, 12);
		call(TalkingDataHelper::DorvaZoTDGAAccountsetGender, 2);
		call(TalkingDataHelper::DorvaZoTDGAAccountsetGameServer, "s3");
		idle();
		TDGAAccount account = TDGAAccount.getCurrent();
		assertEquals("acc-9", account.getAccountId());
		assertEquals("Mira", account.getAccountName());
		assertEquals(TDGAAccount.AccountType.QQ_WEIBO, account.getAccountType());
		assertEquals(12, account.getLevel());
		assertEquals(TDGAAccount.Gender.FEMALE, account.getGender());
		assertEquals("s3", account.getGameServer());
		// Unlisted codes fall back: type code 11 gives TYPE1 and gender code 7 gives UNKNOW, on
		// the same account object.
		call(TalkingDataHelper::DorvaZoTDGAAccountsetAccountType, 11);
		call(TalkingDataHelper::DorvaZoTDGAAccountsetGender, 7);
		idle();
		assertEquals(TDGAAccount.AccountType.TYPE1, account.getAccountType());
		assertEquals(TDGAAccount.Gender.UNKNOW, account.getGender());

		// An empty account id is replaced by the device id TalkingDataGA reports for the activity.
		// The test also checks that this id is not empty.
		call(TalkingDataHelper::DorvaZoTDGAAccountsetAccount, "");
		idle();
		String device = TalkingDataGA.getDeviceId(activity);
		assertEquals(device, TDGAAccount.getCurrent().getAccountId());
		assertNotEquals("", device);
	}

	@Test
	public void missionsKeepTheirOutcome() {
		call(TalkingDataHelper::DorvaZoTDGAMissiononBegin, "m-1");
		call(TalkingDataHelper::DorvaZoTDGAMissiononBegin, "m-2");
		call(TalkingDataHelper::DorvaZoTDGAMissiononCompleted, "m-1");
		// A failed mission keeps its cause, so its state reads "failed: timeout".
		call(TalkingDataHelper::DorvaZoTDGAMissiononFailed, "m-2", "timeout");
		idle();
		assertEquals("completed", TDGAMission.getState("m-1"));
		assertEquals("failed: timeout", TDGAMission.getState("m-2"));
	}

	@Test
	public void chargesRewardsAndItems() {
		// Amounts must be written as doubles, 6.0 and 60.0, because call picks setDoubleParam only
		// for Double values.
		call(TalkingDataHelper::DorvaZoTDGAVirtualCurrencyonCharge, "o-1", "gems60", 6.0, "CNY", 60.0, "gp");
		call(TalkingDataHelper::DorvaZoTDGAVirtualCurrencyonChargeSuccess, "o-1");
		call(TalkingDataHelper::DorvaZoTDGAVirtualCurrencyonReward, 10.0, "daily");
		// The count is compared against its starting value: buying 3 and using 1 leaves it 2
		// higher.
		int had = TDGAItem.getCount("sword");
		call(TalkingDataHelper::DorvaZoTDGAItemonPurchase, "sword", 3, 9.5);
		call(TalkingDataHelper::DorvaZoTDGAItemonUse, "sword", 1);
		idle();
		assertEquals("paid gems60 6.0 CNY 60.0 gp", TDGAVirtualCurrency.getOrder("o-1"));
		assertEquals("10.0 daily", TDGAVirtualCurrency.getRewards().get(TDGAVirtualCurrency.getRewards().size() - 1));
		assertEquals(had + 2, TDGAItem.getCount("sword"));
	}
}

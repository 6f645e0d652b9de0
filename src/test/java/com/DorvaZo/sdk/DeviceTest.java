/*
 * Exercises Device and the game's DorvaZoTools (mTool) on a running game under Robolectric. It
 * covers popups and their answers to the engine, the device id built from ANDROID_ID, battery,
 * clipboard, app facts, and network type under a Turkish locale. GBK conversion and GL event
 * forwarding are tested too. Engine calls appear as lines in EngineLog, marked before an action
 * and awaited after it, because several arrive only once the main looper runs.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.nio.charset.Charset;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the engine asks of Device and DorvaZoTools on the running game, and the popups it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest {

	private DorvaZoBaseGameActivity game;
	private Device device;

	@Before
	public void runGame() {
		game = RunningGame.start();
		// Passes no context: the test relies on the game's start having already set up the
		// instance this returns.
		device = Device.getInstance(null);
	}

	private AlertDialog shownDialog() {
		// Dialogs appear through the main looper, so it is idled before the latest dialog is
		// taken.
		RunningGame.idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void popupButtonsAndListItemsAreToldToTheEngine() {
		EngineLog engine = EngineLog.mark();
		// With two labels the dialog has buttons, and the neutral one clicked next reports index
		// 1.
		device.showPopup("Update", "A new version is out", new String[]{"Now", "Later"});
		AlertDialog two = shownDialog();
		assertTrue(two.isShowing());
		two.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		RunningGame.idle();
		RunningGame.awaitLine(engine, "engine: Device.toNativeEvent(1)");

		// With three labels the choices appear as list items, and clicking item 2 reports 2.
		device.showPopup("Server", "Pick one", new String[]{"s1", "s2", "s3"});
		AlertDialog list = shownDialog();
		shadowOf(list).clickOnItem(2);
		RunningGame.idle();
		RunningGame.awaitLine(engine, "engine: Device.toNativeEvent(2)");

		// With no labels, the dialog has no button and only hidePopup closes it.
		device.showPopup("Wait", "Loading", new String[0]);
		AlertDialog none = shownDialog();
		device.hidePopup();
		RunningGame.idle();
		assertTrue(!none.isShowing());

		// The dialog id 9 comes back as the first argument, with the chosen index as the string
		// "2" for the negative button.
		game.mTool.showDialog(9, "Quit", "Leave the game?", new String[]{"Yes", "No", "Later"});
		shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		RunningGame.idle();
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(9, 200, \"2\")");
	}

	@Test
	public void deviceIdDiffersFromDeviceToDevice() {
		// get_macAddress must be 32 lowercase hex characters and must change when ANDROID_ID
		// changes.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		String first = device.get_macAddress();
		assertTrue(first.matches("[0-9a-f]{32}"));
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
		assertNotEquals(first, device.get_macAddress());
	}

	@Test
	public void batteryClipboardAndPlainFacts() {
		// Level 75 is expected back as 0.75.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 75);
		game.sendBroadcast(battery);
		RunningGame.idle();
		assertEquals(0.75, device.get_batteryLevel(), 1e-9);
		// mTool's own reading stays 0 until it registers its receiver; the same broadcast then
		// gives 0.75.
		assertEquals("the tool's reader waits for the overlay", 0f, game.mTool.DorvaZoGetBattery(), 0f);
		game.mTool.registBatteryReceiver();
		game.sendBroadcast(battery);
		RunningGame.idle();
		assertEquals(0.75f, game.mTool.DorvaZoGetBattery(), 1e-6f);
		game.mTool.unRegistBatteryReceiver();

		// A string written through one class is read back through the other, in both directions.
		device.clipboardSetString("invite-42");
		assertEquals("invite-42", game.mTool.readClipboard());
		game.mTool.writeClipboard("gift-7");
		assertEquals("gift-7", device.clipboardGetString());

		assertEquals("com.seldebex.gp", device.get_bundleID());
		assertEquals("ANDROID", device.get_systemName());
		assertEquals("2.6", game.mTool.getVersion());
		assertEquals(game.getApplicationInfo().loadLabel(game.getPackageManager()).toString(), device.get_appName());
		// md5 gives lowercase hex, and Device.getMD5Str with a null charset must give the same
		// result.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", DorvaZoTools.md5("123456"));
		assertEquals(DorvaZoTools.md5("123456"), Device.getMD5Str("123456", null));
	}

	@Test
	public void wifiIsOneInATurkishLocaleToo() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network whose type name is set to "WIFI" through reflection.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		Locale before = Locale.getDefault();
		// In Turkish, lowercasing "WIFI" yields dotless ı, so a comparison that depends on the
		// locale would miss; getNetStatus must still return 1.
		Locale.setDefault(new Locale("tr", "TR"));
		int status = game.mTool.getNetStatus();
		// Restored before asserting, so a failure cannot leave the Turkish locale set for later
		// tests.
		Locale.setDefault(before);
		assertEquals(1, status);
	}

	@Test
	public void gbkTextConvertsBothWays() {
		Charset gbk = Charset.forName("GBK");
		// Each of the two Chinese characters takes 2 bytes in GBK and a takes 1: 5 bytes for 3
		// UTF-16 chars.
		byte[] bytes = "中文a".getBytes(gbk);
		assertEquals(3, game.mTool.multiByteToU16Len(bytes));
		char[] chars = game.mTool.multiByteToU16(bytes);
		assertArrayEquals("中文a".toCharArray(), chars);
		// Converting the 3 chars back gives the same 5 bytes.
		assertEquals(5, game.mTool.u16ToMultiByteLen(chars, 3));
		assertArrayEquals(bytes, game.mTool.u16ToMultiByte(chars, 3));
	}

	@Test
	public void glEventsRunOnTheGameView() {
		EngineLog engine = EngineLog.mark();
		// The event must reach the engine as toNativeGLEvent with the same three arguments.
		game.mTool.native2GLEvent(3, 4, "tap");
		RunningGame.awaitLine(engine, "engine: DorvaZoTools.toNativeGLEvent(3, 4, \"tap\")");
		DorvaZoGlobal.send2StageWapper(1, 2, "x");
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.send2Stage(1, 2, \"x\")");
	}
}

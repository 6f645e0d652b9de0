/*
 * Drives YaYaVoiceHelper's static calls on the full game activity, with string arguments pushed to
 * the game's center. Before each test YaYa is inited with handle 77, and the engine-log mark is
 * taken. Every reply then shows up as a nativeMessage(77, code, payload) line. message() polls
 * those lines for a code and returns the quoted payload, and json() parses it. Replies can arrive
 * after the call returns, so tests wait through message() or sleep before checking that a reply is
 * absent.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.melretra.sdk.core.WebApiUrl;
import com.seldebex.gp.EngineLog;
import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.yunva.video.sdk.recognition.RecognitionVoiceService;

import dmh.ourgame.android.m7659.MainActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.accountserver.AccountServer;

/** The engine's YaYa voice calls: arguments pushed to the center, then YaYaVoiceHelper's static method. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class YaYaVoiceHelperTest {
	/**
	 * HANDLE goes to init as a string and comes back as the first argument of every nativeMessage,
	 * and MSG is the log prefix all those replies share.
	 */
	private static final int HANDLE = 77;
	private static final String MSG = "engine: DorvaZoGlobal.nativeMessage(" + HANDLE + ", ";

	private AccountServer server;
	private DorvaZoSDKCenter center;
	private EngineLog engine;

	@After
	public void stopTheServer() {
		server.stop();
		WebApiUrl.apiHost = null;
	}

	@Before
	public void startTheGameAndInitYaYa() throws Exception {
		server = AccountServer.startForApp("seldebex-gp");
		DorvaZoBaseGameActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(GameHost.runUntilGameShows(game));
		center = GameHost.center(game);
		// The mark is taken before init, so init's own reply is among the lines searched.
		engine = EngineLog.mark();
		call("DorvaZoYWinitWithAppId", "" + HANDLE, "yaya-app", "1", "0");
	}

	/** Pushes the arguments as the engine does, calls the helper's method, runs what it posted. */
	private String call(String method, String... params) throws Exception {
		for (String p : params) {
			center.setStringParam(p);
		}
		center.endAddParams();
		String r = (String) YaYaVoiceHelper.class.getMethod(method).invoke(null);
		GameHost.idle(10);
		return r;
	}

	/** The payload of the first message {@code what} the engine got since the mark, waiting up to 5 s. */
	private String message(int what) throws InterruptedException {
		// For code 10005 the prefix ends in "77, 10005, " plus an opening quote. The payload is
		// what lies between that prefix and the last two characters, the closing quote and
		// parenthesis.
		String prefix = MSG + what + ", \"";
		// 100 rounds of 50 ms give the 5 s limit. The whole list is rescanned each round, so the
		// earliest matching line since the mark is always the one returned.
		for (int i = 0; i < 100; i++) {
			for (String l : engine.lines()) {
				if (l.startsWith(prefix)) {
					return l.substring(prefix.length(), l.length() - 2);
				}
			}
			Thread.sleep(50);
		}
		fail("no message " + what + " in " + engine.lines());
		// fail throws, so this return is never reached.
		return null;
	}

	private JSONObject json(int what) throws Exception {
		return new JSONObject(message(what));
	}

	private void login(long yunvaId) throws Exception {
		// The account set on YunvaVideoTroops decides the login reply: a number gives result 0
		// with that yunvaid, and null gives result 1 with no yunvaid.
		YunvaVideoTroops.setAccount(yunvaId);
		call("DorvaZoYWLoginWithSeq", "channel", "0", "1", "8");
	}

	@Test
	public void initAndLoginAnswerTheEngineThenLogout() throws Exception {
		login(4242);
		JSONObject login = json(10005);
		assertEquals(0, login.getInt("result"));
		assertEquals(4242, login.getLong("yunvaid"));
		assertEquals(0, login.getInt("modeType"));
		assertFalse(login.getBoolean("leader"));

		assertEquals("", call("DorvaZoYWLogout"));
		assertEquals(0, json(10006).getInt("result"));
		assertTrue("every call uses up its arguments", center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void aFailedLoginAndTheBindingLoginAnswerToo() throws Exception {
		YunvaVideoTroops.setAccount(null);
		call("DorvaZoYWLoginBindingWithTT", "tt-token", "channel", "0", "1", "8");
		JSONObject login = json(10005);
		assertEquals(1, login.getInt("result"));
		assertEquals("no account", login.getString("msg"));
		assertFalse("no yunvaid without an account", login.has("yunvaid"));
	}

	@Test
	public void textGoesToTheRoomAndTheRoomsMessagesComeBack() throws Exception {
		login(1);
		call("DorvaZoYWsendTextMessage", "8", "hello room");
		List<TextMessageNotify> room = YunvaVideoTroops.getInstance().getRoomTexts();
		TextMessageNotify said = room.get(room.size() - 1);
		assertEquals("hello room", said.getText());
		assertEquals("8", said.getTroopsId());

		// Firing the SDK listener directly plays an incoming room message, which the helper turns
		// into a 10008 JSON reply.
		YunvaVideoTroops.getInstance().getListener().onTextMessageNotify(new TextMessageNotify(5L, "8", "hi", "x", 9L));
		JSONObject text = json(10008);
		assertEquals(5, text.getLong("yunvaId"));
		assertEquals("8", text.getString("chatRoomId"));
		assertEquals("hi", text.getString("text"));
		YunvaVideoTroops.getInstance().getListener()
				.onVoiceMessageNotify(new VoiceMessageNotify(5L, "8", "file:/v.wav", 1200, "x", 9L));
		JSONObject voice = json(10012);
		assertEquals("file:/v.wav", voice.getString("voiceUrl"));
		assertEquals(1200, voice.getInt("voiceTime"));
	}

	@Test
	public void voiceMessageIsUploadedFromTheWorkFolderAndPlaysOnline() throws Exception {
		// The path is relative to the app work path, and the 60000 ms maximum is long enough that
		// only stopRecord ends the recording.
		call("DorvaZoYWstartRecords", "voice/up.amr", "0", "60000");
		Thread.sleep(300);
		call("DorvaZoYWstopRecord");
		String path = DorvaZoGlobal.getAppWorkPath() + "voice/up.amr";
		assertEquals(path, json(10000).getString("filePath"));

		call("DorvaZoYWsendVoiceMessage", "voice/up.amr", "2500", "ext");
		JSONObject upload = json(10013);
		assertEquals(0, upload.getInt("result"));
		assertEquals(path, upload.getString("filePath"));
		assertEquals(2500, upload.getLong("voiceDuration"));
		assertEquals("ext", upload.getString("expand"));
		String url = upload.getString("voiceUrl");
		// The upload reply's voiceUrl is the file URI of the recorded file, and that URL is played
		// straight back below.
		assertEquals(new File(path).toURI().toString(), url);

		call("DorvaZoYWplayOnlineAudio", url);
		// The end of playback is code 10001 with an empty payload.
		assertEquals("", message(10001));
	}

	@Test
	public void uploadOfAMissingFileAnswersTheFailure() throws Exception {
		call("DorvaZoYWsendVoiceMessage", "voice/none.amr", "1000", "ext");
		JSONObject upload = json(10013);
		assertEquals(1, upload.getInt("result"));
		// A missing file is answered with result 1 and an empty voiceUrl.
		assertEquals("", upload.getString("voiceUrl"));
	}

	@Test
	public void micAndRoomModeAnswerTheEngine() throws Exception {
		login(2);
		call("DorvaZoYWChatMic", "1", "8");
		assertEquals(1, json(10009).getInt("onoff"));
		assertTrue(YunvaVideoTroops.getInstance().isMicOn());

		// Asking for mode 2 is answered twice: 10017 carries the result, and 10019 carries the
		// room state, here modeType 1 and leader true.
		call("DorvaZoYWMicModeSettingWithmodeType", "2");
		assertEquals(0, json(10017).getInt("result"));
		JSONObject mode = json(10019);
		assertEquals(1, mode.getInt("modeType"));
		assertTrue(mode.getBoolean("isLeader"));
	}

	@Test
	public void onlyOneOpensTheMicAndOnlyModesZeroToTwoAreAsked() throws Exception {
		login(3);
		// Only "1" opens the mic, so "2" is answered with onoff 0 and the mic stays off.
		call("DorvaZoYWChatMic", "2", "8");
		assertEquals(0, json(10009).getInt("onoff"));
		assertFalse(YunvaVideoTroops.getInstance().isMicOn());

		// Mode 3 lies outside 0 to 2, so no 10017 reply may appear. The sleep gives a stray reply
		// time to show up.
		call("DorvaZoYWMicModeSettingWithmodeType", "3");
		Thread.sleep(100);
		assertFalse(engine.lines().toString(), engine.lines().stream().anyMatch(l -> l.startsWith(MSG + "10017,")));
	}

	@Test
	public void playbackSettingsReachTheSdkAndThePauseStateComesBack() throws Exception {
		call("DorvaZoYWsetPausePlayRealAudio", "1");
		assertEquals("1", call("DorvaZoYWisPausePlayAudio"));
		// The pause state is both returned as a string and sent to the engine through
		// setIntResult.
		engine.assertHas("engine: DorvaZoSDKCenter.setIntResult(1)");
		call("DorvaZoYWsetPausePlayRealAudio", "0");
		assertEquals("0", call("DorvaZoYWisPausePlayAudio"));

		YunvaVideoTroops yaya = YunvaVideoTroops.getInstance();
		call("DorvaZoYWisAutoPlayVoiceMessage", "1");
		assertTrue(yaya.isAutoPlayVoiceMessage());
		call("DorvaZoYWAudioProximityMonitoringEnabled", "1");
		assertTrue(yaya.isAutoMute());
		call("DorvaZoYWAudioProximityMonitoringEnabled", "0");
		assertFalse(yaya.isAutoMute());
	}

	@Test
	public void recordedVoicePlaysBackAndReportsTheEnd() throws Exception {
		call("DorvaZoYWstartRecords", "voice/a.amr", "0", "60000");
		Thread.sleep(400);
		call("DorvaZoYWstopRecord");
		JSONObject record = json(10000);
		File file = new File(DorvaZoGlobal.getAppWorkPath() + "voice/a.amr");
		assertEquals(file.getPath(), record.getString("filePath"));
		long ms = record.getLong("voiceDuration");
		// The reported duration is measured by the recorder, not taken from the sleep, so a wide
		// range is allowed.
		assertTrue("recorded " + ms + " ms", ms >= 300 && ms < 5000);
		assertTrue(file.length() > 44);

		call("DorvaZoYWplayAudio", "voice/a.amr");
		assertEquals("", message(10001));
	}

	@Test
	public void recordingStopsAtItsLongestLengthWithTheEnginesPath() throws Exception {
		// A 200 ms maximum ends the recording without stopRecord. That reply carries exactly 200
		// and the relative path as the engine gave it, whereas stopRecord reports the full path.
		call("DorvaZoYWstartRecords", "voice/b.amr", "0", "200");
		JSONObject record = json(10000);
		assertEquals(200, record.getInt("voiceDuration"));
		assertEquals("voice/b.amr", record.getString("filePath"));
	}

	@Test
	public void stoppedPlaybackSendsNoEnd() throws Exception {
		call("DorvaZoYWstartRecords", "voice/c.amr", "0", "60000");
		Thread.sleep(800);
		call("DorvaZoYWstopRecord");
		json(10000);
		call("DorvaZoYWplayAudio", "voice/c.amr");
		call("DorvaZoYWstopPlayAudio");
		// Waits past the roughly 800 ms clip's length, so a playback that was not stopped would
		// have sent 10001 by now.
		Thread.sleep(1000);
		assertFalse(engine.lines().toString(), engine.lines().stream().anyMatch(l -> l.startsWith(MSG + "10001,")));
	}

	@Test
	public void speechIsRecognizedIntoTextWithItsStatuses() throws Exception {
		call("DorvaZoYWinitRecognizeManage", "game", "1", "20", "user", "uid");
		// The recognizer hands back whatever setSpeech stored, and each of the four statuses must
		// appear as a 10023 message.
		RecognitionVoiceService.setSpeech("你好");
		call("DorvaZoYWstartTextRecognize");
		Thread.sleep(300);
		call("DorvaZoYWfinishTextRecognize");
		assertEquals("你好", json(10020).getString("Text"));
		for (String status : new String[] { "请说话", "说话中", "正在识别", "语音识别完成" }) {
			engine.assertHas(MSG + "10023, \"" + status + "\")");
		}
	}

	@Test
	public void voiceAndTextRecognitionSendsTheVoiceWithItsText() throws Exception {
		call("DorvaZoYWinitRecognizeManage", "game", "1", "20", "user", "uid");
		RecognitionVoiceService.setSpeech("出发");
		call("DorvaZoYWstartVoiceAndTextRecognize");
		Thread.sleep(300);
		call("DorvaZoYWfinishVoiceAndTextRecognize");
		JSONObject voice = json(10021);
		assertEquals("出发", voice.getString("Text"));
		// The duration is a string of whole seconds followed by a double-quote character.
		assertTrue("whole seconds", voice.getString("voiceDuration").matches("\\d+\""));
		assertTrue(voice.getString("Path"), voice.getString("Path").startsWith("file:"));
	}

	@Test
	public void releasingDuringRecognitionCancelsIt() throws Exception {
		call("DorvaZoYWinitRecognizeManage", "game", "1", "20", "user", "uid");
		call("MobiMiragestartRecordRecognize");
		Thread.sleep(100);
		// Releasing the instance during recognition sends the cancel status as 10023 and no 10020
		// text.
		call("DorvaZoYWreleaseInstance");
		engine.assertHas(MSG + "10023, \"用户取消\")");
		assertFalse(engine.lines().stream().anyMatch(l -> l.startsWith(MSG + "10020,")));
	}

	@Test
	public void argumentsThatDoNotFitAreToldAndUsedUp() throws Exception {
		YunvaVideoTroops.setAccount(9L);
		// DorvaZoLog.LEVEL is static, so it is put back in finally.
		int level = DorvaZoLog.LEVEL;
		DorvaZoLog.LEVEL = 2; // the logger config's default level, under which failures are toasted
		try {
			// "test" is not a number, so the arguments do not match. The helper toasts them, still
			// uses them up, and sends no login reply.
			call("DorvaZoYWLoginWithSeq", "channel", "test", "1", "8");
		} finally {
			DorvaZoLog.LEVEL = level;
		}
		assertEquals("params not matched:[channel, test, 1, 8]", ShadowToast.getTextOfLatestToast());
		assertTrue(center.getMethodParamsMap().isEmpty());
		Thread.sleep(100);
		assertFalse(engine.lines().stream().anyMatch(l -> l.startsWith(MSG + "10005,")));
	}
}

/*
 * Exercises the game's media client from the engine's side, checking the engine log lines each
 * call produces. A player is opened for a dummy file, and its getValue number is the key that
 * every later line and endPlay use. That value stays mapped to the player until the close, which
 * destroys it on the media thread. A second test opens 32 sounds without closing any. The
 * recording test reads the private MediaRecorder by reflection and checks its Robolectric shadow
 * for source, format, encoder, rate and state.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.EvveTor.sdk.baseactivity.GameHost;
import com.seldebex.gp.EngineLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Sounds, music and voice recording the engine runs through the game's DorvaZoMediaClient. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoMediaClientTest {

	@Test
	public void musicPlaysLoopsStopsAndItsEndReachesTheEngine() throws Exception {
		DorvaZoBaseGameActivity game = RunningGame.start();
		DorvaZoMediaClient media = game.getMedia();
		File music = new File(DorvaZoGlobal.getAppWorkPath() + "sound/bgm.ogg");
		music.getParentFile().mkdirs();
		// 64 zero bytes are enough here; the test checks only the log lines, not the decoded
		// sound.
		Files.write(music.toPath(), new byte[64]);

		EngineLog engine = EngineLog.mark();
		DorvaZoMediaClient.PlayerObject player = (DorvaZoMediaClient.PlayerObject) media.Open(7, music.getPath());
		long v = player.getValue();
		engine.assertHas("engine: DorvaZoMediaClient.createPlayer(null, \"" + music.getPath() + "\")");
		media.Play(player, -1, 7);
		engine.assertHas("engine: DorvaZoMediaClient.PLAY(" + v + ", true, -1)");
		media.SetVolume(player, 60);
		engine.assertHas("engine: DorvaZoMediaClient.SETVOLUME(" + v + ", 60)");

		// the engine reports the end of the track by the player interface it gave with the player
		media.endPlay(v);
		engine.assertHas("engine: DorvaZoMediaClient.REWIND(" + v + ")");
		RunningGame.awaitLine(engine, "engine: DorvaZoMediaClient.MediaCompletJni(Long)");

		media.Play(player, 1, 7);
		engine.assertHas("engine: DorvaZoMediaClient.PLAY(" + v + ", false, 1)");
		media.Stop(player);
		engine.assertHas("engine: DorvaZoMediaClient.STOP(" + v + ")");
		media.Close(player);
		GameHost.idle(200); // the player is destroyed 200 ms after its close, on the media thread
		RunningGame.awaitLine(engine, "engine: DorvaZoMediaClient.destroyPlayerObject(" + v + ")");
		// Once destroyed, the value must no longer map to any player.
		assertNull(media.usePlayerItfValueGetPlayerObject(v));
	}

	@Test
	public void soundsLeftOpenDoNotStallTheNextOpen() {
		DorvaZoMediaClient media = RunningGame.start().getMedia();
		// None of these 32 players is closed, yet every Open must still return a player.
		for (int i = 0; i < 32; i++) {
			assertNotNull(media.Open(100 + i, DorvaZoGlobal.getAppWorkPath() + "sound/s" + i + ".ogg"));
		}
	}

	@Test
	public void voiceIsRecordedAsAmrIntoTheEnginesFileOneAtATime() throws Exception {
		DorvaZoBaseGameActivity game = RunningGame.start();
		DorvaZoMediaClient media = game.getMedia();
		String first = DorvaZoGlobal.getAppWorkPath() + "voice1.amr", second = DorvaZoGlobal.getAppWorkPath() + "voice2.amr";
		media.DorvaZoRecord(3, first, 8000, 12200);

		// mediaRecorder is private, so it is read reflectively to reach its shadow.
		Field f = DorvaZoMediaClient.class.getDeclaredField("mediaRecorder");
		f.setAccessible(true);
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) f.get(media));
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder.getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, recorder.getAudioEncoder());
		assertEquals(8000, recorder.getAudioSamplingRate());
		assertEquals(12200, recorder.getAudioEncodingBitRate());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		// Recording into the second file while the first is running must leave the output path on
		// the first file.
		media.DorvaZoRecord(4, second, 8000, 12200);
		assertEquals("no second recording while one runs", first, recorder.getOutputPath());

		media.DorvaZoStopRecord();
		assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
		// After the stop, the same MediaRecorder instance takes the second path and records again.
		media.DorvaZoRecord(4, second, 8000, 12200);
		assertEquals(second, recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
	}
}

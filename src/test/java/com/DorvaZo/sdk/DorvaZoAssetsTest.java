/*
 * Starts the game through MainActivity and checks its asset step. The engine must receive the
 * AssetManager with the "game" root, and the game must run afterwards. The font must be copied
 * byte for byte into WORKPATH with a .nomedia file beside it.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start-up asset step of MainActivity: the engine gets the assets, the game font lands in WORKPATH. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoAssetsTest {

	@Test
	public void gameFontIsCopiedAndTheGameRunsAfterIt() throws Exception {
		EngineLog engine = EngineLog.mark();
		DorvaZoBaseGameActivity game = RunningGame.startMain();
		// A non-null getMedia is the sign that the game got past the asset step.
		assertNotNull("part 0 (assets) came: the game runs", game.getMedia());
		engine.assertHas("engine: DorvaZoAssets.AssetsInitJni(AssetManager, \"game\")");

		// config.properties: font_file_name=/asset/yh.ttf, under the project folder
		File font = new File(DorvaZoGlobal.WORKPATH, "game/asset/yh.ttf");
		try (InputStream asset = game.getAssets().open("game/asset/yh.ttf")) {
			// Byte-for-byte equality with the packaged asset shows the copy is complete.
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(font.toPath()));
		}
		// A .nomedia file tells Android's media scanner to skip the folder's files.
		assertTrue(new File(DorvaZoGlobal.WORKPATH, "game/.nomedia").exists());
	}
}

/*
 * Checks that GameConfig.Builder reads the config from the app's assets on first use and stores it
 * in the dele_config_prefs preferences, and that later builds and the static getters read it back
 * from there together with a DUID saved through saveDUID. A stored gid of 0 counts as no config,
 * so the assets are read again and their values replace the stored ones.
 */
package com.melretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melretra.sdk.bean.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The game's config: read once from the shipped assets into preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameConfigTest {

    @Test
    public void configComesFromTheAssetsAndIsKeptWithTheServersValues() {
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.Builder builder = new GameConfig.Builder();
        GameConfig config = builder.build(app);
        // Values expected from the config shipped in the assets: gid 1001, pid 1, refer gp, debug
        // and platform exit off.
        assertEquals(1001, config.getGid());
        assertEquals(1, config.getPid());
        assertEquals("gp", config.getRefer());
        assertFalse(config.isDebug());
        assertFalse(config.isUsePlatformExit());
        assertTrue("isSplashShow=true in yx_m_config", config.isShlashShow());

        // The DUID is not in the assets; it is saved separately and must survive a fresh build.
        builder.saveDUID(app, "duid-9");
        GameConfig again = new GameConfig.Builder().build(app);
        assertEquals("duid-9", again.getDUID());
        assertTrue(again.isShlashShow());
        assertTrue(GameConfig.isShlashShow(app));
        assertEquals(1001, GameConfig.getGid(app));
        assertEquals("duid-9", GameConfig.getDUID(app));

        // A config whose gid is still 0 is read again from the assets.
        app.getSharedPreferences("dele_config_prefs", 0).edit().putInt("gid", 0).putInt("pid", 5).commit();
        // gid 0 with pid 5 in preferences: the build goes back to the assets, so pid is 1, and the
        // static getter reading 1 too shows the rewrite was stored.
        assertEquals(1, new GameConfig.Builder().build(app).getPid());
        assertEquals(1, GameConfig.getPid(app));
    }
}

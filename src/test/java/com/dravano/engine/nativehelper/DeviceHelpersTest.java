/*
 * Drives four plug-in helpers the way the engine does, through EngineCalls.call, then checks what
 * reached the engine log, the file system or the SDK center. Each test pushes its arguments and
 * lets call file them with endAddParams before the helper runs. The test that changes
 * DorvaZoGlobal statics restores them in a finally block, so later tests in the same JVM see the
 * old values. An empty parameter map after a call shows that the helper used up the entry it was
 * given.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.DorvaZo.sdk.DorvaZoGLView;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.dravano.engine.ext.info.CpuAndMenInfoImpl;
import com.dravano.engine.ext.yyd.YYDDeviceInfoHelper;
import com.seldebex.gp.EngineLog;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 34-36 and 38: delete the game's data, CPU sampling, the test crash, device ids. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class DeviceHelpersTest extends EngineCalls {

	@Test
	public void deleteEmptiesTheProjectFolderAndTellsTheEngine() throws Exception {
		// The work path, the project path and the GL view are process-wide statics, so they are
		// saved here and put back in finally even when an assertion fails.
		String workPath = DorvaZoGlobal.WORKPATH, projectPath = DorvaZoGlobal.ms_str_ProjectPath;
		DorvaZoGLView view = DorvaZoGlobal.ms_c_GLView;
		try {
			File work = Files.createTempDirectory("work").toFile();
			// The helper is expected to empty WORKPATH plus ms_str_ProjectPath, here the temp
			// folder's "game". A nested folder and a top-level file make the delete go deeper than
			// one level.
			DorvaZoGlobal.WORKPATH = work.getPath() + File.separator;
			DorvaZoGlobal.ms_str_ProjectPath = "game";
			File project = new File(work, "game");
			new File(project, "res/ui").mkdirs();
			Files.write(new File(project, "res/ui/a.png").toPath(), new byte[] {1});
			Files.write(new File(project, "save.dat").toPath(), new byte[] {2});
			DorvaZoGlobal.ms_c_GLView = new DorvaZoGLView(activity);

			EngineLog engine = EngineLog.mark();
			// 42 is the engine handle, and the helper answers nativeMessage(42, 10200, "ok") once
			// it is done. The reply can come after call returns, so the test waits on the log
			// rather than asserting at once.
			call(DeleteFileHelper::MobiMiragecyDeleteFile, 42);
			String done = "engine: DorvaZoGlobal.nativeMessage(42, 10200, \"ok\")";
			waitFor(done, () -> engine.lines().contains(done));
			// The project folder itself must survive with nothing left in it, so the test removes
			// the empty folders itself afterwards.
			assertTrue(project.isDirectory());
			assertEquals(0, project.list().length);
			project.delete();
			work.delete();
		} finally {
			DorvaZoGlobal.WORKPATH = workPath;
			DorvaZoGlobal.ms_str_ProjectPath = projectPath;
			DorvaZoGlobal.ms_c_GLView = view;
		}
	}

	@Test
	public void cpuSamplingIsSwitchedByTheEngineAndTheRateIsReadFromProc() {
		// Both calls must return the empty string, and the empty map afterwards shows that each
		// call used up its "battle" entry.
		assertEquals("", call(CpuAndMenInfoHelper::startRecord, "battle"));
		assertEquals("", call(CpuAndMenInfoHelper::endRecord, "battle"));
		assertTrue(center.getMethodParamsMap().isEmpty());
		// Without a fresh endAddParams the entry is gone: reported, not thrown.
		assertEquals("", CpuAndMenInfoHelper.endRecord());

		// The shadowed process id is set to the real JVM pid, so the per-process CPU counters are
		// read for a process that exists. The rate is only bounded to 0..100 because real load
		// differs between runs.
		ShadowProcess.setPid((int) ProcessHandle.current().pid());
		assertTrue(CpuAndMenInfoImpl.getAppCpuTime() >= 0);
		float rate = CpuAndMenInfoImpl.getProcessCpuRate();
		assertTrue("rate " + rate, rate >= 0 && rate <= 100);
	}

	@Test
	public void testCrashGoesToTheEngine() {
		// TestHelper must be given the center, the activity and its handler before postResult can
		// pass the crash on to the engine.
		TestHelper.init(center, activity, activity.baseGameActivtiyHandler);
		EngineLog engine = EngineLog.mark();
		assertEquals("", call(TestHelper::postResult));
		engine.assertHas("engine: CrashHandler.testCrash()");
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void deviceIdsGoToTheEngineAsJson() throws Exception {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the device id is set. The JSON still holds five keys, with SIM_SERIAL reading "0".
		shadowOf(tm).setDeviceId("356938035643809");
		EngineLog engine = EngineLog.mark();
		String json = call(YYDDeviceInfoHelper::getDeviceIDsJson);
		// The string the helper returns is the same string it hands to setStringResult.
		engine.assertHas("engine: DorvaZoSDKCenter.setStringResult(\"" + json + "\")");
		JSONObject ids = new JSONObject(json);
		assertEquals("356938035643809", ids.getString("IMEI"));
		assertEquals("0", ids.getString("SIM_SERIAL"));
		assertEquals(5, ids.length());
	}
}

/*
 * Boots ChannelApplication under Robolectric and checks what it does at start-up. Logging must be
 * off for a non-debuggable app, and the platform key must come from quickey.cfg. The
 * uncaught-exception hook must record a crash in the channel and then pass it to the handler that
 * was there before. The second test checks that the appKey from the config becomes the id in
 * KStatistics' app block.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.mireto.quickey.AnyChannel;
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KStatistics;

/** The application base: crash hook into the channel, log switch, platform found from quickey.cfg at start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChannelApplication.class)
public class ChannelApplicationTest {
	private static final List<Throwable> previous = new ArrayList<>();

	/**
	 * Runs before the tests, so the handler the application installs at start-up finds this lambda
	 * as the one it must pass crashes on to.
	 */
	@BeforeClass
	public static void recordPreviousHandler() {
		// The handler in place before the application starts: the crash must still reach it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
	}

	@Test
	public void crashReachesTheChannelThenThePreviousHandler() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
		assertFalse("not debuggable: logs off", KLog.showAllLogs);
		assertEquals("DELE", AnyChannel.getInstance().getPlatformKey());

		IllegalStateException crash = new IllegalStateException("boom");
		// Calls the installed default handler directly instead of throwing, so the test thread
		// keeps running and can assert afterwards.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

		// The crash is stored as JSON whose title is the exception's class name; on failure the
		// message argument prints the whole log.
		assertTrue(AnyChannel.getInstance().buglog, AnyChannel.getInstance().buglog.contains("\"title\":\"java.lang.IllegalStateException\""));
		// assertSame checks that the same Throwable object reached the earlier handler, after the
		// channel had recorded it.
		assertSame(crash, previous.get(previous.size() - 1));
	}

	@Test
	public void platformsAppKeyReachesTheStatisticsAppBlock() throws Exception {
		// Passing null as the second argument must still yield the id taken from the configured
		// appKey.
		assertEquals("seldebex-gp", KStatistics.getApp(RuntimeEnvironment.getApplication(), null).getString("id"));
	}
}

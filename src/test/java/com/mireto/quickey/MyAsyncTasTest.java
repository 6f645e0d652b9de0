/*
 * Runs MyAsyncTas with a KRunnable that records each callback, and whether it ran on the main
 * looper, into calls. getResponse blocks on the release latch so the loading dialog can be
 * inspected while the work is still in progress. Releasing the latch lets the work finish. The
 * test then joins the task and idles the main looper so the callback posted there runs before the
 * recorded order is compared.
 */
package com.mireto.quickey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The task runner: work off the UI thread behind a loading dialog, the answer (or the cancel) back on the UI thread. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class MyAsyncTasTest {
	/**
	 * JUnit makes a new instance for each test, so the list and the latch start fresh every time.
	 */
	private final List<String> calls = new ArrayList<>();
	private final CountDownLatch release = new CountDownLatch(1);

	private MyAsyncTas start(Activity activity) {
		MyAsyncTas task = new MyAsyncTas(activity, true, "task", new KRunnable() {
			@Override
			public String getResponse() {
				calls.add("work on main: " + (Looper.myLooper() == Looper.getMainLooper()));
				try {
					// An interrupt is swallowed and "answer" is still returned.
					release.await();
				} catch (InterruptedException e) {
				}
				return "answer";
			}

			@Override
			public void onResutl(String result) {
				calls.add("result " + result + " on main: " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			@Override
			public void onCancel() {
				calls.add("cancel");
			}
		});
		task.execute();
		return task;
	}

	@Test
	public void answerComesBackOnTheUiThreadAndTheDialogCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyAsyncTas task = start(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int progressId = activity.getResources().getIdentifier("progressbar", "id", activity.getPackageName());
		assertNotEquals(0, progressId);
		assertTrue(dialog.findViewById(progressId) instanceof ProgressBar);
		int textId = activity.getResources().getIdentifier("textview", "id", activity.getPackageName());
		// The dialog's label must show exactly this text.
		assertEquals("加载中...", ((TextView) dialog.findViewById(textId)).getText().toString());

		release.countDown();
		task.join(5000);
		// The result callback is posted to the main looper, so it has not run until the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[work on main: false, result answer on main: true]", calls.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyCancelsAndTheAnswerIsDropped() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyAsyncTas task = start(activity);
		// Cancelling the dialog before the work is released leads to onCancel. onResutl never
		// runs, even though getResponse still returns afterwards.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		release.countDown();
		task.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[work on main: false, cancel]", calls.toString());
	}
}

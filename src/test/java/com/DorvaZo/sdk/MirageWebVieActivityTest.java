/*
 * Drives the game's openWeb tool end to end. Each test starts a game activity and asks its tool to
 * open a page. It then follows the started intent into a real MirageWebVieActivity and plays that
 * page's WebView client, back key and close button by hand. Page events reach the engine from
 * other threads, so each check waits through RunningGame.awaitLine against an EngineLog mark taken
 * before the action. The last test draws BorderView and MirageLinearLayout into bitmaps and reads
 * single pixels to check where their lines land.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.DorvaZo.sdk.view.BorderView;
import com.DorvaZo.sdk.view.MirageLinearLayout;
import com.DorvaZo.sdk.view.smoothprogressbar.SmoothProgressBar;
import com.DorvaZo.sdk.view.smoothprogressbar.SmoothProgressDrawable;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The engine opens a web page over the game (DorvaZoTools.openWeb) and hears of its page events. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class MirageWebVieActivityTest {

	/**
	 * Rebuilt before every test, so no page or looper state carries over between tests.
	 */
	private DorvaZoBaseGameActivity game;

	@Before
	public void runGame() {
		// RunningGame.start clears the Device singleton and runs both start-up parts, so mTool is
		// ready to use as soon as this returns.
		game = RunningGame.start();
	}

	/** Follows the intent the tool started, as the system would. */
	private ActivityController<MirageWebVieActivity> openedPage() {
		// getNextStartedActivity consumes the intent, so each call sees the next page opened; a
		// second call for the same openWeb gets null and fails at getComponent.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(MirageWebVieActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the layout, the WebView and its client all exist
		// before the test reads them.
		return Robolectric.buildActivity(MirageWebVieActivity.class, intent).setup();
	}

	private WebView webView(MirageWebVieActivity page) {
		// Resolves the id by resource name; a name the app does not define gives id 0 and a null
		// view.
		return page.findViewById(page.getResources().getIdentifier("web_view", "id", page.getPackageName()));
	}

	@Test
	public void pageOpensWithItsLayoutAndTellsTheEngineOfItsEvents() {
		// Marked before openWeb, so only lines caused by this test's actions are matched.
		EngineLog engine = EngineLog.mark();
		// The 7 comes back as the first nativeMessage argument of every event this page reports.
		game.mTool.openWeb("http://127.0.0.1/notice.html", 7);
		assertTrue("the game stops drawing under the page", DorvaZoBaseGLView.stopSwapBuffer);
		MirageWebVieActivity page = openedPage().get();
		WebView web = webView(page);
		assertEquals("http://127.0.0.1/notice.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertNotNull(page.findViewById(page.getResources().getIdentifier("img_biankuang", "id", page.getPackageName())));
		assertTrue(page.findViewById(page.getResources().getIdentifier("img_biankuang", "id", page.getPackageName())) instanceof BorderView);
		SmoothProgressBar bar = page.findViewById(page.getResources().getIdentifier("progressbar", "id", page.getPackageName()));
		// the frame takes 80 % of the screen, the page fits inside its border
		View frame = page.findViewById(page.getResources().getIdentifier("layout_biankuang", "id", page.getPackageName()));
		int screenW = page.getResources().getDisplayMetrics().widthPixels;
		// Under the mdpi, 640dp-wide qualifier widthPixels is 640, so the expected width is (int)
		// (640 * 0.8) = 512.
		assertEquals((int) (screenW * 0.8), frame.getLayoutParams().width);

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Calls the client in the order a real load would: started, finished, a followed link,
		// then an error.
		client.onPageStarted(web, "http://127.0.0.1/notice.html", null);
		SmoothProgressDrawable line = (SmoothProgressDrawable) bar.getIndeterminateDrawable();
		assertTrue("the progress line runs while the page loads", line.isRunning());
		client.onPageFinished(web, "http://127.0.0.1/notice.html");
		// Finishing the load does not stop the line at once; the drawable moves into its
		// progressive stop state.
		assertTrue("it fades out section by section", line.isProgressiveStopping());
		// A finished load reaches the engine as 215 with the text null.
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(7, 215, \"null\")");
		// A true return means the page loads the link itself, which the last loaded URL confirms;
		// the engine gets 217 with the URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(7, 217, \"http://127.0.0.1/next.html\")");
		assertEquals("http://127.0.0.1/next.html", shadowOf(web).getLastLoadedUrl());
		// The code -2 and its description come back as 216, joined as ErrorCode=-2,Error=host
		// lookup.
		client.onReceivedError(web, -2, "host lookup", "http://127.0.0.1/next.html");
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(7, 216, \"ErrorCode=-2,Error=host lookup\")");

		// The close button sends 218 and finishes the page.
		page.findViewById(page.getResources().getIdentifier("img_close", "id", page.getPackageName())).performClick();
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(7, 218, \"null\")");
		assertTrue(page.isFinishing());
	}

	@Test
	public void backClosesOnlyWithoutHistoryAndTheEngineCanCloseThePage() {
		EngineLog engine = EngineLog.mark();
		game.mTool.openWeb("http://127.0.0.1/a.html", 8);
		ActivityController<MirageWebVieActivity> controller = openedPage();
		MirageWebVieActivity page = controller.get();
		WebView web = webView(page);
		// While the WebView has history, back goes back one step and leaves the page open.
		shadowOf(web).setCanGoBack(true);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(page.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		// With no history left, back finishes the page and sends the same 218 the close button
		// does.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(8, 218, \"null\")");

		// Callback 8 is used again for a second page; here only its closing is checked.
		game.mTool.openWeb("http://127.0.0.1/b.html", 8);
		MirageWebVieActivity second = openedPage().get();
		game.mTool.closeWeb();
		// closeWeb reaches the page through the main looper, so the looper must run before
		// isFinishing is read.
		RunningGame.idle();
		assertTrue("the engine's close reaches the page", second.isFinishing());
	}

	@Test
	public void withoutABrowserAUrlOpensInThePageWithoutAnEarlierPagesEvents() {
		game.mTool.openWeb("http://127.0.0.1/a.html", 9);
		// Consumes the first page's intent so that the next openedPage call sees the page openUrl
		// starts.
		openedPage();
		// With checking on, startActivity throws for an intent no installed app resolves, so
		// openUrl cannot hand the URL to a browser and opens it in the page instead.
		shadowOf(game.getApplication()).checkActivities(true);
		// Marked after the first page opened, so only lines caused by openUrl's page are matched.
		EngineLog engine = EngineLog.mark();
		game.mTool.openUrl("http://127.0.0.1/plain.html");
		// Turned off again so the page's own intent can be built normally.
		shadowOf(game.getApplication()).checkActivities(false);
		MirageWebVieActivity page = openedPage().get();
		WebView web = webView(page);
		assertEquals("http://127.0.0.1/plain.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/plain.html");
		// No nativeMessage line at all, not even one under the earlier callback 9: a page opened
		// by openUrl reports nothing.
		RunningGame.assertNoLineStartingWith(engine, "engine: DorvaZoGlobal.nativeMessage(");
	}

	@Test
	public void bordersAreDrawnInsideTheirViews() {
		BorderView border = new BorderView(game);
		border.scale = 10;
		// The layout offsets do not shift drawing, since a view draws in its own coordinates; the
		// 200x100 bitmap matches the laid-out size.
		border.layout(20, 30, 220, 130);
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		border.draw(new Canvas(b));
		// With scale 10, the pixel at (100, 15) lies inside the border's top band, drawn at alpha
		// 125.
		assertEquals(125, Color.alpha(b.getPixel(100, 15)));

		MirageLinearLayout frame = new MirageLinearLayout(game, 3);
		// willNotDraw is false, so onDraw still runs with no background set.
		assertFalse("no background, still draws its lines", frame.willNotDraw());
		frame.addView(new View(game), new LinearLayout.LayoutParams(40, 20));
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		frame.measure(unspecified, unspecified);
		// The measured width equals the child's 40, so the frame adds no horizontal padding.
		assertEquals(40, frame.getMeasuredWidth());
		frame.layout(0, 0, 100, 50);
		b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
		frame.draw(new Canvas(b));
		// Row 47 of the 50-pixel-high layout lies just inside the bottom edge and is expected to
		// be white.
		assertEquals("bottom line", Color.WHITE, b.getPixel(50, 47));
	}
}

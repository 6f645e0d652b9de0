/*
 * Drives the engine's HTTP client against a loopback HttpServer and checks the lines it reports
 * for each request handle. /echo records the X-Game header and the request body, then replies 201
 * with "method=" plus the request method. /big sends 40000 zero bytes, and /slow answers only
 * after 500 ms. Requests go through load, which runs Load on the GL thread. The expected lines are
 * HttpMessageJni(handle, event, value), with 0 carrying the status, 1 and 3 as shown per test and
 * 2 on failure, plus HttpSetSizeJni with the body length and HttpGetDataJni with a 30720-byte
 * buffer and a byte count.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.seldebex.gp.EngineLog;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's HTTP requests (DorvaZoHttpClient.Load) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoHttpClientTest {

	private HttpServer server;
	private String base;
	/**
	 * Atomic holders, because the handler writes them on a server pool thread while the test
	 * thread reads them.
	 */
	private final AtomicReference<String> gotHeader = new AtomicReference<>();
	private final AtomicReference<byte[]> gotBody = new AtomicReference<>();

	@Before
	public void startServer() throws Exception {
		RunningGame.start();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/echo", ex -> {
			gotHeader.set(ex.getRequestHeaders().getFirst("X-Game"));
			try (InputStream in = ex.getRequestBody()) {
				gotBody.set(in.readAllBytes());
			}
			// The reply for a GET is 10 bytes and for a POST 11 bytes, which are the counts the
			// tests expect for handles 5 and 6.
			byte[] reply = ("method=" + ex.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(201, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		server.createContext("/big", ex -> {
			byte[] reply = new byte[40000];
			ex.sendResponseHeaders(200, reply.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply);
			}
		});
		server.createContext("/slow", ex -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(200, 2);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[2]);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The engine calls Load on its GL thread, so a request's events come after Load has listed it. */
	private static void load(long handle, String url, String method, String headers, byte[] body) {
		RunningGame.onGLThread(() -> DorvaZoGlobal.ms_c_HttpClient.Load(handle, url, method, headers, body));
	}

	@Test
	public void getDeliversStatusSizeDataAndDone() throws Exception {
		EngineLog engine = EngineLog.mark();
		load(5, base + "/echo", "get", null, null);
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(5, 1, 0)");
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(5, 0, 201)");
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpCon.HttpSetSizeJni(5, 10)");
		// The 10-byte reply fits in one 30720-byte buffer, so it arrives as a single data line.
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpCon.HttpGetDataJni(5, byte[30720], 10)");
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(5, 3, 0)");
	}

	@Test
	public void postSendsTheHeaderLinesAndTheBodyAndBigRepliesComeInChunks() throws Exception {
		EngineLog engine = EngineLog.mark();
		byte[] body = "name=hero&lv=3".getBytes(StandardCharsets.UTF_8);
		load(6, base + "/echo", "POST", "X-Game: seldebex\r\nAccept: */*", body);
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(6, 1, 0)");
		// Trimmed, so a space kept after the colon of the header line does not matter.
		assertEquals("seldebex", gotHeader.get().trim());
		assertArrayEquals(body, gotBody.get());
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpCon.HttpGetDataJni(6, byte[30720], 11)");

		load(7, base + "/big", "get", null, null);
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(7, 1, 0)");
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpCon.HttpSetSizeJni(7, 40000)");
		// 40000 bytes need more than one 30720-byte buffer, for example 30720 then 9280. The data
		// counts must add up to 40000, and each data line must be matched by one event-3 line.
		long chunks = engine.lines().stream().filter(l -> l.equals("engine: DorvaZoHttpClient.HttpMessageJni(7, 3, 0)")).count();
		long bytes = engine.lines().stream().filter(l -> l.startsWith("engine: DorvaZoHttpCon.HttpGetDataJni(7, "))
				.mapToLong(l -> Long.parseLong(l.replaceAll(".*, (\\d+)\\)$", "$1"))).sum();
		assertEquals(40000, bytes);
		assertEquals(engine.lines().stream().filter(l -> l.startsWith("engine: DorvaZoHttpCon.HttpGetDataJni(7, ")).count(), chunks);
	}

	@Test
	public void failuresAreEventTwo() throws Exception {
		EngineLog engine = EngineLog.mark();
		// a header line without ':' ends the request's thread; its listener tells the engine
		load(8, base + "/echo", "get", "no colon here", null);
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(8, 2, 0)");
		// Binding port 0 and then closing the socket leaves a port with nothing listening, so the
		// connect for handle 9 is refused.
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		load(9, "http://127.0.0.1:" + closedPort + "/", "get", null, null);
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(9, 2, 0)");
	}

	@Test
	public void aReplyWithoutBodyIsDone() throws Exception {
		server.createContext("/none", ex -> {
			ex.sendResponseHeaders(204, -1);
			ex.close();
		});
		EngineLog engine = EngineLog.mark();
		load(13, base + "/none", "get", null, null);
		// Both the GET and the one-byte POST get a 204 with no body (length -1), and both must
		// still reach event 1; handle 14 must also have reported status 204.
		load(14, base + "/none", "post", null, new byte[1]);
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(13, 1, 0)");
		RunningGame.awaitLine(engine, "engine: DorvaZoHttpClient.HttpMessageJni(14, 1, 0)");
		engine.assertHas("engine: DorvaZoHttpClient.HttpMessageJni(14, 0, 204)");
	}

	@Test
	public void aClosedRequestTellsTheEngineNothingMore() throws Exception {
		EngineLog engine = EngineLog.mark();
		load(11, base + "/slow", "get", null, null);
		// Close runs on the GL thread right after Load, while /slow is still sleeping.
		RunningGame.onGLThread(() -> DorvaZoGlobal.ms_c_HttpClient.Close(11));
		EngineLog after = EngineLog.mark();
		load(12, base + "/echo", "get", null, null);
		RunningGame.awaitLine(after, "engine: DorvaZoHttpClient.HttpMessageJni(12, 1, 0)");
		Thread.sleep(100);
		// From the first mark on, handle 11 must never log an event or a size, even though handle
		// 12 completed in the meantime.
		RunningGame.assertNoLineStartingWith(engine, "engine: DorvaZoHttpClient.HttpMessageJni(11,");
		RunningGame.assertNoLineStartingWith(engine, "engine: DorvaZoHttpCon.HttpSetSizeJni(11,");
	}
}

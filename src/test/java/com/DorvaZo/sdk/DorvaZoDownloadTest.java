/*
 * Runs the engine's download component against an HTTP server on a loopback port the system picks,
 * and checks what it reports as engine log lines. The server's /pack.zip handler answers both
 * whole-file requests and byte-range requests from one random 300001-byte array, so the parts the
 * downloader fetches can be compared byte for byte with the source. Each test starts a game, takes
 * its mDownload field and calls start with an id, a URL, a file name and a directory. It then
 * expects nativeMessage lines tagged with that id. Extra endpoints give a reply with no length and
 * parts that fail.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.seldebex.gp.EngineLog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's resumable four-part download (DorvaZoDownload.start) from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoDownloadTest {

	private HttpServer server;
	private String base;
	private final byte[] file = new byte[300001];
	private DorvaZoBaseGameActivity game;

	@Before
	public void startServer() throws Exception {
		game = RunningGame.start();
		new Random(3).nextBytes(file);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets several range requests be served at the same time instead of one
		// after another.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/pack.zip", this::serveRange);
		// A response length of 0 makes HttpServer send a chunked body with no Content-Length, so
		// the client never learns the size.
		server.createContext("/nolength", ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Both ends of "bytes=from-to" are inclusive and both must be present. For example,
	 * "bytes=75000-150000" gives a 206 with 75001 bytes and Content-Range "bytes
	 * 75000-150000/300001".
	 */
	private void serveRange(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0, to = file.length - 1;
		if (range != null) {
			String[] p = range.replace("bytes=", "").split("-");
			from = Integer.parseInt(p[0]);
			to = Integer.parseInt(p[1]);
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
		}
		// A request without Range gets 200 and all 300001 bytes, since from and to keep their
		// defaults of 0 and file.length-1.
		ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(file, from, to - from + 1);
		}
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void fileArrivesWhole() throws Exception {
		DorvaZoDownload download = RunningGame.part(game, "mDownload");
		File dir = new File(game.getFilesDir(), "dl");
		EngineLog engine = EngineLog.mark();
		download.start(21, base + "/pack.zip", "pack.zip", dir.getAbsolutePath() + "/");
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(21, 303, \"null\")");
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(21, 300, \"300001\")");
		// The regex keeps the digits in the last quoted argument of each 302 line for id 21. Their
		// sum must equal 300001 exactly, so no byte is counted twice or left out.
		long progress = engine.lines().stream().filter(l -> l.startsWith("engine: DorvaZoGlobal.nativeMessage(21, 302, "))
				.mapToLong(l -> Long.parseLong(l.replaceAll(".*\"(\\d+)\"\\)$", "$1"))).sum();
		assertTrue("progress adds up to the file: " + progress, progress == file.length);
		assertArrayEquals(file, Files.readAllBytes(new File(dir, "pack.zip").toPath()));
		// A finished download must leave no .tmp file beside pack.zip.
		assertFalse(new File(dir, "pack.zip.tmp").exists());
	}

	@Test
	public void aPartThatFailsEndsTheDownloadWithAnError() throws Exception {
		server.createContext("/broken.zip", ex -> {
			// A request without Range is served the whole file; the first range waits 300 ms and
			// then gets a 404 with no body, while the other ranges promise 2 bytes, send 1 and
			// stall for 600 ms.
			String range = ex.getRequestHeaders().getFirst("Range");
			if (range == null) {
				serveRange(ex);
				return;
			}
			// the first part is refused while the others are half sent
			try {
				if (range.startsWith("bytes=0-")) {
					Thread.sleep(300);
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.sendResponseHeaders(206, 2);
					ex.getResponseBody().write(1);
					ex.getResponseBody().flush();
					Thread.sleep(600);
					ex.getResponseBody().write(2);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.close();
		});
		DorvaZoDownload download = RunningGame.part(game, "mDownload");
		EngineLog engine = EngineLog.mark();
		download.start(23, base + "/broken.zip", "b.zip", game.getFilesDir().getAbsolutePath() + "/dl/");
		// The failed part must end download 23 with a 301 line carrying "0".
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(23, 301, \"0\")");
	}

	@Test
	public void anUnknownLengthIsErrorTwo() throws Exception {
		DorvaZoDownload download = RunningGame.part(game, "mDownload");
		EngineLog engine = EngineLog.mark();
		download.start(22, base + "/nolength", "x.bin", game.getFilesDir().getAbsolutePath() + "/dl/");
		// A reply whose size is unknown must end with 301 carrying "2".
		RunningGame.awaitLine(engine, "engine: DorvaZoGlobal.nativeMessage(22, 301, \"2\")");
	}
}

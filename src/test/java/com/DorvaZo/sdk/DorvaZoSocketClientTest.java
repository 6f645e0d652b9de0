/*
 * Connects the engine's socket client to a loopback ServerSocket and checks the SocketMessageJni
 * lines for each handle. The expected lines are event 1 after a connect, event 2 with a 16384-byte
 * buffer and a count for each read, event 3 when the peer closes, and event 0 when the connect
 * fails. Ten-second timeouts on accept and on reads make a hang fail the test instead of blocking
 * it. After Close, the handle must report nothing more.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertEquals;

import com.seldebex.gp.EngineLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine's TCP sockets (DorvaZoSocketClient) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DorvaZoSocketClientTest {

	@Test
	public void connectExchangeAndPeerClose() throws Exception {
		RunningGame.start();
		try (ServerSocket server = new ServerSocket(0)) {
			server.setSoTimeout(10000);
			EngineLog engine = EngineLog.mark();
			DorvaZoGlobal.ms_c_SocketClient.Connect(2, "127.0.0.1", server.getLocalPort());
			try (Socket peer = server.accept()) {
				peer.setSoTimeout(10000);
				RunningGame.awaitLine(engine, "engine: DorvaZoSocketClient.SocketMessageJni(2, 1, byte[-1], 0)");
				DorvaZoGlobal.ms_c_SocketClient.Send(2, "ping".getBytes(StandardCharsets.UTF_8));
				byte[] got = new byte[4];
				InputStream in = peer.getInputStream();
				int n = 0;
				// read may return fewer bytes than asked for, so it loops until all 4 bytes of
				// "ping" are in.
				while (n < 4) {
					n += in.read(got, n, 4 - n);
				}
				assertEquals("ping", new String(got, StandardCharsets.UTF_8));
				OutputStream out = peer.getOutputStream();
				out.write("hello".getBytes(StandardCharsets.UTF_8));
				out.flush();
				// the reader waits until the engine has taken the buffer, then reads on
				RunningGame.awaitLine(engine, "engine: DorvaZoSocketClient.SocketMessageJni(2, 2, byte[16384], 5)");
				out.write("again!".getBytes(StandardCharsets.UTF_8));
				out.flush();
				RunningGame.awaitLine(engine, "engine: DorvaZoSocketClient.SocketMessageJni(2, 2, byte[16384], 6)");
			}
			// Leaving the inner try closes the peer, which must produce event 3 for handle 2.
			RunningGame.awaitLine(engine, "engine: DorvaZoSocketClient.SocketMessageJni(2, 3, byte[-1], 0)");
		}
	}

	@Test
	public void unreachableAndSecondConnectAreErrors() throws Exception {
		RunningGame.start();
		int closedPort;
		// Binding port 0 and then closing it leaves a free port with nothing listening, so connect
		// 3 fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		EngineLog engine = EngineLog.mark();
		DorvaZoGlobal.ms_c_SocketClient.Connect(3, "127.0.0.1", closedPort);
		RunningGame.awaitLine(engine, "engine: DorvaZoSocketClient.SocketMessageJni(3, 0, byte[-1], 0)");

		try (ServerSocket server = new ServerSocket(0)) {
			server.setSoTimeout(10000);
			DorvaZoGlobal.ms_c_SocketClient.Connect(4, "127.0.0.1", server.getLocalPort());
			try (Socket peer = server.accept()) {
				RunningGame.awaitLine(engine, "engine: DorvaZoSocketClient.SocketMessageJni(4, 1, byte[-1], 0)");
				DorvaZoGlobal.ms_c_SocketClient.Close(4);
				EngineLog afterClose = EngineLog.mark();
				// After Close(4), a byte from the peer and a 200 ms wait must not produce any line
				// for handle 4.
				peer.getOutputStream().write(1);
				Thread.sleep(200);
				RunningGame.assertNoLineStartingWith(afterClose, "engine: DorvaZoSocketClient.SocketMessageJni(4,");
			}
		}
	}
}

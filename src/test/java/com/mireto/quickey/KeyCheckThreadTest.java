/*
 * Checks KeyCheckThread's request against a LicenceServer that refuses it. Setup reads
 * KHttpClient's static mClient and sets a default proxy on it, and teardown removes the proxy
 * again, because the client is static and shared across tests. The test runs the thread, then
 * decodes the single recorded form: v is the channel version, data is the Base64 of the JSON, and
 * sign is the MD5 of the JSON text followed by the key.
 */
package com.mireto.quickey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.mireto.quickey.http.KHttpClient;
import com.mireto.quickey.utils.KUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.licenceserver.LicenceServer;

/** The trial/key check posts the signed device data; the licence server refuses, and nothing is unlocked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class KeyCheckThreadTest {
	private LicenceServer server;
	private HttpClient client;

	@Before
	public void pointTheClientAtTheStandIn() throws Exception {
		server = new LicenceServer();
		// The field is static, so get(null) reads it without an instance.
		Field f = KHttpClient.class.getDeclaredField("mClient");
		f.setAccessible(true);
		client = (HttpClient) f.get(null);
		// The fixed host is reached through a proxy on this machine: the stand-in.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", server.port()));
	}

	@After
	public void stop() {
		client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		server.stop();
	}

	@Test
	public void refusedCheckLeavesTheKeyUnchecked() throws Exception {
		AnyChannel channel = AnyChannel.getInstance();
		JSONObject data = new JSONObject().put("pakgename", "com.seldebex.gp");
		KeyCheckThread thread = new KeyCheckThread(channel, data, "k", null);
		// the refusal's null reply ends the thread in the reply's parse, as the first commit has it
		thread.setUncaughtExceptionHandler((t, e) -> { });
		thread.start();
		// The wait is bounded at 15 seconds. The isAlive assertion then tells whether the thread
		// really finished.
		thread.join(15000);

		assertFalse(thread.isAlive());
		List<Map<String, String>> requests = server.requests();
		assertEquals(1, requests.size());
		Map<String, String> form = requests.get(0);
		assertEquals(channel.getVersion(), form.get("v"));
		assertEquals(data.toString(), new String(Base64.decode(form.get("data"), Base64.DEFAULT), "UTF-8"));
		// For key "k" the signed text is the JSON string with "k" appended, for example
		// {"pakgename":"com.seldebex.gp"}k.
		assertEquals(KUtils.getMD5Str(data.toString() + "k", null), form.get("sign"));
		// After the refusal the key stays unchecked while the accessible flag remains true.
		assertFalse(channel.mQUICKEYKeyChecked);
		assertTrue(channel.mQUICKEYKeyAccessable);
	}
}

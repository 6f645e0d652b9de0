/*
 * Seals a small JSON object with a key, opens it again and checks the sign field it carries. A
 * wrong key or an edited value makes the open answer null, for both the plain pair and the _tg
 * pair.
 */
package com.mireto.quickey.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Signed payloads: values in key order joined by "." plus the key, MD5; a changed value or key fails the check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class SecurityTest {

	@Test
	public void signedPayloadRoundTripsAndTamperingIsRefused() throws Exception {
		String sealed = Security.encryption("key", "{\"uid\":\"42\",\"amount\":\"6\"}", null);
		JSONObject opened = new JSONObject(Security.decryption("key", sealed, null));
		// The expected sign for amount 6 and uid 42: the values in key order, amount then uid,
		// give "6.42", and appending the key gives "6.42key" before hashing.
		assertEquals(Security.getMD5("6.42key", "UTF-8"), opened.getString("sign"));
		assertEquals("42", opened.getString("uid"));

		assertNull(Security.decryption("other", sealed, null));
		opened.put("amount", "600");
		// Re-encodes the edited object, sign included, as Base64 text, the same form a sealed
		// string is handed to decryption in; the old sign no longer matches amount 600.
		String tampered = Base64.encodeToString(opened.toString().getBytes("UTF-8"), Base64.DEFAULT);
		assertNull(Security.decryption("key", tampered, null));
		sealed = Security.encryption_tg("key", "{\"uid\":\"42\"}", null);
		assertEquals("42", new JSONObject(Security.decryption_tg("key", sealed, null)).getString("uid"));
		assertNull(Security.decryption_tg("other", sealed, null));
	}
}

/*
 * Points WebApiManager at a local HttpServer whose reply is whatever the body field holds at the
 * moment, and checks the failure each request hands its listener. The cases are a non-JSON page,
 * state 0 with a message, an empty body, state 1 with data that lacks fields or has the wrong
 * shape, and a body without state. Once that server is stopped, a request to its closed port fails
 * with the NET_ERROR code.
 */
package com.melretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melretra.msdk.api.DSOrderBean;
import com.melretra.sdk.core.IError;
import com.melretra.sdk.core.WebApiManager;
import com.melretra.sdk.core.WebApiUrl;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Answers of the account server that are not a success must reach the caller's onFailture. */
public class WebApiManagerTest extends AccountSdkTestBase {

    /**
     * Volatile: set on the test thread and read by the server's handler thread on each request.
     */
    private volatile String body;

    private Answer call(java.util.function.Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        waitFor("the answer", answer::done);
        return answer;
    }

    @Test
    public void refusalsAndBadAnswersReachOnFailture() throws Exception {
        initSdk();
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpServer takes as no response body.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        bad.start();
        try {
            WebApiUrl.apiHost = "http://127.0.0.1:" + bad.getAddress().getPort();
            WebApiManager api = new WebApiManager(app);

            body = "<html>busy</html>";
            Answer bind = call(a -> api.requestUserBindUrl(APP_KEY, "fb-1", "app", "tok", 1, a));
            // A non-JSON page only has to keep onSuccess from being called; its failure text is
            // not checked.
            assertNull(bind.ok);

            body = "{\"state\":0,\"msg\":\"no such user\"}";
            Answer order = call(a -> api.requestOrderCreate(APP_KEY, "1", "n", new DSOrderBean(), a));
            // For order creation a refusal is reported as ERROR_GET_DATA_FAILD with the whole raw
            // body, not the server's msg.
            assertEquals(IError.ERROR_GET_DATA_FAILD + ":Result JSON : " + body, order.failure);

            body = "{\"state\":0,\"msg\":\"order already paid\"}";
            Answer delivered = call(a -> api.requestOrderCacllback(APP_KEY, "M1", "tok", "gem", a));
            // The order callback passes the server's msg through, giving 0:order already paid.
            assertEquals("0:order already paid", delivered.failure);

            body = "";
            Answer login = call(a -> api.requestLoginUrl(APP_KEY, "name", "", a));
            assertEquals("0:return data null", login.failure);
            assertEquals("0:return data null", call(a -> api.requestInitUrl(APP_KEY, a)).failure);

            body = "{\"state\":1,\"data\":{\"duid\":\"d1\"}}";
            // State 1 with an object lacking needed fields, or an array where an object is
            // expected, fails as 0:parse data failed.
            assertEquals("0:parse data failed", call(a -> api.requestInitUrl(APP_KEY, a)).failure);
            body = "{\"state\":1,\"data\":[{\"bind_id\":\"g-1\"}]}";
            assertEquals("0:parse data failed", call(a -> api.requestBindInfoUrl(APP_KEY, "1", "n", a)).failure);
            // A body with status but no state key also ends in parse data failed for each of these
            // requests.
            body = "{\"status\":1}";
            assertEquals("0:parse data failed", call(a -> api.requestInitUrl(APP_KEY, a)).failure);
            assertEquals("0:parse data failed", call(a -> api.requestLoginUrl(APP_KEY, "name", "", a)).failure);
            assertEquals("0:parse data failed", call(a -> api.requestGuestUserUrl(APP_KEY, a)).failure);
            assertEquals("0:parse data failed", call(a -> api.requestUserRegThirdUrl(APP_KEY, "g", "t", "0", 2, a)).failure);
        } finally {
            bad.stop(0);
        }
        // Nothing listens there any more.
        Answer down = call(a -> new WebApiManager(app).requestUserRegPwd(APP_KEY, "abcdef", "abcdef", a));
        // Only the first three characters are compared, the length of the NET_ERROR code's text;
        // the rest is the connection error's message.
        assertEquals(String.valueOf(IError.NET_ERROR), down.failure.substring(0, 3));
    }
}

/*
 * Sends POST form requests asynchronously through one OkHttpClient shared by all instances.
 * newInstance creates that client on its first call, under the class lock, with 15-second connect
 * and read timeouts. runAsyn then queues the request and returns at once, and the result reaches
 * the DeleSDKListener from the callback thread.
 */
package com.melretra.sdk.utils;

import android.os.Bundle;
import android.util.Log;

import com.melretra.sdk.core.DeleSDKListener;
import com.melretra.sdk.core.IError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts forms to the account server. Answers come back on OkHttp's worker threads: the body text
 * as Bundle "result" ("" when empty), an I/O failure as IError.NET_ERROR.
 */
public class HttpUtil {
    private static final String LogTag = "DeleSDK_" + HttpUtil.class.getName();

    private static OkHttpClient client;

    private HttpUtil() {
    }

    public static HttpUtil newInstance() {
        synchronized (HttpUtil.class) {
            // The lock makes concurrent first calls build a single client. runAsyn relies on
            // newInstance having run, which the private constructor enforces.
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
            }
        }
        return new HttpUtil();
    }

    public void runAsyn(final String url, FormBody body, final DeleSDKListener listener) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(LogTag, "Post " + url + " Failed, Msg : " + e.getMessage());
                // A failure with no message is reported as the text "null".
                listener.onFailture(IError.NET_ERROR, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // Any response reaches onSuccess with its body, including one with an error
                // status; the status code only appears in the log.
                String result = responseBody == null ? "" : responseBody.string();
                // The body is read fully before the response is closed; the status code is still
                // available for the log after closing.
                response.close();
                Log.i(LogTag, "Post " + url + " Code : " + response.code() + ", Result : " + result);
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                listener.onSuccess(bundle);
            }
        });
    }
}

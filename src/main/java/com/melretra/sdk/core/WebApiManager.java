/*
 * Wraps the SDK's server calls: device init, account login, guest and third-party registration,
 * account binding, password setup, and order creation and callback. Each request method starts
 * from buildCommonParams and adds its own fields. It then attaches an MD5 "sign" built by a
 * per-endpoint recipe that joins chosen values with the API key, turns the map into a form body,
 * and posts it through HttpUtil.runAsyn. Replies arrive as a Bundle whose "result" string holds
 * JSON. A state of 1 marks success, and the data object is copied into a new Bundle for the
 * caller's listener; any other state, an empty reply or a JSON error goes to onFailture. The sign
 * must be computed after every field it covers is in the map and before the form body is built.
 */
package com.melretra.sdk.core;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.melretra.msdk.api.DSOrderBean;
import com.melretra.sdk.bean.AccountBean;
import com.melretra.sdk.bean.GameConfig;
import com.melretra.sdk.utils.DeviceUtils;
import com.melretra.sdk.utils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per context. Request methods keep no state between calls beyond the four fields set
 * in the constructor, so each request builds its own parameter map.
 */
public class WebApiManager {
    /**
     * Tag for every Log call in this class. getName yields the fully qualified class name, so the
     * tag is "DeleSDK_" followed by the package and class.
     */
    private String LogTag = "DeleSDK_" + WebApiManager.class.getName();

    /**
     * Context held for the object's lifetime. It is used to read resources, the package name,
     * config values and device values for each request.
     */
    private Context cxt;
    private HttpUtil httpUtil;
    /**
     * Supplies each endpoint's address and is built from the context's resources in the
     * constructor.
     */
    private WebApiUrl webApiUrl;
    /**
     * Built once in the constructor. The requests that send a duid read it from here at the time
     * they are called.
     */
    private GameConfig gameConfig;

    /**
     * All three collaborators are created here, so the context must already be able to provide its
     * resources.
     */
    public WebApiManager(Context context) {
        this.cxt = context;

        this.webApiUrl = WebApiUrl.newInstance(cxt.getResources());
        this.httpUtil = HttpUtil.newInstance();
        this.gameConfig = new GameConfig.Builder().build(cxt);
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes of input as 32 lowercase hex characters. Every
     * sign in this class goes through it. A null input throws a NullPointerException from
     * getBytes.
     */
    public static String Md5(String input) {
        byte[] secretBytes = null;
        try {
            // Both checked exceptions are rethrown unchecked, because MD5 and UTF-8 are required
            // on every Java platform and callers never need to handle them.
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder md5HexSB = new StringBuilder(secretBytes.length * 2);
        for (byte bt : secretBytes) {
            // Masking turns the signed byte into 0..255. For example, byte -1 becomes 255 and
            // prints as "ff" rather than as a negative value.
            int n = bt & 0xff;
            // Integer.toHexString drops leading zeros, so values below 16 get a padding zero. Byte
            // 10 gives "0a", which keeps every byte at exactly two characters.
            if (n < 16)
                md5HexSB.append("0");
            md5HexSB.append(Integer.toHexString(n));
        }
        return md5HexSB.toString();
    }

    /**
     * Posts a description of the device and app to the init endpoint. On state 1 it hands duid,
     * prompt and uagree from the reply's data object to the listener.
     */
    public void requestInitUrl(String apiKey, final DeleSDKListener listener) {
        String url = webApiUrl.getInitUrl(true);

        // The common params come first because buildCommonSign reads pid, gid, refer, version,
        // sdkver and time from this map. The device fields added below are sent but are not part
        // of the sign.
        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("resolution", DeviceUtils.getDisplayScreenResolution(cxt));
        contentValues.put("model", DeviceUtils.getModel());
        contentValues.put("os", "android");
        contentValues.put("sysver", DeviceUtils.getOSver());
        contentValues.put("brand", DeviceUtils.getBrand());
        contentValues.put("pkgid", cxt.getPackageName());
        contentValues.put("ntype", DeviceUtils.getNetType(cxt));

        // buildCommonSign adds "sign" to this same map. It has to run before buildFormBody, or the
        // sign would not be sent.
        this.buildCommonSign(apiKey, contentValues);

        Log.i(LogTag, "Request Url : " + url);
        Log.i(LogTag, "Print SendParams List :");

        logContentValues(contentValues);

        FormBody formBody = this.buildFormBody(contentValues);
        // The wrapper listener turns the raw reply into the Bundle the caller sees. Network
        // failures pass through with their original code and message.
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                String resp = bundle.getString("result");

                // An empty body is reported with code 0, the same code used for parse failures, so
                // callers can tell the two apart only by the message text.
                if (!resp.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(resp);

                        // getInt throws when state is missing or not numeric. That lands in the
                        // outer catch and becomes "parse data failed".
                        int state = jsonObj.getInt("state");

                        // Only state 1 counts as success. Any other value is forwarded as the
                        // failure code together with the server's msg.
                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            Bundle initBundle = new Bundle();
                            // All three keys are required. If any one is missing, onSuccess is
                            // never called and the caller gets a single failure instead.
                            try {
                                initBundle.putString("duid", data.getString("duid"));
                                initBundle.putString("prompt", data.getString("prompt"));
                                initBundle.putString("uagree", data.getString("uagree"));
                                listener.onSuccess(initBundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailture(0, "parse data failed");
                            }

                        } else {
                            // getString throws if msg is absent. That also falls to the outer
                            // catch, so the caller then gets code 0 instead of the server's state.
                            listener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFailture(0, "parse data failed");
                    }
                } else {
                    listener.onFailture(0, "return data null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                listener.onFailture(what, error_msg);
            }
        });
    }

    /**
     * Signs in with a username and password. The sign uses a fixed field order instead of the
     * sorted recipes further down, so the server must rebuild exactly the same string.
     */
    public void requestLoginUrl(String apiKey, String username, String passwd, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getLoginUrl(true);

        Log.i(LogTag, "Request Url : " + url);

        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("uname", username);
        contentValues.put("upwd", passwd);
        // duid must be in the map before the sign is built, because it is the fourth value in
        // signSource.
        contentValues.put("duid", gameConfig.getDUID());

        // The order is pid, gid, refer, duid, version, sdkver, time, the API key, uname, then
        // upwd, with no separators. For example, pid 3 and gid 7 start the source as "37".
        // Reordering or adding a value changes the MD5, and the server will compute a different
        // sign.
        String signSource = "";
        // getAsString returns null for a key that was never put, and appending null adds the four
        // characters "null", so a missing value still produces a sign.
        signSource += contentValues.getAsString("pid");
        signSource += contentValues.getAsString("gid");
        signSource += contentValues.getAsString("refer");
        signSource += contentValues.getAsString("duid");
        signSource += contentValues.getAsString("version");
        signSource += contentValues.getAsString("sdkver");
        signSource += contentValues.getAsString("time");
        signSource += apiKey;
        signSource += contentValues.getAsString("uname");
        signSource += contentValues.getAsString("upwd");

        // Only the hash carries the key. apiKey itself is never put into the map, so it appears
        // neither in the form body nor in the logs.
        String sign = Md5(signSource);
        contentValues.put("sign", sign);

        // logContentValues masks upwd as "******". Every other value, including uname, is logged
        // as-is.
        logContentValues(contentValues);

        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {

            @Override
            public void onSuccess(Bundle httpbundle) {
                final String resp = httpbundle.getString("result");

                if (!resp.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(resp);

                        int state = jsonObj.getInt("state");

                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            Bundle bundle = new Bundle();
                            try {
                                // Logs the whole reply object, not just data, before extracting
                                // fields.
                                Log.i(LogTag, "Url :" + url + " Return Data : " + jsonObj.toString());

                                // token, uid, uname and disname must all be present. A missing one
                                // skips onSuccess and reports "parse data failed" with code 0.
                                bundle.putString("token", data.getString("token"));
                                bundle.putString("uid", data.getString("uid"));
                                bundle.putString("uname", data.getString("uname"));
                                bundle.putString("disname", data.getString("disname"));
                                deleSDKListener.onSuccess(bundle);

                            } catch (JSONException e) {
                                Log.e(LogTag, "get json data : " + resp + " failed, Exception Msg : " + e.getMessage());
                                deleSDKListener.onFailture(0, "parse data failed");
                            }
                        } else {
                            Log.e(LogTag, "parse result : " + resp + " failed");
                            deleSDKListener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        deleSDKListener.onFailture(0, "parse data failed");
                    }
                } else {
                    Log.e(LogTag, "return data null");
                    deleSDKListener.onFailture(0, "return data null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                Log.e(LogTag, "Request Url : " + url + " Failed! Msg : " + error_msg);
                deleSDKListener.onFailture(what, error_msg);
            }
        });

    }

    /**
     * Requests a guest account for this device. The request carries duid and an empty upwd, and it
     * is signed by buildSortCommonSign, whose recipe includes neither refer nor upwd.
     */
    public void requestGuestUserUrl(String apiKey, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserRegGuest(true);

        Log.i(LogTag, "Request Url : " + url);

        String duid = gameConfig.getDUID();

        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("duid", duid);
        contentValues.put("upwd", "");

        // The sign needs duid, so it runs after duid is put. Logging comes afterwards so the
        // printed params include the sign.
        this.buildSortCommonSign(apiKey, contentValues);
        logContentValues(contentValues);

        FormBody formBody = this.buildFormBody(contentValues);

        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {

            @Override
            public void onSuccess(Bundle httpbundle) {
                final String resp = httpbundle.getString("result");

                if (!resp.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(resp);

                        int state = jsonObj.getInt("state");

                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            Bundle bundle = new Bundle();
                            try {
                                // Unlike login, only the data object is logged here.
                                Log.i(LogTag, "Url :" + url + " Return Data : " + data.toString());

                                bundle.putString("token", data.getString("token"));
                                bundle.putString("uid", data.getString("uid"));
                                bundle.putString("uname", data.getString("uname"));
                                bundle.putString("disname", data.getString("disname"));

                                deleSDKListener.onSuccess(bundle);

                            } catch (JSONException e) {
                                Log.e(LogTag, "get json data : " + resp + " failed, Exception Msg : " + e.getMessage());
                                deleSDKListener.onFailture(0, "parse data failed");
                            }

                        } else {
                            deleSDKListener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        deleSDKListener.onFailture(0, "parse data failed");
                    }
                } else {
                    Log.e(LogTag, "return data null");
                    deleSDKListener.onFailture(0, "return data null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                Log.e(LogTag, "Request Url : " + url + " Failed! Msg : " + error_msg);
                deleSDKListener.onFailture(what, error_msg);
            }
        });

    }

    /**
     * Links an external account (bind_id, bind_app_id, access_token, bind_type) to the current
     * account. The reply is returned as the generic state/msg/data Bundle from
     * parseResultToBundle.
     */
    public void requestUserBindUrl(String apiKey, String id, String app, String token, int type, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserBindUrl(true);

        Log.i(LogTag, "Request Url : " + url);

        String duid = gameConfig.getDUID();
        // uid and uname come from the account AccountBean reports as current, not from the
        // caller's arguments.
        AccountBean accountBean = AccountBean.getCurrentAccount(cxt);
        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("uid", accountBean.getUid());
        contentValues.put("uname", accountBean.getUserName());
        contentValues.put("bind_id", id);
        contentValues.put("bind_app_id", app);
        contentValues.put("access_token", token);
        contentValues.put("bind_type", String.valueOf(type));

        // bind_app_id is sent in the form body but is not part of this sign recipe.
        this.buildSortUserBindCommonSign(apiKey, contentValues);
        FormBody formBody = this.buildFormBody(contentValues);

        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // parseResultToBundle returns null only when the body is missing or is not JSON. A
                // reply whose state is not 1 still reaches onSuccess, so the caller must check the
                // Bundle's "state" key.
                Bundle parseBundle = parseResultToBundle(bundle);
                if (parseBundle == null) {
                    deleSDKListener.onFailture(0, "parse data failed");
                    return;
                }
                deleSDKListener.onSuccess(parseBundle);
            }

            @Override
            public void onFailture(int what, String error_msg) {
                Log.e(LogTag, "Request Url : " + url + " Failed! Msg : " + error_msg);
                deleSDKListener.onFailture(what, error_msg);
            }
        });
    }

    /**
     * Uses the same fields and endpoint as requestUserBindUrl, but signs with buildCommonSign and
     * passes the raw HTTP Bundle to the caller without parsing it.
     */
    public void requestUserBindGoogleUrl(String apiKey, String id, String app, String token, int type, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserBindUrl(true);
        Log.i(LogTag, "Request Url : " + url);

        String duid = gameConfig.getDUID();
        AccountBean accountBean = AccountBean.getCurrentAccount(cxt);
        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("uid", accountBean.getUid());
        contentValues.put("uname", accountBean.getUserName());
        contentValues.put("bind_id", id);
        contentValues.put("bind_app_id", app);
        contentValues.put("access_token", token);
        contentValues.put("bind_type", String.valueOf(type));

        // buildCommonSign reads only the common keys, so none of uid, uname, bind_id, access_token
        // or bind_type affects this sign.
        this.buildCommonSign(apiKey, contentValues);
        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The caller gets the HttpUtil bundle unchanged and must read the JSON from its
                // "result" key itself.
                deleSDKListener.onSuccess(bundle);
            }

            @Override
            public void onFailture(int what, String error_msg) {
                Log.e(LogTag, "Request Url : " + url + " Failed! Msg : " + error_msg);
                deleSDKListener.onFailture(what, error_msg);
            }
        });
    }

    /**
     * Registers or signs in with a third-party identity. No uid or uname is sent, and a state-1
     * reply yields the same four keys as login.
     */
    public void requestUserRegThirdUrl(String apiKey, String id, String token, String app, int type, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserRegThird(true);

        Log.i(LogTag, "Request Url : " + url);

        String duid = gameConfig.getDUID();


        // duid is not put into this map, so unlike login this request carries no duid field.
        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("bind_id", id);
        contentValues.put("bind_app_id", app);
        contentValues.put("access_token", token);
        contentValues.put("bind_type", String.valueOf(type));

        // The sign covers access_token, bind_id, bind_type, gid, pid and time. bind_app_id is sent
        // but not signed.
        this.buildSortRegthirdCommonSign(apiKey, contentValues);
        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {

            @Override
            public void onSuccess(Bundle httpbundle) {
                final String resp = httpbundle.getString("result");
                Log.i(LogTag, "request success result:" + resp);
                if (!resp.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(resp);

                        int state = jsonObj.getInt("state");

                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            Bundle bundle = new Bundle();
                            try {
                                Log.i(LogTag, "Url :" + url + " Return Data : " + data.toString());

                                bundle.putString("token", data.getString("token"));
                                bundle.putString("uid", data.getString("uid"));
                                bundle.putString("uname", data.getString("uname"));
                                bundle.putString("disname", data.getString("disname"));

                                deleSDKListener.onSuccess(bundle);

                            } catch (JSONException e) {
                                Log.e(LogTag, "get json data : " + resp + " failed, Exception Msg : " + e.getMessage());
                                deleSDKListener.onFailture(0, "parse data failed");
                            }

                        } else {
                            deleSDKListener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        deleSDKListener.onFailture(0, "parse data failed");
                    }
                } else {
                    Log.e(LogTag, "return data null");
                    deleSDKListener.onFailture(0, "return data null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                Log.e(LogTag, "Request Url : " + url + " Failed! Msg : " + error_msg);
                deleSDKListener.onFailture(what, error_msg);
            }
        });

    }

    /**
     * Asks which external accounts are bound to uid and returns their ids under facebook_id or
     * google_id. Here the reply's data is a JSON array, not an object.
     */
    public void requestBindInfoUrl(String apiKey, String uid, String uname, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserBindInfoUrl(true);
        Log.i(LogTag, "Request Url : " + url);

        String duid = gameConfig.getDUID();
        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("duid", duid);
        contentValues.put("uid", uid);
        contentValues.put("uname", uname);

        this.buildSortBindInfoCommonSign(apiKey, contentValues);
        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {

            @Override
            public void onSuccess(Bundle httpbundle) {
                // The Bundle is created before parsing so each matching entry can add to it. With
                // an empty array, onSuccess receives an empty Bundle.
                Bundle bundle = new Bundle();
                final String resp = httpbundle.getString("result");
                Log.i(LogTag, "Request BindUrl " + url + " Success result:" + resp);
                if (!resp.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(resp);

                        int state = jsonObj.getInt("state");

                        if (state == 1) {
                            // getJSONArray throws if data is missing or is an object. That becomes
                            // "parse data failed".
                            JSONArray data = jsonObj.getJSONArray("data");
                            Log.i(LogTag, "BindInfo : " + data.toString());
                            for (int i = 0; i < data.length(); i++) {

                                JSONObject bindData = data.getJSONObject(i);
                                // bind_type 1 maps to facebook_id and 2 to google_id; other types
                                // are skipped. If two entries share a type, the later one
                                // overwrites the earlier. For example,
                                // [{bind_type:2,bind_id:"a"},{bind_type:1,bind_id:"b"}] yields
                                // google_id "a" and facebook_id "b".
                                if (bindData.getInt("bind_type") == 1) {
                                    bundle.putString("facebook_id", bindData.getString("bind_id"));
                                } else if (bindData.getInt("bind_type") == 2) {
                                    bundle.putString("google_id", bindData.getString("bind_id"));
                                }
                            }

                            deleSDKListener.onSuccess(bundle);

                        } else {


                            deleSDKListener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        deleSDKListener.onFailture(0, "parse data failed");
                    }
                } else {
                    deleSDKListener.onFailture(0, "result is null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                Log.e(LogTag, "Request Url : " + url + " Failed! Msg : " + error_msg);
                deleSDKListener.onFailture(what, error_msg);
            }
        });
    }

    /**
     * Sets a password for an existing uid. The same value goes into pwd and confirm_pwd, so the
     * two always match. On success, only the returned token is passed on.
     */
    public void requestUserSetPwd(String apiKey, String uid, String uname, String pwd, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserSetPwdUrl(true);

        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("uid", uid);
        contentValues.put("uname", uname);
        contentValues.put("pwd", pwd);
        contentValues.put("confirm_pwd", pwd);

        // Sign order is confirm_pwd, gid, pid, pwd, time, uid, uname, then the key, so the
        // password enters the hash twice. This method never calls logContentValues, so its
        // parameters are not logged.
        this.buildSortRegpwdCommonSign(apiKey, contentValues);
        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {

            @Override
            public void onSuccess(Bundle httpbundle) {
                Bundle bundle = new Bundle();
                final String resp = httpbundle.getString("result");
                Log.i(LogTag, " Success result:" + resp);
                JSONObject jsonObj = null;
                if (!resp.equals("")) {
                    try {
                        jsonObj = new JSONObject(resp);

                        int state = jsonObj.getInt("state");

                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            Bundle tokenBundle = new Bundle();

                            // A missing data object or token throws into the catch below. The
                            // failure text then includes the JSONException message, unlike the
                            // fixed "parse data failed" used by login.
                            tokenBundle.putString("token",data.getString("token"));
                            deleSDKListener.onSuccess(tokenBundle);

                        } else {


                            deleSDKListener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        Log.e(LogTag, "Parse Data Error, Data : " + resp);
                        deleSDKListener.onFailture(0, "parse data key error, msg : " + e.getMessage());
                    }
                } else {
                    deleSDKListener.onFailture(0, "result is null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                deleSDKListener.onFailture(what, error_msg);
            }
        });
    }
    /**
     * Registers a new named account, signed with the same fixed-order recipe as login. On success
     * the caller receives uid, token, username and disname.
     */
    public void requestUserRegPwd(String apiKey, String name, String pwd, final DeleSDKListener deleSDKListener) {
        final String url = webApiUrl.getUserRegUrl(true);

        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("uname", name);
        contentValues.put("upwd", pwd);
        // duid is put before the sign is built, since it is the fourth value in signSource.
        contentValues.put("duid", gameConfig.getDUID());

        // Same recipe as requestLoginUrl: pid, gid, refer, duid, version, sdkver, time, API key,
        // uname, upwd.
        String signSource = "";
        signSource += contentValues.getAsString("pid");
        signSource += contentValues.getAsString("gid");
        signSource += contentValues.getAsString("refer");
        signSource += contentValues.getAsString("duid");
        signSource += contentValues.getAsString("version");
        signSource += contentValues.getAsString("sdkver");
        signSource += contentValues.getAsString("time");
        signSource += apiKey;
        signSource += contentValues.getAsString("uname");
        signSource += contentValues.getAsString("upwd");

        String sign = Md5(signSource);
        contentValues.put("sign", sign);

        logContentValues(contentValues);

        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {
            @Override
            public void onSuccess(Bundle httpbundle) {
                final String resp = httpbundle.getString("result");
                Log.i(LogTag, " Success result:" + resp);
                JSONObject jsonObj = null;
                if (!resp.equals("")) {
                    try {
                        jsonObj = new JSONObject(resp);

                        int state = jsonObj.getInt("state");

                        if (state == 1) {
                            JSONObject data = jsonObj.getJSONObject("data");
                            Bundle userBundle = new Bundle();

                            userBundle.putString("uid", data.getString("uid"));
                            userBundle.putString("token", data.getString("token"));
                            // The name is returned under "username" here, while login, guest and
                            // third-party use "uname". Callers must read the key that matches the
                            // method they called.
                            userBundle.putString("username", data.getString("uname"));
                            userBundle.putString("disname", data.getString("disname"));
                            deleSDKListener.onSuccess(userBundle);

                        } else {


                            deleSDKListener.onFailture(state, jsonObj.getString("msg"));
                        }

                    } catch (JSONException e) {
                        Log.e(LogTag, "Parse Data Error, Data : " + resp);
                        deleSDKListener.onFailture(0, "parse data key error, msg : " + e.getMessage());
                    }
                } else {
                    deleSDKListener.onFailture(0, "result is null");
                }
            }

            @Override
            public void onFailture(int what, String error_msg) {
                deleSDKListener.onFailture(what, error_msg);
            }

        });


    }

    /**
     * Creates a server order from the game's order details and passes back the server's order id
     * under "moid".
     */
    public void requestOrderCreate(String apiKey, String uid, String uname, DSOrderBean dsOrderBean, final DeleSDKListener deleSDKListener) {
        String url = webApiUrl.getOrderCreateUrl(true);

        String duid = gameConfig.getDUID();

        ContentValues contentValues = this.buildCommonParams();
        contentValues.put("duid", duid);
        contentValues.put("doid", dsOrderBean.getCpOrderID());
        contentValues.put("dpt", dsOrderBean.getProductName());
        // Prefixing with "" turns the server id, role id, level, price and ratio into strings
        // whatever their declared type, since every signer reads values back with getAsString.
        contentValues.put("dsid", "" + dsOrderBean.getRoleInfo().getServerId());
        contentValues.put("dsname", dsOrderBean.getRoleInfo().getServerName());
        contentValues.put("dext", dsOrderBean.getCpExt());
        contentValues.put("drid", "" + dsOrderBean.getRoleInfo().getRoleId());
        contentValues.put("drname", dsOrderBean.getRoleInfo().getRoleName());
        contentValues.put("drlevel", "" + dsOrderBean.getRoleInfo().getRoleLevel());
        contentValues.put("dmoney", "" + dsOrderBean.getPrice());
        // dmoney and money carry the same price value.
        contentValues.put("money", "" + dsOrderBean.getPrice());
        contentValues.put("dradio", "" + dsOrderBean.getRatio());
        contentValues.put("uid", uid);
        contentValues.put("uname", uname);

        // The order sign joins pid, gid, refer, duid, version, sdkver, time, the API key, then
        // doid, dsid, uid and uname. Product name, server name, role, money and ratio are sent but
        // not signed. A null value such as a missing CP order id appends the text "null".
        String signSource = "";
        signSource += contentValues.getAsString("pid");
        signSource += contentValues.getAsString("gid");
        signSource += contentValues.getAsString("refer");
        signSource += contentValues.getAsString("duid");
        signSource += contentValues.getAsString("version");
        signSource += contentValues.getAsString("sdkver");
        signSource += contentValues.getAsString("time");
        signSource += apiKey;
        signSource += contentValues.getAsString("doid");
        signSource += contentValues.getAsString("dsid");
        signSource += contentValues.getAsString("uid");
        signSource += contentValues.getAsString("uname");

        String sign = Md5(signSource);
        contentValues.put("sign", sign);

        Log.i(LogTag, "Order Create Send Params : ");

        logContentValues(contentValues);


        Log.i(LogTag, "Order Create Sign : " + contentValues.getAsString("sign"));

        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // parseResult returns the data object only for state 1. Any other state, a missing
                // result or invalid JSON gives null, and the raw result text goes into the failure
                // message with IError.ERROR_GET_DATA_FAILD.
                JSONObject resultData = parseResult(bundle);
                if (resultData == null) {
                    deleSDKListener.onFailture(IError.ERROR_GET_DATA_FAILD, "Result JSON : " + bundle.getString("result"));
                    return;
                }

                Bundle retBundle = new Bundle();
                // If data has no moid, the exception is only logged and onSuccess still runs with
                // an empty Bundle. Callers should therefore check for moid.
                try {
                    retBundle.putString("moid", resultData.getString("moid"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(LogTag, "Result JSON : " + bundle.getString("result"));
                }

                deleSDKListener.onSuccess(retBundle);
            }

            @Override
            public void onFailture(int what, String error_msg) {
                deleSDKListener.onFailture(what, error_msg);
            }
        });
    }

    /**
     * Reports a completed purchase to the pay callback endpoint with moid, productId and orderid.
     * On success the caller gets an empty Bundle.
     */
    public void requestOrderCacllback(String apiKey, String moid, String orderid, String productId, final DeleSDKListener deleSDKListener) {
        String url = webApiUrl.getPayCallbackUrl(true);

        String duid = gameConfig.getDUID();

        ContentValues contentValues = this.buildCommonParams();

        // The sign is built before duid, moid, productId and token are added. buildCommonSign
        // reads only pid, gid, refer, version, sdkver and time, so those later fields would not
        // enter the hash even if the puts came first.
        this.buildCommonSign(apiKey, contentValues);
        contentValues.put("duid", duid);
        contentValues.put("moid", moid);
        contentValues.put("productId", productId);
        // The value sent under "token" is the orderid argument.
        contentValues.put("token", orderid);

        FormBody formBody = this.buildFormBody(contentValues);
        httpUtil.runAsyn(url, formBody, new DeleSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                Bundle retBundle = new Bundle();
                Bundle parseBundle = parseResultToBundle(bundle);
                // Fails with code 0 when the body is missing or is not JSON. Otherwise, any state
                // other than 1 fails with the server's state and msg. Only state 1 reaches
                // onSuccess.
                if (parseBundle == null || parseBundle.getInt("state") != 1) {
                    deleSDKListener.onFailture(parseBundle == null ? 0 : parseBundle.getInt("state"),
                            parseBundle == null ? "parse data failed" : parseBundle.getString("msg"));
                    return;
                }

                deleSDKListener.onSuccess(retBundle);
            }

            @Override
            public void onFailture(int what, String error_msg) {
                deleSDKListener.onFailture(what, error_msg);
            }
        });
    }

    /**
     * Turns the JSON in "result" into a flat Bundle: int "state" (0 if absent), String "msg" (""
     * if absent) and "data" as JSON text. Returns null only when result is missing or is not a
     * JSON object.
     */
    private Bundle parseResultToBundle(Bundle bundle) {
        String jsonString = bundle.getString("result");
        if (jsonString != null) {
            try {
                Bundle retBundle = new Bundle();
                JSONObject jsonObject = new JSONObject(jsonString);

                //State
                retBundle.putInt("state", jsonObject.optInt("state", 0));

                //Msg
                retBundle.putString("msg", jsonObject.optString("msg", ""));

                //Data
                JSONObject dataJson = jsonObject.optJSONObject("data");
                // data is stored as text, so a reader must parse it again with new JSONObject.
                // When data is an array or absent, optJSONObject gives null and "" is stored.
                retBundle.putString("data", dataJson != null ? dataJson.toString() : "");

                return retBundle;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(LogTag, "Parse Json Exception : " + e.getMessage() + ", Result : " + jsonString);
            }
        }
        return null;
    }

    private JSONObject parseResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.i(LogTag, "Request Result : " + jsonObject.toString());
            int state = jsonObject.getInt("state");
            if (state == 1) {
                return jsonObject.getJSONObject("data");
            } else {
                Log.e("WebApiManager", "State : " + state + ", Msg : " + jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the data object of a state-1 reply and null in every other case: no result key,
     * invalid JSON, missing state, state other than 1, or missing data. Errors are only logged, so
     * callers see just null.
     */
    private JSONObject parseResult(Bundle bundle) {
        JSONObject resultValue = null;
        String result = bundle.getString("result");
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                Log.i(LogTag, "Parse Result : " + jsonObject.toString());
                int state = jsonObject.getInt("state");
                if (state == 1) {
                    // getJSONObject throws if data is not an object. The catch then leaves
                    // resultValue null.
                    resultValue = jsonObject.getJSONObject("data");
                } else {
                    Log.e(LogTag, "Parse Result Error, State : " + state + ", Msg : " + jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultValue;
    }

    /**
     * Builds a new map of the fields every request shares. A fresh map per call means time is read
     * again for each request and no request sees another's fields.
     */
    private ContentValues buildCommonParams() {
        ContentValues contentValues = new ContentValues();

        int pid = GameConfig.getPid(cxt);
        int gid = GameConfig.getGid(cxt);
        String refer = GameConfig.getRefer(cxt);
        // The division happens before the cast, so 1234567890123 ms becomes "1234567890". The
        // result is seconds and must fit in an int, that is, at most 2147483647.
        String time = Integer.toString((int) (System.currentTimeMillis() / 1000));
        String version = DeviceUtils.getAppVersionName(cxt);
        String sdkver = DeviceUtils.getPlatformSDKVersion();

        // pid and gid are ints, stored as decimal strings because every signer concatenates values
        // read with getAsString.
        contentValues.put("gid", String.valueOf(gid));
        contentValues.put("pid", String.valueOf(pid));
        contentValues.put("refer", refer);
        contentValues.put("version", version);
        contentValues.put("sdkver", sdkver);
        contentValues.put("time", time);

        contentValues.put("mac", DeviceUtils.getMacAddress(cxt));
        // The "imei" field carries the value returned by DeviceUtils.getAndroidID.
        contentValues.put("imei", DeviceUtils.getAndroidID(cxt));

        return contentValues;
    }

    /**
     * Default recipe: MD5 of pid, gid, refer, version, sdkver, time and the key, joined without
     * separators. For example, "3", "7", "r", "1.0", "2", "100" and key "k" hash the string
     * "37r1.02100k". Other keys in the map are ignored, and the same map is returned with "sign"
     * added or replaced.
     */
    private ContentValues buildCommonSign(String apiKey, ContentValues contentValues) {
        String signSource = "";

        signSource += contentValues.getAsString("pid");
        signSource += contentValues.getAsString("gid");
        signSource += contentValues.getAsString("refer");
        signSource += contentValues.getAsString("version");
        signSource += contentValues.getAsString("sdkver");
        signSource += contentValues.getAsString("time");
        signSource += apiKey;

        contentValues.put("sign", Md5(signSource));

        return contentValues;
    }

    /**
     * Guest recipe: values are taken in key order from the TreeMap, so the source is duid, gid,
     * pid, sdkver, time, version, then the key. refer and upwd are not included.
     */
    private ContentValues buildSortCommonSign(String apiKey, ContentValues contentValues) {
        String signSource = "";
        // The comparator is plain String.compareTo, the same as a TreeMap's natural order, so keys
        // sort by character code.
        final Comparator<String> comparator = new Comparator<String>() {

            public int compare(final String s1, final String s2) {
                return s1.compareTo(s2);
            }
        };
        final Map<String, String> params = new TreeMap<String, String>(
                comparator);

        params.put("pid", contentValues.getAsString("pid"));
        params.put("gid", contentValues.getAsString("gid"));
        params.put("version", contentValues.getAsString("version"));
        params.put("sdkver", contentValues.getAsString("sdkver"));
        params.put("time", contentValues.getAsString("time"));
        params.put("duid", contentValues.getAsString("duid"));

        // A TreeMap's key set iterates in sorted order. That fixes the concatenation order
        // regardless of the order of the puts above.
        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            signSource += params.get(key);
        }
        signSource += apiKey;

        contentValues.put("sign", Md5(signSource));

        return contentValues;
    }

    /**
     * Bind recipe order: access_token, bind_id, bind_type, gid, pid, time, uid, uname, then the
     * key. "bind_id" sorts before "bind_type" because 'i' precedes 't'. refer, version, sdkver and
     * bind_app_id are not signed.
     */
    private ContentValues buildSortUserBindCommonSign(String apiKey, ContentValues contentValues) {
        String signSource = "";
        final Comparator<String> comparator = new Comparator<String>() {

            public int compare(final String s1, final String s2) {
                return s1.compareTo(s2);
            }
        };
        final Map<String, String> params = new TreeMap<String, String>(
                comparator);

        params.put("pid", contentValues.getAsString("pid"));
        params.put("gid", contentValues.getAsString("gid"));
        params.put("uid", contentValues.getAsString("uid"));
        params.put("uname", contentValues.getAsString("uname"));
        params.put("time", contentValues.getAsString("time"));
        params.put("bind_id", contentValues.getAsString("bind_id"));
        params.put("access_token", contentValues.getAsString("access_token"));
        params.put("bind_type", contentValues.getAsString("bind_type"));

        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            signSource += params.get(key);
        }
        signSource += apiKey;

        contentValues.put("sign", Md5(signSource));

        return contentValues;
    }

    /**
     * Bind-info recipe order: gid, pid, time, uid, uname, then the key.
     */
    private ContentValues buildSortBindInfoCommonSign(String apiKey, ContentValues contentValues) {
        String signSource = "";
        final Comparator<String> comparator = new Comparator<String>() {

            public int compare(final String s1, final String s2) {
                return s1.compareTo(s2);
            }
        };
        final Map<String, String> params = new TreeMap<String, String>(
                comparator);

        params.put("pid", contentValues.getAsString("pid"));
        params.put("gid", contentValues.getAsString("gid"));
        params.put("uid", contentValues.getAsString("uid"));
        params.put("uname", contentValues.getAsString("uname"));
        params.put("time", contentValues.getAsString("time"));

        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            signSource += params.get(key);
        }
        signSource += apiKey;

        contentValues.put("sign", Md5(signSource));
        // These three puts write each key's own value back, so apart from "sign" the map is
        // unchanged. duid therefore stays in the form body without being signed.
        contentValues.put("version", contentValues.getAsString("version"));
        contentValues.put("sdkver", contentValues.getAsString("sdkver"));
        contentValues.put("duid", contentValues.getAsString("duid"));

        return contentValues;
    }

    private ContentValues buildSortRegpwdCommonSign(String apiKey, ContentValues contentValues) {
        String signSource = "";
        final Comparator<String> comparator = new Comparator<String>() {

            public int compare(final String s1, final String s2) {
                return s1.compareTo(s2);
            }
        };
        final Map<String, String> params = new TreeMap<String, String>(
                comparator);

        params.put("pid", contentValues.getAsString("pid"));
        params.put("gid", contentValues.getAsString("gid"));
        params.put("uid", contentValues.getAsString("uid"));
        params.put("uname", contentValues.getAsString("uname"));
        params.put("pwd", contentValues.getAsString("pwd"));
        params.put("confirm_pwd", contentValues.getAsString("confirm_pwd"));
        params.put("time", contentValues.getAsString("time"));


        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            signSource += params.get(key);
        }
        signSource += apiKey;

        contentValues.put("sign", Md5(signSource));

        return contentValues;
    }


    /**
     * Third-party recipe order: access_token, bind_id, bind_type, gid, pid, time, then the key.
     */
    private ContentValues buildSortRegthirdCommonSign(String apiKey, ContentValues contentValues) {
        String signSource = "";
        final Comparator<String> comparator = new Comparator<String>() {

            public int compare(final String s1, final String s2) {
                return s1.compareTo(s2);
            }
        };
        final Map<String, String> params = new TreeMap<String, String>(
                comparator);

        params.put("pid", contentValues.getAsString("pid"));
        params.put("gid", contentValues.getAsString("gid"));
        params.put("time", contentValues.getAsString("time"));
        params.put("bind_id", contentValues.getAsString("bind_id"));
        params.put("access_token", contentValues.getAsString("access_token"));
        params.put("bind_type", contentValues.getAsString("bind_type"));

        Set<String> set = params.keySet();
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String key = it.next();
            signSource += params.get(key);
        }
        signSource += apiKey;

        contentValues.put("sign", Md5(signSource));

        return contentValues;
    }

    /**
     * Copies every entry, including the sign, into an OkHttp form body, so it must be called after
     * the sign step. Field order follows the ContentValues key set, which none of the signs depend
     * on.
     */
    private FormBody buildFormBody(ContentValues params) {
        FormBody.Builder builder = new FormBody.Builder();

        Set<String> set = params.keySet();
        for (String key : set) {
            builder.add(key, params.getAsString(key));
        }

        return builder.build();
    }

    /**
     * Writes each parameter at info level, one line per key. Only the key "upwd" is masked.
     */
    private void logContentValues(ContentValues contentValues) {
        Set<String> set = contentValues.keySet();
        for (String key : set) {
            // the user password is not written to the log
            String value = "upwd".equals(key) ? "******" : contentValues.getAsString(key);
            Log.i(LogTag, "Params Name " + key + ", Value : " + value);
        }
    }
}

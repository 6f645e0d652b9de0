/*
 * Builds the account server's request addresses from a host that is read once from assets.
 * newInstance loads apiHost on first use and copies it into the new instance. Each getter then
 * joins that host to a fixed path, or to the path taken from an INewUrl address, or returns the
 * path alone when full is false. Because the host is copied at construction, changing apiHost only
 * affects instances made afterwards.
 */
package com.melretra.sdk.core;

import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

/**
 * Addresses of the account server's endpoints. The server's base address is a setting: the key
 * "api_host" of the asset delesdk_server.properties. It is read once into apiHost, which, like the
 * addresses in INewUrl, can be reassigned at run time (the start and the tests point it at the
 * local server).
 */
public class WebApiUrl {
    private static final String LogTag = "DeleSDK_" + WebApiUrl.class.getName();
    public static final String CONFIG_FILE = "delesdk_server.properties";
    public static final String CONFIG_KEY = "api_host";

    public static String apiHost = null;

    private final String host;

    private WebApiUrl(String host) {
        this.host = host;
    }

    public static WebApiUrl newInstance(Resources resources) {
        // Only the first call reads the asset. Later calls, and calls after apiHost was assigned
        // elsewhere, reuse the stored value.
        if (apiHost == null) {
            Properties properties = new Properties();
            try {
                InputStream inputStream = resources.getAssets().open(CONFIG_FILE);
                properties.load(inputStream);
                inputStream.close();
            } catch (IOException e) {
                Log.e(LogTag, CONFIG_FILE + " read failed!");
            }
            // A missing file or key leaves an empty host, so every full address becomes the bare
            // path, for example "/init/index".
            apiHost = properties.getProperty(CONFIG_KEY, "").trim();
        }
        return new WebApiUrl(apiHost);
    }

    /**
     * The path of an address named in INewUrl, on the configured host.
     */
    private static String pathOf(String address) {
        // Only the path survives: the scheme, host, port and query of the INewUrl address are
        // dropped, so the request goes to the configured host.
        return URI.create(address).getPath();
    }

    /**
     * With full the whole address on the configured host, without it the path alone.
     */
    private String url(String path, boolean full) {
        // This is plain concatenation, so a host ending in "/" gives a double slash before the
        // path.
        return full ? host + path : path;
    }

    public String getInitUrl(boolean full) {
        return url("/init/index", full);
    }

    public String getLoginUrl(boolean full) {
        return url(pathOf(INewUrl.LOGIN), full);
    }

    public String getUserRegGuest(boolean full) {
        return url("/user/guest", full);
    }

    public String getUserBindUrl(boolean full) {
        return url("/user/bind", full);
    }

    public String getUserRegThird(boolean full) {
        return url("/user/regthird", full);
    }

    public String getUserBindInfoUrl(boolean full) {
        return url("/user/bindinfo", full);
    }

    public String getUserSetPwdUrl(boolean full) {
        return url("/user/setpwd", full);
    }

    public String getUserRegUrl(boolean full) {
        return url(pathOf(INewUrl.REG), full);
    }

    public String getOrderCreateUrl(boolean full) {
        return url("/order/create", full);
    }

    public String getPayCallbackUrl(boolean full) {
        return url("/pay/callback", full);
    }

    public String getUserAgeLevelUrl(boolean full) {
        return url(pathOf(INewUrl.UserAgeLevel), full);
    }
}

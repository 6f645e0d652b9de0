/*
 * Parses the list under one map key into a callback number, server id, server name and an optional
 * custom string, then removes the key from the map on both success and failure.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoServerInfoBean implements DorvaZoPlatformBeanInterface {
    private int m_i32_AsCallBack = 0;

    private String m_str_ServerId = null;
    private String m_str_ServerName = null;
    private String m_str_Custom = null;


    private static final int EVENTPOINTER = 0;
    private static final int SERVERID = 1;
    private static final int SERVERNAME= 2;


    public DorvaZoServerInfoBean(final Context context, final String mKey, final Map<String, ArrayList<String>> params) throws DorvaZoParamsNotMatchException {
        // Fewer than three entries, a missing key or a non-integer callback become
        // DorvaZoParamsNotMatchException after a toast.
        try {
            ArrayList<String> mParams = params.get(mKey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "params :" + mParams.toString());
            // The layout is [callback, id, name, custom?]; for example ["3", "s7", "East"] gives
            // callback 3, id "s7" and name "East".
            m_i32_AsCallBack = Integer.parseInt(mParams.get(EVENTPOINTER));
            m_str_ServerId = mParams.get(SERVERID);
            m_str_ServerName = mParams.get(SERVERNAME);
            // Only a fourth entry sets custom; otherwise it stays null, and entries past the
            // fourth are ignored.
            if(mParams.size() >= 4)
                m_str_Custom = mParams.get(3);
        } catch (Exception e) {
            e.printStackTrace();
            params.remove(mKey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException(
                    "ServerInfo params not matched");
        }
        // Consuming the key means each map entry is turned into at most one bean.
        params.remove(mKey);
    }

    public int getEventPointer() {
        return m_i32_AsCallBack;
    }

    public String getServerId() {
        return m_str_ServerId;
    }

    public String getServerName() {
        return m_str_ServerName;
    }

    public String getCustom() {
        return m_str_Custom;
    }

    @Override
    public String toString() {
        return "ServerInfo [eventPointer=" + m_i32_AsCallBack + ", serverId="
                + m_str_ServerId + ", serverName=" + m_str_ServerName
                + ", custom=" + m_str_Custom + "]";
    }

    /**
     * Returns the same value as getEventPointer, exposed through DorvaZoPlatformBeanInterface.
     */
    @Override
    public int getAsCallBack() {
        return m_i32_AsCallBack;
    }
}

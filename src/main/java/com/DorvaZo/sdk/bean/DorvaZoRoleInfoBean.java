/*
 * Parses the list under one map key into a callback number, server id, role id, role name and an
 * optional custom string, then drops the key from the map whether or not parsing succeeds.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoRoleInfoBean implements DorvaZoPlatformBeanInterface {

    private int m_i32_AsCallBack = 0;

    private String m_str_ServerId = null;
    private String m_str_RoleId = null;
    private String m_str_RoleName = null;
    private String m_str_Custom = null;


    private static final int EVENTPOINTER = 0;
    private static final int SERVERID = 1;
    private static final int ROLEID = 2;
    private static final int ROLENAME = 3;



    public DorvaZoRoleInfoBean(final Context context, final String mKey, final Map<String, ArrayList<String>> params) throws DorvaZoParamsNotMatchException {
        // Fewer than four entries, a missing key or a non-integer callback are reported as
        // DorvaZoParamsNotMatchException after a toast. Nothing goes to the error log here.
        try {
            ArrayList<String> mParams = params.get(mKey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "params :" + mParams.toString());
            // Positions are fixed: ["12", "s1", "r9", "Hero"] gives callback 12, server "s1", role
            // "r9", name "Hero" and a null custom.
            m_i32_AsCallBack = Integer.parseInt(mParams.get(EVENTPOINTER));
            m_str_ServerId = mParams.get(SERVERID);
            m_str_RoleId = mParams.get(ROLEID);
            m_str_RoleName = mParams.get(ROLENAME);
            // A fifth entry fills custom; entries beyond it are ignored.
            if(mParams.size() >= 5){
                m_str_Custom = mParams.get(4);
            }

        } catch (Exception e) {
            e.printStackTrace();
            params.remove(mKey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException(
                    "RoleInfo params not matched");
        }
        // The key is consumed here, so a second parse of the same key fails for lack of a list.
        params.remove(mKey);
    }

    public int getEventPointer() {
        return m_i32_AsCallBack;
    }

    public String getServerId() {
        return m_str_ServerId;
    }

    public String getRoleId() {
        return m_str_RoleId;
    }

    public String getRoleName() {
        return m_str_RoleName;
    }

    public String getCustom() {
        return m_str_Custom;
    }

    @Override
    public String toString() {
        return "RoleInfo [eventPointer=" + m_i32_AsCallBack + ", serverId="
                + m_str_ServerId + ", roleId=" + m_str_RoleId + ", roleName="
                + m_str_RoleName + ", custom=" + m_str_Custom + "]";
    }

    /**
     * Satisfies DorvaZoPlatformBeanInterface with the callback parsed from entry 0, the same value
     * getEventPointer returns.
     */
    @Override
    public int getAsCallBack() {
        return m_i32_AsCallBack;
    }
}

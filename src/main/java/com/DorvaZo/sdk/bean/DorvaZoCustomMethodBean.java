/*
 * Turns the parameter list under one map key into a method name, a callback number and an optional
 * custom string, and removes the key from the map on success and on failure.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoCustomMethodBean implements DorvaZoPlatformBeanInterface {
    private int m_i32_AsCallBack = 0;
    private String m_str_MethodName = "";
    private String m_str_Custom = null;


    private static final int EVENTPOINTER = 0;
    public DorvaZoCustomMethodBean(final Context context, final String mKey, final Map<String, ArrayList<String>> params) throws DorvaZoParamsNotMatchException {
        // A missing key, a short list or an unparsable callback is reported as
        // DorvaZoParamsNotMatchException, after a toast.
        try {
            ArrayList<String> mParams = params.get(mKey);

            DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "params :" + mParams.toString());
            // This layout puts the method name first and the callback second; for example
            // ["share", "7", "x"] gives name "share", callback 7 and custom "x".
            m_str_MethodName = mParams.get(0);
            m_i32_AsCallBack = Integer.parseInt(mParams.get(1));
            // Two entries suffice; custom then stays null, and anything past index 2 is ignored.
            if(mParams.size() >= 3){
                m_str_Custom = mParams.get(2);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DorvaZoLog.e(DorvaZoLog.Tag.BEAN, e.toString());
            params.remove(mKey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException(
                    "CustomMethodInfo params not matched");
        }
        // The key is consumed here, so each map entry yields at most one bean.
        params.remove(mKey);
    }

    public int getEventPointer() {
        return m_i32_AsCallBack;
    }

    public String getMethodName() {
        return m_str_MethodName;
    }

    public String getCustom() {
        return m_str_Custom;
    }

    @Override
    public String toString() {
        return "CustomMethodInfo [eventPointer=" + m_i32_AsCallBack
                + ", methodName=" + m_str_MethodName + ", custom=" + m_str_Custom + "]";
    }

    @Override
    public int getAsCallBack() {
        return m_i32_AsCallBack;
    }
}

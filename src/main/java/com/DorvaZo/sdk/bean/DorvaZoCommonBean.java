/*
 * Parses the list stored under one key of a shared parameter map into a callback number and an
 * optional custom message, then removes that key whether parsing succeeds or fails.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoCommonBean implements DorvaZoPlatformBeanInterface {
    private static final int EVENTPOINTER = 0;
    private static final int COMMONCUSTON = 1;

    public DorvaZoCommonBean(final Context context, final String mKey, final Map<String, ArrayList<String>> params) throws DorvaZoParamsNotMatchException {
        // A missing key, an empty list or a non-integer callback all end as
        // DorvaZoParamsNotMatchException, after a toast.
        try {
            ArrayList<String> mParams = params.get(mKey);
            DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "params :" + mParams.toString());
            // Entry 0 must be an integer string; for example ["5", "hi"] gives callback 5 and
            // message "hi".
            m_i32_AsCallBack = Integer.parseInt(mParams.get(EVENTPOINTER));
            // The message is optional: with only ["5"] it stays null, and entries past index 1 are
            // ignored.
            if(mParams.size() >= 2)
                m_str_CustomMsg = mParams.get(COMMONCUSTON);
        } catch (Exception e) {
            e.printStackTrace();
            DorvaZoLog.e(DorvaZoLog.Tag.BEAN, "Common e:" + e.toString());
            params.remove(mKey);
            DorvaZoLog.showToast(context, e.toString());
            throw new DorvaZoParamsNotMatchException(
                    "Common params not matched");
        }
        // Removing the key consumes it, so building a second bean from the same map and key finds
        // no list and fails.
        params.remove(mKey);
    }

    private int m_i32_AsCallBack;
    private String m_str_CustomMsg;

    public int getEventPointer() {
        return m_i32_AsCallBack;
    }

    public String getCustomMsg() {
        return m_str_CustomMsg;
    }

    @Override
    public String toString() {
        return "LoginAndLogout [eventPointer=" + m_i32_AsCallBack
                + ", customMsg=" + m_str_CustomMsg + "]";
    }

    @Override
    public int getAsCallBack() {
        return m_i32_AsCallBack;
    }
}

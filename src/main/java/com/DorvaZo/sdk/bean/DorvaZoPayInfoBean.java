/*
 * Reads a payment request from the list under one map key in one of two layouts, chosen by entry
 * 1: the value 1 selects the old layout and any other number the new one. Either way entry 1 is
 * removed from that list before the fields are read, so every later index refers to the shortened
 * list. The map key is removed on success and on failure. isNewInterface tells the caller which
 * layout was used, and fields the old layout lacks stay null.
 */
package com.DorvaZo.sdk.bean;

import android.content.Context;

import com.DorvaZo.sdk.exception.DorvaZoParamsNotMatchException;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.util.ArrayList;
import java.util.Map;

public class DorvaZoPayInfoBean implements DorvaZoPlatformBeanInterface {
    private static final int EVENTPOINTER = 0;
    private static final int SERVERID = 1;
    private static final int UID = 2;
    private static final int ORDERID = 3;
    private static final int WARES = 4;
    private static final int PRICE = 5;
    private static final int COUNT = 6;
    private static final int PAYCUSTOM = 7;
    /**
     * Old-layout indices count in the list after entry 1 is removed: [cb, "1", order, name, des,
     * price, count] becomes [cb, order, name, des, price, count].
     */
    private static final int OLD_ORDERID = 1;
    private static final int OLD_NAME = 2;
    private static final int OLD_DES = 3;
    private static final int OLD_PRICE = 4;
    private static final int OLD_COUNT = 5;

    public DorvaZoPayInfoBean(final Context context, final String mKey, final Map<String, ArrayList<String>> params) throws DorvaZoParamsNotMatchException {
        ArrayList<String> mParams = params.get(mKey);
        DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "params :" + mParams.toString());
        // This parse is outside the try, so a missing key, a short list or a non-number here
        // throws directly, not as DorvaZoParamsNotMatchException. The cast truncates, so "1.9"
        // also selects the old layout.
        double interfaceType = Double.parseDouble(mParams.get(SERVERID));//值为1时为旧接口
        DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "OtherPlatformPay get PayInfo" + interfaceType);
        // Comparing as an int lets "1" and "1.0" both pick the old layout, while "2" or "0" pick
        // the new one.
        if(1 == (int)interfaceType){
            isNewInterface = false;
        } else {
            isNewInterface = true;
        }

        if(!isNewInterface){
               // Removing by int index shortens the caller's list itself. Seven original entries
               // are needed, and server id and uid stay null.
               mParams.remove(SERVERID);
                try {

                    m_i32_AsCallBack = Integer.parseInt(mParams.get(EVENTPOINTER));
                    m_str_Orderid = mParams.get(OLD_ORDERID);
                    m_str_Wares = mParams.get(OLD_NAME);
                    // In this layout the description becomes the custom field that getCustom
                    // returns.
                    m_str_Custom = mParams.get(OLD_DES);
                    m_f_Price = Float.parseFloat(mParams.get(OLD_PRICE));
                    m_i32_Count = Integer.parseInt(mParams.get(OLD_COUNT));

                    DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "old des:" + m_str_Custom);
                } catch (Exception e) {
                    DorvaZoLog.e(DorvaZoLog.Tag.BEAN, "e:" + e.toString());
                    e.printStackTrace();
                    DorvaZoLog.e(DorvaZoLog.Tag.BEAN, "OtherPlatformPay params not matched");
                    params.remove(mKey);
                    DorvaZoLog.showToast(context, e.toString());
                    throw new DorvaZoParamsNotMatchException(
                            "OtherPlatformPay params not matched");
                }
                params.remove(mKey);

            }else{
                // Same removal, so SERVERID (1) now reads what was at index 2: [cb, type, server,
                // uid, order, wares, price, count, custom] shortens to eight entries, and custom
                // is read only when that eighth entry exists.
                mParams.remove(SERVERID);
                try {

                    m_i32_AsCallBack = Integer.parseInt(mParams.get(EVENTPOINTER));
                    m_str_Serverid = mParams.get(SERVERID);
                    m_str_Uid = mParams.get(UID);
                    m_str_Orderid = mParams.get(ORDERID);
                    m_str_Wares = mParams.get(WARES);
                    // Price is parsed as a float and count as an int; for example "6.00" and "1"
                    // give 6.0 and 1.
                    m_f_Price = Float.parseFloat(mParams.get(PRICE));
                    m_i32_Count = Integer.parseInt(mParams.get(COUNT));
                    if (mParams.size() >= 8) {
                        m_str_Custom = mParams.get(PAYCUSTOM);
                    }
                    DorvaZoLog.d(DorvaZoLog.Tag.BEAN, "OtherPlatformPay get PayInfo custom:" + m_str_Custom);

            } catch (Exception e) {
                // Unlike the old layout, this failure shows no toast before throwing.
                e.printStackTrace();
                DorvaZoLog.e(DorvaZoLog.Tag.BEAN, "OtherPlatformPay params not matched");
                params.remove(mKey);
                throw new DorvaZoParamsNotMatchException(
                        "OtherPlatformPay params not matched");
            }
            params.remove(mKey);
        }
    }

    private int m_i32_AsCallBack = 0;

    private String m_str_Serverid = null;
    private String m_str_Orderid = null;
    private String m_str_Uid = null;
    private String m_str_Wares = null;
    private float m_f_Price = 0;
    private int m_i32_Count = 0;
    private String m_str_Custom = null;
    /**
     * Both constructor branches overwrite this, so a caller never sees the default.
     */
    private boolean isNewInterface = true;

    public int getEventPointer() {
        return m_i32_AsCallBack;
    }

    public String getServerid() {
        return m_str_Serverid;
    }

    public String getOrderid() {
        return m_str_Orderid;
    }

    public String getUid() {
        return m_str_Uid;
    }

    public String getWares() {
        return m_str_Wares;
    }

    public float getPrice() {
        return m_f_Price;
    }

    public int getCount() {
        return m_i32_Count;
    }

    public String getCustom() {
        return m_str_Custom;
    }

    public boolean isNewInterface(){
        return isNewInterface;
    }

    @Override
    public String toString() {
        return "PayInfo [eventPointer=" + m_i32_AsCallBack + ", serverid="
                + m_str_Serverid + ", orderid=" + m_str_Orderid + ", uid="
                + m_str_Uid + ", wares=" + m_str_Wares + ", price=" + m_f_Price
                + ", count=" + m_i32_Count + ", custom=" + m_str_Custom + "]";
    }

    @Override
    public int getAsCallBack() {
        return m_i32_AsCallBack;
    }
}

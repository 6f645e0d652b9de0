/*
 * Static endpoint addresses for registration, login, mobile registration codes, password reset,
 * the user agreement page, the payment page and the user age-level lookup. Every field is public
 * and non-final, so any caller can reassign it at runtime.
 */
package com.melretra.sdk.core;

public class INewUrl {
    public static String REG = "https://api.sdkhost.example/user/reg";
    public static String UAGREE = "https://web.sdkhost.example/uagree/index.html";

    public static String LOGIN = "https://api.sdkhost.example/login/index";

    public static String MREG = "https://api.sdkhost.example/mobile/reg";
    public static String MSCODE = "https://api.sdkhost.example/mobile/regs";
    public static String RESET_RM = "https://api.sdkhost.example/reset/rm";
    public static String RESET_RMS = "https://api.sdkhost.example/reset/rms";

    public static String PAY_GET_STATE = "";
    public static String PAY = "https://web.sdkhost.example/pay/android/index.html";
    public static String PAY_CHECK = "";


    public static String UserAgeLevel = "https://api.sdkhost.example/authenticationapi/getuseragelevel";
}

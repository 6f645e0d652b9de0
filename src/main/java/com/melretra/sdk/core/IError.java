/*
 * Integer error codes for the onFailture callbacks. The 4xx codes cover login, parameters,
 * network, cancellation, data loading and certification; the 6xx codes cover configuration,
 * parameters and client errors.
 */
package com.melretra.sdk.core;

public interface IError {

    public static int NO_LOGINED = 401;

    public static int PARAMS_ERROR = 403;

    public static int NET_ERROR = 404;

    public static int CANCEL_LOGIN = 405;

    public static int CANCEL_PAY = 406;

    public static int ERROR_GET_DATA_FAILD = 407;

    public static int ERROR_NEED_CERTIFICATION = 408;

    /**
     * config error
     */

    /**
     * no config file
     */
    public static int ERROR_NO_CONFIG_FILE = 601;
    /**
     * bad config file
     */
    public static int ERROR_BAD_CONFIG = 602;

    /**
     * bad parames
     */
    public static int ERROR_BAD_PARAMES = 603;

    public static int ERROR_CLIENT = 604;
}

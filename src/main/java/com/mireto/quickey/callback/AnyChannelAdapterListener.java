/*
 * Declares the result codes a channel adapter reports and the listener that receives them; each
 * callback pairs one nested enum with a string, so one listener covers initialization, payment,
 * user session, exit, anti-addiction and real-name outcomes, and KPlatformInitCallback reuses the
 * exit, anti-addiction and real-name enums.
 */
package com.mireto.quickey.callback;

public interface AnyChannelAdapterListener 
{
    /**
     * 初始化结果
     */
    enum INITIALIZE_STATE
    {
        INIT_SUCCESS,//初始化成功
        INIT_FAILED,//初始化失败
    };

    
    /**
     * 用户状态
     */
    enum USER_STATE
    {
    	/**
    	 * Login and account switch each come as a success/failure pair;
    	 * USER_INITIATIVE_LOGOUT_SUCC is a separate success-only logout value.
    	 */
    	LOGIN_SUCC,
        LOGIN_ERROR,
        LOGOUT_SUCC,//登出成功
    	LOGOUT_FAILED,
    	SWITCH_ACCOUNT_SUCC,
    	SWITCH_ACCOUNT_FAILED,
    	USER_INITIATIVE_LOGOUT_SUCC
    }
    /**
     * 退出结果
     */
    enum EXIT_STATE 
    {
        EXIT,
        ENTER_BBS,
    };


    /**
     * 支付结果
     */
    enum PAY_STATE
    {
    	PAY_SUCCESS, 
        PAY_FAILED_ERROR,//支付失败
        PAY_SUBMIT, 
        PAY_FAILED_CANCEL, 
        PAY_UNLOGIN,//未登录
        PAY_FAILED_OTHER,
    }


    /**
     * 反沉迷结果
     */
    enum ANTI_STATE
    {
    	NOMESSAGE,
    	NONAGE,//未成年
    	ADULTHOOD//已成年
    }

    /**
     * 实名验证结果
     */
    public enum REAL_NAME_SIGNIN_STATE 
    {
        /**
         * With a single value, the state alone cannot tell outcomes apart.
         */
        REAL_NAME_SIGNIN_OVER,
    }
    
    void onInitializeResult(INITIALIZE_STATE state, String error);
    void onPayResult(PAY_STATE state, String error);
    void onUserState(USER_STATE state, String error);
    void onExitResult(EXIT_STATE state, String error);
    void onAntiAddictionResult(ANTI_STATE state, String error);
    public abstract void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg);

}

package com.mireto.quickey.callback;

import com.mireto.quickey.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * 
 * @ClassName: KPlatformInitCallback
 * @Description: 平台初始化及用户状态回调
 *
 */
public interface KPlatformInitCallback {
     
    //初始化成功
	public void initSuccess();

	//初始化失败
	public void initFailed(String message);

	//SDK退出回调
	public void onExitResult(AnyChannelAdapterListener.EXIT_STATE state, String message);

	//用户登出回调
	public void onUserLogout();

	//切换账号回调
	public void onSwitchUsered(KUserInfo userinfo, JSONObject obj, boolean IsLogined);
	
	 //反沉迷结果
	public void onAntiAddictionResult(AnyChannelAdapterListener.ANTI_STATE state, String message);

     //实名认证结果
	public void onRealNameSignInResult(AnyChannelAdapterListener.REAL_NAME_SIGNIN_STATE state,
			String message);

}

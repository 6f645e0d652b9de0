/*
 * Defines the base class that every platform binding extends. It holds the game's main Activity
 * and Handler, which are passed once through the constructor and read back through checked
 * getters. It also holds optional Umeng and DataEye objects that are injected through setters. The
 * rest is an abstract contract covering init, lifecycle forwarding, login, logout, payment and
 * extra features. Implementations report their asynchronous outcomes through DorvaZo2AsMsg instead
 * of return values.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;

/**
 * Concrete bindings pass the activity and handler up through their constructor. The handler is
 * where init outcomes such as PLATFORM_INIT_SUCCESS are delivered as message codes.
 */
public abstract class DorvaZoSDK
{

	// 平台初始化结果常量
	public final static int PLATFORM_INIT_FAILED    = -1;
	/**
	 * These values are used as the what code of an empty handler message. The -1 and 1 values let
	 * the handler tell failure from success by sign.
	 */
	public final static int PLATFORM_INIT_SUCCESS   = 1;

	
	// 主Activity对象, 在子类构造方法中被初始化
	// 所有子类须在其构造方法中调用本类的构造方法
	private Activity m_c_GameActivity;

	// 主Handler对象, 在子类构造方法中被初始化
	// 所有子类须在其构造方法中调用本类的构造方法
	private Handler  m_c_GameHandler;
	
	// 友盟的接口对象
	private DorvaZoUmeng m_c_Umeng = null;
	// 数据眼的接口对象
	private DorvaZoDataEyeInterface m_c_DataEye = null;
	// 构造方法
	public DorvaZoSDK( Activity n_c_GameActivity, Handler n_c_GameHandler )
	{
		// Neither argument is checked here, so a null is only detected later, when the matching
		// getter is called.
		this.m_c_GameActivity = n_c_GameActivity;
		this.m_c_GameHandler  = n_c_GameHandler;
	}
	
	public DorvaZoUmeng getUmeng()
	{
		// Returns null until setUmeng has been called, so callers must check the result.
		return m_c_Umeng;
	}
	public DorvaZoDataEyeInterface getDataEye()
	{
		// Returns null until setDataEye has been called.
		return m_c_DataEye;
	}
	public void setUmeng( DorvaZoUmeng p_c_Umeng )
	{
		// Replaces any earlier object, and passing null clears it.
		this.m_c_Umeng = p_c_Umeng;
	}
	public void setDataEye( DorvaZoDataEyeInterface p_c_DataEye )
	{
		this.m_c_DataEye = p_c_DataEye;
	}
	// 获取GameActivity对象
	public Activity getGameActivity()
	{
		// Fails fast with an unchecked exception when the constructor received a null activity.
		// Without this check the failure would surface later as a NullPointerException inside an
		// SDK call.
		if( this.m_c_GameActivity == null )
		{
			throw new RuntimeException( "子类构造方法中没有调用Super方法,初始化父类" );
		}
		
		return this.m_c_GameActivity;
	}
	
	// 获取GameHandler对象
	public Handler getGameHandler()
	{
		// Applies the same null check to the handler, which subclasses use to post init results
		// and delayed work.
		if( this.m_c_GameHandler == null )
		{
			throw new RuntimeException( "子类构造方法中没有调用Super方法,初始化父类" );
		}
		
		return this.m_c_GameHandler;
	}
	
	/**
	 * 初始化
	 */
	abstract public void init();

	/**
	 * 获取版本号
	 */
	abstract public String getPlatformVersion();
	/**
	 * == 平台必须实现方法 ===================================
	 */
	abstract public String getPlatformFlag( String p_platFormName );
	
	/**
	 * == 平台可选方法 ===================================
	 */
	/**
	 * 退出游戏
	 */
	abstract public void exitApp();

	
	/**
	 * ==生命周期必须实现方法==========================
	 */
	abstract public void onPause( Activity p_c_GameActivity );

	abstract public void onResume( Activity p_c_GameActivity );

	/**
	 * Lifecycle calls are forwarded here from the game activity. The UC binding uses this one to
	 * tear down its float button and shut down the SDK.
	 */
	abstract public void onDestroy( Activity p_c_GameActivity );

	/**
	 * ==生命周期可选方法==========================
	 */
	abstract public void onStart( Activity p_c_GameActivity );
	abstract public void onRestart( Activity p_c_GameActivity );
	abstract public void onStop( Activity p_c_GameActivity );

	/**
	 * onActivityResult
	 */
	abstract public void onGameActivityResult( int requestCode,
			int resultCode, Intent data );

	/**
	 * onNewIntent
	 */
	abstract public void onGameActivityNewIntent( Intent intent );
	
	/***
	 * ==登陆必须实现方法==========================
	 */
	/**
	 * 获取SessionID，即本次登录身份，不同平台有不同的字段，取值可能为空
	 */
	abstract public String OtherPlatformSessionID( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	/**
	 * 返回 平台用户唯一标识(该字段可能不存在,或者没有权限获取).
	 */
	abstract public String OtherPlatformGetUID( DorvaZoCommonBean p_c_DorvaZoCommonBean );	
	/**
	 * 返回玩家的用户名
	 */
	abstract public String OtherPlatformGetUserName( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	
	/**
	 * 登录，结果通过 DorvaZo2AsMsg对象发送
	 */
	abstract public void OtherPlatformLogin( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	
	/**
	 * 切换账登陆注销接口 ===================================
	 */
	/**
	 * 注销，结果通过 DorvaZo2AsMsg对象发送
	 */
	abstract public void OtherPlatformLogout( DorvaZoCommonBean p_c_DorvaZoCommonBean );

	/**
	 * 充值接口 ===================================
	 */
	/**
	 * 充值，结果通过 DorvaZo2AsMsg对象发送
	 */
	abstract public void OtherPlatformPay( DorvaZoPayInfoBean p_c_DorvaZoPayInfoBean );
	
	/**
	 *  游戏扩展功能接口 ===================================
	 */
	/**
	 * 用户中心(可选 在有用户系统的平台中实现,比如UC,当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformPersonalCenter( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	
	/**
	 * 论坛(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformBBS( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	
	/**
	 * 意见反馈(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformFeedBack( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	
	/**
	 * 提交服务器信息(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformPostSrever( DorvaZoServerInfoBean p_c_DorvaZoServerInfoBean );
	
	/**
	 * 进入应用(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformPostEnterApp( DorvaZoCommonBean p_c_DorvaZoCommonBean );
	
	/**
	 * 登录角色(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformPostLoginRole( DorvaZoRoleInfoBean p_c_DorvaZoRoleInfoBean );
	
	/**
	 * 创建角色(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformPostCreateRole( DorvaZoRoleInfoBean p_c_DorvaZoRoleInfoBean );
	/**
	 * 根据自定义的方法名实现调用(可选 当没有实现此方法时,结果通过 DorvaZo2AsMsg对象发送)
	 */
	abstract public void OtherPlatformExpandNative( DorvaZoCustomMethodBean p_c_DorvaZoCustomMethodBean );
	
}

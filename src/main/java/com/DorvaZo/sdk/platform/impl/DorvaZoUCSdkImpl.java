/*
 * Adapts the UC game SDK to the DorvaZoSDK contract. The constructor loads ids from an asset file.
 * Init then builds a GameParamInfo from those ids and starts the SDK. On success it posts
 * PLATFORM_INIT_SUCCESS to the game handler and shows a float button; on an unsupported device it
 * shows a dialog that kills the process. Login, logout and pay share the loginFlag, payFlag and
 * idMessage fields, which the SDK callbacks update before a result code is forwarded. Most
 * optional extras are empty, and lifecycle handling only tears the SDK down in onDestroy.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.platform.impl.DorvaZo2AsMsg.EventType;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.IOException;
import java.util.Properties;

/**
 * UC binding. It reads its ids from the config.properties asset, drives login, logout and payment
 * through UCGameSDK.defaultSDK(), and reports outcomes with DorvaZo2AsMsg.send2AsMsg.
 */
public final class DorvaZoUCSdkImpl extends DorvaZoSDK
{
	protected boolean islogin = false;
	/**
	 * Set by the init callback: true on code 0 and false on -100.
	 */
	protected boolean initFlag = false;
	/**
	 * Holds the last result code chosen by a login or pay callback. Both kinds of callback write
	 * to it, so it holds whichever one ran most recently.
	 */
	protected int idMessage = 0;
	/**
	 * Becomes true after a login callback with status 0. It is cleared by logout, by the SDK
	 * logout notification, and just before each new login attempt.
	 */
	protected boolean loginFlag = false;
	/**
	 * Set true by a successful pay callback and reset right after each pay request is handed to
	 * the SDK. While it is true, a later -500 from the payment screen sends nothing.
	 */
	protected boolean payFlag = false;//判断支付流程是否走完
	/**
	 * Stays empty if the asset cannot be read, which makes the later parseInt calls on its keys
	 * throw.
	 */
	private Properties properties = new Properties();
	

	
	public DorvaZoUCSdkImpl( Activity n_c_GameActivity, Handler n_c_GameHandler )
	{
		super( n_c_GameActivity, n_c_GameHandler );

		// A read failure is only printed, and construction still completes.
		try {
			//读取config.properties文件
			properties.load( n_c_GameActivity.getAssets().open("config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
		try {
			GameParamInfo gameParam = new GameParamInfo();
			// Each id must be an integer string. A missing or malformed key throws here, and the
			// catch at the end of init swallows it. In that case initSDK is never called and no
			// init message reaches the handler.
			gameParam.setCpId( Integer.parseInt( properties.getProperty("UC_APPID") ) );
			gameParam.setGameId( Integer.parseInt( properties.getProperty("UC_GAME_ID") ) );
			gameParam.setServerId( Integer.parseInt( properties.getProperty("UC_SERVER_ID") ) );		
			
			UCGameSDK.defaultSDK().setOrientation( UCOrientation.LANDSCAPE );
			// The SDK's logout notification, also from its own screens, clears islogin and loginFlag.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>(){

				@Override
				public void callback(int statuscode, String data) {
					islogin = false;
					loginFlag = false;
				}
				
			});
			
			// UC_DEBUG is compared case-insensitively, so "TRUE" also enables debug. A missing key
			// throws a NullPointerException, which ends init the same way.
			boolean isDebug = properties.getProperty("UC_DEBUG").equalsIgnoreCase("true");			
			DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "debug = " + isDebug );
			
			// The result arrives through the callback below rather than from this call. Only codes
			// -100 and 0 are handled, and any other code changes nothing.
			UCGameSDK.defaultSDK().initSDK( getGameActivity().getApplicationContext(), UCLogLevel.DEBUG, isDebug, gameParam, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg)
				{
					switch( code )
					{
						//设备不支持SDK
						case -100: {
							//无法使用SDK，只能退出游戏
							initFlag = false;
							// Shows a non-cancelable dialog whose only button kills the process.
							gameExit();
						} break;
						//SDK初始化成功
						case 0: {
							initFlag = true;
							DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "UCGameSDK init complete" );
							// Reports init success to the game as an empty message whose what is
							// PLATFORM_INIT_SUCCESS.
							getGameHandler().sendEmptyMessage( PLATFORM_INIT_SUCCESS );
							showFloatBar();
						} break;
					}
				}
				private void showFloatBar() {
					UCCallbackListener<String> listener = new UCCallbackListener<String>(){
						@Override
						public void callback(int statuscode, String data) {
						}

					};
					// Failures in creating or showing the float button are swallowed, so they do
					// not affect the init result already sent.
					try {
					    UCGameSDK.defaultSDK()
					            .createFloatButton(getGameActivity(), listener);
						UCGameSDK.defaultSDK()
				        .showFloatButton(getGameActivity(), 0, 100,
						true);

					} catch (UCCallbackListenerNullException e) {

					} catch (UCFloatButtonCreateException e) {

					}
				}
			} );
		} catch ( UCCallbackListenerNullException  e )
		{
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String OtherPlatformSessionID( DorvaZoCommonBean p_c_DorvaZoCommonBean ) {
		// A null session id is returned as an empty string.
		return UCGameSDK.defaultSDK().getSid() == null ? "" : UCGameSDK.defaultSDK().getSid();
	}

	@Override
	public void OtherPlatformLogin( final DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
		try
		{
			// A login request while already logged in does not log in again. Instead it logs out
			// of the SDK, clears loginFlag and reports LOGIN_ERROR, so the caller must call again
			// to start a fresh login.
			if( loginFlag )
			{
				// 调用注销
				UCGameSDK.defaultSDK().logout();
				loginFlag = false;
				DorvaZo2AsMsg.send2AsMsg(p_c_DorvaZoCommonBean, EventType.LOGIN_ERROR, null);
			}
			else
			{
				UCCallbackListener<String> loginListener = new UCCallbackListener<String>(){
					@Override
					public void callback(int statuscode, String data)
					{
						switch (statuscode)
						{
							//用户取消登录
							case -600: {
								// A cancel that follows a successful login is ignored. For
								// example, status 0 sets loginFlag to true, so a later -600
								// returns before anything is sent.
								if( loginFlag )
								{
									return;
								}
								idMessage = EventType.LOGIN_CANCEL;
								DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "login_cancel" );
							} break;
							//登录成功
							case 0: {
								idMessage = EventType.LOGIN_SUCCESS;
								loginFlag = true;
								DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "LOGIN_SUCCESS" );
							} break;
							//SDK未初始化
							case -10: {
								idMessage = EventType.LOGIN_ERROR;
								DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "LOGIN_NO_INIT" );
							} break;
							//其他情况按登录失败处理
							default: {
								idMessage = EventType.LOGIN_ERROR;
							} break;
						}
						// Each status, including -10 and unknown codes, ends here with one
						// message; only the ignored cancel skips it.
						DorvaZo2AsMsg.send2AsMsg( p_c_DorvaZoCommonBean, idMessage, null );
					}
				};
				// Cleared before the call so that a cancel during this attempt is still reported.
				loginFlag = false;
				UCGameSDK.defaultSDK().login( getGameActivity(), loginListener );
				DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "SDK().login" );
			}
		} catch ( UCCallbackListenerNullException e )
		{
			e.printStackTrace();
		}
	}
	@Override
	public void OtherPlatformLogout(final DorvaZoCommonBean p_c_DorvaZoCommonBean ) {
		try
		{
			// The SDK logout is called only when logged in, but 9003 is reported either way.
			if( loginFlag ){
				UCGameSDK.defaultSDK().logout();
			}
			loginFlag = false;
			DorvaZo2AsMsg.send2AsMsg( p_c_DorvaZoCommonBean, EventType.LOGOUT_SUCCESS, null );
		} catch( UCCallbackListenerNullException e ) {}
	}
	
	@Override
	public void OtherPlatformPay( final DorvaZoPayInfoBean payInfo )
	{
		PaymentInfo paymentInfo = new PaymentInfo();
		// The total is the unit price times the count; for example, price 6 and count 3 give 18.
		paymentInfo.setAmount( payInfo.getPrice() * payInfo.getCount() );
		paymentInfo.setCustomInfo( payInfo.getCustom() );//自定义参数传入游戏服务器
		// The server id is read from the same property that init uses.
		paymentInfo.setServerId( Integer.parseInt( properties.getProperty("UC_SERVER_ID") ) );
		try {
			UCGameSDK.defaultSDK().pay( getGameActivity(), paymentInfo,  new UCCallbackListener<OrderInfo>(){
				@Override
				public void callback( int statuscode, OrderInfo data )
				{
					switch(statuscode)
					{
						//用户退出支付
						case -500: 
						{
							// After a success in this pay round, a following exit from the payment
							// screen sends nothing more.
							if( payFlag )
							{
								return;
							}
							idMessage = 9009;
							DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "PAY_CANCEL" );
							DorvaZo2AsMsg.send2AsMsg( payInfo, idMessage, payInfo.getOrderid() );
						} break;
						//支付成功
						case 0:
						{
							if( data != null )
							{								
								payFlag = true;
								DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "PAY_SUCCESS: " + payInfo.getOrderid() + ":" + data.getOrderId() );
								idMessage = 9007;
								// The success payload joins the game's order id and the SDK order
								// id with a colon; for example, "A1" and "B2" give "A1:B2".
								DorvaZo2AsMsg.send2AsMsg( payInfo, idMessage, payInfo.getOrderid() + ":" + data.getOrderId() );
							}
							else
							{
								DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "PAY_ERROR" + " orderInfo == null" );
								// A status of 0 with no order data is reported with the error code
								// and only the game's order id.
								idMessage = 9010;
								DorvaZo2AsMsg.send2AsMsg( payInfo, idMessage, payInfo.getOrderid() );
							}
						} break;
						//未登录，不发送结果
						case -10:
						{
							DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "PAY_UNLOGINI" );
							idMessage = 9006;
						} break;
						default: {
							DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "default:PAY_ERROR" );
							idMessage = 9010;
							// Unknown statuses are reported with no payload, unlike the cancel and
							// null-data paths, which carry the order id.
							DorvaZo2AsMsg.send2AsMsg( payInfo, idMessage, null );
						} break;
					}
				}
			});
			// Runs after pay() returns and resets the guard for the next round.
			payFlag = false;
			DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "PAY_ORDERS_PROCESS" );
		}catch( Exception e ){
			// Any exception thrown while starting the payment is reported as 9010 with no payload.
			DorvaZo2AsMsg.send2AsMsg( payInfo, 9010, null );
		}
	}
	

	@Override
	public void OtherPlatformPersonalCenter(
			final DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
		try
		{
			// The callback is empty, so nothing is reported back to the game from the user center.
			UCGameSDK.defaultSDK().enterUserCenter( getGameActivity().getApplicationContext(), new UCCallbackListener<String>(){
				@Override
				public void callback(int statuscode, String data) {
				}
			});
		}
		catch ( UCCallbackListenerNullException e )
		{
		}
	}

	@Override
	public void OtherPlatformBBS(
			DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
	}

	@Override
	public void OtherPlatformFeedBack(
			DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
	}

	@Override
	public void OtherPlatformPostSrever( DorvaZoServerInfoBean p_c_DorvaZoServerInfoBean )
	{
	}

	@Override
	public void OtherPlatformPostEnterApp(
			DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
	}

	@Override
	public void OtherPlatformPostLoginRole(
			DorvaZoRoleInfoBean p_c_DorvaZoRoleInfoBean )
	{
	}

	@Override
	public void OtherPlatformPostCreateRole(
			DorvaZoRoleInfoBean p_c_DorvaZoRoleInfoBean )
	{
	}

	@Override
	public void OtherPlatformExpandNative(
			DorvaZoCustomMethodBean p_c_DorvaZoCustomMethodBean )
	{
	}

	@Override
	public String OtherPlatformGetUID(
			DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
		return "";
	}

	@Override
	public String OtherPlatformGetUserName(
			DorvaZoCommonBean p_c_DorvaZoCommonBean )
	{
		return "";
	}

	@Override
	public String getPlatformFlag( String p_platFormName )
	{
		// The platform name argument is ignored, and the returned flag is constant.
		return "UC:ANDROID";
	}


	@Override
	public void onPause( Activity p_c_GameActivity ) {
	}

	@Override
	public void onResume( Activity p_c_GameActivity )
	{
	}

	@Override
	public void onDestroy( Activity p_c_GameActivity )
	{
		DorvaZoLog.d( DorvaZoLog.Tag.THIRDSDK, "sdk onDestroy" );
		// The float button is destroyed before exitSDK shuts the SDK down.
		UCGameSDK.defaultSDK().destoryFloatButton( getGameActivity() );
		UCGameSDK.defaultSDK().exitSDK();
	}


	@Override
	public void exitApp()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( getGameActivity() );
		// The app name is looked up by resource name at run time through MirageUtils.
		builder.setMessage( "您确定退出" + getGameActivity().getString( MirageUtils.getIdByName( getGameActivity(), "string", "app_name" ) ) + "吗？" );
		builder.setTitle( "退出" );
		// Because the dialog is non-cancelable, back presses and outside touches do not close it;
		// only its two buttons do.
		builder.setCancelable( false );
		builder.setPositiveButton( "确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
						
				// The finish runs 200 ms after the dialog is dismissed and is posted on the game
				// handler.
				getGameHandler().postDelayed(new Runnable()
				{
					@Override
					public void run() {
						//已经在退出中则忽略
						if( getGameActivity().isFinishing() )
						{
							return;
						}
							getGameActivity().finish();
					}
				}, 200);
			}
		});
		
		builder.setNegativeButton( "取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int which )
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Called only when init reports -100. The dialog has no cancel button, so its only way out
	 * ends the process.
	 */
	private void gameExit(){
				AlertDialog.Builder builder = new AlertDialog.Builder( getGameActivity() );
				builder.setMessage( "游戏初始化失败,请检查网络或重新安装游戏!" );
				builder.setTitle( "退出" );
				builder.setCancelable( false );
				builder.setPositiveButton( "确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						dialog.dismiss();
						// Kills the whole process at once instead of finishing the activity, so no
						// further lifecycle callbacks run.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				builder.create().show();
	}

	@Override
	public void onStart(Activity p_c_GameActivity) {

	}

	@Override
	public void onRestart(Activity p_c_GameActivity) {

	}

	@Override
	public void onStop(Activity p_c_GameActivity) {
	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {

	}

	@Override
	public String getPlatformVersion() {
		return null;
	}



}

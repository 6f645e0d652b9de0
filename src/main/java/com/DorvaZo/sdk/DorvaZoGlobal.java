/*
 * Holds process-wide static state that the activity, the GL view and the native engine share, and
 * wraps the native entry points. setWorkPath passes ms_str_ProjectPath to the log setup, so that
 * field should be set before it is called. initGLJni starts the native side with the stage size,
 * and stepDraw drives each frame. Messages for the native stage are queued on ms_c_GLView through
 * send2GL or send2StageWapper, and they are dropped while that view is null. File locations come
 * from WORKPATH plus the project path.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.lang.reflect.Method;

public class DorvaZoGlobal{
    public static native void init(int stageWidth, int stageHeight);
    public static native void resume();
    public static native void step();
    public static native void touchEvent(int eventCode, int x, int y, int pointerId);
    public static native void keyEvent(int keyCode, int eventCode);
    public static native void onPause();
    public static native void onResume();
    public static native void nativeMessage(long handle, int what, String msg);
    /**
     * Private, so Java callers reach it only through send2StageWapper, which runs it from the GL
     * view's queue.
     */
    private static native void send2Stage(int type, int code, String msg);
    public static native void initGLEnv();
    
    public static String ms_str_ProjectPath;
    public static String ms_str_MainFileName;
    public static int ms_i32_Dpi;
    public static int ms_i32_ScreenOrientation;
    public static final boolean ms_b_MustPause = true;

    public static int ms_i32_ScreenWidth;
    public static int ms_i32_ScreenHeight;
    public static int ms_i32_StageWidth;
    public static int ms_i32_StageHeight;
    public static int ms_i32_MinStageWidth;
    public static int ms_i32_MinStageHeight;
    //Activity
    public static DorvaZoBaseGameActivity mGameActivity;
    public static DorvaZoGLView ms_c_GLView;
    public static CopyOfAnimated ms_c_Animated;
    public static Handler mHandler;
    public static DorvaZoHttpClient ms_c_HttpClient;
    public static DorvaZoSocketClient ms_c_SocketClient;
    
    public static void initGLJni( int width, int height)
    {
    	// The GL environment is set up before the stage size is passed to init.
    	initGLEnv();
    	init(width, height);
    }
    /**
     * Base directory for application files; defaults to the external storage root.
     * getAppWorkPath() appends the project path to it.
     */
    public static String WORKPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator;
    
    public static void setWorkPath(Context context)
    {
    	// WORKPATH changes only when external storage is in one of these states. A normally
    	// mounted card keeps the default root.
    	if (Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState())
    		|| Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())
    		|| Environment.MEDIA_UNKNOWN.equals(Environment.getExternalStorageState())
    		|| Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())
    		|| Environment.MEDIA_NOFS.equals(Environment.getExternalStorageState())
    		|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())
    		|| Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState()))
    	{
    		//没有外部存储
    		WORKPATH = context.getFilesDir().getAbsolutePath()+ File.separator;
    		
    		//设置日志目录
    		DorvaZoLog.init(DorvaZoGlobal.ms_str_ProjectPath);
    		// Records which of the checked states matched, one flag per line.
    		DorvaZoLog.d(DorvaZoLog.Tag.THIRDSDK, 
    				  " MEDIA_BAD_REMOVAL : "+Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState())+"\n"
    		        + " MEDIA_UNMOUNTED : "+Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())+"\n"
    		        + " MEDIA_UNKNOWN : "+Environment.MEDIA_UNKNOWN.equals(Environment.getExternalStorageState())+"\n"
    		        + " MEDIA_REMOVED : "+Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())+"\n"
    		        + " MEDIA_NOFS : "+Environment.MEDIA_NOFS.equals(Environment.getExternalStorageState())+"\n"
    		        + " MEDIA_MOUNTED_READ_ONLY : "+Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())+"\n"
    		        + " MEDIA_BAD_REMOVAL : "+Environment.MEDIA_BAD_REMOVAL.equals(Environment.getExternalStorageState()));
    		 
    		Log.e("mobi2sns", "WORKPATH:"+WORKPATH);
    		// From here the internal files directory is only a fallback, and any qualifying volume
    		// found below overrides it.
    		StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    		String[] paths;
			try 
			{
				// getVolumePaths is looked up by reflection because it is not public
				// StorageManager API. If the lookup or the call throws, the exception is caught
				// and WORKPATH stays at the internal directory.
				Method mMethodGetPaths = StorageManager.class.getMethod("getVolumePaths");  
	            mMethodGetPaths.setAccessible(true);
	            // 调用getVolumePaths()方法
	            paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
	            // Use any volume where a test file can be created; the last writable one wins
	            for (int i = 0; i < paths.length; i++) 
	            {
	            	Log.e("mobi2sns", paths[i]);
					// A volume qualifies only if it already has an Android directory and a file
					// can be created in it. A volume without that folder is skipped before any
					// write is tried.
					File test = new File(paths[i]+File.separator+"Android");
					if(test.exists())
					{
						File log = new File(paths[i]+File.separator+"Android"+File.separator+"log.txt");
						// An existing log.txt is removed first because createNewFile returns false
						// for a file that already exists, which would hide a writable volume.
						if(log.exists())
							log.delete();
						if(log.createNewFile())
						{
							WORKPATH = paths[i]+File.separator;
							Log.e("mobi2sns", "WORKPATH:"+WORKPATH);
							// The probe file is deleted again. The only change left on the volume
							// is a log.txt removed above.
							log.delete();
						}
					}
				}
			} 
			catch (Exception e) 
			{
			}
    		
    		
    	}
    }
    
    public static String getAppWorkPath()
    {
    	// With WORKPATH /sdcard/ and project path game, this gives /sdcard/game/, ending in a
    	// separator.
    	return WORKPATH + ms_str_ProjectPath + File.separator;
    }
    
    public static void send2GL(Runnable runnable)
    {
    	// Runnables sent before ms_c_GLView is assigned are discarded, not kept for later.
    	if(DorvaZoGlobal.ms_c_GLView != null)
		{
			DorvaZoGlobal.ms_c_GLView.queueEvent(runnable);
		}
    }
    
    public static void send2StageWapper(final int types, final int status, final String results)
    {
    	if(DorvaZoGlobal.ms_c_GLView != null)
		{
    		// The parameters are final so the anonymous Runnable can capture them. send2Stage then
    		// runs later, from the view's event queue.
    		DorvaZoGlobal.ms_c_GLView.queueEvent(new Runnable()
    		{
    				@Override
    			    public void run() 
    				{
    					send2Stage(types, status, results);
    				} 
    		});
		}
    }
    /**
     * Type and status are separate arguments of send2StageWapper, so TYPE_WXSHARE and
     * WXSHARE_ERR_OK can both be 0 without clashing.
     */
    public static final int TYPE_WXSHARE = 0x00;
    public static final int WXSHARE_ERR_OK 							= 0x00;
    public static final int WXSHARE_ERR_USER_CANCEL 				= 0x01;
    public static final int WXSHARE_ERR_AUTH_DENIED					= 0x02;
    public static final int WXSHARE_ERR_UNSUPPORT					= 0x03;
    public static final int WXSHARE_ERR_SENT_FAILED					= 0x04;
    public static final int WXSHARE_ERR_COMM					    = 0x05;
    
    private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
    public static String preferencesName = "";
    
    
    
    /**
     * Becomes true on the fourth stepDraw call and stays true after that.
     */
    public static boolean mIsStartedDraw = false; 
    public  static int stepNum = 0;
    public static void stepDraw(){
    	// step runs on every call, and the counter only gates the flag. Calls one to three raise
    	// stepNum from 0 to 3. The fourth call sees 3 > 2 and sets mIsStartedDraw, and stepNum
    	// then stops growing, so it cannot overflow.
    	step();
    	if(stepNum > 2){
    		mIsStartedDraw = true;
    	}else {
    		stepNum++;
    	}
    	
    	
    }
}

/*
 * Empties the project directory under the work path on a background thread, then reports
 * completion to native code. MobiMiragecyDeleteFile starts a one-off thread that recursively
 * deletes every entry inside the directory but keeps the directory itself. It times the work, then
 * posts EVENT_DEL_END with the caller's callbackId through DorvaZoGlobal.send2GL, so the native
 * message runs on the GL thread rather than on the worker. Delete results are never checked, so
 * "ok" is sent whether or not removal succeeded.
 */
package com.dravano.engine.ext.dt;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;

public class DeteleFileImpl implements DeteleFileInterface, MirageActivityLifeCysleFullListener
{
	/**
	 * Event code sent together with the caller's callbackId once deletion has finished.
	 */
	private static final int EVENT_DEL_END = 10200;
	
	private DorvaZoBaseGameActivity mActivity;
	@SuppressWarnings("unused")
	private Handler mHandler;

	public DeteleFileImpl(DorvaZoBaseGameActivity activity, Handler handler)
	{
		mActivity = activity;
		mHandler = handler;
	}

	@Override
	public void onStart(Activity paramActivity)
	{

	}

	@Override
	public void onResume(Activity paramActivity)
	{

	}

	@Override
	public void onPause(Activity paramActivity)
	{

	}

	@Override
	public void onStop(Activity paramActivity)
	{

	}

	@Override
	public void onDestroy(Activity paramActivity)
	{

	}

	@Override
	public void onNewIntent(Intent paramIntent)
	{

	}

	@Override
	public void onRestart(Activity paramActivity)
	{

	}

	@Override
	public void MobiMiragecyDeleteFile(final int callbackId)
	{
		// Resolved before the thread starts, so the path uses the global values as they are at
		// call time.
		final File projectFile = new File(DorvaZoGlobal.WORKPATH, DorvaZoGlobal.ms_str_ProjectPath);

		new Thread()
		{
			private long timeStart;
			private long timeEnd;

			@Override
			public void run()
			{
				Log.d("ceshi", "deleteFiles");
				timeStart = System.currentTimeMillis();

				File[] allFileArray = projectFile.listFiles();
				// listFiles() returns null when the project directory does not exist
				if (allFileArray != null) {
					for (File file : allFileArray) {
						deleteFiles(file);
					}
				}
				
				timeEnd = System.currentTimeMillis();

				DorvaZoGlobal.send2GL(new Runnable()
				{
					@Override
					public void run()
					{
						DorvaZoGlobal.nativeMessage(callbackId, EVENT_DEL_END, "ok");
					}
				});

				Log.e("ceshi", "deleteTime:" + (timeEnd - timeStart));
			}
			
			// Depth-first: a directory's children are removed before the directory itself, because
			// File.delete refuses a directory that is not empty.
			private void deleteFiles(File file)
			{
				if (file.exists())
				{ // 判断文件是否存在
					if (file.isFile())
					{ // 判断是否是文件
						file.delete(); // 删除文件
					}
					else if (file.isDirectory())
					{ // 否则如果它是一个目录
						File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
						for (int i = 0; i < files.length; i++)
						{ // 遍历目录下所有的文件
							deleteFiles(files[i]); // 把每个文件用这个方法进行迭代
						}
					}
					file.delete();
				}
				else
				{
					Log.d("ceshi", "所删除的文件不存在！");
				}
			}
		}.start();
	}

}

/*
 * Copies font files from the app's assets into a working directory on a background thread, then
 * notifies a handler. The constructor reads the configured font path from config.properties. Copy
 * then runs the native asset setup, allocates the copy buffer and copies that configured font.
 * Only if that copy fails does it scan the project asset folder for .ttf files. Every copy goes
 * through copyFile, which writes a .temp file and renames it into place, and the run ends by
 * adding a .nomedia file and sending message 0.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DorvaZoAssets {
	private byte[]			tmpBuf;
	private Activity		mContext      		= null;
	private Handler         goHandler;
	private AssetManager 	mAmanager           = null;
	/**
	 * Static, so a path read by any instance's constructor is seen by all instances. It is
	 * appended straight onto the project path, so it should begin with a separator.
	 */
	private static String   fontPath			= "/asset/yh.ttf";

	public DorvaZoAssets(Activity context) {
		mContext = context;
		mAmanager = mContext.getAssets();
		try {
			Properties pt  = new Properties();
			pt.load(mAmanager.open("config.properties"));			
			fontPath = pt.getProperty("font_file_name", "/asset/yh.ttf");
			Log.i("debug", "font_file_name:" + fontPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DorvaZoGlobal.setWorkPath(mContext);
	}
	
	/**
	 * Copies one asset to the same relative path under WORKPATH, and an existing non-empty
	 * destination counts as already done. Otherwise bytes go to a .temp file that is renamed only
	 * after a full copy, so a partial file never sits under the final name. Needs tmpBuf allocated
	 * first; returns false on any copy exception, else the rename result.
	 */
	private boolean copyFile(String _source) {
		InputStream  io = null;
		OutputStream os = null;

		File dst = new File(DorvaZoGlobal.WORKPATH, _source);
		if(dst.exists()){
			if(0 < dst.length()){
				return true;
			}
		}
		
		File dsttmp = new File(DorvaZoGlobal.WORKPATH, _source + ".temp");
		
		File dir = dst.getParentFile();
		if(null != dir)
			dir.mkdirs();

		try {
			io = mAmanager.open(_source);
			os = new FileOutputStream(dsttmp);

			int size;
			while ((size = io.read(tmpBuf)) > 0)
				os.write(tmpBuf, 0, size);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (io != null)
				try {io.close();} catch (IOException e) {e.printStackTrace();}
			if (os != null)
				try {os.close();} catch (IOException e) {e.printStackTrace();}
		}
		boolean renamed = dsttmp.renameTo(dst);
		DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "copy font file end:" + _source + " renameTo=" + renamed);
		
		return renamed;
	}
	
	
	//工程目录中，只允许拷贝字体文件：以 .ttf 结尾的文件
	private void copyFontFile() {
		try {
			// Only the top level and one subdirectory level are scanned. A subdirectory
			// contributes at most its first .ttf file, and an IOException ends the scan silently.
			String dirRes[] = mAmanager.list(DorvaZoGlobal.ms_str_ProjectPath);
			if (dirRes == null)
				return;

			for (int i = 0; i < dirRes.length; i++) {
				if (isDirectory(DorvaZoGlobal.ms_str_ProjectPath + File.separator + dirRes[i])) {
					String fontFileName = getFontFileName(dirRes[i]);
					if (null != fontFileName) {
						copyFile(DorvaZoGlobal.ms_str_ProjectPath + File.separator + dirRes[i] + File.separator + fontFileName);
					}
				} else {
					if (dirRes[i].endsWith(".ttf") || dirRes[i].endsWith(".TTF"))
						copyFile(DorvaZoGlobal.ms_str_ProjectPath + File.separator + dirRes[i]);
				}
			}
		} catch (IOException e) {
		}
	}

	private String getFontFileName(String _filePath) {
		try {
			String dirRes[] = mAmanager.list(DorvaZoGlobal.ms_str_ProjectPath + File.separator + _filePath);
			if (dirRes == null)
				return null;

			for (int i = 0; i < dirRes.length; i++) {
				if (isDirectory(DorvaZoGlobal.ms_str_ProjectPath + File.separator + _filePath + File.separator + dirRes[i]))
					continue;

				if (dirRes[i].endsWith(".ttf") || dirRes[i].endsWith(".TTF"))
					return dirRes[i];
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * Does not recurse: it creates the destination directory, tries the configured font, and scans
	 * for fonts only when that copy returns false.
	 */
	private void copyDirRecursive(String _dir) {
		
		File f = new File(DorvaZoGlobal.WORKPATH, _dir);
		if(!f.exists()){
			f.mkdirs();
		}
		
        //优先拷贝配置的字体文件，失败则遍历工程目录拷贝字体文件
		if(!copyFile(DorvaZoGlobal.ms_str_ProjectPath + fontPath)){
			copyFontFile();			
		}		
	}

	private boolean isDirectory(String _str) {
		try {
			// An asset file and an empty directory both list as empty, so only a non-empty
			// directory counts as a directory.
			String dirRes[] = mAmanager.list(_str);
			if (dirRes == null)
				return false;
			return dirRes.length > 0 ? true : false;
		} catch (IOException e) {
		}
		return false;
	}
	
	private void makeNoMedia(String _dir){
		// A .nomedia file tells Android's media scanner to skip this directory.
		File dot_nomedia = new File(DorvaZoGlobal.WORKPATH, _dir + "/.nomedia");
		if(dot_nomedia.exists())
			return;
		
		try {
			dot_nomedia.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void Copy(Handler gohandler) {
		goHandler = gohandler;
		new Thread() {
			public void run() {
				DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "Copy Assets Start .... ");
				AssetsInitJni(mAmanager, DorvaZoGlobal.ms_str_ProjectPath);
				// The buffer must exist before copyDirRecursive, since copyFile reads into it. The
				// handler gets message 0 whether or not any copy succeeded.
				tmpBuf = new byte[512 * 1024];
				copyDirRecursive(DorvaZoGlobal.ms_str_ProjectPath);
				makeNoMedia(DorvaZoGlobal.ms_str_ProjectPath);
				DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "Copy Assets End");
				goHandler.sendEmptyMessage(0);
			}
		}.start();
	}
	
	private native void AssetsInitJni(AssetManager assetMgr, String path);
	
}

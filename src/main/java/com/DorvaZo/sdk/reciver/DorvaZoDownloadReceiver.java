/*
 * Reacts to DownloadManager broadcasts using a properties file on external storage. That file
 * records the pending download id under "download" and the target APK path under "file". When the
 * user clicks the download notification, it shows a system-alert dialog that offers to cancel the
 * recorded download. On any other broadcast whose id matches the recorded one, it checks that
 * DownloadManager's local file is the recorded path, starts the package installer and writes the
 * path back under "downloaded". Without a readable properties file it does nothing.
 */
package com.DorvaZo.sdk.reciver;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class DorvaZoDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.i("mobi2sns", intent.getAction());
		
		// Serializes the read-modify-store of the shared properties file among calls made on this
		// instance.
		synchronized (this) {
			
			File proFile = new File(Environment.getExternalStorageDirectory() +
					"/Android/download.property");
			
			if(!proFile.exists()){
				Log.i("mobi2sns", "proFile not exists");
				return ;
			}
			
			final Properties properties = new Properties();
			try {
				properties.load(new FileInputStream(proFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return ;
			} catch (IOException e) {
				e.printStackTrace();
				return ;
			}
	
			// Defaults to 0 when the broadcast carries no id; the id is compared with the recorded
			// value further down.
			final long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID,0);
			
			if(DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())){
				
				// The dialog is built on the application context, which has no activity window, so
				// its window type is set to a system alert before show.
				AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext());
				builder.setTitle("下载中...");
				
				builder.setMessage("\""+context.getApplicationInfo().loadLabel(
						context.getPackageManager())+"\"更新下载中...");
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A single space is the sentinel for "no recorded download". Any other
						// value must parse as a decimal long, or Long.parseLong throws.
						final String downloading = properties.getProperty("download", " ");
						Log.i("mobi2sns", "longExtra : " + downloadId + " downloading : " + downloading);
						if(!downloading.equals(" ")){
								DownloadManager dm = (DownloadManager)context
										.getSystemService(Context.DOWNLOAD_SERVICE);
								dm.remove(Long.parseLong(downloading));
						}
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
				
				// Click broadcasts end here, so they never reach the install path below.
				return ;
		}
		
		DownloadManager dm = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		final String download = properties.getProperty("download", " ");
		if(!download.equals(" ")){
			// For example, a recorded "42" and an extra of 42 proceed to the install path;
			// broadcasts for any other download are ignored.
			if(downloadId == Long.parseLong(download)){
				try {
					// A FileNotFoundException here is only logged, and processing continues.
					dm.openDownloadedFile(downloadId);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				final String file = properties.getProperty("file", " ");
				// The install runs only when the recorded path is set and DownloadManager reports
				// that same file for this id.
				if(!file.equals(" ") && isDownloadedFile(dm, downloadId, file)){
					final File targetFile = new File(file);
					if(targetFile.exists()){
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						install.setDataAndType(Uri.parse("file://" + file),
								"application/vnd.android.package-archive");
						context.startActivity(install);
						// The file is stored back with its existing "download" and "file" keys
						// plus "downloaded".
						properties.setProperty("downloaded", file);
						
						try {
							properties.store(new FileOutputStream(proFile), "receiver");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
				}
			}

			}
		
		}
	}

	/**
	 * Looks up the download row by id and reads its local URI. It compares canonical paths, so two
	 * spellings of the same file still match. It returns false when there is no row, no local-URI
	 * column, a null URI or path, or an IOException, and the cursor is always closed.
	 */
	private static boolean isDownloadedFile(DownloadManager dm, long id, String path) {
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		if (cursor == null) {
			return false;
		}
		try {
			if (!cursor.moveToFirst()) {
				return false;
			}
			int index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
			String localUri = index < 0 ? null : cursor.getString(index);
			if (localUri == null) {
				return false;
			}
			String localPath = Uri.parse(localUri).getPath();
			return localPath != null && new File(localPath).getCanonicalPath()
					.equals(new File(path).getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			cursor.close();
		}
	}

}

/*
 * Extracts a zip archive on a new thread and reports to the engine through the GL view's
 * nativeMessage, so each report is handled on the GL thread. A run sends START with the entry
 * count, one PROGRESS per entry with the running count, then FINISH with the absolute output
 * directory. An IOException sends ERROR with its message instead. Native setup runs in the
 * constructor and teardown in finalize.
 */
package com.DorvaZo.sdk;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.EvveTor.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzip service of the engine, built like DorvaZoDownload: the engine asks it to extract an
 * archive under the work path and hears back through nativeMessage(object, what, message).
 */
public class DorvaZoUnzip {

	/**
     * 回掉函数:nativeMessage(object, what, message)
     */
	private static final int UNZIP_START    = 400;
	private static final int UNZIP_ERROR    = 401;
	private static final int UNZIP_PROGRESS = 402;
	private static final int UNZIP_FINISH   = 403;

	private DorvaZoBaseGameActivity mActivity;

	public DorvaZoUnzip(DorvaZoBaseGameActivity activity) {
		mActivity = activity;
		UnzipInitJni();
	}

	@Override
	protected void finalize() {
		UnzipUninitJni();
	}

	/** Extracts zipFile into outPath (relative paths are taken under the app work path). */
	public void start(final long _cobj, final String zipFile, final String outPath) {
		// Each call gets its own thread; _cobj is the engine object every message for this run
		// goes back to.
		new Thread() {
			@Override
			public void run() {
				unzip(_cobj, zipFile, outPath);
			}
		}.start();
	}

	private void unzip(long _cobj, String zipFile, String outPath) {
		// A path starting with the separator is used as is; any other goes under getAppWorkPath.
		// Example: out/res becomes the work path plus out/res.
		File out = outPath.startsWith(File.separator) ? new File(outPath) : new File(DorvaZoGlobal.getAppWorkPath(), outPath);
		try (ZipFile zip = new ZipFile(zipFile)) {
			sendMessage(_cobj, UNZIP_START, String.valueOf(zip.size()));
			int done = 0;
			byte[] buf = new byte[8192];
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				File f = new File(out, entry.getName());
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					// Parent folders are made first, since a file entry can come before its
					// directory entry.
					f.getParentFile().mkdirs();
					try (InputStream in = zip.getInputStream(entry); FileOutputStream fos = new FileOutputStream(f)) {
						int n;
						while ((n = in.read(buf)) > 0) {
							fos.write(buf, 0, n);
						}
					}
				}
				// Directory entries are counted too, so after a full run the last PROGRESS equals
				// the count sent with START.
				sendMessage(_cobj, UNZIP_PROGRESS, String.valueOf(++done));
			}
			sendMessage(_cobj, UNZIP_FINISH, out.getAbsolutePath());
		} catch (IOException e) {
			DorvaZoLog.e(DorvaZoLog.Tag.DOWNLOAD, "unzip " + zipFile + " : " + e);
			sendMessage(_cobj, UNZIP_ERROR, e.getMessage());
		}
	}

	private void sendMessage(long _cobj, int what, String msg) {
		DorvaZoGlobal.ms_c_GLView.nativeMessage(_cobj, what, msg);
	}

	public native void UnzipInitJni();

	public native void UnzipUninitJni();
}

/*
 * Downloads one URL into a local file with four threads, each fetching a byte range, and resumes
 * from progress saved in SharedPreferences. It reports start, progress, error and finish to native
 * code through the GL view. start launches DownloadAll, which reads the content length, loads or
 * resets the saved record, splits the file into ranges and starts one DownloadOne per range. Each
 * worker writes its range into a shared .tmp file and adds its byte counts to the record under a
 * static lock. The shared downloadLoop flag, cleared by stop or by the first error, halts all
 * workers; a worker that sees every range finished deletes the record, renames the file and
 * reports finish.
 */
package com.DorvaZo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DorvaZoDownload {

	private Context	mContext = null;
	/**
	 * Native handle set by start and passed back with every message.
	 */
	private long	mObject;
	
	/**
     * 回掉函数:nativeMessage(object, what, message)
     */
	private static final int DOWNLOAD_START    = 300;
	private static final int DOWNLOAD_ERROR    = 301;
	private static final int DOWNLOAD_PROGRESS = 302;
	private static final int DOWNLOAD_FINISH   = 303;	
	
	private       Handler  msgHandler;
	/**
	 * Progress bytes counted but not yet sent; they are flushed at most once per second or at
	 * finish.
	 */
	private int            unsentProgress;
	/**
	 * Workers keep reading only while this is true; stop or the first failing thread clears it.
	 */
	private boolean        downloadLoop;
	private long           lastTime;
	private boolean[]      downloadFinish;
	private boolean[]      threadRunning;
	private String         realFileName;
	private int            threadNum;
	/**
	 * Static, so record updates and error reporting serialize across every instance, not just this
	 * one.
	 */
	private static Object  lock = new Object();

	/**
	 * The record holds the URL's last path segment, the file size, the thread count and, for each
	 * thread i, its bytes written under DownloadCurrent followed by i.
	 */
	private static final String urlNameRecord = "DownloadUrlName";
	private static final String sizeRecord    = "DownloadSize";
	private static final String numRecord     = "DownloadNum";
	private static final String currentRecord = "DownloadCurrent";
	
	public DorvaZoDownload(Context context) {
		mContext = context;
		DownloadInitJni();
	}
	
	@Override
	protected void finalize() {
		DownloadUninitJni();
	}
	
	
	/**
	 * The thread count is fixed at 4, and filePath is joined to fileName with no separator, so
	 * filePath must end with one, e.g. "/data/dl/" plus "a.zip".
	 */
	public void start(long _cobj, String urlStr, String fileName, String filePath) {
		mObject = _cobj;
		new DownloadAll(urlStr, 4, filePath + fileName).start();
	}
	

	public void stop() {
		downloadLoop = false;
	}

	private void sendMessage(int _message, int _value) {
		String msg = null;

		switch (_message) {
		case DOWNLOAD_START:
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "DOWNLOAD_START");
			// Resetting lastTime to 0 lets the first progress after start pass the one-second
			// check at once.
			lastTime = 0;
			msg = String.valueOf(_value);
			break;
		case DOWNLOAD_PROGRESS:
			long currentTime = System.currentTimeMillis();
			unsentProgress += _value;
			// Progress is batched. Bytes accumulate in unsentProgress and are sent at most once per
			// second, and only while the GL view is running.
			if (((currentTime - lastTime) >= 1000) && DorvaZoGlobal.ms_c_GLView.mIsRunning) {
				msg = String.valueOf(unsentProgress);
				unsentProgress = 0;
				lastTime = currentTime;
			} else {
				return;
			}
			break;
		case DOWNLOAD_ERROR:
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "DOWNLOAD_ERROR");
			msg = String.valueOf(_value);
			break;
		case DOWNLOAD_FINISH:
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "DOWNLOAD_FINISH");
			// Flushes held bytes so the native total is complete before the finish message, which
			// carries null text.
			if (unsentProgress > 0) {
				DorvaZoGlobal.ms_c_GLView.nativeMessage(mObject, DOWNLOAD_PROGRESS, String.valueOf(unsentProgress));
			}
		}
		DorvaZoGlobal.ms_c_GLView.nativeMessage(mObject, _message, msg);
	}


	/**
	 * Resume happens only when the saved name, size and thread count all match and the .tmp file
	 * exists; the result then holds each thread's bytes already written. Any mismatch deletes the
	 * file, stores a fresh record and returns zeros.
	 */
	private int[] checkRecord(String urlStr, File realFile, int fileSize, int num) {
		SharedPreferences preferences = mContext.getSharedPreferences(DorvaZoGlobal.preferencesName, Context.MODE_PRIVATE);
		String realName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		String name = preferences.getString(urlNameRecord, "");
		int size = preferences.getInt(sizeRecord, 0);
		int old_num = preferences.getInt(numRecord, 0);
		int[] info;
		if (((name.compareTo(realName) == 0) && (size == fileSize) && (old_num == num)) && realFile.exists()) {
			info = new int[num];
			for (int i = 0; i < num; ++i) {
				info[i] = preferences.getInt(currentRecord + i, 0);
			}
		} else {
			realFile.delete();
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putString(urlNameRecord, realName);
			mEditor.putInt(sizeRecord, fileSize);
			mEditor.putInt(numRecord, num);
			info = new int[num];
			for (int i = 0; i < num; ++i) {
				info[i] = 0;
				mEditor.remove(currentRecord + i);
			}
			mEditor.commit();
		}
		return info;
	}

	private void updataRecord(int index, int current) {
		// current is the delta just written. Holding the lock keeps the read-add-write of the
		// stored total from losing updates between workers.
		synchronized (lock) {
			sendMessage(DOWNLOAD_PROGRESS, current);
			SharedPreferences preferences = mContext.getSharedPreferences(DorvaZoGlobal.preferencesName, Context.MODE_PRIVATE);
			current += preferences.getInt(currentRecord + index, 0);
			SharedPreferences.Editor mEditor = preferences.edit();
			mEditor.putInt(currentRecord + index, current);
			mEditor.commit();
		}
	}


	private void deleteRecord() {
		SharedPreferences preferences = mContext.getSharedPreferences(DorvaZoGlobal.preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = preferences.edit();
		mEditor.remove(urlNameRecord);
		mEditor.remove(sizeRecord);
		mEditor.remove(numRecord);
		for (int i = 0; i < threadNum; ++i) {
			mEditor.remove(currentRecord + i);
		}
		mEditor.commit();
	}


	/**
	 * The thread marks itself not running before it takes the lock; otherwise the wait below would
	 * never end. The first failing thread stops all the others, waits on the lock until every one
	 * has exited, then reports once. Later callers find downloadLoop false and report nothing.
	 */
	void oneSendError(int index, final int err) {
		threadRunning[index] = false;
		synchronized (lock) {
			if (downloadLoop) {
				downloadLoop = false;
				// 等待所有下载线程退出后再上报错误
				int i;
				do {
					// Stops at the first thread still running; i equal to threadNum means none are
					// running.
					for (i = 0; i < threadNum && !threadRunning[i]; ++i) {
					}
					// Waiting on the lock lets the other threads finish a record update and exit.
					try {
						lock.wait(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (i != threadNum);
				sendMessage(DOWNLOAD_ERROR, err);
			}
		}
	}


	class DownloadAll extends Thread {
		private String urlStr;
		private String fileName;
		public DownloadAll(String urlStr, int threadNum, String realName) {
			this.urlStr = urlStr;
			// Constructing this replaces shared outer state: threadNum and both flag arrays.
			DorvaZoDownload.this.threadNum = threadNum;
			realFileName = realName;
			fileName = realFileName + ".tmp";
			downloadFinish = new boolean[threadNum];
			threadRunning = new boolean[threadNum];
		}

		public void run() {
			unsentProgress = 0;
			try {
				URL url = new URL(urlStr);
				// The directory is the part of the name before its last slash.
				File filePath = new File(fileName.substring(0, fileName.lastIndexOf("/")));
				if (!filePath.exists())
					filePath.mkdirs();
				File realFile = new File(fileName);
				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(15000);
				// A length of -1 (unknown) or 0 is reported as error 2, and no worker starts.
				int fileSize = conn.getContentLength();
				if (fileSize <= 0) {
					sendMessage(DOWNLOAD_ERROR, 2);
					return;
				} else {
					sendMessage(DOWNLOAD_START, fileSize);
				}
				int[] info = checkRecord(urlStr, realFile, fileSize, threadNum);
				// Resumed bytes are reported so the native total starts where the last run
				// stopped. All but the first of these are held back by the one-second batching.
				for (int i = 0; i < threadNum; ++i) {
					if (info[i] > 0) {
						sendMessage(DOWNLOAD_PROGRESS, info[i]);
					}
				}
				// Example: fileSize 10 with 4 threads gives sizePerThread 2 and ranges 0-1, 2-3,
				// 4-5 and 6-9. The last thread takes the remainder, and each start moves on by
				// that thread's saved bytes.
				int sizePerThread = fileSize / threadNum;
				DownloadOne[] workOne = new DownloadOne[threadNum];
				// Set before any worker starts, since their read loops test it.
				downloadLoop = true;
				for (int i = 0; i < threadNum; ++i) {
					if (i == (threadNum - 1)) {
						workOne[i] = new DownloadOne(i, url, realFile, i * sizePerThread + info[i], fileSize - 1);
					} else {
						workOne[i] = new DownloadOne(i, url, realFile, i * sizePerThread + info[i], (i + 1) * sizePerThread - 1);
					}
					workOne[i].start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				sendMessage(DOWNLOAD_ERROR, 0);
			}
		}
	}


	/**
	 * Fetches the inclusive byte range from curPosition to endPosition and writes it at the same
	 * offset in the shared file. After a connection reset it retries from curPosition.
	 */
	class DownloadOne extends Thread {
		private File mFile;
		private URL mUrl;
		private int mThreadID;
		private int curPosition;
		private int endPosition;
		
		public DownloadOne(int threadID, URL url, File file, int curPosition, int endPosition) {
			this.mThreadID = threadID;
			this.mUrl = url;
			this.mFile = file;
			this.curPosition = curPosition;
			this.endPosition = endPosition;
			downloadFinish[this.mThreadID] = false;
		}

		public void run() {
			InputStream inputStream = null;
			RandomAccessFile threadFile = null;
			boolean connect = true;
			boolean allFinished = false;
			byte[] buffer = new byte[1024 * 1024];
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "mThreadID:" + mThreadID + "Run");
			threadRunning[mThreadID] = true;
			while (connect) {
				try {
					// A range already complete from a resumed run skips the request and goes
					// straight to the finish check.
					if (curPosition <= endPosition) {
						DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "mThreadID:" + mThreadID + "start = " + curPosition + "; end = " + endPosition);
						URLConnection conn = mUrl.openConnection();
						conn.setConnectTimeout(15000);
						conn.setAllowUserInteraction(true);
						// HTTP ranges are inclusive, so bytes=2-3 asks for two bytes.
						conn.setRequestProperty("Range", "bytes=" + curPosition + "-" + endPosition);
						threadFile = new RandomAccessFile(mFile, "rw");
						threadFile.seek(curPosition);
						inputStream = conn.getInputStream();
						while (curPosition <= endPosition && downloadLoop) {
							int length = inputStream.read(buffer);
							if (length < 0) {
								break;
							} else {
								threadFile.write(buffer, 0, length);
								curPosition += length;
								updataRecord(mThreadID, length);
							}
						}
					}
					// Each worker checks all flags after its own; the one that finds every range
					// done finalizes the download.
					if (curPosition > endPosition) {
						downloadFinish[mThreadID] = true;
					}
					int i = 0;
					for (i = 0; i < threadNum; ++i) {
						if (downloadFinish[i] == false)
							break;
					}
					if (i == threadNum)
						allFinished = true;
					connect = false;
				} catch (Exception e) {
				    e.printStackTrace();
					// The error kind is chosen from the message text. A reset or an early end of
					// stream loops back and reconnects with a new Range from curPosition. No space
					// gives 1, a timeout or unreachable network gives 2, and anything else gives
					// 0.
					if (e.getMessage() != null) {
						if (e.getMessage().toUpperCase().contains("ECONNRESET") || e.getMessage().toLowerCase().contains("unexpected end of stream")
								|| e.getMessage().toLowerCase().contains("connection reset by peer")) {
					    	// 连接被重置，重新连接
					    	connect = true;
					    } else {
					    	int err = 0;
					    	if (e.getMessage().toUpperCase().contains("ENOSPC") || e.getMessage().toLowerCase().contains("no space left on device")) {
					    		err = 1;
					    	} else if (e.getMessage().toUpperCase().contains("ETIMEDOUT") || e.getMessage().toLowerCase().contains("connection timed out")
					    			|| e.getMessage().toUpperCase().contains("ENETUNREACH")) {
					    		err = 2;
					    	}
					    	connect = false;
					    	oneSendError(mThreadID, err);
					    }
					} else {
						connect = false;
						oneSendError(mThreadID, 0);
					}
				} finally {
					// This runs after every attempt, so each reconnect opens a fresh stream and
					// file handle.
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (threadFile != null) {
							threadFile.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (allFinished) {
				deleteRecord();
				// The .tmp file takes the final name only after every range is complete.
				mFile.renameTo(new File(realFileName));
				sendMessage(DOWNLOAD_FINISH, 0);
			}
			// Clearing this lets a waiting oneSendError see that this thread has exited.
			threadRunning[mThreadID] = false;
			DorvaZoLog.d(DorvaZoLog.Tag.DOWNLOAD, "mThreadID:" + mThreadID + "Exit");
		}
	}
	

	public native void DownloadInitJni();
	public native void DownloadUninitJni();
}

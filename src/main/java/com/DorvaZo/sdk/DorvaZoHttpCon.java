/*
 * Runs one HTTP GET or POST on its own thread and streams the reply into a native object
 * identified by a long handle. The constructor picks post or get, and each builds a request with
 * 10-second timeouts. A background thread then applies the caller's headers, executes the request
 * through one shared client while holding that client's lock, and reads the body in 30 KiB chunks.
 * Progress goes out through sendMessage: the status code first, then one event per chunk, then a
 * completion or error event. The native size and data calls fire only while mClient still reports
 * the handle.
 */
package com.DorvaZo.sdk;

import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.SystemClock;

import com.DorvaZo.sdk.exception.ChildThreadExceptionHandler;
import com.DorvaZo.sdk.exception.OnCatchExceptionListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class DorvaZoHttpCon {
	private Thread mThread;
	private TimerTask task;
	private Timer timer;
	private String urlStr = null;
	private String methodStr = null;
	private String mHeader = null;
	private byte[] mContent = null;

	/**
	 * Expected body length taken from Content-Length, or 0 when unknown; readed counts the bytes
	 * actually received, and the two are compared after the stream ends.
	 */
	private int size = 0;
	private int readed = 0;
	long lastTime = 0L;
	/**
	 * Read buffer of 30 KiB (30720 bytes), so each read hands at most this many bytes to native
	 * code.
	 */
	private final static int BUF_SIZE = 30 * 1024; 
	private DorvaZoHttpClient mClient;
	
	/**
	 * Native handle passed back on every JNI call and every message, so each reply reaches the
	 * native request it belongs to.
	 */
	private long mObject;
	
	public native void HttpSetSizeJni(long object,int size);
	public native void HttpGetDataJni(long object,byte[] data,int size);
	
	/**
	 * Forwards the body length to native code only while mClient reports that it still holds this
	 * handle; otherwise the value is dropped.
	 */
	private void httpSetSize(long object,int size){
		if(mClient.isContain(object)){
			HttpSetSizeJni(object, size);
		}
	}
	
	/**
	 * Uses the same guard as httpSetSize: once mClient no longer holds the handle, reading
	 * continues but chunks are not delivered.
	 */
	private void httpGetData(long object,byte[] data,int size){
		if(mClient.isContain(object)){
			HttpGetDataJni(object, data, size);
		}
	}
	
	/**
	 * Starts the request at once. method must be non-null, and any value other than "post" in any
	 * letter case, such as "PUT", is sent as a GET, where content is ignored.
	 */
	public DorvaZoHttpCon(DorvaZoHttpClient client,long object, String url, String method,
			String header, byte[] content) {

		this.urlStr = url;
		this.methodStr = method;
		this.mHeader = header;
		this.mContent = content;
		this.mObject = object;
		this.mClient=client;

		if (this.methodStr.equalsIgnoreCase("post")) {
			post(url);
		} else {
			get(url);
		}

	}

	/**
	 * Shared by every instance and created once, on first use, under the class lock; requests
	 * below lock on it so only one executes at a time.
	 */
	private static  AndroidHttpClient httpclient;

	/**
	 * Lazily creates the shared client with a fixed browser user agent and redirect following,
	 * including redirects that return to an earlier URL; because it is static synchronized,
	 * concurrent first calls create only one client.
	 */
	private static synchronized AndroidHttpClient getClient() {
		if (httpclient == null) {
			httpclient = AndroidHttpClient
					.newInstance("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.80 Safari/537.36", DorvaZoGlobal.mGameActivity);
			HttpParams params = httpclient.getParams();
			
			params.setBooleanParameter("http.protocol.handle-redirects",
	                true);
			params.setBooleanParameter("http.protocol.allow-circular-redirects", true);
			
			
			DorvaZoLog.d(Tag.HTTP,"new httpClient");
			
		}
		return httpclient;
	}
	
	/**
	 * Returns null when HttpPost rejects the URL, for example one containing a space; callers
	 * treat null as an immediate error. Each request gets its own 10-second connect and
	 * socket-read timeouts.
	 */
	private HttpPost getHttpPost(String url) {
		HttpPost request = null;
		try {
			request = new HttpPost(url);
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(Tag.HTTP,"httpget java.lang.IllegalArgumentException: Illegal character");
			return null;
		}
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		request.setParams(params);
		
		String host = Uri.parse(url).getHost();
		if(host != null)
			request.setHeader("Host", host);
		return request;
	}
	
	/**
	 * Built the same way as getHttpPost, but for GET.
	 */
	private HttpGet getHttpGet(String url) {
		HttpGet request = null;
		try {
			request = new HttpGet(url);
		} catch (Exception e) {
			e.printStackTrace();
			DorvaZoLog.d(Tag.HTTP,"httpget java.lang.IllegalArgumentException: Illegal character");
			return null;
		}
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);

		request.setParams(params);
		
		String host = Uri.parse(url).getHost();
		if(host != null)
			request.setHeader("Host", host );
		
		return request;
	}

	/**
	 * Routes each progress event to the GL view, tagged with this request's handle. Event 2 is
	 * sent on every failure path here, 0 carries the status code, 3 follows each chunk, and 1 ends
	 * a successful read.
	 */
	private void sendMessage(int event, int value) {
		DorvaZoGlobal.ms_c_GLView.httpMessage(mObject, event, value);
	}

	/**
	 * Fails synchronously with event 2 when the URL cannot be parsed; otherwise all network work
	 * runs on a new thread, so this returns right away.
	 */
	public void post(final String url) {
		DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + " : Http post url: " + urlStr);
		final HttpPost httpRequest = getHttpPost(url);
		if(httpRequest == null){
			sendMessage(2, 0);
			return;
		}
		
		new Thread() {
			public void run() {

				// The thread is named after the URL, and any uncaught exception reported for it
				// produces event 2, so a crash still reports an error.
				this.setName(url);
				ChildThreadExceptionHandler.getInstance().setOnCatchExceptionListener(this, new OnCatchExceptionListener() {
					@Override
					public void onCatchException(Throwable exception) {
						sendMessage(2, 0);
					}
				});
				if (mHeader != null) {
					// The header block holds CRLF-separated "Key: Value" lines split at the first
					// colon only, so "Accept: a:b" gives key "Accept" and value " a:b" with its
					// leading space kept. Because setHeader replaces, a repeated key keeps its
					// last value.
					String[] header = mHeader.split("\r\n");
					for (int i = 0; i < header.length; i++) {
						String[] pairs = header[i].split(":", 2);
						String Key = pairs[0];
						String Value = pairs[1];
						httpRequest.setHeader(Key, Value);
					}
				}

				// The whole body is wrapped as one byte-array entity; null content sends the POST
				// with no body.
				if (mContent != null) {
					ByteArrayEntity entity = new ByteArrayEntity(mContent);

					DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + " mContent.length:" + mContent.length);
					httpRequest.setEntity(entity);
				}
				
				HttpResponse httpResponse = null;

				try {

					httpRequest.getAllHeaders();

					// Executing while holding the shared client's monitor serializes requests from
					// every instance, so a slow request delays all the others.
					synchronized (getClient()){
						httpResponse = getClient().execute(httpRequest);
					}
				} catch (ClientProtocolException e) {
					sendMessage(2, 0);
					e.printStackTrace();

					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": httpclient.execute(httpRequest) ClientProtocolException : "
							+ e.getCause());
					return;
				} catch (IOException e) {
					sendMessage(2, 0);
					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": httpclient.execute(httpRequest) IOException : "
							+ e.getCause());

					return;
				}
				// The status is sent before the body is read, whatever its code. A reply with no
				// body (204, 304) has no entity and reads as empty.
				int result = httpResponse.getStatusLine().getStatusCode();
				
				DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ":post status : " + result);
				sendMessage(0, result);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream input = null;
				try {
					input = httpEntity != null ? httpEntity.getContent() : new ByteArrayInputStream(new byte[0]);
				} catch (IllegalStateException e) {
					sendMessage(2, 0);
					e.printStackTrace();
					DorvaZoLog.e(Tag.HTTP,"线程:"
									+ mObject
									+ ": httpResponse.getEntity() IllegalStateException : "
									+ e.getCause());
					return;
				} catch (IOException e) {
					sendMessage(2, 0);
					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": httpResponse.getEntity() IOException : "
							+ e.getCause());
					return;
				}
				// getContentLength returns -1 when the length is unknown, and clamping that to 0
				// disables the size check after the read loop.
				size = httpEntity != null ? (int) httpEntity.getContentLength() : 0;
				DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ":post size : " + size);
				if(size<0)
					size=0;
				httpSetSize(mObject, size);

				byte[] buf = new byte[BUF_SIZE];
				int len = 0;
				readed = 0;
				// Reads until end of stream. buf is overwritten by each read, so only its first
				// len bytes belong to the current chunk.
				while (true) {
					try {
						len = input.read(buf);

					} catch (IOException e) {
						sendMessage(2, 0);
						DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
								+ ": input.read(buf) IOException : "
								+ e.getCause());
						return;
					}
					if (len != -1) {
						readed += len;
						httpGetData(mObject,buf, len);
						sendMessage(3, 0);
						DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ": readedSize:" + readed);
					} else {
						break;
					}
					// Pauses about a millisecond between chunks.
					SystemClock.sleep(1);
				}
				// A failure while closing reports event 2, even though every byte was already
				// delivered.
				try {
					input.close();
				} catch (IOException e) {
					sendMessage(2, 0);
					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": input.close() IOException : " + e.getCause());
					return;
				}

				// 判断Size是否出现错误

				if (readed < size && size>0) {
					// Short read: with Content-Length 1000 and only 700 bytes received, this
					// branch sends event 2 instead of 1. Receiving more than size, or any amount
					// when size is 0, completes normally.
					DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ":Http Size Error !!");
					sendMessage(2, 0);
				} else {
					sendMessage(1, 0);
					DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ":Http post complite !!");
				}

				System.gc();
			}
		}.start();

	}

	/**
	 * Mirrors post without a body: a bad URL fails synchronously, and everything else runs on a
	 * new thread.
	 */
	public void get(final String url) {
		
		DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + " : Http get url: " + urlStr);
		final HttpGet httpRequest = getHttpGet(url);
		if(httpRequest == null){
			sendMessage(2, 0);
			return;
		}
		
		new Thread() {
			public void run() {
				this.setName(url);
				
				ChildThreadExceptionHandler.getInstance().setOnCatchExceptionListener(this, new OnCatchExceptionListener() {
					@Override
					public void onCatchException(Throwable exception) {
						sendMessage(2, 0);
					}
				});
				
				// Parses headers the same way as post, with the split at the first colon only.
				if (mHeader != null) {
					String[] header = mHeader.split("\r\n");
					for (int i = 0; i < header.length; i++) {
						String[] pairs = header[i].split(":", 2);
						String Key = pairs[0];
						String Value = pairs[1];
						httpRequest.setHeader(Key, Value);
					}
				}
				
				HttpResponse httpResponse = null;
				try {
					
					httpRequest.getAllHeaders();

					// Waits here until any other instance's request has finished executing.
					synchronized (getClient()){
						httpResponse = getClient().execute(httpRequest) ;
					}
				} catch (ClientProtocolException e) {
					sendMessage(2, 0);
					e.printStackTrace();
					
					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							 + ": httpclient.execute(httpRequest) ClientProtocolException : "
							 + e.getCause());
					return;
				} catch (IOException e) {
					sendMessage(2, 0);
					
					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
									+ ": httpclient.execute(httpRequest) IOException");
					return;
				}
				// A non-2xx status such as 404 is not treated as a failure: its body is still
				// streamed and can end with event 1.
				int result = httpResponse.getStatusLine().getStatusCode();
				DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ":get status : " + result);
				sendMessage(0, result);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream input = null;
				try {
					input = httpEntity != null ? httpEntity.getContent() : new ByteArrayInputStream(new byte[0]);
					
				} catch (IllegalStateException e) {
					sendMessage(2, 0);
					e.printStackTrace();
					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": httpResponse.getEntity() IllegalStateException : "
							+ e.getCause());
					return;
				} catch (IOException e) {
					sendMessage(2, 0);

					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": httpResponse.getEntity() IOException : "
							+ e.getCause());
					return;
				}
				size = httpEntity != null ? (int) httpEntity.getContentLength() : 0;
				DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ":get size : " + size);
				if(size<0)
					size=0;				
				httpSetSize(mObject, size);

				byte[] buf = new byte[BUF_SIZE];
				int len = 0;
				// Reset before reading because readed is an instance field rather than a local.
				readed = 0;
				while (true) {
					try {
						len = input.read(buf);

					} catch (IOException e) {
						sendMessage(2, 0);

						DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
								+ ": input.read(buf) IOException : "
								+ e.getCause());

						return;
					}
					if (len != -1) {
						readed += len;
						httpGetData(mObject,buf, len);
						sendMessage(3, 0);
						DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ": readedSize33:" + readed);
					} else {
						break;
					}
					SystemClock.sleep(1);
				}
				try {
					input.close();
				} catch (IOException e) {

					sendMessage(2, 0);

					DorvaZoLog.e(Tag.HTTP,"线程:" + mObject
							+ ": input.close() IOException : " + e.getCause());

					return;
				}

				// 判断Size是否出现错误

				if (readed < size && size>0) {
					// Applies the same short-read rule as post.
					DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ": Http Size Error !!");
					sendMessage(2, 0);
				} else {
					sendMessage(1, 0);
					DorvaZoLog.d(Tag.HTTP,"线程:" + mObject + ": Http get complite !!");
				}

				System.gc();
			}
		}.start();

	}
}

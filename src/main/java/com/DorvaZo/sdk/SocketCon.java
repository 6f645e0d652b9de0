/*
 * Runs one TCP connection per Connect call on a background thread and reports it to
 * DorvaZoGlobal.ms_c_GLView.socketMessage under the id given at construction. It sends event 1 on
 * connect, 2 with each received chunk, 3 at end of stream and 0 on failure. Connect returns once
 * that thread has started, so the outcome arrives later as event 1 or 0. After each event 2 the
 * reader waits for isReaded, because the next read reuses the same buffer.
 */
package com.DorvaZo.sdk;

import android.os.SystemClock;

import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class SocketCon {
	private Socket mClient = null;
	private String mAddr;
	private OutputStream mOutput = null;
	private int mPort;
	private Thread thread = null;
	private boolean isClosed = true;
	private boolean isRunning = false;
	private int mId;
	public SocketCon(int id) {
		mId = id;
		isClosed = true;
	}
	private boolean readed;
	/**
	 * Events are dropped once isClosed is true, so nothing reaches the view after Close.
	 */
	private void sendMessage(int what ,byte[] value ,int len){
		if(!isClosed){
			DorvaZoLog.d(DorvaZoLog.Tag.SOCKET, "sendMessage event:" + what);
			DorvaZoGlobal.ms_c_GLView.socketMessage(mId, what, value, len);
		}
	}
	public void isReaded(){
		readed = true;
	}
	public void Connect(String addr, int port){
		mAddr = addr;
		mPort = port;
		if(thread == null){
			thread = new Thread(){
				public void run(){
					isClosed = false;
					try {
						mClient = new Socket(mAddr, mPort);
						// A read that waits 600,000 ms (ten minutes) without data throws, which
						// ends in the catch below with event 0.
						mClient.setSoTimeout(10 * 60 * 1000);
						if (null == mClient) {
							return;
						}
						mOutput = mClient.getOutputStream();
						sendMessage(1, null,  0);

						if (null == mClient) {
							return;
						}
						InputStream in = mClient.getInputStream();
						byte[] buf = new byte[16 * 1024];
						while (mClient != null && mClient.isConnected()) {
							int bytes = in.read(buf);

							if (0 == bytes) {
								SystemClock.sleep(1);
								continue;
							}
							if (0 > bytes) {
								break;
							}
							// Cleared before sending, so an isReaded call made inside
							// socketMessage itself still releases the wait below.
							readed = false;
							sendMessage(2, buf,  bytes);
							// wait until the receiver has consumed the buffer
							while(!readed){
								try {
									sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

						sendMessage(3, null,  0);
						Close();
						// Clearing thread lets a later Connect start a new reader thread.
						thread = null;
					} catch (Exception e) {
						e.printStackTrace();
						sendMessage(0, null,  0);
						// Closes only the socket: isClosed stays as Connect's wait and Close expect.
						try {
							if (null != mClient) {
								mClient.close();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						thread = null;
					}
				}
			};
			thread.start();
			while(isClosed)
				SystemClock.sleep(1);
		}else{
			DorvaZoLog.e(DorvaZoLog.Tag.SOCKET, "socket is connected ,cant connected towice");
			sendMessage(0, null,  0);
		}
	}
	public void Send(byte[] data){
		try {
			// Until the thread has opened the socket, mOutput is null and the data is dropped
			// without any event.
			if(mOutput != null){
				mOutput.write(data);
				mOutput.flush();
			}
		} catch (IOException e) {
			sendMessage(0, null,  0);
			e.printStackTrace();
		}

	}
	public void Close(){
		if(isClosed)
			return ;
		isClosed = true;
		try {
			if(null != mClient &&  mClient.isConnected()){
				mClient.shutdownInput();
				mClient.shutdownOutput();
				mClient.close(); 
				mClient = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Holds up to 8 socket connections, indexed by socket id, over a native layer set up in the
 * constructor and torn down in finalize. Connection events come in through SocketMessage and go to
 * native code only while that id's connection exists. Ids outside 0 to 7 throw
 * ArrayIndexOutOfBoundsException.
 */
package com.DorvaZo.sdk;

public class DorvaZoSocketClient {

	private SocketCon[] mSocketCon = new SocketCon[8];

	public DorvaZoSocketClient(){
		SocketInitJni();
	}

	@Override
	protected void finalize() {
		SocketUninitJni();
	}
	public void Connect(int socketId, final String host, final int port)
	{
		mSocketCon[socketId] = new SocketCon(socketId);
		mSocketCon[socketId].Connect(host, port);
	}

	public void Send(int socketId, final byte[] buf)
	{
		if(mSocketCon[socketId] != null){
			mSocketCon[socketId].Send(buf);
		}
	}

	public void Close(int socketId)
	{
		if(mSocketCon[socketId] != null){
			mSocketCon[socketId].Close();
			mSocketCon[socketId] = null;
		}
	}

	public void SocketMessage(int socketId, int type, byte[] buf, int len)
	{
		if(mSocketCon[socketId] != null){
			// Native code sees the event only while the slot is filled; after Close empties it,
			// events for that id are no longer passed on.
			SocketMessageJni(socketId, type, buf, len);
		}
		// Type 2 events also call isReaded on the connection.
		if(type == 2)
		{
			if(mSocketCon[socketId] != null)
				mSocketCon[socketId].isReaded();
		}
	}
	public native void SocketInitJni();
	public native void SocketMessageJni(int socketId, int type, byte[] buf, int len);
	public native void SocketUninitJni();
}

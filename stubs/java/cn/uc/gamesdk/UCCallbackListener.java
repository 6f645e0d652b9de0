// Stand-in for the UC game SDK's callback (cn.uc.gamesdk.UCCallbackListener), which can't be had here.
// Written from its caller DorvaZoUCSdkImpl.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}

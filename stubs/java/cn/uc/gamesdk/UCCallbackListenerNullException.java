// Stand-in for the UC game SDK's exception (cn.uc.gamesdk.UCCallbackListenerNullException), which can't
// be had here: thrown when a call that answers through a listener is given none.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
    public UCCallbackListenerNullException(String message) {
        super(message);
    }
}

// Stand-in for the UC game SDK's exception (cn.uc.gamesdk.UCFloatButtonCreateException), which can't be
// had here: thrown when the float button can't be made or shown.
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
    public UCFloatButtonCreateException(String message) {
        super(message);
    }
}

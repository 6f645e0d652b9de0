// Stand-in for the UC game SDK's screen orientation (cn.uc.gamesdk.UCOrientation), which can't be had here.
package cn.uc.gamesdk;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}

// Stand-in for the UC game SDK's log level (cn.uc.gamesdk.UCLogLevel), which can't be had here.
package cn.uc.gamesdk;

public enum UCLogLevel {
    DEBUG, WARN, ERROR
}

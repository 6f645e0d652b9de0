/*
 * One callback that takes the thread and the Error, never an Exception.
 */
package com.dravano.engine.rqd;

/**
 * 崩溃回调: told of each error reported through CrashHandler.postException(Error).
 */
public interface CrashListener {
    void onCatchCrash(Thread thread, Error error);
}

/*
 * Interface with one no-argument method, used as a simple completion hook.
 */
package com.melretra.sdk.core;

public interface Callback {
    void callback();
}

/*
 * A thin wrapper over java.util.Arrays.
 */
package com.melretra.afinal.core;

import java.util.List;

/**
 * Array helpers of the afinal core.
 */
public class Arrays {

    /**
     * A fixed-size list backed by the given values.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        // Writes go through to the caller's array, and add or remove throw
        // UnsupportedOperationException.
        return java.util.Arrays.asList(array);
    }
}

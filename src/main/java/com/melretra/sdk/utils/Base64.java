/*
 * Wraps java.util.Base64. Encoding gives one unbroken line, and decoding uses the MIME decoder,
 * which skips line breaks and other characters outside the alphabet.
 */
package com.melretra.sdk.utils;

/**
 * Base64 text of bytes and back; null stays null.
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(str);
    }
}

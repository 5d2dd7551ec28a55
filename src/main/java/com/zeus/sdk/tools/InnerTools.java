/*
 * Static helpers for Base64 encoding and decoding of UTF-8 text, and MD5 hex digests. The pref
 * helpers pass straight to the data helpers, so both produce the same format.
 */
package com.zeus.sdk.tools;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * Encoding of the data the SDK keeps in its prefs (Base64), and the MD5 checksums it sends.
 */
public class InnerTools {

    public static String encodeData(String data) throws Exception {
        // NO_WRAP keeps the output on one line; for example "ab" encodes to "YWI=".
        return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static String decodeData(String data) throws Exception {
        // Throws on input that is not Base64, so callers must handle the exception.
        return new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8");
    }

    public static String encodePref(String value) throws Exception {
        return encodeData(value);
    }

    public static String decodePref(String value) throws Exception {
        return decodeData(value);
    }

    public static String checksum(String data) {
        try {
            // Hashes the UTF-8 bytes, and any failure gives "".
            return checksum(data.getBytes("UTF-8"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the bytes, in lower-case hex.
     */
    public static String checksum(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking with 0xff makes each byte non-negative, so a byte of -1 prints "ff"
                // rather than "ffffffff", and the 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

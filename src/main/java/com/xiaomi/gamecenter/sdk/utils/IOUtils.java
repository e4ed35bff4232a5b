/*
 * Formats a byte array as hex text; for example, bytes 10 and -1 give "0aff".
 */
package com.xiaomi.gamecenter.sdk.utils;

public class IOUtils {
    /**
     * Two lower-case hex digits per byte.
     */
    public static String byteArray2HexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // b & 0xff gives an int from 0 to 255, so -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

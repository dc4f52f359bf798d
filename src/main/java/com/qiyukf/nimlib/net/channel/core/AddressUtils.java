/*
 * Converts textual IPv4 and IPv6 addresses into raw byte arrays in network order, 4 bytes for IPv4
 * and 16 for IPv6. Input with the wrong number of parts or an out-of-range octet is rejected with
 * IllegalArgumentException.
 */
package com.qiyukf.nimlib.net.channel.core;

import java.util.Arrays;

/**
 * IPv4/IPv6 地址转换
 */
public final class AddressUtils {
    /**
     * Removes every square bracket anywhere in the string, e.g. "[::1]" becomes "::1".
     */
    public static String stripBrackets(String address){
        return address.replace("[", "").replace("]", "");
    }

    /**
     * 将 IPv4 字符串转换为byte[]
     *
     * @param ipStr IPv4 地址，以 . 分割
     */
    public static byte[] parseIpv4(String ipStr) {
        String[] arr = ipStr.split("\\.");
        if (arr.length != 4) {
            throw new IllegalArgumentException("Invalid IPv4 address");
        }
        byte[] addr = new byte[4];
        int val;
        for (int i = 0; i < 4; i++) {
            // A non-numeric part makes parseInt throw NumberFormatException, a subclass of
            // IllegalArgumentException; values 128 to 255 pass the check and become negative bytes
            // after the cast, e.g. 200 is stored as -56.
            val = Integer.parseInt(arr[i]);
            if (val < 0 || val > 255) {
                throw new IllegalArgumentException("Invalid octet in IPv4 address");
            }
            addr[i] = (byte) val;
        }
        return addr;
    }

    /**
     * 将 IPv6 字符串转换为byte[]
     *
     * @param ipStr IPv6 地址，以 : 分割
     */
    public static byte[] parseIpv6(String ipStr) {
        // 有些地址是以[]包装的
        String[] segments = stripBrackets(ipStr).split(":");
        if (segments.length < 3 || segments.length > 8) {
            throw new IllegalArgumentException("Invalid IPv6 address");
        }
        byte[] addr = new byte[16];
        int index = 0;
        int value;
        int count = 0;
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (segment.isEmpty()) {
                // segments[1] always exists here because the length check demands at least 3
                // segments; e.g. "::1" splits into "", "", "1".
                if (i == 0 && segments[1].isEmpty()) {
                    // 以 :: 开头时 split 会得到两个空段，只处理第二个
                    continue;
                }
                if (count != 0) {
                    throw new IllegalArgumentException("Invalid IPv6 address: multiple '::'");
                } else {
                    // At "::" the write index jumps ahead so the segments after it fill the end of
                    // the array. For "fe80::1" at i=1, j=2 and index=16-(2-1)*2=14, so "1" lands
                    // in bytes 14-15 and the skipped bytes stay zero.
                    int j = segments.length - i;
                    index = 16 - (j - 1) * 2;
                    count++;
                }
            } else {
                //从 0x0000 ~ 0xFFFF
                value = Integer.parseInt(segment, 16);
                // Each hex group becomes two big-endian bytes, e.g. "fe80" gives 0xFE then 0x80.
                addr[index++] = (byte) (value >> 8);
                addr[index++] = (byte) value;
            }
        }
        return addr;
    }
}

/*
 * Signs requests with a lowercase hexadecimal SHA-1 digest of the body, nonce, timestamp and
 * secret, joined in that order.
 */
package com.qiyukf.nimlib.apm;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class CheckSumUtils {

    /**
     * Lookup table from a 4-bit value (0 to 15) to its lowercase hex character.
     */
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Hashes the UTF-8 bytes of the text and turns each digest byte into two hex characters, so
     * SHA-1's 20 bytes give 40 characters; null text gives null, and a failed digest is rethrown
     * unchecked.
     */
    private static String hashHex(String algorithm, String text) {
        if (null == text) {
            return null;
        }

        try {
            byte[] hash;
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(text.getBytes(StandardCharsets.UTF_8));
            hash = md.digest();

            final int len = hash.length;
            StringBuilder hex = new StringBuilder(len << 1);
            for (int i = 0; i < len; ++i) {
                // The mask drops the sign bits that the shift copies in: byte 0xA3 is -93, -93 >>
                // 4 is -6, and -6 & 0x0f is 10, which gives 'a'.
                hex.append(hexDigits[(hash[i] >> 4) & 0x0f]);
                hex.append(hexDigits[hash[i] & 0x0f]);
            }

            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the parts as plain strings, so any null part becomes the text "null" and the null
     * check in hashHex never applies here.
     */
    public static String checkSum(String body, String nonce, String curTime, String appSecret) {
        return hashHex("sha1", body + nonce + curTime + appSecret);
    }
}

/*
 * Computes MD5 digests of UTF-8 text and renders digests as lowercase hex; the package-visible hex
 * helper is also used by SecurityUtil for file digests.
 */
package com.beltetix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * @return 32 lowercase hex digits of the MD5 of the UTF-8 bytes of text
     */
    public static String md5for32(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so every byte prints as
            // exactly two digits, here ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

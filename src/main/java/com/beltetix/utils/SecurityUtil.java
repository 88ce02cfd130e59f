package com.beltetix.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class SecurityUtil {

    /**
     * @return 32 lowercase hex digits of the MD5 of the file's content, or null when it cannot be read
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return MD5.hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }
}

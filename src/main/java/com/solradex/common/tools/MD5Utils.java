/*
 * Computes MD5 digests of a UTF-8 string or of a file's contents and renders them as 32 lowercase
 * hex characters. Any failure returns an empty string.
 */
package com.solradex.common.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5，小写十六进制
 */
public class MD5Utils {

    public static String encodeMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes of the string. A null string throws inside the try and yields
            // "".
            return toHex(md.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件内容的 MD5；读不了的文件得到 ""
     */
    public static String encodeMD5(File file) {
        // Streams the file in 8 KB blocks into the digest, so large files are never held in memory
        // at once.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masks with 0xff so negative bytes print as two digits: byte -1 becomes ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

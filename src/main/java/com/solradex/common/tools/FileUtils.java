/*
 * Copies a file byte for byte from one path to another.
 */
package com.solradex.common.tools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 复制文件，成功返回 true
     */
    public static boolean copyFile(String from, String to) {
        // Copies in 8 KB chunks and overwrites any existing target. Any exception, such as a
        // missing source, returns false and can leave a partial target.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

package com.solradex.postcard;

import android.os.Environment;

/**
 * Description: SD卡路径
 */

public class DownloadDir {

    /**
     * Paths are computed once, when the class is first loaded.
     */
    public static String SD = Environment.getExternalStorageDirectory().getPath();
    public static String fontDir = SD + "/sujian/font/";
    /**
     * Font and card files sit in separate subfolders of the same app folder.
     */
    public static String cardDir = SD + "/sujian/card/";

}

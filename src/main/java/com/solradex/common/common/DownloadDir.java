/*
 * Builds picture folder paths under the external storage root, computed once when the class loads.
 */
package com.solradex.common.common;

import android.os.Environment;

/**
 * Description: SD卡路径
 */
public class DownloadDir {

    public static String SD = Environment.getExternalStorageDirectory().getPath();
    //保存的图片
    public static String saveDir = SD + "/sujian/save/";
    //裁剪的图片
    public static String cropDir = SD + "/sujian/crop/";
}

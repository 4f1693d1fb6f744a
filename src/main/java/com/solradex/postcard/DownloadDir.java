/*
 * Builds the font and card folder paths under the inherited SD root.
 */
package com.solradex.postcard;

/**
 * Description: SD卡路径
 */

public class DownloadDir extends com.solradex.common.common.DownloadDir {

    public static String fontDir = SD + "/sujian/font/";
    public static String cardDir = SD + "/sujian/card/";

}

/*
 * Plain data for one font row; FontAdapter reads and sets both flags.
 */
package com.solradex.postcard.model;

public class FontItem {
    public String title, pic, downloadUrl, md5;
    public boolean downloaded, downloading;
}

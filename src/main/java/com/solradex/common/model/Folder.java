/*
 * Plain data holder that groups local images under a folder name and path, with one image as the
 * cover.
 */
package com.solradex.common.model;

import java.util.List;

/**
 * 本地图片文件夹
 */
public class Folder {

    public String name;

    public String path;

    public Image cover;

    public List<Image> images;
}

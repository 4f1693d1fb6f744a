/*
 * Plain data holder for one local image, identified only by its file path.
 */
package com.solradex.common.model;

/**
 * 本地图片
 */
public class Image {

    public String path;
}

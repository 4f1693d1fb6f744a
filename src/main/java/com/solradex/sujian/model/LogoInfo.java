/*
 * Holds an image string and a text string for a logo, as public fields.
 */
package com.solradex.sujian.model;

/**
 * LOGO信息
 * <p>
 **/
public class LogoInfo {

    public String image;

    public String text;
}

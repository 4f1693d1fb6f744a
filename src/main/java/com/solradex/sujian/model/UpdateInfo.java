/*
 * Carries update details: an id, a version string and number, content text, a download link, a
 * patch link, an md5 string and a group field.
 */
package com.solradex.sujian.model;

public class UpdateInfo {

    public int id;

    public String banben;

    public String content;

    public int version;

    public String loadurl;

    public String md5;

    public String qqGroup;

    public String patchUrl;

}

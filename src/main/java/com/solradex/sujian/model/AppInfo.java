/*
 * Holds an app's name, integer icon, description and package name as plain public fields.
 */
package com.solradex.sujian.model;

/**
 * 应用信息
 * <p>
 **/
public class AppInfo {

    public String name;
    public int icon;
    public String desc;
    public String pkg;

}

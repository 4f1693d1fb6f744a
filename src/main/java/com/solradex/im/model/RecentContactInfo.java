/*
 * One row of the im_contact table; name maps to the nickname column.
 */
package com.solradex.im.model;

import java.io.Serializable;

public class RecentContactInfo implements Serializable {

    public long _id;
    public int uid;
    public String name;
    public String avatar;
    public String msg;
    public String createtime;


}

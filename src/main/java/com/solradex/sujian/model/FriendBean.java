package com.solradex.sujian.model;

import com.solradex.common.model.UserBean;

/**
 * 用户实体
 * <p>
 **/
public class FriendBean extends UserBean {
}

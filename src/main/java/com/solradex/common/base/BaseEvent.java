/*
 * Groups the event classes posted on the event bus; all but SmoothToTopEvent carry no data, and
 * BasePresenter posts TokenExpireEvent when a response reports an expired login.
 */
package com.solradex.common.base;

/**
 * 公共事件
 */
public class BaseEvent {

    //退出登录
    public static class LoginOutEvent {
    }

    //登录成功
    public static class LoginSuccess {
    }

    //列表回到顶部，pos 为首页的页签
    public static class SmoothToTopEvent {
        int pos;

        public SmoothToTopEvent(int pos) {
            this.pos = pos;
        }

        public int getPos() {
            return pos;
        }
    }

    //登录已过期，需要重新登录
    public static class TokenExpireEvent {
    }

    //用户资料已更新
    public static class UpdateUserInfo {
    }
}

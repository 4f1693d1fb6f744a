package com.solradex.common.http.entry;

/**
 * 接口返回的统一格式：status 1 成功，0 失败，-1 登录已过期
 */
public class JsonResponse<T> {

    public int status;

    public String msg;

    public T data;
}

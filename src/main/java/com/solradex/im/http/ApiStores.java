package com.solradex.im.http;

import com.solradex.common.http.entry.JsonResponse;
import com.solradex.common.model.UserInfo;
import com.solradex.im.model.MsgBean;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POST endpoints. Paths are resolved against the base URL given in AppPresenter.
 */
public interface ApiStores {

    /**
     * 获取私信列表
     * @param uid 用户ID
     * @param userid 接收人ID
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("user/getImMsgList")
    Observable<JsonResponse<List<MsgBean>>> getImMsgList(@Field("uid") int uid, @Field("toid") int userid, @Field("page") int page);


    @FormUrlEncoded
    @POST("user/getUserInfo")
    Observable<JsonResponse<UserInfo>> getUserInfo(@Field("uid") int uid, @Field("userid") int userid);


    /**
     * 用户关注
     * @param uid 用户ID
     * @param userid 被关注人ID
     * @param status 状态
     */
    @FormUrlEncoded
    @POST("user/followUser")
    Observable<JsonResponse<String>> followUser(@Field("uid") int uid, @Field("userid") int userid, @Field("follow") int status);

}

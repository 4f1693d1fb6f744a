/*
 * Retrofit declarations for two paged form POST endpoints, each returned as an RxJava Observable
 * of a JsonResponse wrapping a WordBean list.
 */
package com.solradex.postcard.http;

import com.solradex.common.http.entry.JsonResponse;
import com.solradex.postcard.model.WordBean;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiStores {

    /**
     * uid and page are sent as form fields.
     */
    @FormUrlEncoded
    @POST("user/getCreamWordList")
    Observable<JsonResponse<List<WordBean>>> getWordList(
            @Field("uid") int uid,
            @Field("page") int page);

    @FormUrlEncoded
    @POST("user/getPicList")
    Observable<JsonResponse<List<WordBean>>> getPicList(
            @Field("uid") int uid,
            @Field("page") int page);
}

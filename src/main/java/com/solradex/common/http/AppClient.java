/*
 * Builds a Retrofit instance for a base URL. Its OkHttp client adds a "token" header whenever
 * BaseCommonValue.USER_TOKEN is non-empty. Gson converts bodies, and the RxJava adapter lets
 * service methods return Call or Observable.
 */
package com.solradex.common.http;

import android.text.TextUtils;

import com.solradex.common.base.BaseCommonValue;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端：Gson 解析，接口可返回 Call 或 rx Observable
 */
public class AppClient {

    /**
     * A new OkHttpClient and Retrofit are created on every call, so callers that keep the result
     * share one client.
     */
    public static Retrofit retrofit(String url) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // USER_TOKEN is read on each request, so logging in or out changes the header
                // without rebuilding the client.
                Request request = chain.request();
                // 登录后带上 token，服务端不认识时返回登录过期
                if (!TextUtils.isEmpty(BaseCommonValue.USER_TOKEN)) {
                    request = request.newBuilder().header("token", BaseCommonValue.USER_TOKEN).build();
                }
                return chain.proceed(request);
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}

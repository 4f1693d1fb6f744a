/*
 * Keeps the view given to attachView and runs requests either as a Retrofit Call or as an RxJava
 * Observable subscribed on the io scheduler and observed on the main thread. Both paths end in the
 * shared handlers: a parsed body goes to onResult, which dispatches on status, and an empty body
 * or a transport failure goes to onError. Each handler calls onFinish last.
 */
package com.solradex.common.base;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.http.entry.JsonResponse;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter 基类：持有 View，发出请求并把应答交给 ApiCallback
 */
public class BasePresenter<V> {

    protected V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    protected <M> void addSubscription(Call<JsonResponse<M>> call, final ApiCallback<M> callback) {
        call.enqueue(new Callback<JsonResponse<M>>() {
            @Override
            public void onResponse(Call<JsonResponse<M>> call, Response<JsonResponse<M>> response) {
                // A response with no parsed body, e.g. an error HTTP code, is handled like a
                // network failure.
                if (response.body() != null) {
                    onResult(response.body(), callback);
                } else {
                    onError(callback);
                }
            }

            @Override
            public void onFailure(Call<JsonResponse<M>> call, Throwable t) {
                onError(callback);
            }
        });
    }

    protected <M> void addSubscription(Observable<JsonResponse<M>> observable, final ApiCallback<M> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonResponse<M>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Qualified with the class name because an unqualified call would resolve
                        // to the Subscriber's own onError.
                        BasePresenter.onError(callback);
                    }

                    @Override
                    public void onNext(JsonResponse<M> response) {
                        onResult(response, callback);
                    }
                });
    }

    /**
     * status 1 成功；-1 登录已过期，通知重新登录；其余为失败，失败时也可能带回 data
     */
    private static <M> void onResult(JsonResponse<M> response, ApiCallback<M> callback) {
        // Example: status 1 passes data to onSuccess; -1 posts TokenExpireEvent and then reports
        // the message; 0 or any other value reports data and message together.
        if (response.status == 1) {
            callback.onSuccess(response.data);
        } else if (response.status == -1) {
            EventBus.getDefault().post(new BaseEvent.TokenExpireEvent());
            callback.onFailure(response.msg);
        } else {
            callback.onFailure(response.data, response.msg);
        }
        // Runs after every branch, so callers can end their loading state in one place.
        callback.onFinish();
    }

    private static <M> void onError(ApiCallback<M> callback) {
        // This fixed message replaces the exception, which is not passed on.
        callback.onFailure("网络连接失败，请稍后重试");
        callback.onFinish();
    }
}

/*
 * Result callback for API calls, typed by the parsed model M.
 */
package com.solradex.common.http.callback;

/**
 * 接口回调：成功或失败之后总会调用 onFinish
 */
public abstract class ApiCallback<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    /**
     * 失败时服务端也可能带回数据，默认只处理消息
     */
    public void onFailure(M model, String msg) {
        // Subclasses override this to use the model on failure; by default only the message
        // reaches onFailure(String).
        onFailure(msg);
    }

    public abstract void onFinish();
}

// Stand-in for the QQ SDK (com.tencent.tauth): what a sign-in or user-info call answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}

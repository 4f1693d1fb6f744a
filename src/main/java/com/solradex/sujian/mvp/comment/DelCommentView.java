/*
 * Callbacks DelCommentPresenter uses to report the outcome of a comment deletion.
 */
package com.solradex.sujian.mvp.comment;

import com.solradex.common.base.BaseView;

public interface DelCommentView extends BaseView {
    void delSuccess(int id);
    void delFail();
}

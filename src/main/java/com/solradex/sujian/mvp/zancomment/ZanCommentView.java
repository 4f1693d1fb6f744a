/*
 * View callback receiving the server's string reply after zanComment succeeds.
 */
package com.solradex.sujian.mvp.zancomment;

import com.solradex.common.base.BaseView;

public interface ZanCommentView extends BaseView {
    void zanSuccess(String model);
}

/*
 * Callbacks that WordDetailPresenter drives, where T is the element type of showData's list and
 * the presenter fills that list with WordComment.
 */
package com.solradex.sujian.mvp.detail;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WordComment;

import java.util.List;

public interface WordDetailView<T> extends BaseView {

    void addCommentSuccess(WordComment wordComment);
    void updatePicSuccess();
    void updateReadNumSuccess();
    void showData(List<T> data);
    void showWordDetail(WordBean data);
}

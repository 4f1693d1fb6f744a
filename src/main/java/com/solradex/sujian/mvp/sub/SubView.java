/*
 * Receives an added word, a word parsed from a link, or a failure together with its word.
 */
package com.solradex.sujian.mvp.sub;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.WordBean;

public interface SubView<T> extends BaseView {

    void showData(WordBean wordBean);

    void showWordBean(WordBean wordBean);

    void showFailData(WordBean model, String msg);

}

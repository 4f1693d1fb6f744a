/*
 * Receives the server's reply strings after a word is favourited or deleted.
 */
package com.solradex.sujian.mvp.favword;

import com.solradex.common.base.BaseView;

public interface FavWordView extends BaseView {

    void favSuccess(String msg);
    void delSuccess(String msg);
}

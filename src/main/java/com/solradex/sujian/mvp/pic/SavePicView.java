/*
 * Receives the outcome of saving a picture, deleting it, or a failed save.
 */
package com.solradex.sujian.mvp.pic;

import com.solradex.common.base.BaseView;

public interface SavePicView extends BaseView {

    void saveSuccess();

    void delSuccess();

    void saveFail();
}

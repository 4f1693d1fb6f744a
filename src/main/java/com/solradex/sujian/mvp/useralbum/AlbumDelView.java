/*
 * Callbacks reporting whether an album delete request succeeded or failed.
 */
package com.solradex.sujian.mvp.useralbum;

import com.solradex.common.base.BaseView;

public interface AlbumDelView<T> extends BaseView {
    void delSuccess();
    void delFail(String msg);
}

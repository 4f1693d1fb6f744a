/*
 * Callback receiving each loaded page of albums for display.
 */
package com.solradex.sujian.mvp.useralbum;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface AlbumListView<T> extends BaseView {
    void showData(List<T> data);
}

/*
 * View callbacks for the album detail screen: messages for removals and updates, and a list of
 * items of type T, which loadData may pass as null.
 */
package com.solradex.sujian.mvp.albuminfo;

import com.solradex.common.base.BaseView;

import java.util.List;

/**
 * 专辑页面相关View
 * <p>
 **/
public interface AlbumInfoView<T> extends BaseView {

    void removeSuccess(String msg);

    void showData(List<T> wordList);

    void updateSuccess(String msg);

}

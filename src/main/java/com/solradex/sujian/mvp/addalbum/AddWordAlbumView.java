package com.solradex.sujian.mvp.addalbum;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.WordAlbum;

/**
 * 专辑页面相关View
 * <p>
 **/
public interface AddWordAlbumView extends BaseView {

    /**
     * 添加专辑成功
     * @param album
     */
    void addAlbumSuccess(WordAlbum album);

    /**
     * 添加句子到专辑
     * @param msg
     */
    void addToAlbumSuccess(String msg);

    /**
     * Failure of addWordToAlbum; album creation failures use getDataFail instead.
     */
    void addToAlbumFail(String msg);

}

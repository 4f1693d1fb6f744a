/*
 * Pairs one word album with the list of word entries it holds, as plain public fields.
 */
package com.solradex.sujian.model;

import java.util.List;

/**
 * 专辑实体
 * <p>
 **/
public class AlbumData {

    public WordAlbum wordAlbum;

    public List<WordBean> wordBeenList;

}

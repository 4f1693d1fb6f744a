/*
 * Links a word to an album, together with a user id and the link's own id.
 */
package com.solradex.sujian.model;

public class WordAlbumItem {

    /**
     * 句子id
     */
    public int wid;


    /**
     * 专辑id
     */
    public int aid;

    public int uid;

    public int id;
}

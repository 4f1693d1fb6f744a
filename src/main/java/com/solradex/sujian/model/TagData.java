/*
 * Pairs one tag with the list of word entries shown under it.
 */
package com.solradex.sujian.model;

import java.util.List;

/**
 * 发现
 * <p>
 **/
public class TagData  {

    public TagBean tagBean;

    public List<WordBean> wordBeenList;

}

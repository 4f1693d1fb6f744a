/*
 * Callbacks a tag screen implements: one for the tag's header and one for each loaded page of
 * items.
 */
package com.solradex.sujian.mvp.tag;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.TagBean;

import java.util.List;

public interface TagView<T> extends BaseView {
    void showHeader(TagBean tagBean);
    void showData(List<T> data);
}

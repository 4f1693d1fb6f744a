/*
 * Abstract FrameLayout for one bottom-navigation tab: the three constructors only forward to
 * FrameLayout, and each subclass supplies the checked state, a message count, a has-message flag
 * and a title.
 */
package com.solradex.common.views.pagebottom.item;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 底部导航中的每个Item
 */

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(@NonNull Context context) {
        super(context);
    }

    public BaseTabItem(@NonNull Context context,
                       @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabItem(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置选中状态
    public abstract void setChecked(boolean checked);

    /**
     * 设置Item消息个数
     *
     * @param messageNumber 消息个数
     */
    public abstract void setMessageNumber(int messageNumber);

    /**
     * Flag form of the message indicator, kept separate from the numeric count set by
     * setMessageNumber; how it is shown is left to each subclass.
     */
    public abstract void setHasMessage(boolean hasMessage);

    public abstract String getTitle();

}

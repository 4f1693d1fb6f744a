/*
 * View contract for a chat screen that shows a list of ChatMsg items.
 */
package com.solradex.im.presenter;

import com.solradex.common.base.IBaseListView;
import com.solradex.im.model.ChatMsg;

public interface MsgView extends IBaseListView<ChatMsg> {
}

/*
 * View type for DownPicPresenter, which declares no callbacks.
 */
package com.solradex.sujian.mvp.download;

public interface DownPicView {
}

/*
 * Connects MineFragment's @BindView fields to views in the inflated layout and clears them again
 * on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which throws when
 * a view is missing or of the wrong type. It keeps the target so that unbind can null the same
 * fields later.
 */
package com.solradex.sujian.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.sujian.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // The quoted field description appears in the exception message when the lookup fails.
    target.layout_collection = Utils.findRequiredViewAsType(source, R.id.layout_collection, "field 'layout_collection'", RelativeLayout.class);
    target.layout_read = Utils.findRequiredViewAsType(source, R.id.layout_read, "field 'layout_read'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.layout_user_info = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'layout_user_info'", RelativeLayout.class);
    target.layout_setting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layout_setting'", RelativeLayout.class);
    target.rl_feedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
    target.layout_wordalbum = Utils.findRequiredViewAsType(source, R.id.layout_wordalbum, "field 'layout_wordalbum'", RelativeLayout.class);
    target.layout_tags = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'layout_tags'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder no longer references the fragment.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree after the view is
    // destroyed.
    target.layout_collection = null;
    target.layout_read = null;
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvDescpt = null;
    target.layout_user_info = null;
    target.layout_setting = null;
    target.rl_feedback = null;
    target.layout_wordalbum = null;
    target.layout_tags = null;
  }
}

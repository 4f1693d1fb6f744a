/*
 * Fills MineWordAlbumActivity's llDel, tvDel and ivDel fields by looking the views up by id, and
 * clears them again on unbind.
 */
package com.solradex.sujian.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.sujian.R;

public class MineWordAlbumActivity_ViewBinding implements Unbinder {
  private MineWordAlbumActivity target;

  @UiThread
  public MineWordAlbumActivity_ViewBinding(MineWordAlbumActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWordAlbumActivity_ViewBinding(MineWordAlbumActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.llDel = Utils.findRequiredViewAsType(source, R.id.llDel, "field 'llDel'", LinearLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tvDel, "field 'tvDel'", TextView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.ivDel, "field 'ivDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWordAlbumActivity target = this.target;
    // A second unbind fails rather than silently doing nothing; the target reference is dropped
    // before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDel = null;
    target.tvDel = null;
    target.ivDel = null;
  }
}

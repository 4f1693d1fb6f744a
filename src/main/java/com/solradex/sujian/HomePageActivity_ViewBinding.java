/*
 * Binds and releases the view fields of HomePageActivity. The constructor looks up each view by id
 * under the given root, which is the window's decor view by default, and assigns it to the
 * activity's field. unbind nulls the same fields and clears the target, so calling unbind a second
 * time throws IllegalStateException.
 */
package com.solradex.sujian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.common.views.NoTouchViewPager;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
    this.target = target;

    // Butter Knife throws here if the id is missing from the layout or the view is not of the
    // requested type, so the layout must contain every id in this list.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoTouchViewPager.class);
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rlHome, "field 'rlHome'", RelativeLayout.class);
    target.rlFind = Utils.findRequiredViewAsType(source, R.id.rlFind, "field 'rlFind'", RelativeLayout.class);
    target.rlNotice = Utils.findRequiredViewAsType(source, R.id.rlNotice, "field 'rlNotice'", RelativeLayout.class);
    target.rlMine = Utils.findRequiredViewAsType(source, R.id.rlMine, "field 'rlMine'", RelativeLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.ivFind = Utils.findRequiredViewAsType(source, R.id.ivFind, "field 'ivFind'", ImageView.class);
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.ivNotice, "field 'ivNotice'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind hits the check
    // above instead of touching the activity again.
    this.target = null;

    target.viewPager = null;
    target.rlHome = null;
    target.rlFind = null;
    target.rlNotice = null;
    target.rlMine = null;
    target.ivHome = null;
    target.ivFind = null;
    target.ivNotice = null;
    target.ivMine = null;
  }
}

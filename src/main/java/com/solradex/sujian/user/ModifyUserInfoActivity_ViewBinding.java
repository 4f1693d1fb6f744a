/*
 * Binds a ModifyUserInfoActivity to its layout. The constructor fills seven display fields on the
 * activity, then finds seven row views and sends each row's clicks to the activity's single
 * onClick through a DebouncingOnClickListener. Each row is kept in its own field so unbind can
 * later detach its listener. unbind clears everything and may run only once: a second call finds
 * target null and throws IllegalStateException.
 */
package com.solradex.sujian.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solradex.sujian.R;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ModifyUserInfoActivity target;

  /**
   * Each of the seven View fields below holds one clickable row found in the constructor. They are
   * kept only so unbind can remove that row's listener and drop the reference.
   */
  private View view2131296555;

  private View view2131296562;

  private View view2131296578;

  private View view2131296564;

  private View view2131296571;

  private View view2131296556;

  private View view2131296553;

  /**
   * Uses the window's decor view as the search root, so ids are looked up across the whole
   * activity layout.
   */
  @UiThread
  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. The quoted text names the field or method in
   * ButterKnife's error message when a required view is not found.
   */
  @UiThread
  public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable row before the row is stored in its own field.
    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // All seven rows share target.onClick, so the activity must tell them apart by the View it
    // receives, for example by its id. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.llAvatar, "method 'onClick'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCover, "method 'onClick'");
    view2131296562 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserName, "method 'onClick'");
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDescpt, "method 'onClick'");
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGender, "method 'onClick'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBirthday, "method 'onClick'");
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddress, "method 'onClick'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the check and the clearing use the same value. Nulling
    // this.target first makes any later call fail at the check.
    ModifyUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they no longer point into the old layout.
    target.ivAvatar = null;
    target.ivCover = null;
    target.tvUserName = null;
    target.tvDescpt = null;
    target.tvBirthday = null;
    target.tvSex = null;
    target.tvAddress = null;

    // Each listener is removed before its field is cleared. The anonymous listeners capture
    // target, so leaving them attached would keep the activity reachable from its views.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296562.setOnClickListener(null);
    view2131296562 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
  }
}

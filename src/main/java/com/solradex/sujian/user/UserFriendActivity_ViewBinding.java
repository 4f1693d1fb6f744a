package com.solradex.sujian.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.sujian.R;

public class UserFriendActivity_ViewBinding implements Unbinder {
  private UserFriendActivity target;

  @UiThread
  public UserFriendActivity_ViewBinding(UserFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFriendActivity_ViewBinding(UserFriendActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}

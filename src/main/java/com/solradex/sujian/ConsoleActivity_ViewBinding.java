/*
 * Links ConsoleActivity's four view fields to views looked up by ID, and releases them again. The
 * constructor fills each field and fails if a view is missing or of the wrong type. unbind nulls
 * the fields and may run only once.
 */
package com.solradex.sujian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConsoleActivity_ViewBinding implements Unbinder {
  private ConsoleActivity target;

  @UiThread
  public ConsoleActivity_ViewBinding(ConsoleActivity target) {
    // When no view is given, the lookup starts at the activity window's decor view, which holds
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsoleActivity_ViewBinding(ConsoleActivity target, View source) {
    this.target = target;

    target.cbRelease = Utils.findRequiredViewAsType(source, R.id.cb_release, "field 'cbRelease'", Switch.class);
    target.cbTest = Utils.findRequiredViewAsType(source, R.id.cb_test, "field 'cbTest'", Switch.class);
    target.etTemp = Utils.findRequiredViewAsType(source, R.id.et_temp, "field 'etTemp'", EditText.class);
    target.cbTemp = Utils.findRequiredViewAsType(source, R.id.cb_temp, "field 'cbTemp'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsoleActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbRelease = null;
    target.cbTest = null;
    target.etTemp = null;
    target.cbTemp = null;
  }
}

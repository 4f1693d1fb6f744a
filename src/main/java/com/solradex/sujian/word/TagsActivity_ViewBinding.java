/*
 * Sets TagsActivity's three bound fields from views found by id and clears them again on unbind.
 * The one-argument constructor searches the window's decor view; a missing view, or one of the
 * wrong type, makes the lookup throw.
 */
package com.solradex.sujian.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.sujian.R;

public class TagsActivity_ViewBinding implements Unbinder {
    private TagsActivity target;

    @UiThread
    public TagsActivity_ViewBinding(TagsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TagsActivity_ViewBinding(TagsActivity target, View source) {
        this.target = target;

        target.llPulish = Utils.findRequiredViewAsType(source, R.id.llPulish, "field 'llPulish'", LinearLayout.class);
        target.llFollow = Utils.findRequiredViewAsType(source, R.id.llFollow, "field 'llFollow'", LinearLayout.class);
        target.divideView = Utils.findRequiredView(source, R.id.divide_view, "field 'divideView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TagsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind throws instead of running again.
        this.target = null;

        target.llPulish = null;
        target.llFollow = null;
        target.divideView = null;
    }
}

/*
 * Attaches GestureActivity's annotated fields to views found under the given root and routes
 * clicks on the close text and header back button to onViewClicked through debouncing listeners.
 * The constructor must run before the activity touches those fields. unbind clears every field and
 * listener, and calling it a second time throws IllegalStateException.
 */
package com.valdato.smartbus.ui.gesture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;
import com.valdato.smartbus.widget.gesturepassword.GestureLockViewGroup;

public class GestureActivity_ViewBinding<T extends GestureActivity> implements Unbinder {
  protected T target;

  /**
   * Holds a clicked view so unbind can remove its listener; the next field does the same for the
   * back button.
   */
  private View view2131363164;

  private View view2131362477;

  @UiThread
  public GestureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at once rather than leaving a null field.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.gesturelock = Utils.findRequiredViewAsType(source, R.id.gesturelock, "field 'gesturelock'", GestureLockViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_closegesture, "field 'tvClosegesture' and method 'onViewClicked'");
    // One lookup serves both the field assignment and the click binding.
    target.tvClosegesture = Utils.castView(view, R.id.tv_closegesture, "field 'tvClosegesture'", TextView.class);
    view2131363164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_common_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.app_common_back, "field 'mBack'", ImageView.class);
    view2131362477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHead = null;
    target.ivHead = null;
    target.tvType = null;
    target.gesturelock = null;
    target.tvClosegesture = null;
    target.mBack = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    view2131363164.setOnClickListener(null);
    view2131363164 = null;
    view2131362477.setOnClickListener(null);
    view2131362477 = null;

    this.target = null;
  }
}

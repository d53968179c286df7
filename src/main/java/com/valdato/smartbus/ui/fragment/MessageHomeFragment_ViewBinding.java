/*
 * Binds the four views MessageHomeFragment declares with BindView, looking each up by id in the
 * inflated layout, and clears those fields again on unbind.
 */
package com.valdato.smartbus.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class MessageHomeFragment_ViewBinding<T extends MessageHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.mRecyMessagehome = Utils.findRequiredViewAsType(source, R.id.recy_messagehome, "field 'mRecyMessagehome'", RecyclerView.class);
    target.mNavigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'mNavigationbarTextTitle'", TextView.class);
    target.mNavigationbarImageSerch = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_serch, "field 'mNavigationbarImageSerch'", ImageView.class);
    target.mNavigationbarImageBack = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end; afterwards the
    // fragment's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyMessagehome = null;
    target.mNavigationbarTextTitle = null;
    target.mNavigationbarImageSerch = null;
    target.mNavigationbarImageBack = null;

    this.target = null;
  }
}

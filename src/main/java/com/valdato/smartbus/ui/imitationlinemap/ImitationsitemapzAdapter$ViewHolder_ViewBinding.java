/*
 * Binds the three row views of ImitationsitemapzAdapter.ViewHolder and later clears them. The
 * constructor copies each required view from source into the holder's fields, and unbind nulls
 * those fields and drops the target. unbind may run only once per binding.
 */
package com.valdato.smartbus.ui.imitationlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class ImitationsitemapzAdapter$ViewHolder_ViewBinding<T extends ImitationsitemapzAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ImitationsitemapzAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted string names the field in that error.
    target.mTvVehiclecode = Utils.findRequiredViewAsType(source, R.id.tv_vehiclecode, "field 'mTvVehiclecode'", TextView.class);
    target.mImCar = Utils.findRequiredViewAsType(source, R.id.im_car, "field 'mImCar'", ImageView.class);
    target.mLinearItem = Utils.findRequiredViewAsType(source, R.id.linear_item, "field 'mLinearItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvVehiclecode = null;
    target.mImCar = null;
    target.mLinearItem = null;

    this.target = null;
  }
}

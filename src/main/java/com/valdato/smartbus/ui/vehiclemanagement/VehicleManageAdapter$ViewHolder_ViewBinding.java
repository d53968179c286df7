/*
 * Fills the six TextView fields of a vehicle list row holder from the row's view, with no click
 * handling, and clears them again on unbind. The constructor throws if the row layout lacks any of
 * the six ids or if one of them is not a TextView.
 */
package com.valdato.smartbus.ui.vehiclemanagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class VehicleManageAdapter$ViewHolder_ViewBinding<T extends VehicleManageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * source is the inflated row. Each lookup's quoted string names the field in the error thrown
   * when that view is missing.
   */
  @UiThread
  public VehicleManageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvVehicle = Utils.findRequiredViewAsType(source, R.id.tv_vehicle, "field 'tvVehicle'", TextView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvCarnumcolor = Utils.findRequiredViewAsType(source, R.id.tv_carnumcolor, "field 'tvCarnumcolor'", TextView.class);
    target.tvPhonecard = Utils.findRequiredViewAsType(source, R.id.tv_phonecard, "field 'tvPhonecard'", TextView.class);
    target.tvCartype = Utils.findRequiredViewAsType(source, R.id.tv_cartype, "field 'tvCartype'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
  }

  /**
   * May run only once. A second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVehicle = null;
    target.tvCarnum = null;
    target.tvCarnumcolor = null;
    target.tvPhonecard = null;
    target.tvCartype = null;
    target.tvGroup = null;

    // Setting target to null last is what arms the guard above.
    this.target = null;
  }
}

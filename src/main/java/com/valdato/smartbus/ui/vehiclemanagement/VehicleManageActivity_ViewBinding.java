/*
 * Binds the views of a vehicle management screen into fields of the target activity, and sends
 * clicks on eight of them to the activity's single onViewClicked method, which gets the clicked
 * View and must tell them apart itself. The constructor looks up each view in the source by
 * resource id and fails if one is absent or has the wrong class. It keeps the clickable views in
 * private fields so that unbind can detach their listeners. unbind clears every field it set and
 * may run only once.
 */
package com.valdato.smartbus.ui.vehiclemanagement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class VehicleManageActivity_ViewBinding<T extends VehicleManageActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Each of these eight fields holds one clickable view, so unbind can still reach it to remove
   * its listener after the activity's own field has been cleared.
   */
  private View backView;

  private View textRightView;

  private View groupView;

  private View deleteView;

  private View carColorView;

  private View carTypeView;

  private View carDateView;

  private View fuelTypeView;

  /**
   * Must run on the UI thread, with source as the root view that contains every id below. Each
   * lookup throws if its id is missing, and the quoted string names the field in that error, so
   * the layout must contain all eighteen views.
   */
  @UiThread
  public VehicleManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found once untyped, cast for the activity
    // field, then stored and given a listener.
    View view;
    target.navigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'navigationbarTextTitle'", TextView.class);
    // The untyped lookup and the cast are separate steps because the same reference is also needed
    // for the listener field. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'navigationbarImageBack' and method 'onViewClicked'");
    target.navigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'navigationbarImageBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops repeat clicks until it re-enables itself. Every listener
    // forwards the View so that onViewClicked can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search image is bound with no click listener.
    target.navigationbarImageSerch = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_serch, "field 'navigationbarImageSerch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.navigationbar_textright, "field 'navigationbarTextright' and method 'onViewClicked'");
    target.navigationbarTextright = Utils.castView(view, R.id.navigationbar_textright, "field 'navigationbarTextright'", TextView.class);
    textRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.editCarnum = Utils.findRequiredViewAsType(source, R.id.edit_carnum, "field 'editCarnum'", EditText.class);
    target.editBusnum = Utils.findRequiredViewAsType(source, R.id.edit_busnum, "field 'editBusnum'", EditText.class);
    // The group, color, type and date values are plain TextViews. Their clicks are taken by the
    // enclosing rows bound below, not by the text itself.
    target.editGroup = Utils.findRequiredViewAsType(source, R.id.edit_group, "field 'editGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onViewClicked'");
    target.llGroup = Utils.castView(view, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editCarcolor = Utils.findRequiredViewAsType(source, R.id.edit_carcolor, "field 'editCarcolor'", TextView.class);
    target.editCartype = Utils.findRequiredViewAsType(source, R.id.edit_cartype, "field 'editCartype'", TextView.class);
    target.editDate = Utils.findRequiredViewAsType(source, R.id.edit_date, "field 'editDate'", TextView.class);
    target.editPeoplenum = Utils.findRequiredViewAsType(source, R.id.edit_peoplenum, "field 'editPeoplenum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_carcolor, "field 'llCarcolor' and method 'onViewClicked'");
    target.llCarcolor = Utils.castView(view, R.id.ll_carcolor, "field 'llCarcolor'", LinearLayout.class);
    carColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cartype, "field 'llCartype' and method 'onViewClicked'");
    target.llCartype = Utils.castView(view, R.id.ll_cartype, "field 'llCartype'", LinearLayout.class);
    carTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cardate, "field 'llCardate' and method 'onViewClicked'");
    target.llCardate = Utils.castView(view, R.id.ll_cardate, "field 'llCardate'", LinearLayout.class);
    carDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the other pickers, the fuel type text takes the click itself rather than an enclosing
    // row.
    view = Utils.findRequiredView(source, R.id.edit_fueltype, "field 'editFueltype' and method 'onViewClicked'");
    target.editFueltype = Utils.castView(view, R.id.edit_fueltype, "field 'editFueltype'", TextView.class);
    fuelTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches all eight listeners. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationbarTextTitle = null;
    target.navigationbarImageBack = null;
    target.navigationbarImageSerch = null;
    target.navigationbarTextright = null;
    target.rlBg = null;
    target.editCarnum = null;
    target.editBusnum = null;
    target.editGroup = null;
    target.llGroup = null;
    target.editCarcolor = null;
    target.editCartype = null;
    target.editDate = null;
    target.editPeoplenum = null;
    target.tvDelete = null;
    target.llCarcolor = null;
    target.llCartype = null;
    target.llCardate = null;
    target.editFueltype = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so leaving them attached would keep the activity reachable from its views.
    backView.setOnClickListener(null);
    backView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
    groupView.setOnClickListener(null);
    groupView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    carColorView.setOnClickListener(null);
    carColorView = null;
    carTypeView.setOnClickListener(null);
    carTypeView = null;
    carDateView.setOnClickListener(null);
    carDateView = null;
    fuelTypeView.setOnClickListener(null);
    fuelTypeView = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}

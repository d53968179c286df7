/*
 * Connects ScreeningDepartmentActivity's annotated fields to views in the layout and sends clicks
 * on the back and cancel views to its onViewClicked. The constructor does all lookups and wiring,
 * and unbind reverses them once.
 */
package com.valdato.smartbus.ui.screeningdepartment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class ScreeningDepartmentActivity_ViewBinding<T extends ScreeningDepartmentActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so that unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View ivBackClickView;

  private View tvCancelClickView;

  @UiThread
  public ScreeningDepartmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // DebouncingOnClickListener passes clicks through doClick, which filters rapid repeat clicks
    // before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.tvSelecteddepart = Utils.findRequiredViewAsType(source, R.id.tv_selecteddepart, "field 'tvSelecteddepart'", TextView.class);
    target.lvSelectitem = Utils.findRequiredViewAsType(source, R.id.lv_selectitem, "field 'lvSelectitem'", ListView.class);
    target.mLinearStatus = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'mLinearStatus'", LinearLayout.class);
    target.mImageStatus = Utils.findRequiredViewAsType(source, R.id.image_status, "field 'mImageStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.ivBack = null;
    target.tvCancel = null;
    target.tvTitle = null;
    target.tvSelect = null;
    target.tvSelecteddepart = null;
    target.lvSelectitem = null;
    target.mLinearStatus = null;
    target.mImageStatus = null;

    // Listeners are removed so the views no longer reference the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;


    this.target = null;
  }
}

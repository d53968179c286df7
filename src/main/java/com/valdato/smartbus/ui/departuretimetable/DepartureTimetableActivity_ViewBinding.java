/*
 * Wires a DepartureTimetableActivity to its layout. Each annotated view field is looked up by id
 * and cast to its declared type. The back button, date row and shift toggle get debouncing click
 * listeners that all forward to the activity's onViewClicked, which tells them apart by view id.
 * unbind() clears every field, detaches the three listeners and may run only once per binding.
 */
package com.valdato.smartbus.ui.departuretimetable;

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

public class DepartureTimetableActivity_ViewBinding<T extends DepartureTimetableActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the exact view it was set on; the same holds for
   * the two click-view fields below.
   */
  private View ivBackClickView;

  private View llTimeClickView;

  private View ivMainorslaveClickView;

  @UiThread
  public DepartureTimetableActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup message names both the field and the click method because this one view serves
    // both: it is found once, cast for the field, then given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mainorslave, "field 'ivMainorslave' and method 'onViewClicked'");
    target.ivMainorslave = Utils.castView(view, R.id.iv_mainorslave, "field 'ivMainorslave'", ImageView.class);
    ivMainorslaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvDeparture = Utils.findRequiredViewAsType(source, R.id.lv_departure, "field 'lvDeparture'", ListView.class);
    target.mLinearStatus = Utils.findRequiredViewAsType(source, R.id.linear_status, "field 'mLinearStatus'", LinearLayout.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mTextReleasetime = Utils.findRequiredViewAsType(source, R.id.text_releasetime, "field 'mTextReleasetime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvGroup = null;
    target.tvTime = null;
    target.llTime = null;
    target.ivMainorslave = null;
    target.lvDeparture = null;
    target.mLinearStatus = null;
    target.mTextContent = null;
    target.mTextReleasetime = null;

    // Listeners are removed before the references are dropped, so these views stop forwarding
    // clicks to an activity whose view fields are already null.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    llTimeClickView.setOnClickListener(null);
    llTimeClickView = null;
    ivMainorslaveClickView.setOnClickListener(null);
    ivMainorslaveClickView = null;

    // Nulling target marks the binding as cleared, and the check at the top turns a repeat call
    // into an IllegalStateException.
    this.target = null;
  }
}

/*
 * Binds a TodayTaskAdapter row's five TextViews by id when constructed, and releases them on
 * unbind. findRequiredViewAsType fails right away if a view with that id is missing or has a
 * different type, and names the field in its message. After unbind the fields are null and the
 * target reference is dropped.
 */
package com.valdato.smartbus.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class TodayTaskAdapter$ViewHolder_ViewBinding<T extends TodayTaskAdapter.ViewHolder> implements Unbinder {
  /**
   * Null once unbind has run, which marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public TodayTaskAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvUpordown = Utils.findRequiredViewAsType(source, R.id.tv_upordown, "field 'tvUpordown'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvCarnum = null;
    target.tvUpordown = null;
    target.tvType = null;
    target.tvLine = null;

    // Clearing the target last lets the null check catch repeated unbinds.
    this.target = null;
  }
}

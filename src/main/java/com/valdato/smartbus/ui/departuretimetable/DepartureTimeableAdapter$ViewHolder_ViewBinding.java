/*
 * Fills the six view fields of a departure row's ViewHolder by looking each one up by id in the
 * given row view and casting it to the declared type; unbind() later clears them. The lookups are
 * required, so a row layout that lacks one of these ids, or holds a view of another type under it,
 * fails when the binding is built rather than later during display.
 */
package com.valdato.smartbus.ui.departuretimetable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class DepartureTimeableAdapter$ViewHolder_ViewBinding<T extends DepartureTimeableAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DepartureTimeableAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvBanci = Utils.findRequiredViewAsType(source, R.id.tv_banci, "field 'tvBanci'", TextView.class);
    target.tvCarnum = Utils.findRequiredViewAsType(source, R.id.tv_carnum, "field 'tvCarnum'", TextView.class);
    target.tvDrivername = Utils.findRequiredViewAsType(source, R.id.tv_drivername, "field 'tvDrivername'", TextView.class);
    target.tvSendtime = Utils.findRequiredViewAsType(source, R.id.tv_sendtime, "field 'tvSendtime'", TextView.class);
    target.tvSendaddress = Utils.findRequiredViewAsType(source, R.id.tv_sendaddress, "field 'tvSendaddress'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call reaches this check and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBanci = null;
    target.tvCarnum = null;
    target.tvDrivername = null;
    target.tvSendtime = null;
    target.tvSendaddress = null;
    target.llBg = null;

    this.target = null;
  }
}

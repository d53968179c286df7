/*
 * Fills the four text fields of a SerchLineAdapter row holder from a row view found by id. Each
 * missing or mistyped view fails at bind time. unbind nulls the fields once and throws if it is
 * called again.
 */
package com.valdato.smartbus.ui.serchline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class SerchLineAdapter$ViewHolder_ViewBinding<T extends SerchLineAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SerchLineAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    // The field names differ from their ids: tvStart reads tv_first and tvEnd reads tv_last.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvEnd'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLine = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvTime = null;

    this.target = null;
  }
}

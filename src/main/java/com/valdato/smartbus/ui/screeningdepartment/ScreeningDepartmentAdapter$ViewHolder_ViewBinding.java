/*
 * Fills a ScreeningDepartmentAdapter.ViewHolder's text and icon fields from a row view, and unbind
 * clears them.
 */
package com.valdato.smartbus.ui.screeningdepartment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class ScreeningDepartmentAdapter$ViewHolder_ViewBinding<T extends ScreeningDepartmentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ScreeningDepartmentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;


    // Each lookup fails if the id is missing or the view has a different type.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind, a second call throws because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvInfo = null;
    target.ivRight = null;

    this.target = null;
  }
}

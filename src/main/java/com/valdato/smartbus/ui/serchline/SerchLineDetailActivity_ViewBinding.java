/*
 * Connects the four view fields of SerchLineDetailActivity to the views found by id in the given
 * source, and sends clicks on the back arrow and the cancel text to onViewClicked.
 */
package com.valdato.smartbus.ui.serchline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class SerchLineDetailActivity_ViewBinding<T extends SerchLineDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View serchbackView;

  private View cancelView;

  @UiThread
  public SerchLineDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description, when the id is missing from the source.
    // Both clickable views get a DebouncingOnClickListener, which drops rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.iv_serchback, "field 'ivSerchback' and method 'onViewClicked'");
    target.ivSerchback = Utils.castView(view, R.id.iv_serchback, "field 'ivSerchback'", ImageView.class);
    serchbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editSerch = Utils.findRequiredViewAsType(source, R.id.edit_serch, "field 'editSerch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.elvLine = Utils.findRequiredViewAsType(source, R.id.elv_line, "field 'elvLine'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSerchback = null;
    target.editSerch = null;
    target.tvCancel = null;
    target.elvLine = null;

    // Clearing the listeners stops the views from holding references to the activity.
    serchbackView.setOnClickListener(null);
    serchbackView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}

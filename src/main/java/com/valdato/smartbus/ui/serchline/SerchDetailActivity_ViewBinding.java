/*
 * Connects the search-detail screen's views to a SerchDetailActivity and sends taps on the back
 * icon and the cancel text to its onViewClicked. The constructor fills the target's view fields
 * and attaches the listeners, and unbind clears both. Call unbind only once, after binding.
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

public class SerchDetailActivity_ViewBinding<T extends SerchDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener; the target's own field is nulled first.
   */
  private View viewIvSerchback;

  private View viewTvCancel;

  @UiThread
  public SerchDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names if the id is not in the
    // layout, so a renamed id breaks at bind time.
    view = Utils.findRequiredView(source, R.id.iv_serchback, "field 'ivSerchback' and method 'onViewClicked'");
    target.ivSerchback = Utils.castView(view, R.id.iv_serchback, "field 'ivSerchback'", ImageView.class);
    viewIvSerchback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editSerch = Utils.findRequiredViewAsType(source, R.id.edit_serch, "field 'editSerch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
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
    // A second unbind call reaches this check and throws, because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSerchback = null;
    target.editSerch = null;
    target.tvCancel = null;
    target.elvLine = null;

    // Removing the listeners drops the anonymous DebouncingOnClickListener objects, which hold the
    // activity through the final target parameter.
    viewIvSerchback.setOnClickListener(null);
    viewIvSerchback = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}

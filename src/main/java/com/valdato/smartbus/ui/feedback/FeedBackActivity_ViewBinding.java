/*
 * Wires FeedBackActivity to its layout. Each bound field is looked up in the source view and cast
 * to its declared type. The back and submit views get ButterKnife debouncing click listeners that
 * call onViewClicked. unbind undoes this by nulling the fields and detaching the listeners, and
 * may run only once.
 */
package com.valdato.smartbus.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view even after the target's field has
   * been cleared.
   */
  private View viewNavigationbarImageBack;

  private View viewTextSubmint;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    View view;
    target.mNavigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'mNavigationbarTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack' and method 'onViewClicked'");
    target.mNavigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack'", ImageView.class);
    viewNavigationbarImageBack = view;
    // Both clickable views route into the single onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mGridImage = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'mGridImage'", GridView.class);
    target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_submint, "field 'mTextSubmint' and method 'onViewClicked'");
    target.mTextSubmint = Utils.castView(view, R.id.text_submint, "field 'mTextSubmint'", TextView.class);
    viewTextSubmint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.text_num, "field 'mTextNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationbarTextTitle = null;
    target.mNavigationbarImageBack = null;
    target.mGridImage = null;
    target.mEditContent = null;
    target.mTextSubmint = null;
    target.mTextNum = null;

    // Clearing the listeners releases the anonymous classes, which hold the activity through
    // target.
    viewNavigationbarImageBack.setOnClickListener(null);
    viewNavigationbarImageBack = null;
    viewTextSubmint.setOnClickListener(null);
    viewTextSubmint = null;

    this.target = null;
  }
}

/*
 * Fills a grid cell's ViewHolder with the add-image and delete-icon views from the inflated item
 * layout, and unbind clears them. Unbinding twice throws, because target is nulled at the end.
 */
package com.valdato.smartbus.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class FeedBackImageAdapter$ViewHolder_ViewBinding<T extends FeedBackImageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FeedBackImageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in layout_addimage_item, or findRequiredViewAsType throws.
    target.mImageAdd = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'mImageAdd'", ImageView.class);
    target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageAdd = null;
    target.mImageDelete = null;

    this.target = null;
  }
}

/*
 * Connects ImitationSiteMapActivity's view fields to the views of an inflated layout and releases
 * them later. The constructor looks up each field's view by id in source, checking its type. It
 * also attaches a debouncing click listener to the back button that calls onViewClicked, and
 * view2131362477 keeps that button so unbind can detach the listener. unbind nulls every bound
 * field, removes the listener and clears target, so it may be called only once.
 */
package com.valdato.smartbus.ui.imitationlinemap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;
import com.valdato.smartbus.widget.ImitationSiteView;
import com.valdato.smartbus.widget.ImitationSiteViewGroup;

public class ImitationSiteMapActivity_ViewBinding<T extends ImitationSiteMapActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which marks the bindings
   * as cleared.
   */
  protected T target;

  private View view2131362477;

  /**
   * findRequiredViewAsType throws IllegalStateException when an id is absent from source or its
   * view has another type. The layout must therefore contain all sixteen ids bound here.
   */
  @UiThread
  public ImitationSiteMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHistoryLeft = Utils.findRequiredViewAsType(source, R.id.history_left, "field 'mHistoryLeft'", ImitationSiteViewGroup.class);
    target.mHistoryRight = Utils.findRequiredViewAsType(source, R.id.history_right, "field 'mHistoryRight'", ImitationSiteView.class);
    target.tv_red = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tv_red'", TextView.class);
    target.mRecyclerMain = Utils.findRequiredViewAsType(source, R.id.recycler_main, "field 'mRecyclerMain'", RecyclerView.class);
    target.mRecyclerDeputy = Utils.findRequiredViewAsType(source, R.id.recycler_deputy, "field 'mRecyclerDeputy'", RecyclerView.class);
    target.mlinear_size = Utils.findRequiredViewAsType(source, R.id.linear_size, "field 'mlinear_size'", LinearLayout.class);
    target.mim_size = Utils.findRequiredViewAsType(source, R.id.im_size, "field 'mim_size'", ImageView.class);
    target.mLinearRight = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'mLinearRight'", LinearLayout.class);
    target.mImageRight = Utils.findRequiredViewAsType(source, R.id.im_right, "field 'mImageRight'", ImageView.class);
    target.mLinearPop = Utils.findRequiredViewAsType(source, R.id.linear_pop, "field 'mLinearPop'", LinearLayout.class);
    target.mNavigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'mNavigationbarTextTitle'", TextView.class);
    // The back button is first found as a plain View, because that same View also receives the
    // click listener and is stored for unbind. castView then applies the ImageView type check.
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack' and method 'onViewClicked'");
    target.mNavigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack'", ImageView.class);
    view2131362477 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mNavigationbarImageSerch = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_serch, "field 'mNavigationbarImageSerch'", ImageView.class);
    target.mLinearRecy = Utils.findRequiredViewAsType(source, R.id.linear_recy, "field 'mLinearRecy'", LinearLayout.class);
    target.mRelativeStart = Utils.findRequiredViewAsType(source, R.id.relat_start, "field 'mRelativeStart'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing later on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHistoryLeft = null;
    target.mHistoryRight = null;
    target.tv_red = null;
    target.mRecyclerMain = null;
    target.mRecyclerDeputy = null;
    target.mlinear_size = null;
    target.mim_size = null;
    target.mLinearRight = null;
    target.mImageRight = null;
    target.mLinearPop = null;
    target.mNavigationbarTextTitle = null;
    target.mNavigationbarImageBack = null;
    target.mRlBg = null;
    target.mNavigationbarImageSerch = null;
    target.mLinearRecy = null;
    target.mRelativeStart = null;

    // Removes the listener from the stored back button. The anonymous listener captures target, so
    // removing it means the button no longer holds a reference to the activity.
    view2131362477.setOnClickListener(null);
    view2131362477 = null;

    this.target = null;
  }
}

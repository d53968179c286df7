/*
 * Connects a TestActivity to its layout and later detaches it. The constructor looks up every
 * required view in source and stores it in the activity's fields. Two of them,
 * navigationbar_image_back and navigationbar_text_right, also get a debouncing click listener that
 * forwards to target.onViewClicked, and those two views are remembered in private fields. unbind
 * reverses all of this and may be called only once, after the constructor has finished.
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
import com.valdato.smartbus.widget.HistoryView;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View navigationbarImageBackView;

  private View navigationbarTextRightView;

  @UiThread
  public TestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for both clickable views, which need the plain View for the listener and a typed cast
    // for the field.
    View view;
    target.mHistoryLeft = Utils.findRequiredViewAsType(source, R.id.history_left, "field 'mHistoryLeft'", HistoryView.class);
    target.mHistoryRight = Utils.findRequiredViewAsType(source, R.id.history_right, "field 'mHistoryRight'", HistoryView.class);
    target.tv_red = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tv_red'", TextView.class);
    target.mRecyclerMain = Utils.findRequiredViewAsType(source, R.id.recycler_main, "field 'mRecyclerMain'", RecyclerView.class);
    target.mRecyclerDeputy = Utils.findRequiredViewAsType(source, R.id.recycler_deputy, "field 'mRecyclerDeputy'", RecyclerView.class);
    target.mlinear_size = Utils.findRequiredViewAsType(source, R.id.linear_size, "field 'mlinear_size'", LinearLayout.class);
    target.mim_size = Utils.findRequiredViewAsType(source, R.id.im_size, "field 'mim_size'", ImageView.class);
    target.mLinearRight = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'mLinearRight'", LinearLayout.class);
    target.mImageRight = Utils.findRequiredViewAsType(source, R.id.im_right, "field 'mImageRight'", ImageView.class);
    target.mImageRightStart = Utils.findRequiredViewAsType(source, R.id.im_right_start, "field 'mImageRightStart'", ImageView.class);
    target.mLinearPop = Utils.findRequiredViewAsType(source, R.id.linear_pop, "field 'mLinearPop'", LinearLayout.class);
    target.mNavigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'mNavigationbarTextTitle'", TextView.class);
    // The description names both the field and onViewClicked, so a missing view reports both uses
    // in the thrown error.
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack' and method 'onViewClicked'");
    target.mNavigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack'", ImageView.class);
    navigationbarImageBackView = view;
    // DebouncingOnClickListener filters repeated clicks that arrive in quick succession before it
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both click views call the same onViewClicked, so the activity must tell them apart by v,
        // for example by its id.
        target.onViewClicked(v);
      }
    });
    target.mRlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'mRlBg'", RelativeLayout.class);
    target.mNavigationbarImageSerch = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_serch, "field 'mNavigationbarImageSerch'", ImageView.class);
    target.mLinearPo = Utils.findRequiredViewAsType(source, R.id.linear_po, "field 'mLinearPo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.navigationbar_text_right, "field 'mNavigationbarTextRight' and method 'onViewClicked'");
    target.mNavigationbarTextRight = Utils.castView(view, R.id.navigationbar_text_right, "field 'mNavigationbarTextRight'", TextView.class);
    navigationbarTextRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lineMain = Utils.findRequiredViewAsType(source, R.id.line_main, "field 'lineMain'", ImageView.class);
    target.lineDep = Utils.findRequiredViewAsType(source, R.id.line_dep, "field 'lineDep'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws IllegalStateException instead of clearing twice.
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
    target.mImageRightStart = null;
    target.mLinearPop = null;
    target.mNavigationbarTextTitle = null;
    target.mNavigationbarImageBack = null;
    target.mRlBg = null;
    target.mNavigationbarImageSerch = null;
    target.mLinearPo = null;
    target.mNavigationbarTextRight = null;
    target.lineMain = null;
    target.lineDep = null;

    // Removing the listeners drops the anonymous objects that capture target, so these views stop
    // holding a reference to the activity.
    navigationbarImageBackView.setOnClickListener(null);
    navigationbarImageBackView = null;
    navigationbarTextRightView.setOnClickListener(null);
    navigationbarTextRightView = null;

    // Clearing target is what makes a later unbind call fail at the check above.
    this.target = null;
  }
}

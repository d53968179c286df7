/*
 * Connects SerchInfoActivity's layout views to the activity's fields. The back, select, search-bar
 * and department views all forward taps to onViewClicked, which switches on the view id. The
 * constructor runs once per bind and unbind reverses it: view fields are nulled, then the four
 * click listeners are removed. A missing or wrongly typed view fails at bind time, not on first
 * use.
 */
package com.valdato.smartbus.ui.serchline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class SerchInfoActivity_ViewBinding<T extends SerchInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These four views hold listeners. The fields let unbind detach them even after the target's
   * view fields have been cleared.
   */
  private View viewIvBack;

  private View viewTvSelect;

  private View viewIvDepart;

  private View viewLlSerch;

  @UiThread
  public SerchInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each listener view is found once and then cast. The description string names both the field
    // and the method, so a bind failure message points at both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs, so a double tap on
    // back or search does not start two actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a listener are found and cast in one call, because no view reference needs to
    // be kept for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    viewTvSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_serch, "field 'llSerch' and method 'onViewClicked'");
    target.llSerch = Utils.castView(view, R.id.ll_serch, "field 'llSerch'", LinearLayout.class);
    viewLlSerch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_depart, "field 'ivDepart' and method 'onViewClicked'");
    target.ivDepart = Utils.castView(view, R.id.iv_depart, "field 'ivDepart'", ImageView.class);
    viewIvDepart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvSerchline = Utils.findRequiredViewAsType(source, R.id.lv_serchline, "field 'lvSerchline'", ListView.class);
    target.mLinearStatus = Utils.findRequiredViewAsType(source, R.id.mLinearStatus, "field 'mLinearStatus'", LinearLayout.class);
    target.mTextShowTitle = Utils.findRequiredViewAsType(source, R.id.mTextShowTitle, "field 'mTextShowTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSelect = null;
    target.llSerch = null;
    target.tvGroup = null;
    target.ivDepart = null;
    target.lvSerchline = null;
    target.mLinearStatus = null;
    target.mTextShowTitle = null;

    // The listener order here differs from bind order, which is harmless because each detach is
    // independent.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewLlSerch.setOnClickListener(null);
    viewLlSerch = null;
    viewIvDepart.setOnClickListener(null);
    viewIvDepart = null;

    this.target = null;
  }
}

/*
 * Connects ReminderSettingActivity's annotated fields to views inside a source view and sends
 * back-arrow and logout clicks to onViewClicked. Every lookup is required, so a missing id or
 * wrong view type fails while the object is constructed. unbind reverses the work: it nulls each
 * field, removes both click listeners and marks the binding cleared.
 */
package com.valdato.smartbus.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;
import com.valdato.smartbus.widget.SwitchButton;

public class ReminderSettingActivity_ViewBinding<T extends ReminderSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View backView;

  private View loginOutView;

  @UiThread
  public ReminderSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Finds the view by id and casts it to the field's type in one step. The description string is
    // used in the error message when the lookup fails.
    target.navigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'navigationbarTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'navigationbarImageBack' and method 'onViewClicked'");
    target.navigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'navigationbarImageBack'", ImageView.class);
    backView = view;
    // Debounced, so a second tap that arrives before the first is handled does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.navigationbarImageSerch = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_serch, "field 'navigationbarImageSerch'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.slideVoice = Utils.findRequiredViewAsType(source, R.id.slide_voice, "field 'slideVoice'", SwitchButton.class);
    target.slideShock = Utils.findRequiredViewAsType(source, R.id.slide_shock, "field 'slideShock'", SwitchButton.class);
    target.slideGesture = Utils.findRequiredViewAsType(source, R.id.slide_gesture, "field 'slideGesture'", SwitchButton.class);
    target.llGesture = Utils.findRequiredViewAsType(source, R.id.ll_gesture, "field 'llGesture'", LinearLayout.class);
    // These dividers are plain View fields, so only their presence is checked, with no cast.
    target.vGesture = Utils.findRequiredView(source, R.id.v_gesture, "field 'vGesture'");
    target.slideShow = Utils.findRequiredViewAsType(source, R.id.slide_show, "field 'slideShow'", SwitchButton.class);
    target.llShow = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'llShow'", LinearLayout.class);
    target.vShow = Utils.findRequiredView(source, R.id.v_show, "field 'vShow'");
    target.llShowtime = Utils.findRequiredViewAsType(source, R.id.ll_showtime, "field 'llShowtime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_loginOut, "field 'tvLoginOut' and method 'onViewClicked'");
    target.tvLoginOut = Utils.castView(view, R.id.tv_loginOut, "field 'tvLoginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.mTvSettingGesTure = Utils.findRequiredViewAsType(source, R.id.tv_settingGesTure, "field 'mTvSettingGesTure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationbarTextTitle = null;
    target.navigationbarImageBack = null;
    target.navigationbarImageSerch = null;
    target.tvNext = null;
    target.rlBg = null;
    target.slideVoice = null;
    target.slideShock = null;
    target.slideGesture = null;
    target.llGesture = null;
    target.vGesture = null;
    target.slideShow = null;
    target.llShow = null;
    target.vShow = null;
    target.llShowtime = null;
    target.tvLoginOut = null;
    target.tvTime = null;
    target.mTvSettingGesTure = null;

    // The listeners are cleared before the references are dropped, so the views no longer refer
    // back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;

    this.target = null;
  }
}

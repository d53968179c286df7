/*
 * Follows the ButterKnife binding pattern: it fills MessageSettingActivity's five view fields from
 * a source view and routes clicks on the back arrow and three rows to its onClick. The constructor
 * looks up each id and fails if a view is missing or has the wrong type. It keeps each clicked
 * view in a field so that unbind can detach its listener. unbind clears the target's fields, the
 * listeners and the target itself, and a second call throws IllegalStateException.
 */
package com.valdato.smartbus.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;

public class MessageSettingActivity_ViewBinding<T extends MessageSettingActivity> implements Unbinder {
  protected T target;

  /**
   * These four view references exist only so that unbind can remove the click listeners set in the
   * constructor.
   */
  private View imageBackView;

  private View dispatchView;

  private View alarmView;

  private View operateView;

  @UiThread
  public MessageSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error thrown when the view is absent or is not
    // a TextView.
    target.mNavigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'mNavigationbarTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack' and method 'onClick'");
    target.mNavigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'mNavigationbarImageBack'", ImageView.class);
    imageBackView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still being handled, so a double tap does not open
    // ReminderSettingActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The dispatch, alarm and operate rows are bound the same way, and all of them call the single
    // onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.setting_ll_dispatch, "field 'mSettingLlDispatch' and method 'onClick'");
    target.mSettingLlDispatch = Utils.castView(view, R.id.setting_ll_dispatch, "field 'mSettingLlDispatch'", LinearLayout.class);
    dispatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ll_alarm, "field 'mSettingLlAlarm' and method 'onClick'");
    target.mSettingLlAlarm = Utils.castView(view, R.id.setting_ll_alarm, "field 'mSettingLlAlarm'", LinearLayout.class);
    alarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ll_operate, "field 'mSettingLlOperate' and method 'onClick'");
    target.mSettingLlOperate = Utils.castView(view, R.id.setting_ll_operate, "field 'mSettingLlOperate'", LinearLayout.class);
    operateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationbarTextTitle = null;
    target.mNavigationbarImageBack = null;
    target.mSettingLlDispatch = null;
    target.mSettingLlAlarm = null;
    target.mSettingLlOperate = null;

    // Detaching the listeners stops the views from holding this binding, and through it the
    // activity, after unbinding.
    imageBackView.setOnClickListener(null);
    imageBackView = null;

    dispatchView.setOnClickListener(null);
    dispatchView = null;

    alarmView.setOnClickListener(null);
    alarmView = null;

    operateView.setOnClickListener(null);
    operateView = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}

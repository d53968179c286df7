/*
 * Connects the activity's annotated fields to views found in the layout and routes clicks on the
 * back icon, the captcha image, the SMS request button and the finish button to its onViewClicked.
 * The constructor fills the target's fields and keeps the four clickable views in its own fields.
 * unbind is then called once to clear the target's fields, detach those listeners and drop the
 * target.
 */
package com.valdato.smartbus.ui.changephone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdato.smartbus.R;
import com.valdato.zhcxlibrary.widget.clearedit.ClearEditText;

public class SecondChangePhoneActivity_ViewBinding<T extends SecondChangePhoneActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Clickable views are held only so that unbind can detach their listeners.
   */
  private View view2131362477;

  private View view2131363073;

  private View view2131362941;

  private View view2131362120;

  @UiThread
  public SecondChangePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has a different type, so the
    // layout must contain all of these views.
    target.navigationbarTextTitle = Utils.findRequiredViewAsType(source, R.id.navigationbar_text_title, "field 'navigationbarTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navigationbar_image_back, "field 'navigationbarImageBack' and method 'onViewClicked'");
    target.navigationbarImageBack = Utils.castView(view, R.id.navigationbar_image_back, "field 'navigationbarImageBack'", ImageView.class);
    view2131362477 = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navigationbarImageSerch = Utils.findRequiredViewAsType(source, R.id.navigationbar_image_serch, "field 'navigationbarImageSerch'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    target.tvMarquee = Utils.findRequiredViewAsType(source, R.id.tv_marquee, "field 'tvMarquee'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", ClearEditText.class);
    target.editImagenum = Utils.findRequiredViewAsType(source, R.id.edit_imagenum, "field 'editImagenum'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.image_code, "field 'imageCode' and method 'onViewClicked'");
    target.imageCode = Utils.castView(view, R.id.image_code, "field 'imageCode'", ImageView.class);
    view2131363073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editVerificationcode = Utils.findRequiredViewAsType(source, R.id.edit_verificationcode, "field 'editVerificationcode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.text_requestcode, "field 'textRequestcode' and method 'onViewClicked'");
    target.textRequestcode = Utils.castView(view, R.id.text_requestcode, "field 'textRequestcode'", TextView.class);
    view2131362941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The finish button has no field on the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onViewClicked'");
    view2131362120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationbarTextTitle = null;
    target.navigationbarImageBack = null;
    target.navigationbarImageSerch = null;
    target.tvNext = null;
    target.rlBg = null;
    target.tvMarquee = null;
    target.editPhone = null;
    target.editImagenum = null;
    target.imageCode = null;
    target.editVerificationcode = null;
    target.textRequestcode = null;

    // Detaching the listeners removes the anonymous listeners' hold on the target, so they no
    // longer keep the activity reachable.
    view2131362477.setOnClickListener(null);
    view2131362477 = null;
    view2131363073.setOnClickListener(null);
    view2131363073 = null;
    view2131362941.setOnClickListener(null);
    view2131362941 = null;
    view2131362120.setOnClickListener(null);
    view2131362120 = null;

    this.target = null;
  }
}

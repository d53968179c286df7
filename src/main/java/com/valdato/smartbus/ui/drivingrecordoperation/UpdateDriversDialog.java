/*
 * Shows a dialog with a title, an edit field and two button areas, set up through setters that
 * return the dialog so calls can be chained. Setters only store values. onCreate inflates the
 * layout and wires the buttons, and onStart pushes the stored title into the view and can play the
 * in-animation on the window's content frame. Clicks go through onClick to the positive or
 * negative listener, which can read the input with getEditContent. dismiss can play the
 * out-animation, and only when that animation ends does a posted call remove the window.
 */
package com.valdato.smartbus.ui.drivingrecordoperation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.zhcxlibrary.utils.AnimationLoader;
import com.valdato.zhcxlibrary.utils.DeviceUtils;

public class UpdateDriversDialog extends Dialog implements View.OnClickListener {

    private LinearLayout negativeButton;
    private LinearLayout positiveButton;
    private TextView titleView;
    private EditText editText;
    private View contentHost;
    private View backgroundView;

    private Bitmap contentBitmap;
    private Drawable contentImage;
    private CharSequence title;
    private CharSequence contentText;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private int contentTextColor;
    private int titleTextColor;
    private int contentImageResId;
    private int color;

    private AnimationSet inAnimation;
    private AnimationSet outAnimation;

    private boolean animationEnabled;

    private OnPositiveClickListener positiveListener;
    private OnNegativeClickListener negativeListener;


    public UpdateDriversDialog(Context context) {
        // Passes theme 0, but the two-argument constructor ignores themeResId and always uses
        // R.style.color_dialog.
        this(context, 0);
    }

    public UpdateDriversDialog( Context context, int themeResId) {
        super(context, R.style.color_dialog);
        // Default animations are loaded and the out-listener bound at construction, so an animated
        // dismiss works even if setAnimationOut is never called.
        initAnimations();
    }





    /**
     * The listener is attached to the current AnimationSet object, so it has to be bound again
     * whenever outAnimation is replaced, which setAnimationOut does.
     */
    private void bindOutAnimationListener() {
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting puts off the real dismissal until after this animation callback returns,
                // instead of removing the window from inside it.
                contentHost.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissImmediately();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Calls Dialog.dismiss directly, skipping the overridden dismiss, which would start the
     * out-animation again and loop.
     */
    private void dismissImmediately() {
        super.dismiss();
    }

    private void dismissWithAnimation(boolean animate) {
        if (animate) {
            contentHost.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    private void drawRoundedBackground() {
        // A color of 0 is the int default, meaning none was set, so the layout's own background
        // stays; a fully transparent "#00000000" also parses to 0 and is skipped too.
        if (color == 0) {
            return;
        }
        int radius = DeviceUtils.dip2px(getContext(), 6.0f);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded by 6dp and the bottom corners stay square.
        float[] radii = {radius, radius, radius, radius,
                0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        backgroundView.setBackgroundDrawable(drawable);
    }

    @Override
    public void dismiss() {
        // Animates only when animation is enabled and onCreate has already found contentHost; a
        // dismiss before creation falls back to the plain Dialog dismissal.
        dismissWithAnimation(animationEnabled && contentHost != null);
    }


    public CharSequence getContentText() {
        return contentText;
    }

    public String getEditContent() {
       // Gives an empty string before onCreate has bound editText, so callers never receive null.
       return editText!=null?editText.getText().toString():"";
    }

    public CharSequence getNegativeText() {
        return negativeText;
    }

    public CharSequence getPositiveText() {
        return positiveText;
    }

    public CharSequence getTitleText() {
        return title;
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        inAnimation = AnimationLoader.getInAnimation(getContext());
        outAnimation = AnimationLoader.getOutAnimation(getContext());
        bindOutAnimationListener();
    }




    @Override
    public void onClick(View v) {
        // The listeners are called without a null check, so each clicked button needs its listener
        // set first; neither branch dismisses, which is left to the listener.
        int i = v.getId();
        if (R.id.linear_positive == i) {
            LogUtils.d("linear_positive");
            positiveListener.onClick(this);

        } else if (R.id.linear_negative == i) {
            LogUtils.d("linear_negative");
            negativeListener.onClick(this);
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_update_dialog, null);
        setContentView(view);
        // The animations target the window's content frame rather than the inflated view, so all
        // of the dialog content moves together.
        contentHost = getWindow().getDecorView().findViewById(android.R.id.content);
        backgroundView = view.findViewById(R.id.llBkg);
        titleView = view.findViewById(R.id.text_title);
        editText = view.findViewById(R.id.editText);
        negativeButton = view.findViewById(R.id.linear_negative);
        positiveButton = view.findViewById(R.id.linear_positive);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // The background is drawn only here, so setColor must come before the dialog is first
        // created; a later setColor is stored but not drawn.
        drawRoundedBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startInAnimation(animationEnabled);
        // The stored title is applied on every start, because setTitle only records it; a title
        // changed while showing appears on the next start or through setRefreshTitle.
        setRefreshTitle(title);
    }

    private void startInAnimation(boolean animate) {
        if (animate) {
            contentHost.startAnimation(inAnimation);
        }
    }

    /**
     * 设置是否开启动画
     *
     * @param enable 是否激活动画
     * @return dialog
     */
    public UpdateDriversDialog setAnimationEnable(boolean enable) {
        animationEnabled = enable;
        return this;
    }

    public UpdateDriversDialog setAnimationIn(AnimationSet animationSet) {
        // The new set is used from the next onStart on and replaces the default from
        // AnimationLoader.
        inAnimation = animationSet;
        return this;
    }

    public UpdateDriversDialog setAnimationOut(AnimationSet animationSet) {
        outAnimation = animationSet;
        bindOutAnimationListener();
        return this;
    }

    public UpdateDriversDialog setColor(int color) {
        this.color = color;
        return this;
    }


    public UpdateDriversDialog setColor(String color) {
        try {
            // An unparseable string prints the stack trace and keeps the previous color; "#1E90FF"
            // instead stores its parsed int.
            setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }


    public UpdateDriversDialog setContentImage(Drawable contentImage) {
        this.contentImage = contentImage;
        return this;
    }

    public UpdateDriversDialog setContentImage(Bitmap bitmap) {
        contentBitmap = bitmap;
        return this;
    }

    public UpdateDriversDialog setContentImage(int resId) {
        contentImageResId = resId;
        return this;
    }

    public UpdateDriversDialog setContentText(int resId) {
        return setContentText(getContext().getText(resId));
    }

    public UpdateDriversDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public UpdateDriversDialog setContentTextColor(int textColor) {
        contentTextColor = textColor;
        return this;
    }

    public UpdateDriversDialog setContentTextColor(String textColor) {
        try {
            setContentTextColor(Color.parseColor(textColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Sets the callback that will be called if a negative button is clicked.
     *
     * @param text     The string resource id of the negative button text.
     * @param listener The callback that will execute when the negative button is clicked.
     */
    public UpdateDriversDialog setNegativeListener(int text,
                                                   UpdateDriversDialog.OnNegativeClickListener listener) {
        return setNegativeListener(getContext().getText(text), listener);
    }

    public UpdateDriversDialog setNegativeListener(CharSequence text,
                                                   UpdateDriversDialog.OnNegativeClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * Sets the callback that will be called if a positive button is clicked.
     *
     * @param text     The string resource id of the positive button text.
     * @param listener The callback that will execute when the positive button is clicked.
     */
    public UpdateDriversDialog setPositiveListener(int text,
                                                   UpdateDriversDialog.OnPositiveClickListener listener) {
        return setPositiveListener(getContext().getText(text), listener);
    }

    public UpdateDriversDialog setPositiveListener(CharSequence text,
                                                   UpdateDriversDialog.OnPositiveClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public void setRefreshTitle(final CharSequence title) {

        // Writes straight to titleView, so this works only after onCreate; the stored title that
        // onStart applies is left unchanged.
        titleView.setText(title);
    }

    @Override
    public void setTitle(final int titleId) {
        setTitle(getContext().getText(titleId));
    }

    @Override
    public void setTitle(final CharSequence title) {
        // Only records the text: the window's own title is not set, and the text reaches titleView
        // in onStart.
        this.title = title;

    }

    public UpdateDriversDialog setTitleTextColor(int textColor) {
        titleTextColor = textColor;
        return this;
    }

    public UpdateDriversDialog setTitleTextColor(String textColor) {
        try {
            setTitleTextColor(Color.parseColor(textColor));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }


    public interface OnPositiveClickListener {
        void onClick(UpdateDriversDialog dialog);
    }


    public interface OnNegativeClickListener {
        void onClick(UpdateDriversDialog dialog);
    }
}

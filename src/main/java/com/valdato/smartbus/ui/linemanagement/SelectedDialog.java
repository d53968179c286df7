/*
 * A two-button confirmation dialog configured by chained setters before it is first shown. The
 * setters only store values. onCreate inflates layout_selecteddialog, copies the content and
 * button texts into their labels, hides buttons according to which listeners are set, and paints
 * the llBkg background when a color was given. onStart plays the in-animation on each show when
 * animation is enabled, and the out-animation's listener closes the window once that animation
 * ends. Because onCreate reads the stored fields, setters called after the first show do not reach
 * the views.
 */
package com.valdato.smartbus.ui.linemanagement;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.zhcxlibrary.utils.AnimationLoader;
import com.valdato.zhcxlibrary.utils.DeviceUtils;

public class SelectedDialog extends Dialog implements View.OnClickListener {

    private LinearLayout contentLayout;
    private LinearLayout positiveLayout;
    private LinearLayout negativeLayout;

    private TextView contentLabel;
    private TextView positiveLabel;
    private TextView negativeLabel;

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    /**
     * Fill color for llBkg; 0, the default, keeps the layout's own background.
     */
    private int color;
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private View contentView;
    private View backgroundView;
    /**
     * False by default, so neither animation plays unless setAnimationEnable(true) is called
     * before the dialog is shown.
     */
    private boolean animationEnabled;

    private int titleColor;
    private int contentColor;
    private int contentImageRes;
    private Bitmap contentBitmap;
    private Drawable contentDrawable;


    public SelectedDialog(Context context) {
        this(context, 0);
    }

    public SelectedDialog(Context context, int themeResId) {
        // A themeResId of 0, which the one-argument constructor passes, selects
        // R.style.color_dialog.
        super(context, themeResId != 0 ? themeResId : R.style.color_dialog);
        // Runs in the constructor, so both animation sets exist and the out-animation already
        // carries its dismissing listener before any setter or show.
        initAnimations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(getContext(), R.layout.layout_selecteddialog, null);
        setContentView(mView);
        // Both animations target the window's content frame, not the inflated layout, so the whole
        // dialog body moves.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        backgroundView = mView.findViewById(R.id.llBkg);

        contentLayout = (LinearLayout) mView.findViewById(R.id.llContent);

        contentLabel = (TextView) mView.findViewById(R.id.text_content);
        positiveLabel = (TextView) mView.findViewById(R.id.text_positive);
        negativeLabel = (TextView) mView.findViewById(R.id.text_negative);

        positiveLayout = (LinearLayout) mView.findViewById(R.id.linear_positive);
        negativeLayout = (LinearLayout) mView.findViewById(R.id.linear_negative);

        // The dialog is its own click listener; onClick tells the two layouts apart by view id.
        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);


        contentLabel.setText(contentText);
        positiveLabel.setText(positiveText);
        negativeLabel.setText(negativeText);

        // With no listeners the llContent layout is hidden. With exactly one listener, the other
        // button is hidden and the remaining one gets the sel_def_gray background. With both
        // listeners, the layout's own backgrounds stay.
        if ((positiveListener == null) && (negativeListener == null)) {
            contentLayout.setVisibility(View.GONE);
        } else {
            if ((positiveListener == null) && (negativeListener != null)) {
                positiveLayout.setVisibility(View.GONE);
                negativeLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
            } else if ((positiveListener != null) && (negativeListener == null)) {
                negativeLayout.setVisibility(View.GONE);
                positiveLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
            }
        }
        applyRoundBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the in-animation replays each time the dialog reappears,
        // not only after creation.
        startInAnimation(animationEnabled);
    }

    public SelectedDialog setAnimationEnable(boolean enable) {
        this.animationEnabled = enable;
        return this;
    }

    public SelectedDialog setAnimationIn(AnimationSet inAnimation) {
        this.inAnimation = inAnimation;
        return this;
    }

    public SelectedDialog setAnimationOut(AnimationSet animation) {
        // A newly supplied set has no listener of its own, so the dismissing listener is
        // registered again here; without it the out-animation would end without closing the
        // dialog.
        this.outAnimation = animation;
        listenOutAnimation();
        return this;
    }

    public SelectedDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public SelectedDialog setContentImage(Drawable drawable) {
        this.contentDrawable = drawable;
        return this;
    }

    public SelectedDialog setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }


    public SelectedDialog setContentTextColor(int textColor) {
        this.contentColor = textColor;
        return this;
    }


    public SelectedDialog setNegativeListener(CharSequence text, NegativeListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }


    public SelectedDialog setPositiveListener(CharSequence text, PositiveListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // Closes at once without the out-animation; dismissWithAnimation is the animated path.
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (R.id.linear_positive == viewId) {
            LogUtils.d("linear_positive");

            // The dialog stays open after the callback; the handler closes it through the passed
            // reference if it should go away.
            positiveListener.onClick(this);

        } else if (R.id.linear_negative == viewId) {
            LogUtils.d("linear_negative");

            negativeListener.onClick(this);
        }
    }

    /**
     * Color.parseColor turns a string such as "#FF0000" into 0xFFFF0000. An unparsable string
     * prints its stack trace and leaves the color unchanged. This is returned in both cases for
     * chaining.
     */
    public SelectedDialog setColor(String colorString) {
        try {
            setColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        return this;
    }

    public SelectedDialog setContentImage(Bitmap bitmap) {
        this.contentBitmap = bitmap;
        return this;
    }

    public SelectedDialog setContentText(int textId) {
        // Resolves the resource id with Context.getText, then stores the text exactly as the
        // CharSequence overload does.
        return setContentText(getContext().getText(textId));
    }

    public SelectedDialog setContentTextColor(String colorString) {
        try {
            setContentTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return this;
    }


    @Override
    public void setTitle(int titleId) {
        // Routed to the overridden CharSequence setTitle, so the title only lands in titleText.
        this.setTitle(getContext().getText(titleId));
    }


    public CharSequence getTitleText() {
        return titleText;
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public CharSequence getPositiveText() {
        return positiveText;
    }

    public CharSequence getNegativeText() {
        return negativeText;
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle is not called, so the window's own title is left unchanged.
        this.titleText = title;
    }

    public SelectedDialog setTitleTextColor(int titleTextColor) {
        this.titleColor = titleTextColor;
        return this;
    }

    public SelectedDialog setTitleTextColor(String colorString) {
        try {
            setTitleTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void dismissAfterAnimation() {
        // Bypasses the overridden dismiss and closes the window directly; the out-animation
        // listener reaches it.
        super.dismiss();
    }

    private void dismissWithAnimation(boolean animationEnable) {
        // With animation, closing waits for the out-animation's end callback; without it, the
        // window closes at once.
        if (animationEnable) {
            contentView.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    public SelectedDialog setContentImage(int contentDrawable) {
        this.contentImageRes = contentDrawable;
        return this;
    }

    private void initAnimations() {
        inAnimation = AnimationLoader.getInAnimation(getContext());
        outAnimation = AnimationLoader.getOutAnimation(getContext());
        listenOutAnimation();
    }

    private void listenOutAnimation() {
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting moves the dismiss to a later pass of the view's message queue, instead
                // of running it inside the animation's own end callback.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAfterAnimation();
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    public SelectedDialog setNegativeListener(int textId, NegativeListener listener) {
        return setNegativeListener(getContext().getText(textId), listener);
    }

    public SelectedDialog setPositiveListener(int textId, PositiveListener listener) {
        return setPositiveListener(getContext().getText(textId), listener);
    }

    private void applyRoundBackground() {
        // 0 is both the unset default and fully transparent, so in either case the layout
        // background stays in place.
        if (color == 0)
            return;
        // The radius is DeviceUtils.dip2px of 6 for this context, used as both the x and y radius
        // of the top corners.
        int radius = DeviceUtils.dip2px(getContext(), 6);
        // only the top corners are rounded
        float[] outerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        // RoundRectShape reads the eight values as x/y pairs clockwise from the top-left corner.
        // The null inset and inner radii make it a solid shape with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // Replaces whatever background llBkg was given in the layout.
        backgroundView.setBackgroundDrawable(shapeDrawable);
    }

    private void startInAnimation(boolean animationEnable) {
        if (animationEnable) {
            // When animation is disabled nothing runs here, so the dialog appears without motion.
            contentView.startAnimation(inAnimation);
        }
    }

    /**
     * Both callbacks receive the dialog, so a handler can dismiss it or read its texts.
     */
    public interface NegativeListener {
        void onClick(SelectedDialog selectedDialog);
    }

    public interface PositiveListener {
        void onClick(SelectedDialog selectedDialog);
    }


}

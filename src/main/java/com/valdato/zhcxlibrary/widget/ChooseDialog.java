/*
 * Builds a two-button confirm dialog whose title, content text, button labels, listeners, colors
 * and animations are set through chainable setters that only store fields. When the dialog is
 * first created, onCreate inflates the layout, copies those fields into the views, hides the row
 * of a button whose listener is null and paints a background with rounded top corners, so the
 * display setters must run before show(). onStart plays the entrance animation on the window's
 * content view when animations are enabled. The exit animation's listener posts a direct
 * Dialog.dismiss through callDismiss, and each button click goes to its listener together with the
 * dialog itself.
 */
package com.valdato.zhcxlibrary.widget;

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
import com.valdato.zhcxlibrary.R;
import com.valdato.zhcxlibrary.utils.AnimationLoader;
import com.valdato.zhcxlibrary.utils.DeviceUtils;

public class ChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Button rows and their container, looked up in onCreate and null until then; onCreate hides
     * some of them depending on which listeners are set.
     */
    private LinearLayout linear_positive, linear_negative, llContent;
    /**
     * Background view that setBackgroundColor repaints when a nonzero background color was set.
     */
    private View mBkgView;
    private TextView mTitleTv;
    private TextView text_content, text_positive, text_negative;
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    private OnPositiveListener mPositiveListener;
    private OnNegativeListener mNegativeListener;
    /**
     * The window's android.R.id.content frame, looked up in onCreate, on which both animations
     * run; it is null until the dialog is first created.
     */
    private View mDialogView;
    private CharSequence mTitleText;
    /**
     * 确定 显示文本
     */
    private CharSequence mPositiveText;
    /**
     * 取消显示文本
     */
    private CharSequence mNegativeText;
    /**
     * 内容显示文本
     */
    private CharSequence mContentText;
    /**
     * 内容显示图片
     */
    private Bitmap mContentBitmap;
    private Drawable mDrawable;
    private int mResId;
    /**
     * 动画开关，默认关闭
     */
    private boolean mIsShowAnim = false;

    /**
     * mBackgroundColor and mTitleTextColor treat 0 as unset: onCreate then leaves the layout's own
     * color in place, so a fully transparent value of 0 cannot be applied this way.
     */
    private int mBackgroundColor;
    private int mTitleTextColor;
    private int mContentTextColor;

    public ChooseDialog(Context context) {
        this(context, 0);
    }

    /**
     * A theme of 0 selects R.style.color_dialog, and any other value goes to Dialog unchanged.
     * Animations are loaded here, before onCreate, so setAnimationIn and setAnimationOut can
     * replace them afterwards.
     */
    public ChooseDialog(Context context, int theme) {
        super(context, theme == 0 ? R.style.color_dialog : theme);
        init();
    }

    private void init() {
        mAnimIn = AnimationLoader.getInAnimation(getContext());
        mAnimOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    /**
     * Binds the end-of-exit listener to whatever mAnimOut holds at the time of the call, so it has
     * to run again whenever mAnimOut is replaced.
     */
    private void initAnimListener() {
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the dismissal until the animation callback has returned, so the
                // window is not removed while the view is still handling the animation's last
                // frame.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        callDismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置显示对话框标题
     *
     * @param title 标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // Only stored, and Dialog's own window title is not set; onCreate shows this text in the
        // layout's tvTitle instead.
        this.mTitleText = title;
    }

    /**
     * 设置显示对话框标题
     *
     * @param resId 标题Id
     */
    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    /**
     * 设置对话框标题字体颜色
     *
     * @param color
     */
    public ChooseDialog setTitleTextColor(int color) {
        this.mTitleTextColor = color;
        return this;
    }

    /**
     * 设置对话框标题字体颜色
     *
     * @param color #RRGGBB 或 #AARRGGBB 格式
     */
    public ChooseDialog setTitleTextColor(String color) {
        // An unparsable string such as "#12" makes Color.parseColor throw
        // IllegalArgumentException; the error is printed, the previous color kept, and this is
        // still returned so a chain of calls continues.
        try {
            setTitleTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 获取内容显示文本
     *
     * @return
     */
    public CharSequence getContentText() {
        return mContentText;
    }

    /**
     * 设置内容显示文本
     *
     * @param content
     * @return
     */
    public ChooseDialog setContentText(CharSequence content) {
        this.mContentText = content;
        return this;
    }

    /**
     * 设置内容图片
     *
     * @param drawable
     * @return
     */
    public ChooseDialog setContentImage(Drawable drawable) {
        this.mDrawable = drawable;
        return this;
    }

    /**
     * 设置内容图片
     *
     * @param resId 图片Id
     * @return
     */
    public ChooseDialog setContentImage(int resId) {
        this.mResId = resId;
        return this;
    }

    /**
     * 设置内容显示文本
     *
     * @param resId 文本Id
     * @return
     */
    public ChooseDialog setContentText(int resId) {
        return setContentText(getContext().getText(resId));
    }

    /**
     * 设置内容显示字体颜色
     *
     * @param color #RRGGBB 或 #AARRGGBB 格式
     * @return
     */
    public ChooseDialog setContentTextColor(String color) {
        // Follows the same parse-or-keep rule as setTitleTextColor(String).
        try {
            setContentTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置内容显示文本字体颜色
     *
     * @param color
     * @return
     */
    public ChooseDialog setContentTextColor(int color) {
        this.mContentTextColor = color;
        return this;
    }

    /**
     * 设置内容图片
     *
     * @param bitmap
     * @return
     */
    public ChooseDialog setContentImage(Bitmap bitmap) {
        this.mContentBitmap = bitmap;
        return this;
    }

    /**
     * 获取取消文本
     *
     * @return
     */
    public CharSequence getNegativeText() {
        return mNegativeText;
    }

    /**
     * 设置取消监听
     *
     * @param resId    文本Id
     * @param listener 监听
     * @return
     */
    public ChooseDialog setNegativeListener(int resId, OnNegativeListener listener) {
        return setNegativeListener(getContext().getText(resId), listener);
    }

    /**
     * 设置取消监听
     *
     * @param text     显示文本
     * @param listener 监听
     * @return
     */
    public ChooseDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        // Text and listener are read once, in onCreate; a null listener there hides this button's
        // row, or llContent when the positive listener is null too.
        this.mNegativeText = text;
        this.mNegativeListener = listener;
        return this;
    }

    /**
     * 获取确定文本
     *
     * @return
     */
    public CharSequence getPositiveText() {
        return mPositiveText;
    }

    /**
     * 设置确定监听
     *
     * @param resId    文本Id
     * @param listener 监听
     * @return
     */
    public ChooseDialog setPositiveListener(int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getText(resId), listener);
    }

    /**
     * 设置确定监听
     *
     * @param text     文本
     * @param listener 监听
     * @return
     */
    public ChooseDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        this.mPositiveText = text;
        this.mPositiveListener = listener;
        return this;
    }

    /**
     * 获取显示标题文本
     *
     * @return
     */
    public CharSequence getTitleText() {
        return mTitleText;
    }

    /**
     * 设置对话框背景色
     *
     * @param color #RRGGBB 或 #AARRGGBB 格式
     * @return
     */
    public ChooseDialog setColor(String color) {
        // Follows the same parse-or-keep rule: a bad string leaves mBackgroundColor as it was.
        try {
            setColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 设置对话框背景色
     *
     * @param color
     * @return
     */
    public ChooseDialog setColor(int color) {
        this.mBackgroundColor = color;
        return this;
    }

    /**
     * 启动关闭或者开启动画
     *
     * @param animationEnable true 打开动画，false 关闭动画
     * @return
     */
    public ChooseDialog setAnimationEnable(boolean animationEnable) {
        mIsShowAnim = animationEnable;
        return this;
    }

    /**
     * 设置显示对话框动画
     *
     * @param inAnim
     * @return
     */
    public ChooseDialog setAnimationIn(AnimationSet inAnim) {
        mAnimIn = inAnim;
        return this;
    }

    /**
     * 设置关闭对话框动画
     *
     * @param outAnim
     * @return
     */
    public ChooseDialog setAnimationOut(AnimationSet outAnim) {
        mAnimOut = outAnim;
        // The new set carries no listener, so it is bound again here; without this the exit
        // animation would end without closing the dialog.
        initAnimListener();
        return this;
    }

    @Override
    public void dismiss() {
        // Closes at once through Dialog.dismiss, without playing mAnimOut.
        super.dismiss();
    }

    /**
     * With isAnim true, it only starts mAnimOut and leaves the actual close to the listener bound
     * in initAnimListener; otherwise it closes immediately.
     */
    private void dismissWithAnimation(boolean isAnim) {
        if (isAnim) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            super.dismiss();
        }
    }

    /**
     * Calls Dialog.dismiss directly, bypassing this class's dismiss override, so the animation
     * listener can end the dialog without re-entering it.
     */
    private void callDismiss() {
        super.dismiss();
    }

    private void startWithAnimation(boolean isAnim) {
        if (isAnim) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_colordialog, null);
        setContentView(view);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mBkgView = view.findViewById(R.id.llBkg);
        mTitleTv = (TextView) view.findViewById(R.id.tvTitle);
        llContent = (LinearLayout) view.findViewById(R.id.llContent);
        text_content = (TextView) view.findViewById(R.id.text_content);
        text_positive = (TextView) view.findViewById(R.id.text_positive);
        text_negative = (TextView) view.findViewById(R.id.text_negative);
        linear_positive = (LinearLayout) view.findViewById(R.id.linear_positive);
        linear_negative = (LinearLayout) view.findViewById(R.id.linear_negative);

        linear_positive.setOnClickListener(this);
        linear_negative.setOnClickListener(this);
        //设置显示内容
        mTitleTv.setText(mTitleText);
        text_content.setText(mContentText);
        text_positive.setText(mPositiveText);
        text_negative.setText(mNegativeText);

        // Picks the button layout from which listeners exist: with neither, llContent is hidden;
        // with one, the other row is hidden and the remaining row gets the sel_def_gray
        // background; with both, the layout stays as inflated.
        if (mPositiveListener == null && mNegativeListener == null) {
            llContent.setVisibility(View.GONE);
        } else if (mPositiveListener == null && mNegativeListener != null) {
            linear_positive.setVisibility(View.GONE);
            linear_negative.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
        } else if (mPositiveListener != null && mNegativeListener == null) {
            linear_negative.setVisibility(View.GONE);
            linear_positive.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.sel_def_gray));
        }

        setTextColor();
        setBackgroundColor();

    }

    @Override
    protected void onStart() {
        super.onStart();
        startWithAnimation(mIsShowAnim);
    }

    /**
     * 设置标题字体颜色
     */
    private void setTextColor() {
        // A value of 0 counts as unset and leaves the layout's title color.
        if (mTitleTextColor != 0) {
            mTitleTv.setTextColor(mTitleTextColor);
        }
    }


    /**
     * 设置背景色
     */
    private void setBackgroundColor() {
        if (mBackgroundColor == 0) {
            return;
        }
        // A corner radius of 6 dp, converted to pixels by DeviceUtils.dip2px.
        int mradius = DeviceUtils.dip2px(getContext(), 6);
        // RoundRectShape reads these eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so only the two top corners are rounded and the bottom
        // edge stays square.
        float[] outerR = new float[]{mradius, mradius, mradius,mradius, 0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable mDrawable = new ShapeDrawable(roundRectShape);
        mDrawable.getPaint().setColor(mBackgroundColor);
        mDrawable.getPaint().setStyle(Paint.Style.FILL);//设置填满
        mBkgView.setBackgroundDrawable(mDrawable);
    }

    @Override
    public void onClick(View v) {
        // Both rows share this listener and are told apart by view id.
        int id = v.getId();
        if (R.id.linear_positive == id) {
            LogUtils.d("linear_positive");
            // The listener receives the dialog and must close it itself, because a click never
            // dismisses the dialog here.
            mPositiveListener.onClick(this);

        } else if (R.id.linear_negative == id) {
            LogUtils.d("linear_negative");
            mNegativeListener.onClick(this);

        }
    }

    /**
     * 确定接口
     */
    public interface OnPositiveListener {
        void onClick(ChooseDialog dialog);
    }

    /**
     * 取消接口
     */
    public interface OnNegativeListener {
        void onClick(ChooseDialog dialog);
    }
}

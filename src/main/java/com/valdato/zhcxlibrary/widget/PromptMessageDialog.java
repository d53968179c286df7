/*
 * Builds a one-button message dialog whose title, content, button label, listener, background
 * color and animation flag are stored by chainable setters and copied into the views once, in
 * onCreate. Empty strings are skipped both when content is set and when values are applied, so the
 * layout's own text remains for anything left empty. dismiss() is overridden so that, with
 * animations enabled, it plays the exit animation on the window's content view, and that
 * animation's end listener does the real close through callDismiss. onStart plays the entrance
 * animation under the same flag.
 */
package com.valdato.zhcxlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.valdato.zhcxlibrary.R;
import com.valdato.zhcxlibrary.utils.AnimationLoader;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

public class PromptMessageDialog extends Dialog implements View.OnClickListener {
    private View mBkgView;
    private TextView mTextTitle;
    private TextView mTextContent;
    private TextView mTextPositive;
    private AnimationSet mAnimIn;
    private AnimationSet mAnimOut;
    private OnPositiveListener mPositiveListener;
    /**
     * The window's android.R.id.content frame, set in onCreate and null until the dialog is first
     * shown; both animations run on it.
     */
    private View mDialogView;

    private String mTitle;
    private String mContent;
    /**
     * 确定显示文本
     */
    private String mPositive;

    /**
     * A value of 0 means unset, in which case setBackgroundColor leaves the layout's background
     * untouched.
     */
    private int mBackgroundColor;

    /**
     * 动画开关，默认关闭
     */
    private boolean mIsShowAnim = false;

    public PromptMessageDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PromptMessageDialog(@NonNull Context context,int theme) {
        super(context, R.style.color_dialog);
        initDialog();
    }

    /**
     * 设置对话框背景色
     *
     * @param color
     * @return
     */
    public PromptMessageDialog setColor(int color) {
        this.mBackgroundColor = color;
        return this;
    }

    /**
     * 启动关闭或者开启动画
     *
     * @param animationEnable true 打开动画，false 关闭动画
     * @return
     */
    public PromptMessageDialog setAnimationEnable(boolean animationEnable) {
        mIsShowAnim = animationEnable;
        return this;
    }

    public PromptMessageDialog setDialogTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public PromptMessageDialog setDialogTitle(int resId) {
        // The resource text is flattened to a String, which drops any styling spans it carried.
        return setDialogTitle(getContext().getText(resId).toString());
    }

    public PromptMessageDialog setDialogContent(String content) {
        // Content that StringUtils.isEmpty reports as empty is ignored, so any earlier value is
        // kept.
        if(!StringUtils.isEmpty(content)){
            this.mContent = content;
        }
        return this;
    }

    public PromptMessageDialog setDialogContent(int contentId) {
        return setDialogContent(getContext().getText(contentId).toString());
    }

    /**
     * A null listener is accepted: onClick checks for it, so the button then does nothing and the
     * dialog stays open.
     */
    public PromptMessageDialog setPositiveListener(String text,OnPositiveListener listener) {
        this.mPositive = text;
        this.mPositiveListener = listener;
        return this;
    }

    public PromptMessageDialog setPositiveListener(int resId,OnPositiveListener listener) {
        return setPositiveListener(getContext().getText(resId).toString(),listener);
    }

    private void startWithAnimation(boolean isAnim) {
        if (isAnim) {
            mDialogView.startAnimation(mAnimIn);
        }
    }

    @Override
    public void dismiss() {
        // Every close, including one started by cancel(), comes here; with animations on, this
        // only starts mAnimOut, and the window closes when that animation ends.
        dismissWithAnimation(mIsShowAnim);
    }

    private void dismissWithAnimation(boolean isAnim) {
        if (isAnim) {
            mDialogView.startAnimation(mAnimOut);
        } else {
            super.dismiss();
        }
    }

    /**
     * Goes straight to Dialog.dismiss; calling dismiss() from the animation listener instead would
     * start the exit animation again and never close the dialog.
     */
    private void callDismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.layout_promptmessage_dialog, null);
        setContentView(view);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mBkgView = view.findViewById(R.id.llBkg);
        mTextTitle = (TextView) view.findViewById(R.id.text_title);
        mTextContent = (TextView) view.findViewById(R.id.text_content);
        mTextPositive = (TextView) view.findViewById(R.id.text_positive);
        mTextPositive.setOnClickListener(this);
        // Title, content and button label are applied only when non-empty, so otherwise the
        // layout's default text shows.
        if(!StringUtils.isEmpty(mTitle)){
            mTextTitle.setText(mTitle);
        }
        if(!StringUtils.isEmpty(mContent)){
            mTextContent.setText(mContent);
        }
        if(!StringUtils.isEmpty(mPositive)){
            mTextPositive.setText(mPositive);
        }
        setBackgroundColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startWithAnimation(mIsShowAnim);
    }

    /**
     * 设置背景色
     */
    private void setBackgroundColor() {
        if (mBackgroundColor == 0) {
            return;
        }
        int mradius = DeviceUtils.dip2px(getContext(), 6);
        // Eight radii as x/y pairs per corner, clockwise from top-left, so only the two top
        // corners get the 6 dp radius.
        float[] outerR = new float[]{mradius, mradius, mradius,mradius, 0, 0, 0, 0};
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable mDrawable = new ShapeDrawable(roundRectShape);
        mDrawable.getPaint().setColor(mBackgroundColor);
        mDrawable.getPaint().setStyle(Paint.Style.FILL);//设置填满
        mBkgView.setBackgroundDrawable(mDrawable);
    }

    /**
     * 初始化弹窗
     */
    private void initDialog() {
        mAnimIn = AnimationLoader.getInAnimation(getContext());
        mAnimOut = AnimationLoader.getOutAnimation(getContext());
        initAnimListener();
    }

    private void initAnimListener() {
        // Bound once, from initDialog; no setter replaces mAnimOut here, so the binding stays
        // valid.
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the window is removed after the animation callback has returned rather
                // than during it.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the positive button is wired to this handler, and the listener decides whether to
        // dismiss, since the click itself never closes the dialog.
        if (R.id.text_positive == id) {
            LogUtils.d("linear_positive");
            if (mPositiveListener != null) {
                mPositiveListener.onClick(this);
            }
        }
    }

    /**
     * 确定接口
     */
    public interface OnPositiveListener {
        void onClick(PromptMessageDialog dialog);
    }
}

/*
 * A dialog that shows one vehicle's details: code, plate, SIM number, group, and the names of its
 * color and operating status, looked up in application-wide type lists. A caller stores the
 * vehicle with setRefreshData before showing. onCreate binds the six text views and paints llBkg
 * when a color is set. onStart plays the in-animation when it is enabled and fills the views from
 * the stored vehicle. The animation, color, text and listener setters only store values, which the
 * lifecycle methods read later.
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
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.SmartBusApplication;
import com.valdato.smartbus.entity.MsgType;
import com.valdato.smartbus.entity.Vehicles;
import com.valdato.zhcxlibrary.utils.AnimationLoader;
import com.valdato.zhcxlibrary.utils.DeviceUtils;
import com.valdato.zhcxlibrary.utils.StringUtils;

public class VehiclesDialog extends Dialog implements View.OnClickListener {

    private TextView vehicleNameView;
    private TextView plateNumberView;
    private TextView colorView;
    private TextView simView;
    private TextView statusView;
    private TextView groupView;

    private CharSequence titleText;
    private CharSequence contentText;
    private CharSequence positiveText;
    private CharSequence negativeText;

    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    private int color;
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private View contentView;
    private View backgroundView;
    private boolean animationEnabled;

    private int titleColor;
    private int contentColor;
    private int contentImageRes;
    private Bitmap contentBitmap;
    private Drawable contentDrawable;
    /**
     * The vehicle that onStart writes into the views; while it is null, the views are left
     * untouched.
     */
    private Vehicles vehicles;

    public VehiclesDialog(Context context) {
        this(context, 0);
    }

    public VehiclesDialog(Context context, int themeResId) {
        // The theme is always R.style.color_dialog; themeResId is not read.
        super(context, R.style.color_dialog);
        // Loads both animation sets and attaches the out-animation's dismissing listener before
        // any setter or show can use them.
        initAnimations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mView = View.inflate(getContext(), R.layout.layout_vehicles_dialog, null);
        setContentView(mView);
        // Both animations target the window's content frame, so the whole dialog body moves.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        backgroundView = mView.findViewById(R.id.llBkg);

        // Views are bound only here, so setRefreshUI with a non-null vehicle needs onCreate to
        // have run first. Dialog calls onCreate before onStart on the first show, which keeps that
        // order for the call in onStart.
        vehicleNameView = (TextView) mView.findViewById(R.id.text_vehiclesname);
        plateNumberView = (TextView) mView.findViewById(R.id.text_venum);
        colorView = (TextView) mView.findViewById(R.id.text_vecolor);
        simView = (TextView) mView.findViewById(R.id.text_vesim);
        statusView = (TextView) mView.findViewById(R.id.text_vestatus);
        groupView = (TextView) mView.findViewById(R.id.text_group);


        // Paints llBkg only when a non-zero color was set before the first show.
        applyRoundBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startInAnimation(animationEnabled);
        // Runs on each show, after the views exist. A vehicle stored with setRefreshData is
        // therefore rendered every time the dialog appears, and a replaced vehicle shows on the
        // next show.
        setRefreshUI(vehicles);
    }

    public VehiclesDialog setAnimationEnable(boolean enable) {
        this.animationEnabled = enable;
        return this;
    }

    public VehiclesDialog setAnimationIn(AnimationSet inAnimation) {
        this.inAnimation = inAnimation;
        return this;
    }

    public VehiclesDialog setAnimationOut(AnimationSet animation) {
        this.outAnimation = animation;
        // A replacement set has no listener, so the dismissing listener is registered on it again;
        // otherwise it would end without closing the dialog.
        listenOutAnimation();
        return this;
    }

    public VehiclesDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public VehiclesDialog setContentImage(Drawable drawable) {
        this.contentDrawable = drawable;
        return this;
    }

    public VehiclesDialog setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }


    public VehiclesDialog setContentTextColor(int textColor) {
        this.contentColor = textColor;
        return this;
    }


    public VehiclesDialog setNegativeListener(CharSequence text, NegativeListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }


    public VehiclesDialog setPositiveListener(CharSequence text, PositiveListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (R.id.linear_positive == viewId) {
            LogUtils.d("linear_positive");

            // The dialog stays open after the callback; the handler must close it if needed.
            positiveListener.onClick(this);

        } else if (R.id.linear_negative == viewId) {
            LogUtils.d("linear_negative");

            negativeListener.onClick(this);
        }
    }

    public VehiclesDialog setColor(String colorString) {
        try {
            // An unparsable color string prints its stack trace and keeps the previous color; this
            // is still returned for chaining.
            setColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        return this;
    }

    public VehiclesDialog setContentImage(Bitmap bitmap) {
        this.contentBitmap = bitmap;
        return this;
    }

    public VehiclesDialog setContentText(int textId) {
        return setContentText(getContext().getText(textId));
    }

    public VehiclesDialog setContentTextColor(String colorString) {
        try {
            setContentTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return this;
    }


    @Override
    public void setTitle(int titleId) {
        // The resolved text goes to the CharSequence overload, which only stores it in titleText
        // and leaves the window title alone.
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
        this.titleText = title;
    }

    public VehiclesDialog setTitleTextColor(int titleTextColor) {
        this.titleColor = titleTextColor;
        return this;
    }

    public VehiclesDialog setTitleTextColor(String colorString) {
        try {
            setTitleTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    private void dismissAfterAnimation() {
        super.dismiss();
    }

    private void dismissWithAnimation(boolean animationEnable) {
        if (animationEnable) {
            // The animated close defers super.dismiss to the out-animation's end callback;
            // otherwise the window closes immediately.
            contentView.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    public VehiclesDialog setContentImage(int contentDrawable) {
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
                // Posted so the window is removed on a later message-queue pass, outside the
                // animation callback itself.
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

    public VehiclesDialog setNegativeListener(int textId, NegativeListener listener) {
        return setNegativeListener(getContext().getText(textId), listener);
    }

    public VehiclesDialog setPositiveListener(int textId, PositiveListener listener) {
        return setPositiveListener(getContext().getText(textId), listener);
    }

    private void applyRoundBackground() {
        // An unset or transparent color keeps llBkg's layout background.
        if (color == 0)
            return;
        int radius = DeviceUtils.dip2px(getContext(), 6);
        // only the top corners are rounded
        float[] outerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        // Eight radii as x/y pairs clockwise from the top-left; the zeros leave the bottom corners
        // square, and the null arguments give a solid shape.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        backgroundView.setBackgroundDrawable(shapeDrawable);
    }

    private void startInAnimation(boolean animationEnable) {
        if (animationEnable) {
            contentView.startAnimation(inAnimation);
        }
    }

    /**
     * The callback types take this dialog, so a handler can close it.
     */
    public interface NegativeListener {
        void onClick(VehiclesDialog vehiclesDialog);
    }

    public interface PositiveListener {
        void onClick(VehiclesDialog vehiclesDialog);
    }

    /**
     * Only stores the vehicle; the views change on the next onStart or on an explicit setRefreshUI
     * call.
     */
    public void setRefreshData(Vehicles vehicles){
        this.vehicles = vehicles;
    }

    public void setRefreshUI(Vehicles vehicles){
        // A null vehicle leaves every view as it was, including text from an earlier vehicle.
        if(vehicles!= null){
            // Each field passes through StringUtils.isEmptyStr with "" as the second argument
            // before it is shown.
            vehicleNameView.setText(StringUtils.isEmptyStr(vehicles.getVehicleCode(),""));
            plateNumberView.setText(StringUtils.isEmptyStr(vehicles.getPlateNumber(),""));
            simView.setText(StringUtils.isEmptyStr(vehicles.getSimNo(),""));
            groupView.setText(StringUtils.isEmptyStr(vehicles.getGroupName(),""));
            // Shows the name of the entry whose code equals the vehicle's color code. With no
            // match, colorView keeps its previous text; with several matches, the last one wins.
            // getColorCode must not be null, since equals is called on it.
            for (MsgType typeColor : SmartBusApplication.getMsgTyep("vehicle_color")) {
                if (vehicles.getColorCode().equals(typeColor.getCode()))
                    colorView.setText(StringUtils.isEmptyStr(typeColor.getName(),""));
            }
            // The same lookup over the "operating" list: a status of "1" shows the name of the
            // entry whose code is "1". getStatus must not be null.
            for (MsgType typeColor : SmartBusApplication.getMsgTyep("operating")) {
                if (vehicles.getStatus().equals(typeColor.getCode()))
                    statusView.setText(StringUtils.isEmptyStr(typeColor.getName(),""));
            }
        }
    }
}

/*
 * Draws a 270-degree dashboard gauge of completed versus planned trips. setStatusTextPlan stores
 * the two counts and turns their ratio into a target angle. startAnim then animates mCurrentAngle
 * toward that angle and invalidates on every frame, so onDraw repaints. Each onDraw paints the
 * faint background arc, the progress arc with a bitmap and dot at its tip, the count text in the
 * middle, and eleven tick marks. onSizeChanged must run before any drawing, because it sets the
 * size fields and arc rectangles that the draw methods read.
 */
package com.valdato.zhcxlibrary.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.valdato.zhcxlibrary.R;
import com.valdato.zhcxlibrary.utils.DeviceUtils;

public class ScaleView extends View {
    /**
     * Android measures angles clockwise from 3 o'clock, so 135 is the lower left; with the
     * 270-degree sweep below, the arc ends at 45, the lower right, leaving a gap at the bottom.
     */
    private static final float mStartAngle = 135; //起始角度
    private static final float mEndAngle = 270; //整个圆弧角度

    /**
     * Only the animator in startAnim changes this; drawRingProgress uses it as the sweep of the
     * progress arc, and zero hides the tip marker.
     */
    private float mCurrentAngle = 0; //当前进度所走的角度，初始值为0
    private float mTotalAngle = 270; //动画要到达的目标角度

    private int radius;
    private Paint mArcProgressPaint, mTextPaint, mCalibrationPaint, mPaintCenter;
    private Paint mBitmapPaint, mMiddleArcPaint;
    private RectF mMiddleProgressRect;
    /**
     * Filled by PathMeasure.getPosTan with the tip of the progress arc; allocated once in init and
     * reused every frame.
     */
    private float[] pos;                // 当前点的实际位置
    private float[] tan;

    private int width;
    private int height;
    private Context mContext;
    /**
     * Inset in pixels of both arc rectangles from every edge; the tick position is derived from it
     * as well.
     */
    private static final int defaultPadding = 20;
    private int defaultSize;
    /**
     * Reusable bounds buffer; drawCenterText measures one glyph into it to space the count line
     * under its label.
     */
    private Rect rect;
    private int planTrip = 0; // 计划车次
    private int sendTrip = 0; // 已完成车次

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order sets stacking: the progress arc covers the background arc, since both use
        // the same rectangle, and the ticks are painted last, on top.
        super.onDraw(canvas);

        drawMiddleArc(canvas);
        drawRingProgress(canvas);
        drawCenterText(canvas);
        drawCalibrationAndText(canvas);
    }

    // 内环刻度盘
    private void drawCalibrationAndText(Canvas ca) {
        ca.save();
        int startY = width / 2;
        int endY = width / 2;
        // Before rotation, startY reduces to arcDistance + 4 and endY to arcDistance + 12, an
        // 8-pixel line just inside the arc. For example, with arcDistance 28 px the tick spans y
        // 32 to 40, while the arc centre line sits at y 20.
        int distance = width / 2 - defaultPadding - arcDistance;
        startY = startY - distance - 15 - 1;
        endY = endY - distance - 15 - 1 + 8;
        // The tick points straight up from the centre, so rotating by -135 first puts it on the
        // arc start; eleven ticks 27 degrees apart cover 10 × 27 = 270 degrees, and the last lands
        // on the arc end.
        ca.rotate(-135, radius, radius);
        for (int i = 0; i < 11; i++) {
            ca.drawLine(radius, startY, radius, endY, mCalibrationPaint);
            ca.rotate(27, radius, radius);
        }
        // Undoes the accumulated rotation of -135 + 11 × 27 = 162 degrees.
        ca.restore();
    }

    private void drawCenterText(Canvas canvas) {
        // Size, weight and style are reset here because the branches below leave the paint at a
        // smaller size from the previous frame.
        mTextPaint.setTextSize(DeviceUtils.dip2px(mContext, 24));
        mTextPaint.setFakeBoldText(false);
        mTextPaint.setStyle(Paint.Style.STROKE);
        // The height of one glyph at 24dp serves as line spacing between the "已完成" label and the
        // count drawn beneath it.
        mTextPaint.getTextBounds("完",0,1,rect);
        // No plan and no completed trips shows only a no-data label. No plan but some completed
        // trips shows the count, with the plan line at 14dp. Otherwise the count is shown with the
        // plan line at 17dp.
        if (planTrip == 0) {
            if (sendTrip != 0) {
                canvas.drawText("已完成", radius, radius, mTextPaint);
                mTextPaint.setTextSize(DeviceUtils.dip2px(mContext, 22));
                mTextPaint.setFakeBoldText(true);
                mTextPaint.setStyle(Paint.Style.STROKE);
                canvas.drawText(sendTrip + "次", radius, radius + rect.height(), mTextPaint);
                mTextPaint.setTextSize(DeviceUtils.dip2px(mContext, 14));
                mTextPaint.setFakeBoldText(false);
                mTextPaint.setStyle(Paint.Style.STROKE);
                // The plan line's baseline sits a fixed 60 px above the bottom edge, whatever the
                // density.
                canvas.drawText("计划车次" + planTrip + "次", radius, height - 60, mTextPaint);
            } else {
                canvas.drawText("暂无数据", radius, radius, mTextPaint);
            }
        } else {
            canvas.drawText("已完成", radius, radius, mTextPaint);
            mTextPaint.setTextSize(DeviceUtils.dip2px(mContext, 22));
            mTextPaint.setFakeBoldText(true);
            mTextPaint.setStyle(Paint.Style.STROKE);
            canvas.drawText(sendTrip + "次", radius, radius + rect.height(), mTextPaint);
            mTextPaint.setTextSize(DeviceUtils.dip2px(mContext, 17));
            mTextPaint.setFakeBoldText(false);
            mTextPaint.setStyle(Paint.Style.STROKE);
            canvas.drawText("计划车次" + planTrip + "次", radius, height - 60, mTextPaint);
        }
    }

    private void drawMiddleArc(Canvas canvas) {
        // Full-length translucent track (alpha 80) that the progress arc is drawn over.
        canvas.drawArc(mMiddleRect, mStartAngle, mEndAngle, false, mMiddleArcPaint);
    }

    // 中间带按钮的进度条
    private void drawRingProgress(Canvas ca) {
        Path path = new Path();
        // The sweep is the animated angle, so the path grows from the arc start on each frame.
        path.addArc(mMiddleProgressRect, mStartAngle, mCurrentAngle);

        PathMeasure pathMeasure = new PathMeasure(path, false);
        // 当前的位置在总长度上的比例[0,1]
        float stop = pathMeasure.getLength() * 1;
        // stop is the whole path length, so getPosTan returns the point at the end of the arc,
        // which is the moving tip.
        float hStop = stop * 1;
        //获取当前位置的坐标以及趋势
        pathMeasure.getPosTan(hStop, pos, tan);
        matrix.reset();
        matrix.postTranslate(pos[0] - bitmap.getWidth() / 2, pos[1] - bitmap.getHeight() / 2);// 将图片绘制中心调整到与当前点重合
        // The arc is drawn even at zero sweep; only the tip marker is skipped when there is no
        // progress.
        ca.drawPath(path, mArcProgressPaint);

        if (mCurrentAngle == 0) {
            return;
        }
        ca.drawBitmap(bitmap, matrix, mBitmapPaint);
        // Set before the dot so the 10 px circle over the bitmap comes out white; it shares the
        // bitmap paint, whose style is FILL.
        mBitmapPaint.setColor(Color.WHITE);

        ca.drawCircle(pos[0], pos[1], (float)10, mBitmapPaint);

    }

    private void drawCenterCircle(Canvas ca) {
        ca.drawCircle(width / 2, height / 2, height / 2 - 10, mPaintCenter);
    }

    private int arcDistance;

    /**
     * Runs once from the constructor. It allocates the paints, the tip bitmap and the pos, tan and
     * matrix buffers that every draw reuses, and converts the 220dp default size and the 14dp
     * arcDistance to pixels.
     */
    private void init() {
        rect = new Rect();
        defaultSize = DeviceUtils.dip2px(mContext, 220);
        arcDistance = DeviceUtils.dip2px(mContext, 14);
        mMiddleArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMiddleArcPaint.setStrokeWidth(DeviceUtils.dip2px(mContext, 5)); //设置圆环的宽度
        mMiddleArcPaint.setColor(Color.WHITE); //设置圆环的颜色
        mMiddleArcPaint.setStyle(Paint.Style.STROKE);
        mMiddleArcPaint.setAlpha(80);
        mMiddleArcPaint.setStrokeCap(Paint.Cap.ROUND); //定义线段断电形状
        mMiddleArcPaint.setAntiAlias(true); //消除锯齿

        mArcProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcProgressPaint.setStrokeWidth(DeviceUtils.dip2px(mContext, 5)); //设置圆环的宽度
        mArcProgressPaint.setColor(Color.WHITE); //设置圆环的颜色
        mArcProgressPaint.setStyle(Paint.Style.STROKE);
        mArcProgressPaint.setStrokeCap(Paint.Cap.ROUND); //定义线段断电形状
        mArcProgressPaint.setAntiAlias(true); //消除锯齿

        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);//充满
        mBitmapPaint.setAntiAlias(true);// 设置画笔的锯齿效果
        // Decoded once; drawRingProgress reads its width and height every frame to centre it on
        // the tip.
        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_circle);
        pos = new float[2];
        tan = new float[2];
        matrix = new Matrix();

        mPaintBitmap = new Paint();
        mPaintBitmap.setStyle(Paint.Style.FILL);//充满
        mPaintBitmap.setAntiAlias(true);// 设置画笔的锯齿效果
        kbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_kbitmap);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        // 刻度线画笔
        mCalibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCalibrationPaint.setStrokeWidth(DeviceUtils.dip2px(mContext, 3)); //设置圆环的宽度
        mCalibrationPaint.setStyle(Paint.Style.STROKE);
        mCalibrationPaint.setColor(Color.WHITE); //设置圆环的颜色
        mCalibrationPaint.setAlpha(80);
        mCalibrationPaint.setStrokeCap(Paint.Cap.ROUND); //定义线段断电形状
        mCalibrationPaint.setAntiAlias(true);

        mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCenter.setStrokeWidth(DeviceUtils.dip2px(mContext, 5)); //设置圆环的宽度
        mPaintCenter.setColor(Color.WHITE); //设置圆环的颜色
        mPaintCenter.setStyle(Paint.Style.STROKE);
        mPaintCenter.setAlpha(80);
        mPaintCenter.setStrokeCap(Paint.Cap.ROUND); //定义线段断电形状
        mPaintCenter.setAntiAlias(true); //消除锯齿
    }

    private RectF mMiddleRect, mInnerRect;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions fall back to the same default, so under wrap_content the view is a
        // square of at most 220dp.
        setMeasuredDimension(resolveMeasure(widthMeasureSpec, defaultSize), resolveMeasure(heightMeasureSpec, defaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //圆心坐标
        width = w;
        height = h;
        // Both centre coordinates used for the text and the tick rotation are taken from the
        // width.
        radius = width / 2;
        mMiddleRect = new RectF(0 + defaultPadding, 0 + defaultPadding,
                width - defaultPadding, height - defaultPadding);
        // Identical to mMiddleRect so the progress arc lies exactly over the track.
        mMiddleProgressRect = new RectF(0 + defaultPadding, 0 + defaultPadding,
                width - defaultPadding, height - defaultPadding);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of spec and default, and UNSPECIFIED
     * keeps the default. For example, AT_MOST 300 px with a 440 px default gives 300.
     */
    public int resolveMeasure(int measureSpec, int defaultSize) {
        int size = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                defaultSize = size;
                break;
            case MeasureSpec.AT_MOST:
                defaultSize = Math.min(size, defaultSize);
                break;
        }
        return defaultSize;
    }

    /**
     * @param value     当前进度值
     * @param maxValue  最大进度值
     * @param textValue 未使用
     */
    public void setStatusTextPlan(int value, int maxValue, String textValue) {
        // Stored before the angle is computed; drawCenterText reads these on every frame of the
        // animation.
        planTrip = maxValue;
        sendTrip = value;

        // A zero plan with completed trips fills the whole arc, while zero completed trips empties
        // it; this also keeps maxValue 0 away from the division below.
        if (maxValue == 0 || value == 0) {
            mTotalAngle = 0;
            if (sendTrip != 0) {
                mTotalAngle = 270;
            } else {
                mTotalAngle = 0;
            }

            startAnim();
            return;
        }

        // The ratio is scaled to 270 degrees. For example, 3 of 4 trips gives 202.5, while 5 of 4
        // gives 337.5 and is capped to 270.
        float angle = value / (float) maxValue * 270;
        if (angle >= 270) {
            mTotalAngle = 270;
        } else {
            mTotalAngle = angle;
        }

        startAnim();
    }

    private Bitmap bitmap, kbitmap;
    private Matrix matrix;
    private Paint mPaintBitmap;

    public void startAnim() {
        // Starts from the current angle, so a new value animates from wherever the arc was left
        // rather than from zero.
        ValueAnimator animator = ValueAnimator.ofFloat(mCurrentAngle, mTotalAngle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stores the interpolated angle, then requests a redraw; postInvalidate may be
                // called from a non-UI thread.
                mCurrentAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }
}

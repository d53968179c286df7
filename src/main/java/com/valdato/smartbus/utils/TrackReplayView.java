/*
 * Draws a horizontal timeline of track points as a row of slanted bars whose height follows each
 * point's numeric value, with start and end times at the ends and a thumb bitmap marking the
 * selected point. setmSpeedList supplies the data and selection and derives stepWidth, the
 * horizontal space per point; onDraw recomputes the maximum value each frame and draws either the
 * idle state (index 0) or the progress state. A finger lift maps its x back to a point index,
 * clamps it and reports it through PositionCallback.
 */
package com.valdato.smartbus.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdato.smartbus.R;
import com.valdato.smartbus.callback.PositionCallback;
import com.valdato.smartbus.entity.TrackTimeDataBean;
import com.valdato.zhcxlibrary.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * @describe 轨迹回放速率
 */
public class TrackReplayView extends View {

    private Context context;
    //轨迹点集合
    private List<TrackTimeDataBean> trackData = null;
    //轨迹宽度
    private float trackWidth = 0;
    //划块与划块间宽度
    private float stepWidth = 0;

    //线条钮的bitmap
    private Bitmap thumbBitmap;

    //线条钮画笔，基线画笔，时间画笔，清屏画笔，选中时间画笔，未选中线条画笔，选中线条画笔，进度线画笔，时间块背景画笔
    private Paint bitmapPaint, baselinePaint, timeTextPaint, clearPaint, selectedTimeTextPaint, unselectedLinePaint, selectedLinePaint, progressSegmentPaint, labelBackgroundPaint;
    /**
     * Index into trackData of the current point; 0 draws the idle layout, while negative values or
     * values at or past the list size draw only the two end times.
     */
    private int selectedIndex = 0;                                       //选中的刻度点index
    /**
     * Recomputed on every onDraw; bar heights are scaled against it so the largest value reaches
     * the top.
     */
    private float maxValue = 0;                                          //速度数据中最大值

    /**
     * Measured once from the sample "06:00" with a plain Paint, so its size follows that Paint's
     * default text size rather than the 24-unit size of the time paints; it is used to place the
     * labels.
     */
    private Rect textBounds;                                             //用来测量时间文本的宽度和高度

    private PositionCallback clickListener;                              //点击监听器

    public TrackReplayView(Context context) {
        this(context, null);
    }

    public TrackReplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrackReplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    /**
     * @param selectedIndex 选择点
     * @describe 滑动到指定速率选择点
     */
    public void setmSpeedList(List<TrackTimeDataBean> trackData, int selectedIndex) {
        this.trackData = trackData;
        this.selectedIndex = selectedIndex;
        updateStepWidth();
        postInvalidate();
    }

    /**
     * @param event 手点击事件
     * @describe 点击选中速率点
     */
    private void seekToPosition(MotionEvent event) {
        if (trackData == null || trackData.size() <= 0) {
            return;
        }

        // Each point owns a stepWidth-wide slot starting at x 0; e.g. with stepWidth 30, a lift at
        // x 95 gives index 3, and a lift at x 950 on a 30-point list clamps to 29.
        selectedIndex = (int) (event.getX() / stepWidth);
        //小于0的点为0
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        //大于划点默认为最后一点
        if (selectedIndex > trackData.size() - 1) {
            selectedIndex = trackData.size() - 1;
        }
        // The selection changes even without a listener, but the redraw is only requested when one
        // is set.
        if(clickListener!=null){
            clickListener.callBack(selectedIndex);
            postInvalidate();
        }

    }

    /**
     * @describe 时间戳得到具体时分
     */
    private String formatTime(long millis) {
        // Formats in the device's default time zone, so the same timestamp can show different
        // clock times on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String hourMinute = sdf.format(new Date(millis));
        return hourMinute;
    }

    /**
     * @describe 计算画面分割宽度
     */
    private void updateStepWidth() {
        if (trackData == null || trackData.size() == 0) {
            return;
        }
        // The track is dip2px(65) narrower than the device, while onMeasure makes the view
        // dip2px(60) narrower, leaving a margin past the last bar.
        trackWidth = DeviceUtils.deviceWidth(context) - DeviceUtils.dip2px(context,65);
        float stepNum = trackData.size();
        // Dividing by the point count, not count minus one, gives every point a full slot, so N
        // points make N bars ending at trackWidth plus the half-thumb offset.
        stepWidth = trackWidth / stepNum;
    }

    /**
     * @describe 画笔初始化
     */
    private void initPaints() {
        unselectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedLinePaint.setStyle(Paint.Style.FILL);
        unselectedLinePaint.setTextAlign(Paint.Align.CENTER);
        unselectedLinePaint.setAntiAlias(true);
        unselectedLinePaint.setDither(true);
        unselectedLinePaint.setStrokeWidth(1);
        unselectedLinePaint.setColor(Color.parseColor("#d8d8d8"));

        labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        labelBackgroundPaint.setAntiAlias(true);
        labelBackgroundPaint.setDither(true);
        labelBackgroundPaint.setColor(Color.parseColor("#ffffff"));

        selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLinePaint.setStyle(Paint.Style.FILL);
        selectedLinePaint.setTextAlign(Paint.Align.CENTER);
        selectedLinePaint.setAntiAlias(true);
        selectedLinePaint.setDither(true);
        selectedLinePaint.setStrokeWidth(1);
        selectedLinePaint.setColor(Color.parseColor("#20a0ff"));

        baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        baselinePaint.setStyle(Paint.Style.FILL);
        baselinePaint.setTextAlign(Paint.Align.CENTER);
        baselinePaint.setAntiAlias(true);
        baselinePaint.setDither(true);
        baselinePaint.setStrokeWidth(1);
        baselinePaint.setColor(Color.parseColor("#d8d8d8"));

        progressSegmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressSegmentPaint.setStyle(Paint.Style.FILL);
        progressSegmentPaint.setTextAlign(Paint.Align.CENTER);
        progressSegmentPaint.setAntiAlias(true);
        progressSegmentPaint.setDither(true);
        progressSegmentPaint.setStrokeWidth(1);
        progressSegmentPaint.setColor(Color.parseColor("#20a0ff"));

        timeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        timeTextPaint.setStyle(Paint.Style.FILL);
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setSubpixelText(true);
        timeTextPaint.setColor(Color.parseColor("#8391a4"));
        timeTextPaint.setTextSize(24);

        selectedTimeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedTimeTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        selectedTimeTextPaint.setStyle(Paint.Style.FILL);
        selectedTimeTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTimeTextPaint.setAntiAlias(true);
        selectedTimeTextPaint.setSubpixelText(true);
        selectedTimeTextPaint.setColor(Color.parseColor("#20a0ff"));
        selectedTimeTextPaint.setTextSize(24);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setTextAlign(Paint.Align.CENTER);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        Resources resources = this.getResources();
        thumbBitmap = BitmapFactory.decodeResource(resources, R.mipmap.trackline);
        Paint textPaint = new Paint();
        // 返回包围整个字符串的最小的一个Rect区域
        String text = "06:00";
        textPaint.getTextBounds(text, 0, text.length(), textBounds = new Rect());
    }

    /**
     * @param canvas 绘画布
     * @describe 整体视图绘画
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(clearPaint);
        canvas.drawColor(Color.WHITE);
        if (trackData != null && trackData.size() != 0) {
            // Time labels are centre-aligned, so the x given is the text's centre: the start label
            // sits at dip2px(15) and the end label one text width left of trackWidth.
            canvas.drawText(formatTime(trackData.get(0).getTs()), DeviceUtils.dip2px(context,15), DeviceUtils.dip2px(context,60) - textBounds.height(), timeTextPaint);                                 //画左时间刻度
            canvas.drawText(formatTime(trackData.get(trackData.size() - 1).getTs()), trackWidth - textBounds.width(), DeviceUtils.dip2px(context,60) - textBounds.height(), timeTextPaint);      //画右时间刻度

            //计算数据集中的最大值
            computeMaxValue();

            //线条钮绘画顶部位置
            float topMargin = DeviceUtils.dip2px(context,43) - thumbBitmap.getHeight();

            // Index 0 puts the thumb at the left edge with every bar grey; indices 1 to size-1
            // draw progress; any other index skips the thumb and bars.
            if (selectedIndex == 0) {
                canvas.drawBitmap(thumbBitmap, 0, topMargin, bitmapPaint);         //画线条钮
                drawAllLines(canvas);                                             //画所有线条
                drawBaseline(canvas);                                             //画基线

            } else if (selectedIndex > 0 && selectedIndex < trackData.size()) {
                // The last index draws the progress bars but no thumb or time label.
                if (selectedIndex != trackData.size() - 1) {
                    // The thumb's left edge is placed at (index+1)*stepWidth; since bars are
                    // shifted right by half the thumb width, its centre lands on the end of bar
                    // index.
                    canvas.drawBitmap(thumbBitmap, stepWidth * (selectedIndex + 1), topMargin, bitmapPaint); //画线条钮
                    //画时间块背景
                    canvas.drawRect(stepWidth * (selectedIndex + 1) - textBounds.width(), DeviceUtils.dip2px(context,50) - textBounds.height(),
                            stepWidth * (selectedIndex + 1) + textBounds.width(), DeviceUtils.dip2px(context,60), labelBackgroundPaint);
                    //画线条钮上的时间文字
                    canvas.drawText(formatTime(trackData.get(selectedIndex).getTs()), stepWidth * (selectedIndex + 1), DeviceUtils.dip2px(context,60) - textBounds.height(), selectedTimeTextPaint);
                }
                drawSelectedLines(canvas, selectedIndex);                              //画选中的线条
                drawCurrentSegment(canvas, selectedIndex);                            //画当前线段
            }
        } else {
            canvas.drawText("", 0, 0, timeTextPaint);                                 //数据集为空，则显示空字符
        }

    }

    /**
     * @describe 视图宽度大小设定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the size depends only on the device width, so layout sizes
        // such as wrap_content or exact values give the same result.
        int width = DeviceUtils.deviceWidth(context) - DeviceUtils.dip2px(context,60);
        int height = DeviceUtils.dip2px(context,60);
        setMeasuredDimension(width, height);
    }

    /**
     * @param event 触摸事件
     * @describe 触摸事件返回
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                seekToPosition(event);    //快进
                break;
        }
        // Returning true for ACTION_DOWN keeps the later ACTION_UP coming to this view; only the
        // up event moves the selection, so a drag selects the point where the finger leaves.
        return true;
    }

    /**
     * @describe 绘制基线
     */
    private void drawBaseline(Canvas canvas) {
        canvas.drawLine(thumbBitmap.getWidth()/2, DeviceUtils.dip2px(context,42), trackWidth + thumbBitmap.getWidth()/2, DeviceUtils.dip2px(context,43), baselinePaint);
    }

    /**
     * @describe 计算数据集中的最大值
     */
    private void computeMaxValue() {
        List<Float> data = new ArrayList<>();
        for (int i = 0; i < trackData.size(); i++) {
            // Value strings must parse as floats, or NumberFormatException escapes from onDraw;
            // the caller reaches this only with a non-empty list, which Collections.max requires.
            data.add(Float.parseFloat(trackData.get(i).getValue()));
        }
        float max = Collections.max(data);
        maxValue = max;
    }

    /**
     * @describe 画所有线
     */
    private void drawAllLines(Canvas canvas) {
        Float startX, startY, stopX, stopY;
        for (int i = 0; i < trackData.size(); i++) {
            startX = i * stepWidth + thumbBitmap.getWidth() / 2;
            stopX = (i + 1) * stepWidth + thumbBitmap.getWidth() / 2;
            // Zero values get a one-unit stub from y 42 to 43, so a stretch of zeros still shows a
            // mark.
            if (Float.parseFloat(trackData.get(i).getValue()) == 0) {
                startY = Float.valueOf(DeviceUtils.dip2px(context,42));
            } else if (maxValue != 0) {
                // Height is proportional to value/maxValue: if dip2px(43) is 129 and maxValue is
                // 60, a value of 30 starts at 129 - 129/60*30 = 64.5, and the maximum value starts
                // at 0, the top of the view.
                startY = DeviceUtils.dip2px(context,43) - DeviceUtils.dip2px(context,43) / maxValue * Float.parseFloat(trackData.get(i).getValue());
            } else {
                // Only reached when maxValue is 0 and the value is not, which means a negative
                // value; the guard avoids dividing by zero.
                startY = Float.valueOf(DeviceUtils.dip2px(context,43));
            }

            stopY = Float.valueOf(DeviceUtils.dip2px(context,43));
            canvas.drawLine(startX, startY, stopX, stopY, unselectedLinePaint);
        }
    }

    /**
     * @describe 选中线上色
     */
    private void drawSelectedLines(Canvas canvas, int selectedIndex) {
        Float startX, startY, stopX, stopY;
        for (int i = 0; i < trackData.size(); i++) {
            startX = i * stepWidth + thumbBitmap.getWidth() / 2;
            stopX = (i + 1) * stepWidth + thumbBitmap.getWidth() / 2;
            if (Float.parseFloat(trackData.get(i).getValue()) == 0) {
                startY = Float.valueOf(DeviceUtils.dip2px(context,42));
            } else if (maxValue != 0) {
                startY = DeviceUtils.dip2px(context,43) - DeviceUtils.dip2px(context,43) / maxValue * Float.parseFloat(trackData.get(i).getValue());
            } else {
                startY = Float.valueOf(DeviceUtils.dip2px(context,43));
            }
            stopY = Float.valueOf(DeviceUtils.dip2px(context,43));
            // Only bars before the selected index are coloured, so bar selectedIndex itself, which
            // ends under the thumb, stays grey.
            if (i < selectedIndex) {
                canvas.drawLine(startX, startY, stopX, stopY, selectedLinePaint);
            } else {
                canvas.drawLine(startX, startY, stopX, stopY, unselectedLinePaint);
            }
        }
    }

    /**
     * @describe 选中点在视图侧滑轮位置
     */
    private void drawCurrentSegment(Canvas canvas, int selectedIndex) {
        // Draws a coloured progress line from the thumb centre at x 0 to the thumb's current
        // centre, then grey for the rest of the track, both with the same 42-to-43 slope as the
        // baseline.
        canvas.drawLine(thumbBitmap.getWidth()/2, DeviceUtils.dip2px(context,42), stepWidth * (1 + selectedIndex) + thumbBitmap.getWidth()/2, DeviceUtils.dip2px(context,43), progressSegmentPaint);
        canvas.drawLine(stepWidth * (1 + selectedIndex) + thumbBitmap.getWidth()/2, DeviceUtils.dip2px(context,42), trackWidth + thumbBitmap.getWidth()/2, DeviceUtils.dip2px(context,43), baselinePaint);
    }

    /**
     * @describe 设置监听器
     */
    public void setOnclikListener(PositionCallback listener) {
        this.clickListener = listener;
    }
}

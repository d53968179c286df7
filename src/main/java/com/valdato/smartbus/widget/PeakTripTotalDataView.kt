/*
 * Draws a grouped bar chart that compares planned and real peak trip counts for each date. The
 * chart has a left axis, four evenly spaced grid lines labelled from zero up to the largest
 * maxValue in the data, and for each report a blue plan bar and an orange real bar, with their
 * counts above and the date below. setOverviewReportsList stores the list and requests a redraw.
 * onDraw then calls drawChart, which recomputes the scale and turns each count into a y position
 * through reSizeHeight. Every coordinate comes from the size stored in onMeasure and the paddings
 * set in the constructors.
 */
package com.valdato.smartbus.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.apkfuns.logutils.LogUtils
import com.valdato.smartbus.entity.OverviewPeakReports
import com.valdato.zhcxlibrary.utils.ConvertUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils

import java.util.ArrayList

import org.xutils.common.util.LogUtil

class PeakTripTotalDataView : View {
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var axisPaint: Paint? = null
    private var textPaint: TextPaint? = null
    private var planBarPaint: Paint? = null
    private var realBarPaint: Paint? = null
    private var curValue: Float = 0.toFloat()
    private var resources: Resources? = null// 应用程序资源对象
    /**
     * Reused to measure label text height on each draw.
     */
    private var textBounds: Rect = Rect()
    /**
     * Every constructor replaces this with 30dp. Besides setting the top and bottom margin, it
     * sets bar width, since each bar spans paddingVertical minus 10 px.
     */
    private var paddingVertical: Float = 80f
    /**
     * The constructors replace this with 45dp. It is the left and right margin, and the y-axis
     * labels are right-aligned 10 px inside it.
     */
    private var paddingHorizontal: Float = 140f
    private var defaultPadding = 40f

    /**
     * Reports drawn as bar groups. setOverviewReportsList replaces this list, and
     * getOverviewReportsList hands it out directly.
     */
    private var overviewReportsList= java.util.ArrayList<OverviewPeakReports>()
    /**
     * Scale top used by reSizeHeight. It is recomputed at the start of every drawChart, so the 60
     * here only matters for startAnimator calls made before the first draw.
     */
    private var maxValue=60

    /**
     * All three constructors run the same setup: paddings converted from dp, then four paints in
     * the same grey. The bar paints keep that grey only until drawChart gives them a gradient
     * shader.
     */
    constructor(context: Context?) : super(context) {
        paddingVertical =ConvertUtils.dp2px(getContext(),30f).toFloat()
        paddingHorizontal =ConvertUtils.dp2px(getContext(),45f).toFloat()
        resources = getContext().resources
        axisPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        axisPaint?.style = Paint.Style.FILL
        axisPaint?.textAlign = Paint.Align.CENTER
        axisPaint?.isAntiAlias = true
        axisPaint?.isDither = true
        // Hairline width for the axis and the grid lines.
        axisPaint?.strokeWidth = 0.5f
        axisPaint?.color = Color.parseColor("#95a1b2")
        textPaint = TextPaint()
        textPaint?.flags = Paint.ANTI_ALIAS_FLAG
        textPaint?.style = Paint.Style.FILL
        textPaint?.isAntiAlias = true
        textPaint?.isSubpixelText = true
        textPaint?.color = Color.parseColor("#95a1b2")
        // Base label size. drawChart resets it to 10sp before each y label because it switches to
        // 9sp or 12sp in between.
        textPaint?.textSize = DeviceUtils.spTopx(getContext(), 10f).toFloat()
        planBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        planBarPaint?.style = Paint.Style.FILL
        planBarPaint?.textAlign = Paint.Align.CENTER
        planBarPaint?.isAntiAlias = true
        planBarPaint?.isDither = true
        planBarPaint?.strokeWidth = 2f
        planBarPaint?.color = Color.parseColor("#95a1b2")

        realBarPaint= Paint(Paint.ANTI_ALIAS_FLAG)
        realBarPaint?.style = Paint.Style.FILL
        realBarPaint?.textAlign = Paint.Align.CENTER
        realBarPaint?.isAntiAlias = true
        realBarPaint?.isDither = true
        realBarPaint?.strokeWidth = 2f
        realBarPaint?.color = Color.parseColor("#95a1b2")
    }

    /**
     * Same setup as the one-argument constructor; attrs only reach the superclass.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paddingVertical =ConvertUtils.dp2px(getContext(),30f).toFloat()
        paddingHorizontal =ConvertUtils.dp2px(getContext(),45f).toFloat()
        resources = getContext().resources
        axisPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        axisPaint?.style = Paint.Style.FILL
        axisPaint?.textAlign = Paint.Align.CENTER
        axisPaint?.isAntiAlias = true
        axisPaint?.isDither = true
        axisPaint?.strokeWidth = 0.5f
        axisPaint?.color = Color.parseColor("#95a1b2")

        textPaint = TextPaint()
        textPaint?.flags = Paint.ANTI_ALIAS_FLAG
        textPaint?.style = Paint.Style.FILL
        textPaint?.isAntiAlias = true
        textPaint?.isSubpixelText = true
        textPaint?.color = Color.parseColor("#95a1b2")
        textPaint?.textSize = DeviceUtils.spTopx(getContext(), 10f).toFloat()

        planBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        planBarPaint?.style = Paint.Style.FILL
        planBarPaint?.textAlign = Paint.Align.CENTER
        planBarPaint?.isAntiAlias = true
        planBarPaint?.isDither = true
        planBarPaint?.strokeWidth = 2f
        planBarPaint?.color = Color.parseColor("#95a1b2")

        realBarPaint= Paint(Paint.ANTI_ALIAS_FLAG)
        realBarPaint?.style = Paint.Style.FILL
        realBarPaint?.textAlign = Paint.Align.CENTER
        realBarPaint?.isAntiAlias = true
        realBarPaint?.isDither = true
        realBarPaint?.strokeWidth = 2f
        realBarPaint?.color = Color.parseColor("#95a1b2")
    }

    /**
     * Same setup again; attrs and defStyleAttr only reach the superclass.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paddingVertical =ConvertUtils.dp2px(getContext(),30f).toFloat()
        paddingHorizontal =ConvertUtils.dp2px(getContext(),45f).toFloat()
        resources = getContext().resources
        axisPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        axisPaint?.style = Paint.Style.FILL
        axisPaint?.textAlign = Paint.Align.CENTER
        axisPaint?.isAntiAlias = true
        axisPaint?.isDither = true
        axisPaint?.strokeWidth = 0.5f
        axisPaint?.color = Color.parseColor("#95a1b2")

        textPaint = TextPaint()
        textPaint?.flags = Paint.ANTI_ALIAS_FLAG
        textPaint?.style = Paint.Style.FILL
        textPaint?.isAntiAlias = true
        textPaint?.isSubpixelText = true
        textPaint?.color = Color.parseColor("#95a1b2")
        textPaint?.textSize = DeviceUtils.spTopx(getContext(), 10f).toFloat()

        planBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        planBarPaint?.style = Paint.Style.FILL
        planBarPaint?.textAlign = Paint.Align.CENTER
        planBarPaint?.isAntiAlias = true
        planBarPaint?.isDither = true
        planBarPaint?.strokeWidth = 2f
        planBarPaint?.color = Color.parseColor("#95a1b2")

        realBarPaint= Paint(Paint.ANTI_ALIAS_FLAG)
        realBarPaint?.style = Paint.Style.FILL
        realBarPaint?.textAlign = Paint.Align.CENTER
        realBarPaint?.isAntiAlias = true
        realBarPaint?.isDither = true
        realBarPaint?.strokeWidth = 2f
        realBarPaint?.color = Color.parseColor("#95a1b2")
    }


    private fun drawChart(canvas: Canvas?) {

        if (axisPaint != null && canvas != null) {
            // Vertical axis at the left padding, from the top margin down to the baseline.
            canvas.drawLine(paddingHorizontal, paddingVertical, paddingHorizontal, (viewHeight - paddingVertical), axisPaint!!)
        }
        LogUtil.e(((viewHeight - 2 * paddingVertical)/3).toString())
        // The scale is the largest maxValue among the reports. An empty list, or a largest value
        // of zero or less, falls back to 60, which keeps reSizeHeight from dividing by zero.
        maxValue=0
        if (overviewReportsList.size>0){
            for(bean in overviewReportsList){
                if (maxValue<bean.maxValue){
                    maxValue=bean.maxValue
                }
            }
            if (maxValue==0){
                maxValue=60
            }
        }else{
            maxValue=60
        }
        LogUtils.e(maxValue.toString())


        var textHeight=0
        for(i in 0..3) {
            if (axisPaint != null && canvas != null) {
                canvas.drawLine(paddingHorizontal, ((viewHeight - 2 * paddingVertical)/3*i+ paddingVertical),
                        viewWidth-paddingHorizontal, ((viewHeight - 2 * paddingVertical)/3*i+ paddingVertical),
                        axisPaint!!)
            }
            textPaint?.textSize = DeviceUtils.spTopx(getContext(), 10f).toFloat()
            textPaint?.textAlign = Paint.Align.RIGHT
            // Height is measured from the digit i at 10sp. It is then reused to centre the axis
            // labels and to offset the dates and bar values.
            textPaint?.getTextBounds((i).toString(), 0, (i).toString().length, textBounds)
            textHeight = textBounds.height()
            // Labels that do not divide evenly show one decimal place. A maxValue of 100 gives the labels 0, 33.3, 66.7 and 100.
            val number = if ((maxValue*i)%3==0) ((maxValue*i)/3).toString() else String.format("%.1f", maxValue*i/3f)
            // Labels longer than six characters, such as 10000.3, drop to 9sp.
            if (number.length>6){
                textPaint?.textSize = DeviceUtils.spTopx(getContext(), 9f).toFloat()
            }

            textPaint?.color = Color.parseColor("#95a1b2")
            if (textPaint != null && canvas != null)
                canvas.drawText((number),
                        paddingHorizontal - 10f,
                        (viewHeight-2*paddingVertical)/3*(3-i)+paddingVertical + textHeight / 2, textPaint!!)
        }
        // Each report draws a date, a plan bar and a real bar around a common centre.
        textPaint?.textAlign = Paint.Align.CENTER
        for(i in 0 until overviewReportsList.size){
            // Group centre, measured from the left padding. The plot width is cut into sevenths
            // and item i is centred at (3i + 2) sevenths, so with a 700 px plot the first two
            // groups centre at 200 and 500 px.
            val distance = (viewWidth-paddingHorizontal*2)/7*(3*i+2)
            textPaint?.color= Color.parseColor("#95a1b2")
            textPaint?.textSize= DeviceUtils.spTopx(getContext(), 12f).toFloat()
            textPaint?.let {
                // Date is centred under the group, textHeight plus 10 px below the baseline.
                canvas?.drawText(overviewReportsList[i].date,distance+paddingHorizontal, viewHeight-paddingVertical+textHeight+10, it)
            }

            // The plan bar runs from paddingVertical left of the centre to 10 px left of it, and
            // from its scaled top down to the baseline.
            val bar=RectF(distance+paddingHorizontal-paddingVertical, reSizeHeight(overviewReportsList[i].planPeakTrip,maxValue),distance+paddingHorizontal-10f,(viewHeight-paddingVertical))
            // A new shader is built per bar because the gradient uses absolute canvas coordinates
            // that must match this bar's rectangle.
            planBarPaint!!.shader=getLinearGradient(distance+paddingHorizontal-paddingVertical, reSizeHeight(overviewReportsList[i].planPeakTrip,maxValue),distance+paddingHorizontal-10f,
                    (viewHeight-paddingVertical), intArrayOf(Color.parseColor("#2b8ef6"), Color.parseColor("#38bcfb")))
            canvas?.drawRect(bar,planBarPaint!!)

            textPaint?.color= Color.parseColor("#333333")
            textPaint?.let {
                // Count is centred over the bar, half a text height above its top.
                canvas?.drawText(overviewReportsList[i].planPeakTrip.toString(),bar.centerX(),
                        reSizeHeight(overviewReportsList[i].planPeakTrip,maxValue)-textHeight/2,it)
            }

            // The real bar mirrors the plan bar to the right of the centre: same width, with a 20
            // px gap between the two.
            val bar2=RectF(distance+paddingHorizontal+10f, reSizeHeight(overviewReportsList[i].realPeakTrip,maxValue),distance+paddingHorizontal+10f+paddingVertical-10f,(viewHeight-paddingVertical))
            realBarPaint!!.shader=getLinearGradient(distance+paddingHorizontal+10f, reSizeHeight(overviewReportsList[i].realPeakTrip,maxValue),distance+paddingHorizontal+10f+paddingVertical-10f,
                    (viewHeight-paddingVertical), intArrayOf(Color.parseColor("#fab130"), Color.parseColor("#fccb2f")))
            canvas?.drawRect(bar2,realBarPaint!!)

            textPaint?.let {
                canvas?.drawText(overviewReportsList[i].realPeakTrip.toString(),bar2.centerX(),
                        reSizeHeight(overviewReportsList[i].realPeakTrip,maxValue)-textHeight/2,it)
            }
        }
    }

    /**
     * The gradient runs diagonally from the start point to the stop point. The first colour stays
     * solid until 2% of the way, and CLAMP extends the end colours beyond the endpoints.
     */
    fun getLinearGradient(startX:Float, startY:Float, stopX:Float, stopY:Float, colors:IntArray): LinearGradient {
        return LinearGradient(startX, startY, stopX, stopY, colors,
                floatArrayOf(0.02f, 1f),
                Shader.TileMode.CLAMP)
    }

    /**
     * Returns the stored list itself, so changes made through it appear only after something else
     * triggers a redraw.
     */
    fun getOverviewReportsList():ArrayList<OverviewPeakReports>{
        return overviewReportsList
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Chart is drawn over whatever the superclass draws, such as the background.
        drawChart(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the sizes from the measure specs, not the measured dimensions chosen by super, for
        // drawChart and reSizeHeight.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec)

    }

    /**
     * 获取柱高变化
     */
    fun reSizeHeight(index:Int,maxValue:Int ): Float {
        // Converts a count to a y coordinate: 0 maps to the baseline at viewHeight -
        // paddingVertical, and maxValue maps to the top line at paddingVertical. With viewHeight
        // 400, paddingVertical 50 and maxValue 60, a count of 30 gives 400 - 50 - 300 * 30 / 60 =
        // 200. Counts above maxValue rise past the top line.
        return (viewHeight - paddingVertical - ((viewHeight - 2 * paddingVertical) * index) / maxValue)
    }

    fun setOverviewReportsList(overviewReportsList: ArrayList<OverviewPeakReports>) {
        // Stores the caller's list without copying, then redraws from whichever thread called.
        this.overviewReportsList = overviewReportsList
        refreshView()
    }


    /**
     * 开始动画，更新当前值并刷新
     */
    fun startAnimator(index: Int) {
        // Animates a y position from the baseline up to the top of a bar for index, scaled by
        // whatever maxValue the last drawChart left. Each step of the six-second run is stored in
        // curValue and followed by a redraw.
        val lineAnimator = ValueAnimator.ofFloat((viewHeight-paddingVertical), reSizeHeight(index,maxValue))
        lineAnimator.interpolator = AccelerateDecelerateInterpolator()
        lineAnimator.duration = 6000
        lineAnimator.addUpdateListener {
            curValue = it.animatedValue as Float
            refreshView()
        }
        lineAnimator.start()
    }

    /**
     * 刷新界面
     */
    private fun refreshView(){
        // invalidate may only be called on the UI thread. Other threads use postInvalidate, which
        // queues the redraw there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }




}

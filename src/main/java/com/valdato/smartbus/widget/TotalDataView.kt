/*
 * Draws a bar chart on a canvas that pairs each OverviewReports entry's planTrip and realTrip
 * counts as two side-by-side bars, with its date underneath. The grid, the y-axis labels and every
 * bar height are scaled against the largest maxValue found in the list at draw time. Setting
 * overviewReportsList requests a redraw, and onDraw runs drawChart using the width and height
 * stored by onMeasure. All drawing shares four paints and a reused text-bounds rectangle, so
 * drawChart resets paint size, alignment and colour before each use.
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
import com.valdato.smartbus.entity.OverviewReports
import com.valdato.zhcxlibrary.utils.ConvertUtils
import com.valdato.zhcxlibrary.utils.DeviceUtils
import org.xutils.common.util.LogUtil

class TotalDataView : View {
    private var viewWidth = 0
    private var viewHeight = 0
    private lateinit var gridPaint: Paint
    private lateinit var textPaint: TextPaint
    private lateinit var planBarPaint: Paint
    private lateinit var realBarPaint: Paint
    /**
     * Written only by the update listener in startAnimator.
     */
    private var curValue = 0f
    /**
     * Reused buffer for getTextBounds, so measuring a label allocates nothing during drawing.
     */
    private var textBounds = Rect()
    /**
     * Each constructor replaces this with 30dp. It also sets bar width, since each bar spans
     * verticalPadding minus 10 px.
     */
    private var verticalPadding = 80f//距离x轴
    private var horizontalPadding = 140f//距离y轴
    private var barSpacing = 40f
    /**
     * Only assigning a new list goes through this setter and redraws. Adding to or removing from
     * the current list in place does not request a redraw.
     */
    var overviewReportsList = arrayListOf<OverviewReports>()//数据源
        set(value) {
            field=value
            refreshView()
        }
    /**
     * Recomputed on every draw. The initial 60 is what startAnimator scales against if no draw has
     * happened yet.
     */
    private var maxValue = 60
    private lateinit var resources: Resources

    constructor(context: Context?) : super(context) {
        // Same density-based paddings as the other constructors, overriding the pixel defaults on
        // the fields.
        verticalPadding = ConvertUtils.dp2px(getContext(), 30f).toFloat()
        horizontalPadding = ConvertUtils.dp2px(getContext(), 45f).toFloat()

        resources = getContext().getResources();
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 0.5f
            color = Color.parseColor("#95a1b2")
        }

        textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            isAntiAlias = true
            isSubpixelText = true
            color = Color.parseColor("#95a1b2")
            textSize = DeviceUtils.spTopx(context, 10f).toFloat()
        }

        planBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 2f
            color = Color.parseColor("#95a1b2")
        }

        realBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 2f
            color = Color.parseColor("#95a1b2")
        }
    }

    /**
     * Same set-up as the one-argument constructor, so inflating from a layout gives identical
     * paints and paddings.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        verticalPadding = ConvertUtils.dp2px(getContext(), 30f).toFloat()
        horizontalPadding = ConvertUtils.dp2px(getContext(), 45f).toFloat()

        resources = getContext().getResources();
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 0.5f
            color = Color.parseColor("#95a1b2")
        }

        textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            isAntiAlias = true
            isSubpixelText = true
            color = Color.parseColor("#95a1b2")
            textSize = DeviceUtils.spTopx(context, 10f).toFloat()
        }

        planBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 2f
            color = Color.parseColor("#95a1b2")
        }

        realBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 2f
            color = Color.parseColor("#95a1b2")
        }
    }

    /**
     * Same set-up again, with a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        verticalPadding = ConvertUtils.dp2px(getContext(), 30f).toFloat()
        horizontalPadding = ConvertUtils.dp2px(getContext(), 45f).toFloat()

        resources = getContext().getResources();
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 0.5f
            color = Color.parseColor("#95a1b2")
        }

        textPaint = TextPaint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
            isAntiAlias = true
            isSubpixelText = true
            color = Color.parseColor("#95a1b2")
            textSize = DeviceUtils.spTopx(context, 10f).toFloat()
        }

        planBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 2f
            color = Color.parseColor("#95a1b2")
        }

        realBarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
            isDither = true
            strokeWidth = 2f
            color = Color.parseColor("#95a1b2")
        }
    }

    private fun drawChart(canvas: Canvas?) {
        //画y轴
        gridPaint.let {

            canvas?.drawLine(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding, viewHeight - verticalPadding,
                    gridPaint
            )
        }

        // One third of the plot height, the same step that separates the four gridlines.
        var yInterval = ((viewHeight - verticalPadding * 2f) / 3f)
        LogUtil.e("" + yInterval)
        var valueText = ""
        var textHeight = 0
        // The scale comes from the largest maxValue in the list, e.g. entries with 40 and 90 give
        // 90. An empty list or all zeros falls back to 60, so reSizeHeight never divides by zero.
        maxValue = 0
        if (overviewReportsList.isNotEmpty()) {
            overviewReportsList.forEach {
                if (maxValue < it.maxValue) {
                    maxValue = it.maxValue
                }
            }
            if(maxValue==0){
                maxValue=60
            }
        } else {
            maxValue = 60
        }

        LogUtils.e(maxValue.toString())

        // Gridline i is drawn i thirds down from the top. With viewHeight 400 and verticalPadding
        // 60 the lines sit at y 60, 153.3, 246.7 and 340.
        for (i in 0..3) {
            gridPaint.let {
                canvas?.drawLine(
                        horizontalPadding,
                        verticalPadding + (viewHeight - verticalPadding * 2f) / 3f * i,
                        viewWidth - horizontalPadding,
                        verticalPadding + (viewHeight - verticalPadding * 2f) / 3f * i, gridPaint
                )
            }

            // Reset on each pass because a long label may have dropped the size to 9sp on the
            // previous pass.
            textPaint.apply {
                textAlign = Paint.Align.RIGHT
                color = Color.parseColor("#95a1b2")
                textSize = DeviceUtils.spTopx(context, 10f).toFloat()
            }

            //获取文字高宽
            textPaint.getTextBounds(
                    "$i",
                    0, i.toString().length,
                    textBounds
            )
            //文字高
            textHeight = textBounds.height()
            // Labels that do not divide evenly show one decimal place. With maxValue 100 the labels
            // read 0, 33.3, 66.7 and 100, matching the bars that scale against 100.
            valueText = if (maxValue * i % 3 == 0) (maxValue * i / 3).toString() else String.format("%.1f", maxValue * i / 3f)
            // Labels longer than six characters shrink to 9sp so they fit between the left edge
            // and the axis. For example, maxValue 3000000 gives a top label of "3000000".
            if (valueText.length > 6) {
                textPaint.apply {
                    textSize = DeviceUtils.spTopx(context, 9f).toFloat()
                }
            }

            // Right-aligned so the label ends 10 px left of the axis. It uses row 3 - i, so value
            // 0 sits on the bottom line. Adding half the digit height centres the text on its
            // gridline.
            canvas?.drawText(
                    valueText,
                    horizontalPadding - 10,
                    verticalPadding + (viewHeight - verticalPadding * 2f) / 3f * (3 - i) + textHeight / 2,
                    textPaint
            )
        }

        // Dates and bar values are centred on their x positions.
        textPaint.apply {
            textAlign = Paint.Align.CENTER
        }
        //计算x轴
        for (i in overviewReportsList.indices) {
            // Group i is centred at (3i + 2) sevenths of the plot width. Index 0 lands at 2/7 and
            // index 1 at 5/7, and from index 2 on the centre lies past the right end of the
            // gridlines.
            val xLocation = (viewWidth - horizontalPadding * 2f) / 7f * (i * 3 + 2)
            //绘制日期
            textPaint.apply {
                color = Color.parseColor("#95a1b2")
            }

            textPaint.apply {
                textSize = DeviceUtils.spTopx(context, 12f).toFloat()
            }

            // The date goes below the baseline, offset by the digit height measured at 10sp,
            // although the date is drawn at 12sp.
            canvas?.drawText(
                    overviewReportsList[i].date,
                    xLocation + horizontalPadding,
                    viewHeight - verticalPadding + textHeight + 10,
                    textPaint
            )
            //计划柱
            val planTripTop = reSizeHeight(
                    overviewReportsList[i].planTrip,
                    maxValue
            )
            // A new shader is built for every bar because the gradient is positioned in that bar's
            // own coordinates.
            planBarPaint.shader = getLinearGradient(
                    xLocation + horizontalPadding - verticalPadding,
                    planTripTop, xLocation + horizontalPadding - 10,
                    viewHeight - verticalPadding,
                    intArrayOf(
                            Color.parseColor("#2b8ef6"),
                            Color.parseColor("#38bcfb")
                    )
            )
            // The planned bar sits left of the group centre, ending 10 px short of it, and is
            // verticalPadding - 10 wide.
            val planTripRect = RectF(
                    xLocation + horizontalPadding - verticalPadding,
                    planTripTop, xLocation + horizontalPadding - 10,
                    viewHeight - verticalPadding
            )

            canvas?.drawRect(planTripRect, planBarPaint)

            textPaint.apply {
                color = Color.parseColor("#333333")
            }
            // The count is drawn half a digit height above the bar top, in dark text.
            canvas?.drawText(
                    overviewReportsList[i].planTrip.toString(),
                    planTripRect.centerX(),
                    reSizeHeight(overviewReportsList[i].planTrip, maxValue) - textHeight / 2,
                    textPaint
            )
            //实际柱
            val realTripTop = reSizeHeight(
                    overviewReportsList[i].realTrip,
                    maxValue
            )

            // The real bar mirrors the planned one, starting 10 px right of the centre with the
            // same width.
            realBarPaint.shader = getLinearGradient(
                    xLocation + horizontalPadding + 10,
                    realTripTop,
                    xLocation + horizontalPadding + 10 + (verticalPadding - 10),
                    viewHeight - verticalPadding,
                    intArrayOf(
                            Color.parseColor("#fab130"),
                            Color.parseColor("#fccb2f")
                    )
            )
            val realTripRect = RectF(
                    xLocation + horizontalPadding + 10,
                    realTripTop, xLocation + horizontalPadding + 10 + (verticalPadding - 10),
                    viewHeight - verticalPadding
            )

            canvas?.drawRect(realTripRect, realBarPaint)

            // Still drawn in the dark colour set for the planned label. The grey is only restored
            // at the start of the next entry.
            canvas?.drawText(
                    overviewReportsList[i].realTrip.toString(),
                    realTripRect.centerX(),
                    reSizeHeight(overviewReportsList[i].realTrip, maxValue) - textHeight / 2,
                    textPaint
            )
        }
    }

    /**
     * Runs diagonally from (x1, y1) to (x2, y2). With stops at 0.02 and 1.0, the first colour
     * fills the first 2% and then blends into the second. CLAMP repeats the end colours outside
     * that span.
     */
    fun getLinearGradient(
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
            intArray: IntArray
    ): LinearGradient {
        return LinearGradient(
                x1, y1, x2, y2, intArray,
                floatArrayOf(0.02f, 1.0f), Shader.TileMode.CLAMP
        )

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // All chart content is produced here on every invalidate.
        drawChart(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the raw spec sizes, which every coordinate in drawChart is derived from. Drawing
        // before the first measure therefore works with zero width and height.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * 重新计算高
     * @param index
     */
    fun reSizeHeight(index: Int, maxValue: Int): Float {
        // Maps a value to a y coordinate, with 0 on the baseline and maxValue on the top gridline.
        // For example, viewHeight 400, verticalPadding 60, value 30 and maxValue 60 give 400 - 60
        // - 280 * 30 / 60 = 200. Values above maxValue land above the top gridline.
        return viewHeight - verticalPadding - (viewHeight - verticalPadding * 2) * index / maxValue
    }

    fun startAnimator(index: Int) {
        // Animates from the baseline to the y of index under the current scale, over six seconds
        // with ease-in-out timing. Each frame stores the value in curValue and requests a redraw.
        var animator = ValueAnimator.ofFloat(
                viewHeight - verticalPadding,
                reSizeHeight(index, maxValue)

        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = 6000
            addUpdateListener {
                curValue = it.animatedValue as Float
                refreshView()
            }
        }
        animator.start()
    }

    private fun refreshView() {
        // invalidate is used on the main thread and postInvalidate otherwise, so the list setter
        // and the animator can be called from any thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }


}

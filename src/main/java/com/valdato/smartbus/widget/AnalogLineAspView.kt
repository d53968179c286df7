/*
 * Draws a vertical bus line as a custom view. It has a tinted side strip with a dashed centre line
 * and repeating arrows, a solid route line coloured per segment by traffic level, and a white dot
 * at each site. Callers set allSiteList and then setTrafficInfoList; each stores its data in view
 * state and requests a redraw, and setting sites clears the traffic. onMeasure records viewWidth
 * and viewHeight, onSizeChanged builds the paints, bitmaps and dash path, and onDraw reads them.
 * getSiteY puts each site at the centre of an equal slot of the height, and the segment lines use
 * the same slot formula.
 */
package com.valdato.smartbus.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.valdato.smartbus.R
import com.valdato.smartbus.entity.AnalogSiteBean
import com.valdato.smartbus.entity.TrafficInfo
import com.valdato.zhcxlibrary.utils.DeviceUtils

/**
 * 模拟地铁线路view
 */
class AnalogLineAspView : View {


    private val context: Context
    private val resources: Resources
    private lateinit var textPaint: TextPaint//名字画笔
    private lateinit var rect: Rect//封装文字的矩形
    /**
     * Subtracted from viewWidth to get the wrapping width of site names in drawSiteName.
     */
    private var textPadding = 33f//文字间距
    private lateinit var linePaint: Paint//线路画笔
    private lateinit var circlePaint: Paint//站点圆点画笔
    private lateinit var rectPaint: Paint//箭头线路矩形画笔
    private lateinit var brokenLinePaint: Paint//虚线画笔
    private var viewWidth: Int = 0//view宽度
    private var viewHeight: Int = 0//view高度
    private var path: Path? = null//虚线路径
    /**
     * Read from the first styleable attribute; 1 puts the strip on the right with down arrows,
     * while any other value puts it on the left with up arrows and reverses the traffic order.
     */
    private var direction: Int = 1//方向
    private var siteList: List<AnalogSiteBean> = ArrayList()//所有站点
    private var trafficList = mutableListOf<TrafficInfo>()//站点拥堵情况
    /**
     * Taken as dp for arrow spacing in onDraw but as raw pixels for the wrap-content height in
     * onMeasure.
     */
    private var siteSpacing = 174//站点间隔
    private var downArrowBitmap: Bitmap? = null//向下箭头
    private var upArrowBitmap: Bitmap? = null//向上箭头
    /**
     * Width of the side strip; the route line runs along its inner edge and the dashed line along
     * its middle.
     */
    private var lineOffset = DeviceUtils.dip2px(getContext(), 51f).toFloat()//起点终点箭头线路矩形偏移量

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defAttrStyle: Int = 0) : super(context, attrs, defAttrStyle) {
        this.context = getContext()
        this.resources = getContext().resources
        val array = context?.obtainStyledAttributes(attrs, R.styleable.AnalogLineAspView)
        //获取方向
        direction = array?.getInt(0, 1) ?: 1
        array?.recycle()
    }

    // 按测量模式计算尺寸：AT_MOST 取较小值，EXACTLY 取测量值，否则用默认值
    private fun getMeasureSize(defaultSize: Int, measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.AT_MOST -> defaultSize.coerceAtMost(size)
            MeasureSpec.EXACTLY -> size
            else -> defaultSize
        }
    }

    /**
     * Converts dp to pixels with the display density, e.g. 5 dp is 10 px at density 2.0; onDraw
     * calls it on every arrow step.
     */
    fun dip2px(dp: Int): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), getResources().displayMetrics)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (direction != 1) {
            //画起点终点箭头矩形
            val left = lineOffset
            canvas?.drawRect(0f, 0f, left, (viewHeight * 1).toFloat(), rectPaint)
            //画线
            linePaint.color = Color.parseColor("#9EAABD")
            canvas?.drawLine(left, 0f, left, viewHeight * 1f, linePaint)
            //画虚线
            path?.reset()
            path?.moveTo(left / 2, 0f)
            path?.lineTo(left / 2, (viewHeight * 1).toFloat())
            path?.run { canvas?.drawPath(this, brokenLinePaint) }
            //绘制向上箭头
            var i: Float
            // Arrows start one spacing below the top and repeat every spacing while their top edge
            // is above viewHeight, so the last arrow may be cut off at the bottom.
            i = dip2px(siteSpacing)
            while (i < viewHeight) {
                upArrowBitmap?.let {
                    canvas?.drawBitmap(it, (left / 2) - (it.width / 2), i, circlePaint)
                }
                i += dip2px(siteSpacing)
            }
            //显示车流量
            val filterList = mutableListOf<TrafficInfo>()
            siteList.forEach { s ->
                if (trafficList.isNotEmpty()) {
                    // When trafficList is not empty, a site without a TrafficInfo of the same
                    // siteId gets an empty one, drawn in the plain line colour. filterList keeps
                    // siteList order.
                    filterList.add(trafficList.firstOrNull { t -> s.siteId == t.siteId } ?: TrafficInfo())
                }
            }
            // filterList is filled only when trafficList has entries, so with no traffic only the
            // grey base line shows. It is reversed so the last site's traffic colours the top
            // segment.
            if (filterList.isNotEmpty()) {
                filterList.reverse()

                for (i in 0 until filterList.size) {
                    //判断拥堵情况
                    val traffic = filterList[i].traffic
                    linePaint.color = when (traffic) {
                        1 -> Color.parseColor("#36C659")//畅通

                        2 -> Color.parseColor("#FFAD59")//良好
                        3 -> Color.parseColor("#F15E5E")//缓慢
                        else -> Color.parseColor("#9EAABD")
                    }
                    // With slot = viewHeight / siteList.size in integer division, e.g. 1000 and 3
                    // sites give slot 333, segment 0 runs from 166.5 to 333 and segment i from
                    // slot*i - 166.5 to slot*i + 166.5, so i = 1 spans 166.5 to 499.5.
                    // siteList.size is nonzero here because filterList has one entry per site.
                    if (i == 0) {
                        canvas?.drawLine(left, viewHeight / siteList.size / 2f, left, (viewHeight / siteList.size * 1).toFloat(), linePaint)
                    } else {
                        canvas?.drawLine(left, (viewHeight / siteList.size * i - viewHeight / siteList.size / 2f), left, (viewHeight / siteList.size * i + viewHeight / siteList.size / 2f), linePaint)
                    }
                }
            }
            // Dots are drawn after the lines so they sit on top of the coloured segments.
            for (i in 0 until siteList.size) {
                //画站点圆点
                val pointY = getSiteY(i)
                canvas?.drawCircle(left, pointY, 7f, circlePaint)
            }
        } else {
            //画起点终点箭头矩形
            val right = viewWidth - lineOffset//矩形距离最右边偏移量
            canvas?.drawRect(right, 0f, (viewWidth * 1).toFloat(), (viewHeight * 1).toFloat(), rectPaint)
            //画线
            linePaint.color = Color.parseColor("#9EAABD")
            canvas?.drawLine(right, 0f, right, viewHeight * 1f, linePaint)
            //画虚线
            val x = right + (viewWidth - right) / 2
            path?.reset()
            path?.moveTo(x, 0f)
            path?.lineTo(x, (viewHeight * 1).toFloat())
            path?.run { canvas?.drawPath(this, brokenLinePaint) }
            //绘制向下箭头
            var i: Float
            i = dip2px(siteSpacing)
            while (i < viewHeight) {
                downArrowBitmap?.let {
                    canvas?.drawBitmap(it, x - (it.width / 2), i, circlePaint)
                }
                i += dip2px(siteSpacing)
            }
            //显示车流量
            val filterList = mutableListOf<TrafficInfo>()
            siteList.forEach { s ->
                if (trafficList.isNotEmpty()) {
                    filterList.add(trafficList.firstOrNull { t -> s.siteId == t.siteId } ?: TrafficInfo())
                }
            }
            if (filterList.isNotEmpty()) {
                for (i in filterList.indices) {
                    //判断拥堵情况
                    val traffic = filterList[i].traffic
                    linePaint.color = when (traffic) {
                        1 -> Color.parseColor("#36C659")//畅通
                        2 -> Color.parseColor("#FFAD59")//良好
                        3 -> Color.parseColor("#F15E5E")//缓慢
                        else -> Color.parseColor("#9EAABD")
                    }
                    // Segment i joins the dots of sites i and i + 1, e.g. 166.5 to 499.5 for i = 0
                    // with height 1000 and 3 sites; the last site starts no segment, so its
                    // traffic value is not drawn.
                    if (i != filterList.size - 1) {
                        canvas?.drawLine(right, (viewHeight / siteList.size * i + viewHeight / siteList.size / 2f), right, (viewHeight / siteList.size * (i + 1) + viewHeight / siteList.size / 2f), linePaint)
                    }
                }
            }
            for (i in 0 until siteList.size) {
                //画站点圆点
                val pointY = getSiteY(i)
                canvas?.drawCircle(right, pointY, 7f, circlePaint)
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val width: Int = if (widthSpecMode == MeasureSpec.EXACTLY) {//match_parent , accurate
            widthSpecSize
        } else {
            // Without an exact width, half the device width is used whatever the parent allows.
            DeviceUtils.deviceWidth(getContext()) / 2
        }
        // Stored because onDraw and getSiteY work from these fields rather than from getWidth or
        // getHeight.
        viewWidth = width

        val height: Int = if (heightSpecMode == MeasureSpec.EXACTLY) {//match_parent , accurate
            heightSpecSize
        } else {
            // Wrap-content height grows with the site count, e.g. 5 sites give 870 px; with no
            // sites it is 0.
            siteSpacing * siteList.size
        }
        viewHeight = height

        setMeasuredDimension(width, height)
    }

    /**
     * Rebuilds every paint, both arrow bitmaps, rect and path on each size change; onDraw reads
     * the lateinit paints, so it must not run before this.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        //圆心画笔初始化
        circlePaint = Paint()
        circlePaint.isAntiAlias = true//设置抗锯齿
        circlePaint.color = Color.parseColor("#FFFFFF")//设置白色
        circlePaint.style = Paint.Style.FILL//实心：FILL

        circlePaint.strokeWidth = 1.0f//空心的宽度

        //文字画笔初始化
        textPaint = TextPaint()
        textPaint.flags = Paint.ANTI_ALIAS_FLAG// 设置防锯齿
        textPaint.style = Paint.Style.FILL// 设置填充
        textPaint.isAntiAlias = true// 设置抗锯齿
        textPaint.isSubpixelText = true
        textPaint.color = Color.parseColor("#474747")// 设置颜色
        textPaint.textSize = DeviceUtils.spTopx(context, 12f).toFloat()// 设置字体大小
        textPaint.textAlign = Paint.Align.LEFT// 设置对齐方式

        //画线画笔
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.style = Paint.Style.FILL
        linePaint.isAntiAlias = true
        linePaint.isDither = true
        // A 5 dp stroke for the route line; onDraw changes its colour per segment, so each branch
        // resets it to grey first.
        linePaint.strokeWidth = dip2px(5).toFloat()
        linePaint.color = Color.parseColor("#9EAABD")

        //画笔类型为填充
        rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        rectPaint.style = Paint.Style.FILL
        rectPaint.isAntiAlias = true
        rectPaint.isDither = true
        rectPaint.color = Color.parseColor("#DBDFE6")

        //虚线画笔初始化
        brokenLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        brokenLinePaint.color = Color.parseColor("#CAD1DD")
        brokenLinePaint.style = Paint.Style.STROKE
        brokenLinePaint.strokeWidth = 3f
        val effects = DashPathEffect(floatArrayOf(20f, 20f), 0f)//虚线的轮廓，相交x,y（间隔距离）,间距偏移值
        brokenLinePaint.pathEffect = effects

        //加载点各状态图片资源
        val opt = BitmapFactory.Options()
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888
        //设置向下箭头图像，把图片压缩到指定大小
        downArrowBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_analogline_down_arrow, opt), 59, 88, true)
        //设置向上箭头图像，把图片压缩到指定大小
        upArrowBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_analogline_up_arrow, opt), 59, 88, true)

        //设置view背景颜色
        this.setBackgroundColor(Color.WHITE)
        //把"文字" 写入rect 处理
        rect = Rect()
        // Bounds of one glyph at the text size; drawSiteName uses its height to centre a name on
        // the site's y.
        textPaint.getTextBounds("望", 0, 1, rect)
        //虚线路径初始化
        path = Path()
    }

    /**
     * 设置所有站点
     */
    var allSiteList: List<AnalogSiteBean> = listOf()
        set(siteList) {
            field = siteList
            // The traffic of the previous sites is dropped until setTrafficInfoList is called again.
            trafficList.clear()
            // Both fields hold the same list; onDraw, onMeasure and getSiteY read siteList.
            this.siteList = siteList
            // Only a redraw is requested; the wrap-content height from onMeasure changes only on a
            // later layout pass.
            invalidate()
        }

    /**
     * 设置站点拥堵情况
     */
    fun setTrafficInfoList(mTrafficList: MutableList<TrafficInfo>) {
        // The view keeps its own copy, so the caller's list is never emptied here.
        trafficList.clear()
        trafficList.addAll(mTrafficList)
        invalidate()
    }

    /**
     * 直接调用StaticLayout绘制文字
     *
     * @param canvas
     * @param text
     * @param index 站点下标
     * @param x
     * @param mTextPaint
     */
    @SuppressLint("DrawAllocation")
    private fun drawSiteName(canvas: Canvas?, text: String, index: Int, x: Float, mTextPaint: TextPaint?) {
        // Skips drawing when the view is too narrow to give StaticLayout a positive width.
        if (viewWidth - textPadding > 0) {
            canvas?.save()
            if (canvas != null) {
                val y = getSiteY(index)
                // Moves the origin so the text starts at x with its first line centred on the
                // site's dot, e.g. y 499.5 with a 30 px glyph puts the top at 484.5.
                canvas.translate(x, (y - rect.height() / 2).toFloat())//移动画布制定开始画的位置
            }
            // Wraps the name at viewWidth - textPadding pixels with normal line spacing; save and
            // restore keep this translation from affecting later drawing.
            val staticLayout = StaticLayout(text, mTextPaint, (viewWidth - textPadding).toInt(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
            staticLayout.draw(canvas)//画
            canvas?.restore()//搞完了释放画布
        }
    }

    private fun getSiteY(index: Int): Float {
        var y = 0f
        if (siteList.isNotEmpty()) {
            // Centre of slot index: with viewHeight 1000 and 3 sites the slot is 333 (integer
            // division), giving 166.5, 499.5 and 832.5; an empty list returns 0 instead of
            // dividing by zero.
            y = (viewHeight / siteList.size * index + viewHeight / siteList.size / 2f)
        }
        return y
    }
}

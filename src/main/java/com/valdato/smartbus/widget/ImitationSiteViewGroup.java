/*
 * Hosts an ImitationSiteView child plus inflated item rows, and hands its own settings to the site
 * view at layout time. The constructor posts initView, so two item rows are appended when that
 * queued runnable runs, after any children added meanwhile. onMeasure copies the measured size of
 * each ImitationSiteView child into siteWidth and siteHeight. onLayout passes those sizes, with
 * the values from the chained setters, to that child and places it at the top-left corner. It
 * stacks LinearLayout children vertically by their child index.
 */
package com.valdato.smartbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.valdato.smartbus.R;
import com.valdato.smartbus.entity.AnalogLineSite;

import java.util.ArrayList;
import java.util.List;

public class ImitationSiteViewGroup extends RelativeLayout {

    /**
     * Same values as the framework's ViewGroup.LayoutParams.WRAP_CONTENT (-2) and MATCH_PARENT
     * (-1).
     */
    public static final int WRAP_CONTENT = -2;
    public static final int MATCH_PARENT = -1;

    private List<AnalogLineSite> siteList = new ArrayList<>();//站点数据
    private int siteType;
    /**
     * Set by setSiteViewWidth and setSiteViewHeight, but onMeasure overwrites them whenever an
     * ImitationSiteView child is present, so the measured size is what reaches onLayout.
     */
    private int siteWidth;
    private int siteHeight;
    private int siteTopWidth;
    private int siteSpacing;
    private Context context;
    private List<View> carViews = new ArrayList<>();
    private ImitationSiteView siteView;

    public ImitationSiteViewGroup(Context context) {
        this(context,null);
    }

    public ImitationSiteViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImitationSiteViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
       // Deferred with post so the rows are added only when the queued runnable runs, not inside
       // the constructor.
       post(new Runnable() {
           @Override
           public void run() {
               initView();
           }
       });

    }

    public void initView(){
        setCarView(2);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量子View的高（*重点*）
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child;
            if(getChildAt(i) instanceof ImitationSiteView){
                 child = getChildAt(i);
                 measureChild(child,widthMeasureSpec,heightMeasureSpec);
                 // Stored so onLayout can size the site view and compute its end positions from
                 // the same numbers.
                 siteWidth = child.getMeasuredWidth();
                 siteHeight = child.getMeasuredHeight();
                 getChildAt(i).measure(siteWidth,siteHeight);
                LogUtils.e(siteWidth+"-----------"+siteHeight);

            }

        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.e(changed+"");
        if (getChildCount()>0){
            for (int i = 0;i<getChildCount();i++){
                if (getChildAt(i) instanceof ImitationSiteView){
                    siteView = (ImitationSiteView) getChildAt(i);
                    siteView.setViewWidth(siteWidth);
                    siteView.setViewHeight(siteHeight);
                    siteView.setTopViewWidth(siteTopWidth);
                    siteView.setLeftOrRightSpacing(siteSpacing);
                    siteView.setLineSiteList(siteList);
                    siteView.setType(siteType);
                    // Each end X sits half a top-view width inside the side spacing, with integer
                    // division on the half. For example, spacing 40, top width 20 and width 600
                    // give a left X of 30 and a right X of 570.
                    siteView.setMleftX(siteSpacing-siteTopWidth/2);
                    siteView.setRightX(siteWidth-siteSpacing+siteTopWidth/2);
                    // The site count follows the list set through setSiteViewList, so an empty
                    // list gives 0.
                    siteView.setSiteNum(siteList.size());
                    siteView.layout(0,0,siteWidth,siteHeight);
                    LogUtils.e(siteView.getMeasuredWidth()+"-----"+siteView.getMeasuredHeight());
                }
                if (getChildAt(i) instanceof LinearLayout){
                    View child = getChildAt(i);
                          // The top edge is the child's own height times its index among all
                          // children; e.g. a 100 px row at index 2 spans 200 to 300.
                          child.layout(0,child.getMeasuredHeight()*i,child.getMeasuredWidth(),child.getMeasuredHeight()*i+child.getMeasuredHeight());
                    LogUtils.e("View :"+child.getMeasuredWidth()+"-----"+child.getMeasuredHeight());
                }
            }


        }

    }


    /**
     * Each inflated row is added as a child and also kept in carViews, in inflation order.
     */
    public void setCarView(int carNum){
        for (int i = 0;i<carNum;i++){
            // With a null root the XML root's layout params are dropped, so fixed params are set
            // on linear_item, which sits in that root LinearLayout.
            View carView  = LayoutInflater.from(context).inflate(R.layout.layout_imitationsitemapmain_item,null,true);
            LinearLayout linearItem = carView.findViewById(R.id.linear_item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
            linearItem.setLayoutParams(params);
            carViews.add(carView);
            addView(carView);
        }
    }



    /**
     * These setters only store values and return this for chaining; they take effect at the next
     * onLayout.
     */
    public ImitationSiteViewGroup setSiteViewTopWidth(int siteTopWidth) {
        this.siteTopWidth = siteTopWidth;
        return this;
    }


    public ImitationSiteViewGroup setSiteViewSpacing(int siteSpacing) {
        this.siteSpacing = siteSpacing;
        return this;
    }


    public ImitationSiteViewGroup setSiteViewList(List<AnalogLineSite> siteList) {
        this.siteList= siteList;
        return this;
    }

    public ImitationSiteViewGroup setSiteViewType(int siteType){
        this.siteType = siteType;
        return this;
    }

    public ImitationSiteViewGroup setSiteViewWidth(int siteWidth) {
        this.siteWidth = siteWidth;
        return this;
    }


    public ImitationSiteViewGroup setSiteViewHeight(int siteHeight) {
        this.siteHeight = siteHeight;
        return this;
    }
}

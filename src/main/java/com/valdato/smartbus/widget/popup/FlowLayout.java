/*
 * Arranges children left to right and starts a new row whenever the next child, with its margins,
 * would pass the available width. onMeasure measures the children and then calls computeLayout.
 * computeLayout stores each child's frame as a Rect in that child's tag and returns the total
 * content size. onLayout only reads those tags back, so a measure pass must run before each
 * layout.
 */
package com.valdato.smartbus.widget.popup;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Flowlayout
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private Map<String, Integer> computeLayout(int containerWidth) { // 计算所有childview的width和height
        int allChildWidth = getPaddingLeft(); // 初始时Childview排列的右边点，头一个View从Left开始排列
        int allChildHeight = getPaddingTop(); // 初始时Childview排列的上边点，头一个View从Top开始排列
        int lineHeight = 0; // 一行中最高的View
        boolean newLine = true; // 是否一直未换行
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childWidth += lp.leftMargin + lp.rightMargin;
            childHeight += lp.topMargin + lp.bottomMargin;
            // Wraps when the slot would end past containerWidth. For example, with left padding
            // 10, container 300 and slots 120, 150 and 80 wide, the first two end at 130 and 280.
            // The third would end at 360, so it starts a new row at x 10, moved down by the
            // previous row's tallest height. A first child wider than the container also takes
            // this branch, while lineHeight is still 0, so it stays on the top row.
            if (allChildWidth + childWidth > containerWidth) {
                // 换行
                allChildWidth = getPaddingLeft();
                allChildHeight += lineHeight;
                lineHeight = childHeight;
                newLine = false;
            }
            lineHeight = Math.max(lineHeight, childHeight);
            allChildWidth += childWidth;
            // The frame is the slot just placed, shrunk by the child's margins on each side.
            Rect rect = new Rect(allChildWidth - childWidth + lp.leftMargin, allChildHeight + lp.topMargin, allChildWidth - lp.rightMargin, allChildHeight + childHeight - lp.bottomMargin);
            child.setTag(rect);
        }

        Map<String, Integer> result = new HashMap<String, Integer>();
        // With no wrap, the width is the right edge of the last slot. After any wrap, a row may
        // reach the limit, so the full containerWidth is reported.
        if (newLine) {
            result.put("allChildWidth", allChildWidth);
        } else { // 如果换行，说明已经占满，此时容器宽度为最大宽度
            result.put("allChildWidth", containerWidth);
        }
        // The last row's height is never added inside the loop, so it is added here with the
        // bottom padding.
        result.put("allChildHeight", allChildHeight + lineHeight + getPaddingBottom());
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenCount = this.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = this.getChildAt(i);
            // Reads the frame computed in the latest onMeasure, which must have covered the
            // current children.
            Rect frame = (Rect) this.getChildAt(i).getTag();
            child.layout(frame.left, frame.top, frame.right, frame.bottom);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 计算自身size
        int selfWidth = 0, selfHeight = 0;

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Rows start after the left padding, and subtracting the right padding makes them wrap
        // before it.
        Map<String, Integer> layout = computeLayout(parentWidth - getPaddingRight());

        // An exact size is used as given, at-most uses the computed content size, and any other
        // mode leaves the size at 0.
        if (parentWidthMode == MeasureSpec.EXACTLY) {
            selfWidth = parentWidth;
        } else if (parentWidthMode == MeasureSpec.AT_MOST) {
            selfWidth = layout.get("allChildWidth");
        }

        if (parentHeightMode == MeasureSpec.EXACTLY) {
            selfHeight = parentHeight;
        } else if (parentHeightMode == MeasureSpec.AT_MOST) {
            selfHeight = layout.get("allChildHeight");
        }
        this.setMeasuredDimension(selfWidth, selfHeight);
    }
}

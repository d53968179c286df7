/*
 * Restyles its children on every layout pass. Each child after the first gets wrap-width,
 * match-height params. At non-last positions the most recent TextView gets the icon_next drawable
 * on its right and a highlight color. The last child, if it is a TextView, gets the normal text
 * color and no icon. Taps on any child except the last report that child's index to the listener,
 * and removeView(int) drops every child after a given index.
 */
package com.valdato.smartbus.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.smartbus.R;

public class WordView extends LinearLayout {

    private Context context;
    private OnItemClickListener itemClickListener;

    public WordView(Context context) {
        super(context);
        this.context = context;
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int childCount = getChildCount();
        Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_next);
        // A left bound of 10 shifts the icon right and narrows it to its minimum width minus 10.
        drawable.setBounds(10, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        TextView tvCompat = null;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
                boolean hasTextHolder = false;
                if (child instanceof TextView) {
                    tvCompat = (TextView) getChildAt(i);
                    hasTextHolder = true;
                }
                if (i > 0) {
                    LayoutParams textLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    textLp.setMargins(0, 0, 0, 0);
                    child.setLayoutParams(textLp);
                }
                if (i != childCount - 1) {
                    // 非最后一项时沿用最近一个 TextView
                    if (tvCompat != null) {
                        tvCompat.setCompoundDrawables(null, null, drawable, null);
                        tvCompat.setTextColor(context.getResources().getColor(R.color.col_3386EF));
                    }
                } else {
                    // hasTextHolder is true only when this last child is itself a TextView, so
                    // tvCompat is that child here.
                    if (hasTextHolder) {
                        tvCompat.setTextColor(context.getResources().getColor(R.color.text_color));
                        tvCompat.setCompoundDrawables(null, null, null, null);
                    }
                }
            int finalI = i;
            child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With one child, or on the last child, the tap is ignored; e.g. with 3
                        // children, tapping index 1 reports 1 while index 2 returns early.
                        if (childCount <= 1 || childCount - finalI == 1) {
                            return;
                        }
                        itemClickListener.onItemClick(finalI);
                    }
                });
        }
    }

    /**
     * Each removal shifts later children left, so i - count points at the next one to drop; e.g.
     * with 4 children and index 1, both passes remove position 2, leaving children 0 and 1.
     */
    public void removeView(int index) {
        int childCount = getChildCount();
        int count = 0;
        for (int i = 0; i < childCount; i++) {
            if (i > index) {
                removeView(getChildAt(i - count));
                ++count;
            }
        }
    }
     public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
     }

     public interface OnItemClickListener{
        void onItemClick(int position);
     }
}

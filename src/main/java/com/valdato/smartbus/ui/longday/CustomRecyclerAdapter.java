/*
 * Abstract RecyclerView adapter that hands view-holder creation, binding and item count to
 * abstract methods. onBindViewHolder casts every holder to CustomViewHolder, so
 * onCreateCoustomViewHolder must return that type. Subclasses also own their data list through
 * getDatas and setDatas.
 */
package com.valdato.smartbus.ui.longday;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valdato.smartbus.callback.ItemClickListener;

import java.util.List;

/**
 * RecyclerView自定义Adapter，增加setDatas方法，其他使用和ListView的Adapter一样
 */
public abstract class CustomRecyclerAdapter<T> extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateCoustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder that is not a CustomViewHolder would throw ClassCastException here.
        onBindCustomViewHolder((CustomViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return getItemCounts();
    }

    public abstract CustomViewHolder onCreateCoustomViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCustomViewHolder(CustomViewHolder holder, int position);

    public abstract List<T> getDatas();

    public abstract void setDatas(List<T> datas);

    public abstract int getItemCounts();

    /**
     * The body is empty, so calling this on a subclass that does not override it has no effect.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {

    }

    /**
     * An inner, non-static class, so each holder instance is tied to an adapter instance; bindData
     * receives only the adapter position.
     */
    public abstract class CustomViewHolder extends RecyclerView.ViewHolder {

        public CustomViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(int position);
    }
}

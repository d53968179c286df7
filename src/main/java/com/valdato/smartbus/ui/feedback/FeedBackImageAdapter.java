/*
 * Grid adapter that shows one cell per image path plus a trailing add cell. The path list is the
 * activity's own imagePaths, so deletes made here are seen there directly.
 */
package com.valdato.smartbus.ui.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdato.smartbus.R;

import java.util.List;

/**
 * 反馈图片适配器
 */
public class FeedBackImageAdapter extends BaseAdapter {

    private Context      context;
    /**用来处理得到的显示信息*/
    private List<String> images;
    /**用于将一个xml文件布局中的组件取出*/
    private LayoutInflater inflater;

    public FeedBackImageAdapter(Context context, List<String> images) {
        this.context = context;
        // 填充列表的数据
        this.images = images;
        // 解析布局要使用到LayoutInflater
        inflater = LayoutInflater.from(context);
    }



    /**
     * The count is the number of paths plus one add cell, capped at four. For example, two paths
     * give 3 cells, while four paths give 4 cells and no add cell.
     */
    @Override
    public int getCount() {
        // 图片之后多一个添加按钮
        int len = 1;
        if (images != null) {
            len += images.size();
        }
        if (len > 4) {
            return images.size();
        }
        return len;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below images.size(), since the add cell has no path.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflated views are reused through the ViewHolder stored in the view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 判断是否缓存
        if (convertView == null) {
            // 没有缓存，通过LayoutInflater去解析item布局
            convertView = inflater.inflate(R.layout.layout_addimage_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cells below images.size() show the photo and a delete icon. The remaining cell shows the
        // default add icon with the delete icon hidden.
        if (position < images.size()) {
            String path = images.get(position);
            viewHolder.mImageDelete.setVisibility(View.VISIBLE);
            // The listener is set anew on every bind, so a recycled cell deletes its current
            // position rather than the one it first showed.
            viewHolder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path from the shared list and redraws, which shifts each later
                    // photo one cell left.
                    images.remove(position);
                    notifyDataSetChanged();
                }
            });
            Glide.with(context)
                    .load(path)
                    .into(viewHolder.mImageAdd);
        } else {
            viewHolder.mImageDelete.setVisibility(View.GONE);
            Glide.with(context)
                    .load(R.mipmap.icon_default)
                    .into(viewHolder.mImageAdd);
        }

        return convertView;
    }




    static class ViewHolder {

        @BindView(R.id.image_add)
        ImageView mImageAdd;
        @BindView(R.id.image_delete)
        ImageView mImageDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}

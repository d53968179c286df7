/*
 * Glide-backed ImageLoader for the library's image picker. Thumbnails load with the cropped
 * RGB_565 options, previews load with memory caching off, and clearMemoryCache frees Glide's
 * memory cache.
 */
package com.valdato.smartbus.ui.feedback;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.valdato.smartbus.R;
import com.valdato.zhcxlibrary.widget.imagepicker.utils.ImageLoader;

/**
 * 图片加载类
 */
public class ImagePickerLoader implements ImageLoader {
    /**
     * RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory. The placeholder
     * shows while loading, and the error image shows on failure.
     */
    private           RequestOptions mOptions =
            new RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(R.mipmap.icon_image_default)
                    .error(R.mipmap.icon_default_nodata);

    /**
     * Skipping the memory cache keeps full-size previews from filling it.
     */
    private RequestOptions mPreOptions =
            new RequestOptions()
                    .skipMemoryCache(true)
                    .error(R.mipmap.icon_image_default);
    private Context context;

    public ImagePickerLoader(Context context) {
        this.context = context;
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        // asBitmap decodes a still bitmap, so animated images show a single frame.
        Glide.with(imageView.getContext()).asBitmap().load(url).apply(mOptions).into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(mPreOptions).into(imageView);
    }
}

package com.valdato.smartbus.ui.feedback;

import android.graphics.Rect;

import com.previewlibrary.enitity.IThumbViewInfo;

/** A feedback photo handed to the preview: its url and where its thumbnail sits on screen. */
public class ImageViewInfo implements IThumbViewInfo {
    private final String url;
    private Rect bounds;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}

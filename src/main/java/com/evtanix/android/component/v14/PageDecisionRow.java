/*
 * A list row that shows the bitmap it is given, stretched to its bounds, and records whether it
 * has one.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 决策页的一行：一张按行宽高取来的图，地址为 imageUrl。
 */
public class PageDecisionRow extends ImageView {

    String imageUrl;
    boolean loaded;

    public PageDecisionRow(Context context) {
        super(context);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_XY);
    }

    void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // A null bitmap clears loaded, so the adapter requests the image again.
        loaded = bitmap != null;
    }
}

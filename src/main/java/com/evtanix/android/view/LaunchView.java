package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.plat.android.R;

/**
 * The launch screen that shows the opening advertisement: the ad picture fills the view, with the
 * skip button (launch_skip_start) and the click area over the ad (launch_image_ad_click) on top.
 */
public class LaunchView extends RelativeLayout {

    private Bitmap adBitmap;
    private boolean adShowing = false;

    public LaunchView(Context context) {
        super(context);
    }

    public LaunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether an ad is on show. The click area over the ad is there only while one is.
     */
    public void setAdShowStatus(boolean showing) {
        adShowing = showing;
        View clickArea = findViewById(R.id.launch_image_ad_click);
        if (clickArea != null) {
            clickArea.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Shows the ad picture over the whole view. The view keeps the bitmap until recycleBitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        adBitmap = bitmap;
        setBackgroundDrawable(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
    }

    /**
     * Takes the picture off the view and frees it.
     */
    public void recycleBitmap() {
        setBackgroundDrawable(null);
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
        }
        adBitmap = null;
    }
}

/*
 * A Runnable that first tells its listener to switch frames, then starts a 500 ms 3D rotation of
 * the container around its centre, using the start and end angles the listener returns. A
 * container that implements ChangeViewListerner becomes the listener automatically; without a
 * listener, run does nothing.
 */
package com.evtanix.android.view;

import unnamed.Rotate3dAnimation;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class SwapViews implements Runnable {

    private ChangeViewListerner listener;

    /**
     * The view that is rotated, and the default listener when it implements the interface.
     */
    private final View mContainer;

    public SwapViews(View container) {
        mContainer = container;
        if (mContainer instanceof ChangeViewListerner) {
            setListener((ChangeViewListerner) mContainer);
        }
    }

    @Override
    public void run() {
        if (listener == null) {
            return;
        }
        // The frame is switched before the rotation starts, so the animation turns the new
        // content.
        listener.gotoFrame();
        // The centre is read when run is called, so the container must already be laid out; a 400
        // by 300 view turns about (200, 150).
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;
        int[] degrees = listener.getDegrees();
        Rotate3dAnimation rotation = null;
        // Exactly two values, the start and end angles, are needed; any other array or null skips
        // the animation.
        if (degrees != null && degrees.length == 2) {
            rotation = new Rotate3dAnimation(degrees[0], degrees[1],
                    centerX, centerY, 0f, false);
        }
        if (rotation != null) {
            rotation.setDuration(500);
            // fillAfter keeps the view at the end angle once the 500 ms decelerating rotation
            // finishes.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            mContainer.startAnimation(rotation);
        }
    }

    public void setListener(ChangeViewListerner listener) {
        this.listener = listener;
    }
    
    public ChangeViewListerner getListener() {
        return listener;
    }

    public interface ChangeViewListerner {
        //返回两个int值 分别是旋转的初始位置和结束位置
        public int[] getDegrees();

        void gotoFrame();
    }
}

/*
 * Draws one frame of a spinner: it rotates the loading image 20 degrees counter-clockwise around
 * its centre, redraws it and reposts the view's rotate runnable 80 ms later.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.YKLoadingView;

public class LoadingRotateRunnable implements Runnable {
    final YKLoadingView loadingView;
    public LoadingRotateRunnable(YKLoadingView view)
    {
        this.loadingView = view;
    }

    @Override
    public void run() {
        // The loop stops once the image view is null. At 20 degrees per 80 ms tick, a full turn
        // takes 18 ticks, or 1440 ms.
        if (YKLoadingView.getImageView(loadingView) != null) {
            YKLoadingView.getImageView(loadingView).getImageMatrix().postRotate(-20f,
                    1f * YKLoadingView.getImageView(loadingView).getWidth() / 2,
                    1f * YKLoadingView.getImageView(loadingView).getHeight() / 2);
            YKLoadingView.getImageView(loadingView).invalidate();
            YKLoadingView.getHandler(loadingView).postDelayed(YKLoadingView.getRotateRunnable(loadingView), 80);
        }
    }
}

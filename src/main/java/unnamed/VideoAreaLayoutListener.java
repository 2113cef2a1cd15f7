/*
 * Global-layout listener that sizes the video area from the user video view's laid-out width and
 * height. It runs only while bVideoAreaLoaded is false, and setting the flag afterwards makes
 * later layout passes skip the work.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.zalravel.anychat.TztAnyChatSDK;

public class VideoAreaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final TztAnyChatSDK sdk;
    public VideoAreaLayoutListener(TztAnyChatSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onGlobalLayout() {
        if(!sdk.bVideoAreaLoaded)
        {
            sdk.adjuestVideoSize(sdk.getUserVideoView().getWidth(), sdk.getUserVideoView().getHeight());
            sdk.bVideoAreaLoaded = true;
        }
    }
}

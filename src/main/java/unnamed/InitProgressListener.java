/*
 * Web view progress listener for TztInitActivity that acts only when a page stops loading; the
 * other three callbacks are empty. At that point it calls ChangePage, unless bShowViewFlow,
 * m_bChangePaged or bQZUpdata is true.
 */
package unnamed;

import com.zalravel.tzt.android.app.TztInitActivity;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

public class InitProgressListener implements TztWebViewProgressListener {
    final TztInitActivity activity;

    public InitProgressListener(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void StopProgress() {

    }

    @Override
    public void StopPageProgress() {
        if (!activity.bShowViewFlow) {
            if (!activity.m_bChangePaged) {
                if (!activity.bQZUpdata){
                    activity.ChangePage();
                }
            }
        }
    }

    @Override
    public void StartProgress() {

    }

    @Override
    public void StartPageProgress() {

    }
}

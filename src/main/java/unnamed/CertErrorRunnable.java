/*
 * Runs on the UI thread when the certificate request fails. It shows a dialog with the stored
 * error message, clears the timer and prompt, shows the start button, hides the bottom bar and
 * message view, and stops the progress bar. Any exception is swallowed.
 */
package unnamed;

import android.view.View;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class CertErrorRunnable implements Runnable {
    final TztSingleSelfVideoActivity activity;

    public CertErrorRunnable(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void run() {
        try {
            activity.startDialog(1, 0, "", activity.m_sErrorMsg40893);
            activity.timer.setText("");
            activity.m_pReadytVideoValue.setText("");
            activity.m_vBtnStartVideo.setVisibility(View.VISIBLE);
            activity.m_pBottomBarLayout.setVisibility(View.GONE);//隐藏底部按键区
            activity.m_pMsgView.setText("");
            activity.m_pMsgView.setVisibility(View.GONE);
            activity.stopProgressBar();
        } catch (Exception e) {
        }
    }
}

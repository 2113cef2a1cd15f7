/*
 * Runs on the UI thread to show the outcome of the certificate request on the single self-video
 * screen. It reads m_nErrorNo40893, m_sErrorMsg40893 and m_sUrlFalse40893 from the activity, which
 * are the fields CertRequestCallback sets from a response. It clears the timer and prompt text,
 * then either shows the error state or reports success.
 */
package unnamed;

import android.view.View;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class AfterCertRunnable implements Runnable {
    final TztSingleSelfVideoActivity activity;

    public AfterCertRunnable(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void run() {
        // Any exception from these view updates is swallowed, so the screen stays as it was when
        // the exception was thrown.
        try {
            activity.timer.setText("");
            activity.m_pReadytVideoValue.setText("");
            activity.m_pReadytVideoValue.setVisibility(View.INVISIBLE);
            // A negative error number means failure. Both sides of the urlfalse check show the
            // start button, the bottom bar and the error message so the user can try again. Zero
            // or above goes to onIntentResultSuccess.
            if (activity.m_nErrorNo40893 < 0) {
                if (activity.m_sUrlFalse40893 == null || activity.m_sUrlFalse40893.isEmpty()) {
                    activity.m_vBtnStartVideo.setVisibility(View.VISIBLE);
                    activity.m_pBottomBarLayout.setVisibility(View.VISIBLE);//显示底部按键区
                    activity.m_pMsgView.setText(activity.m_sErrorMsg40893);
                    activity.m_pMsgView.setVisibility(View.VISIBLE);
                } else {
                    activity.m_vBtnStartVideo.setVisibility(View.VISIBLE);
                    activity.m_pBottomBarLayout.setVisibility(View.VISIBLE);//显示底部按键区
                    activity.m_pMsgView.setText(activity.m_sErrorMsg40893);
                    activity.m_pMsgView.setVisibility(View.VISIBLE);
                }
            } else {
                activity.onIntentResultSuccess();
            }
        } catch (Exception e) {
        }
    }
}

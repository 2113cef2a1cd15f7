/*
 * Shared click handler for the single self-video screen, which picks the action by comparing the
 * clicked view with the activity's button fields. Start, retry and cancel-wait reset the screen
 * and call OnReTryVideo. Leave cancels the activity, and m_pToDoubleVideoButton hands off to the
 * AnyChat video activity.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;
import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.HashMap;

public class SingleSelfVideoClickListener implements View.OnClickListener {
    final TztSingleSelfVideoActivity activity;

    public SingleSelfVideoClickListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.m_vBtnStartVideo || v == activity.m_vBtnCancelWait || v == activity.m_pRetryButton) {
            if (v == activity.m_vBtnCancelWait) {
                // While nMaxWait is non-negative the cancel-wait button is ignored.
                // SelfVideoWaitTimeoutTask keeps ticking during that time.
                if (activity.nMaxWait >= 0) {
                    return;
                }
                // Reached only once nMaxWait is negative; setWait runs before the shared reset
                // below.
                activity.setWait();
            }
            // Hides the bottom bar, message and start button and clears the timer and prompt text
            // before retrying, so nothing from the previous attempt stays on screen.
            activity.m_pBottomBarLayout.setVisibility(View.GONE);//隐藏底部按键区
            activity.m_pMsgView.setVisibility(View.GONE);
            activity.m_vBtnStartVideo.setVisibility(View.INVISIBLE);
            activity.timer.setText("");
            activity.m_pReadytVideoValue.setText("");
            activity.OnReTryVideo();
        } else if (v == activity.m_vBtnLeaveVideo) {
            activity.onCancelActivity();
        } else if (v == activity.m_pToDoubleVideoButton) {
            // Passes the mobile number, card id, full name and both result URLs to the AnyChat
            // activity. AnyChat is released here first, and the result returns under request code
            // 102.
            HashMap<String, String> tmpMap = new HashMap<String, String>();
            tmpMap.put("MobileNo", activity.mobileno);
            tmpMap.put("CardId", activity.m_sCardID);
            tmpMap.put("fullname", activity.m_sUserName);
            tmpMap.put("urlfalse", activity.urlfalse);
            tmpMap.put("urltrue", activity.urltrue);
            activity.doReleaseAnyChat();
            ActivityManager.getInstance().startNextActivityForResult(TztAnyChatVideoActivity.class, tmpMap,
                    true, 102);
        }
    }
}

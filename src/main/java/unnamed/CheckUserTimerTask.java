/*
 * A timer task that sends check request 26817 on the activity's link, naming the user to check,
 * and hands the reply to a WitnessCheckCallback that holds this task. It shares static state with
 * TztVideoBaseActivity: the timer, the current check user ID and the mobile code.
 */
package unnamed;

import TelneTia.Request;

import com.zalravel.tzt.android.base.TztVideoBaseActivity;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;

import java.util.TimerTask;

public class CheckUserTimerTask extends TimerTask {
    final TztVideoBaseActivity activity;
    private final String userId;
    public CheckUserTimerTask(TztVideoBaseActivity activity, String userId) { this.activity = activity; this.userId = userId; }
    @Override
    public void run() {
        // Once the activity's handler is gone, the shared timer is cancelled so no further checks
        // are sent.
        if(activity.handler == null) {
            if(TztVideoBaseActivity.mTimer != null)
                TztVideoBaseActivity.mTimer.cancel();
            return;
        }
        // The constructor's userId only fills an empty current ID; an ID that is already set is
        // kept.
        if(TztVideoBaseActivity.m_sCurrCheckUserID == null || TztVideoBaseActivity.m_sCurrCheckUserID.length() <= 0)
            TztVideoBaseActivity.m_sCurrCheckUserID = userId;
        Request pReq = new Request(activity.record.getLink(), 26817, new WitnessCheckCallback(this));
        // The last nine characters become the video ID, e.g. "ABC123456789" gives "123456789";
        // shorter IDs leave _nVideoID unchanged.
        if(TztVideoBaseActivity.m_sCurrCheckUserID != null && TztVideoBaseActivity.m_sCurrCheckUserID.length() >= 9)
            activity._nVideoID = TztDealSystemView.parseInt(TztVideoBaseActivity.m_sCurrCheckUserID.substring(TztVideoBaseActivity.m_sCurrCheckUserID.length() - 9));
        pReq.SetString("MobileCode", TztVideoBaseActivity._sMobileCode);
        pReq.SetString("IphoneKey", "" + this.hashCode());
        pReq.SetString("Idno", TztVideoBaseActivity.m_sCurrCheckUserID);
        pReq.SetString("ClientType", "2");
        pReq.SetString("If_wait", "0");
        pReq.SetString("calltype", "itdep");
        activity.setReqCommData(pReq);
        pReq.SendReq();
    }
}

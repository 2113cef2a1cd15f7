/*
 * Handles the answer to a user status check for the AnyChat video activity. action is fixed at
 * construction, names the flow that asked, and decides how each state is handled. An error
 * callback or a negative ErrorNo shows the message with code 0. Otherwise the state field is read,
 * and for actions 0, 1 and 2 state 3 leads to onIntentResultSuccess. Any other action value
 * changes nothing.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class VideoStatusCallback implements CallBackInterface {
    final TztAnyChatVideoActivity activity;
    private final int action;

    public VideoStatusCallback(TztAnyChatVideoActivity outer, int action) {
        this.activity = outer;
        this.action = action;
    }

    @Override
    public void OnError(Object context, HS2013 HScpar, String ErrorMessage) {
        activity.setDefaultHandler(ErrorMessage, 0);
    }

    @Override
    public void OnAns(Object context, HS2013 HScpar, HS2013 HSpar) {
        Map<String, NameValue> tmpMap = HSpar.mHS2013;
        Set<Entry<String, NameValue>> tmpSet = tmpMap.entrySet();
        Iterator<Entry<String, NameValue>> tmpIt = tmpSet.iterator();
        while (tmpIt.hasNext()) {
            Entry<String, NameValue> tmpEntry = tmpIt.next();
            NameValue tmpMds = tmpEntry.getValue();
            Log.e("DealData", tmpMds.Name + "=" + new String(tmpMds.Value));
        }
        HSpar.GetString("JZRNOINFO");
        HSpar.GetString("OCCCERTNOINFO");
        HSpar.GetString("SHOWINFO");
        int nError = HSpar.GetInt("ErrorNo");
        String Bresult;
        if (nError < 0) {
            Bresult = HSpar.GetString("ErrorMessage");
            activity.setDefaultHandler(Bresult, 0);
        } else {
            int nState = HSpar.GetInt("state");
            // Action 0: any state other than 3 calls setDefaultHandler with code 1.
            if (action == 0) {
                if (nState == 3) {
                    activity.onIntentResultSuccess();
                } else {
                    activity.setDefaultHandler("", 1);
                }
            } else if (action == 1) {
                // Action 1: state 4 shows the reason and switches the view, and state 5 shows the
                // reason and passes the stored _nVideoID to OnVideoCheckLeave. State 2 and any
                // unlisted state leave the screen unchanged.
                if (nState == 2) {
                } else if (nState == 3) {
                    activity.onIntentResultSuccess();
                } else if (nState == 4) {
                    Bresult = HSpar.GetString("reason");
                    activity.setDefaultHandler(Bresult, 0);
                    activity.onSwichView(true);
                } else if (nState == 5) {
                    Bresult = HSpar.GetString("reason");
                    activity.setDefaultHandler(Bresult, 0);
                    activity.OnVideoCheckLeave(activity._nVideoID);
                }
            } else if (action == 2) {
                // Action 2 is the value VideoEndRunnable passes to OnCheckUserStatus. Here states
                // 4 and 5 both show the returned reason and switch the view, and any unlisted
                // state does nothing.
                if (nState == 3) {
                    activity.onIntentResultSuccess();
                } else if (nState == 4) {
                    Bresult = HSpar.GetString("reason");
                    activity.setDefaultHandler(Bresult, 0);
                    Log.i("1", "驳回2---" + Bresult);
                    activity.onSwichView(true);
                } else if (nState == 5) {
                    Bresult = HSpar.GetString("reason");
                    activity.setDefaultHandler(Bresult, 0);
                    activity.onSwichView(true);
                }
            }
        }
    }
}

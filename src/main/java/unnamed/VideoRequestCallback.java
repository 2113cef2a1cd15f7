/*
 * Handles the answer to the request that queues the user for an AnyChat video session. After every
 * field is logged, a negative ErrorNo is handed to VideoRequestErrorRunnable on the UI thread. If
 * a homeid is present instead, it posts the waiting hint, sets the SDK p2p option, and stores the
 * server address, port and video id on the activity before calling setDefaultHandler with code 2.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.zalravel.tzt.android.widget.struct.deal.TztDealSystemView;
import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class VideoRequestCallback implements CallBackInterface {
    final TztAnyChatVideoActivity activity;
    public VideoRequestCallback(TztAnyChatVideoActivity outer) {
        this.activity = outer;
    }

    @Override
    public void OnError(Object context, HS2013 HScpar, String ErrorMessage) {
        Log.e("DealData", "ErrorMessage=" + ErrorMessage);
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
        // yys is stored before the error check, so a failed answer updates it too.
        activity.yys = HSpar.GetString("yys");
        // iCount is passed on to the error runnable as the queue count shown to the user.
        String strTmpCount = HSpar.GetString("iCount");

        int nError = HSpar.GetInt("ErrorNo");
        String strResArray = HSpar.GetString("ErrorMessage");
        if (nError < 0) {
            activity.runOnUiThread(new VideoRequestErrorRunnable(this, strResArray, HSpar, nError, strTmpCount));
        } else {
            String strHomeId = HSpar.GetString("homeid");
            // With no error and no homeid, nothing further happens and the activity keeps its
            // earlier state.
            if (strHomeId != null) {
                activity.runOnUiThread(new WaitingHintRunnable(this, strResArray));

                // Any negative parseInt result is clamped to 0 before it is passed to the SDK.
                int tmpP2P = TztDealSystemView.parseInt(HSpar.GetString("p2p"));
                if (tmpP2P < 0) {
                    tmpP2P = 0;
                }
                try {
                    // P2P connection policy option
                    AnyChatCoreSDK.SetSDKOptionInt(40, tmpP2P);
                } catch (Exception e) {
                }

                activity.address = HSpar.GetString("videoIp");
                // GetInt is given 8906 as the default port.
                activity.port = HSpar.GetInt("Port", 8906);
                activity.m_sUserVideoID = strHomeId;
                // The home id is kept both as a string and as a parsed number. VideoStatusCallback
                // passes _nVideoID to OnVideoCheckLeave.
                activity._nVideoID = TztDealSystemView.parseInt(strHomeId);
                activity.setDefaultHandler("", 2);
            }
        }
    }
}

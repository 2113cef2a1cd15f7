/*
 * Handles the answer to an HS2013 request by copying server addresses and update info into a
 * TztInitActivity. Both the error and answer paths first close the link through activity.record.
 * When errorNo is non-negative, a non-empty Server is saved as tztJyHost and applied to the link,
 * and a non-empty ServerMR is saved as tztJHHost. A non-empty UpdateSign stores the update message
 * and URL, sets bQZUpdata only for sign "2", and opens an update dialog.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;

import com.zalravel.tzt.android.app.TztInitActivity;

public class ServerAddressCallback implements CallBackInterface {
    final TztInitActivity activity;

    public ServerAddressCallback(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnError(Object OUT_HS2013_ERROR, HS2013 request,
                        String errorDescription) {
        activity.record.closeJunHenglink();
    }

    @Override
    public void OnAns(Object OUT_HS2013_ANS, HS2013 request, HS2013 response) {
        activity.record.closeJunHenglink();
        int errorCode = response.GetInt("errorNo");
        String errorMessage = response.GetString("errorMessage");

        // A negative errorNo skips every step below, leaving the stored hosts and the update state
        // as they were.
        if (errorCode>=0) {
            String Server = response.GetString("Server");
            if ((errorCode>=0)&&(Server!=null && Server.length()>0)) {
                if(Server!=null && Server.length()>0)
                {
                    activity.record.onSaveDataToSharedPreferences("tztJyHost", Server);
                    activity.record.UpdateLinkAddr(Server);}
            }
            String ServerMR = response.GetString("ServerMR");
            if((errorCode>=0)&&(ServerMR!=null && ServerMR.length()>0))
            {
                if(ServerMR!=null && ServerMR.length()>0)
                {
                    activity.record.onSaveDataToSharedPreferences("tztJHHost", ServerMR);
                }
            }

            String sUpdateSign = response.GetString("UpdateSign");
            if(sUpdateSign!=null && sUpdateSign.length()>0)
            {
                activity.sUpdateSign = sUpdateSign;
                activity.sUpdateMsg = response.GetString("ErrorMessage");
                activity.m_sUpDateURL = response.GetString("UpdateAddr");

                if(activity.sUpdateSign.equals("2"))
                {
                    activity.bQZUpdata  = true;
                }else
                {
                    activity.bQZUpdata = false;
                }
                // The sign string becomes the dialog type through parseInt, so a non-numeric sign
                // throws NumberFormatException out of this callback.
                activity.startDialog(2, Integer.parseInt(activity.sUpdateSign), "", activity.sUpdateMsg);
            }
        }
    }
}

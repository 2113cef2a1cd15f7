/*
 * Dialog button handler that moves the user from the single self-video screen to the AnyChat video
 * activity. It uses the same parameters, the same doReleaseAnyChat call first and the same request
 * code 102 as the matching button in SingleSelfVideoClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.zxsckh.android.app.TztAnyChatVideoActivity;
import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

import java.util.HashMap;

public class StartAnyChatDialogListener implements DialogInterface.OnClickListener {
    final TztSingleSelfVideoActivity activity;

    public StartAnyChatDialogListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // These keys are the parameters the next activity is started with. A null activity field
        // goes in as a null map value, which HashMap allows.
        HashMap<String, String> tmpMap = new HashMap<String, String>();
        tmpMap.put("MobileNo", activity.mobileno);
        tmpMap.put("CardId", activity.m_sCardID);
        tmpMap.put("fullname", activity.m_sUserName);
        tmpMap.put("urlfalse", activity.urlfalse);
        tmpMap.put("urltrue", activity.urltrue);

        activity.doReleaseAnyChat();
        ActivityManager
                .getInstance()
                .startNextActivityForResult(
                        TztAnyChatVideoActivity.class,
                        tmpMap, true,
                        102);
    }
}

/*
 * DialogInterface click handler for WeituoMicroloanYqsq dialogs that dismisses the clicked dialog
 * for any button and takes no page action.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanYqsq;

public class YqsqDismissListener implements android.content.DialogInterface.OnClickListener {

    final WeituoMicroloanYqsq yqsqPage;

    public YqsqDismissListener(WeituoMicroloanYqsq page) {
        yqsqPage = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Sends action 3648 with parameter 3655 as type 5, then dismisses the dialog, which must be
 * non-null.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCRgGd;

/**
 * 发送Action(3648，携带3655)后关闭弹窗
 */
public class RgGdNoticeListener implements android.view.View.OnClickListener {

    final OTCRgGd owner;

    final Dialog dialog;

    public RgGdNoticeListener(OTCRgGd owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ExecutorActions.sendActionWithData(3648, new EQGotoParam(5, Integer.valueOf(3655)));
        dialog.dismiss();
    }
}

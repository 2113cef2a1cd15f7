/*
 * Click handler on a WeituoMicroloanPageNavi dialog that only dismisses it, with no navigation,
 * unlike NaviActionDismissListener; a null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanPageNavi;

public class NaviDialogDismissListener implements android.view.View.OnClickListener {

    final WeituoMicroloanPageNavi pageNavi;
    final Dialog naviDialog;

    public NaviDialogDismissListener(WeituoMicroloanPageNavi navi, Dialog dialog) {
        pageNavi = navi;
        naviDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (naviDialog != null) {
            naviDialog.dismiss();
        }
    }

}

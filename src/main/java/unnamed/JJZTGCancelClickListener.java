/*
 * View click handler that dismisses the Dialog given at construction, where it is stored alongside
 * its owner; when that dialog is null a click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.JJZTG;

public class JJZTGCancelClickListener implements View.OnClickListener {
    JJZTG owner;
    Dialog mDialog;

    public JJZTGCancelClickListener(JJZTG owner, Dialog dialog) {
        this.owner = owner;
        this.mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // 如果 mDialog 存在 则关闭
        if(mDialog != null) {
            mDialog.dismiss();
        }
    }
}

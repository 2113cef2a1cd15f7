/*
 * DialogInterface button handler that only dismisses the dialog raising the click; the which
 * argument is ignored, as in JJZTGDialogCloseClickListener.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.JJZTG;

public class JJZTGDialogDismissClickListener implements DialogInterface.OnClickListener{
    // 取消
    JJZTG owner;

    public JJZTGDialogDismissClickListener(JJZTG jjzTG) {
        this.owner = jjzTG;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

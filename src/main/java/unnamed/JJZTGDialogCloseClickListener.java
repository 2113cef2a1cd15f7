/*
 * DialogInterface button handler that dismisses whichever dialog raised the click, whatever index
 * arrives in which; it sends nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.JJZTG;

public class JJZTGDialogCloseClickListener implements DialogInterface.OnClickListener{
    // 取消
    JJZTG owner;

    public JJZTGDialogCloseClickListener(JJZTG owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

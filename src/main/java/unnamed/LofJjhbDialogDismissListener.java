/*
 * Click handler that only dismisses the Dialog it was constructed with; the caller decides which
 * button and which dialog it is attached to.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFJJHB;

/**
 * LOF基金合并：关闭对话框
 */
public class LofJjhbDialogDismissListener implements View.OnClickListener {

    final LOFJJHB page;

    final Dialog dialog;

    public LofJjhbDialogDismissListener(LOFJJHB page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

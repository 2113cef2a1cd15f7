/*
 * Click handler that only dismisses the Dialog it was constructed with; the LOFjjsh page is kept
 * as a field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFjjsh;

/**
 * LOF基金赎回页面：dialog关闭事件
 */
public class LofjjshDialogDismissListener implements View.OnClickListener{

    final LOFjjsh page;

    final Dialog dialog;

    public LofjjshDialogDismissListener(LOFjjsh page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

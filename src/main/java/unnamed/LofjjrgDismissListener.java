/*
 * Click handler that only dismisses the Dialog it was constructed with; the LOFjjrg page is stored
 * alongside it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFjjrg;

/**
 * lof基金认购信息框解除
 */
public class LofjjrgDismissListener implements View.OnClickListener {

    final LOFjjrg page;

    final Dialog dialog;

    public LofjjrgDismissListener(LOFjjrg page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

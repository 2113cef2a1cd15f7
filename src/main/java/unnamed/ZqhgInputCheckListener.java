/*
 * Closes the dialog if there is one, then checks the ZqhgRkAndCk code field. Fewer than six
 * characters shows the yysm_lengUtinla_hint message; six or more marks the code checked and sets
 * the same text back.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zqhg.ZqhgRkAndCk;

public class ZqhgInputCheckListener implements View.OnClickListener {
    final ZqhgRkAndCk page;
    final Dialog dialog;

    /**
     * @param page 委托页面
     */
    public ZqhgInputCheckListener(ZqhgRkAndCk page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (ZqhgRkAndCk.getCodeEdit(page).getText().toString().length() < 6) {
            DialogUtils.showMessage(page.getContext(), page.getResources().getString(R.string.yysm_lengUtinla_hint));
        } else {
            String text = ZqhgRkAndCk.getCodeEdit(page).getText().toString();
            ZqhgRkAndCk.setCodeChecked(page, true);
            // Setting the text again runs the field's text watchers with this value.
            ZqhgRkAndCk.getCodeEdit(page).setText(text);
        }
    }
}

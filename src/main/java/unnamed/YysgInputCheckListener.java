/*
 * Dismisses the dialog, then checks the Yysgpage code field. With fewer than six characters it
 * shows the yysm_lengUtinla_hint message; otherwise it marks the code checked and writes the same
 * text back into the field.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.yysg.Yysgpage;

/**
 * 检查输入长度，满 6 位时重新提交输入内容
 *
 */
public class YysgInputCheckListener implements View.OnClickListener {

    /**
     * 委托页面
     */
    final Yysgpage page;
    final Dialog dialog;

    /**
     * @param page 委托页面
     */
    public YysgInputCheckListener(Yysgpage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (Yysgpage.getCodeEdit(page).getText().toString().length() < 6) {
            DialogUtils.showMessage(page.getContext(), page.getResources().getString(R.string.yysm_lengUtinla_hint));
        } else {
            String text = Yysgpage.getCodeEdit(page).getText().toString();
            Yysgpage.setCodeChecked(page, true);
            // Setting the text again runs any text watchers on the field with the same value.
            Yysgpage.getCodeEdit(page).setText(text);
        }
    }
}

/*
 * Click handler that dismisses the dialog it was given over a Yysgpage; the dialog must be
 * non-null, since it is dismissed without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.yysg.Yysgpage;

/**
 * 关闭对话框
 *
 */
public class YysgCloseListener implements View.OnClickListener {

    /**
     * 委托页面
     */
    final Yysgpage page;
    final Dialog dialog;
    final boolean needCeared;

    /**
     * @param page 委托页面
     */
    public YysgCloseListener(Yysgpage page, Dialog dialog, boolean needCeared) {
        this.page = page;
        this.dialog = dialog;
        this.needCeared = needCeared;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (needCeared) {
        }
    }

}

/*
 * Dismisses the given dialog over a ZqhgRkAndCk page and, when needCeared is true, clears the
 * page's input through ZqhgRkAndCk.clearInput.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.zqhg.ZqhgRkAndCk;

/**
 * 关闭对话框，需要时清空输入
 *
 */
public class ZqhgCloseListener implements View.OnClickListener {

    /**
     * 委托页面
     */
    final ZqhgRkAndCk page;
    final Dialog dialog;
    final boolean needCeared;

    /**
     * @param page 委托页面
     */
    public ZqhgCloseListener(ZqhgRkAndCk page, Dialog dialog, boolean needCeared) {
        this.page = page;
        this.dialog = dialog;
        this.needCeared = needCeared;
    }

    @Override
    public void onClick(View v) {
        // The dialog must be non-null, and it is dismissed before any clearing.
        dialog.dismiss();
        if (needCeared) {
            ZqhgRkAndCk.clearInput(page);
        }
    }

}

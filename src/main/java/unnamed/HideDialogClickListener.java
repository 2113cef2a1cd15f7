/*
 * Dismisses the weiTuo's stored progress dialog on click; a dialog must have been stored before
 * the click.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

/**
 * 内部类：对话框按钮关闭对话框
 */
public class HideDialogClickListener implements View.OnClickListener {
    final HkUsWeiTuo weiTuo;
    public HideDialogClickListener(HkUsWeiTuo wt) {
        weiTuo = wt;
    }
    @Override
    public void onClick(View v) {
        HkUsWeiTuo.getProgressDialog(weiTuo).dismiss();
    }
}

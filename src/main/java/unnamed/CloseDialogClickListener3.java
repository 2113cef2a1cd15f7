/*
 * Click listener that dismisses the one dialog passed to its constructor, so the same class can
 * close any dialog; a null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

/**
 * 内部类：点击关闭对话框
 */
public class CloseDialogClickListener3 implements View.OnClickListener {
    // 外部类实例引用
    final HkUsTransaction transaction;
    // 要关闭的对话框
    final Dialog dialog;
    public CloseDialogClickListener3(HkUsTransaction trans, Dialog dlg) {
        transaction = trans;
        dialog = dlg;
    }
    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

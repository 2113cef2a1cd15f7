/*
 * Builds and shows a one-button message dialog with the given title and text, and stores it as the
 * weiTuo's progress dialog. Its OK button is wired to HkUsWeiTuoMsgDismissClickListener, and its
 * dismissal is wired to ConfirmDialogDismissListener, which chooses between logout and a tab
 * reload.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.plat.android.R;

/**
 * 内部类：确认对话框运行类
 */
public class ConfirmDialogRunnable implements Runnable {
    final HkUsWeiTuo weiTuo;
    final String title;
    final String content;
    public ConfirmDialogRunnable(HkUsWeiTuo wt, String t, String c) {
        weiTuo = wt;
        title = t;
        content = c;
    }

    @Override
    public void run() {
        Context context = weiTuo.getContext();
        String confirmText = weiTuo.getResources().getString(R.string.label_ok);
        // The dialog is stored before the lookups below, which read it back through
        // getProgressDialog rather than through a local variable.
        HkUsWeiTuo.setProgressDialog(weiTuo, DialogFactory.createSingleButtonDialog(context, title, content, confirmText));

        // 对话框中确认单按钮
        Button confirmBtn = (Button) HkUsWeiTuo.getProgressDialog(weiTuo).findViewById(R.id.dialog_ok);
        confirmBtn.setOnClickListener(new HkUsWeiTuoMsgDismissClickListener(this));
        HkUsWeiTuo.getProgressDialog(weiTuo).setOnDismissListener(new ConfirmDialogDismissListener(this));
        HkUsWeiTuo.getProgressDialog(weiTuo).show();
    }
}

/*
 * Builds and shows a two-button confirm dialog with the given title and text, and keeps it as the
 * weiTuo's progress dialog so the listeners can reach it later. Confirm refreshes account info and
 * then closes the dialog, cancel only closes it, and every dismissal is logged. It creates and
 * shows views, so it must run on the UI thread.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.plat.android.R;

/**
 * 内部类：带取消按钮的确认对话框运行类
 */
public class CancelableConfirmRunnable implements Runnable {
    final HkUsWeiTuo weiTuo;
    final String title;
    final String content;
    public CancelableConfirmRunnable(HkUsWeiTuo wt, String t, String c) {
        weiTuo = wt;
        title = t;
        content = c;
    }

    @Override
    public void run() {
        Context context = weiTuo.getContext();
        String confirmText = weiTuo.getResources().getString(R.string.label_ok);
        String cancelText = weiTuo.getResources().getString(R.string.button_cancel);
        // The dialog is stored before the lookups below because each button and listener fetches
        // it back through getProgressDialog; the cancel text is passed before the confirm text.
        HkUsWeiTuo.setProgressDialog(weiTuo,
                DialogFactory.createTwoButtonDialog(context, title, content, cancelText, confirmText));

        // 对话框中确认按钮
        Button confirmBtn = (Button) HkUsWeiTuo.getProgressDialog(weiTuo).findViewById(R.id.dialog_ok);
        confirmBtn.setOnClickListener(new ConfirmButtonClickListener(this));
        // 对话框中取消按钮
        Button cancelBtn = (Button) HkUsWeiTuo.getProgressDialog(weiTuo).findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(new CancelButtonClickListener(this));

        HkUsWeiTuo.getProgressDialog(weiTuo).setOnDismissListener(new DialogDismissLogListener(this));
        HkUsWeiTuo.getProgressDialog(weiTuo).show();
    }
}

/*
 * Runnable that shows a two-button confirm dialog for the dividend page. The message first has its
 * fund wording swapped for product and wealth-management wording. The left button then gets the
 * cancel label and FenHongCancelClickListener, and the right button gets the OK label and
 * FenHongConfirmClickListener, which sends the request.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.jhlc.JhlcFenHong;

/** Runnable that shows a dividend confirm dialog. */
public class FenHongConfirmDialogTask implements Runnable {
    final JhlcFenHong hong;
    final String message;
    final String title;

    public FenHongConfirmDialogTask(JhlcFenHong h, String message, String title) {
        this.hong = h;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        String ok = this.hong.getResources().getString(R.string.button_ok);
        String cancel = this.hong.getResources().getString(R.string.button_cancel);
        // Holds the message being rewritten. replace swaps every occurrence, so 基金代码 becomes 产品代码.
        // The contains checks only skip needless work.
        String width = this.message;
        if (width.contains("基金代码")) {
            width = width.replace("基金代码", "产品代码");
        }
        if (width.contains("基金名称")) {
            width = width.replace("基金名称", "产品名称");
        }
        if (width.contains("以上基金分红设置")) {
            width = width.replace("以上基金分红设置", "以上理财分红设置");
        }
        Dialog dialog = DialogFactory.createTwoButtonDialog(this.hong.getContext(),
                this.title, width, cancel, ok);
        ((Button) dialog.findViewById(R.id.btn_left))
                .setOnClickListener(new FenHongCancelClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_right))
                .setOnClickListener(new FenHongConfirmClickListener(this, dialog));
        // Both listeners are attached before show, so no button on the shown dialog is left
        // without one.
        dialog.show();
    }
}

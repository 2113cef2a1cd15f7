/*
 * Runnable that builds and shows the YHLCcpsh page's two-button confirm dialog with the given
 * title and content. The button texts come from the page's resources. The OK listener sends the
 * page's request and the cancel listener only closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;

/**
 * 显示确认对话框并处理用户操作的任务。
 */
public class YhlcCpshConfirmDialogTask implements Runnable {
    final YHLCcpsh page;
    final String title;
    final String content;

    /**
     * 构造任务。
     *
     * @param page    所属页面
     * @param title   标题
     * @param content 内容
     */
    public YhlcCpshConfirmDialogTask(YHLCcpsh page, String title, String content) {
        this.page = page;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        Resources res = page.getResources();
        String okText = res.getString(R.string.confirm_button);
        String cancelText = res.getString(R.string.cancel_button);
        final Dialog confirmDialog = DialogFactory.createTwoButtonDialog(
                page.getContext(), title, content, cancelText, okText);

        // Buttons are found by id in the dialog's layout: btn_left gets the OK action and
        // btn_right the cancel action; a layout without these ids makes findViewById return null
        // and the listener calls below throw.
        Button cancelBtn = (Button) confirmDialog.findViewById(R.id.btn_right);
        Button okBtn = (Button) confirmDialog.findViewById(R.id.btn_left);

        okBtn.setOnClickListener(new YhlcCpshConfirmOkClickListener(this, confirmDialog));
        cancelBtn.setOnClickListener(new YhlcCpshCancelClickListener(this, confirmDialog));

        // Listeners are attached before show, so both buttons work as soon as the dialog appears.
        confirmDialog.show();
    }
}

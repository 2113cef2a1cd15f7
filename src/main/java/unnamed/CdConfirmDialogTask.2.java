package unnamed;

import android.app.Dialog;
import android.content.res.Resources;
import android.widget.Button;

import com.evtanix.android.weituo.component.yhlc.YhlcCd;

/**
 * 显示确认对话框的任务。
 */
public class CdConfirmDialogTask implements Runnable {
    final YhlcCd page;
    final String title;
    final String content;

    /**
     * 构造任务。
     *
     * @param page    所属页面
     * @param title   标题
     * @param content 内容
     */
    public CdConfirmDialogTask(YhlcCd page, String title, String content) {
        this.page = page;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        Resources res = page.getResources();
        String okText = res.getString(R.string.confirm_button);
        String cancelText = res.getString(R.string.cancel_button);
        // Cancel text goes before confirm text, the same argument order ConfirmDialogTask7 uses
        // with this factory.
        final Dialog confirmDialog = DialogFactory.createTwoButtonDialog(
                page.getContext(), title, content, cancelText, okText);

        // Submit is the button_ok view. A missing id gives null, and the listener call below then
        // throws.
        Button submitBtn = (Button) confirmDialog.findViewById(R.id.button_ok);
        Button cancelBtn = (Button) confirmDialog.findViewById(R.id.button_cancel);

        submitBtn.setOnClickListener(new CdSubmitClickListener(this, confirmDialog));
        cancelBtn.setOnClickListener(new CdCancelClickListener(this, confirmDialog));

        // Both handlers are set before the dialog is shown.
        confirmDialog.show();
    }
}

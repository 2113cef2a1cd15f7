/*
 * Shows a two-button confirmation dialog for one of two pages, picked by which constructor built
 * the task. The RzrqJcCd constructor leaves page null, so run builds the dialog from numeric
 * resource ids and wires the Cd confirm and dismiss listeners. The YhlcCd constructor sets page,
 * so run hands off to runForYhlcCd, which uses named resources and the submit and cancel
 * listeners. Each listener keeps this task so it can reach the page when clicked.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqJcCd;
import android.content.res.Resources;
import com.evtanix.android.weituo.component.yhlc.YhlcCd;

public class CdConfirmDialogTask implements Runnable {
    final RzrqJcCd owner;
    final String title;
    final String message;

    public CdConfirmDialogTask(RzrqJcCd owner, String title, String message) {
        // Every final field must be assigned in each constructor, so the YhlcCd fields are set to
        // null here; the null page is what later steers run down the RzrqJcCd path.
        this.page = null;
        this.content = null;
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (page != null) {
            runForYhlcCd();
            return;
        }
        String confirm = owner.getResources().getString(2131167578);
        String cancel = owner.getResources().getString(2131165208);

        // Cancel text is passed before confirm text, matching runForYhlcCd.
        Dialog dialog = DialogFactory.createTwoButtonDialog(owner.getContext(), title, message, cancel, confirm);

        Button okBtn = (Button) dialog.findViewById(2131559040);
        // When clicked, the OK listener reads the entrust fields from owner through this task.
        okBtn.setOnClickListener(new CdConfirmOkClickListener(this, dialog));

        Button cancelBtn = (Button) dialog.findViewById(2131559036);
        cancelBtn.setOnClickListener(new CdConfirmDismissClickListener(this, dialog));

        dialog.show();
    }

/**
 * 显示确认对话框的任务。
 */

    final YhlcCd page;

    final String content;

    /**
     * 构造任务。
     *
     * @param page    所属页面
     * @param title   标题
     * @param content 内容
     */
    public CdConfirmDialogTask(YhlcCd page, String title, String content) {
        this.owner = null;
        this.message = null;
        this.page = page;
        this.title = title;
        this.content = content;
    }

    private void runForYhlcCd() {
        Resources res = page.getResources();
        String okText = res.getString(R.string.confirm_button);
        String cancelText = res.getString(R.string.cancel_button);
        // Cancel text goes before confirm text, the same argument order YhlcCpshConfirmDialogTask uses
        // with this factory.
        final Dialog confirmDialog = DialogFactory.createTwoButtonDialog(
                page.getContext(), title, content, cancelText, okText);

        // Submit is the btn_left view. A missing id gives null, and the listener call below then
        // throws.
        Button submitBtn = (Button) confirmDialog.findViewById(R.id.btn_left);
        Button cancelBtn = (Button) confirmDialog.findViewById(R.id.btn_right);

        submitBtn.setOnClickListener(new CdSubmitClickListener(this, confirmDialog));
        cancelBtn.setOnClickListener(new CdCancelClickListener(this, confirmDialog));

        confirmDialog.show();
    }
}

/*
 * Dialog button handler that only dismisses the dialog passed to onClick. The which argument is
 * ignored, and the stored page is kept but never read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.yhlc.YhlcCd;

/**
 * 对话框按钮监听器，点击后关闭对话框。
 */
public class CdDismissClickListener implements DialogInterface.OnClickListener {
    final YhlcCd page;

    /**
     * 构造监听器。
     *
     * @param page 所属页面
     */
    public CdDismissClickListener(YhlcCd page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

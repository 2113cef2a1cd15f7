/*
 * Dialog button handler that dismisses the dialog it receives and ignores which. The stored YhlcRg
 * page is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 对话框按钮监听器，点击后关闭对话框。
 */
public class RgDismissClickListener implements DialogInterface.OnClickListener {
    final YhlcRg rg;

    /**
     * 构造监听器。
     *
     * @param rg 所属页面
     */
    public RgDismissClickListener(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

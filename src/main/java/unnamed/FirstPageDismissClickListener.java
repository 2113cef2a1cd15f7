/*
 * Dialog button handler whose onClick dismisses the dialog passed in and ignores which. The first
 * page reference is kept but never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcFirstPage;

/**
 * 对话框关闭按钮监听器。
 */
public class FirstPageDismissClickListener implements DialogInterface.OnClickListener {
    final YhlcFirstPage page;

    /**
     * 构造监听器。
     *
     * @param page 所属首页
     */
    public FirstPageDismissClickListener(YhlcFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

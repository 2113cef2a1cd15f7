/*
 * Dialog button handler for the first page that only dismisses the dialog it is clicked on.
 * Neither the which argument nor the stored page is used.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcFirstPage;

/**
 * 取消对话框点击监听器。
 */
public class FirstPageCancelClickListener implements DialogInterface.OnClickListener {
    final YhlcFirstPage page;

    /**
     * 构造监听器。
     *
     * @param page 所属首页
     */
    public FirstPageCancelClickListener(YhlcFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * DialogInterface button listener for the YHLCcpsh page that closes whichever dialog fired it; the
 * button index is ignored, so it suits any button.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;

/**
 * 对话框按钮监听器，点击后关闭对话框。
 */
public class YhlcCpshSecondConfirmCancelListener implements DialogInterface.OnClickListener {
    final YHLCcpsh page;

    /**
     * 构造监听器。
     *
     * @param page 所属页面
     */
    public YhlcCpshSecondConfirmCancelListener(YHLCcpsh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

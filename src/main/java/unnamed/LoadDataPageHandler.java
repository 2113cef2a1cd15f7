/*
 * Drives the load-data page from messages such as those UserDataLoadClient sends: 1000 for a
 * failed load and 1001 for a successful one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.weituo.ykfx.YKLoadDataPage;

public class LoadDataPageHandler extends Handler {
    final YKLoadDataPage page;
    public LoadDataPageHandler(YKLoadDataPage page,Looper looper)
    {
        super(looper);
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0x01:
            page.request();
            break;
        case 1000:
            // 显示错误页面并提示
            page.showErrorView();
            // A null or empty text skips the dialog, so only the error view is shown.
            if (!TextUtils.isEmpty((String) msg.obj)) {
                YKLoadDataPage.showDialogFor(page,(String) msg.obj);
            }
            break;
        case 1001:
            // 延迟2s请求
            YKLoadDataPage.getHandler(page).sendEmptyMessageDelayed(1, 2000);
            break;
        default:
            break;
        }
    }
}

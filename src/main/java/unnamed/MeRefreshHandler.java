/*
 * A Handler whose message 0 calls refresh on the stored page. Any other what value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.huafu.MeForHuaFu;

/**
 * 收到消息0时刷新页面。
 */
public class MeRefreshHandler extends Handler {
    final MeForHuaFu page;

    public MeRefreshHandler(MeForHuaFu theme) {
        page = theme;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                page.refresh();
                break;
            default:
                break;
        }
    }
}

/*
 * Background runnable that downloads the whitelist and hands the response and timestamp to
 * WhiteListManager for saving.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.whitelist.WhiteListManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/**
 * 从后台请求最新白名单列表的线程
 *
 */
class WhiteListUpdateTask implements Runnable {
    final String timeStamp;
    final WhiteListHandler owner;

    WhiteListUpdateTask(WhiteListHandler whiteListHandler, String whiteListChange) {
        this.owner = whiteListHandler;
        this.timeStamp = whiteListChange;
    }

    @Override
    public void run() {
        //更新白名单列表
        //时间戳是后台传递过来的白名单修改时间
        String url = HexinApplication.getInstance().getString(R.string.domain_list_url).concat("?time=").concat(timeStamp);
        String response = HexinUtils.requestJsonString(url);
        //获取到新白名单后，保存本地
        WhiteListManager.stuffDataAndSaveToLocal(response,timeStamp);
    }
}

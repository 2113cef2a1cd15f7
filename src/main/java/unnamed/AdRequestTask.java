package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.qs.xinan.ADViewPapers;
import com.evtanix.plat.android.net.http.HttpRequest;

import java.util.ArrayList;

/**
 * Fetches the ad list of ADViewPapers from its address off the UI thread: the parsed items go to
 * the handler as message 105, a failed request or an unreadable list as message 106.
 */
public class AdRequestTask implements Runnable {

    private final Handler handler;
    private final String requestUrl;

    public AdRequestTask(Handler handler, String requestUrl) {
        this.handler = handler;
        this.requestUrl = requestUrl;
    }

    @Override
    public void run() {
        HttpRequestResult<String> response = new HttpRequest(requestUrl).execute();
        ArrayList<ADViewPapers.AdItem> items = null;
        if (response.isSuccess() && response.getData() != null) {
            items = ADViewPapers.AdItem.parseAds(response.getData());
        }
        Message message = Message.obtain();
        if (items != null) {
            message.what = 105;
            message.obj = items;
        } else {
            message.what = 106;
        }
        handler.sendMessage(message);
    }
}

/*
 * Runs on a pool thread and fetches the current year's trade calendar from a URL built from a
 * string resource. It reports to the cache's main-thread handler with message codes: 1 carries the
 * fetched list, 2 signals failure, and 3 carries a fallback list read from a bundled asset. On
 * success the raw JSON is also written to the cache file.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.InputStream;
import java.util.ArrayList;

class TradeDateFetchTask implements Runnable {
    final TradeDateCache owner;

    TradeDateFetchTask(TradeDateCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String urlTemplate = HexinApplication.getInstance().getResources().getString(R.string.trade_date_local_url);
        // The current year is substituted into the resource template with String.format.
        String url = String.format(urlTemplate, owner.currentYear());
        String s = HexinUtils.requestJsonString(url);
        ArrayList<String> result = owner.parseTradeDates(s);
        if(result != null && result.size() > 0) { // 请求交易日历成功
            Message msg1 = new Message();
            msg1.what = 1;
            msg1.obj = result;
            owner.handler.sendMessage(msg1);
            // Saving runs on this worker thread after the list is posted, so the handler may apply
            // the list before the file is written.
            owner.saveToCache(s); // 请求成功保存至缓存
        } else { // 请求交易日历失败时
            // Message 2 is posted before the asset is read, so fromServer is cleared before any
            // fallback list arrives. If the asset is missing or yields no dates, only message 2 is
            // sent.
            Message msg2 = new Message();
            msg2.what = 2;
            owner.handler.sendMessage(msg2);
            InputStream is = CryptoUtils.openAssetFile(owner.context, "hexin_trade_date.dat");
            if(is != null) {
                String s1 = owner.readStream(is);
                ArrayList<String> result1 = owner.parseTradeDates(s1);
                if(result1 != null && result1.size() > 0) {
                    Message msg3 = new Message();
                    msg3.what = 3;
                    msg3.obj = result1;
                    owner.handler.sendMessage(msg3);
                }
            }
        }
    }
}

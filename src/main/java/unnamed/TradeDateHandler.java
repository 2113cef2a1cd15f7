/*
 * Applies trade-calendar fetch results to the owning cache on the main looper. Code 1 stores the
 * list, marks it as server data and records the request time that refresh checks. Code 2 clears
 * the server flag. Code 3 stores the fallback list without recording a time, so later refresh
 * calls keep requesting. Other codes are ignored.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class TradeDateHandler extends Handler {
    final TradeDateCache owner;

    TradeDateHandler(TradeDateCache owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg == null) {
            return;
        }
        switch (msg.what) {
            case 1: { // 请求交易日历成功
                owner.fromServer = true;
                long now = System.currentTimeMillis();
                // 请求时间记录
                SPConfig.saveLongSPValue(owner.context, "_sp_request_time", "tradedate_request_time", now);
                // 由异步请求的方法填充tradeDates
                owner.tradeDates = (ArrayList<String>) msg.obj;
                break;
            }
            case 2: { // 请求交易日历失败
                owner.fromServer = false;
                break;
            }
            case 3: { // 请求失败时使用本地数据
                owner.tradeDates = (ArrayList<String>) msg.obj;
                break;
            }
        }
    }
}

package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.component.webjs.SaveExtraStatInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class ExtraStatRunnable implements Runnable {
    final SaveExtraStatInfo info;
    final HashMap map;

    public ExtraStatRunnable(SaveExtraStatInfo info, HashMap map) {
        this.info = info;
        this.map = map;
    }

    @Override
    public void run() {
        HexinCBASUtil.logStatistics(this.map);
        JSONObject jsonResult = this.info.buildCallbackJsonData();
        if (jsonResult != null) {
            this.info.onActionCallBack(jsonResult);
        }
    }
}

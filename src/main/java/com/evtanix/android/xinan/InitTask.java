/*
 * Fetches startup settings and sets two static values: XNUserInfoManager.ZJZHW from "zc" as a
 * double, and XNConst.BASEFORUMID from the comma-separated "fwcp". Each value received is also
 * saved to shared preferences under SP_XINAN_INIT. When a key is null in the reply, or any step
 * throws, the saved copy is used instead.
 */
package com.evtanix.android.xinan;

import android.content.Context;

import com.evtanix.common.util.SPHelper;
import com.evtanix.util.HttpToolsOld;
import com.evtanix.util.JSONTools;

import java.util.Map;

import org.json.JSONObject;

/**
 * init接口的请求任务.
 */
public class InitTask implements Runnable {
    
    private static final String SP_XINAN_INIT = "_sp_xinan_init";
    private Context context;
    
    public InitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String resultData = HttpToolsOld.getString(XNConst.INIT, null, 1);
            Map<String, String> resultMap = JSONTools.parseJSONObj(resultData);
            String info = resultMap.get("result");
            // The "result" entry is itself a JSON string, so it is parsed a second time.
            JSONObject object = new JSONObject(info);
            // 如果获取到最新值，则保存
            if (!object.isNull("zc")) {
                XNUserInfoManager.ZJZHW = Double.valueOf(object.optString("zc"));
                SPHelper.saveStringSPValue(context, SP_XINAN_INIT, "zc", "" + XNUserInfoManager.ZJZHW);
            } else {
                XNUserInfoManager.ZJZHW = Double.valueOf(SPHelper.getStringSPValue(context, SP_XINAN_INIT, "zc"));
            }

            if (!object.isNull("fwcp")) {
                // For example, "12,34" becomes {"12", "34"}; the raw string is what gets saved,
                // and it is split again on the fallback path.
                XNConst.BASEFORUMID = object.optString("fwcp").split(",");
                SPHelper.saveStringSPValue(context, SP_XINAN_INIT, "fwcp", object.optString("fwcp"));
            } else {
                XNConst.BASEFORUMID = SPHelper.getStringSPValue(context, SP_XINAN_INIT, "fwcp").split(",");
            }
        } catch (Exception e) {
            // 失败则取本地保存的
            String tempString = SPHelper.getStringSPValue(context, SP_XINAN_INIT, "zc");
            String fwcp = SPHelper.getStringSPValue(context, SP_XINAN_INIT, "fwcp");
            if (null != tempString) {
                XNUserInfoManager.ZJZHW = Double.valueOf(tempString);
            }
            if (null != fwcp) {
                XNConst.BASEFORUMID = fwcp.split(",");
            }
        }
    }
}

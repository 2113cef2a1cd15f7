/*
 * Handles the domain whitelist part of dispatched group data. It reads the nested
 * domain_white_list JSON, saves its gphoneswitch value as the switch state, and stops if
 * WhiteListManager then reports the switch off. Otherwise it passes the whiteListChange value to
 * WhiteListManager. When an update is needed, it starts a WhiteListUpdateTask on the shared thread
 * pool to fetch and store the new list.
 */
package unnamed;

import com.evtanix.android.group.GroupHandler;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.android.whitelist.WhiteListManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名白名单开关及白名单列表配置
 */
public class WhiteListHandler implements GroupHandler {

    private static final String TAG = "AM_ADS";

    /**
     * 分发器把后台群组下发的域名白名单数据交给本Handler处理
     * @param groupString 后台群组下发的域名白名单数据
     */

    @Override
    public void onReceiveGroup(String groupString) {
        if (TextUtils.isEmpty(groupString)) {
            LogUtils.logError(TAG,"WhiteListGroupHandler_onReceiveGroup: groupString is null");
            return;
        }
        try {
            LogUtils.logInfo(TAG,"onReceiveGroup: groupString=" + groupString);
            JSONObject groupData = new JSONObject(groupString);
            String whiteListGroupData = groupData.optString("domain_white_list");

            //批量消息中不包含域名白名单关键字，直接return
            if(TextUtils.isEmpty(whiteListGroupData)) {
                LogUtils.logError(TAG,"WhiteListGroupHandler_onReceiveGroup: groupString has no key of domain_white_list");
                return;
            }

            JSONObject whiteListData = new JSONObject(whiteListGroupData);
            if (null != whiteListData) {
                String gphoneSwitch = whiteListData.optString("gphoneswitch");

                //设置开关状态
                WhiteListManager.saveSwitchStatus(gphoneSwitch);

                //开关状态是关则直接返回
                if(!WhiteListManager.isSwitchOn()) {
                    LogUtils.logInfo(TAG,"WhiteListGroupHandler_onReceiveGroup: switch is off, so return.");
                    return;
                }

                //从批量消息中获取白名单修改时间
                String whiteListChange = whiteListData.optString("whiteListChange");
                //需要更新时发送请求最新白名单列表的请求
                if(WhiteListManager.needUpdateWhiteList(whiteListChange)) {
                    updateWhiteList(whiteListChange);
                }
            } else {
                LogUtils.logError(TAG,"WhiteListGroupHandler_onReceiveGroup: domain_white_list has no value");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logError(TAG,"WhiteListGroupHandler_onReceiveGroup: JSONException=" + e);
        } catch (Exception e) {
            LogUtils.logError(TAG,"WhiteListGroupHandler_onReceiveGroup: Exception=" + e);
        }
    }

    private void updateWhiteList(String whiteListChange) {
        //发送网络请求更新白名单列表
        HexinThreadPool.getThreadPool().execute(new WhiteListUpdateTask(this,whiteListChange));
    }
}

/*
 * Handles the channel-ad part of dispatched group data. It reads the entry under
 * GroupDispatcher.channelAdKey and shows the channel ads for its flag unless a stored preference
 * marks that flag as already shown.
 */
package unnamed;

import com.evtanix.android.group.GroupHandler;
import com.evtanix.util.config.SPConfig;
import android.text.TextUtils;

import com.evtanix.android.component.ad.ChannelAd;
import com.evtanix.plat.android.HexinApplication;

import org.json.JSONObject;

/**
 * 渠道广告群组处理辅助
 *
 */
public class ChannelAdHandler implements GroupHandler {

    @Override
    public void onReceiveGroup(String groupString) {
        if(!TextUtils.isEmpty(groupString)){
            try{
                JSONObject groupData = new JSONObject(groupString);
                String channelAdString = groupData.optString(GroupDispatcher.channelAdKey);
                // The entry is a JSON string nested inside the group JSON. If the key is missing,
                // optString gives an empty string, the parse throws, and the catch below swallows
                // it.
                JSONObject channelAdObject = new JSONObject(channelAdString);
                String flag = channelAdObject.optString("flag");
                if(!TextUtils.isEmpty(flag)){
                    // The preference key is built per flag, e.g. flag "a1" reads
                    // "_sp_channelad_show" + "a1", with 0 returned when unset.
                    int showFlag = SPConfig.getIntSPValue(
                            HexinApplication.getInstance(),
                            "_sp_channelad_show" + flag,
                            "sp_channelad_show", 0);
                    if(showFlag == 0){//表示还未显示过,显示渠道广告
                        ChannelAd.getInstance().showChannelAds(flag);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}

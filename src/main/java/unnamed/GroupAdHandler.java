/*
 * Picks an ad group id and flag from dispatched group data and then loads or requests ads for
 * them. It first reads the nested JSON under "ad". If that entry is absent, unparsable, or lacks
 * either groupid or flag, it falls back to "ad_default". When both values are found, they are
 * compared with the pair saved in the sp_group_ad preferences: a match loads the old ads, and a
 * difference requests new ones.
 */
package unnamed;

import com.evtanix.android.group.GroupHandler;
import com.evtanix.util.config.SPConfig;
import android.text.TextUtils;

import com.evtanix.android.component.ad.HxAdManager;
import com.evtanix.plat.android.HexinApplication;

import org.json.JSONObject;

/**
 * 广告群组数据解析
 *
 */
public class GroupAdHandler implements GroupHandler {

    @Override
    public void onReceiveGroup(String groupString) {
        if(!TextUtils.isEmpty(groupString)){
            try{
                JSONObject groupData = new JSONObject(groupString);
                String adString = groupData.optString("ad");
                String groupId = null;
                String flag = null;
                JSONObject adObject = null;
                // Parse errors are caught locally, so a bad "ad" entry still lets the "ad_default"
                // fallback run.
                try{
                    if(!TextUtils.isEmpty(adString)){
                        adObject = new JSONObject(adString);
                    }                    
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(adObject != null){
                    groupId = adObject.optString("groupid");
                    flag = adObject.optString("flag");
                }
                
                // The fallback replaces both values. For example, an "ad" entry with groupid "7"
                // and an empty flag falls back fully. If ad_default is missing too, the values
                // stay as they were, and the check below skips loading.
                if(TextUtils.isEmpty(groupId) || TextUtils.isEmpty(flag)){
                    JSONObject adDefaultObject = null;
                    String adDefaultString = groupData.optString("ad_default");
                    try{
                        if(!TextUtils.isEmpty(adDefaultString)){
                            adDefaultObject = new JSONObject(adDefaultString);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(adDefaultObject != null){
                        groupId = adDefaultObject.optString("groupid");
                        flag = adDefaultObject.optString("flag");
                    }
                }
                
                if(!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(flag)){
                    String localGroupId = SPConfig.getStringSPValue(HexinApplication.getInstance(),
                            "sp_group_ad", "groupid");
                    String localFlag = SPConfig.getStringSPValue(HexinApplication.getInstance(),
                            "sp_group_ad", "adflag");
                    // groupId and flag are non-empty at this point, so a missing saved value
                    // always counts as a change and leads to a new request.
                    if(TextUtils.equals(localGroupId, groupId) && TextUtils.equals(localFlag, flag)){
                        HxAdManager.getInstance(HexinApplication.getInstance()).loadOldAds(groupId, flag);
                    }else{
                        HxAdManager.getInstance(HexinApplication.getInstance()).requestNewAds(groupId, flag);
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
    }


}

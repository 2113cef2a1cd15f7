/*
 * Singleton that routes group data text to registered GroupHandler objects. Raw bytes arrive
 * through the inner GroupReceiver, are decoded as GBK, and are passed to dispatchGroupData. That
 * method unwraps the "groupdata" object and hands the same JSON string to every non-null handler,
 * ad handlers first. Each handler then picks its own key out of that string.
 */
package unnamed;

import com.evtanix.android.group.GroupHandler;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 群组数据分发器
 *
 */
public class GroupDispatcher {
    /**
     * Includes the source id, so the key differs per source. ChannelAdHandler reads this same
     * constant.
     */
    public static final String channelAdKey = "channel_ad_" + MiddlewareProxy.getSourceId();
    private static final HashMap<String, GroupHandler> adHandlers = new HashMap<String, GroupHandler>();
    private static final HashMap<String, GroupHandler> handlers = new HashMap<String, GroupHandler>();
    static{
        adHandlers.put("ad", new GroupAdHandler());
        handlers.put(channelAdKey, new ChannelAdHandler());
        handlers.put("domain_white_list", new WhiteListHandler());
        // A null entry registers the key with no handler, and dispatch skips null handlers.
        handlers.put("ad_default",null);
    }
    private GroupReceiver receiver = new GroupReceiver();
    //单例对象
    private static GroupDispatcher instance = null;
    private GroupDispatcher(){}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GroupDispatcher getInstance() {
        if(instance == null){
            instance = new GroupDispatcher();
        }
        return instance;
    }
    
    public void dispatchGroupData(String data){
        System.out.println("text=" + data);
        if(!TextUtils.isEmpty(data)){
            // 解析失败时按原文本分发
            String groupData = data.trim();
            try{
                JSONObject groupObj = new JSONObject(groupData);
                
                // Valid JSON without a groupdata object empties the text, so nothing is
                // dispatched. For example, {"x":1} dispatches nothing, while
                // {"groupdata":{"ad":"..."}} dispatches {"ad":"..."}.
                if(null==groupObj.optJSONObject("groupdata")){
                    groupData="";
                }else{
                    groupData = groupObj.optJSONObject("groupdata").toString();
                }
            }catch(Exception e){}
            if(!TextUtils.isEmpty(groupData)){
                // Iteration order within each HashMap is unspecified, so handlers in the same map
                // must not depend on running in a particular order.
                for(String key : adHandlers.keySet()){
                    GroupHandler handler = adHandlers.get(key);
                    if(handler != null){
                        handler.onReceiveGroup(groupData);
                    }
                }
                for(String key : handlers.keySet()){
                    GroupHandler handler = handlers.get(key);
                    if(handler != null){
                        handler.onReceiveGroup(groupData);
                    }
                }
            }
        }
    }

    class GroupReceiver implements NetWorkClinet{

        @Override
        public void request() {
        }

        @Override
        public void receive(StuffBaseStruct dataMessage) {
            // Only StuffResourceStruct responses with a non-null buffer are decoded; other
            // messages are ignored.
            if(dataMessage instanceof StuffResourceStruct){
                StuffResourceStruct response = (StuffResourceStruct)dataMessage;
                byte[] binaryData = response.getBuffer();
                if(binaryData!=null){
                    try{
                        String text =new String(binaryData, "GBK");
                        if(!TextUtils.isEmpty(text)){
                            dispatchGroupData(text);
                        }
                    }catch(UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        
    }
}

/*
 * Fetches the single newest push message for the current phone number in the background and passes
 * it to PushBadgeHelper so the badge can be shown. requestData builds a one-item, page-1 query and
 * hands RequestTask to the shared thread pool. Nothing happens when no phone number is known.
 */
package com.evtanix.android.component.push;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class GetNewestMessage {

    private PushPair mPushPair;

    public void requestData(){
        String phoneNum = PushMessageList.getPhoneNum();
        if(phoneNum != null){
            // With empty forum ids, getPair leaves forum and pforum out of the list, and read "-1"
            // and page size 1 are sent as they are.
            mPushPair = new PushPair(phoneNum,PushMessageList.getDate(),1,new String(""),new String(""),"-1");
            mPushPair.pagePage = String.valueOf(1);
            HexinThreadPool.getThreadPool().execute(new RequestTask());
        }
    }

    private class RequestTask implements Runnable{
        @Override
        public void run() {
            try{
                String json = HttpTools.getString(HexinApplication.getHxApplication().getString(R.string.push_message_url),
                        mPushPair.getPair(), 2);
                PushMessageList.MessageContainer msgs = PushMessageList.parseJsonString(json);

                // Only the first parsed message is reported; network and JSON failures are printed
                // and dropped.
                if(msgs != null && msgs.getMsgList().size()>0){
                    PushBadgeHelper.getInstance().notifyPushUpdate(msgs.getMsgList().get(0));
                }
            }catch (ClientProtocolException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runnable that fetches the ad image entries of one type over HTTP and reports the result through
 * a Handler. run sends the type as a request parameter to XNConst.ADRUL and takes the 'result'
 * value of the reply. It parses that value with ADImagePath.parseADPathInfo and posts SUCC with
 * the list, or FAIL. The network call blocks the thread that runs the task, and the handler
 * delivers messages on its own looper.
 */
package com.evtanix.android.component.ad;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.xinan.XNConst;
import com.evtanix.util.HttpToolsOld;
import com.evtanix.util.JSONTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RequestADTask implements Runnable {

    Handler handler;
    String type;

    /**
     * SUCC carries an ArrayList<ADImagePath> in msg.obj; FAIL carries nothing.
     */
    public final static int SUCC = 105;
    public final static int FAIL = 106;


    public RequestADTask(Handler h, String type) {
        handler = h;
        this.type = type;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(ADImagePath.TYPE, type));
        try {
            String jsonStr = HttpToolsOld.getString(XNConst.ADRUL, params, 1);
            jsonStr = JSONTools.parseJSONObj(jsonStr).get("result");
            ArrayList<ADImagePath> list = ADImagePath.parseADPathInfo(jsonStr);
            // A null or empty list is reported as FAIL, just like network and JSON exceptions;
            // with a null handler nothing is posted.
            if (list != null && list.size() > 0) {
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = SUCC;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(FAIL);
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(FAIL);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(FAIL);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(FAIL);
            }
        }
    }
}

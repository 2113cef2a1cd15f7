/*
 * Network client that sends a qsList request and turns the reply into messages on the handler
 * passed to the constructor. sendQsListRequest builds the query and records qsKey, and receive
 * routes each reply by type. The handler gets message 1 with a found QsAppInfo, an empty message 2
 * when none is found, and message 3 with a caption and content pair.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class QsInfoReceiver implements NetWorkClinet {

    private Handler handler = null;
    private String qsKey;

    public QsInfoReceiver(Handler h) {
        handler = h;
    }

    /**
     * Example: qsID 7 with md5 ab and an empty stock give param qsList=7|ab and qsKey 7; passing
     * stock 600 keeps that param but makes qsKey 600.
     */
    public void sendQsListRequest(QsAppInfo qsAppInfo, String stock) {
        String param = null;
        if (qsAppInfo != null) {
            param = "qsList=" + qsAppInfo.qsID + "|" + qsAppInfo.md5;
            qsKey = TextUtils.isEmpty(stock) ? qsAppInfo.qsID : stock;
        } else if (!TextUtils.isEmpty(stock)) {
            param = "qsList=" + stock;
            qsKey = stock;
        }
        // Both parts are required, so a null QsAppInfo with an empty stock, or an empty qsID with
        // an empty stock, sends nothing.
        if ((param != null) && !TextUtils.isEmpty(qsKey)) {
            MiddlewareProxy.request(2012, 1023, getRequestId(), param);
        }
    }

    /**
     * Allocates an instance id tied to this object; a QueueFullException is logged and -1 is
     * returned instead.
     */
    private int getRequestId() {
        int requestId = -1;
        try {
            requestId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    @Override
    public void receive(StuffBaseStruct dataMsg) {
        if (dataMsg instanceof StuffTextStruct) { // 文字弹框
            handleTextData((StuffTextStruct) dataMsg);
        } else if (dataMsg instanceof StuffResourceStruct) { // json
            handleQsInfoReply((StuffResourceStruct) dataMsg);
        }
    }

    @Override
    public void request() {

    }

    /**
     * Sends message 3 with a two-element String array of caption and content; if either text or
     * the handler is null, nothing is sent and false is returned.
     */
    private boolean handleTextData(StuffTextStruct dataMsg) {
        boolean showeddialog = false;
        if (dataMsg != null) {
            String title = dataMsg.getCaption();
            String content = dataMsg.getContent();
            if (title != null && content != null && handler != null) {
                Message msg = handler.obtainMessage(3);
                msg.obj = new String[]{title, content};
                handler.sendMessage(msg);
                showeddialog = true;
            }
        }
        return showeddialog;
    }

    /**
     * Only resource type 5 is handled. Its buffer is parsed as JSON into a PageData, and only a
     * page of type third_qs_info is acted on, in which case the method returns true.
     */
    private boolean handleQsInfoReply(StuffResourceStruct dataMsg) {
        boolean result = false;
        switch (dataMsg.getType()) {
            case 5:
                QsAppInfo qsAppInfo = null;
                PageData page = new PageData();
                HexinUtils.stuffJson(new ByteArrayInputStream(dataMsg.getBuffer()), page);
                if (page.type != null && page.type.equals("third_qs_info")) {
                    // Code 0: the first item that parseQsTableInfo accepts wins, and if none does,
                    // the local table is searched by qsKey; a null or empty item list skips both
                    // steps and yields no result.
                    if ("0".equals(page.code)) {
                        Vector<HashMap<String, String>> data = page.items;
                        if (data != null && !data.isEmpty()) {
                            int size = data.size();
                            int i = 0;
                            for (; i < size; i++) {
                                qsAppInfo = WeituoAccountManager.getInstance().parseQsTableInfo(data.get(i));
                                if (qsAppInfo != null) {
                                    break;
                                }
                            }
                            // 未匹配到时按记录的券商名查本地表
                            if (qsAppInfo == null) {
                                qsAppInfo = WeituoAccountManager.getInstance().getQsAppInfo(qsKey);
                            }
                        }
                    } else if ("1".equals(page.code)) {
                        // Code 1 skips the items and goes straight to the local table by the qsKey
                        // recorded at send time.
                        qsAppInfo = WeituoAccountManager.getInstance().getQsAppInfo(qsKey);
                    }

                    // Every page of the right type ends with exactly one message when a handler is
                    // set: message 1 with the QsAppInfo, or an empty message 2, which also covers
                    // codes other than 0 and 1.
                    if (handler != null && qsAppInfo != null) {
                        Message loginmsg = handler.obtainMessage(1);
                        loginmsg.obj = qsAppInfo;
                        handler.sendMessage(loginmsg);
                    } else if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                    result = true;

                }
                break;
            default:
                break;
        }
        return result;

    }
}

/*
 * Fetches order data from a URL, checks it, and passes the outcome to a Handler that shows error
 * dialogs or acts on a payment result string. requestOrderInfo makes the network call, checks the
 * JSON with checkOrderData, and posts a message to PayHandler. getOrderInfo turns a checked order
 * into a quoted key=value string joined by "&". PayHandler uses the outer mContext and
 * payListener. Once clear() has nulled the context, later messages are ignored.
 */
package com.evtanix.middleware.pay;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.DialogUtil;
import com.evtanix.util.Log;
import unnamed.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {
    private Context mContext = null;
    private static final String TAG = "MobileSecurePayer";

    // 输出必要的参数字段信息，
    // 在报文解析时检查这些字段是否存在，规避解析时因为数据没有对应字段而异常抛出的问题
    private static String[] paras = new String[] { "partner", "seller",
            "out_trade_no", "subject", "body", "notify_url", "sign" };

    boolean mbPaying = false;

    boolean isBind = false;

    /**
     * The Handler is built without a Looper, so it binds to the Looper of the thread running this
     * constructor. Messages sent from requestOrderInfo are handled on that thread.
     */
    public MobileSecurePayer(Context context) {
        mContext = context;
        mHandler = new PayHandler();
    }

    /**
     * 通知UI删除此支付信息
     */
    public void notifyPaySuccess() {
        if (payListener != null) {
            payListener.notifyPaySuccess();
        }
    }

    private PayHandler mHandler = null;

    /**
     * Only the handler and context are dropped. payListener is kept, so notifyPaySuccess still
     * reaches the UI after clear().
     */
    private void clear() {
        mHandler = null;
        this.mContext = null;
    }

    /**
     * Blocks on the network call, then always posts exactly one message. REQUEST_FAIL means no
     * data came back. REQUEST_SUCCESS carries the checked JSONObject, or null if parsing or
     * checking failed.
     */
    public void requestOrderInfo(String url, int orderTokenType) {
        JSONObject jsonObj = null;
        String info = NetworkManager.getJsonStringFromUrl(url, orderTokenType);// 请求交易信息
        // An empty response is the only case reported as a request failure. Bad JSON still goes
        // out as REQUEST_SUCCESS, with a null obj.
        if (info.length() == 0) {
            Log.e("AM_CHARGE",
                    "MobileSecurePayer_ requestOrderInfo:"
                            + "get jsonstring failed,no data.", true);
            Message message = Message.obtain();
            message.what = PayHandler.MESSAGE_PAY_REQUEST_FAIL;
            mHandler.sendMessage(message);
            return;
        }

        try {
            JSONObject object = new JSONObject(info);
            if (checkOrderData(object)) {
                jsonObj = object;
            }
        } catch (JSONException e) {
            Log.e("AM_CHARGE",
                    "MobileSecurePayer_ requestOrderInfo:" + e.getMessage(),
                    true);
        }
        // jsonObj is still null here unless the text parsed and passed checkOrderData, and the
        // handler treats that null as an order data error.
        Message message = Message.obtain();
        message.what = PayHandler.MESSAGE_PAY_REQUEST_SUCCESS;
        message.obj = jsonObj;
        mHandler.sendMessage(message);
    }

    /**
     * Fields appear in a fixed order, each value in double quotes, and sign_type is always RSA.
     * For example, partner "p1" and seller "s1" start the string as
     * partner="p1"&seller="s1"&out_trade_no=... If any key is missing, the result is an empty
     * string.
     */
    public static String getOrderInfo(JSONObject jsonObj) {
        StringBuilder orderInfo = new StringBuilder();
        try {
            orderInfo.append("partner=\"" + jsonObj.getString("partner") + "\"");// 合作伙伴ID
            orderInfo.append("&");
            orderInfo.append("seller=\"" + jsonObj.getString("seller") + "\""); // 商户的支付宝账号
            orderInfo.append("&");
            orderInfo.append("out_trade_no=\""
                    + jsonObj.getString("out_trade_no") + "\""); // 商户网站订单编号
            orderInfo.append("&");
            orderInfo.append("subject=\"" + jsonObj.getString("subject") + "\""); // 订单标题，如iphone4：
            orderInfo.append("&");
            orderInfo.append("body=\"" + jsonObj.getString("body") + "\"");// 订单描述
            orderInfo.append("&");
            orderInfo.append("total_fee=\""
                    + jsonObj.getString("total_fee") + "\"");// 订单金额
            orderInfo.append("&");
            orderInfo.append("notify_url=\""
                    + jsonObj.getString("notify_url") + "\"");// 服务器异步通知地址
            orderInfo.append("&");
            orderInfo.append("sign=\"" + jsonObj.getString("sign") + "\"");// 签名
            orderInfo.append("&");
            orderInfo.append("sign_type=\"RSA\"");
        } catch (JSONException e) {
            Log.e("AM_CHARGE",
                    "MobileSecurePayer_ getOrderInfo:" + e.getMessage(), true);
            // This drops any fields already appended, so callers get either the full string or "".
            orderInfo.setLength(0);
        }
        return orderInfo.toString();
    }

    /**
     * Each name in paras must map to a non-empty string. total_fee is not in paras and is checked
     * on its own here.
     */
    private boolean checkOrderData(JSONObject jsonObj) {
        if (jsonObj == null) {
            return false;
        }
        try {
            for (int i = 0; i < paras.length; i++) {
                if (nullAndEmptyCheck(jsonObj.getString(paras[i]))) {
                    Log.e("AM_CHARGE",
                            "MobileSecurePayer_ checkOrderData:" + paras[i]
                                    + " is invalide.", true);
                    return false;
                }
            }
            // getDouble accepts a number or a numeric string. "12.5" passes, "0" or "-1" is
            // rejected, and a non-numeric value throws and is caught below as a failure.
            double fee = jsonObj.getDouble("total_fee");
            if (fee <= 0) {
                Log.e("AM_CHARGE",
                        "MobileSecurePayer_ checkOrderData:OrderInfo error: total_fee="
                                + fee, true);
                return false;
            }
        } catch (JSONException e) {
            Log.e("AM_CHARGE",
                    "MobileSecurePayer_ checkOrderData:" + e.getMessage(), true);
            return false;
        }
        return true;
    }

    /**
     * 判断字符串是否为空: null或空字符串
     */
    private boolean nullAndEmptyCheck(String obj) {
        if (obj == null) {
            return true;
        } else {
            return ("".equals(obj));
        }

    }

    public void setPayListener(PayListener listener) {
        payListener = listener;
    }

    /**
     * Set through setPayListener. It stays null until then, and notifyPaySuccess skips it while
     * null.
     */
    private PayListener payListener = null;

    public interface PayListener {
        public void notifyPaySuccess();
    }

    /**
     * Handler的message消息处理
     * 
     */
    public class PayHandler extends Handler {
        public static final int MESSAGE_PAY_REQUEST_FAIL = 3;// pay请求错误
        public static final int MESSAGE_PAY_REQUEST_SUCCESS = 4;// 交易数据请求成功
        public static final int RQF_PAY = 1;// 支付结果

        /**
         * Message codes: 3 means the fetch failed, 4 means order data arrived (possibly null), and
         * 1 carries a payment result string.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            // After clear() the context is null, so queued messages are dropped here.
            if (mContext == null) {
                return;
            }
            Resources r = mContext.getResources();
            switch (msg.what) {
                case MESSAGE_PAY_REQUEST_FAIL: {
                    DialogUtil.showDialog(mContext,
                            r.getString(R.string.revise_notice),
                            r.getString(R.string.order_request_fail));// 请求错误
                    clear();
                    break;
                }
                case MESSAGE_PAY_REQUEST_SUCCESS: {
                    Object orderObj = msg.obj;// 返回为null,或者非空对象
                    if (orderObj == null && null != mContext) {
                        DialogUtil.showDialog(mContext,
                                r.getString(R.string.revise_notice),
                                r.getString(R.string.order_data_error));// 订单数据错误
                        clear();
                    } else if (orderObj instanceof JSONObject) {
                        // Only checks that the order string can be built. When it can, this case
                        // takes no further action.
                        if ("".equals(getOrderInfo((JSONObject) orderObj))
                                || null == mContext) {
                            DialogUtil.showDialog(mContext,
                                    r.getString(R.string.revise_notice),
                                    r.getString(R.string.order_generate_error));// 拼接错误
                            clear();
                        }
                    }
                    break;
                }
                case PayHandler.RQF_PAY: {
                    // Anything other than a String result is ignored, with no dialog.
                    if (msg.obj == null || !(msg.obj instanceof String)) {
                        break;
                    }
                    String strRet = (String) msg.obj;
                    ResultChecker resultChecker = new ResultChecker(strRet);
                    String finalResult = resultChecker.getResultStatus();
                    String success = resultChecker.getOrderParam("success");
                    if (finalResult == null || success == null) {
                        break;
                    }
                    // Both conditions are needed: resultStatus must be exactly "{9000}" and the
                    // success param must be exactly "true". Otherwise the message is dropped
                    // silently.
                    if ("{9000}".equals(finalResult) && "true".equals(success)) {
                        // clear() runs first, so later messages are ignored. notifyPaySuccess
                        // still works because it uses payListener rather than the cleared context.
                        clear();
                        // 调用接口通知交易已经处理
                        notifyPaySuccess();
                        // 刷新登录信息
                        MiddlewareProxy.refreshPassport();
                    }
                    break;
                }
            }
        }
    }
}

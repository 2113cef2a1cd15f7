/*
 * Drives one payment: requestOrderInfo fetches order JSON on the calling thread, validates it and
 * posts the result to ResultHandler. The handler turns valid data into a key="value" order string
 * and calls payAsync, which runs PayRunnable on a shared pool and posts the payment result back as
 * what 1. A successful result shows the pay dialog, releases the context and handler, and notifies
 * the PayListener. Failures show an alert through DialogHelper and release as well; order events
 * are recorded separately through StatUtils.
 */
package unnamed;

import com.evtanix.util.HexinThreadPool;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.pay.ResultChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer
{
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the MobileSecurePayer; every message is handled on that thread even though
     * network and payment work runs elsewhere.
     */
    public class ResultHandler extends Handler
    {
        @Override
        public void handleMessage(Message message)
        {
            if (message == null) return;
            // Once release has cleared mContext, late messages are dropped here.
            if (mContext == null) return;
            Resources resources = mContext.getResources();
            switch (message.what)
            {
            default:
                return;

            // What 1 carries the string PayTask.pay returned through PayRunnable; only status
            // "{9000}" together with a success value of "true" counts as paid, and any other
            // result breaks out without releasing.
            case 1:
                if (message.obj != null && (message.obj instanceof String))
                {
                    String s1 = (String)message.obj;
                    ResultChecker payresult = new ResultChecker(s1);
                    String s2 = payresult.getResultStatus();
                    s1 = payresult.getValue("success");
                    if (s2 != null && s1 != null && "{9000}".equals(s2) && "true".equals(s1))
                    {
                        PayDialogManager.getInstance().showPayDialog(null);
                        release();
                        MobileSecurePayer.this.notifySuccess();
                        MiddlewareProxy.refreshPassport();
                        return;
                    }
                }
                break;

            case 3:
                DialogHelper.showAlert(mContext, resources.getString(2131165241), resources.getString(2131167629));
                release();
                return;

            // What 4 carries the validated order JSON, or null when parsing or checkOrderData
            // failed, which leads to the first alert.
            case 4:
                Object obj = message.obj;
                if (obj == null && mContext != null)
                {
                    DialogHelper.showAlert(mContext, resources.getString(2131165241), resources.getString(2131167621));
                    release();
                    return;
                }
                if (obj instanceof JSONObject)
                {
                    String s = MobileSecurePayer.buildOrderInfo((JSONObject)obj);
                    // buildOrderInfo returns an empty string when any of its keys is missing,
                    // including ones checkOrderData does not require such as service or it_b_pay,
                    // so that case gets the second alert.
                    if (!"".equals(s) && mContext != null)
                    {
                        payAsync(s, this, 1);
                        return;
                    }
                    DialogHelper.showAlert(mContext, resources.getString(2131165241), resources.getString(2131167624));
                    release();
                    return;
                }
                break;
            }
        }

        public ResultHandler()
        {
            super();
        }
    }

    public interface PayListener
    {
        public abstract void notifyPaySuccess();
    }


    /**
     * Keys checkOrderData requires to be present and non-empty; total_fee is checked separately as
     * a positive number.
     */
    private static String requiredKeys[] = {
        "partner", "seller_id", "out_trade_no", "subject", "body", "notify_url", "sign"
    };
    private Context mContext;
    private PayListener mListener;
    private ResultHandler resultHandler;

    public MobileSecurePayer(Context context)
    {
        resultHandler = null;
        mListener = null;
        mContext = context;
        resultHandler = new ResultHandler();
    }

    /**
     * Called on the success path after release; release does not clear mListener, so the listener
     * is still reached.
     */
    public void notifySuccess()
    {
        if (mListener != null) mListener.notifyPaySuccess();
    }

    /**
     * After this, handleMessage ignores further messages because mContext is null.
     */
    private void release()
    {
        resultHandler = null;
        mContext = null;
    }

    /**
     * Blocks on network I/O in the caller's thread, with i as the connect timeout in milliseconds,
     * and reports only through resultHandler: what 3 for an empty body, otherwise what 4 with the
     * order JSON or null.
     */
    public void requestOrderInfo(String s, int i)
    {
        JSONObject jsonobject = null;
        String s1 = NetworkManager.getJsonStringFromUrl(s, i);
        // getJsonStringFromUrl returns an empty string when a connection fails before any bytes
        // are read, so that failure lands here.
        if (s1.length() == 0)
        {
            LogUtils.logError("AM_CHARGE", "MobileSecurePayer_ requestOrderInfo:get jsonstring failed,no data.");
            Message message = Message.obtain();
            message.what = 3;
            resultHandler.sendMessage(message);
        } else
        {
            try
            {
                JSONObject jsonobject1 = new JSONObject(s1);
                if (checkOrderData(jsonobject1))
                {
                    jsonobject = jsonobject1;
                }
            }
            catch (JSONException jsonexception)
            {
                LogUtils.logError("AM_CHARGE", (new StringBuilder("MobileSecurePayer_ requestOrderInfo:")).append(jsonexception.getMessage()).toString());
            }
            // A parse failure or failed check still sends what 4, with a null object that the
            // handler turns into an alert.
            Message message = Message.obtain();
            message.what = 4;
            message.obj = jsonobject;
            resultHandler.sendMessage(message);
            if (jsonobject != null)
            {
                reportOrder(s, jsonobject.optString("out_trade_no"));
            }
        }
    }

    /**
     * Takes the part of URL s after "?", converts it with PayUtils.parseToJson and records an
     * event named from price, sid, ptype, month and paytype, with trade number s1 and activityid
     * as extra values. If the parsed JSON holds only price 6 and sid ab, the name is
     * "order_op:SDKALIX_price:6_sid:ab_ptype:_month:_paytype:", since optString yields an empty
     * string for absent keys.
     */
    private void reportOrder(String s, String s1)
    {
        String s2 = null;
        if (!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s))
        {
            // With no "?", indexOf gives -1 and the whole string is parsed; a "?" as the last
            // character skips reporting.
            int i = s.indexOf("?");
            if (i + 1 < s.length())
            {
                i++;
                JSONObject jsonobject = PayUtils.parseToJson(s.substring(i), "&");
                String s3;
                if (jsonobject != null)
                {
                    StringBuilder stringbuilder = new StringBuilder("order_");
                    String s5 = jsonobject.optString("price");
                    String s6 = jsonobject.optString("sid");
                    String s7 = jsonobject.optString("ptype");
                    s2 = jsonobject.optString("activityid");
                    String s8 = jsonobject.optString("month");
                    String s9 = jsonobject.optString("paytype");
                    stringbuilder.append("op").append(":").append("SDKALIX").append("_");
                    stringbuilder.append("price").append(":").append(s5).append("_");
                    stringbuilder.append("sid").append(":").append(s6).append("_");
                    stringbuilder.append("ptype").append(":").append(s7).append("_");
                    stringbuilder.append("month").append(":").append(s8).append("_");
                    stringbuilder.append("paytype").append(":").append(s9);
                    s3 = stringbuilder.toString();
                } else
                {
                    s3 = null;
                }
                if (s2 == null)
                {
                    s2 = "";
                }
                if (!TextUtils.isEmpty(s3))
                {
                    StatUtils.recordEvent(s3, s1, s2);
                }
            }
        }
    }

    /**
     * Joins twelve JSON fields as key="value" pairs with "&" in fixed order and appends
     * sign_type="RSA". Any missing field throws, and the builder is cleared so the caller gets an
     * empty string rather than a partial order.
     */
    public static String buildOrderInfo(JSONObject jsonobject)
    {
        StringBuilder stringbuilder = new StringBuilder();
        try
        {
            stringbuilder.append((new StringBuilder("partner=\"")).append(jsonobject.getString("partner")).append("\"").toString()).append("&").append((new StringBuilder("seller_id=\"")).append(jsonobject.getString("seller_id")).append("\"").toString()).append("&").append((new StringBuilder("out_trade_no=\"")).append(jsonobject.getString("out_trade_no")).append("\"").toString()).append("&").append((new StringBuilder("subject=\"")).append(jsonobject.getString("subject")).append("\"").toString()).append("&").append((new StringBuilder("body=\"")).append(jsonobject.getString("body")).append("\"").toString()).append("&").append((new StringBuilder("total_fee=\"")).append(jsonobject.getString("total_fee")).append("\"").toString()).append("&").append((new StringBuilder("notify_url=\"")).append(jsonobject.getString("notify_url")).append("\"").toString()).append("&").append((new StringBuilder("service=\"")).append(jsonobject.getString("service")).append("\"").toString()).append("&").append((new StringBuilder("payment_type=\"")).append(jsonobject.getString("payment_type")).append("\"").toString()).append("&").append((new StringBuilder("_input_charset=\"")).append(jsonobject.getString("_input_charset")).append("\"").toString()).append("&").append((new StringBuilder("it_b_pay=\"")).append(jsonobject.getString("it_b_pay")).append("\"").toString()).append("&").append((new StringBuilder("sign=\"")).append(jsonobject.getString("sign")).append("\"").toString()).append("&").append((new StringBuilder("sign_type=\"")).append("RSA").append("\"").toString());
        }
        catch (JSONException jsonexception)
        {
            LogUtils.logError("AM_CHARGE", (new StringBuilder("MobileSecurePayer_ getOrderInfo:")).append(jsonexception.getMessage()).toString());
            stringbuilder.setLength(0);
        }
        return stringbuilder.toString();
    }

    /**
     * Returns true only when every requiredKeys entry is a non-empty string and total_fee reads as
     * a number above zero; a missing key or non-numeric fee throws JSONException and yields false.
     * Example: total_fee "0.01" passes, "0" fails.
     */
    private boolean checkOrderData(JSONObject jsonobject)
    {
        boolean flag = false;
        if (jsonobject != null)
        {
            try
            {
                for (int i = 0; i < requiredKeys.length; i++)
                {
                    if (isNullOrEmpty(jsonobject.getString(requiredKeys[i])))
                    {
                        LogUtils.logError("AM_CHARGE", (new StringBuilder("MobileSecurePayer_ checkOrderData:")).append(requiredKeys[i]).append(" is invalide.").toString());
                        return flag;
                    }
                }
                double totalFee = jsonobject.getDouble("total_fee");
                if (totalFee <= 0.0D)
                {
                    LogUtils.logError("AM_CHARGE", (new StringBuilder("MobileSecurePayer_ checkOrderData:OrderInfo error: total_fee=")).append(totalFee).toString());
                    return flag;
                }
                return true;
            }
            catch (JSONException jsonexception)
            {
                LogUtils.logError("AM_CHARGE", (new StringBuilder("MobileSecurePayer_ checkOrderData:")).append(jsonexception.getMessage()).toString());
            }
        }
        return flag;
    }

    private boolean isNullOrEmpty(String s)
    {
        return s == null || "".equals(s);
    }

    /**
     * Runs PayRunnable on the shared thread pool; i becomes the what code of the result message
     * sent to resulthandler.
     */
    public void payAsync(String s, ResultHandler resulthandler, int i)
    {
        PayRunnable payrunnable = new PayRunnable(this, s, resulthandler, i);
        HexinThreadPool.getThreadPool().execute(payrunnable);
    }

    public void setPayListener(PayListener paylistener)
    {
        mListener = paylistener;
    }
}

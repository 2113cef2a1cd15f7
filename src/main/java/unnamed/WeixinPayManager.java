/*
 * Drives a WeChat SDK payment from an order URL through to submitting and reporting it, through
 * one shared instance. requestPayOrder fetches and parses the order, keeps its out_trade_no, hands
 * the JSON to the main-thread handler and records a stat event from the URL's query. The handler
 * then calls startWxPay, which builds a PayReq and sends it. A logout message later refreshes the
 * passport and submits the stored order number with the user id on a pool thread. Toasts need a
 * live UI-manager activity.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.UserInfo;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.pay.BaseHelper;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayManager {

	/**
	 * Created on the first getInstance call; the constructor is private.
	 */
	private static WeixinPayManager sInstance = null;

	private IWXAPI wxApi;
	private final String appIdKey = "appid";
	private final String partnerIdKey = "partnerid";
	private final String prepayIdKey = "prepayid";
	private final String nonceStrKey = "noncestr";
	private final String timestampKey = "timestamp";
	private final String packageKey = "package";
	private final String signKey = "sign";

	private final String outTradeNoKey = "out_trade_no";
	/**
	 * Set from the order reply; read when reporting the order and again when a logout resubmits
	 * payment.
	 */
	private String outTradeNo;

	/**
	 * Message codes match PayHandler's switch: 1 is the order, 2 a toast, 3 a logout.
	 */
	private final int MSG_PAYMENT = 1;
	private final int MSG_PAYMENT_ORDER = 1;
	private final int MSG_TOAST = 2;
	private final int MSG_LOGOUT = 3;

	/**
	 * Cleared by handleLogout so that the next startWxPay looks it up again.
	 */
	private Activity activity = null;
	/**
	 * Set when an order request starts and cleared by PayHandler's order message or when the order
	 * reply cannot be parsed. While true,
	 * requestPayOrder returns at once.
	 */
	boolean requestInProgress = false;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
	 */
	public Handler handler = new PayHandler(this, Looper.getMainLooper());

	/**
	 * 异步发送http请求支付链接
	 * 
	 * @param paymentUrl
	 */
	private void sendRequestAsync(String paymentUrl) {
		HexinThreadPool.getThreadPool().execute(new PayRequestTask(this, paymentUrl));
	}

	/**
	 * 是否是http请求返回的成功消息
	 * 
	 * @param message
	 * @return
	 */
	final boolean isSuccessResponse(String message) {

		// Example: {"errno":1} gives true and {"errno":0} gives false; a missing errno or non-JSON
		// text is caught and gives false.
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject json = new JSONObject(message);
				int res = json.getInt("errno");
				return res == 1;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	private WeixinPayManager() {

	}

	public static WeixinPayManager getInstance() {
		if (sInstance == null) {
			sInstance = new WeixinPayManager();
		}
		return sInstance;
	}

	final void showToast(String msg) {
		showToastWithDuration(msg, Toast.LENGTH_LONG);
	}

	private void showToastWithDuration(String msg, int duration) {
		// With no UI manager, or a finishing activity, the message is dropped.
		if (MiddlewareProxy.getUiManager() != null) {
			Activity activity = MiddlewareProxy.getUiManager().getActivity();
			if (activity != null && !activity.isFinishing()) {
				Toast.makeText(activity, msg, duration).show();
			}
		}
	}

	/**
	 * 生成Pay支付请求对象，通过微信SDK发起支付请求,
	 * 
	 * @param json
	 */
	protected void startWxPay(JSONObject json) {
		// Falls back to the UI manager's current activity when the stored one is missing or
		// finishing.
		if ((activity == null || activity.isFinishing())
				&& MiddlewareProxy.getUiManager() != null) {
			activity = MiddlewareProxy.getUiManager().getActivity();
		}
		if (activity != null && !activity.isFinishing()) {
			// A new API object is created and registered on every call.
			wxApi = createWxApi(activity);
			PayReq req = new PayReq();
			try {
				// Any missing key throws JSONException; the pay_json_error toast is shown and no
				// request is sent.
				req.appId = json.getString(appIdKey);
				req.partnerId = json.getString(partnerIdKey);
				req.prepayId = json.getString(prepayIdKey);
				req.nonceStr = json.getString(nonceStrKey);
				req.timeStamp = json.getString(timestampKey);
				req.packageValue = json.getString(packageKey);
				req.sign = json.getString(signKey);
				req.extData = "app data"; // optional

				if(wxApi != null){
					// When the installed app's reported API level is below this constant, the
					// not-supported toast replaces the request.
					if (wxApi.getWXAppSupportAPI()<0x22000001){
						showToast(activity.getString(R.string.weixin_not_support));
					}
                    else{
						wxApi.sendReq(req);
						HexinCBASUtil.setWebCbasDataByKey("from_frameid", "exit");
						HexinCBASUtil.clearWebCbasDataByKey("from_resourcesid");
		            }
				}
			} catch (JSONException e) {
				showToast(HexinApplication.getInstance().getString(
						R.string.pay_json_error));
				e.printStackTrace();
			}
		}
	}

	public IWXAPI createWxApi(Context context) {
		// The same ShareConstants.shareAppName value is used both to create and to register the
		// API.
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				ShareConstants.shareAppName);
		api.registerApp(ShareConstants.shareAppName);
		return api;
	}

	/**
	 * 同步发送http请求，获取wxOrderUrl上的支付订单信息json
	 * 
	 * @param wxOrderUrl
	 *            微信支付订单url
	 */
	public void requestPayOrder(String wxOrderUrl) {
		// Repeated calls return at once while an order is being fetched or handed over.
		if (requestInProgress) {
			return;
		}
		if (TextUtils.isEmpty(wxOrderUrl)) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_TOAST;
			msg.obj = HexinApplication.getInstance().getString(
					R.string.pay_failed);
			handler.sendMessage(msg);
		} else {
			// Set before fetching; cleared by PayHandler's order message or by the catch below.
			requestInProgress = true;
			String jsonResult = HexinUtils.requestJsonString(wxOrderUrl);
			try {
				JSONObject json = new JSONObject(jsonResult);
				if (json != null) {
					// A reply without out_trade_no throws, so it is handled like unparsable JSON.
					outTradeNo = json.getString(outTradeNoKey);
					Message msg = handler.obtainMessage();
					msg.what = MSG_PAYMENT_ORDER;
					msg.obj = json;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				requestInProgress = false;
				Message msg = handler.obtainMessage();
				msg.what = MSG_TOAST;
				msg.obj = HexinApplication.getInstance().getString(
						R.string.pay_failed);
				handler.sendMessage(msg);
				return;
			}

			// Reached only after the order message was sent.
			reportOrder(wxOrderUrl, outTradeNo);
		}
	}

	/**
	 * 构造支付url请求参数
	 * 
	 * @param qsId
	 * @param outTradeNo
	 * @return
	 */
	private String buildPaymentUrl(String qsId, String outTradeNo) {
		String paymentUrl = null;
		// With either value null the method returns null, and startUserPayment sends nothing.
		if (qsId != null && outTradeNo != null) {
			StringBuilder builder = new StringBuilder(
					HexinApplication.getInstance().getString(
							R.string.pay_server));
			// Example: qsId u1 and order n9 append
			// "op=SDKAuth&reqtype=submitPayment&account=u1&paymode=WxPAY_APP_RETURN&orderNumber=n9"
			// to the pay_server string.
			builder.append("op=SDKAuth").append("&")
					.append("reqtype=submitPayment")
					.append("&").append("account").append("=")
					.append(qsId).append("&")
					.append("paymode=WxPAY_APP_RETURN").append("&")
					.append("orderNumber").append("=").append(outTradeNo);
			paymentUrl = builder.toString();
		}
		return paymentUrl;
	}

	/**
	 * 发送logout消息，需要重新支付
	 */
	public void postLogoutMessage() {
		handler.sendEmptyMessage(MSG_LOGOUT);
	}

	/**
	 * 刷新登录凭证，重新获取qsid，发起支付请求
	 */
	public void handleLogout() {
		// After the dialog, the passport is refreshed and the stored order is resubmitted.
		PayDialogManager.getInstance().showPayDialog((PayDialogManager.PayDialogCallback) null);
		MiddlewareProxy.refreshPassportAndDeleteCountTime(HexinApplication
				.getInstance());
		startUserPayment();
		activity=null;
	}

	/**
	 * 发送支付请求
	 */
	private void startUserPayment() {
		showToast(HexinApplication.getInstance().getString(
				R.string.pay_start_payment));
		String paymentUrl;
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		// Without a user, or without an order number, no request is made and only the start toast
		// appears.
		if (userInfo != null) {
			String qsId = userInfo.getUserId();
			paymentUrl = buildPaymentUrl(qsId, outTradeNo);
			if (!TextUtils.isEmpty(paymentUrl)) {
				sendRequestAsync(paymentUrl);
			}
		}
	}

	/**
	 * 将支付订单上报
	 * 
	 * @param wxOrderUrl
	 *            微信支付预定单
	 * @param outTradeNo
	 *            微信支付的订单编号
	 */
	private void reportOrder(String wxOrderUrl, String outTradeNo) {
		if (!TextUtils.isEmpty(outTradeNo)&&!TextUtils.isEmpty(wxOrderUrl)) {
			// With no '?', index is -1 and the whole URL is parsed; a URL ending in '?' is
			// skipped.
			int index = wxOrderUrl.indexOf("?");
			String paramStr = null;
			if (index + 1 < wxOrderUrl.length()) {
				paramStr = wxOrderUrl.substring(index + 1);
				JSONObject json = BaseHelper.string2JSON(paramStr, "&");
				// 由url参数拼出订单信息并上报
				String params = null;
				String activityId = null;
				if (json != null) {
					// Example: "a?price=6&sid=2" gives
					// "order_op:SDKWXPAY_price:6_sid:2_ptype:_month:_paytype:", since optString
					// yields "" for absent keys.
					StringBuilder builder = new StringBuilder("order_");
					String price = json.optString("price");
					String sid = json.optString("sid");
					String ptype = json.optString("ptype");
					activityId = json.optString("activityid");
					String month = json.optString("month");
					String paytype = json.optString("paytype");
					builder.append("op").append(":").append("SDKWXPAY")
							.append("_");
					builder.append("price").append(":")
							.append(price).append("_");
					builder.append("sid").append(":").append(sid).append("_");
					builder.append("ptype").append(":").append(ptype)
							.append("_");
					builder.append("month").append(":").append(month)
							.append("_");
					builder.append("paytype").append(":").append(paytype);
					params = builder.toString();
				}
				// activityId is still null only when the parameters could not be converted.
				if (activityId == null) {
					activityId = "";
				}
				if (!TextUtils.isEmpty(params)) {
					StatUtils.recordEvent(params, outTradeNo, activityId);
				}
			}
		}
	}

}

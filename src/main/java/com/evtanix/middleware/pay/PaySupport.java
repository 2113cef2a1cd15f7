/*
 * Drives in-app payments: Alipay goes through MobileSecurePayer, UnionPay through a server order
 * request followed by polling, and WeChat Pay through WeixinPayManager. Network work runs on
 * HexinThreadPool, and results reach the caller's Handler as numbered message codes. For UnionPay,
 * unpayOperation stores the server's order number in the static order map, keyed by the
 * URL-encoded user name. unionPayResultHandler then reacts to the SDK result, and once the success
 * dialog closes, requestOrderState starts a poll on the shared PayStateHandler. The poll retries
 * with growing delays counted in REQUEST_COUNT and ends through message 10, which clears the order
 * map and resets the count.
 */
package com.evtanix.middleware.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.WebViewActivity;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import unnamed.WeixinPayManager;

/**
 * 支付处理（支付宝、银联）。
 */
public class PaySupport {

	private static final String TAG = "PaySupport";

	private static final int SHOW_PROGRESS = 1;

	private static final int ORDER_REQUEST_TIMEOUT = 10000;// 订单状态请求超时时间

	private static final int MAX_REQUEST_COUNT = 5;// 轮询订单状态的最大次数

	private static final byte ORDER_AUTH_ERROR = 23;// 验证错误

	/**
	 * Shared poll counter: getDelayTime increments it before each scheduled query, and message 10
	 * sets it back to 0.
	 */
	private static AtomicInteger REQUEST_COUNT = new AtomicInteger(0);// 当前轮询次数

	/**
	 * Created once by getHandler and reused; every getHandler call rebinds it to the latest
	 * context.
	 */
	private static PayStateHandler payStateHandler; // 支付状态处理handler

	private static PaySupport instance = null;

	/**
	 * Written from pool threads in unpayOperation and read or cleared on the handler thread; the
	 * key is the URL-encoded user name from getUserNameAndId.
	 */
	private static ConcurrentHashMap<String, String> orderMap;// 以用户的userName为key，value为服务器返回的orderNumber

	/**
	 * Set by setProductType from the UnionPay URL and read by getPaySuccessMsg to pick the success
	 * text.
	 */
	private static int productType = 0;// 产品类型，0--金额前缀产品，1---套餐类型

	private PaySupport() {

	}

	/**
	 * 获取单例
	 *
	 * @return
	 */
	public static PaySupport getInstance() {
		// Created lazily on the first call; the constructor is private, so this is the only way to
		// get an instance.
		if (instance == null) {
			instance = new PaySupport();
		}
		return instance;
	}

	/**
	 * 判断是否是充金币
	 *
	 * @param url
	 * @return true--充金币的url , false--不是充金币的url
	 */
	public boolean isGoldRecharge(String url) {
		// Both markers must appear somewhere in the URL, in any order; url must not be null.
		return url.indexOf("op=pay_tbl") >= 0 && url.indexOf("mode=3") >= 0;
	}

	/**
	 * 支付宝本地是否安装
	 *
	 * @param context
	 * @return
	 */
	public boolean checkAliPayInstalled(Context context) {
		return (new MobileSecurePayHelper(context)).detectMobile_sp();
	}

	public boolean isAliPayInstalled(Context context) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		return mspHelper.isMobile_spExist(context);
	}

	/**
	 * 支付宝是否支持
	 *
	 * @param context
	 * @return
	 */
	public boolean isAliPaySupported(Context context) {
		// Reads the version code of the context's own package: 1000 or higher gives true, while
		// anything lower or a NameNotFoundException gives false.
		boolean isSupported = false;
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int versionCode = -1;
		try {
			PackageInfo info = pm.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			if (versionCode < 0) {
				isSupported = false;
			} else if (versionCode < 1000) {
				isSupported = false;
			} else {
				isSupported = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return isSupported;
	}


	private void setProductType(String url) {
		// A null or empty URL keeps the previous productType.
		if (url == null || url.length() == 0) {
			return;
		}
		// Any URL without the sid marker, or with it only at index 0, is treated as a package (1).
		if (url.indexOf("sid=9101") > 0) {
			productType = 0;//金额前缀产品
		} else {
			productType = 1;//套餐
		}
	}

	private String getPaySuccessMsg(Context context) {
		// Returns null for a null context or for a productType other than 0 or 1; message 11 then
		// shows no toast.
		if (context != null) {
			Resources res = context.getResources();
			if (productType == 0) {//金额前缀产品
				return res.getString(R.string.gold_recharge_success);
			} else if (productType == 1) {
				return res.getString(R.string.product_success);
			}
		}
		return null;
	}

	/**
	 * 获取用户名和id
	 *
	 * @return String[0]-----username; String[1]------userid 返回null说明没有获取到用户名或id
	 */
	private String[] getUserNameAndId() {
		// Returns null unless both the name and the id are non-blank. The name is URL-encoded as
		// UTF-8 for use in query strings, and this encoded form is also the order map key.
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		String[] userNameAndId = new String[2];
		if (userInfo != null) {
			String userName = userInfo.getUserName();
			if (userName != null && userName.trim().length() != 0) {
				try {
					userNameAndId[0] = URLEncoder.encode(userName, "UTF-8")
							.trim();
				} catch (UnsupportedEncodingException e) {
					return null;// 抛错说明用户名有问题
				}
			} else {
				return null;// 空用户名直接返回
			}
			String userId = userInfo.getUserid();
			if (userId != null && userId.trim().length() != 0) {
				userNameAndId[1] = userId.trim();
			} else {
				return null;// 空用户id直接返回
			}
		} else {
			return null;// 空用户名和id直接返回
		}
		return userNameAndId;
	}

	/**
	 * 获取向服务器请求订单信息的url
	 *
	 * @param orginUrl  已购订单的iwenCai_getPrice(sid,floatValue)方法中生成的url
	 * @param userName
	 * @param userId
	 * @param context
	 * @param payType   0--支付宝支付，1--银联支付
	 * @return
	 */
	private String getOrderAuthUrl(String orginUrl, String userName,
			String userId, Context context, int payType) {

		// Rebuilds the order parameters that follow the pay-type marker into an SDKAuth URL on
		// base_pay_url, adding the user's encoded name and id.
		try {
			String orderInfoNameType = null;
			if (0 == payType) {
				orderInfoNameType = "op=SDKALIX";
			} else if (1 == payType) {
				orderInfoNameType = "op=SDKUNION";
			}

			// Any payType other than 0 (Alipay) or 1 (UnionPay) has no marker and yields null.
			if (orderInfoNameType == null) {
				return null;
			}

			int start = orderInfoNameType.length();
			int orginUrlIndex = orginUrl.indexOf(orderInfoNameType);
			if (orginUrlIndex > -1) {
				// Skips the marker plus one separator. Example: "op=SDKALIX" is 10 characters; if
				// it starts at index 40, the substring starts at 51, so
				// "...op=SDKALIX&sid=5&ptype=2" yields "sid=5&ptype=2".
				String orderInfo = orginUrl
						.substring(start + orginUrlIndex + 1);
				// The keys sid, ptype, activityid, month and price must all be present; a missing
				// one makes getString throw, and the catch below turns that into null.
				JSONObject json = BaseHelper.string2JSON(orderInfo, "&");

				StringBuilder authUrl = new StringBuilder(context
						.getResources().getString(R.string.base_pay_url));
				authUrl.append("op=SDKAuth");
				authUrl.append("&");
				authUrl.append("account");
				authUrl.append("=");
				authUrl.append(userName);
				authUrl.append("&");
				authUrl.append("userid");
				authUrl.append("=");
				authUrl.append(userId);
				authUrl.append("&");
				authUrl.append("sid");
				authUrl.append("=");
				authUrl.append(json.getString("sid"));
				authUrl.append("&");
				authUrl.append("ptype");
				authUrl.append("=");
				authUrl.append(json.getString("ptype"));
				authUrl.append("&");
				authUrl.append("activityid");
				authUrl.append("=");
				authUrl.append(json.getString("activityid"));
				authUrl.append("&");
				authUrl.append("month");
				authUrl.append("=");
				authUrl.append(json.getString("month"));
				authUrl.append("&");
				authUrl.append("platform");
				authUrl.append("=");

				authUrl.append("&");
				authUrl.append("price");
				authUrl.append("=");
				authUrl.append(json.getString("price"));// 获取价格信息，向服务器验证价格
				if (payType == 1) {
					authUrl.append("&");
					authUrl.append("paymode=UNIONPAY_MOB");
				}

				return authUrl.toString();
			}
		} catch (Exception e) {
			// Any failure, including a null orginUrl or a missing key, is logged and ends in null,
			// which both callers report as ORDER_AUTH_ERROR.
			Log.e("AM_CHARGE", "AliPaySupport_ getOrderAuthUrl:"
					+ e.getMessage(), true);
		}

		return null;
	}

	/**
	 * 银联支付成功后，向服务器请求，查询订单状态
	 *
	 * @param account
	 * @param orderNumber
	 * @param res
	 * @return
	 */
	private String getUnionOrderQueryUrl(String account, String orderNumber,
			Resources res) {
		// The account is the encoded name used as the order map key; the query asks the server for
		// the payment state of that order.
		if (account == null || orderNumber == null || res == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(res.getString(R.string.base_pay_url));
		builder.append("op=SDKAuth");
		builder.append("&");
		builder.append("reqtype=submitPayment");
		builder.append("&");
		builder.append("account");
		builder.append("=");
		builder.append(account);
		builder.append("&");
		builder.append("paymode=UNIONPAY_MOB");
		builder.append("&");
		builder.append("orderNumber");
		builder.append("=");
		builder.append(orderNumber);
		return builder.toString();
	}

	// -----------------------alipay operation--------------------------------------
	/**
	 * 执行金钻支付逻辑
	 *
	 * @param url
	 * @param context
	 * @param payListener
	 */
	public void alipayOperation(final String url, final Context context,
			MobileSecurePayer.PayListener payListener, final Handler mHandler) {
		// Returns without any callback when the Alipay check fails, so neither payListener nor
		// mHandler hears anything.
		if (!checkAliPayInstalled(context)) {
			return;
		}

		final MobileSecurePayer mspay = new MobileSecurePayer(context);
		mspay.setPayListener(payListener);

		// When user data is missing, only a log entry is written and no message reaches mHandler.
		String[] userNameAndId = getUserNameAndId();
		if (userNameAndId != null) {

			final String userAccount = userNameAndId[0];// 用户名
			final String userId = userNameAndId[1];// 用户id

			HexinThreadPool.getThreadPool().execute(new Runnable() {//获取orderInfo为网络请求
						@Override
						public void run() {
							// Both the URL build and requestOrderInfo run on a pool thread; a null
							// URL is reported to mHandler as ORDER_AUTH_ERROR (23).
							String orderAuthUrl = getOrderAuthUrl(url,
									userAccount, userId, context, 0);// 构造出暗号校验url
							if (orderAuthUrl != null) {
								mspay.requestOrderInfo(orderAuthUrl,
										ORDER_REQUEST_TIMEOUT);
							} else {
								Message m = Message.obtain();// 生成一个消息，发消息到界面提示验证错误
								m.what = ORDER_AUTH_ERROR;
								mHandler.sendMessage(m);
							}

						}
					});
		} else {
			Log.e("AM_CHARGE", "PaySupport_alipayOperation: get username and userid failed",
					true);
		}
	}

	/**
	 * 银联支付操作，从服务器获取订单号
	 *
	 * @param url
	 * @param context
	 */
	public void unpayOperation(final String url, final Activity context,
			final Handler mHandler) {

		if (url == null || url.length() == 0 || context == null || mHandler == null) {
			Log.e("AM_CHARGE", "PaySupport_unpayOperation: some param is null or empty,so return here!", false);
			return;
		}

		// Must run before the order request so that the success toast after polling matches this
		// purchase.
		setProductType(url);//根据返回的url设置，购买产品的类型

		String[] userNameAndId = getUserNameAndId();
		if (userNameAndId != null) {

			final String userAccount = userNameAndId[0];// 用户名
			final String userId = userNameAndId[1];// 用户id

			HexinThreadPool.getThreadPool().execute(new Runnable() {// 获取orderInfo为网络请求

				@Override
				public void run() {
					// Codes sent to mHandler from here: 3 for an empty server reply, 8 with the
					// UnionPay transaction number (tn) in obj, and 23 when the auth URL cannot be
					// built.
					String orderAuthUrl = getOrderAuthUrl(url, userAccount,
							userId, context, 1);// 构造出银联暗号校验url
					if (orderAuthUrl != null) {
						String jsonString = HexinUtils
								.requestJsonString(orderAuthUrl);// 网络请求，获取结果

						String orderNumberFromJsonString = null; // 银联交易流水号
						if (jsonString == null || jsonString.length() == 0) {
							Log.e("AM_CHARGE", "PaySupport_ requestOrderInfo:get jsonstring failed,no data.", true);
							Message m = Message.obtain();// 生成一个消息，发消息到界面提示错误
							m.what = 3;
							mHandler.sendMessage(m);
							return;
						}

						try {
							JSONObject json = new JSONObject(jsonString);

							String errno = json.getString("errno");// 查看验证是否成功
							// Any errno of 0 or more counts as accepted. The order number is then
							// stored under the encoded user name, replacing any earlier entry for
							// that user, so the later poll can find it.
							if (errno != null && Integer.parseInt(errno) >= 0) {
								orderNumberFromJsonString = json
										.getString("tn");// 获取到tn（银联交易流水号）号码
								String orderNumber = json
										.getString("orderNumber");// 获取订单号
								getOrderMap().put(userAccount, orderNumber);// 放入map中
							}
						} catch (JSONException e) {
							Log.e("AM_CHARGE", "PaySupport__ requestOrderInfo:"+ e.getMessage(), true);
						} catch (NumberFormatException e) {
							Log.e("AM_CHARGE", "PaySupport__ requestOrderInfo:"+ e.getMessage(), true);
						}

						// Message 8 is also sent when errno was negative or parsing failed; obj is
						// then null, which startUnionPay reports as an order generation error.
						Message m = mHandler.obtainMessage();// 生成一个消息，调用前台方法发起开发包
						m.what = 8;
						m.obj = orderNumberFromJsonString;
						mHandler.sendMessage(m);

					} else {
						Message m = Message.obtain();// 生成一个消息，发消息到界面提示验证错误
						m.what = ORDER_AUTH_ERROR;
						mHandler.sendMessage(m);
					}
				}
			});

		}
	}

	/**
	 * 银联支付成功的提示框关闭后执行，请求服务器，查询订单状态
	 *
	 * @param context
	 */
	private void operationAfterUnionPaySuccess(Context context) {
        // Navigation happens first. The poll then starts only if the user is still known and an
        // order number was stored for the encoded name; otherwise requestOrderState just logs.
        frameSwitch(context);// 跳转到“我的”
        // 轮询请求服务，查询订单是否支付成功
        String[] userNameAndId = getUserNameAndId();
        if (userNameAndId != null) {
            String userName = userNameAndId[0];
            if (userName != null) {
                requestOrderState(userName,
                        getOrderMap().get(userName), context);// 请求订单状态
            }
        }
    }

	/**
	 * 获取支付状态处理handler
	 *
	 * @return
	 */
	private static PayStateHandler getHandler(Context context) {
		// One handler serves all polls, so a new context replaces the weak reference for messages
		// already queued. The no-argument Handler binds to the looper of the thread that first
		// calls this method.
		if (payStateHandler == null) {
			payStateHandler = new PayStateHandler();
		}
		payStateHandler.setContext(context);
		return payStateHandler;
	}

	/**
	 * 获取挑战订单状态所用订单集合
	 *
	 * @return
	 */
	public static Map<String, String> getOrderMap() {
		// Created lazily; message 10 clears every entry, not only the finished order's.
		if (orderMap == null) {
			orderMap = new ConcurrentHashMap<String, String>();
		}
		return orderMap;
	}

	/**
	 * 服务轮询的时间间隔，按2的次方秒递增，超过最大次数返回-1
	 *
	 * @return
	 */
	private static long getDelayTime() {
		// Worked values: counts 0 to 4 are raised to 1 to 5 and give 2000, 4000, 8000, 16000 and
		// 32000 ms. Once the count reaches MAX_REQUEST_COUNT (5), it returns -1 and keeps
		// returning -1 until message 10 resets the count.
		if (REQUEST_COUNT.get() >= 0 && REQUEST_COUNT.get() < MAX_REQUEST_COUNT) {
			REQUEST_COUNT.getAndIncrement();
			return (1 << REQUEST_COUNT.get()) * 1000;
		}
		return -1;
	}

	/**
	 * 跳转到账户界面
	 *
	 * @param context
	 */
	private void frameSwitch(Context context) {
		// The two checks are independent; a context of neither type gets no navigation.
		if (context instanceof WebViewActivity) {// 从webview支付成功时走这里，通知webview
			((WebViewActivity) context).notifyPaySuccess();
		}
		if (context instanceof Hexin) {
			EQGotoFrameAction g = new EQGotoFrameAction(1, 2790);
			MiddlewareProxy.executorAction(g);
		}
	}

	private static class PayStateHandler extends Handler {
		/**
		 * Held weakly so that queued poll messages do not keep an Activity alive; a cleared
		 * reference makes handleMessage drop messages.
		 */
		WeakReference<Context> context;

		/**
		 * Created by the first query of a sequence and dismissed by message 10, or when no query
		 * URL can be built.
		 */
		HXProgressDialog hxProgressDialog;

		public PayStateHandler() {
		}

		public void setContext(Context context) {
			this.context = new WeakReference<Context>(context);
		}

		public Context getContext() {
			if (context != null) {
				return context.get();
			} else {
				return null;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg == null || getContext() == null) {
				return;
			}
			switch (msg.what) {
				case 9: {// 查询订单状态，arg1为1时显示进度条
					// Only the first query carries arg1 1; re-posted queries leave it at 0. The
					// dialog is therefore created once per sequence, and never for a finishing or
					// non-Activity context.
					if (msg.arg1 == 1) {
						if (getContext() instanceof Activity
							&& !((Activity) getContext()).isFinishing()) {
							hxProgressDialog = new HXProgressDialog(getContext());
							hxProgressDialog.setMessage(getContext().getResources()
									.getString(R.string.order_state_query));
							hxProgressDialog.show();
						}
					}

					final String userAccount = msg.getData().getString(
							"account");

					final String ordernumber = msg.getData().getString(
							"orderNumber");

					// A null account or order number gives a null URL, which ends the sequence by
					// only dismissing the dialog.
					final String queryUrl = getInstance()
							.getUnionOrderQueryUrl(userAccount, ordernumber,
									getContext().getResources());
					if (queryUrl != null) {
						HexinThreadPool.getThreadPool().execute(
								new Runnable() {

									@Override
									public void run() {// 联网获取订单状态

										// Each outcome is posted back to this handler: 11 when
										// errno is 1, another 9 after the next delay, or 10
										// followed by 12 once getDelayTime returns -1. Trace: the
										// first query waits 2 s, failed queries re-post after 4,
										// 8, 16 and 32 s, and the fifth failure ends the sequence.
										if (parseUnionOrderQueryResult(HexinUtils
												.requestJsonString(queryUrl))) {// 订单已支付成功

											Message m = getMessage(
													11, ordernumber);
											sendMessage(m);
										} else {
											long time = getDelayTime();
											if (time > 0) {
												Bundle bundle = new Bundle();
												bundle.putString("account",
														userAccount);
												bundle.putString(
														"orderNumber",
														ordernumber);
												Message m = getMessage(9, bundle);

												sendMessageDelayed(m, time);// 延时再次发送请求
											} else {
												Message m = getMessage(10, ordernumber);
												sendMessage(m);// 结束轮询

												Message vm = getMessage(12);
												sendMessage(vm);// 提示用户到账户查看状态
											}
										}
									}
								});
					} else {
						if (hxProgressDialog != null
								&& hxProgressDialog.isShowing()) {
							hxProgressDialog.dismiss();
							hxProgressDialog = null;
						}
					}

					break;
				}
				case 11: {// 支付成功
					// The text depends on the productType from the last unpayOperation; the toast
					// is built on the application context.
					String str = getInstance().getPaySuccessMsg(getContext());
					if (str != null) {
						Context c = HexinApplication.getHxApplication();
						HXToast.makeText(c, str, 2000, 1)
								.show();
					}

					// Cleanup is queued as message 10 rather than done inline, so it runs after
					// this message returns.
					Message temp = getMessage(10);
					sendMessage(temp);

					MiddlewareProxy.refreshPassportAndDeleteCountTime(getContext());// 跳转到账户前，主动发起一次请求

					break;
				}
				case 10: {// 结束轮询，清理状态

					// Stops any pending query, empties the whole order map and sets the retry
					// count back to 0, so the next sequence starts again at a 2-second delay.
					if (hxProgressDialog != null && hxProgressDialog.isShowing()) {
						hxProgressDialog.dismiss();
						hxProgressDialog = null;
					}
					removeMessages(9);
					getOrderMap().clear();
					REQUEST_COUNT.set(0);

					break;
				}
				case 12: {// 订单验证失败
					// Sent only together with message 10 when retries run out; it uses the
					// application context, so it needs no live Activity.
					Context c = HexinApplication.getHxApplication();
					HXToast.makeText(
							c,
							c.getResources().getString(
									R.string.unpay_valid_failed),
							4000, 3, 17,
							50).show();
					break;
				}
			}
		}
	}

	private static Message getMessage(int m_what) {
		// Each helper takes a pooled Message from Message.obtain; the Bundle variant carries the
		// account and orderNumber for message 9.
		Message m = Message.obtain();
		m.what = m_what;
		return m;
	}

	private static Message getMessage(int m_what, Object m_obj) {
		Message m = getMessage(m_what);
		m.obj = m_obj;
		return m;
	}

	private static Message getMessage(int m_what, Bundle m_data) {
		Message m = getMessage(m_what);
		m.setData(m_data);
		return m;
	}

	/**
	 * 解析服务器返回的数据，errno为1说明订单已支付成功。
	 *
	 * @param jsonString 服务器返回的jsonstring
	 * @return
	 */
	private static boolean parseUnionOrderQueryResult(String jsonString) {
		// Only an errno of exactly 1 means paid. Other values, a missing key, non-numeric text or
		// an empty reply all return false and lead to another retry; unpayOperation, by contrast,
		// accepts any errno of 0 or more.
		if (jsonString == null || jsonString.length() == 0) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(jsonString);

			String errno = json.getString("errno");// 查看验证是否成功
			if (errno != null && Integer.parseInt(errno) == 1) {

				return true;
			}
		} catch (JSONException e) {
			Log.e("AM_CHARGE", "PaySupport__ requestOrderInfo:"+ e.getMessage(), true);
		} catch (NumberFormatException e) {
			Log.e("AM_CHARGE", "PaySupport__ requestOrderInfo:"+ e.getMessage(), true);
		}
		return false;
	}

	/**
	 * @param userAccount
	 * @param orderNumber
	 * @param context
	 */
	private void requestOrderState(String userAccount, String orderNumber,
			Context context) {
		// Both values must be non-empty. The first query carries arg1 1 for the progress dialog
		// and waits the first getDelayTime value, 2000 ms when the counter starts at 0.
		if (userAccount == null || userAccount.length() <= 0
				|| orderNumber == null || orderNumber.length() <= 0) {
			Log.e("AM_CHARGE",
					"requestOrderState_parameter is invalide, userAccount = "
							+ userAccount + ", orderNumber = " + orderNumber,
					true);
			return;
		}

		Message m = Message.obtain();
		m.what = 9;
		m.arg1 = 1;

		Bundle bundle = new Bundle();
		bundle.putString("account", userAccount);
		bundle.putString("orderNumber", orderNumber);

		m.setData(bundle);

		// If the counter is already at its limit, getDelayTime returns -1, which
		// sendMessageDelayed treats as no delay.
		getHandler(context).sendMessageDelayed(m, getDelayTime());// 发起进度条动画。
	}

	/**
	 * 银联支付启动，订单号为空时提示错误
	 *
	 * @param msg
	 */
	public void startUnionPay(Message msg, final Activity context) {

		if (context == null || msg == null) {

			Log.e("AM_CHARGE", "PaySupport_startUnionPay: context=" + context
					+ ", msg=" + msg, false);
			return;
		}

		// msg.obj must be a String or null, like the tn in message 8. A null or empty value shows
		// an order error dialog; a non-empty one leads to no action here.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			Resources res = context.getResources();
			AlertDialog.Builder payAlert = new AlertDialog.Builder(context);
			payAlert.setTitle(res.getString(R.string.error));
			payAlert.setMessage(res
					.getString(R.string.order_generate_error));
			payAlert.setNegativeButton(res.getString(R.string.button_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			payAlert.create().show();

		}

	}

	/**
	 * 处理银联支付结果
	 *
	 * @param result
	 * @param context
	 */
	public void unionPayResultHandler(String result, final Activity context) {
		// Any result other than "success" (case ignored) shows no dialog.
		if (context == null || context.isFinishing() || result == null) {
			return;
		}

		// 如果返回success说明已经付款成功
		if (result.equalsIgnoreCase("success")) {
			Resources res = context.getResources();
			AlertDialog.Builder payAlert = new AlertDialog.Builder(context);
			payAlert.setTitle(res.getString(R.string.revise_notice));
			payAlert.setMessage(res.getString(R.string.pay_success));
			payAlert.setInverseBackgroundForced(true);
			payAlert.setNegativeButton(res.getString(R.string.button_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Calling cancel() fires the OnCancelListener, so both the OK button
							// and the back key reach operationAfterUnionPaySuccess.
							dialog.cancel();
						}
					});

			payAlert.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					operationAfterUnionPaySuccess(context);
				}
			});

			payAlert.create().show();
		}
	}

	/**
	 * 是否是第三方通过支付宝SDK发起的支付链接（支付宝自己的scheme）
	 */
	public boolean isAlipaySdkUrl(String url) {
		// Matches either scheme prefix; null gives false.
		return url != null && (url.startsWith("alipays:") || url.startsWith("alipay:"));
	}

	/**
	 * 微信支付：在线程池中请求url上的支付订单，结果由WeixinPayManager处理
	 */
	public void startWeixinPay(final String url, Activity activity) {
		// The activity is set before the task is queued, so requestPayOrder on the pool thread
		// sees it.
		final WeixinPayManager weixinPayManager = WeixinPayManager.getInstance();
		weixinPayManager.setActivity(activity);
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				weixinPayManager.requestPayOrder(url);
			}
		});
	}

}

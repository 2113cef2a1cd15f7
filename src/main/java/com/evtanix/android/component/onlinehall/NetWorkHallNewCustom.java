/*
 * Picks the page url, title and display flags for a hall page from a runtime parameter, then
 * shapes the title bar from those flags. parseRuntimeParam branches on the parameter's value type
 * and may first request a login when a function-manager switch is set. When a second switch is
 * set, the %s placeholder in a string url is replaced with a Base64 JSON blob of phone number,
 * device id and account ids. getTitleStruct reads the hideTitle field written by parseRuntimeParam
 * and the view tag. createNetWorkHallParam builds the holder object that the value-type 19 branch
 * accepts.
 */
package com.evtanix.android.component.onlinehall;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.util.Base64;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;

public class NetWorkHallNewCustom extends NetWorkHallNew {

	/**
	 * Holder carried as an EQParam value; its fields are package-private, so code outside this
	 * package fills it through createNetWorkHallParam.
	 */
	public static class NetWorkHallParam {
		String url;
		String title;
		boolean hideTitle = false;
	}

	/**
	 * Copied from a NetWorkHallParam in parseRuntimeParam; getTitleStruct hides the title bar when
	 * it is true.
	 */
	private boolean hideTitle = false;

	public NetWorkHallNewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean getBottomVisiable() {
		// Read from a boolean resource, so the result depends only on the resource configuration
		// and not on any runtime state.
		return getResources().getBoolean(R.bool.toolbar_visiable_flag_custom);
	}


	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null) {
			FunctionManager fm = MiddlewareProxy.getFunctionManager();
			if (fm != null) {

				// The login request is made before the url is chosen, and parsing carries on
				// either way; a null runtime manager skips the request.
				if (fm.getInt("network_hall_need_transaction_login_first", 0) == 10000) {
					RuntimeDataManager runtime = MiddlewareProxy
							.getmRuntimeDataManager();
					if (runtime != null && !runtime.isLoginState()) {
						requestLogin(param);
					}
				}

			}

			// Type 19 accepts either a bare url string or a NetWorkHallParam; an empty string
			// returns at once, leaving url and everything below untouched.
			if (param.getValueType() == 19) {
				Object object = param.getValue();

				if (object instanceof String) {
					String tempurl = object.toString();
					if (tempurl == null || "".equals(tempurl) ) {
						return;
					} else {
						url = tempurl;
					}
				}

				// Title, url and hideTitle are overwritten together, so a holder with a null url
				// sets url to null.
				if (object instanceof NetWorkHallParam) {
					NetWorkHallParam hallParam = (NetWorkHallParam) param.getValue();
					mTitle = hallParam.title;
					url = hallParam.url;
					hideTitle = hallParam.hideTitle;
				}

				// Only with this switch is the url given parameters; getUserInfo is used here
				// without a null check.
				if (fm != null && fm.getInt("is_cctype_cwjj_jumpto_lcsc", 0) == 10000) {
					StringBuilder jsonStringBuffer = new StringBuilder();
					String mobileCode = MiddlewareProxy.getUserInfo().getPhoneNum();
					if (TextUtils.isEmpty(mobileCode)) {
						mobileCode = "";
					}

					String tztuniqueid = "";
					TelephonyManager telephonyManager = ((TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE));
					String deviceId = telephonyManager.getDeviceId();
					if (deviceId != null) {
						// Device ids longer than 32 characters keep only their first 32; a null id
						// leaves tztuniqueid as the empty string.
						if (deviceId.length() > 32) {
							deviceId = deviceId.substring(0, 32);
						}
						tztuniqueid = deviceId;
					}

					String account = "";
					if (MiddlewareProxy.getCurrentAccount() != null) {
						account = MiddlewareProxy.getCurrentAccount();
					}

					String customerID = "";
					if (MiddlewareProxy.getCurrentCustomerId() != null) {
						customerID = MiddlewareProxy.getCurrentCustomerId();
					}

					// Values are appended as they are, giving text like
					// {"mobilecode":"…","tztuniqueid":"…","account":"<customerID>","fund_account":"<account>"
					// before the optional czqd field and the closing quote and brace.
					jsonStringBuffer.append("{\"mobilecode\":\"")
							.append(mobileCode)
							.append("\",\"tztuniqueid\":\"")
							.append(tztuniqueid)
							.append("\",\"account\":\"")
							.append(customerID)
							.append("\",\"fund_account\":\"")
							.append(account);
					// A url ending with isWebAnchor is cut at the marker's first occurrence,
					// turning "page?p=%sisWebAnchor" into "page?p=%s"; the browser switches to
					// anchor mode and the JSON gains a czqd field.
					boolean isDirectToSfyz = url.endsWith("isWebAnchor");
					if (isDirectToSfyz) {
						url = url.substring(0, url.indexOf("isWebAnchor"));
						browser.isWebAnchor = true;
						jsonStringBuffer.append("\",\"czqd\":\"ths");
					}
					jsonStringBuffer.append("\"}");

					// getBytes uses the platform default charset; every %s in the url receives the
					// encoded text, and a url without %s is left unchanged.
					String paramEncoder = Base64.encodeToString(jsonStringBuffer.toString().getBytes(), 0);
					url = url.replace("%s", paramEncoder);
				}
			} else if (param.getValueType() == 5) {
				// Integers 5041 and 5040 select one of two string resources as the url; errorMode
				// becomes true for any Integer, including other values, which keep the previous
				// url.
				Object object = param.getValue();
				if (object instanceof Integer) {
					if ((Integer) object == 5041) {
						url = getResources().getString(R.string.tab_name_xinzu);
					} else if ((Integer) object == 5040) {
						url = getResources().getString(R.string.tab_name_shouzu);
					}
					errorMode = true;
				}
			} else if (param.getValueType() == 64) {
				// The url defaults to the tab_name_xinzu resource and switches to tab_name_shouzu
				// only when the view tag is the string "1".
				url = getResources().getString(R.string.tab_name_xinzu);
				Object tag = getTag();
				if (tag != null && tag instanceof String) {
					if("1".equals(tag)){
						url = getResources().getString(R.string.tab_name_shouzu);
					}
				}
				errorMode = false;
				// A string value becomes baseUrl, prefixed with oversea_trade_url unless it
				// already starts with it, so prefix "P" and value "q" give "Pq".
				if (param.getValue() instanceof String) {
					baseUrl = (String) param.getValue();
					String weiTuoMainUrl = getResources().getString(R.string.oversea_trade_url);
					if (!baseUrl.startsWith(weiTuoMainUrl)) {
						baseUrl = weiTuoMainUrl + baseUrl;
					}
				}
			}
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The bar is hidden when hideTitle is set or the view tag equals any name in
		// weituo_fund_names; nothing here turns it back on.
		TitleBarStruct pageViewConfig = createNormalTitleStruct();
		if (hideTitle) {
			pageViewConfig.setTitleBarVisible(false);
		}
		Object tag = getTag();
		if (tag != null && tag instanceof String) {
			String[] fundWeiTuo = getResources().getStringArray(R.array.weituo_fund_names);
			for (String name : fundWeiTuo) {
				if (name.equals(tag)) {
					pageViewConfig.setTitleBarVisible(false);
					break;
				}
			}
		}
		return pageViewConfig;
	}

	/**
	 * Fills all three fields of a new holder, for passing as a value-type 19 parameter.
	 */
	public static NetWorkHallParam createNetWorkHallParam(String title, String url, boolean hideTitle) {
		NetWorkHallParam hallParam = new NetWorkHallParam();
		hallParam.title = title;
		hallParam.url = url;
		hallParam.hideTitle = hideTitle;
		return hallParam;
	}
}

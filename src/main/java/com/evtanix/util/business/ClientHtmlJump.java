/*
 * Turns jump URLs from web pages into native navigation. Strings containing "client.html" and
 * "webid" are split on "^" into key=value items. jumpToPage collects the items into local
 * variables and a stock-pool struct, then jumpCompent maps the frame id to a goto action and runs
 * it through MiddlewareProxy. Other strings are matched against four fixed action URLs. The
 * getters and parseFrameIdFromJumpUrl read one value from the same item format without navigating,
 * and jumpToUrl opens a browser frame unless the URL is a component jump.
 */
package com.evtanix.util.business;

import android.text.TextUtils;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.StringUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 外层浏览器跳转调动原生模块工具类用法：
 * 跳转url使用以下格式 url + ClientHtmlJump.URL_REGEX + ClientHtmlJump.WEBID +
 * regex + frameId
 */
public class ClientHtmlJump {
	/**
	 * Prefix for the debug-dialog messages raised when a frame id or tech id fails to parse.
	 */
	private static final String TAG = "ClientHtmlJump";
	public static final String URL = "url";
	public static final String STOCK_NAME = "stockname";
	public static final String STOCK_CODE = "stockcode";
	public static final String STOCK_MARKETID = "marketid";
	// 个人中心
	private static final String PAGE_GRZX = "grzx";
	// 登录页面
	private static final String PAGE_LOGIN = "login";
	// 搜牛页面
	private static final String PAGE_SOUNIU = "souniu";
	/**
	 * Used both as the numeric alias for PAGE_LOGIN and as a switch case in jumpCompent, so the
	 * two stay in step.
	 */
	private static final int LOGIN_ENTRY = 2018;

	private static final String PAGE_CJTJ = "cjtj";
	private static final String PAGE_LDBXG = "ldbxg";
	private static final String PAGE_SDMM = "sdmm";// 闪电买卖

	/**
	 * Separator between items in a jump URL; each piece after splitting is read as key plus one
	 * separator character plus value.
	 */
	public static final String URL_REGEX = "^";
	private static final String WEBID = "webid";
	private static final String TECH = "tech";
	private static final String TITLE = "title";
	private static final String NAME_LIST = "namelist";
	private static final String CODE_LIST = "codelist";
	private static final String MARKETID_LIST = "marketlist";
	private static final String CATE = "cate";
	private static final String FONT_ZOOM = "fontzoom";
	private static final String FROM_WHERE = "fromUser";
	private static final String UTF_8 = "UTF-8";

	/**
	 * 跳转到url
	 * 
	 * @param url
	 * @param title
	 * @param backframe
	 * @return
	 */
	public static boolean jumpToUrl(String url, String title, int backframe) {
		// Null, empty and whitespace-only URLs are rejected before any action is built.
		if (url == null || url.trim().length() <= 0) {
			return false;
		}
		// Component jump URLs go through jumpToPage with no title, so any title text comes only
		// from a title item in the URL.
		if (HxURLIntent.isComponentJumpAction(url)) {
			return jumpToPage(url, null);
		}
		EQGotoFrameAction gotoAction = new EQGotoFrameAction(1, backframe);

		EQGotoParam param = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url));

		gotoAction.setParam(param);
		// The browser frame replaces the current frame instead of stacking on top of it.
		gotoAction.setReplaceOld(true);
		MiddlewareProxy.executorAction(gotoAction);
		return true;
	}

	/**
	 * 解析跳转地址并跳转到对应页面
	 * 
	 * @param juturl
	 * @param titleString
	 * @return 是否已处理
	 */
	public static boolean jumpToPage(String juturl, String titleString) {
		boolean conType = false;
		if (juturl != null && !"".equals(juturl)) {
			// Only this branch parses items; without "webid" the string falls to the fixed-action
			// branch below, even if it contains "client.html".
			if (juturl.contains("client.html") && (juturl.indexOf(WEBID) >= 0)) {
				// 按照^截取为String数组
				String[] itemArray = HexinUtils.split(juturl, URL_REGEX);
				if (itemArray == null) {
					return false;
				}
				String title = titleString;
				String url = null;
				String frameId = null;
				String target = null;
				String stockCode = null;
				String techId = null;
				String stockName = null;
				String marketId = null;
				List nameList = null;
				List marketIdList = null;
				List codeList = null;

				// Items matching no known key are gathered here, e.g. custom extension keys.
				ArrayList<String> favoriteList = new ArrayList<String>();
				// 循环解析内容字段
				for (int i = 0; i < itemArray.length; i++) {
					String item = itemArray[i];
					if (item != null && !"".equals(item)) {
						// Keys are tested in this order, and the first branch whose key occurs
						// anywhere in the lowercased item wins. An item whose text contains two
						// keys is therefore read under the earlier one.
						if (item.toLowerCase().contains("webid")) {
							frameId = findKeyValue(WEBID, item);
						} else if (item.toLowerCase().contains(URL)) {
							url = findKeyValue(URL, item);
						} else if (item.toLowerCase().contains("target")) {
							target = findKeyValue("target", item);
						} else if (item.toLowerCase().contains("stockcode")) {
							stockCode = findKeyValue("stockcode", item);
							// Codes are cut to six characters, e.g. "6000001" becomes "600000".
							if (stockCode != null && !"".equals(stockCode) && stockCode.length() > 6) {
								stockCode = stockCode.substring(0, 6);
							}
						} else if (item.toLowerCase().contains(TECH)) {
							techId = findKeyValue(TECH, item);
						} else if (item.toLowerCase().contains("stockmarket")) {
							marketId = findKeyValue("stockmarket", item);
						} else if (item.toLowerCase().contains(STOCK_MARKETID)) {
							marketId = findKeyValue(STOCK_MARKETID, item);
						} else if (item.toLowerCase().contains(FONT_ZOOM)) {
							// These three keys are matched so their items stay out of the
							// extension list; their values are read and discarded.
							findKeyValue(FONT_ZOOM, item);
						} else if (item.contains(FROM_WHERE)) {
							findKeyValue(FROM_WHERE, item);
						} else if (item.toLowerCase().contains(TITLE)) {
							try {
								// The title arrives URL-encoded, and a decoded title overrides the
								// titleString argument.
								title = URLDecoder.decode(findKeyValue(TITLE, item), UTF_8);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else if (item.toLowerCase().contains(NAME_LIST)) {
							try {
								nameList = new List();
								String names = findKeyValue(NAME_LIST, item);
								// Names are comma-separated and each is URL-decoded on its own;
								// codes and market ids below are split the same way but kept as
								// raw text.
								String[] nameArray = names.split(",");
								if (nameArray != null) {
									for (String name : nameArray) {
										nameList.add(URLDecoder.decode(name, UTF_8));
									}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else if (item.toLowerCase().contains(CODE_LIST)) {
							codeList = new List();
							String codes = findKeyValue(CODE_LIST, item);
							String[] codeArray = codes.split(",");
							if (codeArray != null) {
								for (String code : codeArray) {
									codeList.add(code);
								}
							}
						} else if (item.toLowerCase().contains(MARKETID_LIST)) {
							marketIdList = new List();
							String marketIds = findKeyValue(MARKETID_LIST, item);
							String[] marketIdArray = marketIds.split(",");
							if (marketIdArray != null) {
								for (String marketIdStr : marketIdArray) {
									marketIdList.add(marketIdStr);
								}
							}
						} else if (item.toLowerCase().contains(CATE)) {
							findKeyValue(CATE, item);
						} else {// 增加对扩展协议的支持
							String value;
							value = item;
							favoriteList.add(value);
						}

						// 判断股票池有没有数据
						if (nameList != null && codeList != null) {
							TitleLabelListStruct bean = new TitleLabelListStruct();
							bean.setStockNameList(nameList);
							bean.setStockCodeList(codeList);
							bean.setStockMarketIdList(marketIdList);
							boolean isSameMarket = HexinUtils.isAllSameMarketIdInList(marketIdList);
							bean.setSameMarket(isSameMarket);
							MiddlewareProxy.saveTitleLabelListStruct(bean);
						}
					}
				}

				// The result of the jump decides this method's return value.
				conType = jumpCompent(frameId, url, stockCode, techId, title,
						stockName, marketId, target);
			}
			else{
				// Any string that reaches this branch counts as handled, even when none of the
				// four actions below matches.
				conType = true;
				if (juturl != null && juturl.contains("client.html?action=gotostockpool")) {
					MiddlewareProxy.executorAction(new EQGotoFrameAction(
							1, 2715));

				} else if (juturl != null && juturl.contains("client.html?action=gotohdbxg")) {
					// When isGotoLogin returns true it has already opened the login screen, and
					// the page id is left unsaved.
					if (isGotoLogin() == false) {
						// Stores which page frame 2255 should show; the ldbxg branch stores 1291
						// under the same key instead.
						SPConfig.saveIntSPValue(
								MiddlewareProxy.getUiManager().getActivity(),
								"_sp_hexin_table", "dbxg_page_id",
								1284);
						EQGotoFrameAction gefa = new EQGotoFrameAction(
								1, 2255);
						gefa.setReplaceOld(true);
						MiddlewareProxy.executorAction(gefa);
					}

				} else if (juturl != null && juturl.contains("client.html?action=gotoldbxg")) {
					if (isGotoLogin() == false) {
						SPConfig.saveIntSPValue(
								MiddlewareProxy.getUiManager().getActivity(),
								"_sp_hexin_table", "dbxg_page_id",
								1291);
						EQGotoFrameAction gefa = new EQGotoFrameAction(
								1, 2255);
						gefa.setReplaceOld(true);
						MiddlewareProxy.executorAction(gefa);
					}

				} else if (juturl != null && juturl.contains("client.html?action=gotoznxg")) {
					MiddlewareProxy.executorAction(new EQGotoFrameAction(
							1, 2785));

				}
			}
		}
		return conType;
	}

	/**
	 * Returns the webid value of the first item containing "webid", or null if the string is
	 * empty, lacks "client.html" or "webid", or has no such item.
	 */
	public static String getFrameId(String juturl) {
		if (juturl == null || "".equals(juturl)) {
			return null;
		}
		if (juturl.contains("client.html") && (juturl.indexOf(WEBID) >= 0)) {
			// 按照^截取为String数组
			String[] itemArray = HexinUtils.split(juturl, URL_REGEX);
			if (itemArray == null) {
				return null;
			}
			// 循环解析内容字段
			for (int i = 0; i < itemArray.length; i++) {
				String item = itemArray[i];
				if (item != null && !"".equals(item)) {
					if (item.toLowerCase().contains("webid")) {
						return findKeyValue(WEBID, item);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same scan as getFrameId, returning the first item that contains "url".
	 */
	public static String getUrlValue(String juturl) {
		if (juturl == null || "".equals(juturl)) {
			return null;
		}
		if (juturl.contains("client.html") && (juturl.indexOf(WEBID) >= 0)) {
			// 按照^截取为String数组
			String[] itemArray = HexinUtils.split(juturl, URL_REGEX);
			if (itemArray == null) {
				return null;
			}
			// 循环解析内容字段
			for (int i = 0; i < itemArray.length; i++) {
				String item = itemArray[i];
				if (item != null && !"".equals(item)) {
					if (item.toLowerCase().contains(URL)) {
						return findKeyValue(URL, item);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the other getters, this one requires "forum" instead of "webid" to be in the string.
	 */
	public static String getForum(String juturl) {
		if (juturl == null || "".equals(juturl)) {
			return null;
		}
		String forumTagStr = "forum";
		if (juturl.contains("client.html") && (juturl.indexOf(forumTagStr) >= 0)) {
			// 按照^截取为String数组
			String[] itemArray = HexinUtils.split(juturl, URL_REGEX);
			if (itemArray == null) {
				return null;
			}
			// 循环解析内容字段
			for (int i = 0; i < itemArray.length; i++) {
				String item = itemArray[i];
				if (item != null && !"".equals(item)) {
					if (item.toLowerCase().contains(forumTagStr)) {
						return findKeyValue(forumTagStr, item);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns false only for a logged-in, non-temporary user with no pay-for-relogin pending.
	 * Otherwise it launches the login activity and returns true, so callers skip their own
	 * navigation.
	 */
	private static boolean isGotoLogin() {
		UserInfo userinfo = MiddlewareProxy.getUserInfo();
		if (userinfo != null && userinfo.isTemporary() == false
				&& !HexinApplication.getHxApplication().isPayforRelogin()) {
			return false;
		}
		MiddlewareProxy.executorAction(new EQGotoActivityAction(
				1, 0, false));
		return true;
	}

	/**
	 * js客户端事件页面跳转
	 * 
	 * @param frameId
	 * @param url
	 * @param stockcode
	 * @param tech
	 * @param title
	 * @param stockName
	 * @param marketId
	 * @param type
	 * @return
	 */
	private static boolean jumpCompent(String frameId, String url,
			String stockcode, String tech, String title, String stockName, String marketId, String type) {
		boolean result = false;
		// A missing or empty frame id means nothing to jump to and returns false without running
		// an action.
		if ("".equals(frameId) || frameId == null) {
			return false;
		} else {
			// 前端任意值处理，否则解析异常
			if (frameId.equals(PAGE_CJTJ)) {
				frameId = "2205";
			} else if (frameId.equals(PAGE_LDBXG)) {
				frameId = "2255";
			} else if (frameId.equals(PAGE_GRZX)) {
				frameId = "2300";
			} else if (frameId.equals(PAGE_SDMM)) {
				frameId = "2205";
			} else if (frameId.equals(PAGE_LOGIN)) {
				frameId = "" + LOGIN_ENTRY;
			} else if (frameId.equals(PAGE_SOUNIU)) {
				frameId = "1566";
			}

			int frameIdInt;
			try {
				// An id that is neither a known alias nor numeric shows a debug dialog and returns
				// false.
				frameIdInt = Integer.parseInt(frameId);
			} catch (NumberFormatException ne) {
				Log.showDebugDialog(TAG + "jumpCompent -> NumberFormatException");
				return false;
			}

			// Default tech id used when no tech item was given or when it fails to parse.
			int tempTechId = 7136;
			if (tech != null) {
				try {
					tempTechId = Integer.parseInt(tech);
				} catch (NumberFormatException ne) {
					ne.printStackTrace();
					Log.showDebugDialog(TAG + "tech = " + tech);
				}
			}

			// Frames 2633 and 2682 run their own action and return true before the switch. The
			// target is 3848, with "xy" added when the credit account is logged in, or 2602
			// carrying 3848 when the user is not logged in.
			if (frameIdInt == 2633 || frameIdInt == 2682) {
				EQAction xwJump = null;
				RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				if (mRuntimeDataManager != null && mRuntimeDataManager.isLoginState()) {
					if (!mRuntimeDataManager.isRzrqXYLoginState()) {// 信用账户未登陆
						xwJump = new EQGotoFrameAction(0,
								3848);
					} else {
						xwJump = new EQGotoFrameAction(0,
								3848);
						xwJump.setParam(new EQGotoParam(5, "xy"));
					}
				} else {
					xwJump = new EQGotoFrameAction(1, 2602);
					xwJump.setParam(new EQGotoParam(5, 3848));
				}
				MiddlewareProxy.executorAction(xwJump);
				return true;
			}
			EQAction gotoAction;
			switch (frameIdInt) {
			// Every case except default leaves result false, so the action runs yet the method
			// still returns false.
			case LOGIN_ENTRY:
				gotoAction = new EQGotoActivityAction(
						1, 0, false);
				break;
			case 2265:
				gotoAction = new EQGotoFrameAction(
						1, frameIdInt);
				gotoAction.setParam(new EQGotoParam(
						19, url));
				break;
			case 2300:// 个人中心
				gotoAction = new EQGotoActivityAction(
						1, 1, false, url);		
				break;
			case 2804:
				gotoAction = new EQGotoFrameAction(
						1, frameIdInt);	
				// Only the type value "hxcq" selects the browser entity built with the extra
				// arguments.
				if(!TextUtils.isEmpty(type) && "hxcq".equals(type)){
					gotoAction.setParam(new EQGotoParam(19,
							CommonBrowserLayout.createCommonBrowserEnity(title, url,true,"no")));
				}else{
					gotoAction.setParam(new EQGotoParam(19,
							CommonBrowserLayout.createCommonBrowserEnity(title, url)));
				}
				break;
			case 4399:
				gotoAction = new EQGotoFrameAction(
						1, frameIdInt);
				gotoAction.setParam(new EQGotoParam(
						19, url));
				break;
			case 3200:
				// Frame 3200 shows when logged in and 2602 otherwise; both carry 3200 as their
				// parameter.
				if(AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()){
					gotoAction = new EQGotoFrameAction(
							0, 3200);
				}else{
					gotoAction = new EQGotoFrameAction(
							0, 2602);
				}
				gotoAction.setParam(new EQGotoParam(
						5, 3200));
				break;
			default:
				gotoAction = new EQGotoFrameAction(
						1, frameIdInt);
				EQLookedStockInfo stockInfo = null;
				// Without a stock code, stockInfo stays null and the tech info is built from null
				// plus the tech id.
				if (stockcode != null && stockcode.length() > 0) {
					// A missing or blank name, or frame 2205, replaces the plain frame action with
					// an unknown-frame action.
					if (stockName == null || "".equals(stockName.trim()) || frameIdInt == 2205) {
						gotoAction = new EQGotoUnknownFrameAction(
								1, frameIdInt,
								(byte) 1, null);
					}
					String tempMarketId = marketId;
					if (tempMarketId == null) {
						// The market id is looked up from the code only when the URL gave none.
						tempMarketId = MiddlewareProxy.getStockMarket(stockcode);
					}
					stockInfo = new EQLookedStockInfo(stockcode, stockName,
							tempMarketId, 1);
				}
				EQTechStockInfo info = HexinUtils.createTechStockInfo(stockInfo,
						tempTechId);
				gotoAction.setParam(new EQGotoParam(
						21,
						info));
				result = true;
				break;
			}
			MiddlewareProxy.executorAction(gotoAction);
		}

		return result;
	}

	/**
	 * Returns the text after the key and one separator character. For example, key "webid" and
	 * item "webid=2804" give index 0, substring from 0 + 5 + 1, and the result "2804".
	 */
	private static String findKeyValue(String titleLabelVal, String item) {
		int index = item.indexOf(titleLabelVal);
		return item.substring(index + titleLabelVal.length() + 1);
	}

	/**
	 * 将发送过来的JutURL进行解析，返回跳转的页面Frameid
	 * @param juturl
	 * @param defaultFrameId   默认的返回值
	 * @return
	 */
	public static String parseFrameIdFromJumpUrl(String juturl, String defaultFrameId) {
		// Unlike getFrameId, the string is not required to contain "client.html" or "webid", and
		// an empty one returns the default.
		if (TextUtils.isEmpty(juturl)) {
			return defaultFrameId;
		}
		String[] itemArray = HexinUtils.split(juturl, URL_REGEX);
		if (itemArray == null) {
			return defaultFrameId;
		}
		String frameId = null;
		// Later webid items overwrite earlier ones, so the last one wins.
		for (String item : itemArray) {
			if (!TextUtils.isEmpty(item) && item.toLowerCase().contains(WEBID)) {
				frameId = StringUtils.findKeyValue(WEBID, item);
			}
		}
		return frameId != null ? frameId : defaultFrameId;
	}
}

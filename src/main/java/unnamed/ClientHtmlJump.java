/*
 * Turns in-app link strings into navigation actions, mostly links built around a "client.html"
 * marker. handleClientUrl splits a "^"-separated link into key=value segments, collects them in a
 * ClientHtmlParams, and hands it to dispatchJump. dispatchJump resolves the webid to a numeric
 * page id through mapPageName and builds an EQAction for that page from login state, feature
 * switches and the parsed values. Every jump is run through MiddlewareProxy.executorAction. The
 * small getters pull single values out of the same link format, and jumpByProtocolType routes
 * ClientHtmlParams by protocol type, either into dispatchJump or out to other Android activities.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.config.SPConfig;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.onlinehall.AdBrowser;
import com.evtanix.android.component.onlinehall.NetWorkHallNewCustom;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so each call reads app state afresh through
 * MiddlewareProxy, HexinApplication and the account managers.
 */
public class ClientHtmlJump {
    /**
     * Returns false only for a null or blank url. Any other url is handled and reports true,
     * unless it is a component jump, which returns whatever handleClientUrl returns.
     */
    public static boolean jumpByUrl(String url, String title, int requestedPageId) {
        if (url != null && url.trim().length() > 0) {
            // Component-jump links go through the client-link parser with no title or activity, so
            // requestedPageId is ignored for them.
            if (HxURLIntent.isComponentJumpAction(url)) {
                return handleClientUrl(url, null, null);
            }
            // Plain links open in the requested frame as a common browser entity built from title
            // and url, using goto param type 19.
            EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(1, requestedPageId);
            actionRequest2.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
            MiddlewareProxy.executorAction(actionRequest2);
            return true;
        }
        return false;
    }

    /**
     * Two link shapes are handled. A "client.html" link carrying "webid" is parsed into
     * ClientHtmlParams and dispatched, and its result is dispatchJump's. Other links are matched
     * against fixed "client.html?action=" strings. title is only the fallback when the link has no
     * title segment, and activity is passed through to dispatchJump.
     */
    public static boolean handleClientUrl(String strUrl, String title, Activity activity) {
        if (strUrl == null || "".equals(strUrl)) {
            return false;
        }
        // Read before any action is executed, so it describes the page showing when the link
        // arrived. When true, the target is also recorded as a CbasJumpPageModel marked as coming
        // from the web.
        boolean isVisit = HexinCBASUtil.isWebPage(MiddlewareProxy.getCurrentPageId());
        if (strUrl.contains("client.html") && strUrl.indexOf("webid") >= 0) {
            // The local names do not follow the keys they hold. url holds webid, client_uri holds
            // url, server_uri holds stockcode, client_action holds tech, tab_id holds fontzoom,
            // leftmenu_id holds hidenavbar, and rzrqTab holds nochangetitle.
            String url = null;
            String client_uri = null;
            String server_uri = null;
            String client_action = null;
            String tab_id = null;
            String leftmenu_id = null;
            com.evtanix.util.data.List tNameList = null;
            com.evtanix.util.data.List tCodeList = null;
            List<String> others = new ArrayList<>();
            String webtitle = title;
            String rzrqTab = null;
            String cate = null;
            // Segments are separated by '^', e.g. "client.html^webid=sdmm^stockcode=123456" gives
            // segments such as "webid=sdmm" and "stockcode=123456". A null split result aborts
            // with false.
            String[] loginParams = HexinUtils.split(strUrl, "^");
            if (loginParams == null) {
                return false;
            }
            // Each segment is matched by a lower-cased substring test against the keys in order,
            // and the first key it contains wins. A repeated key overwrites the earlier value. The
            // order matters because some keys contain others.
            for (int i = 0; i < loginParams.length; i++) {
                if (loginParams[i] != null && !"".equals(loginParams[i])) {
                    if (loginParams[i].toLowerCase().contains("webid")) {
                        url = extractParamValue("webid", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("url")) {
                        client_uri = extractParamValue("url", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("stockcode")) {
                        server_uri = extractParamValue("stockcode", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("tech")) {
                        client_action = extractParamValue("tech", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("fontzoom")) {
                        tab_id = extractParamValue("fontzoom", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("hidenavbar")) {
                        leftmenu_id = extractParamValue("hidenavbar", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("nochangetitle")) {
                        rzrqTab = extractParamValue("nochangetitle", loginParams[i]);
                    } else if (loginParams[i].toLowerCase().contains("title")) {
                        try {
                            // The title is URL-decoded as UTF-8. On a malformed escape the
                            // exception is only printed, and webtitle keeps the caller's title or
                            // an earlier decoded one.
                            webtitle = URLDecoder.decode(extractParamValue("title", loginParams[i]), "UTF-8");
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else if (loginParams[i].toLowerCase().contains("namelist")) {
                        try {
                            tNameList = new com.evtanix.util.data.List();
                            // Names are comma-separated and each is URL-decoded on its own, e.g.
                            // "namelist=a%20b,c" gives ["a b", "c"].
                            String[] mNamelist = extractParamValue("namelist", loginParams[i]).split(",");
                            if (mNamelist != null) {
                                for (int j = 0; j < mNamelist.length; j++) {
                                    tNameList.add(URLDecoder.decode(mNamelist[j], "UTF-8"));
                                }
                            }
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    } else if (loginParams[i].toLowerCase().contains("codelist")) {
                        tCodeList = new com.evtanix.util.data.List();
                        // Codes are split on commas but not URL-decoded, unlike the name list.
                        String[] mCodelist = extractParamValue("codelist", loginParams[i]).split(",");
                        if (mCodelist != null) {
                            for (int j2 = 0; j2 < mCodelist.length; j2++) {
                                tCodeList.add(mCodelist[j2]);
                            }
                        }
                    } else if (loginParams[i].toLowerCase().contains("cate")) {
                        // Tested last of the keys because "cate" is short and only segments that
                        // matched nothing earlier reach this test.
                        cate = extractParamValue("cate", loginParams[i]);
                    } else {
                        // Segments that match no key, including the leading "client.html" part,
                        // are kept raw and passed on through setOthers.
                        others.add(loginParams[i]);
                    }
                }
            }
            // A title label list is saved only when both namelist and codelist were present.
            // Market ids are left null and sameMarket false, so names and codes are paired by
            // position only.
            if (tNameList != null && tCodeList != null) {
                TitleLabelListStruct titleStruct = new TitleLabelListStruct();
                titleStruct.setStockNameList(tNameList);
                titleStruct.setStockCodeList(tCodeList);
                titleStruct.setStockMarketIdList(null);
                titleStruct.setSameMarket(false);
                MiddlewareProxy.saveTitleLabelListStruct(titleStruct);
            }
            if (isVisit) {
                String olbPageIdStr = url;
                // The CBAS record uses the mapped page id, e.g. webid "sdmm" is recorded as
                // "2205", plus the raw stock code segment.
                CbasJumpPageModel info2 = new CbasJumpPageModel(mapPageName(olbPageIdStr), null, null);
                info2.setmStockCode(server_uri);
                info2.setFromWeb(isVisit);
                HexinCBASUtil.saveCbasGotoPageModel(info2);
            }
            // handleClientUrl sets none of stockName, marketId or postId, so dispatchJump sees
            // whatever ClientHtmlParams holds for them by default.
            ClientHtmlParams params = new ClientHtmlParams();
            params.webId = url;
            params.url = client_uri;
            params.stockCode = server_uri;
            params.title = webtitle;
            params.noChangeTitle = rzrqTab;
            params.fontZoom = tab_id;
            params.hideNavBar = leftmenu_id;
            params.setOthers(others.toArray(new String[0]));
            params.category = cate;
            // Tells dispatchJump the params came from a parsed link; pages 2804, 2998 and 5002
            // then replace the current frame instead of stacking.
            params.fromClientUrl = true;
            return dispatchJump(params, client_action, activity);
        }
        // Action-style links: each known action maps to one frame id. toPageId is kept alongside
        // so it can be recorded for CBAS when isVisit is true.
        EQGotoFrameAction simpleAction = null;
        int toPageId = -1;
        if (strUrl != null && strUrl.contains("client.html?action=gotostockpool")) {
            simpleAction = new EQGotoFrameAction(1, 2715);
            toPageId = 2715;
        } else if (strUrl != null && strUrl.contains("client.html?action=gotohdbxg")) {
            // When not logged in, the redirect helper has already fired the login activity action.
            // simpleAction stays null and the method still returns true.
            if (!redirectIfNotLoggedIn()) {
                int toPageId_hd = 1284;
                // The hdbxg and ldbxg actions open the same frame 2255 with replaceOld. They
                // differ only in the page id stored under "dbxg_page_id" (1284 here, 1291 below),
                // which must be written before the jump.
                SPConfig.saveIntSPValue(MiddlewareProxy.getUiManager().getActivity(), "_sp_hexin_table", "dbxg_page_id", toPageId_hd);
                simpleAction = new EQGotoFrameAction(1, 2255);
                simpleAction.setReplaceOld(true);
                toPageId = 2255;
            }
        } else if (strUrl != null && strUrl.contains("client.html?action=gotoldbxg")) {
            if (redirectIfNotLoggedIn()) {
                return true;
            }
            int toPageId_ld = 1291;
            SPConfig.saveIntSPValue(MiddlewareProxy.getUiManager().getActivity(), "_sp_hexin_table", "dbxg_page_id", toPageId_ld);
            simpleAction = new EQGotoFrameAction(1, 2255);
            simpleAction.setReplaceOld(true);
            toPageId = 2255;
        } else if (strUrl != null && strUrl.contains("client.html?action=gotoznxg")) {
            simpleAction = new EQGotoFrameAction(1, 2785);
            toPageId = 2785;
        }
        if (simpleAction != null) {
            if (isVisit) {
                CbasJumpPageModel info = new CbasJumpPageModel(String.valueOf(toPageId), null, null);
                info.setFromWeb(isVisit);
                HexinCBASUtil.saveCbasGotoPageModel(info);
            }
            MiddlewareProxy.executorAction(simpleAction);
        }
        // Any non-empty link not handled above ends here with true, even when it matched no action
        // and nothing was executed.
        return true;
    }

    /**
     * Returns the value of the first segment containing "webid", or null when the link lacks
     * "client.html" or "webid", or when no segment holds the key.
     */
    public static String getWebIdFromUrl(String strUrl) {
        int i;
        if (strUrl == null || "".equals(strUrl) || strUrl == null || !strUrl.contains("client.html") || strUrl.indexOf("webid") < 0) {
            return null;
        }
        String[] loginParams = HexinUtils.split(strUrl, "^");
        if (loginParams == null) {
            return null;
        }
        int i2 = 0;
        while (true) {
            if (i2 >= loginParams.length) {
                return null;
            } else if (loginParams[i2] != null && !"".equals(loginParams[i2]) && loginParams[i2].toLowerCase().contains("webid")) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        String url = extractParamValue("webid", loginParams[i]);
        return url;
    }

    /**
     * Same gate as getWebIdFromUrl: a "webid" must appear somewhere in the link. It then returns
     * the value of the first segment containing "url".
     */
    public static String getUrlFromUrl(String strUrl) {
        if (strUrl == null || "".equals(strUrl) || strUrl == null || !strUrl.contains("client.html") || strUrl.indexOf("webid") < 0) {
            return null;
        }
        String[] loginParams = HexinUtils.split(strUrl, "^");
        if (loginParams == null) {
            return null;
        }
        int i = 0;
        while (true) {
            if (i >= loginParams.length) {
                break;
            } else if (loginParams[i] == null || "".equals(loginParams[i]) || !loginParams[i].toLowerCase().contains("url")) {
                i++;
            } else {
                String url = extractParamValue("url", loginParams[i]);
                return url;
            }
        }
        return null;
    }

    /**
     * Builds an integer map of pagenaviid and webid. Non-numeric values become 0, and later
     * segments overwrite earlier ones. Returns null when the link lacks "client.html" or "webid",
     * and an empty map when no segment matches.
     */
    public static Map<String, Integer> parseIdParams(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("client.html") || url.indexOf("webid") < 0) {
            return null;
        }
        String[] loginParams = HexinUtils.split(url, "^");
        if (loginParams == null) {
            return null;
        }
        Map<String, Integer> map2 = new HashMap<>();
        for (int i = 0; i < loginParams.length; i++) {
            if (!TextUtils.isEmpty(loginParams[i])) {
                if (loginParams[i].toLowerCase().contains("pagenaviid")) {
                    int i2 = extractIntParam("pagenaviid", loginParams[i]).intValue();
                    map2.put("pagenaviid", Integer.valueOf(i2));
                } else if (loginParams[i].toLowerCase().contains("webid")) {
                    int i3 = extractIntParam("webid", loginParams[i]).intValue();
                    map2.put("webid", Integer.valueOf(i3));
                }
            }
        }
        return map2;
    }

    /**
     * Like getWebIdFromUrl but keyed on "forum", which also gates the link instead of "webid".
     */
    public static String getForumFromUrl(String strUrl) {
        int i;
        if (strUrl == null || "".equals(strUrl) || strUrl == null || !strUrl.contains("client.html") || strUrl.indexOf("forum") < 0) {
            return null;
        }
        String[] loginParams = HexinUtils.split(strUrl, "^");
        if (loginParams == null) {
            return null;
        }
        int i2 = 0;
        while (true) {
            if (i2 >= loginParams.length) {
                return null;
            } else if (loginParams[i2] != null && !"".equals(loginParams[i2]) && loginParams[i2].toLowerCase().contains("forum")) {
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        String url = extractParamValue("forum", loginParams[i]);
        return url;
    }

    /**
     * Returns false when a non-temporary user is present and the app is not pending exit.
     * Otherwise it fires the login activity action, the same EQGotoActivityAction(1, 0, false)
     * built for page 2018, and returns true so the caller stops.
     */
    private static boolean redirectIfNotLoggedIn() {
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null && !info.isTemporary() && !HexinApplication.getInstance().getPendingExit()) {
            return false;
        }
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
        return true;
    }

    /**
     * The return value is true only when this method takes one of its early "return true" exits,
     * or when the default page branch runs. Every other named page executes its action but returns
     * false, and a missing required url or an unparsable page id also return false.
     */
    private static boolean dispatchJump(ClientHtmlParams client_paras, String techId, Activity activity) {
        if (client_paras == null) {
            return false;
        }
        String webId = client_paras.webId;
        String baiduUrl = client_paras.url;
        String code = client_paras.stockCode;
        String name = client_paras.stockName;
        String market = client_paras.marketId;
        String title = client_paras.title;
        // This map may be mutated below for page 2732, when a postid is added.
        HashMap<String, String> paramsMap = client_paras.getOtherParams();
        int splitpage = HexinApplication.getInstance().getResources().getInteger(2131623994);
        // webId is first mapped through aliases, e.g. "login" gives "2018". A webid that neither
        // maps nor parses as an integer (e.g. "abc") makes the jump fail with false.
        String targetPageId = mapPageName(webId);
        if (TextUtils.isEmpty(targetPageId)) {
            return false;
        }
        int pageId;
        try {
            pageId = Integer.parseInt(targetPageId);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            return false;
        }
        // 7136 is the tech value used when the link has no tech segment. A non-numeric tech keeps
        // 7136 and only shows a debug dialog.
        int techPamrams = 7136;
        if (techId != null) {
            try {
                techPamrams = Integer.parseInt(techId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                LogUtils.showDebugDialog("ClientHtmlJumptech = " + techId);
            }
        }
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        EQAction action = null;
        EQAction action2 = null;
        // With a null FunctionManager this test is false, so pages 2633, 2635 and 2664 take the
        // else-if branch below.
        if (functionManager != null && functionManager.getValue("wt_use_xgsg_new", 0) == 0) {
            if (pageId == 2633) {
                // When the "login_junp_tempstack" switch equals 10000 and ptLoginState() is false,
                // frame 5003 is opened instead.
                if (functionManager != null && functionManager.getValue("login_junp_tempstack", 0) == 10000 && !MiddlewareProxy.ptLoginState()) {
                    EQAction action6 = new EQGotoFrameAction(1, 5003);
                    MiddlewareProxy.executorAction(action6);
                    return true;
                }
                if (RequestHelper.isFeatureEnabled(pageId)) {
                    int dzpage3 = HexinApplication.getInstance().getResources().getInteger(2131623997);
                    // The resource value 3849 selects gotoIPOBatchPage. Any other value is sent as
                    // a request with that value as both page and argument.
                    if (dzpage3 == 3849) {
                        MiddlewareProxy.gotoIPOBatchPage();
                    } else {
                        RequestHelper.sendRequest(0, dzpage3, 5, Integer.valueOf(dzpage3));
                    }
                    return true;
                }
                // If there is no UI manager or activity, none of these branches returns, and page
                // 2633 continues into the switch below and is handled by its default branch.
                if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                    int qsPageId = 2602;
                    // qsPageId starts at 2602. The last login account's page navi id replaces it
                    // only when that account has YYB info that does not need switching. An account
                    // that needs switching is re-logged in with the stock code instead.
                    BaseAccount currentAccount = WeituoAccountManager.getInstance().getLastLoginAccount();
                    if (currentAccount != null && currentAccount.getWeituoYYBInfo() != null) {
                        if (currentAccount.getWeituoYYBInfo().needsSwitch) {
                            SwitchAccountManager.getInstance().reloginWithMessage(false, 2, code);
                            return true;
                        }
                        qsPageId = WeituoNewUtil.getPageNaviId();
                    }
                    QsJumpController.getInstance().jumpToWeiTuo(MiddlewareProxy.getUiManager().getActivity(), 3, code, "", qsPageId);
                    return true;
                }
            } else if (pageId == 2635) {
                // The branch is chosen by login state. When not logged in it is chosen by the
                // tempstack switch, falling back to the resource-configured split page with 3005
                // as its param.
                if (mRuntimeDataManager != null && mRuntimeDataManager.isLoginState()) {
                    if (!mRuntimeDataManager.isPTWeiTuoLoginState()) {
                        action = new EQGotoFrameAction(0, 3005);
                        action.setParam(new EQParam(5, Integer.valueOf(3005)));
                    } else {
                        action = new EQGotoFrameAction(0, 3329);
                        action.setParam(new EQParam(5, Integer.valueOf(3009)));
                    }
                } else if (functionManager != null && functionManager.getValue("login_junp_tempstack", 0) == 10000) {
                    action = new EQGotoFrameAction(1, 5003);
                } else {
                    action = new EQGotoFrameAction(1, splitpage);
                    action.setParam(new EQGotoParam(5, Integer.valueOf(3005)));
                }
                MiddlewareProxy.executorAction(action);
                return true;
            }
        } else if (pageId == 2633 || pageId == 2635 || pageId == 2664) {
            int dzpage = HexinApplication.getInstance().getResources().getInteger(2131623997);
            if (pageId == 2635 || pageId == 2664) {
                dzpage = 3058;
            }
            if (mRuntimeDataManager != null && mRuntimeDataManager.isLoginState()) {
                if (!mRuntimeDataManager.isPTWeiTuoLoginState()) {
                    action = new EQGotoPageNaviAction(0, 3021, dzpage);
                } else {
                    action = new EQGotoFrameAction(0, 3849);
                }
            } else if (functionManager == null || functionManager.getValue("login_junp_tempstack", 0) != 10000) {
                EQGotoFrameAction action5 = new EQGotoFrameAction(1, 2602);
                // A logged-out user goes to frame 2602 carrying the navigation action as a param
                // of type 53, rather than executing it now.
                EQGotoParam menuParam = new EQGotoParam(53, new EQGotoPageNaviAction(0, 3021, dzpage));
                action5.setParam(menuParam);
                action = action5;
            } else {
                action = new EQGotoFrameAction(1, 5003);
            }
            MiddlewareProxy.executorAction(action);
            return true;
        }
        // showTrans becomes the method's return value. Every named case clears it, and only the
        // default case leaves it true.
        boolean showTrans = true;
        switch (pageId) {
            case 1726:
                // When called from the login/register screen, the category is shown inside that
                // activity and no action is executed. Otherwise frame 1726 is opened with the
                // category as param type 26.
                if (activity != null && (activity instanceof LoginAndRegisterActivity)) {
                    ((LoginAndRegisterActivity) activity).sendViewMessage(2130903514, client_paras.category, 0);
                    showTrans = false;
                } else {
                    action2 = new EQGotoFrameAction(1, pageId);
                    action2.setParam(new EQGotoParam(26, client_paras.category));
                    showTrans = false;
                }
                break;
            case 2018:
                EQGotoActivityAction action3 = new EQGotoActivityAction(1, 0, false);
                showTrans = false;
                action2 = action3;
                break;
            case 2250:
                // Sets the last page id to 2790 before jumping, then returns true directly, so no
                // action2 is executed for this page.
                RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (runtimeDataManager != null) {
                    runtimeDataManager.setLastPageId(2790);
                }
                ChiCangSyncManagerUtil.jumpToMyChiCang();
                return true;
            case 2265:
            case 2725:
                // Pages 2265, 2725, 2300, 2620, 2804, 2998, 5002 and 5041 need the link's url
                // segment and fail with false without it.
                if (baiduUrl == null) {
                    return false;
                }
                action2 = new EQGotoFrameAction(1, pageId);
                action2.setParam(new EQGotoParam(19, baiduUrl));
                showTrans = false;
                break;
            case 2300:
                if (baiduUrl == null) {
                    return false;
                }
                action2 = new EQGotoActivityAction(1, 1, false, baiduUrl);
                showTrans = false;
                break;
            case 2620:
                if (baiduUrl == null) {
                    return false;
                }
                // A temporary user is sent to login and nothing else is opened. Otherwise the url
                // is shown in frame 2804, replacing the current frame.
                if (MiddlewareProxy.isUserInfoTemp()) {
                    MiddlewareProxy.gotoLoginActivity();
                    return true;
                }
                action2 = new EQGotoFrameAction(1, 2804);
                String _ssid = HexinUtils.getSSIDInfo();
                // "_ssid=" plus the current SSID is merged into the url only when an SSID exists
                // and HxURLIntent recognises the url as its own.
                if (_ssid != null && !"".equals(_ssid) && new HxURLIntent().isHexinUrl(baiduUrl)) {
                    baiduUrl = HexinUtils.formatGphoneURL(baiduUrl, "_ssid=", _ssid);
                }
                ((EQGotoFrameAction) action2).setReplaceOld(true);
                action2.setParam(new EQGotoParam(19, baiduUrl));
                showTrans = false;
                break;
            case 2722:
                action2 = new EQGotoFrameAction(1, pageId);
                showTrans = false;
                break;
            case 2729:
                action2 = new EQGotoFrameAction(1, pageId);
                // Pages 2729 and 2730 receive the whole ClientHtmlParams object as the value of a
                // type-37 param, so they read any field they need from it.
                EQGotoParam param = new EQGotoParam(37, null);
                param.setValue(client_paras);
                action2.setParam(param);
                showTrans = false;
                break;
            case 2730:
                action2 = new EQGotoFrameAction(1, pageId);
                EQGotoParam param2 = new EQGotoParam(37, null);
                param2.setValue(client_paras);
                action2.setParam(param2);
                showTrans = false;
                break;
            case 2732:
                action2 = new EQGotoFrameAction(1, pageId);
                // Without a stock code, frame 2732 opens with no param.
                if (code == null || code.length() <= 0) {
                    showTrans = false;
                } else {
                    EQBasicStockInfo stock = new EQBasicStockInfo(name, code, market);
                    // A numeric postId is passed as "postid" in the extra params, creating the map
                    // if the link had none. Otherwise the runtime post flag is set instead.
                    if (HexinUtils.isNumerical(client_paras.postId)) {
                        if (paramsMap == null) {
                            paramsMap = new HashMap<>();
                        }
                        paramsMap.put("postid", client_paras.postId);
                    } else if (mRuntimeDataManager != null) {
                        mRuntimeDataManager.setPostFlag(true);
                    }
                    EQGotoParam param3 = new EQGotoParam(1, stock);
                    stock.setMoreParams(paramsMap);
                    action2.setParam(param3);
                    showTrans = false;
                }
                break;
            case 2804:
            case 2998:
            case 5002:
                if (baiduUrl == null) {
                    return false;
                }
                action2 = new EQGotoFrameAction(1, pageId);
                // Only links parsed by handleClientUrl replace the current frame. Params reaching
                // here through jumpByProtocolType stack normally unless they set fromClientUrl.
                if (client_paras.fromClientUrl) {
                    ((EQGotoFrameAction) action2).setReplaceOld(true);
                }
                // Page 5002 takes the raw url. The other two take a browser entity that also
                // carries title, fontZoom and noChangeTitle.
                if (pageId == 5002) {
                    action2.setParam(new EQGotoParam(19, baiduUrl));
                } else {
                    action2.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(client_paras.title, baiduUrl, client_paras.fontZoom, client_paras.noChangeTitle)));
                }
                showTrans = false;
                break;
            case 3643:
                EQGotoParam batchPca = new EQGotoParam(5, pageId);
                batchPca.putExtraKeyValue("extra_params", paramsMap);
                // Logged-in users open 3643 directly. Others go through jumpToLoginThenPage, which
                // carries batchPca along so 3643 can follow the login.
                if (hasRuntimeFlag()) {
                    EQGotoFrameAction action4 = new EQGotoFrameAction(1, pageId);
                    action4.setParam(batchPca);
                    action2 = action4;
                    showTrans = false;
                } else {
                    jumpToLoginThenPage(batchPca);
                    showTrans = false;
                }
                break;
            case 3708:
                action2 = new EQGotoFrameAction(1, pageId);
                action2.setParam(new EQGotoParam(19, AdBrowser.createAdEntity(title, baiduUrl)));
                showTrans = false;
                break;
            case 5041:
                if (baiduUrl == null) {
                    return false;
                }
                // Logged-out users get frame 2602 with no url param. Otherwise the network hall
                // entity is built with hideNavBar true only for the exact value "1".
                if (mRuntimeDataManager == null || !mRuntimeDataManager.isLoginState()) {
                    action2 = new EQGotoFrameAction(1, 2602);
                    showTrans = false;
                } else {
                    action2 = new EQGotoFrameAction(1, pageId);
                    action2.setParam(new EQGotoParam(19, NetWorkHallNewCustom.createNetWorkHallParam(client_paras.title, client_paras.url, "1".equals(client_paras.hideNavBar))));
                    showTrans = false;
                }
                break;
            // Any other page id, including aliases mapped to 2205 or 1566, is opened as a stock
            // page with tech info. Only this branch returns true.
            default:
                boolean hasStockCode = false;
                action2 = new EQGotoFrameAction(1, pageId);
                EQLookedStockInfo tech = null;
                // With no stock code, a fixed built-in stock is used. Its tech info is attached
                // only to K-line or time-share pages, per the test below.
                if (code == null || code.length() <= 0) {
                    tech = new EQLookedStockInfo("300033", "示例股份", "17", 1);
                } else {
                    hasStockCode = true;
                    // A code with a blank name, or any code aimed at 2205, switches to
                    // EQGotoUnknownFrameAction, e.g. webid "sdmm" with stockcode "123456" ends
                    // here.
                    if (name == null || "".equals(name.trim()) || pageId == 2205) {
                        action2 = new EQGotoUnknownFrameAction(1, pageId, (byte) 1, null);
                    }
                    tech = new EQLookedStockInfo(code, name, market, 1);
                }
                EQTechStockInfo args = HexinUtils.createTechStockInfo(tech, techPamrams);
                args.setMoreParams(client_paras.getOtherParams());
                EQGotoParam parems = new EQGotoParam(21, args);
                if (HexinCBASUtil.isKlinePage(pageId) || HexinCBASUtil.isFenshiPage(pageId) || hasStockCode) {
                    action2.setParam(parems);
                }
                AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
                boolean isHexinUi = uimanager != null && (uimanager instanceof TabUIManager);
                // For 2205 under a TabUIManager that does not own that frame, the action is
                // flagged to return to the last tab.
                boolean isUseTrans = pageId == 2205 && isHexinUi && !((TabUIManager) uimanager).isFrameBelongManager(pageId);
                if (isUseTrans) {
                    ((EQGotoFrameAction) action2).isGoback2LastTab = true;
                }
                showTrans = true;
                break;
        }
        if (action2 != null) {
            MiddlewareProxy.executorAction(action2);
        }
        return showTrans;
    }

    // Maps short page aliases to numeric page ids; unknown aliases are returned unchanged
    private static String mapPageName(String webId) {
        // The else branch of the "grzx" test is the grzx match, e.g. "grzx" gives "2300". An
        // unknown alias such as "12345" is returned as is and parsed by dispatchJump.
        int toPageId = -1;
        if (webId != null && !"".equals(webId)) {
            if (webId.equals("sdmm")) {
                toPageId = 2205;
            } else if (webId.equals("cjtj")) {
                toPageId = 2205;
            } else if (webId.equals("ldbxg")) {
                toPageId = 2255;
            } else if (!webId.equals("grzx")) {
                if (webId.equals("login")) {
                    toPageId = 2018;
                } else if (webId.equals("souniu")) {
                    toPageId = 1566;
                }
            } else {
                toPageId = 2300;
            }
            if (toPageId != -1) {
                return String.valueOf(toPageId);
            }
            return webId;
        }
        return webId;
    }

    /**
     * Does nothing for null params or an empty protocolType. Type "10" dispatches with no tech and
     * no activity, "30" and "50" open the url with ACTION_VIEW, "40" launches another app, and any
     * other type is logged as invalid.
     */
    public static void jumpByProtocolType(final ClientHtmlParams params) {
        if (params == null || params.protocolType == null || "".equals(params.protocolType)) {
            return;
        }
        String protocolType = params.protocolType;
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        if ("10".equals(protocolType)) {
            // Requires a webid, which dispatchJump maps and parses. With no activity passed, page
            // 1726 always takes its frame path.
            if (params.webId == null || "".equals(params.webId)) {
                return;
            }
            dispatchJump(params, null, null);
        } else if ("30".equals(protocolType) || "50".equals(protocolType)) {
            String baiduUrl = params.url;
            if (baiduUrl == null || "".equals(baiduUrl)) {
                return;
            }
            Uri uri = Uri.parse(baiduUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The view intent is started only on a live activity, so a finishing activity silently
            // drops the link.
            if (activity != null && !activity.isFinishing()) {
                activity.startActivity(intent);
            }
        } else if ("40".equals(protocolType)) {
            String packageName = params.packageName;
            String className = params.className;
            if (activity == null || activity.isFinishing()) {
                return;
            }
            int result = HexinUtils.hasIntentActivity(packageName, className, activity);
            // hasIntentActivity decides the launch form: 2 starts the named component explicitly,
            // 1 starts the package's launch intent, and any other value only logs that the app is
            // not installed.
            if (result == 2) {
                ComponentName com = new ComponentName(packageName, className);
                Intent intent2 = new Intent();
                intent2.setComponent(com);
                // FLAG_ACTIVITY_NO_USER_ACTION stops the current activity from getting
                // onUserLeaveHint for this launch.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent2);
                return;
            } else if (result == 1) {
                Intent intent3 = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                intent3.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                activity.startActivity(intent3);
                return;
            } else {
                LogUtils.logInfo("ClientHtmlJump", "jumpCompentByModel---------------> no install the App!!!!!!!");
                return;
            }
        } else {
            LogUtils.logError("ClientHtmlJump", "jumpCompentByModel---------------> invalid protocol!!!!!!!!");
        }
    }

    /**
     * Skips the key and the one character after it, normally '='. For example, "webid=2205" gives
     * index 0 + 5 + 1 = 6, so the result is "2205". The index search is case-sensitive, while
     * callers match keys case-insensitively.
     */
    private static String extractParamValue(String key, String strUrl) {
        return strUrl.substring(strUrl.indexOf(key) + key.length() + 1);
    }

    /**
     * Parsed the same way as extractParamValue, but a non-numeric value becomes 0, e.g.
     * "pagenaviid=abc" gives 0.
     */
    private static Integer extractIntParam(String key, String strUrl) {
        String strvalue = strUrl.substring(strUrl.indexOf(key) + key.length() + 1);
        return Integer.valueOf(HexinUtils.isNumerical(strvalue) ? Integer.valueOf(strvalue).intValue() : 0);
    }

    /**
     * Unlike getWebIdFromUrl, this needs no "client.html" marker and keeps the last "webid"
     * segment found rather than the first. An empty link, a null split or no match returns
     * defaultId.
     */
    public static String getWebIdOrDefault(String strUrl, String defaultId) {
        String webid;
        if (!TextUtils.isEmpty(strUrl)) {
            String[] loginParams = HexinUtils.split(strUrl, "^");
            if (loginParams != null) {
                String webid2 = null;
                for (int i = 0; i < loginParams.length; i++) {
                    if (loginParams[i] != null && !"".equals(loginParams[i]) && loginParams[i].toLowerCase().contains("webid")) {
                        webid2 = extractParamValue("webid", loginParams[i]);
                    }
                }
                if (webid2 != null) {
                    webid = webid2;
                } else {
                    webid = defaultId;
                }
                return webid;
            }
            return defaultId;
        }
        return defaultId;
    }

    /**
     * Decodes the whole link as UTF-8, then reads a JSON object following "xinda_xgq=".
     * params.stock_code is opened on page 2205 with an empty stock name. Returns false when the
     * marker is missing, the JSON lacks those fields, or decoding fails.
     */
    public static boolean jumpToXindaStock(String strUrl) {
        String utf_8 = "utf-8";
        try {
            String strUrl2 = URLDecoder.decode(strUrl, utf_8);
            int index = strUrl2.indexOf("xinda_xgq=");
            if (index >= 0) {
                // 10 is the length of "xinda_xgq=", so the substring starts at the JSON text.
                int index2 = index + 10;
                String subst = strUrl2.substring(index2);
                try {
                    JSONObject jobj = new JSONObject(subst);
                    JSONObject paramObj = jobj.getJSONObject("params");
                    String stock_code = paramObj.getString("stock_code");
                    EQGotoUnknownFrameAction stockAction = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, null);
                    EQBasicStockInfo stock = new EQBasicStockInfo("", stock_code);
                    EQGotoParam param = new EQGotoParam(1, stock);
                    param.setUsedForAll();
                    stockAction.setParam(param);
                    MiddlewareProxy.executorAction(stockAction);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Same test as the isLoginState checks in dispatchJump, with a null manager counting as logged
     * out.
     */
    private static boolean hasRuntimeFlag() {
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        return mRuntimeDataManager != null && mRuntimeDataManager.isLoginState();
    }

    /**
     * Queues actionParam behind a login flow. A temporary user is first reset to the login
     * activity, then actionParam is wrapped in a type-19 frame action for the current page navi
     * id. That wrapper rides as a type-53 param to frame 4037. Always returns true.
     */
    protected static boolean jumpToLoginThenPage(EQGotoParam actionParam) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && userInfo.isTemporary()) {
            resetLoginState();
        }
        EQGotoFrameAction rq = new EQGotoFrameAction(19, WeituoNewUtil.getPageNaviId());
        rq.setParam(actionParam);
        EQGotoParam ap = new EQGotoParam(53, rq);
        jumpToDefaultPage(ap);
        return true;
    }

    /**
     * The relogin flag is set before the login activity action is executed.
     */
    private static void resetLoginState() {
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            mRuntimeDataManager.setReloginFlag(true);
        }
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
    }

    /**
     * Opens frame 4037, attaching param only when it is non-null.
     */
    protected static void jumpToDefaultPage(EQParam param) {
        EQGotoFrameAction request_jump = new EQGotoFrameAction(0, 4037);
        if (param != null) {
            request_jump.setParam(param);
        }
        MiddlewareProxy.executorAction(request_jump);
    }
}

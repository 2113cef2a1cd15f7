/*
 * Builds analytics (CBAS) strings from the focused page, the current stock and stored jump state,
 * and hands them to the middleware's UserBehaviorAnalysis. Simple records are dot-joined strings
 * such as prefix.point, saved with a numeric type. Standard records are pipe-separated field lists
 * saved with type 1001. Jump state lives in RuntimeDataManager as last, current and goto page
 * models plus a web data map: recordCurrPageCbasToLastModel moves the current model into last and
 * clears current, and the jump and back-type methods then fill the goto model and tag the current
 * one. The class also holds lookups for chart periods, tech ids, preferences and view visibility.
 */
package com.evtanix.util;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.GGBasePageButton;
import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.component.StockBSMM;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockSDMM;
import com.evtanix.android.component.StockWDMM;
import com.evtanix.android.component.StockYDMM;
import com.evtanix.android.component.curve.data.CurveRuntimeDataStruct;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.LandUIManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.app.IFundUtil;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.config.SPConfig;

import java.util.HashMap;

/**
 * All methods are static and the class keeps no state of its own; the jump models and web data it
 * reads and writes are stored through the RuntimeDataManager that MiddlewareProxy returns.
 */
public class HexinCBASUtil {
    private static final int MS_TO_S = 1000;

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private HexinCBASUtil() {
    }

    /**
     * 发送页面标题栏的CBAS统计信息
     * 格式是：页面CBASid+titlebar+字符串标识
     */
    public static void sendPageTitleBarCBAS(String titleStr) {
        // Null or blank titles are dropped, and so is any page without a CBAS id, because
        // getCBASPrefix then returns null. The record reads prefix.titlebar.title, so a page id hq
        // and the title Edit give hq.titlebar.Edit, saved with the default type 1.
        if (titleStr != null && titleStr.trim().length() > 0) {
            String headStr = getCBASPrefix();
            if (headStr != null) {
                String cbasStr = getCBASStrFromFunctionPoints(headStr, "titlebar", titleStr);
                saveBehavior(cbasStr);
            }
        }
    }

    /**
     * 发送页面内功能点的CBAS统计信息
     * 输出形如：页面CBASid.功能名称
     */
    public static void sendPagefunctionPointCBAS(String functionPoint) {
        // Same guards as the title bar sender. On a page whose CBAS id is hq, the point buy gives
        // hq.buy, saved with type 1.
        if (functionPoint != null && functionPoint.trim().length() > 0) {
            String headStr = getCBASPrefix();
            if (headStr != null) {
                String cbasStr = getCBASStrFromFunctionPoints(headStr, functionPoint);
                saveBehavior(cbasStr);
            }
        }
    }

    /**
     * 发送页面内功能点的CBAS统计信息
     * 输出形如：页面CBASid.功能点1.功能点2...
     *
     * @param objects
     */
    public static void sendPagefunctionPointCBAS(Object... objects) {
        if (objects != null && objects.length > 0) {
            // The points are joined before the prefix is read, so an all-null or all-blank list
            // yields an empty string and nothing is sent. For example, ("buy", null, 2) becomes
            // buy.2 and then hq.buy.2 on page hq.
            String function = getCBASStrFromFunctionPoints(objects);
            if (function.length() > 0) {
                String headStr = getCBASPrefix();
                if (headStr != null) {
                    String cbasStr = getCBASStrFromFunctionPoints(headStr, function);
                    saveBehavior(cbasStr);
                }
            }
        }
    }

    /**
     * 发送页面内功能点的CBAS统计信息，使用指定的行为类型
     * 输出形如：页面CBASid.功能名称
     *
     * @param type
     * @param functionPoint
     */
    public static void sendPagefunctionPointCBAS(int type, String functionPoint) {
        // Works like the single-point sender, except that the caller's type replaces the default
        // type 1.
        if (functionPoint != null && functionPoint.trim().length() > 0) {
            String headStr = getCBASPrefix();
            if (headStr != null) {
                String cbasStr = getCBASStrFromFunctionPoints(headStr, functionPoint);
                saveBehavior(cbasStr, type);
            }
        }
    }

    /**
     * 发送页面停留时间的CBAS统计信息
     * 输出形如：页面CBASid.页面名字
     *
     * @param pageName
     */
    public static void sendPagefunctionTimeTJCBAS(String pageName) {
        // Stay-time record, built as prefix.pageName like the other page senders but saved with
        // type 31 instead of the default.
        if (pageName != null && pageName.trim().length() > 0) {
            String headStr = getCBASPrefix();
            if (headStr != null) {
                String cbasStr = getCBASStrFromFunctionPoints(headStr, pageName);
                saveBehavior(cbasStr, 31);
            }
        }
    }

    /**
     * A null or empty argument list returns at once.
     */
    public static void sendFunctionPointsCBAS(Object... objects) {
        if (objects == null || objects.length < 1) {
            return;
        }
        // Unlike the page senders, no page prefix is added, so the joined points are the whole
        // record: ("hq", "buy") gives hq.buy with type 1. An all-blank list joins to an empty
        // string and nothing is saved.
        String customCbas = getCBASStrFromFunctionPoints(objects);
        if (customCbas.length() > 0) {
            saveBehavior(customCbas);
        }
    }

    /**
     * Sends the caller's string unchanged with the caller's type, skipping null or blank input. No
     * page prefix is added.
     */
    public static void sendFunctionPointsCBAS(String customCbas, int type) {
        if (customCbas != null && customCbas.trim().length() > 0) {
            saveBehavior(customCbas, type);
        }
    }

    /**
     * 带起始时间和标志位的埋点
     *
     * @param data
     * @param type
     * @param startTime
     * @param flag1
     * @param flag2
     */
    public static void saveBehavior(String data, int type, long startTime, int flag1, int flag2) {
        // Passes the caller's start time and both flags straight through, whereas the private
        // savers read the time from UserBehaviorAnalysis.getActimeTime. Nothing is saved when the
        // middleware has no analysis instance or the data is null.
        UserBehaviorAnalysis uba = MiddlewareProxy.getUserBehaviorInstance();
        if (uba != null && data != null) {
            uba.saveBehavior(data, type, startTime, flag1, flag2);
        }
    }

    /**
     * 保存弹框关闭时的用户操作行为
     *
     * @param selectedButtonID 选择的按钮
     * @param dialogFrameId    弹框在页面的唯一标识，为0时不记录
     */
    public static void saveDialogDismissOperation(int dialogFrameId, int selectedButtonID) {
        StringBuilder sbData = new StringBuilder();
        // A zero frame id only drops the middle segment, and the record is still saved. Button 2
        // gives 0.2 when the frame is 0 and 0.5.2 when the frame is 5, both saved with type 99.
        if (dialogFrameId == 0) {
            sbData.append(0).append('.').append(selectedButtonID);
        } else {
            sbData.append(0).append('.').append(dialogFrameId).append('.').append(selectedButtonID);
        }
        saveBehavior(sbData.toString(), 99);
    }

    /**
     * 保存搜索框用户的相关操作
     */
    public static void saveSearchOperation(String action, String keyword) {
        StringBuilder sbData = new StringBuilder();
        // Search records always start with jpjl. The action open with the keyword abc gives
        // jpjl.open.abc, and an empty or null keyword gives jpjl.open. Both are saved with type 4.
        if (TextUtils.isEmpty(keyword)) {
            sbData.append("jpjl").append('.').append(action);
        } else {
            sbData.append("jpjl").append('.').append(action).append('.').append(keyword);
        }
        saveBehavior(sbData.toString(), 4);
    }

    /**
     * 保存用户的按键操作行为
     */
    public static void saveKeyDownOperation(int event) {
        // Nothing is sent when there is no UI manager or no focused page.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Page page = uiManager.getCurFocusPage();
            if (page != null) {
                int frameId = page.getId();
                // The event comes first and the focused page id second, so event 4 on page 2205
                // gives 4.2205, saved with type 5.
                String saveString = String.valueOf(event) + "." + String.valueOf(frameId);
                saveBehavior(saveString, 5);
            }
        }
    }

    /**
     * 保存用户的异常日志
     *
     * @param exceptionString
     */
    public static void saveExceptionOperation(String exceptionString) {
        //加入用户的userid，以便能够确定该异常是哪个用户上报的
        exceptionString = MiddlewareProxy.getUserId() + "." + exceptionString;
        // Type 0 is used for these records. The user id prefix makes, for example,
        // u1.NullPointerException out of the user u1 and that message.
        saveBehavior(exceptionString, 0);
    }

    /**
     * Default type 1, used by every prefix-based sender that takes no explicit type and by the
     * screenshot record.
     */
    private static void saveBehavior(String data) {
        saveBehavior(data, 1);
    }

    private static void saveBehavior(String data, int actionType) {
        // Null data, or a middleware without an analysis instance, means the call does nothing.
        UserBehaviorAnalysis uba = MiddlewareProxy.getUserBehaviorInstance();
        if (uba != null && data != null) {
            // The time stamp is read at save time, so records made in one call chain share
            // whatever getActimeTime returns at that moment.
            final long actimeTime = UserBehaviorAnalysis.getActimeTime();
            uba.saveBehavior(data, actionType, actimeTime);
        }
    }

    /**
     * 界面跳转统计，onlyCbasObj记录为跳转model的股票代码
     *
     * @param name 统计名称
     * @param actionType 用于构造跳转model
     * @see #sendStandardJumpPageCbas(int, String, boolean, String, EQBasicStockInfo, CbasJumpPageModel)
     */
    public static void sendStandardJumpPageCbas(String name, int actionType,
            EQBasicStockInfo stockinfo, boolean usePreFix, String onlyCbasObj) {
        // The action type only seeds the model's constructor. The record itself is sent with type
        // 1, and the code set on the model becomes the goto stock code field, while the stock info
        // fills the stock and market fields.
        CbasJumpPageModel model = new CbasJumpPageModel("" + actionType);
        model.setmStockCode(onlyCbasObj);
        sendStandardJumpPageCbas(1, name, usePreFix, null,
                stockinfo, model);
    }

    /**
     * 带有backtype，cbasObj、stockCode参数的跳转页面统计
     * 
     * @param actionType
     * @param name
     * @param gotoPageModel
     */
    public static void sendStandardJumpPageCbas(int actionType, String name,
            CbasJumpPageModel gotoPageModel) {
        // Shortcut that uses the page prefix and leaves the cbasobj field and the stock info
        // empty.
        sendStandardJumpPageCbas(actionType, name, true, null, gotoPageModel);
    }

    /**
     * 带有backtype，cbasObj、stockCode参数的跳转页面统计
     * 
     * @param actionType
     * @param name
     * @param usePreFix
     * @param gotoPageModel
     */
    public static void sendStandardJumpPageCbas(int actionType, String name,
            CbasJumpPageModel gotoPageModel, boolean usePreFix) {
        // Same as the shortcut above, but the caller decides whether the page prefix is used.
        sendStandardJumpPageCbas(actionType, name, usePreFix, null, gotoPageModel);
    }

    /**
     * Fixed type 1, prefix on, and no cbasobj or stock info.
     */
    public static void sendStandardJumpPageCbas(String name, CbasJumpPageModel gotoPageModel) {
        sendStandardJumpPageCbas(1, name, true, null,
                gotoPageModel);
    }

    /**
     * 带有backtype，cbasObj、stockCode参数的跳转页面统计
     * 
     * @param name
     * @param gotoPageModel
     * @param usePreFix
     */
    public static void sendStandardJumpPageCbas(String name, CbasJumpPageModel gotoPageModel,
            boolean usePreFix) {
        // Fixed type 1 with the caller's prefix choice.
        sendStandardJumpPageCbas(1, name, usePreFix, null,
                gotoPageModel);
    }

    /**
     * 带有backtype, stockCode参数的跳转页面统计
     * 
     * @param name
     * @param gotoPageModel
     * @param usePreFix
     * @param stockCode
     */
    public static void sendStandardJumpPageCbas(String name, CbasJumpPageModel gotoPageModel,
            boolean usePreFix, String stockCode) {
        // The stock code here fills the cbasobj field (field 7), not the stock code field, which
        // stays empty because no stock info is passed.
        sendStandardJumpPageCbas(1, name, usePreFix,
                stockCode, gotoPageModel);
    }

    /**
     * 带有backtype, stockCode参数的跳转页面统计
     * 
     * @param actionType
     * @param name
     * @param usePreFix
     * @param stockCode
     * @param gotoPageModel
     */
    public static void sendStandardJumpPageCbas(int actionType, String name, boolean usePreFix,
            String stockCode, CbasJumpPageModel gotoPageModel) {
        // Delegates with no stock info, so the stock code and market fields are written empty.
        sendStandardJumpPageCbas(actionType, name, usePreFix, stockCode, null, gotoPageModel);
    }

    /**
     * 带stockinfo的跳转页面统计
     * 
     * @param actionType
     * @param name
     * @param usePreFix
     * @param otherStockCode
     * @param stockinfo
     * @param gotoPageModel
     */
    public static void sendStandardJumpPageCbas(int actionType, String name, boolean usePreFix,
            String otherStockCode, EQBasicStockInfo stockinfo, CbasJumpPageModel gotoPageModel) {
        // The goto model is stored first, before the record is built. The record's goto fields
        // come from the passed model; when that model is null, they fall back to the stored goto
        // model, which this line has just set from that null value.
        saveCbasGotoPageModel(gotoPageModel);
        CbasJumpPageModel currPageModel = getCbasCurrJumpPageModel();
        // The back type comes from the current model, not the goto model, and defaults to 0 when
        // no current model exists.
        int backType = 0;
        if (currPageModel != null) {
            backType = currPageModel.mBackType;
        }

        String cbasStr = buildStandarCbasData(name, backType, usePreFix, actionType,
                otherStockCode, stockinfo, gotoPageModel);
        // An empty result means neither a prefix nor a name existed, so no standard record is
        // sent. The current model is still tagged below when a name is given.
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
        if (currPageModel != null && !TextUtils.isEmpty(name)) {
            // 将jumpmodel中的当前native页面cbas设置为name
            String prefix = getCBASPrefix();
            // After the record is saved, the current model's cbasobj becomes g_prefix.name, or
            // g_name without the prefix. For example, g_hq.buy. Later jumps, getTjid,
            // getCbasParams and the screenshot record then name the page by this action.
            currPageModel.setmCbasObj(usePreFix ? "g_" + (prefix != null ? prefix : "") + "."
                    + name : "g_" + name);
        }
    }

    /**
     * 仅记录带返回的跳转标准框架类型
     * 
     * @param backType
     * @param name
     */
    public static void sendStandardShowPageWithBackJumpPageCbas(int backType, String name) {
        // Shortcut that passes no stock info, so the stock code and market fields stay empty.
        sendStandardShowPageWithBackJumpPageCbas(backType, name, null);
    }

    public static void sendStandardShowPageWithBackJumpPageCbas(int backType, String name,
            EQBasicStockInfo stockinfo) {
        int actionType = 0;
        // Type 0 with the caller's back type and the page prefix on. No jump model is passed, so
        // the goto fields come from the stored goto model and the source fields from the last
        // model.
        String cbasStr = buildStandarCbasData(name, backType, true, actionType, null, stockinfo,
                null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    public static void sendStandardShowPageWithBackJumpPageCbas(int backType, String name,
            EQBasicStockInfo stockinfo, boolean usePreFix) {
        int actionType = 0;
        // Same as the overload above, except the caller chooses whether the page prefix starts the
        // name.
        String cbasStr = buildStandarCbasData(name, backType, usePreFix, actionType, null,
                stockinfo, null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 发送功能事件
     * 
     * @param actionType
     * @param name
     * @param stockinfo
     * @param usePreFix
     * @param useLastModel
     *            如果为false，则按照传入的gotoPageModel来处理
     * @param gotoPageModel
     */
    public static void sendStandardFunctionActionCbas(int actionType, String name,
            EQBasicStockInfo stockinfo, boolean usePreFix, boolean useLastModel,
            CbasJumpPageModel gotoPageModel) {
        int backType = 0;
        // Here the back type comes from the passed model rather than from the current model, and
        // it is 0 when the passed model is null.
        if (gotoPageModel != null) {
            backType = gotoPageModel.mBackType;
        }
        // The passed model goes in as the source model, not as the goto model. With useLastModel
        // false, its frame id, cbasobj and web id fill fields 10 to 12. With useLastModel true,
        // the last model fills them and the passed model only supplies the back type. In both
        // cases the goto fields come from the stored goto model.
        String cbasStr = buildStandarCbasData(name, backType, usePreFix, actionType, null,
                stockinfo, null, useLastModel, gotoPageModel);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 发送功能事件
     * 
     * @param actionType
     * @param name
     * @param stockinfo
     * @param usePreFix
     * @param otherStockCode
     */
    public static void sendStandardFunctionActionCbas(int actionType, String name,
            EQBasicStockInfo stockinfo, boolean usePreFix, String otherStockCode) {
        // The back type is read from the current model. The extra code fills the cbasobj field
        // (field 7), and the stock info fills the stock and market fields.
        CbasJumpPageModel currPageModel = getCbasCurrJumpPageModel();
        int backType = 0;
        if (currPageModel != null) {
            backType = currPageModel.mBackType;
        }
        String cbasStr = buildStandarCbasData(name, backType, usePreFix, actionType,
                otherStockCode, stockinfo, null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 发送功能事件
     * 
     * @param type
     * @param name
     * @param stockinfo
     * @param usePreFix
     */
    public static void sendStandardFunctionActionCbas(int type, String name,
            EQBasicStockInfo stockinfo, boolean usePreFix) {
        // Same as the overload above, without the extra cbasobj code, so field 7 is empty.
        CbasJumpPageModel currPageModel = getCbasCurrJumpPageModel();
        int backType = 0;
        if (currPageModel != null) {
            backType = currPageModel.mBackType;
        }
        String cbasStr = buildStandarCbasData(name, backType, usePreFix, type, null, stockinfo,
                null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 发送功能事件
     * 
     * @param type
     * @param name
     * @param stockinfo
     */
    public static void sendStandardFunctionActionCbas(int type, String name,
            EQBasicStockInfo stockinfo) {
        // Same again, with the page prefix always on.
        CbasJumpPageModel currPageModel = getCbasCurrJumpPageModel();
        int backType = 0;
        if (currPageModel != null) {
            backType = currPageModel.mBackType;
        }
        String cbasStr = buildStandarCbasData(name, backType, true, type, null, stockinfo, null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 跳转页面统计
     * <p>
     * 没有cbas的不统计
     * 
     * @param name 统计名称
     * @param actionType 用于构造跳转model
     * @param usePreFix
     */
    public static void sendStandardJumpPageCbas(String name, int actionType, boolean usePreFix) {
        // Builds a fresh model from the action type string and records the jump with type 1,
        // storing that model as the goto model.
        sendStandardJumpPageCbas(name, new CbasJumpPageModel("" + actionType), usePreFix);
    }

    /**
     * 点击功能事件
     * <p>
     * 没有cbas的不统计
     * 
     * @param name 统计名称
     */
    public static void sendStandardFunctionCbasByClick(String name, boolean usePreFix) {
        // Click events are recorded with type 1 and the current model's back type. No stock info
        // is attached.
        sendStandardFunctionActionCbas(1, name, null,
                usePreFix);
    }

    /**
     * 滑动功能事件
     * <p>
     * 没有cbas的不统计
     * 
     * @param name 统计名称
     */
    public static void sendStandardFunctionCbasBySlide(String name, boolean usePreFix) {
        // Slides use type 2; otherwise they are the same as clicks.
        sendStandardFunctionActionCbas(2, name, null,
                usePreFix);
    }

    /**
     * 界面显示行为
     * 
     * @param name
     */
    public static void sendStandardShowPageCbas(String name) {
        // Shortcut without stock info.
        sendStandardShowPageCbas(name, null);
    }

    /**
     * 
     * 带有股票信息的基本的页面显示行为
     * 
     * @param name
     * @param stockinfo
     */
    public static void sendStandardShowPageCbas(String name, EQBasicStockInfo stockinfo) {
        // Page display records use back type 0, type 0 and the page prefix. The goto fields come
        // from the stored goto model.
        String cbasStr = buildStandarCbasData(name, 0, true, 0, null, stockinfo, null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 带有股票信息的页面显示行为
     * 
     * @param name
     * @param stockinfo
     * @param usePreFix
     */
    public static void sendStandardShowPageCbas(String name, EQBasicStockInfo stockinfo,
            boolean usePreFix) {
        // Same as the overload above, but the caller chooses whether the page prefix is used.
        String cbasStr = buildStandarCbasData(name, 0, usePreFix, 0, null, stockinfo, null);
        if (cbasStr != null && cbasStr.length() > 0) {
            saveBehaviorStandard(1001, cbasStr);
        }
    }

    /**
     * 标准埋点方式
     * 
     * @param type
     * @param cbasString
     */
    private static void saveBehaviorStandard(int type, String cbasString) {
        UserBehaviorAnalysis uba = MiddlewareProxy.getUserBehaviorInstance();
        // Unlike the private saveBehavior, empty strings are dropped here as well as null. The
        // type is passed first in this call.
        if (uba != null && !TextUtils.isEmpty(cbasString)) {
            final long actimeTime = UserBehaviorAnalysis.getActimeTime();
            uba.saveBehaviorStandard(type, actimeTime, cbasString);
        }
    }

    /**
     * 组装标准埋点数据项
     * 
     * @param name
     * @param backType
     * @param usePreFix
     * @param type
     * @param stockCode
     * @param stockinfo
     * @param gotoPageModel
     */
    private static String buildStandarCbasData(String name, int backType, boolean usePreFix,
            int type, String stockCode, EQBasicStockInfo stockinfo, CbasJumpPageModel gotoPageModel) {
        // Uses the last model for the source-page fields and passes no other model.
        return buildStandarCbasData(name, backType, usePreFix,
                type, stockCode, stockinfo, gotoPageModel, true, null);
    }

    /**
     * 组装标准埋点数据项
     * 
     * @param name
     * @param backType
     * @param usePreFix
     * @param type
     * @param stockCode
     * @param stockinfo
     * @param gotoPageModel
     * @param useLastModel
     *            如果为false，则按照传入的otherModel来处理
     * @param otherModel
     */
    private static String buildStandarCbasData(String name, int backType, boolean usePreFix,
            int type, String stockCode, EQBasicStockInfo stockinfo, CbasJumpPageModel gotoPageModel,
            boolean useLastModel, CbasJumpPageModel otherModel) {
        // Every standard record starts with g_. The optional page prefix comes next, followed by a
        // dot and the name when a name is given.
        StringBuilder sb = new StringBuilder("g_");
        String cbasStr = "";
        if (usePreFix) {
            cbasStr = getCBASPrefix();
            if (!TextUtils.isEmpty(cbasStr)) {
                sb.append(cbasStr);
            }
        }
        if (!TextUtils.isEmpty(name)) {
            if (usePreFix) {
                sb.append(".");
            }
            sb.append(name);
        }
        // 如果前缀或当前操作后缀都为空时则不统计该项埋点
        if (sb.length() == 2) {
            // A length of 2 means only g_ is present, that is, there is neither a usable prefix
            // nor a name. An empty string is returned, and every caller treats that as nothing to
            // send.
            return "";
        }
        // 追加所有的数据项统计到StringBuilder中,下面的几行追加代码请不要乱改

        sb.append("|");
        // A back type or type of -1 is written as 0. For example, prefix hq, name buy, back type
        // 0, type 1, portrait, day theme and page 2205 start the record as
        // g_hq.buy|0|1|broker|shu|white|2205| with the remaining fields following in order.
        sb.append(backType == -1 ? 0 : backType); // 1 backtype
        sb.append("|");
        sb.append(type == -1 ? 0 : type); // 2type
        sb.append("|");
        sb.append(getBrokerId()); // 3 券商id
        sb.append("|");
        sb.append(getScreenOrientation()); // 4 横竖屏、
        sb.append("|");
        sb.append(getThemeType()); // 5 黑白、
        sb.append("|");
        sb.append(getCurrentFrameId()); // 6 当前frameId
        sb.append("|");
        // A null code becomes an empty field, so the count of pipe-separated fields does not
        // shift.
        sb.append(stockCode == null ? "" : stockCode); // 7 cbasobj
        sb.append("|");
        sb.append(getStockCode(stockinfo)); // 8 股票代码
        sb.append("|");
        sb.append(getStockMarketId(stockinfo)); // 9 stockinfo prod 证券市场
        sb.append("|");
        String cbasObjData = "";
        String frameId = "";
        String webresid = "";
        // Source-page fields: a web source keeps only its web resource id and a native source
        // keeps only its cbasobj, so at most one of fields 11 and 12 is filled.
        CbasJumpPageModel lastModel = getCbasLastJumpPageModel();
        if (lastModel != null && useLastModel) {
            frameId = lastModel.getmFrameId(); // 10当前频幕frameid
            CbasJumpPageModel curModel = getCbasCurrJumpPageModel();
            // The source counts as web when the current model says it came from web or when the
            // last model's frame id is in the isWebPage list.
            boolean isFromWeb = curModel != null ? curModel.isFromWeb() : false;
            if (isFromWeb || isWebPage(frameId)) {
                // 记录子ID
                webresid = lastModel.getmWebResourceId();
            } else {
                cbasObjData = lastModel.getmCbasObj(); // 11 native cbasobj
            }
        } else if (!useLastModel && otherModel != null) {
            // 此时的属性取自传入的CbasJumpPageModel参数
            frameId = otherModel.getmFrameId();
            // Same split as above, but the web flag and frame id are read from the passed model
            // instead.
            boolean isFromWeb = otherModel.isFromWeb();
            if (isFromWeb || isWebPage(frameId)) {
                // 记录子ID
                webresid = otherModel.getmWebResourceId();
            } else {
                cbasObjData = otherModel.getmCbasObj(); // 11 native cbasobj
            }
        }
        // Null values from the models become empty strings, so the field positions stay fixed.
        if (cbasObjData == null) {
            cbasObjData = "";
        }
        if (webresid == null) {
            webresid = "";
        }
        sb.append(frameId);
        sb.append("|");
        sb.append(cbasObjData);
        sb.append("|");
        sb.append(webresid);
        sb.append("|");
        CbasJumpPageModel gotoModel = gotoPageModel;
        // The goto fields use the passed model first and the stored goto model second. Null parts
        // become empty, and with no model at all, fields 13 to 15 are empty.
        if (gotoModel == null) {
            gotoModel = getCbasGotoPageModel();
        }
        String gotoFrameId = "";
        String gotoStockCode = "";
        String gotoWebresid = "";
        if (gotoModel != null) {
            gotoFrameId = gotoModel.getmFrameId() != null ? gotoModel.getmFrameId() : "";
            gotoStockCode = gotoModel.getmStockCode() != null ? gotoModel.getmStockCode() : "";
            gotoWebresid = gotoModel.getmWebResourceId() != null ? gotoModel.getmWebResourceId()
                    : "";
            if (gotoFrameId == null) {
                gotoFrameId = "";
            }
            if (gotoStockCode == null) {
                gotoStockCode = "";
            }
            if (gotoWebresid == null) {
                gotoWebresid = "";
            }
        }
        sb.append(gotoFrameId);
        sb.append("|");
        sb.append(gotoStockCode);
        sb.append("|");
        sb.append(gotoWebresid);
        // 需要组装账户信息
        sb.append("|");
        // A pipe always closes the goto web id field. The account count string and another pipe
        // are added only on the pages that shouldBuildAccountInfo accepts, which is judged from
        // the current page id.
        if (shouldBuildAccountInfo(-1)) {
            sb.append(buildQSNumString());
            sb.append("|");
        }
        return sb.toString();
    }

    /**
     * 组装各类账户数量信息
     * 
     * @return
     */
    private static String buildQSNumString() {
        // Each count is read from WeituoAccountUtils every time a standard record is built on an
        // account page.
        int accountcounts = WeituoAccountUtils.getAccountCounts();
        int bindedAccountCounts = WeituoAccountUtils.getBindedAccountCounts();
        int loginedAccountCounts = WeituoAccountUtils.getLoginedAccountCounts();
        int virtualAccountCounts = WeituoAccountUtils.getVirtualAccountCounts();
        int aLoginAccountCountsWithoutRzrq = WeituoAccountUtils.getHSAccountCountsWithoutRzrq();
        int rzAccountCounts = WeituoAccountUtils.getRzrqAccountCounts();
        int hkAccountCounts = WeituoAccountUtils.getHKAccountCounts();
        int usAccountCounts = WeituoAccountUtils.getUSAccountCounts();
        int iFundAccountCounts = WeituoAccountUtils.getIFundAccountCounts();
        StringBuilder sb = new StringBuilder();
        // The sum covers only regular, virtual and fund accounts. Counts of 2 accounts, 1 bound, 1
        // logged in, 1 virtual, 1 A-share, 0 rzrq, 0 HK, 0 US and 0 fund give
        // sum3^kj1^login1^sg1^a1^rzrq0^g0^m0^jj0.
        sb.append("sum").append(accountcounts + virtualAccountCounts + iFundAccountCounts);
        sb.append("^").append("kj").append(bindedAccountCounts);
        sb.append("^").append("login").append(loginedAccountCounts);
        sb.append("^").append("sg").append(virtualAccountCounts);
        sb.append("^").append("a").append(aLoginAccountCountsWithoutRzrq);
        sb.append("^").append("rzrq").append(rzAccountCounts);
        sb.append("^").append("g").append(hkAccountCounts);
        sb.append("^").append("m").append(usAccountCounts);
        sb.append("^").append("jj").append(iFundAccountCounts);
        return sb.toString();
    }

    /**
     * 根据功能点数组拼成CBAS统计从字符串
     * 
     * @param objs
     * @return
     */
    private static String getCBASStrFromFunctionPoints(Object... objs) {
        StringBuffer sb = new StringBuffer();
        // Null items are skipped, and so are items whose text is blank after trimming. Kept items
        // are appended as they are, untrimmed, each followed by a dot.
        for (Object obj : objs) {
            // 传入的字段对象的toString 要大于0且不为null
            if (obj != null && obj.toString().trim().length() > 0) {
                sb.append(obj);
                sb.append(".");
            }
        }
        // 如果长度超过1则删除最后一个字符
        if (sb.length() > 1) {
            // Each kept item adds at least two characters, so a non-empty buffer always ends in a
            // dot, and that dot is removed here. For example, ("a", null, " ", 3) builds a.3. and
            // returns a.3, while no kept items return an empty string.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 得到当前的frame页面的CBASid值
     * 
     * @return
     */
    public static String getCBASPrefix() {
        // Returns null, not an empty string, when there is no UI manager, no focused page, or a
        // null or blank CBAS id. The callers check for null before building a record.
        String cbasid = null;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Page curPage = uiManager.getCurFocusPage();
            if (curPage != null && curPage.getCBASId() != null
                    && curPage.getCBASId().trim().length() > 0) {
                cbasid = curPage.getCBASId();
            }
        }
        return cbasid;
    }

    /**
     * 根据指标id得到指标名称的简化说明
     * 
     * @param techId
     * @return
     */
    public static String getZhiBiaoStr(int techId) {
        String zhiBiaoStr = null;
        // Seven ids map to fixed names. Every other id uses the tech manager's key, and when that
        // key is null or blank it falls back to the id in decimal, so 9999 without a key gives
        // 9999.
        switch (techId) {
            case 7003:
                zhiBiaoStr = "FSL";
                break;
            case 7005:
                zhiBiaoStr = "LIANGBI";
                break;
            case 7006:
                zhiBiaoStr = "FUNDFIGHT";
                break;
            case 7030:
                zhiBiaoStr = "BBD";
                break;
            case 7031:
                zhiBiaoStr = "DDJL";
                break;
            case 7032:
                zhiBiaoStr = "DDJE";
                break;
            case 7033:
                zhiBiaoStr = "ZLJG";
                break;
            default:
                // 非主力指标根据id取平台的key值
                String tkey = MyTechDataManager.getInstance().getTechKey(techId);
                if (tkey != null && tkey.trim().length() > 0) {
                    zhiBiaoStr = tkey;
                } else {
                    // 返回指标的id
                    zhiBiaoStr = String.valueOf(techId);
                }
                break;
        }
        return zhiBiaoStr;
    }

    // 主题：black或white
    private static String getThemeType() {
        // 1:黑色
        int cuttentTheme = ThemeManager.getCurrentTheme();
        // Only the night theme gives black; every other theme value gives white.
        return cuttentTheme == ThemeManager.THEME_NIGHT ? "black" : "white";
    }

    // 横屏heng，竖屏shu
    private static String getScreenOrientation() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // The orientation is judged by the type of the UI manager, not the device state: heng for
        // a LandUIManager, and shu otherwise, including when the manager is null.
        if (uiManager instanceof LandUIManager) {
            return "heng";
        }
        return "shu";
    }

    // qsid
    private static String getBrokerId() {
        // The broker id is written as the middleware returns it for the last logged-in account.
        return MiddlewareProxy.getLastLoginAccountQsId();
    }

    // frameid
    private static String getCurrentFrameId() {
        String frameId = "";
        // In landscape, a curve page container reports its own current frame id. Every other case
        // uses the middleware's current page id.
        if (HexinUtils.isLandscape()) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            Page page = uiManager != null ? uiManager.getCurFocusPage() : null;
            View rootview = page != null ? page.getRootView() : null;
            if (rootview != null) {
                if (rootview instanceof LandScapeCurvePageContainer) {
                    LandScapeCurvePageContainer container = (LandScapeCurvePageContainer) rootview;
                    frameId = String.valueOf(container.getCurFrameid());
                } else {
                    frameId = getCurFrameIdFromController();
                }
            } else {
                frameId = getCurFrameIdFromController();
            }

        } else {
            frameId = getCurFrameIdFromController();
        }
        return frameId;
    }

    /**
     * 得到竖屏的curframeid
     * 
     * @return
     */
    private static String getCurFrameIdFromController() {
        int pageId = MiddlewareProxy.getCurrentPageId();
        String frameidStr = "";
        // A page id of -1 becomes an empty field instead of -1.
        if (pageId != -1) {
            frameidStr = String.valueOf(pageId);
        }
        return frameidStr;
    }

    // stockcode
    private static String getStockCode(EQBasicStockInfo stockinfo) {
        // Null stock info or an empty code gives an empty field.
        if (stockinfo != null && !TextUtils.isEmpty(stockinfo.mStockCode)) {
            return stockinfo.mStockCode;
        }
        return "";
    }

    // stockmarketid
    private static String getStockMarketId(EQBasicStockInfo stockinfo) {
        // Same rule for the market: null info or an empty market gives an empty field.
        if (stockinfo != null && !TextUtils.isEmpty(stockinfo.mMarket)) {
            return stockinfo.mMarket;
        }
        return "";
    }

    /**
     * 用于cbas埋点的model-last
     * 
     * @param model
     */
    public static void saveCbasLastJumpPageModel(CbasJumpPageModel model) {
        // When no RuntimeDataManager exists, this save does nothing. The same holds for the other
        // model setters, and the model getters return null in that case.
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            rdm.setmLastPageModel(model);
        }
    }

    /**
     * 用于cbas埋点的current model
     * 
     * @param model
     */
    public static void saveCbasCurrJumpPageModel(CbasJumpPageModel model) {
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            rdm.setmCurrPageModel(model);
        }
    }

    /**
     * 用于cbas埋点的current model
     * 
     * @return
     */
    public static CbasJumpPageModel getCbasCurrJumpPageModel() {
        // The current slot is cleared by the record methods below and tagged by the jump sender.
        CbasJumpPageModel model = null;
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            model = rdm.getmCurrPageModel();
        }
        return model;
    }

    /**
     * 用于cbas埋点的last model
     * 
     * @return
     */
    public static CbasJumpPageModel getCbasLastJumpPageModel() {
        // The last slot holds the page a jump came from. The standard record reads its frame id,
        // cbasobj and web id.
        CbasJumpPageModel model = null;
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            model = rdm.getmLastPageModel();
        }
        return model;
    }

    /**
     * 用于cbas埋点的goto model
     * 
     * @param model
     */
    public static void saveCbasGotoPageModel(CbasJumpPageModel model) {
        // The goto slot is written by the jump sender, setPageBackType and the record methods
        // below.
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            rdm.setmToPageModel(model);
        }
    }

    /**
     * 用于cbas埋点的goto model
     * 
     * @return
     */
    public static CbasJumpPageModel getCbasGotoPageModel() {
        // Standard records fall back to this slot when no goto model is passed.
        CbasJumpPageModel model = null;
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            model = rdm.getmToPageModel();
        }
        return model;
    }

    /**
     * 用于web cbas去重的数据缓存
     * 
     * @param webMap
     */
    public static void setWebCbasDataMap(HashMap<String, String> webMap) {
        // Passing null clears the web data, and setPageBackType does this when the current page is
        // not a web page.
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            rdm.setmWebCbasData(webMap);
        }
    }

    /**
     * 获取用于cbas去重的缓存数据
     * 
     * @return
     */
    public static HashMap<String, String> getWebCbasDataMap() {
        // Returns null when there is no runtime manager or no stored map.
        HashMap<String, String> datas = null;
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            datas = rdm.getmWebCbasData();
        }
        return datas;
    }

    /**
     * Returns null when there is no runtime manager, no map, or no entry for the key.
     */
    public static String getWebCbasDataByKey(String key) {
        String value = null;
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            HashMap<String, String> datas = rdm.getmWebCbasData();
            if (datas != null) {
                value = datas.get(key);
            }
        }
        return value;
    }

    // 设置
    public static void setWebCbasDataByKey(String key, String value) {
        // When no map is stored yet, a new map holding just this pair is created and stored.
        // Otherwise the pair is put into the map that the getter returned.
        HashMap<String, String> temp = getWebCbasDataMap();
        if (temp == null) {
            temp = new HashMap<String, String>();
            temp.put(key, value);
            setWebCbasDataMap(temp);
        } else {
            temp.put(key, value);
        }

    }

    // 清除
    public static void clearWebCbasDataByKey(String key) {
        // Does nothing when there is no runtime manager or no map.
        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            HashMap<String, String> datas = rdm.getmWebCbasData();
            if (datas != null) {
                datas.remove(key);
            }
        }
    }

    /**
     * 根据当前页面判断是否要带当前账户信息参数
     * 
     * @param pageId 为-1时取当前页面id
     * @return
     */
    private static boolean shouldBuildAccountInfo(int pageId) {
        // If reading the current page id throws, pageId stays -1, no listed page matches, and no
        // account info is added.
        if (pageId == -1) {
            try {
                pageId = MiddlewareProxy.getCurrentPageId();
            }
            catch (Exception e) {
                Log.printStackTrace(e);
            }
        }
        return pageId == 2012//财务界面
                || pageId == 2015 // 持仓
                || pageId == 2612 // 个股财务
                || pageId == 2620 // 交易界面
                || pageId == 2933//新股申购  
                || pageId == 2940
                || pageId == 2601//换手率界面
                || pageId == 2602; //成交量
    }

    /**
     * 记录页面回退类型
     */
    public static void setPageBackType(int backtype) {
        // A fresh goto model carries the back type and whether the current page is a web page.
        CbasJumpPageModel pageModel = new CbasJumpPageModel();
        pageModel.mBackType = backtype;
        pageModel.setFromWeb(isWebPage(MiddlewareProxy.getCurrentPageId()));
        saveCbasGotoPageModel(pageModel);

        // The web data is cleared only when leaving a native page. The clearing happens before
        // is_fanhui is written, so that key survives either way; after a clear,
        // setWebCbasDataByKey creates a new map holding it.
        if (!isWebPage(MiddlewareProxy.getCurrentPageId())) {
            //如果是web的回退，则不能清除cbasdata
            setWebCbasDataMap(null);
        }
        setWebCbasDataByKey("is_fanhui", String.valueOf(backtype));

        // The current model's client-to-web mark is reset so that a later record does not treat
        // this back navigation as a jump into web.
        CbasJumpPageModel lastModel = getCbasCurrJumpPageModel();
        if (lastModel != null && lastModel.isFromClient2Web) {
            lastModel.isFromClient2Web = false;
        }

    }

    /**
     * 保存 之前跳转过来的 跳转数据到last model中，用于处理横屏界面功能
     * 
     * @param frameid
     * @param cbasStr
     */
    public static void recordCurrPageCbasToLastModelForLandCurve(int frameid, String cbasStr) {
        // 即此时在mCurrentPageModel中的内容
        CbasJumpPageModel currCbasModel = getCbasCurrJumpPageModel();
        // When the current model has no frame id, the caller's frame id is used instead.
        String currFrameId = currCbasModel != null ? currCbasModel.getmFrameId() : null;
        if (TextUtils.isEmpty(currFrameId)) {
            currFrameId = String.valueOf(frameid);
        }
        // With no current model, a substitute is built from that frame id and g_ plus the caller's
        // CBAS string.
        if (currCbasModel == null) {
            //如果为空，自己构造一个pageModel,
            currCbasModel = new CbasJumpPageModel();
            currCbasModel.setmFrameId(currFrameId != null ? currFrameId : "");
            currCbasModel.setmCbasObj("g_" + cbasStr);
        }

        // When the source is web, a missing web resource id is taken from the web data key id, or
        // set to an empty string. A native source has its web id cleared.
        CbasJumpPageModel gotoModel = getCbasGotoPageModel();
        // 区分下page来源页面是web还是native
        if (gotoModel != null) {
            if (gotoModel.isFromWeb() || isWebPage(currFrameId)) {
                if (TextUtils.isEmpty(currCbasModel.getmWebResourceId())) {
                    String id = getWebCbasDataByKey("id");
                    currCbasModel.setmWebResourceId(id != null ? id : "");
                }
            } else {
                currCbasModel.setmWebResourceId(null);
            }
        } else {
            // When no goto model exists, an empty one is stored so that later code finds one.
            gotoModel = new CbasJumpPageModel();
            saveCbasGotoPageModel(gotoModel);
        }

        // The source model becomes the last model and the current slot is emptied. The next
        // standard record then reads this page as its source.
        saveCbasLastJumpPageModel(currCbasModel);
        saveCbasCurrJumpPageModel(null);
    }

    /**
     * 保存 之前跳转过来的 跳转数据，他来自哪个页面页面
     * 
     * @param action
     */
    public static void recordCurrPageCbasToLastModel(EQAction action) {
        // 即此时在mCurrentPageModel中的内容
        CbasJumpPageModel currCbasModel = getCbasCurrJumpPageModel();
        String currFrameId = currCbasModel != null ? currCbasModel.getmFrameId() : null;
        if (TextUtils.isEmpty(currFrameId)) {
            // When the current model has no frame id, the middleware's current page id is used.
            currFrameId = "" + MiddlewareProxy.getCurrentPageId();
        }

        // Jumps that involve a blank page return here before any model changes, so the last,
        // current and goto slots keep their old values.
        if (filterBlankPageCBAS(action)) {
            return;
        }

        if (currCbasModel == null) {
            //如果为空，自己构造一个pageModel
            currCbasModel = new CbasJumpPageModel();
            // The substitute model takes the page node's CBAS id with g_ in front. When that id is
            // empty, the cbasobj is left unset.
            currCbasModel.setmFrameId(currFrameId != null ? currFrameId : "");
            Page currPage = MiddlewareProxy.getCurrentPage();
            if (currPage != null && currPage.getPageNode() != null) {
                String cbasId = currPage.getPageNode().getCBASId();
                if (!TextUtils.isEmpty(cbasId)) {
                    currCbasModel.setmCbasObj("g_" + cbasId);
                }
            }
        }

        CbasJumpPageModel gotoModel = getCbasGotoPageModel();
        // 区分下page来源页面是web还是native
        if (gotoModel != null) {
            // The web check is the same as in the landscape variant: a web source keeps or fetches
            // its web id, and a native source has it cleared.
            if (gotoModel.isFromWeb() || isWebPage(currFrameId)) {
                if (TextUtils.isEmpty(currCbasModel.getmWebResourceId())) {
                    String id = getWebCbasDataByKey("id");
                    currCbasModel.setmWebResourceId(id != null ? id : "");
                }
            } else {
                currCbasModel.setmWebResourceId(null);
            }
        } else {
            //如果为空，自己构造一个pageModel
            gotoModel = new CbasJumpPageModel();
            saveCbasGotoPageModel(gotoModel);
        }

        if (action instanceof EQGotoFrameAction) {
            // 标识当前页面，是否是从客户端跳转到web页面
            EQGotoFrameAction gotoAction = (EQGotoFrameAction) action;
            // Only a jump from a native frame to a web frame sets the client-to-web mark and
            // removes is_fanhui from the web data. A null action or any other action type skips
            // this.
            boolean isFromWeb = isWebPage(currFrameId);
            boolean isGoWeb = isWebPage(gotoAction.getGotoFrameId());
            if (!isFromWeb && isGoWeb) {
                gotoModel.isFromClient2Web = true;
                // 当 从客户端到web，清除is_fanhui 标识
                clearWebCbasDataByKey("is_fanhui");
            }
        }

        // As in the landscape variant, the source moves into the last slot and the current slot is
        // cleared.
        saveCbasLastJumpPageModel(currCbasModel);
        saveCbasCurrJumpPageModel(null);
    }

    /**
     * 不统计的page
     * 
     * @param act
     * @return
     */
    private static boolean filterBlankPageCBAS(EQAction act) {
        // With no goto-frame action, the goto page id stays 0.
        int currPageid = MiddlewareProxy.getCurrentPageId();
        int gotoPageid = 0;
        if (act instanceof EQGotoFrameAction) {
            final EQGotoFrameAction gotoAction = (EQGotoFrameAction) act;
            gotoPageid = gotoAction.getGotoFrameId();
        }
        boolean isCurrBlankPageid = HexinUtils.isBlankPage(currPageid);
        boolean isGotoBlankPageid = HexinUtils.isBlankPage(gotoPageid);

        // This condition reduces to either page being blank. A blank current page or a blank
        // target page both stop the record.
        if ((isCurrBlankPageid && !isGotoBlankPageid)
                || isGotoBlankPageid) {
            return true;
        }
        return false;
    }

    /**
     * 跳转
     */
    public static void recordCurrPageCbasToLastModel() {
        // Same as the action form with a null action, so no client-to-web check is made.
        recordCurrPageCbasToLastModel(null);
    }

    /**
     * 根据last model的cbasObj中是否含有"switchzong"，判断是否是从横竖屏切换过来的
     */
    public static boolean isBackFromLandSwitchZong() {
        boolean ishengping = false;
        // True only when the last model's cbasobj contains switchzong. A missing model or a null
        // cbasobj gives false.
        CbasJumpPageModel last = getCbasLastJumpPageModel();
        if (last != null && last.getmCbasObj() != null)
            ishengping = last.getmCbasObj().contains("switchzong");
        return ishengping;
    }

    /**
     * 是否是页面跳转到web
     * 
     * @param frameId
     * @return
     */
    public static boolean isWebPage(String frameId) {
        // Empty or non-digit ids return false before parsing.
        if (TextUtils.isEmpty(frameId) || !HexinUtils.isDigital(frameId)) {
            return false;
        }
        int _frameId = -1;
        try {
            // A digit string that does not fit an int falls back to -1, which is not in the list,
            // so the result is false.
            _frameId = Integer.parseInt(frameId);
        } catch (NumberFormatException e) {
            Log.printStackTrace(e);
        }
        return isWebPage(_frameId);
    }

    /**
     * 是否是页面跳转到分时
     *
     * @param frameId
     * @return
     */
    public static boolean isFenshiPage(String frameId) {
        // Same parsing rule as isWebPage: empty, non-digit or unparsable ids give false.
        if (TextUtils.isEmpty(frameId) || !HexinUtils.isDigital(frameId)) {
            return false;
        }
        int _frameId = -1;
        try {
            _frameId = Integer.parseInt(frameId);
        } catch (NumberFormatException e) {
            Log.printStackTrace(e);
        }
        return isFenshiPage(_frameId);
    }

    /**
     * 是否是页面跳转到KLINE
     *
     * @param frameId
     * @return
     */
    public static boolean isKlinePage(String frameId) {
        // Same parsing rule as isWebPage: empty, non-digit or unparsable ids give false.
        if (TextUtils.isEmpty(frameId) || !HexinUtils.isDigital(frameId)) {
            return false;
        }
        int _frameId = -1;
        try {
            _frameId = Integer.parseInt(frameId);
        } catch (NumberFormatException e) {
            Log.printStackTrace(e);
        }
        return isKlinePage(_frameId);
    }

    public static boolean isWebPage(int frameId) {
        boolean ret = false;
        // Only the listed frame ids count as web pages; every other id, including -1, gives false.
        switch (frameId) {
            case 1569:// 新闻页面 CGiNewsUI
            case 1721:// 同花顺直播 CGiStockAddUI
            case 1727:// 游资聚焦 CGiHotMoneyChoice
            case 2209:// 小金属列表 new CGiSmallMetalUI(List),
            case 2704:// 产品排行榜next CGiFundRankingUIPage
            case 2727:// 今日大赢家 CGiFundTotalWinnerUI
            case 2729:// 选基综合排名 CGiFundSynthesisRankingUI
            case 2733:// 基金历史排名 CGiFundHistoryRankingUIPage 	
            case 2780:// 新债申购 CGiConvertibleBondBid
            case 2793:// 申购中 CGiConvertibleBondBiddingedUI
            case 2794:// 已中签
            case 2799:// 待上市
            case 2800:// 已上市
            case 2802:// 即将上市
            case 2804:// 已申购
            case 2805:// 已申购
            case 2998:
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 是否是页面跳转到分时
     *
     * @return
     */
    public static boolean isFenshiPage(int frameId) {
        // Only the listed frame ids count as intraday pages; any other id gives false.
        switch (frameId) {
            case 2205://上证
            case 2210://深证
            case 2215://新三板
            case 2224://科创版
            case 2323://板块
            case 2325://指数
            case 2327://港股
            case 2329://美股
            case 2338://期权
            case 2339://股指期货
            case 2340://国债期货
            case 2341://商品期货
            case 2351://自选页面的分时
            case 2354://基金页面的分时
            case 2360://行业资金流页面 分时
            case 2363://波段关注界面的分时
            case 2384://多窗口界面的分时，下面的八宫格
            case 2385://多窗口界面的【全屏】分时
            case 4003://分时公式
            case 4007://公式指标界面
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是页面跳转到KLINE
     *
     * @return
     */
    public static boolean isKlinePage(int frameId) {

        // Only the listed frame ids count as K-line pages; any other id gives false.
        switch (frameId) {
            case 2216://上证
            case 2217://上证
            case 2225://科创版
            case 2226://科创版
            case 2324://板块
            case 2326://指数
            case 2328://港股
            case 2330://行业资金流的K线界面
            case 2352://美股
            case 2355://基金
            case 2361://自选股
            case 2364://波段关注界面的k线
            case 4004://k线公式
            case 4008://公式指标界面 矩形点
            case 2386://多窗口界面的K线，下面的八宫格
            case 2387://多窗口界面的【全屏】K线
            case 2342: // 期权
            case 2343: // 股指期货
            case 2344: // 国债期货
            case 2345: // 商品期货
                return true;
            default:
                return false;
        }
    }

    /**
     * 上传错误信息
     *
     * @param sdkType
     * @param sdkVer
     * @param oldStr
     * @return
     */
    public static String buildPluginAnalysis(String sdkType, String sdkVer, String oldStr) {
        // The app version comes from CompatibleDataManager rather than from the SDK arguments.
        String sdkVersion = CompatibleDataManager.APP_VERSION;
        String errorType = "startError";//错误类型，固定为启动错误
        // The time is in whole seconds since the epoch, for example 1700000000123 ms becomes
        // 1700000000.
        long sec = System.currentTimeMillis() / 1000;
        String entryts = String.valueOf(sec);
        StringBuilder sb = new StringBuilder();
        sb.append("t=sdkerror");
        sb.append("^").append("appver=").append(sdkVersion);
        sb.append("^").append("sdktype=").append(sdkType);
        // An empty or null SDK version is written as the text null. The result reads
        // t=sdkerror^appver=...^sdktype=...^sdkever=...^error_type=startError^entrytjid=...^entryts=....
        sb.append("^").append("sdkever=").append(TextUtils.isEmpty(sdkVer) ? "null" : sdkVer);
        sb.append("^").append("error_type=").append(errorType);
        sb.append("^").append("entrytjid=").append(oldStr);
        sb.append("^").append("entryts=").append(entryts);
        return sb.toString();
    }

    /**
     * 根据周期参数获取周期枚举
     *
     * @param period
     * @return
     */
    public static String getPeriodStr(int period) {
        // The period codes are not contiguous: 10 and 11 map to the 120- and 240-minute periods.
        // Unknown codes give an empty string.
        switch (period) {
            case 0:
                return "min1";
            case 1:
                return "min5";
            case 10:
                return "min120";
            case 2:
                return "min15";
            case 11:
                return "min240";
            case 3:
                return "min30";
            case 4:
                return "min60";
            case 5:
                return "day";
            case 6:
                return "week";
            case 7:
                return "month";
        }

        return "";
    }

    /**
     * 根据底导航栏的tab位置获取相应的统计代码
     *
     * @param tabpos
     * @return
     */
    public static String getTabClickTjId(int tabpos) {
        // Tab positions 0 to 4 have names; any other position gives an empty string.
        switch (tabpos) {
            case 0:
                return "shouye";
            case 1:
                return "hangqing";
            case 2:
                return "zixuan";
            case 3:
                return "jiaoyi";
            case 4:
                return "zixun";

        }

        return "";
    }

    /**
     * 根据techId转换xg资源id
     *
     * @param techId
     * @return
     */
    public static String getXGResIdByTechId(int techId) {
        String xgid = null;
        // Only the seven listed tech ids have a resource id; every other id returns null.
        if (techId == 7136) {
            xgid = "pdt_pms_167";
        } else if (techId == 7137) {
            xgid = "pdt_pms_168";
        } else if (techId == 7138) {
            xgid = "pdt_pms_170";
        } else if (techId == 7139) {
            xgid = "pdt_pms_169";
        }
        else if (techId == 7101) {
            xgid = "pdt_pms_163_xianfeng";//智盈（移动端）
        } else if (techId == 7131) {
            xgid = "pdt_pms_163_ddjl";//大单净量（移动端）
        } else if (techId == 7140) {
            xgid = "pdt_pms_163_radar";//资金雷达（移动端）
        }

        return xgid;
    }

    /**
     * 根据techId转换为指定字符串
     *
     * @param techId
     * @return
     */
    public static String getTechCbasByTechId(int techId) {
        String techResId;
        // Listed ids map to fixed names. Other ids use the tech manager's item key, and ids
        // without an item fall back to VOL.
        if (techId == 7136) {
            techResId = "MACDY";
        } else if (techId == 7137) {
            techResId = "KDJY";
        } else if (techId == 7138) {
            techResId = "WRY";
        } else if (techId == 7139) {
            techResId = "RSIY";
        } else if (techId == 7003) {
            techResId = "FSL";
        } else if (techId == 7006) {
            techResId = "FUNDFIGHT";
        } else if (techId == 7005) {
            techResId = "LIANGBI";
        } else if (techId == 7032) {
            techResId = "DDJE";
        } else if (techId == 7033) {
            techResId = "ZLJG";
        } else if (techId == 7031) {
            techResId = "DDJL";
        } else if (techId == 7030) {
            techResId = "BBD";
        }
        else if (techId == 7101) {
            techResId = "xianfeng";//智盈（移动端）
        } else if (techId == 7034) {
            techResId = "SANHU";//三胡（移动端）
        } else if (techId == 7035) {
            techResId = "GPDX";//股票定向（移动端）
        }
        else {
            MyTechDataManager mtdm = MyTechDataManager.getInstance();
            MyTechDataManager.TechItem item = mtdm.getTechIdNameMap().get(techId);
            if (item != null) {
                techResId = item.getTechKey();
            } else {
                techResId = "VOL";//成交量
            }
        }

        return techResId;
    }

    /**
     * 获取用户的定盘开关
     */
    public static boolean getKLineDkstate() {
        boolean isOpen = false;
        String userid = null;
        // Temporary users are never looked up, so they always get false.
        boolean hasTempUser = MiddlewareProxy.isUserInfoTemp();
        if (!hasTempUser) {
            UserInfo ui = MiddlewareProxy.getUserInfo();
            userid = ui != null ? ui.getUserid() : null;
        }
        if (!TextUtils.isEmpty(userid)) {
            String sp_key_kline_dk = "sp_key_kline_dk_setting_" + userid;
            // The setting is stored per user in sp_cfq_setting under a key ending in the user id.
            // It is on only when the stored int is 1, and it defaults to 0, which means off.
            isOpen = 1 == SPConfig.getIntSPValue(HexinApplication.getHxApplication(), "sp_cfq_setting", sp_key_kline_dk, 0);
        }
        return isOpen;
    }

    /**
     * 获取K线 日均线开关状态
     *
     * @return
     */
    public static boolean isTurnOnDayAverage() {
        // This switch defaults to on when nothing is stored.
        return SPConfig.getBooleanSPValue(HexinApplication.getHxApplication(),
                "sp_kline_average_open", "sp_key_kline_average_open", true);
    }


    /**
     * 获取复权类型
     * 没有曲线运行时数据时返回0
     */
    public static int getCFQState() {
        int cfqState = 0;
        // Returns 0 when the runtime manager holds no curve data; otherwise it returns the curve
        // data's stat value.
        CurveRuntimeDataStruct curveRuntimeDataStruct = MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct();
        if (curveRuntimeDataStruct == null) {
            return cfqState;
        }
        cfqState = curveRuntimeDataStruct.getStatQ();
        return cfqState;
    }

    /**
     * k线上缺口开关状态
     *
     * @return
     */
    public static boolean isShowKGap() {
        int switchState = SPConfig.getIntSPValue(HexinApplication.getHxApplication(),
                "sp_cfq_setting",
                "sp_kgap_setting",
                0);
        // The gap display is on only when the stored int is 1; the default of 0 means off.
        return switchState == 1;
    }


    /**
     * 买卖盘页面可见检测
     *
     * @param comp
     * @return
     */
    public static boolean isMaiMaiVisiable(Component comp) {
        // The YDMM and BSMM components count as visible only when they are visible themselves and
        // each of their four nearest parents is visible. Any other component gives false.
        if (comp instanceof StockYDMM) {
            StockYDMM ydmm = (StockYDMM) comp;
            if (ydmm.getVisibility() == View.VISIBLE) {
                // 向上检查4层父视图
                return isParentViewsVisiable(ydmm, 4);
            }
        }
        if (comp instanceof StockBSMM) {
            StockBSMM ydmm = (StockBSMM) comp;
            if (ydmm.getVisibility() == View.VISIBLE) {
                // 向上检查4层父视图
                return isParentViewsVisiable(ydmm, 4);
            }
        }

        return false;
    }

    /**
     * 委托盘页面可见检测
     *
     * @param comp
     * @return
     */
    public static boolean isWDMMVisiable(Component comp) {
        if (comp instanceof StockWDMM) {
            StockWDMM ydmm = (StockWDMM) comp;
            // The three-level check passing means that the three nearest ancestors exist as Views,
            // so the chained getParent calls below cannot return null.
            if (ydmm.getVisibility() == View.VISIBLE) {
                // 先向上检查3层父视图
                if (isParentViewsVisiable(ydmm, 3)) {
                    // 第3层父视图为GGBasePageButton时以其当前选中的tab为准
                    if (ydmm.getParent().getParent().getParent() instanceof GGBasePageButton) {
                        // Under a GGBasePageButton, visibility follows the selected tab: true when
                        // it shows WDMM. Without that ancestor, a fourth parent must also be
                        // visible.
                        GGBasePageButton parent = (GGBasePageButton) ydmm.getParent().getParent().getParent();
                        return parent.isWDMM();
                    }
                    return isParentViewsVisiable(ydmm, 4);
                }
            }
        }


        return false;
    }

    /**
     * 委托盘页面可见检测
     *
     * @param comp
     * @return
     */
    public static boolean isSDMMVisiable(Component comp) {
        // Visible only when the SDMM component and its four nearest parents are all visible.
        if (comp instanceof StockSDMM) {
            StockSDMM ydmm = (StockSDMM) comp;
            if (ydmm.getVisibility() == View.VISIBLE) {
                // 向上检查4层父视图
                return isParentViewsVisiable(ydmm, 4);
            }
        }
        return false;
    }

    /**
     * 成交盘页面可见检测
     *
     * @param comp
     * @return
     */
    public static boolean isCJMMVisiable(Component comp) {
        if (comp instanceof StockCJMX) {
            StockCJMX ydmm = (StockCJMX) comp;
            // Same check as for WDMM with the tab test inverted, so under one GGBasePageButton, at
            // most one of the WDMM and CJMX checks can return true at a time.
            if (ydmm.getVisibility() == View.VISIBLE) {
                // 先向上检查3层父视图
                if (isParentViewsVisiable(ydmm, 3)) {
                    // 第3层父视图为GGBasePageButton时以其当前选中的tab为准
                    if (ydmm.getParent().getParent().getParent() instanceof GGBasePageButton) {
                        GGBasePageButton parent = (GGBasePageButton) ydmm.getParent().getParent().getParent();
                        return !parent.isWDMM();
                    }
                    return isParentViewsVisiable(ydmm, 4);
                }
            }
        }
        return false;
    }

    /**
     * 向上逐层检测父视图的可见性
     *
     * @param child
     * @param limitcancistop 需要检测的层数
     * @return
     */
    public static boolean isParentViewsVisiable(View child, int limitcancistop) {
        // A null view gives false. The child's own visibility is not checked here, only its
        // parents'.
        if (child == null) {
            return false;
        }
        // The recursion stops when the count reaches 0. A limit of 2 checks the parent and the
        // grandparent.
        if (limitcancistop == 0) {
            return true;
        }
        // Running out of View parents before the count is used up gives false, so a view that is
        // not attached deeply enough counts as hidden.
        if (child.getParent() instanceof View) {
            View parent = (View) child.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return false;
            }
            else {
                return isParentViewsVisiable(parent, limitcancistop - 1);
            }
        }

        return false;
    }

    /***
     * 获得多个cbas通用参数的键值对
     */
    public static HashMap<String, String> getCbasParams(Context ctx) {
        // A null context returns null instead of a map, and getIjijinCbasParams keeps that null.
        if (ctx == null) {
            return null;
        }
        HashMap<String, String> paramTjs = new HashMap<String, String>();
        //userid
        String userid = "";
        // The user id is trimmed, and it stays empty when there is no user info or no id.
        if (MiddlewareProxy.getUserInfo() != null
                && MiddlewareProxy.getUserInfo().getUserid() != null)
            userid = MiddlewareProxy.getUserInfo().getUserid().trim();
        //包名
        String pkgName = ctx.getPackageName();
        //packver
        StringBuffer sbpackver = new StringBuffer();
        sbpackver.append("G037.08.55.1.33");
        String packver = sbpackver.toString();

        //entrytjid
        String entrytjid = "null";
        // The tjid is the current model's cbasobj, set by the jump sender, or the text null when
        // there is no current model.
        CbasJumpPageModel curmodel = getCbasCurrJumpPageModel();
        if (curmodel != null) {
            entrytjid = curmodel.getmCbasObj();
        }
        //entryts
        String entryts = "";
        // The ts value is in seconds and stays empty when DateUtil.millis() is not positive.
        long millis = DateUtil.millis();
        if (millis > 0) {
            int divisor = 1000;
            entryts = String.valueOf(millis / divisor);
        }
        paramTjs.put("userid", userid);
        paramTjs.put("packagename", pkgName);
        paramTjs.put("packver", packver);
        // The platform value is fixed, while the other keys are filled per call.
        paramTjs.put("platform", "gphone");
        paramTjs.put("tjid", entrytjid);
        paramTjs.put("ts", entryts);

        return paramTjs;
    }

    /***
     * 获得针对互金的cbas通用参数的键值对
     */
    public static HashMap<String, String> getIjijinCbasParams(Context ctx, String url) {

        HashMap<String, String> paramTjs = null;
        // Non-matching URLs return null. Matching URLs get the common parameters with tjid
        // replaced by the value found in the URL.
        boolean goijiujin = IFundUtil.isIjijinUrlAction(url);
        if (goijiujin) {
            paramTjs = HexinCBASUtil.getCbasParams(ctx);
            if (paramTjs != null) {
                paramTjs.put("tjid", HexinCBASUtil.getTjid(url));
            }
        }
        return paramTjs;
    }

    /***
     * 获得互金页面的cbas-tjid参数
     */
    public static String getTjid(String url) {
        String tjidTemp = "web_null";
        // Only matching URLs are scanned. Any other URL, or one without a tjid value, gives
        // web_null.
        boolean goijiujin = IFundUtil.isIjijinUrlAction(url);
        if (goijiujin) {
            String[] temps = HexinUtils.split(url, "^");
            String tjidt = "";
            for (int i = 0; i < temps.length; i++) {
                String tempitem = temps[i];
                // The URL is split on ^, and each segment that contains tjid in any case is looked
                // up. When several segments have a value, the last one wins.
                if (!TextUtils.isEmpty(tempitem) && tempitem.toLowerCase().contains("tjid")) {
                    tjidt = StringUtils.findKeyValue("tjid", tempitem);
                    if (!TextUtils.isEmpty(tjidt)) {
                        tjidTemp = tjidt;
                    }
                }
            }
        }
        return tjidTemp;
    }

    /***
     * 获得页面的cbas-tjid参数
     */
    public static String getTjid() {
        String tjidTemp = "null";
        // The text null is returned when there is no current model.
        CbasJumpPageModel model = getCbasCurrJumpPageModel();
        if (model != null) {
            tjidTemp = model.getmCbasObj();
        }

        return tjidTemp;
    }

    /**
     * 移除当前url用户拼接的字段
     * 
     * @param url
     * @param removeKey
     * @return
     */
    public static String removeKeyValue(String url, String removeKey) {
        // An empty key returns the URL unchanged.
        if (TextUtils.isEmpty(removeKey)) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        String[] keyValuess = HexinUtils.split(url, "^");
        boolean isFirst = true;
        for (int i = 0; i < keyValuess.length; i++) {
            String tempitem = keyValuess[i];
            // Segments are lowercased before the test, so a segment is dropped when its lowercased
            // text contains the key. Empty segments are dropped too: a=1^tjid=x^b=2 with the key
            // tjid gives a=1^b=2.
            if (TextUtils.isEmpty(tempitem) || tempitem.toLowerCase().contains(removeKey)) {
                continue;
            }
            // The first kept segment has no leading ^, and every later one is joined with ^.
            if (isFirst) {
                sb.append(tempitem);
                isFirst = false;
                continue;
            }
            sb.append("^");
            sb.append(tempitem);
        }
        return sb.toString();
    }

    /**
     * 发送截屏的cbas码
     */
    public static void sendScreenshotCbas() {
        StringBuilder cbasStr = new StringBuilder();
        CbasJumpPageModel model = HexinCBASUtil.getCbasCurrJumpPageModel();
        // With no current model, the label is the page's CBAS id, then the top activity's short
        // class name, and then the text error.
        if (model == null) {
            //界面注册cbas会记录到Page.getCBASId
            String cbasid = HexinCBASUtil.getCBASPrefix();
            if (!TextUtils.isEmpty(cbasid)) {
                cbasStr.append(cbasid);
            }
            else {
                //页面没注册cbas，取顶层activity的名称
                ComponentName com = HexinUtils.getTopActivity(HexinApplication
                        .getHxApplication());
                if (com != null) {
                    cbasStr.append(com.getShortClassName());
                }
                else {
                    cbasStr.append("error");
                }
            }
        }
        else if (HexinCBASUtil.isWebPage(model.getmFrameId())) {
            // A web frame is labeled web, whatever its cbasobj holds.
            cbasStr.append("web");
        }
        else {
            String cbasObj = model.getmCbasObj();
            if (!TextUtils.isEmpty(cbasObj)) {
                // 取"g_"之后到第一个"."之前的部分
                int start = cbasObj.indexOf("g_");
                // The label is taken from after g_, or from the start when g_ is absent, up to the
                // first dot, or to the end when there is none. For example, g_hq.buy gives hq and
                // g_hq gives hq.
                if (start != -1) {
                    start += 2;
                }
                else {
                    start = 0;
                }
                int end = cbasObj.indexOf(".");
                if (end == -1) {
                    end = cbasObj.length();
                }
                String subcbas = cbasObj.substring(start, end);
                cbasStr.append(subcbas);
            }
            else {
                //没有记录cbasObj的页面，只能取到frameId
                cbasStr.append(model.getmFrameId());
            }

        }
        cbasStr.append(".screencapture");
        HexinCBASUtil.saveBehavior(cbasStr.toString());

    }

    /**
     * The names below are the ones many callers use for the records above.
     */
    public static void logEvent(String functionPoint) {
        // Alias of the single-point page sender: the point is sent under the page prefix with type
        // 1.
        sendPagefunctionPointCBAS(functionPoint);
    }

    public static void logClick(String functionPoint) {
        // Same alias; clicks and events are recorded identically.
        sendPagefunctionPointCBAS(functionPoint);
    }

    public static void logEvents(Object... objects) {
        // Alias of sendFunctionPointsCBAS, so no page prefix is added.
        sendFunctionPointsCBAS(objects);
    }

    public static void log(int dialogFrameId, int selectedButtonID) {
        // Alias of the numbered dialog dismissal record with type 99.
        saveDialogDismissOperation(dialogFrameId, selectedButtonID);
    }

    public static void logClick(int type, String name, EQBasicStockInfo stockinfo) {
        // Alias of the standard function record with the page prefix on.
        sendStandardFunctionActionCbas(type, name, stockinfo);
    }

    public static void logClick(int type, String name, EQBasicStockInfo stockinfo,
            boolean usePreFix) {
        // Alias of the standard function record that lets the caller drop the prefix.
        sendStandardFunctionActionCbas(type, name, stockinfo, usePreFix);
    }

    public static void logEvent(int type, String name, EQBasicStockInfo stockinfo,
            boolean usePreFix) {
        // Identical to the logClick overload with the same parameters.
        sendStandardFunctionActionCbas(type, name, stockinfo, usePreFix);
    }

    // The dismissal of a dialog whose choice is named rather than numbered, in the same form as the
    // numbered one (JieDuanDismissListener)
    public static void saveDialogDismissOperation(int dialogFrameId, String selected) {
        StringBuilder sbData = new StringBuilder();
        // Same shape as the numbered version, with text in place of the button id. For example,
        // frame 0 and ok give 0.ok, and frame 5 and ok give 5 in the middle: 0.5.ok. Both are
        // saved with type 99.
        if (dialogFrameId == 0) {
            sbData.append(0).append('.').append(selected);
        } else {
            sbData.append(0).append('.').append(dialogFrameId).append('.').append(selected);
        }
        saveBehavior(sbData.toString(), 99);
    }

    // The dismissal of a dialog recorded under its page's function point, with the chosen button
    // appended (the trade pages' error dialogs)
    public static void logEvent(String functionPoint, int selectedButtonID) {
        // The button id is joined to the point before the page prefix is added, so point err and
        // button 2 on page hq give hq.err.2 with type 1.
        sendPagefunctionPointCBAS(functionPoint + "." + selectedButtonID);
    }
}

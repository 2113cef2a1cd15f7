/*
 * Keeps the action bar's AnimationLabel in step with the page. On foreground it loads the stock
 * list from MiddlewareProxy's title label struct and subscribes to self-stock changes, and on
 * background it unsubscribes. A runtime parameter carrying an EQBasicStockInfo selects that
 * stock's label, inserting it first if needed. With no stock, and on every self-stock change, the
 * label falls back to index -1. displayState records the last lifecycle event, so onRemove clears
 * the label only after the bar has been shown. animationLabel is bound only in onFinishInflate,
 * which must run before the other methods.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.AnimationLabel;
import com.evtanix.android.component.share.ShareHXDataModel;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;

/**
 * 顶部导航栏，直接显示AnimationLabel的action bar类型
 */
public class AnimationLabelActionBarNaviBar extends RelativeLayout implements Component, SelfStockChangeListener {

    /**
     * Looked up once in onFinishInflate; every label method below dereferences it without a null
     * check.
     */
    private AnimationLabel animationLabel;
    private ImageView wxShare;
    /**
     * 控件展示状态 2：后台，3：前台，4：被移除
     */
    private int displayState;
    /**
     * Kept across calls: parseRuntimeParam overwrites it only for value types 1 and 21, so a later
     * parameter of another type reselects the last stock.
     */
    private EQBasicStockInfo stockInfo;


    private int focusControllerId = 0;


    public AnimationLabelActionBarNaviBar(Context context) {
        super(context);
    }

    public AnimationLabelActionBarNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationLabelActionBarNaviBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        animationLabel = (AnimationLabel) findViewById(R.id.navi_animation_label);
    }


    /**
     * Hands the current code, name, index and market lists to the label; when MiddlewareProxy has
     * no struct, the label keeps whatever list it already had.
     */
    public void notifyAnimationLabelInit() {
        TitleLabelListStruct titleLabelListStruct = MiddlewareProxy.getTitleLabelListStruct();
        if (titleLabelListStruct != null) {
            animationLabel.initStockListInfo(titleLabelListStruct.getStockCodeList(),
                    titleLabelListStruct.getStockNameList(), titleLabelListStruct.getStockListIndex(),
                    titleLabelListStruct.getStockMarketIdList(), titleLabelListStruct.isSameMarket());
        }
    }

    /**
     * 设置 首页 title 上 对应股票label
     *
     * @param stockcode 股票代码
     */
    public void setAnimationLabelIndex(String stockcode, String stockname, String market) {
        // A null code becomes empty, and a null or empty name falls back to the code, so code
        // "ABC" with no name is labelled "ABC".
        if (stockcode == null) {
            stockcode = "";
        }
        if (stockname == null || "".equals(stockname)) {
            stockname = stockcode;
        }
        int index = animationLabel.getStockIndex(stockcode, market);
        // -1 means the label has no entry for this code and market, so the stock is inserted and
        // the position insert returns is shown instead.
        if (index == -1) {
            index = animationLabel.insert(stockname, stockcode, market);
        }
        animationLabel.showStockName(index);
    }

    public void setDefaultAnimationLabelIndex() {
        // Passes -1, the same value getStockIndex returns for an unknown stock, rather than any
        // list position.
        animationLabel.showStockName(-1);
    }

    @Override
    public void selfStockChange(boolean add, String stockInfo) {
        // Any self-stock add or removal resets the label to the default index; both arguments are
        // ignored.
        setDefaultAnimationLabelIndex();
    }

    @Override
    public void syncSelfStockSuccess() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onBackground() {
        displayState = 2;
        // Unsubscribes, so self-stock changes no longer reset the label while the page is hidden;
        // onForeground subscribes again.
        MiddlewareProxy.removeSelfStockChangeListener(this);
    }

    @Override
    public void onForeground() {
        displayState = 3;
        // Reloads the stock list before listening again, so the label reflects list changes made
        // while the page was in the background.
        notifyAnimationLabelInit();
        MiddlewareProxy.addSelfStockChangeListener(this);
    }

    public void setFocusPageId(int pageId) {
        focusControllerId = pageId;
        animationLabel.setFocusPageId(pageId, focusControllerId);
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {
        // Clears only from state 2 or 3; the initial 0 and the removed state 4 skip clearLabel, so
        // a second onRemove does nothing.
        if ((displayState == 3) || (displayState == 2)) {
            animationLabel.clearLabel();
        }
        displayState = 4;
    }

    @Override
    public int OnNotifyProcess(String notifyStr) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {
        // Only value types 1 and 21 are cast to EQBasicStockInfo; a null parameter or any other
        // type keeps the previous stockInfo.
        if (eqParam != null && (eqParam.getValueType() == 1
                || eqParam.getValueType() == 21)) {
            stockInfo = (EQBasicStockInfo) eqParam.getValue();
        }
        if (stockInfo != null) {
            setAnimationLabelIndex(stockInfo.mStockCode, stockInfo.mStockName, stockInfo.mMarket);
        } else {
            setDefaultAnimationLabelIndex();
        }
    }


    @Override
    public void onPageFinishInflate() {
    }


    public interface WeiXinShareClickListener {
        void weixinShareOnclick(ShareHXDataModel shareModel);
    }

    private WeiXinShareClickListener mWxShareClickListen;

    /**
     * Holds a single listener, so each call replaces the previous one.
     */
    public void addWXShareClickListen(WeiXinShareClickListener mWxShareClickListen) {
        this.mWxShareClickListen = mWxShareClickListen;
    }


    public void removeWXShareClickListen() {
        mWxShareClickListen = null;
    }

}

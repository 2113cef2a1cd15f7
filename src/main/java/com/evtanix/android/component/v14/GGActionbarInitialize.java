/*
 * Relays runtime params to a navigation bar component, installs that bar as the right-aligned
 * custom view of an ActionBar, and fills in share text when the share listener fires. frameId,
 * read from the layout attributes, picks the text source. For two ids, the text is built from the
 * price values of CurveSurfaceView children of the GGBasePage parent. For two other ids, the
 * parent's subtree is searched for the first headline and its text is taken. weixinData is shared
 * between the click handler and that search, which relies on it being reset to null first.
 */
package com.evtanix.android.component.v14;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.GuzhiHeadline;
import com.evtanix.android.component.StockHeadline;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.share.ShareHXDataModel;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;

import java.text.DecimalFormat;

/**
 * 股票的navi
 */
public class GGActionbarInitialize extends TextView implements Component,
        AnimationLabelActionBarNaviBar.WeiXinShareClickListener {

    /**
     * Type code that the stock detail container passes to initNaviBar.
     */
    public static final int NAVITYPE_GG = 1;
    /**
     * Receives forwarded params and becomes the ActionBar custom view; initActionBar casts it to
     * View, so it has to be both a Component and a View.
     */
    private Component naviBar = null;
    /**
     * Last runtime param, kept so initActionBar can hand it to the bar again.
     */
    private EQParam eqParam = null;
    private Bitmap cacheBitMap = null;
    /**
     * Reset to null at the start of each share click; getFenshiWeiXinData treats a non-null value
     * as a finished search.
     */
    private String weixinData = null;
    /**
     * Stays 0 when init does not run and is -1 when the attribute is absent; neither value selects
     * a share branch.
     */
    private int frameId = 0;

    public GGActionbarInitialize(Context context) {
        super(context);
    }

    public GGActionbarInitialize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public GGActionbarInitialize(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs only from the two constructors that take attrs; a null context or attrs leaves frameId
     * at 0.
     */
    private void init(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StockSearch);
        frameId = ta.getInt(0, -1);
        ta.recycle();
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onRemove()
     */
    @Override
    public void onRemove() {
        // The isRecycled check keeps a second onRemove from recycling the same bitmap again.
        if (cacheBitMap != null && !cacheBitMap.isRecycled()) {
            cacheBitMap.recycle();
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#lock()
     */
    @Override
    public void lock() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#unlock()
     */
    @Override
    public void unlock() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
     */
    @Override
    public void parseRuntimeParam(EQParam param) {

        eqParam = param;
        if (naviBar != null) {
            naviBar.parseRuntimeParam(eqParam);
        }
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onForeground()
     */
    @Override
    public void onForeground() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onBackground()
     */
    @Override
    public void onBackground() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onPageFinishInflate()
     */
    @Override
    public void onPageFinishInflate() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#onActivity()
     */
    @Override
    public void onActivity() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
     */
    @Override
    public int OnNotifyProcess(String result) {
        return 0;
    }

    public void initActionBar(ActionBar actionbar) {
        // Sends the stored param again before the bar is shown, so a param set before the bar
        // existed still reaches it.
        naviBar.parseRuntimeParam(eqParam);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Clears only the horizontal gravity bits and sets RIGHT, keeping whatever vertical
        // gravity the params already carry.
        lp.gravity = (lp.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT;
        actionbar.setCustomView((View) naviBar, lp);
    }

    public void initNaviBar(Context context, int type) {
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.component.v14.AnimationLabelActionBarNaviBar.WeiXinShareClickListener#weixinShareOnclick(com.evtanix.android.component.share.ShareHXDataModel)
     */
    @Override
    public void weixinShareOnclick(ShareHXDataModel shareDataModel) {
        // Nothing is set on the model unless this view's direct parent is a GGBasePage.
        if (getParent() instanceof GGBasePage) {
            weixinData = null;
            if (frameId == 2216 || frameId == 2225) {
                final GGBasePage ggbasePage = (GGBasePage) getParent();
                final int count = ggbasePage.getChildCount();
                // Each CurveSurfaceView child rebuilds the text and sets it on the model, so with
                // several the last one wins; with none, the model's content is left as it was.
                for (int i = 0; i < count; i++) {
                    final View view = ggbasePage.getChildAt(i);
                    if (view != null && view instanceof CurveSurfaceView) {
                        CurveSurfaceView fenshi = (CurveSurfaceView) view;
                        weixinData = buildWeiXinData(
                                fenshi.getCurrentNewPrice(),
                                fenshi.getZSPrice());
                        shareDataModel.setShareContent(weixinData);
                    }
                }
            }

            // Here setShareContent runs even when the search finds no headline, passing null.
            if (frameId == 2205 || frameId == 2210) {
                final GGBasePage ggbasePage = (GGBasePage) getParent();
                cacheBitMap = null;
                getFenshiWeiXinData(ggbasePage);

                shareDataModel.setShareContent(weixinData);
            }
        }
    }

    /**
     * Example: curData 10.5 and highData 10 give the prefix "+ ", a change of (0.5 / 10) * 100 = 5
     * shown as "5%", and an amount of "0.5". With 9.5 against 10 there is no prefix, and the
     * formatter yields "-5%" and "-0.5". The latest price goes through Double.toString, so 10
     * appears as "10.0".
     */
    private String buildWeiXinData(double curData, double highData) {
        final StringBuffer weixinData = new StringBuffer();
        final DecimalFormat df = new DecimalFormat("#.##");
        final String resultPrefix = curData > highData ? "+ " : "";
        weixinData.append("最新价  " + curData);
        weixinData.append("\n涨跌幅  ");
        // A base of zero or below shows "--" for the percentage, while the amount line is still
        // computed.
        if (highData > 0) {
            weixinData.append(resultPrefix + df.format(((curData - highData) / highData) * 100)
                    + "%");
        } else {
            weixinData.append("--");
        }
        weixinData.append("\n涨跌额  " + resultPrefix
                + df.format(curData - highData));
        return weixinData.toString();
    }

    /**
     * 在子视图中查找第一个头部控件并取其分享内容
     */
    private void getFenshiWeiXinData(ViewGroup parent) {
        // Depth-first search. A headline is matched only if it is a ViewGroup, and its own
        // children are not searched. After a nested call has set weixinData, the outer loop stops
        // too, so the first match is kept.
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (view instanceof StockHeadline) {
                    StockHeadline stockHeadline = (StockHeadline) view;
                    // If a headline returns null, this call still returns, but the caller's null
                    // check then lets the search continue among later siblings.
                    weixinData = stockHeadline.getWeiXinData();
                    return;
                } else if (view instanceof GuzhiHeadline) {
                    GuzhiHeadline guzhiHeadLine = (GuzhiHeadline) view;
                    weixinData = guzhiHeadLine.getWeiXinData();
                    return;
                } else {
                    getFenshiWeiXinData((ViewGroup) view);
                    if (weixinData != null) {
                        return;
                    }
                }
            }
        }
    }

}

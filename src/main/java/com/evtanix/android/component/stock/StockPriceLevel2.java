/*
 * Shows one of three pages at a time (mStockSDMM inside the mLayoutSDMM scroll view, mStockCJMX or
 * mCJTJList), each with its own indicator, and moves to the next page on a tap. onForeground
 * applies theme colors and reopens the page index kept in the runtime data manager, and
 * toggleControl writes that index back before switching. dispatchTouchEvent records press time and
 * finger travel, which onTouchEventPross then reads on ACTION_UP to decide whether the gesture was
 * a tap.
 */
package com.evtanix.android.component.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.BorderContainer;
import com.evtanix.android.component.CJTJList;
import com.evtanix.android.component.SDMMSwitchListener;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockSDMM;
import com.evtanix.android.component.fenshitab.SimpleCompactScrollView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 十档买卖盘首页。
 */
public class StockPriceLevel2 extends BorderContainer implements View.OnTouchListener, SDMMSwitchListener {
    /**
     * TAG。
     */
    private final String TAG = "StockPriceLevel2";

    /**
     * 十档买卖盘/换页时间单击。
     */
    private TextView mTvSD;
    /**
     * 分笔明细/换页时间单击。
     */
    private TextView mTvMX;
    /**
     * 成交统计/换页时间单击。
     */
    private TextView mTvCJ;
    /**
     * 十档买卖盘/换页指示器。
     */
    private View mIndicatorSD;
    /**
     * 分笔明细/换页指示器。
     */
    private View mIndicatorMX;
    /**
     * 成交统计/换页指示器。
     */
    private View mIndicatorCJ;
    /**
     * 十档布局。
     */
    private SimpleCompactScrollView mLayoutSDMM;
    /**
     * 十档买卖盘。
     */
    private StockSDMM mStockSDMM;
    /**
     * 分笔明细。
     */
    private StockCJMX mStockCJMX;
    /**
     * 成交统计。
     */
    private CJTJList mCJTJList;
    /**
     * 当前页面索引。
     */
    private int mCurrentIndex;

    /**
     * 构造方法。
     * 
     * @param context
     *            Context
     */
    public StockPriceLevel2(Context context) {
        super(context);
    }

    /**
     * 构造方法。
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     */
    public StockPriceLevel2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法。
     * 
     * @param context
     *            Context
     * @param attrs
     *            AttributeSet
     * @param defStyle
     *            int
     */
    public StockPriceLevel2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child lookups must wait until inflation is done, because findViewById finds none of
        // the children before then.
        initView();
    }

    /**
     * 初始化界面。
     */
    private void initView() {
        mTvSD = (TextView) findViewById(R.id.head_shidang);
        mTvMX = (TextView) findViewById(R.id.head_mingxi);
        mTvCJ = (TextView) findViewById(R.id.head_chengjiao);
        mIndicatorSD = findViewById(R.id.indicator_wd);
        mIndicatorMX = findViewById(R.id.indicator_mx);
        mIndicatorCJ = findViewById(R.id.indicator_cj);
        mLayoutSDMM = (SimpleCompactScrollView) findViewById(R.id.layout_sdmm);
        mStockSDMM = (StockSDMM) findViewById(R.id.stock_sdmm);
        mStockCJMX = (StockCJMX) findViewById(R.id.cjmx_component);
        mCJTJList = (CJTJList) findViewById(R.id.view_cj);

        // The container and the two list pages send touches to onTouch, while mStockSDMM reports
        // through the SDMMSwitchListener callback; both paths reach onTouchEventPross, so a tap on
        // any page can advance.
        setOnTouchListener(this);
        mStockCJMX.setOnTouchListener(this);
        mCJTJList.setOnTouchListener(this);
        mStockSDMM.setSwitchListener(this);
        // 横屏下显示，字体都变大
        if (HexinUtils.isLandscape()) {
            int height = getResources().getDimensionPixelOffset(R.dimen.land_wdmx_head_height);
            HexinUtils.changeViewSize(mTvSD, height, 1);
            HexinUtils.changeViewSize(mTvMX, height, 1);
            HexinUtils.changeViewSize(mTvCJ, height, 1);
            int textSize = getResources().getDimensionPixelOffset(R.dimen.land_stock_wd_mx_tj_textsize);
            mTvSD.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTvMX.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mTvCJ.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // 延迟将十档买卖盘滚动到中间。
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted once per inflation, so it only acts if page 0 is showing when it runs;
                // later switches to page 0 do not recenter.
                if (mLayoutSDMM != null && mStockSDMM.getVisibility() == View.VISIBLE) {
                    int height = (mStockSDMM.getHeight() - mLayoutSDMM.getHeight()) / 2;
                    mLayoutSDMM.smoothScrollTo(0, height);
                }
            }
        }, 200);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        initTheme();
        // The index lives in the runtime data manager, so the page chosen last is shown again on
        // each return to the foreground.
        toggleControl(MiddlewareProxy.getmRuntimeDataManager().getStockToggleIndex());
    }

    /**
     * 设置主题。
     */
    private void initTheme() {
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mTvSD.setTextColor(textColor);
        mTvMX.setTextColor(textColor);
        mTvCJ.setTextColor(textColor);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.curve_bg));
    }

    /**
     * 切换页面。
     * 
     * @param index
     *            int
     */
    private void toggleControl(int index) {
        MiddlewareProxy.getmRuntimeDataManager().setStockToggleIndex(index);
        mCurrentIndex = index;
        // Every switch removes the requests of all three pages, not just the previous one, before
        // the chosen page asks again through requestOnClickToVisible.
        removeRequest();
        // Everything is hidden first; an index outside 0 to 2 hits the default case and leaves
        // every page and indicator hidden, though the index is still stored.
        setAllViewGone();
        switch (index) {
            case 0:
                // setAllViewGone hides mLayoutSDMM too, so page 0 must show it again along with
                // mStockSDMM.
                mLayoutSDMM.setVisibility(View.VISIBLE);
                mStockSDMM.setVisibility(View.VISIBLE);
                mIndicatorSD.setVisibility(View.VISIBLE);
                mStockSDMM.setFocusableInTouchMode(true);
                mStockSDMM.requestOnClickToVisible();
                break;
            case 1:
                mStockCJMX.setVisibility(View.VISIBLE);
                mIndicatorMX.setVisibility(View.VISIBLE);
                mStockCJMX.setFocusableInTouchMode(true);
                mStockCJMX.requestOnClickToVisible();
                break;
            case 2:
                mCJTJList.setVisibility(View.VISIBLE);
                mIndicatorCJ.setVisibility(View.VISIBLE);
                mCJTJList.setFocusableInTouchMode(true);
                mCJTJList.requestOnClickToVisible();
                break;
            default:
                break;

        }
    }

    /**
     * 设置页面不可见
     */
    private void setAllViewGone() {
        mLayoutSDMM.setVisibility(View.GONE);
        mStockSDMM.setVisibility(View.GONE);
        mIndicatorSD.setVisibility(View.GONE);
        mStockCJMX.setVisibility(View.GONE);
        mIndicatorMX.setVisibility(View.GONE);
        mCJTJList.setVisibility(View.GONE);
        mIndicatorCJ.setVisibility(View.GONE);
        mStockSDMM.setFocusableInTouchMode(false);
        mStockCJMX.setFocusableInTouchMode(false);
        mCJTJList.setFocusableInTouchMode(false);
    }

    /**
     * 清除订阅包。
     */
    private void removeRequest() {
        mStockSDMM.removeRequestStruct();
        mStockCJMX.removeRequestStruct();
        mCJTJList.removeRequestStruct();
    }

    /**
     * 切换页面。
     */
    private void switchView() {
        // Cycles 0, 1, 2, 0; any index of 2 or more wraps to 0.
        if (mCurrentIndex >= 2) {
            mCurrentIndex = 0;
        }
        else {
            mCurrentIndex++;
        }
        toggleControl(mCurrentIndex);
    }

    @Override
    public void parseRuntimeParam(EQParam eqparam) {
        super.parseRuntimeParam(eqparam);
        // All three pages get the parameter whether shown or hidden.
        mStockSDMM.parseRuntimeParam(eqparam);
        mStockCJMX.parseRuntimeParam(eqparam);
        mCJTJList.parseRuntimeParam(eqparam);
    }

    /**
     * 时间backup。
     */
    private long downTime = 0;
    /**
     * Set on ACTION_UP; betweenTime is the press length in milliseconds, counted from the downTime
     * recorded in dispatchTouchEvent.
     */
    private long upTime = 0;

    private long betweenTime = 0;

    /**
     * 移动距离。
     */
    private float downX = 0f, downY = 0f;

    /**
     * Total finger travel on each axis since the last ACTION_DOWN.
     */
    private float moveX = 0f, moveY = 0f;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This container sees each event before its children, so travel is measured for touches on
        // all three pages. ACTION_DOWN resets the counters and adds nothing, as the start point
        // equals the event point; actions other than DOWN and MOVE pass straight through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录down的时间点，和起始坐标点
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.dispatchTouchEvent(event);
        }
        // 记录手指的移动距离
        moveX = moveX + Math.abs(event.getX() - downX);
        moveY = moveY + Math.abs(event.getY() - downY);
        // 记录上次坐标点
        downX = event.getX();
        downY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return onTouchEventPross(view, event);
    }

    /**
     * 处理触摸事件，单击时切换页面。
     */
    public boolean onTouchEventPross(View view, MotionEvent event) {
        // Only ACTION_UP is judged; true is returned for every event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 记录up事件时间
            upTime = System.currentTimeMillis();
            betweenTime = upTime - downTime;
            // 单击&&(图标的点击事件) && 手指没有移动
            if ((betweenTime < 500 && moveX < 20.0 && moveY < 20.0) || view instanceof StockSDMM) {
                switchView();
                return true;
            }
        }
        // Because onTouch returns true, the framework skips the view's own onTouchEvent, so it is
        // called here for each event that is not a tap.
        view.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean switchView(View view, MotionEvent event) {
        // Called by mStockSDMM through SDMMSwitchListener; its events take the same path as those
        // from onTouch.
        return onTouchEventPross(view, event);
    }
}

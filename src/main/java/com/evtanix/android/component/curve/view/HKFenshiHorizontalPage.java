/*
 * Adds a stock title line to the horizontal US intraday layout for Hong Kong stocks. initView
 * attaches a TitleText to curveRootView after the inherited views, and each stock change posts a
 * PageDrawTask carrying the current stock name. getPresenter hands that TitleText out as an
 * HKTextViewModel, and buildText forms its text from a name and this page's stock code.
 */
package com.evtanix.android.component.curve.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;

import com.evtanix.android.component.curve.view.CurveViewGroup.CurveLayoutParams;

import unnamed.HKTextViewModel;
import unnamed.PageDrawTask;

/**
 * 港股分时（横屏）：与美股分时（USFenshiHorizontalPage）同一布局，底部另有一行标题，显示当前股票的
 * 名称和代码；换股时经 PageDrawTask 在主线程重设并重画。
 */
public class HKFenshiHorizontalPage extends USFenshiHorizontalPage {

    /**
     * Null until initView runs, so getPresenter returns null before that.
     */
    private TitleText presenter;

    /** 底部标题行 */
    private static class TitleText extends CurveText implements HKTextViewModel {
        @Override
        public void setTitle(String title) {
            setText(title);
        }
    }

    public HKFenshiHorizontalPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HKFenshiHorizontalPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKFenshiHorizontalPage(Context context) {
        super(context);
    }

    /**
     * Static accessor that gives code outside the class the private title view.
     */
    public static HKTextViewModel getPresenter(HKFenshiHorizontalPage page) {
        return page.presenter;
    }

    /**
     * "名称 代码"；没有股票代码时只有名称
     */
    public static String buildText(HKFenshiHorizontalPage page, String name) {
        // Example: name "ABC" with code "00700" gives "ABC 00700"; with no stockInfo, or a null
        // code, it gives just "ABC".
        String code = page.stockInfo == null ? null : page.stockInfo.mStockCode;
        return code == null ? name : name + " " + code;
    }

    @Override
    public void initView() {
        // The inherited views are set up first, so the title is added to curveRootView after them.
        super.initView();
        int[] adapter = CurveConfig.CURVE_ADAPTER;
        presenter = new TitleText();
        CurveLayoutParams params = new CurveLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // The left margin and, below, the text size come from fixed entries of
        // CurveConfig.CURVE_ADAPTER.
        params.leftMargin = adapter[28];
        presenter.setParams(params);
        // The title is linked to curveRootView both as its parent and, below, as one of its
        // children.
        presenter.setParent(curveRootView);
        presenter.setTextSize(adapter[4]);
        curveRootView.addChild(presenter);
    }

    @Override
    protected void onStockInfoChanged() {
        super.onStockInfoChanged();
        // The name is read at the moment of the change, and a null stockInfo passes a null name;
        // the task then runs later through this view's message queue.
        post(new PageDrawTask(this, stockInfo == null ? null : stockInfo.mStockName));
    }
}

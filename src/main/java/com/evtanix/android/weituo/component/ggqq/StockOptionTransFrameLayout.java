/*
 * Overlays a header bar on the transaction page in its layout. After inflation it paints the theme
 * background, finds the StockOptionTransaction child and adds a StockOptionCCTopView along the top
 * edge, hidden at first. The header's two tab clicks are each posted and then passed to both the
 * header and the transaction page so they switch together. showTopView shows or hides the header
 * and, when showing, matches its highlighted tab to the page's current list state.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class StockOptionTransFrameLayout extends FrameLayout {

    /**
     * Found in onFinishInflate; the header's click handlers and showTopView both read it.
     */
    private StockOptionTransaction stockOptionTransaction;
    private StockOptionCCTopView mCcTopView;

    public StockOptionTransFrameLayout(Context context) {
        super(context);
    }

    public StockOptionTransFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionTransFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        stockOptionTransaction = (StockOptionTransaction) findViewById(R.id.stock_option_jiaoyi_page);
        // Added after the XML children, so the header draws above them, full width and pinned to
        // the top.
        addView(getSwitchView(), newLayoutParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private LayoutParams newLayoutParam(int width, int height) {
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return lp;
    }

    private StockOptionCCTopView getSwitchView() {
        // Cached, so a repeat call returns the same header instead of inflating another.
        if (mCcTopView != null) {
            return mCcTopView;
        }
        // Inflated with no parent; its layout params come from newLayoutParam when it is added.
        mCcTopView = (StockOptionCCTopView) LayoutInflater.from(getContext()).inflate(R.layout.view_option_chicangchedan_and_head, null);
        mCcTopView.bringToFront();
        // Stays hidden until showTopView(true).
        mCcTopView.setVisibility(View.INVISIBLE);
        mCcTopView.setClickListenerForChedan(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posted so the switch runs after the current click dispatch; the header is
                // updated before the transaction page.
                post(new Runnable() {

                    @Override
                    public void run() {
                        mCcTopView.onChedanTxClick();
                        stockOptionTransaction.onChedanTxClick();
                    }
                });

            }
        });
        mCcTopView.setClickListenerForChicang(new OnClickListener() {

            @Override
            public void onClick(View v) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        mCcTopView.onChicangTxClick();
                        stockOptionTransaction.onChicangTxClick();
                    }
                });

            }
        });
        return mCcTopView;
    }

    public void showTopView(boolean show, int headerViewType) {
        int v = getVisibility(show);
        if (mCcTopView != null) {
            mCcTopView.setVisibility(v);
            if (v == View.VISIBLE) {
                // List state 0 highlights the Chicang header; any other value highlights Chedan.
                if (stockOptionTransaction.getListState() == 0) {// 当前是持仓列表,显示持仓标题
                    mCcTopView.onChicangTxClick();
                } else {
                    mCcTopView.onChedanTxClick();
                }
            }
        }
    }

    private int getVisibility(boolean show) {
        return show ? View.VISIBLE : View.INVISIBLE;
    }

}

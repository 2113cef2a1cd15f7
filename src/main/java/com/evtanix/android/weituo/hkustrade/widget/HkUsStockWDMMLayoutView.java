/*
 * Hosts an HkUsStockWDMMView for the selected stock and adapts it to the stock's market. After
 * inflation it binds its children, creates a network client that reports remaining refresh counts
 * back through notifyRefreshTimesReceive, and prepares the refresh animation. setStockInfo applies
 * the per-market layout: A-share stocks are requested at once, and US stocks get a greyed layout.
 * Hong Kong stocks are requested directly only with level-2 permission. Without it, a tap on the
 * mask or title asks the client for the count, and the callback either shows a run-out dialog or
 * notifies mlistener and requests the quotes.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class HkUsStockWDMMLayoutView extends RelativeLayout implements View.OnClickListener, IRefreshLeftTimeListener {

    private LinearLayout llytWDMMTitle;

    private TextView tvCanRefreshTimes;

    private ImageView btnRefresh;

    private HkUsStockWDMMView viewWDMM;

    private HkUsStockWDMMNetClient mWDMMNetClient;

    private ImageView ivInit;

    /**
     * Last non-empty refresh count from the client, shown in tvCanRefreshTimes; it stays "--"
     * until the first callback.
     */
    private String mLeftTimes = "--";

    private EQBasicStockInfo mStockInfo;

    private RotateAnimation mRefreshAnimation;

    /**
     * When true, a Hong Kong stock without level-2 permission shows the ivInit mask instead of the
     * quote view.
     */
    private boolean mNeedShowInit = true;

    private TextView tvUSStockDelayTip;

    private Dialog mNoticeDialog;

    private WDMMViewOnclickListener mlistener;

    public HkUsStockWDMMLayoutView(Context context) {
        super(context);
    }

    public HkUsStockWDMMLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so binding and listener setup happen here rather
        // than in the constructors.
        initView();
        addListener();
    }

    private void initView() {
        llytWDMMTitle = (LinearLayout)findViewById(R.id.llyt_wdmm_title);
        tvCanRefreshTimes = (TextView)findViewById(R.id.tv_can_refresh_times);
        btnRefresh = (ImageView)findViewById(R.id.btn_refresh);
        viewWDMM = (HkUsStockWDMMView)findViewById(R.id.view_wdmm);
        ivInit = (ImageView)findViewById(R.id.iv_init);
        tvUSStockDelayTip = (TextView)findViewById(R.id.tv_us_stock_delay_tip);
        // Must come after viewWDMM is looked up, because clearData calls into it; it also drops
        // any stock.
        clearData();
        mWDMMNetClient = new HkUsStockWDMMNetClient();
        // The client reports counts back through notifyRefreshTimesReceive on this view.
        mWDMMNetClient.addRefreshLeftTimeListener(this);
        initRefreshAnimation();
        judgeShowInit();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Colors and the mask drawable are applied again on each attach.
        initTheme();
    }

    private void initTheme() {
        tvCanRefreshTimes.setTextColor(ThemeManager.getColor(getContext(), R.color.new_dark_red));
        tvUSStockDelayTip.setTextColor(ThemeManager.getColor(getContext(), R.color.new_dark_red));
        ivInit.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.mask_wdmm_refresh));
    }

    /**
     * 保存每次切换进来的股票
     */
    public void setStockInfo(EQBasicStockInfo mStockInfo) {
        this.mStockInfo = mStockInfo;
        judgeShowByStock();

    }

    private void judgeShowByStock() {
        if (mStockInfo != null) {
            initViews(mStockInfo);
        }
    }

    /**
     * 根据是否有权限控制显示
     */
    private void judgeShowInit() {
        // Level-2 users see the quote view with title and delay tip hidden. Others see either the
        // mask or the quote view, as mNeedShowInit selects.
        if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
            tvUSStockDelayTip.setVisibility(View.GONE);
            llytWDMMTitle.setVisibility(View.GONE);
            viewWDMM.setVisibility(View.VISIBLE);
        } else {
            if (mNeedShowInit) {
                ivInit.setVisibility(View.VISIBLE);
                viewWDMM.setVisibility(View.GONE);
            } else {
                ivInit.setVisibility(View.GONE);
                viewWDMM.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否是港股
     */
    private boolean isHK() {
        // Either utility may recognise the market code; with no stock set, this and the other
        // market checks return false.
        return mStockInfo != null
                && (StockMarketUtils.isHK(mStockInfo.mMarket) || MiddlewareProxy.isHKStock(mStockInfo.mMarket));
    }

    private boolean isUS() {
        return mStockInfo != null
                && (StockMarketUtils.isUS(mStockInfo.mMarket) || MiddlewareProxy.isUSStock(mStockInfo.mMarket));
    }

    private boolean isHSA() {
        return mStockInfo != null
                && (StockMarketUtils.isSH(mStockInfo.mMarket) || StockMarketUtils.isSZ(mStockInfo.mMarket));
    }

    public void requestWDMM() {
        if (mStockInfo != null) {
            Log.e("sxq", "==============================================");
            Log.e("sxq", "----------------->" + mStockInfo.mMarket);
            Log.e("sxq", "----------------->" + mStockInfo.mStockName);
            Log.e("sxq", "==============================================");
            // Hong Kong with level-2 permission requests directly. Without it, the quote request
            // waits for the client's refresh-count callback. A US stock passes neither check here
            // and requests nothing.
            if (isHK()) {
                if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
                    viewWDMM.setStockInfo(mStockInfo);
                    // Reapplies the market layout for the same stock, which hides the title for
                    // level-2 users.
                    setStockInfo(mStockInfo);
                    viewWDMM.request();
                } else {
                    mWDMMNetClient.requestLeftTimesAndDecrease();
                }

            }
            if (isHSA()) {
                viewWDMM.setStockInfo(mStockInfo);
                viewWDMM.request();
            }
        }
    }

    /**
     * 网络请求五档买卖,不需要减免费次数
     */
    public void requestWDMMNoDecrease() {
        // Only StockMarketUtils.isUS is checked here, so a market recognised only by
        // MiddlewareProxy.isUSStock still gets a request.
        if (mStockInfo != null && !StockMarketUtils.isUS(mStockInfo.mMarket)) {
            viewWDMM.setStockInfo(mStockInfo);
            viewWDMM.request();
        }
    }

    public void requestLeftTimes() {
        mWDMMNetClient.requestLeftTimes();
    }

    /**
     * Called from the refresh-count callback once the count allows a request.
     */
    private void requestWDMMData() {
        if (mStockInfo != null) {
            viewWDMM.setStockInfo(mStockInfo);
            viewWDMM.request();
        }
    }

    public void clearData() {
        mStockInfo = null;
        viewWDMM.clearData();
    }

    public void setYDMM(String[][] ydmm) {
        viewWDMM.setYDMM(ydmm);
    }

    private void addListener() {
        llytWDMMTitle.setOnClickListener(this);
        ivInit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the mask or the title bar starts the same animated refresh.
        switch (v.getId()) {
            case R.id.iv_init:
            case R.id.llyt_wdmm_title:
                funcRefreshWithAnim();
                break;
            default:
                break;
        }
    }

    /**
     * This and the next three forwarders reach viewWDMM only while a stock is set.
     */
    public void requestStopRealTimeData() {
        if (mStockInfo != null) {
            viewWDMM.requestStopRealTimeData();
        }
    }

    public void setIsNeedSetData(boolean isNeedSetData) {
        if (mStockInfo != null) {
            viewWDMM.setIsNeedSetData(isNeedSetData);
        }
    }

    public void addRequestToRealdataBuff() {
        if (mStockInfo != null) {
            viewWDMM.addRequestToRealdataBuff();
        }
    }

    public void onRemove() {
        if (mStockInfo != null) {
            viewWDMM.onRemove();
        }
    }

    private void funcRefreshWithAnim() {
        // A tap refreshes only Hong Kong stocks; for any other market it does nothing.
        if (mStockInfo != null && isHK()) {
            if (mNeedShowInit) {
                ivInit.setVisibility(View.GONE);
                viewWDMM.setVisibility(View.VISIBLE);
            }
            mNeedShowInit = false;
            // Clearing first restarts the spin from zero if an earlier one is still running.
            btnRefresh.clearAnimation();
            btnRefresh.startAnimation(mRefreshAnimation);
            funcRefresh();
        }
    }

    private void funcRefresh() {
        if (mStockInfo != null) {
            requestWDMM();
        }
        // Set back to true after every refresh, so the next non-level-2 Hong Kong layout shows the
        // mask again.
        mNeedShowInit = true;
    }

    public void initRefreshAnimation() {
        // 1080 degrees about the icon's centre is three full turns, run at constant speed over
        // 1000 ms.
        mRefreshAnimation = new RotateAnimation(0f, 1080f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRefreshAnimation.setInterpolator(new LinearInterpolator());
        mRefreshAnimation.setDuration(1000);
        mRefreshAnimation.setRepeatMode(Animation.RESTART);
    }

    public void addStockWDMMSelectChangeListner(HkUsStockWDMMView.StockWDMMSelectChangeListner listener) {
        viewWDMM.addStockWDMMSelectChangeListner(listener);
    }

    @Override
    public void notifyRefreshTimesReceive(String refreshTimes, boolean needToRefresh) {
        // A null or empty count keeps the previous mLeftTimes; post runs the label update on the
        // view's UI thread.
        if (refreshTimes != null && !"".equals(refreshTimes)) {
            mLeftTimes = refreshTimes;
            post(new Runnable() {
                @Override
                public void run() {
                    tvCanRefreshTimes.setText(HexinApplication.getHxString(R.string.can_refresh_times_text, mLeftTimes));
                }
            });
        }
        if (needToRefresh) {
            // For Hong Kong, as StockMarketUtils judges it, a count that is "0" after trimming, or
            // that HexinUtils.isDigital rejects, shows the run-out dialog and skips both the
            // listener and the request. For example, " 0 " trims to "0" and stops here.
            if (StockMarketUtils.isHK(mStockInfo.mMarket)) {
                if ("0".equals(mLeftTimes.trim()) || !HexinUtils.isDigital(mLeftTimes)) {
                    showDialog("温馨提示", HexinApplication.getHxString(R.string.refresh_times_run_out_tip));
                    return;
                }
            }
            // The listener is told before the quote request is sent.
            if (mlistener != null) {
                mlistener.WDonClick();
            }
            requestWDMMData();
        }
    }

    public void showDialog(final String title, final String message) {
        // Created inside post, so the dialog is built and shown on the UI thread whichever thread
        // calls this.
        post(new Runnable() {
            @Override
            public void run() {
                String buttonOk = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, message, buttonOk);
                ((Button)dialog.findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != dialog)
                            dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 根据股票类型展示相应的内容
     */
    private void initViews(EQBasicStockInfo mStockInfo) {
        // The market checks below read the field mStockInfo, not this parameter; setStockInfo
        // passes the same object.
        if (mStockInfo != null) {
            // US: the mask is hidden and the quote view is shown but disabled, with a grey refresh
            // count and grey icon.
            if (isUS()) {
                ivInit.setClickable(false);
                ivInit.setVisibility(View.GONE);
                viewWDMM.setVisibility(View.VISIBLE);
                tvCanRefreshTimes.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(),
                        R.color.text_light_color));
                btnRefresh.setBackgroundResource(R.drawable.icon_refresh_grey);
                tvCanRefreshTimes.setEnabled(false);
                btnRefresh.setClickable(true);
                viewWDMM.setEnabled(false);
            }
            if (isHSA()) {
                ivInit.setClickable(false);
                ivInit.setVisibility(View.GONE);
                viewWDMM.setVisibility(View.VISIBLE);
                // A-share: old rows are cleared and a request goes out at once, with no refresh
                // count involved.
                viewWDMM.clearData();
                tvCanRefreshTimes.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(),
                        R.color.text_light_color));
                tvUSStockDelayTip.setVisibility(View.GONE);
                tvCanRefreshTimes.setEnabled(false);
                btnRefresh.setClickable(false);
                btnRefresh.setBackgroundResource(R.drawable.icon_refresh_grey);
                if (mStockInfo != null) {
                    viewWDMM.setStockInfo(mStockInfo);
                    viewWDMM.request();
                }
            }
            // Hong Kong: level-2 users get the quote view without the title. Others get the red
            // refresh styling, and either the mask or the quote view as mNeedShowInit selects.
            if (isHK()) {
                tvUSStockDelayTip.setVisibility(View.GONE);
                if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
                    llytWDMMTitle.setVisibility(View.GONE);
                    viewWDMM.setVisibility(View.VISIBLE);
                } else {
                    ivInit.setClickable(true);
                    judgeShowInit();
                    viewWDMM.clearData();
                    tvCanRefreshTimes.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(),
                            R.color.new_dark_red));
                    btnRefresh.setBackgroundResource(R.drawable.icon_refresh_red);
                    btnRefresh.setClickable(true);
                    viewWDMM.setClickable(true);
                    ivInit.setClickable(true);

                }
            }
        }

    }

    /**
     * mlistener is notified from notifyRefreshTimesReceive just before each permitted quote
     * request.
     */
    public WDMMViewOnclickListener getMlistener() {
        return mlistener;
    }

    public void setMlistener(WDMMViewOnclickListener mlistener) {
        this.mlistener = mlistener;
    }
}

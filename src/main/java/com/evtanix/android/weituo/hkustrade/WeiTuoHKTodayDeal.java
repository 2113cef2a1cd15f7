/*
 * Shows today's executed trades as a table that fills in from a server request. Once the layout is
 * inflated, the view builds a SimpleTableAdapter, a WeiTuoHKOrderModel and a
 * WeiTuoHKOrderPresenter and links them in a loop: the presenter holds this view, the adapter and
 * the model, and the model is handed the presenter back. The model is then given its request
 * parameters and the first request is sent. The presenter reports back through notifyDataChange,
 * showDialog, showToast and clearRefreshAnimation, and each of these posts its UI work to the
 * view's own queue. The title bar's refresh button sends the request again, and onRemove takes the
 * loop apart.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.hkustrade.adapter.SimpleTableAdapter;
import com.evtanix.android.weituo.hkustrade.base.TradeConstant;
import com.evtanix.android.weituo.hkustrade.model.WeiTuoHKOrderModel;
import com.evtanix.android.weituo.hkustrade.model.WeiTuoHKOrderModelInterface;
import com.evtanix.android.weituo.hkustrade.presenter.WeiTuoHKOrderPresenter;
import com.evtanix.android.weituo.hkustrade.viewinterface.WeiTuoHKViewInterface;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.plat.android.ZhongXinSecurity.R;

/**
 * 今日成交页面
 */
public class WeiTuoHKTodayDeal extends WeiTuoActionbarFrame implements WeiTuoHKViewInterface, Component, AdapterView.OnItemClickListener {
    /**
     * Table of deal rows backed by mSimpleTableAdapter; it is hidden whenever mEmptyInfo is shown,
     * and the reverse.
     */
    private ListView mDealList;
    private TextView mEmptyInfo;
    /*标题栏UI组件-----------------------------start*/
    /**
     * 标题栏
     */
    private LinearLayout mTitleBar;
    /**
     * 委托时间
     */
    private TextView mWTSJ;
    /**
     * 成本
     */
    private TextView mCost;
    /**
     * 成交量
     */
    private TextView mTradingVolume;
    /**
     * 成交额
     */
    private TextView mAmount;
    /*标题栏UI组件-----------------------------end*/


    private SimpleTableAdapter mSimpleTableAdapter;

    /**
     * Presenter and model are created together in initView and set to null together in onRemove.
     */
    private WeiTuoHKOrderPresenter mWeiTuoOrderPresenter;
    private WeiTuoHKOrderModelInterface mWeiTuoOrderModelInterface;
    /**
     * 刷新按钮, 实现刷新动画和清除动画需要的控件, 控制委托请求刷新
     */
    protected ImageView mRefreshBtn;
    /**
     * 刷新动画
     */
    protected RotateAnimation mRefreshAnimation;


    public WeiTuoHKTodayDeal(Context context) {
        super(context);
    }

    public WeiTuoHKTodayDeal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoHKTodayDeal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView needs the child views to exist, which is only true once inflation has finished.
        initView();
    }

    /**
     * 初始化控件内容
     */
    private void initView() {
        // The adapter is created first because the presenter constructor takes it, and the same
        // instance is attached to mDealList below.
        mSimpleTableAdapter = new SimpleTableAdapter(getContext(), 2);
        mWeiTuoOrderModelInterface = new WeiTuoHKOrderModel();
        mWeiTuoOrderPresenter = new WeiTuoHKOrderPresenter(this, mSimpleTableAdapter, mWeiTuoOrderModelInterface);
        // The model gets its presenter back before request() is called, so the reply has somewhere
        // to go.
        mWeiTuoOrderModelInterface.setPresenterInterface(mWeiTuoOrderPresenter);

        mTitleBar = (LinearLayout) findViewById(R.id.titlebar_layout);
        mWTSJ = (TextView) findViewById(com.evtanix.plat.android.R.id.wtsj_title);
        mCost = (TextView)findViewById(com.evtanix.plat.android.R.id.chengben_title);
        mTradingVolume = (TextView)findViewById(com.evtanix.plat.android.R.id.chengjiaoliang_title);
        mAmount = (TextView)findViewById(com.evtanix.plat.android.R.id.chengjiaoe_title);
        mDealList = (ListView)findViewById(com.evtanix.plat.android.R.id.deallist);
        mEmptyInfo = (TextView)findViewById(com.evtanix.plat.android.R.id.empty_note);

        mDealList.setAdapter(mSimpleTableAdapter);
        mDealList.setOnItemClickListener(this);

        // The model is given these two values before the first request; the presenter sends the
        // same request again each time refresh is tapped.
        mWeiTuoOrderModelInterface.setRequestParams(3717, 22102);
        mWeiTuoOrderPresenter.request();
    }

    /**
     * 初始化主题色
     */
    private void initTheme() {
        // This runs on every onForeground, so a theme change is picked up the next time the page
        // comes to the front.
        final int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));// 设置主体背景色
        mTitleBar.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.login_background));// 列表头背景色
        mWTSJ.setTextColor(textColor);
        mCost.setTextColor(textColor);
        mTradingVolume.setTextColor(textColor);
        mAmount.setTextColor(textColor);
        findViewById(androidx.media.R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        mDealList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color)));       // 设置分割线
        // Divider thickness is 1 pixel, and its colour comes from the drawable set just above.
        mDealList.setDividerHeight(1);
        mDealList.setSelector(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
        mEmptyInfo.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
    }
    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }

    @Override
    public void showDialog(String title, String message, int dialogType) {
        // Dialog types 3008, 3009 and 3024 are dropped without any change to the screen. Any other
        // type swaps the list for the message, so type 3008 leaves the table as it is, while
        // another type with a message hides the table and shows that text.
        if ((dialogType == 3008 || dialogType == 3009 || dialogType == 3024)) {
            return;
        } else {
            showEmptyView(message);
        }
    }

    /**
     * 显示暂无数据
     */
    public void showEmptyView(final String content) {
        // Posted to the view so the visibility changes run on the thread that owns the views,
        // whichever thread the presenter calls from.
        post(new Runnable() {
            @Override
            public void run() {
                mDealList.setVisibility(View.GONE);
                // An empty or null message still hides the list, but mEmptyInfo keeps its earlier
                // text and visibility.
                if (!TextUtils.isEmpty(content)) {
                    mEmptyInfo.setText(content);
                    mEmptyInfo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void clearRefreshAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                // mRefreshBtn is only set in getTitleStruct, so it can still be null if the
                // presenter calls here before the title bar is built.
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();// 刷新按钮清除动画
                }
            }
        });
    }

    @Override
    public void notifyDataChange() {
        post(new Runnable() {
            @Override
            public void run() {
                // This undoes showEmptyView, so new data brings the table back even after an
                // earlier empty or error message.
                mEmptyInfo.setVisibility(View.GONE);
                mDealList.setVisibility(View.VISIBLE);
                mSimpleTableAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showToast() {
        // Instead of a toast, the shared empty tip is shown in the empty-note area.
        showEmptyView(TradeConstant.INSTANCE.getEMPTY_TIP());
    }

    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    @Override
    public void onRemove() {
        // The teardown runs later on GlobalHandler. It clears the presenter's data while the
        // presenter is still reachable, then unlinks the model from the presenter and detaches the
        // adapter, so none of the three are left holding each other.
        GlobalHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mWeiTuoOrderPresenter.clearData();
                mSimpleTableAdapter = null;
                mWeiTuoOrderModelInterface.setPresenterInterface(null);
                mWeiTuoOrderModelInterface = null;
                mDealList.setAdapter(null);
                mWeiTuoOrderPresenter = null;
            }
        });
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public TitleBarStruct getTitleStruct() {

        // 使用TitleBuilder
        WeituoTitleBuilder spcialTitleBuilder = new WeituoTitleBuilder();
        TitleBarStruct titleStruct;

        // The title bar carries only a refresh control; the child views with ids 3000 and 3001 are
        // looked up inside its right view.
        titleStruct = spcialTitleBuilder.buildStructWithRefreshBtnOnly(getContext());
        ((RelativeLayout) titleStruct.getRightView().findViewById(3000))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The running spin is cleared first so that every tap starts the animation
                        // over. It only spins when the network is available, but the request is
                        // sent in either case.
                        mRefreshBtn.clearAnimation();
                        if(HXNetworkManager.isAvaliable()) {
                            mRefreshBtn.startAnimation(mRefreshAnimation);
                        }
                        mWeiTuoOrderPresenter.request();
                    }
                });
        // The icon and its animation are stored in fields so clearRefreshAnimation can stop the
        // spin once the presenter has finished.
        mRefreshBtn = (ImageView) titleStruct.getRightView().findViewById(3001);
        mRefreshAnimation = spcialTitleBuilder.getRefreshAnimation();

        return titleStruct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}

/*
 * Shows today's orders as a table that fills in from a server request, wired the same way as the
 * deal page. After inflation it builds an adapter, a WeiTuoHKOrderModel and a
 * WeiTuoHKOrderPresenter, links the model back to the presenter, sets the request parameters and
 * sends the first request. The presenter reports back through notifyDataChange, showDialog,
 * showToast and clearRefreshAnimation, each of which posts its work to the view's queue. The
 * refresh button in the title bar repeats the request, onForeground applies theme colours, and
 * onRemove unlinks the three objects on GlobalHandler.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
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

public class WeiTuoHKTodayWT extends WeiTuoActionbarFrame implements WeiTuoHKViewInterface, Component {
    /**
     * 标题栏
     */
    private LinearLayout mTitleBar;
    /**
     * 委托时间
     */
    private TextView mWTSJ;
    /**
     * 委托成本
     */
    private TextView mWTCost;
    /**
     * 委托成交
     */
    private TextView mWTDeal;
    /**
     * 委托状态
     */
    private TextView mStatus;

    /**
     * Order rows backed by mSimpleTableAdapter; this list and mEmptyInfo are always toggled so
     * only one of them is visible.
     */
    private ListView mWeituoList;
    private SimpleTableAdapter mSimpleTableAdapter;

    /**
     * These are created in initView and set to null in onRemove, so callers after removal find
     * them gone.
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

    private TextView mEmptyInfo;

    public WeiTuoHKTodayWT(Context context) {
        super(context);
    }

    public WeiTuoHKTodayWT(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeiTuoHKTodayWT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById in initView only finds children after inflation has finished, which is why
        // it is called here.
        initView();
    }

    @Override
    public void showDialog(String title, String message, int dialogType) {
        // Types 3008, 3009 and 3024 are ignored. Every other type replaces the list with the
        // message text; for example, any other type with a message hides the list and shows that
        // text in mEmptyInfo.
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
        // UI changes are posted so they run on the view's thread whichever thread the presenter
        // calls from.
        post(new Runnable() {
            @Override
            public void run() {
                mWeituoList.setVisibility(View.GONE);

                // With an empty or null message the list is still hidden, while the empty note
                // keeps whatever text and visibility it had.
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
                // The button only exists after getTitleStruct has run, so a callback before that
                // does nothing here.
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
                // Reverses showEmptyView so fresh data shows the table again after an earlier
                // empty message.
                mEmptyInfo.setVisibility(View.GONE);
                mWeituoList.setVisibility(View.VISIBLE);
                mSimpleTableAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showToast() {
        // The shared empty tip goes to the empty-note area rather than a toast.
        showEmptyView(TradeConstant.INSTANCE.getEMPTY_TIP());
    }


    /**
     * 初始化控件内容
     */
    private void initView() {
        mTitleBar = (LinearLayout) findViewById(R.id.titlebar_layout);
        mWTSJ = (TextView) findViewById(com.evtanix.plat.android.R.id.wtsj_title);
        mWTCost = (TextView) findViewById(com.evtanix.plat.android.R.id.wtcb_title);
        mWTDeal = (TextView) findViewById(com.evtanix.plat.android.R.id.wtcj_title);
        mStatus = (TextView) findViewById(com.evtanix.plat.android.R.id.statu_title);
        mWeituoList = (ListView) findViewById(com.evtanix.plat.android.R.id.weituolist);
        mEmptyInfo = (TextView) findViewById(com.evtanix.plat.android.R.id.empty_note);

        // This page uses the single-argument adapter constructor, while the deal page passes an
        // extra value.
        mSimpleTableAdapter = new SimpleTableAdapter(getContext());

        mWeiTuoOrderModelInterface = new WeiTuoHKOrderModel();
        mWeiTuoOrderPresenter = new WeiTuoHKOrderPresenter(this, mSimpleTableAdapter, mWeiTuoOrderModelInterface);
        // The model must know its presenter before request() below, or the reply would have no
        // receiver.
        mWeiTuoOrderModelInterface.setPresenterInterface(mWeiTuoOrderPresenter);
        mWeituoList.setAdapter(mSimpleTableAdapter);

        // The model is set up with this pair of values; later refresh taps reuse them through the
        // presenter's request().
        mWeiTuoOrderModelInterface.setRequestParams(3718, 22035);
        mWeiTuoOrderPresenter.request();
    }

    /**
     * 初始化主题色
     */
    private void initTheme() {
        // Called on each onForeground, so colours are read again every time the page comes to the
        // front.
        final int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));// 设置主体背景色
        mTitleBar.setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.login_background));// 列表头背景色
        mWTSJ.setTextColor(textColor);
        mWTCost.setTextColor(textColor);
        mWTDeal.setTextColor(textColor);
        mStatus.setTextColor(textColor);
        findViewById(androidx.media.R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        findViewById(R.id.middle_line).setBackgroundColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));
        mWeituoList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color)));       // 设置分割线
        // The divider is 1 pixel high, with colour from the drawable set on the line before.
        mWeituoList.setDividerHeight(1);
        mWeituoList.setSelector(ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
        mEmptyInfo.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color));
    }

    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onRemove() {
        // Deferred to GlobalHandler. The presenter's data is cleared before its reference is
        // dropped, and the model is unlinked only if it is still present, so a second run does not
        // fail at that step.
        GlobalHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mWeiTuoOrderPresenter.clearData();
                mSimpleTableAdapter = null;
                if(mWeiTuoOrderModelInterface != null)
                {
                    mWeiTuoOrderModelInterface.setPresenterInterface(null);
                }
                mWeiTuoOrderModelInterface = null;
                mWeituoList.setAdapter(null);
                mWeiTuoOrderPresenter = null;
            }
        });
    }

    @Override
    public void onPageFinishInflate() {

    }

    private String accountArrays;
    @Override
    public void parseRuntimeParam(EQParam eqParam) {
        // The value is kept only when the parameter's type is 75; any other type leaves
        // accountArrays unchanged.
        if(eqParam.getValueType() == 75) {
            accountArrays = (String) eqParam.getValue();
            Log.e("sxh", "历史委托------->>" + accountArrays);
        }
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
        WeituoTitleBuilder spcialTitleBuilder = new WeituoTitleBuilder();
        TitleBarStruct titleStruct;

        // The title bar has only a refresh control; its clickable container and icon are found
        // inside the right view by the ids 3000 and 3001.
        titleStruct = spcialTitleBuilder.buildStructWithRefreshBtnOnly(getContext());
        ((RelativeLayout) titleStruct.getRightView().findViewById(3000))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The spin is cleared first so each tap restarts it. It spins only when
                        // the network is up, but the request goes out either way.
                        mRefreshBtn.clearAnimation();
                        if(HXNetworkManager.isAvaliable()) {
                            mRefreshBtn.startAnimation(mRefreshAnimation);
                        }
                        mWeiTuoOrderPresenter.request();
                    }
                });
        // Stored so clearRefreshAnimation can stop the spin when the presenter reports back.
        mRefreshBtn = (ImageView) titleStruct.getRightView().findViewById(3001);
        mRefreshAnimation = spcialTitleBuilder.getRefreshAnimation();
        return titleStruct;
    }

    @Override
    public int OnNotifyProcess(String s) {
        return 0;
    }
}

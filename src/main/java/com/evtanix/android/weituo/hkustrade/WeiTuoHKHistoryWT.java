/*
 * Inflates into an order-history query page for a date range chosen in the time-set view, listing
 * results in a table. On inflation a model, a presenter and an adapter are wired together, the
 * request codes 3720 and 22104 are set once, and a first query runs. The title-bar refresh button
 * reruns requestHistoryQuery without setting the codes again, so every query uses the pair set in
 * initView. The presenter reports back through the view-interface methods, which post their UI
 * work, and onRemove detaches everything later on the global handler.
 */
package com.evtanix.android.weituo.hkustrade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evtanix.android.weituo.hkustrade.view.WTTimeSetView;
import com.evtanix.android.weituo.hkustrade.viewinterface.WeiTuoHKViewInterface;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Function:港股通委托查询页
 * <p>
 */

public class WeiTuoHKHistoryWT extends WeiTuoActionbarFrame implements WeiTuoHKViewInterface,Component{

    /**
     * Column header labels, looked up in initView and otherwise used only to be recoloured in
     * initTheme.
     */
    private TextView mWTSJ; //委托时间

    private TextView mWTCost;// 委托成本/参考现价

    private TextView mWTDeal;//委托成交

    private TextView mStatus;//状态

    private ListView mWeituoList; //列表

    /**
     * Passed to the presenter in initView; notifyDataChange makes the list redraw from it.
     */
    private SimpleTableAdapter mSimpleTableAdapter;

    /**
     * Supplies the begin and end date strings and the pick check done before a refresh.
     */
    private WTTimeSetView mTimeSetview;

    private WeiTuoHKOrderModelInterface mWeiTuoOrderModelInterface;
    private WeiTuoHKOrderPresenter mWeiTuoOrderPresenter;

    /**
     * Assigned only in getTitleStruct and null before the title bar is built.
     */
    protected ImageView mRefreshBtn;

    protected RotateAnimation mRefreshAnimation;

    private TextView mEmptyInfo;

    private LinearLayout mTitleBar;


    public WeiTuoHKHistoryWT(Context context){
        super(context);
    }

    public WeiTuoHKHistoryWT(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    protected void onFinishInflate(){
        super.onFinishInflate();
        initView();
    }

    /**
     * Order matters here. The presenter gets this view, the adapter and the model, and then the
     * model is given the presenter back so replies can reach it. The adapter is attached to the
     * list, and the request codes are set before the first query, which is the only place this
     * page sets them.
     */
    private void initView() {
        mTimeSetview = (WTTimeSetView) findViewById(R.id.timeset);
        mTitleBar = (LinearLayout) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.titlebar_layout);
        mWTSJ = (TextView) findViewById(R.id.wtsj_title);
        mWTCost = (TextView) findViewById(R.id.wtcb_title);
        mWTDeal = (TextView) findViewById(R.id.wtcj_title);
        mStatus = (TextView) findViewById(R.id.statu_title);
        mWeituoList = (ListView) findViewById(R.id.weituolist);
        mEmptyInfo = (TextView) findViewById(R.id.empty_note);
        // Built with the one-argument constructor.
        mSimpleTableAdapter = new SimpleTableAdapter(getContext());
        mWeiTuoOrderModelInterface = new WeiTuoHKOrderModel();
        mWeiTuoOrderPresenter = new WeiTuoHKOrderPresenter(this,mSimpleTableAdapter,mWeiTuoOrderModelInterface);
        mWeiTuoOrderModelInterface.setPresenterInterface(mWeiTuoOrderPresenter);
        mWeituoList.setAdapter(mSimpleTableAdapter);
        mWeiTuoOrderModelInterface.setRequestParams(3720, 22104);
        requestHistoryQuery();
    }

    /**
     * Reapplies theme colours, dividers and the row selector every time the page comes to the
     * foreground.
     */
    private void initTheme(){
        int textColor =  ThemeManager.getColor(getContext(), R.color.text_dark_color);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        mTitleBar.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        mWTSJ.setTextColor(textColor);
        mWTCost.setTextColor(textColor);
        mWTDeal.setTextColor(textColor);
        mStatus.setTextColor(textColor);
        mTimeSetview.initBackgroundRes();
        findViewById(androidx.media.R.id.line1).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.middle_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        mTimeSetview.initBackgroundRes();
        mWeituoList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
                R.color.list_divide_color)));
        mWeituoList.setDividerHeight(1);
        mWeituoList.setSelector(ThemeManager.getDrawableRes(getContext(),
                R.drawable.list_item_pressed_bg));
        mEmptyInfo.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }

    @Override
    public int OnNotifyProcess(String action) {
       return 0;
    }

    /**
     * Messages of type 3008, 3009 or 3024 are not shown. Every other type replaces the list with
     * its message via showEmptyView.
     */
    public void showDialog(String title, String message, int type) {
        switch (type) {
            // 不显示
            case 3008:
            case 3009:
            case 3024:
                break;
            default:
                showEmptyView(message);
        }
    }

    /**
     * Posted so the views are touched on the UI thread. The list is hidden in every case, while
     * the note changes only for non-empty text, so an empty string hides the list and leaves the
     * note untouched.
     */
    public void showEmptyView(final String content) {
        post(new Runnable() {
            @Override
            public void run() {
                mWeituoList.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(content)) {
                    mEmptyInfo.setText(content);
                    mEmptyInfo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posted like the other callbacks. If the title bar has not been built yet, the button is null
     * and nothing happens.
     */
    @Override
    public void clearRefreshAnimation() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();
                }

            }
        });

    }

    /**
     * Undoes showEmptyView by hiding the note and showing the list, then asks the adapter to
     * refresh its rows.
     */
    @Override
    public void notifyDataChange() {
        post(new Runnable() {
            @Override
            public void run() {
                mEmptyInfo.setVisibility(View.GONE);
                mWeituoList.setVisibility(View.VISIBLE);
                mSimpleTableAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An empty result is reported as the shared empty tip shown where the list was.
     */
    @Override
    public void showToast() {
        showEmptyView(TradeConstant.INSTANCE.getEMPTY_TIP());
    }

    public void onActivity(){

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    /**
     * Colours are refreshed on every return to the page.
     */
    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onBackground() {

    }

    /**
     * Runs later on the global handler. Presenter data is cleared before the presenter reference
     * is dropped. The model's link back to the presenter is cut so late replies go nowhere, and
     * the list releases its adapter.
     */
    @Override
    public void onRemove() {
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                mWeiTuoOrderPresenter.clearData();
                mSimpleTableAdapter = null;
                if(mWeiTuoOrderModelInterface!=null){
                    mWeiTuoOrderModelInterface.setPresenterInterface(null);
                }
                mWeiTuoOrderModelInterface = null;
                mWeituoList.setAdapter(null);
                mWeiTuoOrderPresenter = null;
            }
        });
    }

    /**
     * Creates a title bar holding only a refresh button. The id 3000 view takes the click, and the
     * id 3001 view is the icon that spins. The icon and its animation are stored here, so they are
     * available only once this has been called.
     */
    public TitleBarStruct getTitleStruct() {
        WeituoTitleBuilder titleStructBuilder = new WeituoTitleBuilder();
        TitleBarStruct titleStruct = titleStructBuilder
                .buildStructWithRefreshBtnOnly(getContext());
        RelativeLayout refreshBtn = (RelativeLayout) titleStruct.getRightView().findViewById(
                3000);
        refreshBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any spin from a previous tap is stopped first.
                mRefreshBtn.clearAnimation();
                // A false result from the time-set view's pick check ends the tap with no request.
                if (!mTimeSetview.getPickTime())
                    return;
                // The spin starts only if a network is available. It stops through
                // clearRefreshAnimation or the range checks in requestHistoryQuery.
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(mRefreshAnimation);
                }

                // Reuses the request codes set in initView; none are set here.
                requestHistoryQuery();
            }
        });

        mRefreshBtn = (ImageView) titleStruct.getRightView().findViewById(
                3001);
        mRefreshAnimation  = titleStructBuilder.getRefreshAnimation();
        return titleStruct;
    }



    /**
     * 历史委托查询
     */
    public void requestHistoryQuery() {
        // Both dates are digit strings, parsed below as yyyyMMdd.
        String startDate = mTimeSetview.getBeginTime();
        String endDate = mTimeSetview.getEndTime();
        // A non-numeric string, empty included, stops the query silently.
        if (!HexinUtils.isNumberDecimal(startDate)
                || !HexinUtils.isNumberDecimal(endDate)) {
            return;// 日期为空
        }

        //进行失败校验
        if (Integer.parseInt(startDate) > Integer.parseInt(endDate)) {
            // Reached when the begin string is numerically greater than the end string, meaning
            // the begin day is later in yyyyMMdd form. The spin stops, a tip is toasted and the
            // list is hidden without a note.
            mRefreshBtn.clearAnimation();
            Toast.makeText(getContext(), getResources().getString(R.string.wt_history_query_fail_day_tip),
                    Toast.LENGTH_LONG).show();
            showEmptyView("");
            return;
        } else {
            // One formatter parses both dates, so their difference can be counted in days.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date startTime = null;
            Date endTime = null;
            try {
                startTime = format.parse(startDate);
                endTime = format.parse(endDate);
                // The gap in milliseconds is divided by 86,400,000, and the integer result drops
                // any partial day. A 30-day gap gives 30 and is allowed; a 31-day gap gives 31 and
                // is rejected with a tip.
                long fen = (endTime.getTime() - startTime.getTime()) / (24 * 60 * 60 * 1000);
                if (fen > 30) {
                    mRefreshBtn.clearAnimation();
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.wt_history_query_limit_day_tip),
                            Toast.LENGTH_LONG).show();
                    showEmptyView("");
                    return;
                }
            } catch (ParseException e) {
                // A parse failure is logged, and no request is sent.
                e.printStackTrace();
                return;
            }

        }
        // 查询
        mWeiTuoOrderPresenter.request(startDate, endDate);
    }
}

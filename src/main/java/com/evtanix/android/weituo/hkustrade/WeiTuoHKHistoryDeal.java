/*
 * Inflates into a page that queries history records over a date range picked in the time-set view
 * and lists them. On inflation it wires a model, a presenter and a table adapter together, sets
 * the request codes and runs a first query. The refresh button in the title bar repeats the query.
 * requestHistoryQuery checks the two date strings before handing them to the presenter, which
 * calls back through the view-interface methods here. Those callbacks post their UI work, so they
 * can be called from any thread, and onRemove takes the wiring apart.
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
 * Function:港股通港股历史成交查询界面
 * </p>
 */

public class WeiTuoHKHistoryDeal extends WeiTuoActionbarFrame implements WeiTuoHKViewInterface,Component,AdapterView.OnItemClickListener{

    /**
     * The four column header labels below are looked up in initView and are otherwise used only to
     * be recoloured in initTheme.
     */
    private TextView mWTSJ; //委托时间

    private TextView mWTCost;// 委托成本/参考现价

    private TextView mWTDeal;//委托成交

    private TextView mStatus;//状态

    private ListView mWeituoList; //列表

    /**
     * Handed to the presenter in initView; notifyDataChange tells the list to redraw from it.
     */
    private SimpleTableAdapter mSimpleTableAdapter;

    /**
     * Source of the begin and end date strings and of the pick check run before a refresh.
     */
    private WTTimeSetView mTimeSetview;

    private WeiTuoHKOrderModelInterface mWeiTuoOrderModelInterface;
    private WeiTuoHKOrderPresenter mWeiTuoOrderPresenter;

    /**
     * Set only in getTitleStruct, so it stays null until the title bar has been built.
     */
    protected ImageView mRefreshBtn;

    protected RotateAnimation mRefreshAnimation;

    private TextView mEmptyInfo;

    private LinearLayout mTitleBar;


    public WeiTuoHKHistoryDeal(Context context){
        super(context);
    }

    public WeiTuoHKHistoryDeal(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    protected void onFinishInflate(){
        super.onFinishInflate();
        initView();
    }

    /**
     * Wires the page in a fixed order. The presenter is built around this view, the adapter and
     * the model, and then the model is pointed back at the presenter so its replies reach it. The
     * adapter is attached to the list, and the request codes are set before the first query so
     * that query carries them.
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
        mSimpleTableAdapter = new SimpleTableAdapter(getContext(),2);
        mWeiTuoOrderModelInterface = new WeiTuoHKOrderModel();
        mWeiTuoOrderPresenter = new WeiTuoHKOrderPresenter(this,mSimpleTableAdapter,mWeiTuoOrderModelInterface);
        mWeiTuoOrderModelInterface.setPresenterInterface(mWeiTuoOrderPresenter);
        mWeituoList.setAdapter(mSimpleTableAdapter);
        mWeiTuoOrderModelInterface.setRequestParams(3719, 22104);
        requestHistoryQuery();
    }

    /**
     * Applies theme colours and drawables each time the page comes to the foreground. It also
     * registers this page as the list's row-click listener.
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
        mWeituoList.setOnItemClickListener(this);
    }

    @Override
    public int OnNotifyProcess(String action) {
        return 0;
    }

    /**
     * Types 3008, 3009 and 3024 are dropped with nothing shown. Any other type shows its message
     * in place of the list through showEmptyView.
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
     * Work is posted to the view's queue, so it runs on the UI thread whatever thread calls it.
     * The list is always hidden, but the note is shown only for non-empty text, so
     * showEmptyView("") just hides the list and leaves the note as it was.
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
     * Posted like the other callbacks; the null check covers a call that arrives before
     * getTitleStruct has set the button.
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
     * Reverses showEmptyView: the note is hidden and the list is shown again before the adapter is
     * told its rows changed.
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
     * A no-data reply is shown as the shared empty tip in place of the list, not as a toast.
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
     * Theme is reapplied on each return to the page, not only once at inflation.
     */
    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onBackground() {

    }

    /**
     * Cleanup runs later on the global handler. The presenter's data is cleared first, while its
     * reference is still set. The model is then detached from the presenter so later replies reach
     * nothing, and the list drops its adapter.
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
     * Builds a title bar with only a refresh button. The view with id 3000 is the click target and
     * the one with id 3001 is the icon that spins. Both the icon and the spin animation are taken
     * here, so they exist only after this has run.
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
                // Stops any spin left from an earlier tap before deciding whether to query again.
                mRefreshBtn.clearAnimation();
                // When the time-set view's pick check returns false, the tap ends here with no
                // request.
                if (!mTimeSetview.getPickTime())
                    return;
                // The icon spins only when a network is available. It is stopped later through
                // clearRefreshAnimation or by the range checks in requestHistoryQuery.
                if (HXNetworkManager.isAvaliable()) {
                    mRefreshBtn.startAnimation(mRefreshAnimation);
                }
                // The same request codes as in initView are set again before each refresh query.
                mWeiTuoOrderModelInterface.setRequestParams(3719, 22104);
                requestHistoryQuery();
            }
        });

        mRefreshBtn = (ImageView) titleStruct.getRightView().findViewById(
                3001);
        mRefreshAnimation  = titleStructBuilder.getRefreshAnimation();
        return titleStruct;
    }



    /**
     * 历史成交查询
     */
    public void requestHistoryQuery() {
        // Dates arrive as digit strings, which the parsing below reads in yyyyMMdd form.
        String startDate = mTimeSetview.getBeginTime();
        String endDate = mTimeSetview.getEndTime();
        // Non-numeric input, such as an empty string, ends the query with no message and no
        // request.
        if (!HexinUtils.isNumberDecimal(startDate)
                || !HexinUtils.isNumberDecimal(endDate)) {
            return;// 日期为空
        }

        //进行失败校验
        if (Integer.parseInt(startDate) > Integer.parseInt(endDate)) {
            // Reached when the begin string is numerically greater than the end string. Since both
            // are yyyyMMdd, this means the begin day is later. The spin is stopped, a tip is
            // toasted and the list is hidden with no note.
            mRefreshBtn.clearAnimation();
            Toast.makeText(getContext(), getResources().getString(R.string.wt_history_query_fail_day_tip),
                    Toast.LENGTH_LONG).show();
            showEmptyView("");
            return;
        } else {
            // Both strings are parsed with the same formatter, so their millisecond difference can
            // be turned into days.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Date startTime = null;
            Date endTime = null;
            try {
                startTime = format.parse(startDate);
                endTime = format.parse(endDate);
                // The millisecond gap is divided by 86,400,000, the milliseconds in a day, and
                // integer division drops any partial day. An end 30 days after the start gives 30
                // and passes; 31 days gives 31 and is refused.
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
                // An unparseable date is logged, and the query is dropped without a message.
                e.printStackTrace();
                return;
            }

        }
        // 查询
        mWeiTuoOrderPresenter.request(startDate, endDate);
    }

    /**
     * Rows are registered for clicks in initTheme, and a tap here takes no action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}

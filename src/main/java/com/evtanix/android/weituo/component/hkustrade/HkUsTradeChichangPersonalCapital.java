/*
 * Shows a swipeable, three-page capital summary, one page each for the RMB, HKD and USD accounts.
 * onFinishInflate runs init, which builds the three pages from one layout, an equal-sized list of
 * empty result slots and the pager adapter, and registers with QueueManagement for an instance id.
 * request and onPageSelected send a request carrying the current page's account code and record
 * that page in mRequestItemIndex. receive files the returned table under that recorded page and
 * fills its TextViews on the UI thread. initTheme colours and labels every page, and the dot row
 * in mTipsLayout tracks mCurrentItemIndex.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.CurrencyUtil;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 * 港美股账户资金布局
 *
 */
public class HkUsTradeChichangPersonalCapital extends RelativeLayout implements Component, NetWorkClinet, ViewPager.OnPageChangeListener {
    /**
     * 资金字段，0 总资产，1 浮动盈亏，2 可用资金，3 总市值，4 可提资金，5 汇率，6 现金余额
     */
    private static int[] IDS = {3003, 2147, 2116, 2125, 3009, 2001, 2003};
    /**
     * The flags are indexes into IDS and also the switch cases in setTextViewData, so IDS order
     * must match them; for example capitalYKFlag 1 selects IDS[1] = 2147, the floating profit/loss
     * field.
     */
    private static final int capitalTotalFlag = 0;
    private static final int capitalYKFlag = 1;
    private static final int capitalUseFlag = 2;
    private static final int capitaFlag = 3;
    private static final int capitalGetFlag = 4;
    private static final int rateFlag = 5;
    private static final int netcashbalancesFlag = 6;
    /**
     * Sent as the second argument of MiddlewareProxy.request, together with mDefaultFrameId and
     * mInstanceid.
     */
    private static final int PAGE_ID = 22101;
    /**
     * These codes become ctrlvalue_0 in the request: page 0 sends HG, page 1 HK and page 2 US.
     */
    private static final String HG = "HG"; //人民币账户
    private static final String HK = "HK"; //港元账户
    private static final String US = "US"; //美元账户
    private ChicangViewAdapter mViewAdapter; //PagerAdapter
    /**
     * Holds exactly three views after init, and the list index is the pager position and the
     * currency order used everywhere else.
     */
    private ArrayList<View> mPageItemList = new ArrayList<>();//显示分页数据的View的集合
    /**
     * Runs parallel to mPageItemList, so slot i holds the last table received for page i. A null
     * slot means nothing has arrived yet, and onPageSelected requests data only for such pages.
     */
    private ArrayList<StuffTableStruct> mResultStructList = new ArrayList<>();//保存数据的集合
    private ViewPager mContainer;
    /**
     * Updated by onPageSelected; read by requestCurrentPageData, formatRate and setTipsTheme.
     */
    private int mCurrentItemIndex = 0;
    /**
     * A response arrives after the user may have swiped. It is therefore filed under this page
     * rather than the current one. For example, if a request goes out on page 0 and the user then
     * swipes to page 2, which already has data so no new request is made, the response still lands
     * on page 0.
     */
    private int mRequestItemIndex = 0; //最近一次请求的分页
    /**
     * Set by QueueManagement.getId in init; if the queue is full the exception is only printed and
     * the field keeps its default 0.
     */
    private int mInstanceid;
    /**
     * Child i of this layout is drawn as the selected dot when i equals mCurrentItemIndex.
     */
    private LinearLayout mTipsLayout; //半圆圆点布局
    private ImageView mRefreshBtn;
    private TextView mChicang_tip;
    private LinearLayout mChicang_tiplayout;
    public HkUsTradeChichangPersonalCapital(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HkUsTradeChichangPersonalCapital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsTradeChichangPersonalCapital(Context context) {
        super(context);
    }

    /**
     * Passed as the first argument of every MiddlewareProxy.request call.
     */
    private int mDefaultFrameId = 3301;

    /**
     * Needs the inflated children, so it runs from onFinishInflate. The views are looked up first,
     * then the three pages are inflated and the result list is padded with nulls. Only after that
     * is the adapter attached, so getCount already returns 3 and get/set by page index cannot go
     * out of range.
     */
    private void init() {
        mContainer = findViewById(R.id.container);
        mTipsLayout = findViewById(R.id.tips_layout);
        mChicang_tip = findViewById(R.id.weituo_hkustrade_chicang_tip);
        mChicang_tiplayout = findViewById(R.id.weituo_hkustrade_chicang_tip_layout);
        mChicang_tiplayout.setVisibility(GONE);
        LinearLayout item1 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item, null);
        LinearLayout item2 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item, null);
        LinearLayout item3 = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_hkustrade_chicang_personal_capital_item, null);
        mPageItemList.add(item1);
        mPageItemList.add(item2);
        mPageItemList.add(item3);
        // One null slot per page, so mResultStructList.get(position) is valid for every position
        // the pager reports.
        for (int i = 0; i < mPageItemList.size(); i++) {
            mResultStructList.add(null);
        }
        mViewAdapter = new ChicangViewAdapter();
        mContainer.setAdapter(mViewAdapter);
        // Registering this view as listener makes swipes update mCurrentItemIndex, the dots and
        // lazy loading.
        mContainer.setOnPageChangeListener(this);
        mContainer.setCurrentItem(mCurrentItemIndex);
        //获取instanceid
        try {
            mInstanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks all three pages, applying theme colours to labels, values and divider lines, and sets
     * each page's account name and flag by its index. The floating profit/loss colour is taken
     * from the stored result, so calling it after data arrives keeps the sign colour instead of
     * resetting it.
     */
    public void initTheme() {
        int color_text_light = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int color_text_dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int color_list_divide = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        mChicang_tip.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_hkustrade_churujin_texttip));
        for (int i = 0; i < mPageItemList.size(); i++) {
            View rootview = mPageItemList.get(i);
            LinearLayout mMainLayout = rootview.findViewById(R.id.main_layout);
            mMainLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_personal_capital_bg));
            TextView currency_text = rootview.findViewById(R.id.currency_text); //人民币，港元，美元三个币种
            currency_text.setTextColor(color_text_dark);
            ImageView flag_image = rootview.findViewById(R.id.flag_image);//币种下面对应的国旗
            TextView totalasset_value = rootview.findViewById(R.id.totalasset_value);
            totalasset_value.setTextColor(color_text_dark);
            TextView totalasset = rootview.findViewById(R.id.totalasset);
            totalasset.setTextColor(color_text_light);
            TextView mTextViewDrawProfitLoss = rootview.findViewById(R.id.totallosewin_value);
            //总盈亏初始化
            StuffTableStruct mResultStruct = mResultStructList.get(i);
            if (mResultStruct != null) {
                String[] drawProfitLoss = mResultStruct.getData(IDS[capitalYKFlag]);
                if (drawProfitLoss != null && drawProfitLoss.length != 0) {
                    String pprofitLoss = drawProfitLoss[0];
                    if (pprofitLoss != null && !("".equals(pprofitLoss))) {
                        Double formatProfitLossDouble = 0.0;
                        try {
                            formatProfitLossDouble = Double.parseDouble(CurrencyUtil.currencyTurnNumberCN(pprofitLoss));
                        } catch (Exception e) {

                        }

                        if (formatProfitLossDouble > 0) {
                            mTextViewDrawProfitLoss.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                        } else if (formatProfitLossDouble == 0) {
                            mTextViewDrawProfitLoss.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                        } else {
                            mTextViewDrawProfitLoss.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                        }
                    }
                } else {
                    mTextViewDrawProfitLoss.setTextColor(color_text_dark);
                }
            } else {
                mTextViewDrawProfitLoss.setTextColor(color_text_dark);
            }
            TextView totallosewin = rootview.findViewById(R.id.totallosewin);
            totallosewin.setTextColor(color_text_light);
            TextView totalworth_value = rootview.findViewById(R.id.totalworth_value);
            totalworth_value.setTextColor(color_text_dark);
            TextView totalworth = rootview.findViewById(R.id.totalworth);
            totalworth.setTextColor(color_text_light);
            TextView canget_value = rootview.findViewById(R.id.canget_value);
            canget_value.setTextColor(color_text_dark);
            TextView canget = rootview.findViewById(R.id.canget);
            canget.setTextColor(color_text_light);
            TextView canuse_value = rootview.findViewById(R.id.canuse_value);
            canuse_value.setTextColor(color_text_dark);
            TextView canuse = rootview.findViewById(R.id.canuse);
            canuse.setTextColor(color_text_light);
            View vline0 = rootview.findViewById(R.id.vline0);
            vline0.setBackgroundColor(color_list_divide);
            View vline1 = rootview.findViewById(R.id.vline1);
            vline1.setBackgroundColor(color_list_divide);
            View vline2 = rootview.findViewById(R.id.vline2);
            vline2.setBackgroundColor(color_list_divide);
            View vline3 = rootview.findViewById(R.id.vline3);
            vline3.setBackgroundColor(color_list_divide);
            View vline4 = rootview.findViewById(R.id.vline4);
            vline4.setBackgroundColor(color_list_divide);
            View hline = rootview.findViewById(R.id.hline);
            hline.setBackgroundColor(color_list_divide);

            // Index order 0, 1, 2 fixes the RMB, HKD and USD pages, matching the HG, HK and US
            // codes sent in requests.
            if (i == 0) {
                currency_text.setText("人民币账户");
                flag_image.setImageResource(R.drawable.jiaoyi_account_icon_rmb);
            } else if (i == 1) {
                currency_text.setText("港元账户");
                flag_image.setBackgroundResource(R.drawable.jiaoyi_account_icon_hk);
            } else if (i == 2) {
                currency_text.setText("美元账户");
                flag_image.setBackgroundResource(R.drawable.jiaoyi_account_icon_usa);
            }

        }
        // Called so the dots also pick up theme drawables when the theme is applied.
        setTipsTheme();
    }

    /**
     * Needs to run after every page change; it repaints all dots, so at most one child, the one at
     * the current index, shows as selected.
     */
    private void setTipsTheme() {
        int childCount = mTipsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mTipsLayout.getChildAt(i);
            if (mCurrentItemIndex == i) {
                child.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_round_point_selected));
            } else {
                child.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_round_point_normal));
            }
        }
    }

    /**
     * The refresh animation is cleared for any response type, but only a table is shown; a text
     * struct is accepted and ignored.
     */
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        clearRefreshAnimation();
        if (stuffBaseStruct instanceof StuffTableStruct) {
            showDataToView((StuffTableStruct) stuffBaseStruct, mRequestItemIndex);
        } else if (stuffBaseStruct instanceof StuffTextStruct) {

        }
    }

    /**
     * Filed under the page of the most recent request, not the page current when it arrives.
     * Fields are read into arrays here and the TextViews are written inside post(), so they are
     * only touched on the UI thread. A null struct or an index outside the three pages is ignored.
     */
    private void showDataToView(StuffTableStruct stuffTableStruct, final int index) {
        if (stuffTableStruct != null && index >= 0 && index < mPageItemList.size()) {
            mResultStructList.set(index, stuffTableStruct);
            final View rootview = mPageItemList.get(index);
            if (rootview == null) {
                return;
            }
            // One value array and one colour array per IDS entry, in IDS order, so slot i lines up
            // with the flag constants used in setTextViewData.
            int length = IDS.length;
            final String[][] value = new String[length][];
            final int[][] cvalue = new int[length][];
            for (int i = 0; i < length; i++) {
                value[i] = stuffTableStruct.getData(IDS[i]);
                cvalue[i] = stuffTableStruct.getDataColor(IDS[i]);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    setTextViewData(rootview, value, cvalue);
                }
            });
        }

    }

    @Override
    public int OnNotifyProcess(String arg) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {

    }

    @Override
    public void request() {
        requestCurrentPageData();
    }

    /**
     * Records the requested page before sending so receive can file the answer correctly. The body
     * is plain key=value lines ending in CRLF; on page 1 it reads ctrlcount=1, ctrlid_0=36800 and
     * ctrlvalue_0=HK. An index outside 0 to 2 would leave ctrlvalue_0 empty.
     */
    public void requestCurrentPageData() {
        mRequestItemIndex = mCurrentItemIndex;
        StringBuilder buffer = new StringBuilder();
        buffer.append("ctrlcount=1\r\n");
        buffer.append("ctrlid_0=36800\r\n");
        buffer.append("ctrlvalue_0=");
        if (mCurrentItemIndex == 0) {
            buffer.append(HG);
            buffer.append("\r\n");

        } else if (mCurrentItemIndex == 1) {
            buffer.append(HK);
            buffer.append("\r\n");

        } else if (mCurrentItemIndex == 2) {
            buffer.append(US);
            buffer.append("\r\n");

        }
        // The result comes back asynchronously through receive, matched to this view by
        // mInstanceid.
        MiddlewareProxy.request(mDefaultFrameId, PAGE_ID, mInstanceid, buffer.toString());
    }

    /**
     * Runs on the UI thread through post. Each field uses only the first entry of its array, and a
     * null or empty array leaves that TextView as it was. The colour arrays are only checked for
     * being non-empty; their values are not applied here.
     */
    private void setTextViewData(View rootview, String[][] value, int[][] cvalue) {
        //人民币，港元，美元三个账户
        TextView totalasset_value = rootview.findViewById(R.id.totalasset_value);
        TextView totallosewin_value = rootview.findViewById(R.id.totallosewin_value);
        TextView totalworth_value = rootview.findViewById(R.id.totalworth_value);
        TextView rate_text = rootview.findViewById(R.id.rate_text);
        TextView netcashbalances_value = rootview.findViewById(R.id.netcashbalances_value);
        TextView canget_value = rootview.findViewById(R.id.canget_value);
        TextView canuse_value = rootview.findViewById(R.id.canuse_value);
        int length = value.length;
        for (int i = 0; i < length; i++) {
            String[] datas = value[i];
            if (datas == null || datas.length <= 0) {
                continue;
            }
            if (cvalue != null && cvalue.length > 0) {
                switch (i) {
                    case capitalTotalFlag:
                        //总资产
                        totalasset_value.setText(datas[0]);
                        break;
                    case capitalYKFlag:
                        //浮动盈亏
                        String formatProfitLoss = CurrencyUtil.currencyTurnNumberCN(datas[0]);
                        if (formatProfitLoss != null && !("".equals(formatProfitLoss))) {
                            Double formatProfitLossDouble = 0.0;
                            try {
                                formatProfitLossDouble = Double.parseDouble(formatProfitLoss);
                            } catch (Exception e) {

                            }

                            if (formatProfitLossDouble > 0) {
                                totallosewin_value.setText("+" + datas[0]);
                                totallosewin_value.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
                            } else if (formatProfitLossDouble == 0) {
                                totallosewin_value.setText(datas[0]);
                                totallosewin_value.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
                            } else {
                                totallosewin_value.setText(datas[0]);
                                totallosewin_value.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
                            }
                        }
                        break;
                    case capitaFlag:
                        //总市值
                        totalworth_value.setText(datas[0]);
                        break;
                    case rateFlag:
                        //汇率
                        CharSequence rate = formatRate(datas[0]);
                        // The rate line is hidden when formatRate gives nothing or when total
                        // assets read exactly "0", so an empty account shows no rate.
                        if (TextUtils.isEmpty(rate) || (value[0] != null && value[0].length > 0 && "0".equals(value[0][0]))) {
                            rate_text.setVisibility(GONE);
                        } else {
                            rate_text.setVisibility(VISIBLE);
                            rate_text.setText(rate);
                        }
                        break;
                    case capitalGetFlag:
                        //可提
                        canget_value.setText(datas[0]);
                        break;
                    case capitalUseFlag:
                        //可用资金
                        canuse_value.setText(datas[0]);
                        break;
                    case netcashbalancesFlag:
                        //现金余额
                        netcashbalances_value.setText(datas[0]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds the rate line from the chicang_rate format string with a currency symbol: ￥ on page 0
     * and $ on page 2. A rate of exactly "1", an empty rate or page 1 gives an empty string, which
     * hides the line. It reads mCurrentItemIndex at the time it runs, not the page the data was
     * filed under.
     */
    private CharSequence formatRate(String rate) {
        if (TextUtils.isEmpty(rate) || "1".equals(rate)) {
            return "";
        }
        if (mCurrentItemIndex == 0) {
            //人民币
            return String.format(getResources().getString(R.string.chicang_rate), "￥", rate);
        } else if (mCurrentItemIndex == 1) {
            //港元
            return "";
        } else if (mCurrentItemIndex == 2) {
            //美元
            return String.format(getResources().getString(R.string.chicang_rate), "$", rate);
        }
        return "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * init runs before the superclass call; by this point the child views declared in the layout
     * exist, so findViewById succeeds.
     */
    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * Releases the queue registration made in init, so this view stops being a target for
     * responses.
     */
    @Override
    public void onRemove() {
        QueueManagement.remove(this);
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The position becomes the current index and the dots are redrawn. A request is sent only when
     * this page has no stored result, so returning to a loaded page shows cached data without
     * traffic.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentItemIndex = position;
        setTipsTheme();
        StuffTableStruct struct = mResultStructList.get(mCurrentItemIndex);
        if (struct == null) {
            requestCurrentPageData();     //顶部币种切换刷新
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the three prebuilt views instead of creating new ones, so values written by
     * setTextViewData survive a page being removed and added again.
     */
    public class ChicangViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageItemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager adds and removes the same view object for a position, so it must be
            // detached in destroyItem before it can be added again here.
            final View rootView = mPageItemList.get(position);
            setGGTShiZhiView(rootView);
            ViewPager vp = (ViewPager) container;
            vp.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View rootView = mPageItemList.get(position);
            ViewPager vp = (ViewPager) container;
            vp.removeView(rootView);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Until this is called the button stays null and clearRefreshAnimation does nothing.
     */
    public void setRefreshBtn(ImageView mRefreshBtn) {
        this.mRefreshBtn = mRefreshBtn;
    }

    /**
     * Posted to the view's queue like the text updates, so the animation is cleared on the UI
     * thread even though receive calls it first.
     */
    private void clearRefreshAnimation() {

        post(new Runnable() {

            @Override
            public void run() {
                if (mRefreshBtn != null) {
                    mRefreshBtn.clearAnimation();
                }
            }
        });
    }

    private void setGGTShiZhiView(View view) {
    }
}

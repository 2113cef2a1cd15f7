/*
 * Shows a holdings screen with a three-page ViewPager of asset views, one page per currency, above
 * a shared stock list. init runs from onFinishInflate to find the child views, build the pages and
 * hook the page listener and the tip icon. Selecting a page stores its index, recolors the dot
 * indicator and calls requestCurrentData. requestCurrentData sets that page's currency type code
 * on both the stock list and the page's asset view, updates the title, icon and tip text, and
 * refreshes the list. onForeground reapplies the theme and requests data for whichever page is
 * current.
 */
package com.evtanix.android.weituo.hkustrade.trade;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.hkustrade.view.PersonAssetsView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.LanguageUtils;

import java.util.ArrayList;

/**
 * 持仓界面
 */
public class HKChiCangPage extends WeiTuoActionbarFrame implements OnThemeChangeListener, Component {

    /**
     * One list shared by all pages; requestCurrentData switches its currency type and refreshes
     * it.
     */
    private HkUsTradeChicangStockList stockList;
    //viewpager滚动视图
    private ViewPager viewPagerContiner;
    private ChicangViewAdapter mViewAdapter;
    /**
     * Page order in this list is the pager position, which also matches the cases in
     * requestCurrentData.
     */
    private ArrayList<View> mPageItemList = new ArrayList<>();
    //当前滚动的Item索引
    private int mCurrentItemIndex = 0;
    //币种图标
    private ImageView ivCurrencyTip;

    /**
     * Container behind the currency title; initTheme sets its background.
     */
    private LinearLayout llAccounttype;
    //小圆点布局
    private LinearLayout mTipsLayout;
    //币种切换的标题
    private TextView tvTypeTitle;
    //港币，美元，人民币的图标切换
    private ImageView ivAccountType;
    //提示文字
    private String mTipContent = null;
    /**
     * 以下是三个页面
     */
    private PersonAssetsView personAssetsView1, personAssetsView2, personAssetsView3;

    /**
     * All three constructors defer to the parent; child lookup waits until onFinishInflate calls
     * init.
     */
    public HKChiCangPage(Context context) {
        super(context);
    }

    public HKChiCangPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKChiCangPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the layout's children to exist, so it must run after inflation. The three asset views
     * come from the same layout with no parent and are attached only when the pager instantiates
     * them.
     */
    public void init() {
        stockList = (HkUsTradeChicangStockList) findViewById(R.id.chicang_stock_list);
        ivCurrencyTip = (ImageView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.iv_currency_type);
        llAccounttype = (LinearLayout) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.ll_account_type);
        viewPagerContiner = (ViewPager) findViewById(R.id.view_pager_container);
        personAssetsView1 = (PersonAssetsView) LayoutInflater.from(getContext()).inflate(R.layout.view_person_assets, null);
        personAssetsView2 = (PersonAssetsView) LayoutInflater.from(getContext()).inflate(R.layout.view_person_assets, null);
        personAssetsView3 = (PersonAssetsView) LayoutInflater.from(getContext()).inflate(R.layout.view_person_assets, null);
        // The add order fixes which view sits at positions 0, 1 and 2.
        mPageItemList.add(personAssetsView1);
        mPageItemList.add(personAssetsView2);
        mPageItemList.add(personAssetsView3);

        mTipsLayout = (LinearLayout) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.ll_tips_layout);
        tvTypeTitle = (TextView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.tv_account_type_title);
        ivAccountType = (ImageView) findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.iv_account_type);

        mViewAdapter = new ChicangViewAdapter();
        viewPagerContiner.setAdapter(mViewAdapter);
        viewPagerContiner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored first because both setTipsTheme and requestCurrentData read
                // it.
                mCurrentItemIndex = position;
                setTipsTheme();
                HKChiCangPage.this.requestCurrentData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dialog shows whatever tip text the most recent requestCurrentData built for the
        // current page.
        ivCurrencyTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HKChiCangPage.this.showTipDialog();
            }
        });
    }

    /**
     * Runs on theme change and on foreground; it recolors the title, page background and account
     * bar and lets the stock list recolor itself, while the dots are handled by setTipsTheme.
     */
    public void initTheme() {

        tvTypeTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark));
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        llAccounttype.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        stockList.initTheme();
    }

    /**
     * 设置小圆点的颜色
     */
    private void setTipsTheme() {
        // Dot position is matched to page index. On page 1 with three dots, dot 1 gets the
        // selected drawable and dots 0 and 2 get the normal one.
        int childCount = mTipsLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View view = mTipsLayout.getChildAt(index);

            if (mCurrentItemIndex == index) {
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_round_point_selected));
            } else {
                view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_chicang_round_point_normal));
            }
        }
    }


    @Override
    public int OnNotifyProcess(String string) {
        // Returns 0 without acting on the notification.
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the children exist before init looks them up.
        super.onFinishInflate();
        init();
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onActivity() {
    }


    @Override
    public void notifyThemeChanged() {
        initTheme();
    }

    @Override
    public void onForeground() {
        // The theme is applied before the data request so refreshed content is drawn in current
        // colors.
        initTheme();
        requestCurrentData();
    }

    /**
     * 请求当前页面的数据
     */
    public void requestCurrentData() {
        // Each case pairs one page with one type code. For example, page 1 gives code 3 to both
        // the stock list and the second asset view, along with the US currency title, icon and
        // tip. Only the current page's asset view is configured here.
        switch (mCurrentItemIndex) {
            case 0:
                personAssetsView1.setType(true);
                personAssetsView1.initTheme();
                stockList.setCurrentType(4);
                personAssetsView1.setmCurrentType(4);
                // The currency name is converted to match the simplified or traditional language
                // setting.
                tvTypeTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources().getString(R.string.currency_hk),
                        LanguageUtils.getInstance().getLanguageString()));
                ivAccountType.setImageResource(R.drawable.weituo_chichang_account_type);
                // The tip format takes the same currency name in all three of its placeholders.
                mTipContent = String.format(getResources().getString(R.string.currency_tip_descrip), getResources().getString(R.string.currency_hk),
                        getResources().getString(R.string.currency_hk), getResources().getString(R.string.currency_hk));
                break;
            case 1:
                tvTypeTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources().getString(R.string.currency_us),
                        LanguageUtils.getInstance().getLanguageString()));
                personAssetsView2.setType(true);
                personAssetsView2.initTheme();
                stockList.setCurrentType(3);
                personAssetsView2.setmCurrentType(3);
                ivAccountType.setImageResource(R.drawable.weituo_chichi_type_usa);
                mTipContent = String.format(getResources().getString(R.string.currency_tip_descrip), getResources().getString(R.string.currency_us),
                        getResources().getString(R.string.currency_us), getResources().getString(R.string.currency_us));
                break;
            case 2:
                ivAccountType.setImageResource(R.drawable.weituo_chichi_type_rmb);
                tvTypeTitle.setText(LanguageUtils.conversationSimplifiedOrTraditional(getResources().getString(R.string.currency_rmb),
                        LanguageUtils.getInstance().getLanguageString()));
                personAssetsView3.setType(true);
                personAssetsView3.initTheme();
                stockList.setCurrentType(10);
                personAssetsView3.setmCurrentType(10);
                mTipContent = String.format(getResources().getString(R.string.currency_tip_descrip), getResources().getString(R.string.currency_rmb),
                        getResources().getString(R.string.currency_rmb), getResources().getString(R.string.currency_rmb));
                break;
            // An index outside 0 to 2 leaves type, title and tip unchanged, but the list is still
            // refreshed below.
            default:
                break;
        }
        // Runs after every case, so the list reloads using whatever type code was just set.
        stockList.requestByRefresh();
    }

    /**
     * 弹出提示对话框
     */
    public void showTipDialog() {
        // A new dialog is built on each call; if its layout lacks ok_btn, it returns without
        // showing anything.
        final Dialog dialog = DialogFactory.getOneBtnNoTitleDialog(getContext(),
                mTipContent, getResources().getString(R.string.i_got_it));
        Button button = (Button) dialog.findViewById(R.id.ok_btn);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // All three asset views are released, not just the visible one.
        personAssetsView1.onRemove();
        personAssetsView2.onRemove();
        personAssetsView3.onRemove();
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Serves the prebuilt views instead of creating pages. The page key object is the view itself,
     * so isViewFromObject is an identity check.
     */
    public class ChicangViewAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mPageItemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same instance is reused on each call, which works because destroyItem detaches
            // it first and a view with a parent cannot be added again.
            View item = mPageItemList.get(position);
            ((ViewPager) container).addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up by position rather than using the object argument; both refer to
            // the same instance.
            View view = mPageItemList.get(position);
            ((ViewPager) container).removeView(view);
        }
    }
}

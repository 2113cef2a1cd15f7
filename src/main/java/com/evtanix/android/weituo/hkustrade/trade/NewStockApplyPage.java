/*
 * Hosts a two-tab page for new stock applications: tab 0 shows a RecyclerView of stocks fed by an
 * ApplyStockPresenter, and tab 1 shows a NewStockMyApplyList. initView, run from onFinishInflate,
 * wires the views, attaches this page to the presenter and shows a disclaimer dialog, and every
 * other method reads the views it sets, so it must run first. Tab switches, onForeground and
 * parseRuntimeParam decide which list is visible and refreshed, with mCurrentIndex and selectType
 * remembering the choice. The attached presenter can deliver results through the
 * ApplyContract.ApplyView methods, which fill the adapter or swap in an empty tip or a message
 * dialog.
 */
package com.evtanix.android.weituo.hkustrade.trade;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.adapter.RecycleViewDivider;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.adapter.RecycleApplyAdapter;
import com.evtanix.android.weituo.hkustrade.bean.NewStockInfo;
import com.evtanix.android.weituo.hkustrade.contract.ApplyContract;
import com.evtanix.android.weituo.hkustrade.presenter.ApplyStockPresenter;
import com.evtanix.android.weituo.hkustrade.widget.NavigationTabStrip;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.ResourceUtil;

import java.util.List;

public class NewStockApplyPage extends LinearLayout implements Component, ApplyContract.ApplyView {
    private RecyclerView recycleViewApplyStock;
    private ApplyStockPresenter presenter;
    private RecycleApplyAdapter applyAdapter;
    private TextView tvEmptyTip;
    private NewStockMyApplyList mApplyList;
    private static final int DEFAULT_INDEX = 0; // 默认Index
    public static final int MY_APPLY_STOCK_INDEX = 1; // 我的申购Index
    private NavigationTabStrip mTabStrip;
    /**
     * Index of the selected tab; the tab listener and parseRuntimeParam update it, and initView
     * hands it to the tab strip as the starting tab.
     */
    private int mCurrentIndex = DEFAULT_INDEX;
    public static final int SELECT_MY_APP = 1; // 选中了我的申购
    public static final int SELECT_APPLY_STOCK = 2; // 选中了可申购列表
    private Dialog mDialog;
    /**
     * Decides what onForeground reloads: SELECT_MY_APP reloads the my-apply list, and any other
     * value re-requests new stocks through the presenter. initView starts it at
     * SELECT_APPLY_STOCK.
     */
    private int selectType;

    public NewStockApplyPage(Context context) {
        super(context);
    }

    public NewStockApplyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewStockApplyPage(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reacts only when a tab selection finishes; indices other than 0 and 1 change neither the
     * views nor the stored state.
     */
    NavigationTabStrip.OnTabStripSelectedIndexListener tabStripSelectedIndexListener = new NavigationTabStrip.OnTabStripSelectedIndexListener() {
        @Override
        public void onStartTabSelected(String title, int index) {

        }

        @Override
        public void onEndTabSelected(String title, int index) {
            switch (index) {
                // Showing the stock list also re-requests it, so each return to this tab fetches
                // fresh data rather than reusing the adapter's last list.
                case DEFAULT_INDEX: {
                    recycleViewApplyStock.setVisibility(VISIBLE);
                    mApplyList.setVisibility(GONE);
                    mCurrentIndex = index;
                    presenter.getNewStocks();
                    selectType = SELECT_APPLY_STOCK;
                    break;
                }
                // The my-apply list reloads itself through reflush and does not go through the
                // presenter.
                case MY_APPLY_STOCK_INDEX: {
                    mApplyList.setVisibility(VISIBLE);
                    recycleViewApplyStock.setVisibility(GONE);
                    mCurrentIndex = index;
                    selectType = SELECT_MY_APP;
                    mApplyList.reflush();
                    break;
                }
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Builds the stock list with a vertical layout and a 10dp divider in the global background
     * color, creates the presenter and attaches this page as its view, then sets up the tabs from
     * the apply_types string array before showing the disclaimer.
     */
    public void initView() {
        selectType = SELECT_APPLY_STOCK;
        recycleViewApplyStock = findViewById(R.id.recycle_view_apply);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleViewApplyStock.setLayoutManager(linearLayoutManager);
        applyAdapter = new RecycleApplyAdapter(getContext());
        recycleViewApplyStock.setAdapter(applyAdapter);
        recycleViewApplyStock.addItemDecoration(new RecycleViewDivider(getContext(), 1, HexinUtils.dp2px(getContext(), 10.0f), ThemeManager.getColor(getContext(), R.color.global_bg)));
        presenter = new ApplyStockPresenter();
        presenter.attach(this);

        mTabStrip = findViewById(R.id.xgsg_navigationtabstrip);
        String[] array = getResources().getStringArray(R.array.apply_types);
        mTabStrip.setTitles(array);
        mTabStrip.setInactiveColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mTabStrip.setTabIndex(mCurrentIndex);
        mTabStrip.setOnTabStripSelectedIndexListener(tabStripSelectedIndexListener);
        mApplyList = (NewStockMyApplyList) findViewById(R.id.my_apply_list);
        tvEmptyTip = findViewById(R.id.tv_new_no_data);
        tvEmptyTip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

        // Because this runs from initView, the disclaimer appears each time the page is inflated,
        // not only on first use.
        showEIPODisclaimer();
    }

    /**
     * 展示E-IPO声明
     */
    private void showEIPODisclaimer(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.eipo_declaimer_content_tips, null);
        DialogFactory.OnClickListener okButtonClickListener = new DialogFactory.OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
                // Agreeing dismisses the dialog first and then hands the middleware an action to
                // go to frame 2932, marked not to run on the UI thread.
                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2932);
                gotoFrameAction.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(gotoFrameAction);
            }
        };
        DialogFactory.OnClickListener cancelButtonClickListener = new DialogFactory.OnClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        };

        Dialog dialog = DialogFactory.getOneBtnDialogByView(getContext(), getResources().getString(R.string.mzsm_notice_title_text)
                , okButtonClickListener, view, getResources().getString(R.string.eipo_disclaimer_agree)
                , R.drawable.weituo_trade_common_button_bg, R.color.white_FFFFFE, cancelButtonClickListener);
        // The factory may return null, in which case no disclaimer appears; outside touches are
        // ignored so the dialog closes only through its buttons.
        if (null != dialog){
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onBackground() {
        // Stops the presenter while the page is hidden; onForeground starts it again.
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void onForeground() {
        // Theme colors are reapplied on every return, and initTheme needs the views that initView
        // set.
        initTheme();
        if (presenter == null) return;
        presenter.start();
        // Refreshes only the tab that was last selected, chosen by selectType.
        if (selectType == SELECT_MY_APP) {
            mApplyList.reflush();
        } else {
            presenter.getNewStocks();
        }
    }

    @Override
    public void onRemove() {
        // Assumes initView ran, since both the presenter and mApplyList are used without a null
        // check.
        presenter.onDestroy();
        mApplyList.onRemove();
    }

    @Override
    public void onActivity() {

    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // The value is cast to Boolean before its type is checked, so a value of any other class
        // throws here; it is only unboxed when the type is 82. Switching the tab needs mTabStrip,
        // so initView must have run.
        Boolean obj = (Boolean) param.getValue();
        if (82 == param.getValueType() && obj) {
            mCurrentIndex = MY_APPLY_STOCK_INDEX;
            mTabStrip.setTabIndex(mCurrentIndex);

        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void showData(List<NewStockInfo.TabledataBean.BodyBean> data) {
        // Undoes showEmpty by hiding the tip and showing the list, then replaces the adapter's
        // rows and redraws them all.
        tvEmptyTip.setVisibility(View.GONE);
        recycleViewApplyStock.setVisibility(View.VISIBLE);
        applyAdapter.setData(data);
        applyAdapter.notifyDataSetChanged();
    }

    @Override
    public void showData(Object o) {

    }

    /**
     * The empty tip takes the place of the recycler view. The my-apply list's visibility is left
     * unchanged.
     */
    @Override
    public void showEmpty() {
        recycleViewApplyStock.setVisibility(View.GONE);
        tvEmptyTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog(Object o) {
        // Only a StuffTextStruct with content is shown; null input or null content leaves any
        // current dialog untouched.
        if (o == null) {
            return;
        }
        String content = ((StuffTextStruct) o).getContent();
        if (content == null) {
            return;
        }
        String tittle = ResourceUtil.getString(R.string.tip_str);
        String yeah = ResourceUtil.getString(R.string.confirm_button);
        // A new dialog is built for each message, replacing any earlier one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogFactory.getOneBtnDialog(getContext(), tittle, content, yeah);
        Button okbtn = (Button) mDialog.findViewById(R.id.ok_btn);
        // The click closes whichever dialog mDialog holds at that moment.
        okbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.show();
    }

    public void initTheme() {
        // One color from login_background is applied to the page, the list and the tab strip
        // together.
        int color = ThemeManager.getColor(getContext(), R.color.login_background);
        setBackgroundColor(color);
        recycleViewApplyStock.setBackgroundColor(color);
        mTabStrip.setBackgroundColor(color);
    }
}

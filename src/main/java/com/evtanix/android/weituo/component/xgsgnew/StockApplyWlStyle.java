/*
 * Shows the day's new-stock subscriptions in a table and lets the user tick rows. Once data
 * arrives, every row is ticked. The ticked rows are sent as one combined purchase request. On each
 * foreground the view fires three requests: the table itself through request0, the quota query
 * edQuery, and the winning-lot query zqQuery. edQuery's reply fills the quota line and the
 * shareholder accounts in gdzh; zqQuery's reply sets zqTip and isZq. Selection is kept in
 * selectedStocks by row index, updated both by the adapter and by StockApplyItemView callbacks.
 * Submitting runs newStockApply, then an optional under-max warning, then the prepareSubmit
 * dialog, then sendNewStockPurchase.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.android.weituo.apply.ApplyStockNoticeDataManager;
import com.evtanix.android.weituo.apply.WeituoApplyStockTimeSetting;
import com.evtanix.android.weituo.apply.mode.NoticeTimeModel;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.newfirstpage.adapter.MenuListAdapter;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuDataCreater;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuGroup;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.component.newfirstpage.inter.MenuClickListener;
import com.evtanix.android.weituo.component.newfirstpage.view.FirstPageListView;
import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.EQUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class StockApplyWlStyle extends MTabLinearLayout implements ComponentContainer, View.OnClickListener, StockApplyItemView.SelectStatueChangeListener {

    /**
     * Page ids for the purchase request in sendNewStockPurchase; the second one is used when isXY
     * is set.
     */
    public final static int WEITUO_XGSG_PAGEID = 20441;
    public final static int XY_WEITUO_XGSG_PAGEID = 20482;

    /**
     * With SGED_REQUEST_STR_2, wraps two control values; edQuery.request puts 0 after this part
     * and 20 after the second.
     */
    private static final String SGED_REQUEST_STR_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";

    private static final String SGED_REQUEST_STR_2 = "\nctrlid_1=36695\nctrlvalue_1=";

    /**
     * GDZH is the column read as account numbers in handleXGEDData and is also control 3 of the
     * purchase text; PSED is the column parsed as the quota.
     */
    public static final int GDZH = 2106;
    public static final int PSED = 2121;//配售额度

    /**
     * With BUTTON_REQUEST_2, surrounds today's date and the date two days earlier; zqQuery.request
     * also puts the same ids 36633 and 36634 into a TextParam.
     */
    public static final String BUTTON_REQUEST_1 = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";

    public static final String BUTTON_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";

    protected FirstPageListView allMenusListView;

    // 已设置时间通知
    public static final String HAD_SETTING_NOTICE_TIME = "已设置%s:%s提醒申购，";

    /**
     * While true, the adapter marks every row with a positive maximum as selected; it turns false
     * when notifySelectAll toggles it or when any stored row is deselected.
     */
    private boolean isSelectAll = false;

    private Button apply;

    private TextView zqTip;

    private TextView eDu;

    private RelativeLayout allSelect;

    private ImageView allSelectImg;


    /**
     * Index 0 holds the account for markets containing 上 or 沪, index 1 for 深; allocated on the
     * first quota reply, and while null newStockApply refuses to submit.
     */
    private String[] gdzh;

    /**
     * 提交申购时的参数，多只新股之间以逗号分隔
     */
    private String stockCodes = "";
    /**
     * Each is reset and rebuilt in newStockApply and read by getXGSGRequestText, so the i-th entry
     * of every list belongs to the same stock.
     */
    private String stockPrices = "";
    private String wtsls = "";
    private String gdzhs = "";
    private String markets = "";

    /**
     * Keyed by row index; created on the first notifySelectStatueChange call.
     */
    private SparseArray<ApplyStockModel> selectedStocks;

    private LinearLayout mTimeSettingLayout;// 时间设置View

    private TextView mTimeText,
            mChangeTimeText;

    private ImageView mTimeIconImage;

    /**
     * Held in a field so the button listeners attached in prepareSubmit can dismiss it.
     */
    private Dialog mHexinDialog;

    /**
     * Set only by parseRuntimeParam; switches page ids and adds the "rzrq" or "xy" parameters
     * across this view.
     */
    private boolean isXY = false;

    public StockApplyWlStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRequest() {
        // initViews must run first because initTheme styles the views it looks up.
        initViews();
        initTheme();
        noDataAlert = "今日无新股申购！";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lets focusable children inside rows take focus before the list itself.
        tableListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    private void initTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        ThemeManager.setBackgroundDrawableRes(apply, R.drawable.jiaoyi_login_btn_bg);
        TextView textView;
        textView = (TextView) findViewById(R.id.all_select_textview);
        ThemeManager.setTextDarkColorIn(textView);
        ThemeManager.setTextDarkColorIn(zqTip);
        eDu.setTextColor(ThemeManager.getColor(getContext(), R.color.mgkh_text_gray));
        ThemeManager.setBackgroundColor(zqTip, R.color.text_background_gray);
        mTimeText.setTextColor(ThemeManager.getColor(getContext(), R.color.costline_guide_textcolor_gray));
        mChangeTimeText.setTextColor(ThemeManager.getColor(getContext(), R.color.costline_guide_button_textcolor));
        mTimeSettingLayout.setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.apply_global_bg_color));
        mTimeIconImage.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.time_setting));
    }

    @Override
    public void onForeground() {
        setNoticeText();
        // Loads the subscription table; getReqText adds the credit-mode field when isXY is set.
        request0(20437, getReqText());
        edQuery.request();
        zqQuery.request();

    }

    /**
     * Returns an empty parameter text in normal mode and only field 2016 = "rzrq" in credit mode.
     */
    private String getReqText() {
        TextParam textParam = ParamFactory.createParam();
        if (isXY) {
            textParam.put(2016, "rzrq");
        }
        return textParam.parseString();
    }

    private void initViews() {
        apply = (Button) getViewById(R.id.apply_button);
        zqTip = (TextView) getViewById(R.id.zq_tip);
        eDu = (TextView) getViewById(R.id.edu_textview);
        allSelect = (RelativeLayout) getViewById(R.id.all_select_layout);
        allSelectImg = (ImageView) getViewById(R.id.all_select_imageview);
        allSelect.setOnClickListener(this);
        apply.setOnClickListener(this);
        zqTip.setOnClickListener(this);
        allMenusListView = (FirstPageListView) getViewById(R.id.all_menus_list);
        // The four arrays are read by position and grouped by MenuDataCreater into the menu list.
        String[] frameids = getResources().getStringArray(R.array.kfsjj_menu_list_frameids);
        String[] names = getResources().getStringArray(R.array.kfsjj_menu_list_names);
        String[] imgs = getResources().getStringArray(R.array.kfsjj_menu_list_imges);
        String[] description = getResources().getStringArray(R.array.kfsjj_menu_list_description);
        ArrayList<MenuGroup> menusList = MenuDataCreater.getMenusList(frameids, names, imgs, description);
        MenuListAdapter menuListAdapter = new MenuListAdapter(getContext(), R.layout.new_firstpage_menu_list_item, menusList);
        menuListAdapter.mcl = new MenuClickListener() {

            @Override
            public void onMenuItemClick(MenuItemBase mi) {
                EQGotoFrameAction gtaction = new EQGotoFrameAction(0, mi.frameId);
                // Frame 3060 is not opened directly: the action targets 3063 and passes the real
                // target, 3060 or 3061 in credit mode, as a type-5 parameter.
                if (mi.frameId == 3060) {
                    int gotoFrame = mi.frameId;
                    if (isXY) {
                        gotoFrame = 3061;
                    }
                    EQGotoParam gotoParam = new EQGotoParam(5, gotoFrame);
                    gtaction.setGotoFrameId(3063);
                    gtaction.setParam(gotoParam);
                } else if (mi.frameId == 10000) {
                    EQGotoFrameAction browserEQGotoAction = new EQGotoFrameAction(1, 4999);
                    browserEQGotoAction.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(mi.menuName,
                            getContext().getString(R.string.newstock_ipo))));
                    MiddlewareProxy.executorAction(browserEQGotoAction);
                } else {
                    // Other targets open as given; credit mode adds the type-50 "xy" parameter,
                    // the same one parseRuntimeParam checks for.
                    if (isXY) {
                        //如果是信用账户，设置参数
                        gtaction.setParam(new EQGotoParam(50, "xy"));
                    }
                }
                MiddlewareProxy.executorAction(gtaction);
            }
        };
        allMenusListView.setAdapter(menuListAdapter);

        mTimeSettingLayout = (LinearLayout) findViewById(R.id.time_setting);
        mTimeSettingLayout.setOnClickListener(this);
        mTimeIconImage = (ImageView) findViewById(R.id.time_icon);
        mTimeText = (TextView) findViewById(R.id.notice_text);
        mChangeTimeText = (TextView) findViewById(R.id.change_text);

    }

    private void setNoticeText() {
        // The bar's own texts are filled when it is visible; otherwise the text is set on the view
        // from getTimeSettingLayout when that returns one.
        if (mTimeSettingLayout.getVisibility() == View.VISIBLE) {
            NoticeTimeModel model = ApplyStockNoticeDataManager.getInstance().getNoticeTimeModel();
            String labelStr = getResources().getString(R.string.no_stock_apply);
            String buttonLabel = getResources().getString(R.string.apply_click_setting);
            // The set time is shown when the model is checked or not yet shown. Only the minute is
            // padded: hour 9, minute 5 gives "9" and "05".
            if (model != null && (model.checkStatus || !model.hasShow)) {
                String hour = String.valueOf(model.hour);
                String minute = String.valueOf(model.minute);
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                labelStr = String.format(HAD_SETTING_NOTICE_TIME, hour, minute);
                buttonLabel = getResources().getString(R.string.apply_click_change);
            }
            mTimeText.setText(labelStr);
            mChangeTimeText.setText(buttonLabel);
        } else {
            WeituoApplyStockTimeSetting mSelfStockTimeSetting = getTimeSettingLayout();
            if (mSelfStockTimeSetting != null) {
                mSelfStockTimeSetting.setNoticeText();
            }
        }
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        MTableAdapter mTableAdapter = new MTableAdapter(context, R.layout.view_stock_apply_item) {
            @Override
            protected void setValue(ViewHolder holder, ItemStruct itemData, int index) {
                // Builds per-column display values for the tagged text views; 2197 gets a price
                // label, 3016 gets a count label with its number colored.
                SparseArray<Object> data = new SparseArray<Object>();
                for (int id : mTable.getTableIds()) {
                    if (id == 2197) {
                        String value = "申购价格:" + mTable.getData(index, id);
                        data.put(id, value);
                    } else if (id == 3016) {
                        String value = "可申购" + mTable.getData(index, id) + "股";
                        // For "可申购1500股" the span runs from index 3 to the index of 股, which is 7,
                        // bracketing the digits "1500".
                        data.put(id, HexinUtils.getSpannbleString(value, 3, value.indexOf("股"), R.color.new_red));
                    } else {
                        data.put(id, mTable.getData(index, id));
                    }
                }
                StockApplyItemView stockApplyItemView = (StockApplyItemView) holder.getConvertView();
                // The row view's model object is reused across rebinds and refilled from the table
                // on every bind.
                ApplyStockModel applyStockModel = stockApplyItemView.getmApplyStockModel();
                if (applyStockModel == null) {
                    applyStockModel = new ApplyStockModel();
                }
                applyStockModel.mStockCode = mTable.getData(index, 2102);
                applyStockModel.mStockName = mTable.getData(index, 2103);
                applyStockModel.mApplyPrice = mTable.getData(index, 2197);
                applyStockModel.mApplyLimitsNumber = mTable.getData(index, 3788);
                applyStockModel.mApplyMaxNumber = mTable.getData(index, 3016);
                applyStockModel.mMarket = mTable.getData(index, 2171);
                // Minimum lot is 500 when the market text contains 深, 1000 for any other non-empty
                // market, and 0 when the market is empty.
                if (!TextUtils.isEmpty(applyStockModel.mMarket)) {
                    if (applyStockModel.mMarket.contains("深"))
                        applyStockModel.mApplyMixNumber = "500";
                    else
                        applyStockModel.mApplyMixNumber = "1000";
                } else {
                    applyStockModel.mApplyMixNumber = "0";
                }
                stockApplyItemView.setmApplyStockModel(applyStockModel);
                stockApplyItemView.setmPosition(index);
                stockApplyItemView.setSscl(StockApplyWlStyle.this);
                // A maximum that fails to parse stays 0, which keeps the row unselected below.
                int applyMaxNum = 0;
                try {
                    applyMaxNum = Integer.valueOf(applyStockModel.mApplyMaxNumber);
                } catch (Exception e) {
                }
                // A row is selected when its maximum is positive and either select-all is on or
                // its index is already stored. The notify call keeps selectedStocks in step, so
                // binding a stored row as unselected also turns select-all off.
                if (applyMaxNum > 0 && (isSelectAll || (selectedStocks != null && selectedStocks.indexOfKey(index) >= 0))) {
                    stockApplyItemView.setSelected(true);
                    notifySelectStatueChange(index, applyStockModel, true);
                } else {
                    stockApplyItemView.setSelected(false);
                    notifySelectStatueChange(index, applyStockModel, false);
                }

                HexinUtils.bindDataWithTextviewTag(holder.getConvertView(), data);

                ThemeManager.setBackgroundColor(holder.getConvertView(), R.color.firpage_menu_view_layout_bg);
            }
        };
        return mTableAdapter;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        // The title bar's right text opens browser frame 4999 on the rule page taken from
        // resources.
        View rightView = TitleBarViewBuilder.createTextView(getContext(), "打新规则");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EQGotoFrameAction action = new EQGotoFrameAction(1, 4999);
                action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity("打新规则", getContext().getString(R.string.newstock_rule))));
                MiddlewareProxy.executorAction(action);
            }
        });
        titleBarStruct.setRightView(rightView);
        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * Runs on the quota reply. Market names come from column 2171, or from 2167 when 2171 is
     * absent. Example: rows 沪 with 5000 and 深 with 12000000 give the Shanghai part "沪市5000股" and
     * the Shenzhen part "，深市1200.00万股", joined after the prefix.
     */
    public void handleXGEDData(StuffTableStruct struct) {
        int[] headids = struct.getTableHeadId();
        // With no header ids the method returns early and eDu keeps its previous text.
        if (headids == null || headids.length == 0) {
            return;
        }
        String[] gdzhs = struct.getData(2171);//市场名称
        if (gdzhs == null) {
            gdzhs = struct.getData(2167);
        }
        String[] pseds = struct.getData(PSED);
        String[] gdhs = struct.getData(GDZH);
        String des = "您今日的申购额度为：";
        String des_szAdd = "";

        if (gdzhs != null && pseds != null && gdhs != null) {
            for (int i = 0; i < gdzhs.length; i++) {
                // A market containing none of 上, 沪 or 深 replaces the whole text with zero quotas
                // for both markets and ends the loop.
                if (gdzhs[i].contains("上") || gdzhs[i].contains("沪")) {
                    if (gdzh == null)
                        gdzh = new String[2];
                    gdzh[0] = gdhs[i];
                    int pse = 0;
                    try {
                        pse = Integer.parseInt(pseds[i]);
                    } catch (Exception e) {

                    }
                    // Quotas of 1,000,000 or more are shown in units of 10,000 with two decimals,
                    // so 1,500,000 reads "150.00万股"; smaller ones show the raw count.
                    if (pse / 1000000 > 0) {
                        des += "沪市" + formatBigNumber(pse) + "万股";
                    } else {
                        des += "沪市" + pse + "股";
                    }
                } else if (!gdzhs[i].contains("深")) {

                    des = "沪市0股";
                    des_szAdd = "，深市0股";
                    break;
                } else {
                    if (gdzh == null)
                        gdzh = new String[2];
                    gdzh[1] = gdhs[i];
                    int pse = 0;
                    try {
                        pse = Integer.parseInt(pseds[i]);
                    } catch (Exception e) {

                    }
                    if (pse / 1000000 > 0) {
                        // The Shenzhen part gets a leading comma only when des already holds text
                        // past the prefix.
                        des_szAdd += des.equals("您今日的申购额度为：") ? "深市" + formatBigNumber(pse) + "万股" : ("，深市" + formatBigNumber(pse) + "万股");

                    } else {
                        des_szAdd += des.equals("您今日的申购额度为：") ? "深市" + pse + "股" : ("，深市" + pse + "股");
                    }
                }
            }
        }
        // The Shenzhen text always goes after all the Shanghai text; post hands the update to the
        // view's UI thread.
        final String result = des + (des.equals("") && !des_szAdd.equals("") ? des_szAdd.substring(1) : des_szAdd);
        post(new Runnable() {
            @Override
            public void run() {
                eDu.setText(result);
            }
        });
    }

    /**
     * Divides by 10,000 and keeps two decimals, so 23456789 becomes "2345.68".
     */
    private String formatBigNumber(double pse) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(pse / 10000);
    }

    @Override
    public void notifyHasDataReceive() {
        canOpt(true);
    }

    @Override
    public void notifyNoDataReceive() {
        canOpt(false);
    }

    /**
     * Enabling also ticks all rows when select-all is off, so each fresh data load starts fully
     * selected.
     */
    private void canOpt(boolean can) {
        apply.setEnabled(can);
        allSelect.setClickable(can);
        if (can && !isSelectAll) {
            notifySelectAll();
        }
    }

    private void notifySelectAll() {
        // Toggles the flag. Turning it off clears selectedStocks so the rows rebind as unselected;
        // invalidateViews forces that rebind in both directions.
        isSelectAll = !isSelectAll;
        if (isSelectAll) {
            allSelectImg.setImageResource(ThemeManager.getDrawableRes(
                    getContext(), R.drawable.one_key_apply_select));
            tableListView.invalidateViews();
        } else {
            allSelectImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.one_key_apply_unselect));
            selectedStocks.clear();
            tableListView.invalidateViews();
        }
    }

    /**
     * Starts true and is set false at each zqQuery reply, then true again when the reply table has
     * rows. It decides whether zqTip opens the detail frame 3859 or the strategy page.
     */
    private boolean isZq = true;


    @Override
    public void onClick(View v) {
        if (v == allSelect) {
            notifySelectAll();
        } else if (v == apply) {
            newStockApply();
        } else if (v == zqTip) {
            if (!isZq) {
                Bundle data = new Bundle();
                data.putString("REQ_TEXT", "wt_url=param*html/ipo_help.html|cmd*ajax_html|&cmd=cmd_generic_dt&");
                data.putString("PAGE_TITLE", "打新策略");
                GoPageHelper.go(4998, new EQGotoParam(18, data));
            } else {
                EQGotoFrameAction action = new EQGotoFrameAction(1, 3859);
                if (isXY) {
                    action.setParam(new EQGotoParam(50, "xy"));
                }
                MiddlewareProxy.executorAction(action);
            }

        } else if (v == mTimeSettingLayout) {
            //进入相应设置
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3891));
        }
    }

    @Override
    public void notifySelectStatueChange(int index, ApplyStockModel applyStockModel, boolean isSelected) {
        // Storing a selection replaces any model already at that index. Deselecting a stored index
        // turns select-all off without rebinding the other rows.
        if (selectedStocks == null) {
            selectedStocks = new SparseArray<ApplyStockModel>(3);
        }
        if (isSelected) {
            selectedStocks.put(index, applyStockModel);
        } else if (selectedStocks.indexOfKey(index) >= 0) {
            selectedStocks.delete(index);
            if (isSelectAll) {
                isSelectAll = !isSelectAll;
                allSelectImg.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.one_key_apply_unselect));
            }
        }
        // The button shows the count, e.g. three stored rows give "一键申购3只".
        if (selectedStocks.size() > 0) {
            apply.setText(String.format("一键申购%1$s只", selectedStocks.size()));
        } else {
            apply.setText("一键申购");
        }
    }

    public void newStockApply() {
        // Submitting needs at least one selected row and the account numbers from the quota reply.
        if (selectedStocks == null || selectedStocks.size() == 0) {
            DialogHelper.showMessage(getContext(), "请选择您要申购的新股！");
            return;
        }
        if (gdzh == null) {
            DialogHelper.showMessage(getContext(), "未获取到股东帐号，请稍后再试！");
            return;
        }

        // Cleared before each build so an earlier attempt leaves nothing behind.
        stockCodes = "";
        stockPrices = "";
        wtsls = "";
        gdzhs = "";
        markets = "";
        boolean confirmUnOk = false;

        StringBuilder confirmInfo = new StringBuilder();
        // SparseArray iterates in ascending key order, so the stocks are listed and sent in row
        // order.
        for (int i = 0; i < selectedStocks.size(); i++) {
            if (i > 0) {
                confirmInfo.append("||");
                stockCodes += ",";
                stockPrices += ",";
                wtsls += ",";
                markets += ",";
                gdzhs += ",";
            }
            ApplyStockModel stockModel = selectedStocks.valueAt(i);
            // Only rows with a positive entered amount add details and values. An amount below the
            // maximum, parsed through Double so "1500.0" also works, sets confirmUnOk; parse
            // errors are ignored.
            if (stockModel.mApplyNumber > 0) {
                try {
                    if (stockModel.mApplyNumber < Double.valueOf(stockModel.mApplyMaxNumber).intValue())
                        confirmUnOk = true;
                } catch (Exception e) {

                }
                confirmInfo.append("股东帐号 ");
                // The account shown is gdzh[1] for markets containing 深 and gdzh[0] otherwise.
                confirmInfo.append(stockModel.mMarket.contains("深") ? gdzh[1] : gdzh[0]);
                confirmInfo.append("\n");
                confirmInfo.append("股票代码 ");
                confirmInfo.append(stockModel.mStockCode);
                confirmInfo.append("\n");
                confirmInfo.append("业务名称 ");
                confirmInfo.append("新股申购");
                confirmInfo.append("\n");
                confirmInfo.append("股票名称 ");
                confirmInfo.append(stockModel.mStockName);
                confirmInfo.append("\n");
                confirmInfo.append("委托价格 ");
                confirmInfo.append(stockModel.mApplyPrice);
                confirmInfo.append("\n");
                confirmInfo.append("申购数量 ");
                confirmInfo.append(stockModel.mApplyNumber);

                stockCodes += stockModel.mStockCode;
                stockPrices += stockModel.mApplyPrice;
                wtsls += stockModel.mApplyNumber;
                markets += stockModel.mMarket;
                // For the request, markets containing 上 or 沪 send gdzh[0] and all others send
                // gdzh[1].
                if (stockModel.mMarket.contains("上") || stockModel.mMarket.contains("沪")) {
                    gdzhs += gdzh[0];
                } else {
                    gdzhs += gdzh[1];
                }
            }
        }
        confirmInfo.append("\n");
        confirmInfo.append("您是否确认以上新股申购？");

        // An amount below the maximum first asks for a second confirmation; only the positive
        // button goes on to prepareSubmit.
        if (confirmUnOk) {
            DialogHelper.showMessageTwoBtn(getContext(), "您尚未顶格申购，是否确定您输入的新股申购数量", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        prepareSubmit(confirmInfo.toString());
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        } else {
            prepareSubmit(confirmInfo.toString());
        }

    }

    public void prepareSubmit(String message) {
        String cancelBtn = getResources().getString(R.string.button_cancel);


        // Splits at the "||" separators written in newStockApply, giving one block of details per
        // stock for the dialog view.
        String[] names = message.split("\\|\\|");
        View oneKeyConfirmDialogView = buildOneKeyConfirmDialogView(names);
        mHexinDialog = DialogFactory.getTwoBtnDialogByView(getContext(), "一键新股申购", oneKeyConfirmDialogView, cancelBtn, "确定申购");
        // Confirming dismisses the dialog and then sends the combined request built from the
        // fields filled in newStockApply.
        mHexinDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                mHexinDialog.dismiss();
                sendNewStockPurchase();
            }});
        mHexinDialog.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mHexinDialog.dismiss();
            }
        });
		mHexinDialog.show();
    }

    /**
     * The same request text is sent under the credit page id when isXY is set, and under the
     * normal one otherwise.
     */
    protected void sendNewStockPurchase() {
        if (isXY) {
            request0(XY_WEITUO_XGSG_PAGEID, getXGSGRequestText());
        } else {
            request0(WEITUO_XGSG_PAGEID, getXGSGRequestText());
        }
    }

    /**
     * Five controls, each value a comma list; two stocks give, for example,
     * ctrlvalue_0=codeA,codeB.
     */
    private String getXGSGRequestText() {
        StringBuffer reqStrings = new StringBuffer("ctrlcount=5\n");

        reqStrings.append("ctrlid_0=").append(2102).append("\n");
        reqStrings.append("ctrlvalue_0=").append(stockCodes).append("\n");

        reqStrings.append("ctrlid_1=").append(2127).append("\n");
        reqStrings.append("ctrlvalue_1=").append(stockPrices).append("\n");

        reqStrings.append("ctrlid_2=").append(36615).append("\n");
        reqStrings.append("ctrlvalue_2=").append(wtsls).append("\n");

        reqStrings.append("ctrlid_3=").append(GDZH).append("\n");
        reqStrings.append("ctrlvalue_3=").append(gdzhs).append("\n");

        reqStrings.append("ctrlid_4=").append(2167).append("\n");
        reqStrings.append("ctrlvalue_4=").append(markets).append("\n");
        return reqStrings.toString();
    }

    private View buildOneKeyConfirmDialogView(String[] names) {
        OneKeyApplyConfirmDialogView dialogView = (OneKeyApplyConfirmDialogView) LayoutInflater
                .from(getContext()).inflate(R.layout.apply_one_key_confirm_dialog_view,
                        null);
        dialogView.buildOneKeyApplyConfirmDialogView(names);
        return dialogView;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Reset on every call, so a page opened without a parameter runs in normal mode; only a
        // type-50 value of "xy" sets credit mode.
        isXY = false;

        if (param != null) {
            if (param.getValueType() == 50) {
                if ("xy".equals(param.getValue())) {
                    isXY = true;
                }
            }
        }
    }

    private WeituoApplyStockTimeSetting getTimeSettingLayout() {
        return null;
    }

    private NetWorkClinet edQuery = new NetWorkClinet() {

        // Registers this client in QueueManagement to get its id; a full queue leaves -1. receive
        // removes the client again.
        private int getInstanceid() {
            int instanceid = -1;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }

        @Override
        public void request() {
            // Page 20435 in normal mode, 20035 in credit mode.
            int chiguPageId = 20035;
            if (!isXY) {
                chiguPageId = 20435;
            }

            StringBuffer sb = new StringBuffer(128);
            sb.append(SGED_REQUEST_STR_1).append(0).append(SGED_REQUEST_STR_2).append(20);
            MiddlewareProxy.request(3846, chiguPageId, getInstanceid(), sb.toString());

        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) stuff;
                String caption = struct.getCaption();
                // Only tables whose caption holds one of the quota phrases are parsed; other
                // replies are dropped, but the client is still removed.
                if (caption.contains("申购额度") || caption.contains("配售权益") || caption.contains("配售额度")) {
                    handleXGEDData(struct);
                }
            }

            QueueManagement.remove(this);
        }

    };

    private NetWorkClinet zqQuery = new NetWorkClinet() {

        private int getInstanceid() {
            int instanceid = -1;
            try {
                instanceid = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceid;
        }

        @Override
        public void request() {
            // Takes today's date and the date two days earlier; Calendar.add rolls across month
            // and year boundaries, so the first of a month goes back into the previous month.
            Calendar calendar = Calendar.getInstance();
            int year1 = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH);
            int day1 = calendar.get(Calendar.DATE);

            calendar.add(Calendar.DATE, -2);

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            String dateStr1 = EQUtils.parseDateToString(year1, month1, day1);
            String dateStr = EQUtils.parseDateToString(year, month, day);
            String req = BUTTON_REQUEST_1 + dateStr1 + BUTTON_REQUEST_2 + dateStr;
            TextParam param = ParamFactory.createParam();
            param.put(36633, dateStr1);
            param.put(36634, dateStr);

            if (isXY) {
                param.put(2016, "rzrq");
            }

            MiddlewareProxy.request(FRAME_ID, 20444, getInstanceid(), param.parseString());
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            // isZq ends up false unless the reply is a table with rows; a control reply shows
            // field 30026 followed by " >" in zqTip.
            isZq = false;
            if (stuff instanceof StuffTableStruct) {
                StuffTableStruct struct = (StuffTableStruct) stuff;
                if (struct.getRow() > 0) {
                    isZq = true;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            zqTip.setText("恭喜您已中签，点击查看明细 >");
                        }
                    });
                    // The early return also removes the client from the queue, like the path at
                    // the end.
                    QueueManagement.remove(this);
                    return;
                }
            } else if (stuff instanceof StuffCtrlStruct) {
                final String content = ((StuffCtrlStruct) stuff).getCtrlContent(30026);
                post(new Runnable() {
                    @Override
                    public void run() {
                        zqTip.setText(content + " >");
                    }
                });
            }
            QueueManagement.remove(this);
        }
    };


}

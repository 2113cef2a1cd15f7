/*
 * Shows a page of other market quotes as an expandable list of four groups, each holding exactly
 * one child row of tappable TextViews. The adapter inflates a different layout per group and binds
 * its rows, and feature-flag values read from the FunctionManager hide, show or leave rows without
 * listeners. A tap maps the row to a position and request id, logs it, and dispatches a frame
 * action carrying the position as a parameter. A few rows branch off instead: one opens a page
 * navigation, and one launches an external app or offers to download it. initPage must run before
 * the adapter is used, since it sizes the dataGroups array that sets the group count.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.io.File;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.QitaCancelDialogListener;
import unnamed.QitaDownloadDialogListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import unnamed.TableData;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.service.UserBehaviorAnalysis;

/**
 * 
 * 其它行情
 * 
 */
public class QitaPage extends ExpandablePage implements OnClickListener, ThemeChangeListener, Component{
    /**
     * mPackageName and mClassName name the external activity launched when the fund-yield row is
     * tapped and that app is found.
     */
    public static final String mClassName = "com.evtanix.android.bank.LogoActivity";
    public static final String mPackageName = "com.evtanix.android.bank";
    /**
     * Compared with the result of hasIntentActivity: anything above it counts as installed and
     * launches the app; otherwise the download dialog is shown.
     */
    public static final int UNINSTALLED = 0;
    /**
     * Read from resources in initPage; startDownloadApk uses it as the name of the download entry.
     */
    private String appName;
    private TextView domesticFutures;
    private TextView foreignFutures;
    private TextView forex;
    private TextView optionsItem;
    private TextView fundShouyiItem;
    private TextView hushenFund;
    private TextView shangzhengFund;
    private TextView shenzhengFund;
    private TextView openFundItem;
    private TextView preciousMetalItem;
    private TextView shangzhengAGu;
    private TextView shangzhengBGu;
    private TextView shenzhengAGu;
    private TextView shenzhengBGu;
    private TextView zhongxiaoBan;
    private TextView giantechItem;
    private TextView sanBan;
    private TextView sanBanB;
    private TextView riskPrompt;
    private TextView tuishiZhengli;
    private TextView hushenBond;
    private TextView shangzhengBond;
    private TextView shenzhengBond;
    private TextView fdbItem;
    private ImageView fundTopIcon;
    private ImageView hkStockIcon;
    private ImageView sanBanIcon;
    private TextView quanminxinliItem;
    private TextView guishushinbaoItem;
    private LinearLayout hkStockLayout;
    
    public QitaPage(Context context) {
        super(context);
    }

    public QitaPage(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public QitaPage(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    protected void initPage() {
        // Four data groups and four expanded/loaded flags match the four cases (0 to 3) handled in
        // getChildView; the adapter's group count is dataGroups.length, so changing this size
        // changes how many groups are shown.
        this.adapter = new ExpandAdapter();
        this.appName = getContext().getString(R.string.auihot_Name);
        this.dataGroups = new TableData[4];
        this.fieldIds = new int[5];
        this.groupExpanded = new boolean[4];
        this.groupLoaded = new boolean[4];
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_qita";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_qita_more";
    }

    public int OnNotifyProcess(String paramString) {
        return 0;
    }
    
    @Override
    public void onPageFinishInflate() {
        // Registers this page so notifyThemeChanged re-applies the theme whenever the theme
        // switches.
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * Re-applies the theme, restores scroller visibility and returns the list to the last group
     * the user was on before any first-visit handling.
     */
    @Override
    public void onForeground() {
        applyTheme();
        if (this.scroller != null) {
            this.scroller.visibleChanged(true);
        }
        if (currentGroup != -1) {
            listView.setSelection(currentGroup);
        }

        // 仅首次进入时定位到第7项
        int hsgzcount = SPConfig.getIntSPValue(getContext(), "sp_key_gznhg_hsgz_count", 
                "sp_key_gznhg_hsgz_count", 0);
        // The stored counter defaults to 0, so only the first foreground ever selects position 7;
        // it is then saved as 1 and later visits skip this block, overriding the currentGroup
        // selection just that once.
        if(hsgzcount < 1){
            listView.setSelection(7);
            hsgzcount += 1;
            SPConfig.saveIntSPValue(getContext(), "sp_key_gznhg_hsgz_count", 
                    "sp_key_gznhg_hsgz_count", hsgzcount);
        }
    }

    @Override
    public void onComponentContainerRemove() {
        super.onComponentContainerRemove();
    }

    @Override
    public void notifySubtreeAccessibilityStateChanged(View child, View source, int changeType) {
        super.notifySubtreeAccessibilityStateChanged(child, source, changeType);
    }

    @Override
    public void notifyScrollerVisibleChanged(boolean visible) {
        super.notifyScrollerVisibleChanged(visible);
    }

    @Override
    protected int getHorizontalScrollbarHeight() {
        return super.getHorizontalScrollbarHeight();
    }

    /**
     * The rows here are fixed navigation links, so the data refresh, row binding and lifecycle
     * hooks below have nothing to do.
     */
    @Override
    public void refreshData2(boolean paramBoolean1, boolean paramBoolean2) {
    }
    
    @Override
    protected void bindView(View view, int groupPosition, boolean flag) {
    }
    
    @Override
    public boolean isShowIcon() {
        return false;
    }

    @Override
    protected boolean isShowLayout() {
        return false;
    }
    
    @Override
    protected void refreshViews() {
    }

    @Override
    protected void updateViews() {
    }
    
    @Override
    public void onBackground() {
    }


    @Override
    public void onRemove() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam paramRuntimeParam) {
    }
    
    /**
     * Each group has exactly one child, and that child is a freshly inflated layout holding all of
     * the group's rows as separate TextViews.
     */
    class ExpandAdapter extends BaseExpandableListAdapter
    {
        private ExpandAdapter()
        {
        }

        public Object getChild(int groupPosition, int childPosition)
        {
            return null;
        }

        public long getChildId(int groupPosition, int childPosition)
        {
            return childPosition;
        }

        public View getChildView(int groupPosition, int childPosition, boolean paramBoolean, View v, ViewGroup parent)
        {
            // The recycled view v is never reused: each call inflates a new layout and rebinds the
            // page's row fields to it, so those fields always point at the most recently built
            // child. An unknown group returns v unchanged.
            switch(groupPosition)
            {
            case 0:
                FunctionManager fm = MiddlewareProxy.getFunctionManager();
                // When the flag equals 10000, group 0 gets an empty View and its futures rows are
                // never bound, leaving their fields null so onClick cannot match them;
                // getGroupView hides the header the same way.
                if(fm.getFunctionValue("qita_Gmarket_isneed", 0) == 10000){
                    v =  new View(getContext());
                }else{
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_hangqingqi, parent, false);
                    bindFuturesGroup(v);
                }
                break;
            case 1:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_hangqingbank, parent, false);
                bindFundGroup(v);
                break;
            case 2:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_hangqingstock, parent, false);
                bindStockGroup(v);
                break;
            case 3:
                v = LayoutInflater.from(getContext()).inflate(R.layout.item_hangqingbond, parent, false);
                bindBondGroup(v);
                break;
            default:
                break;
            }
            return v;
        }

        public int getChildrenCount(int groupPosition)
        {
            return 1;
        }

        public Object getGroup(int groupPosition)
        {
            return null;
        }

        /**
         * Four after initPage, because dataGroups is created with length 4.
         */
        public int getGroupCount()
        {
            return dataGroups.length;
        }

        public long getGroupId(int groupPosition)
        {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean paramBoolean, View convertView, ViewGroup parent)
        {
            // The header layout is inflated once and then reused from convertView on later calls.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_title_group, null);
            }
            FunctionManager fm = MiddlewareProxy.getFunctionManager();
            if(fm.getFunctionValue("qita_Gmarket_isneed", 0) == 10000 && groupPosition == 0){
                convertView =  new View(getContext());
            }else{
                bindItem(convertView, 3, groupPosition, true);
            }
            return convertView ;
        }

        public boolean hasStableIds()
        {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }


    }
    
    /**
     * Binds the bond rows. The first row takes its drawable and colour straight from ThemeManager,
     * while the rest use the collapseIconRes and textColor fields of the base page.
     */
    private void bindBondGroup(View v){
        hushenBond = (TextView) v.findViewById(R.id.hushenzhaiquan);
        hushenBond.setOnClickListener(this);
        hushenBond.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_selector_bg));
        hushenBond.setTextColor(ThemeManager.getColor(getContext(), R.color.qita_item_text_color));
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        int isNeed = fm.getFunctionValue("qita_fdb_isneed", 0);
        // The flag defaults to 0 when unset, so this row is hidden unless the flag has been given
        // a non-zero value.
        if(isNeed == 0){
            hushenBond.setVisibility(View.GONE);
        }
        shangzhengBond = (TextView) v.findViewById(R.id.shangzhengzhaiquan);
        shangzhengBond.setOnClickListener(this);
        shangzhengBond.setBackgroundResource(collapseIconRes);
        shangzhengBond.setTextColor(textColor);
        shenzhengBond = (TextView) v.findViewById(R.id.shenzhengzhaiquan);
        shenzhengBond.setOnClickListener(this);
        shenzhengBond.setBackgroundResource(collapseIconRes);
        shenzhengBond.setTextColor(textColor);
        fdbItem = (TextView) v.findViewById(R.id.fdb);
        fdbItem.setOnClickListener(this);
        fdbItem.setBackgroundResource(collapseIconRes);
        fdbItem.setTextColor(textColor);
    }
    
    /**
     * Binds the stock rows. Rows that stay unbound or hidden keep no listener, so their onClick
     * branches cannot be reached.
     */
    private void bindStockGroup(View v){
        shangzhengAGu = (TextView) v.findViewById(R.id.shangzhengagu);
        shangzhengAGu.setOnClickListener(this);
        shangzhengAGu.setBackgroundResource(collapseIconRes);
        shangzhengAGu.setTextColor(textColor);
        shangzhengBGu = (TextView) v.findViewById(R.id.shangzhengbgu);
        shangzhengBGu.setOnClickListener(this);
        shangzhengBGu.setBackgroundResource(collapseIconRes);
        shangzhengBGu.setTextColor(textColor);
        
        shenzhengAGu = (TextView) v.findViewById(R.id.shenzhengagu);
        shenzhengAGu.setOnClickListener(this);
        shenzhengAGu.setBackgroundResource(collapseIconRes);
        shenzhengAGu.setTextColor(textColor);
        shenzhengBGu = (TextView) v.findViewById(R.id.shenzhengbgu);
        shenzhengBGu.setOnClickListener(this);
        shenzhengBGu.setBackgroundResource(collapseIconRes);
        shenzhengBGu.setTextColor(textColor);
        
        zhongxiaoBan = (TextView) v.findViewById(R.id.zhongxiaoban);
        zhongxiaoBan.setOnClickListener(this);
        zhongxiaoBan.setBackgroundResource(collapseIconRes);
        zhongxiaoBan.setTextColor(textColor);
        giantechItem = (TextView) v.findViewById(R.id.giantech);
        giantechItem.setOnClickListener(this);
        giantechItem.setBackgroundResource(collapseIconRes);
        giantechItem.setTextColor(textColor);
        
        sanBan = (TextView) v.findViewById(R.id.sanban);
        sanBanB = (TextView) v.findViewById(R.id.sanbanb);
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        // Both sanBan rows get listeners and styling only when the manager exists and the flag
        // equals 10000; otherwise both are hidden. Their "new" icon is given a drawable but then
        // set to GONE.
        if(fm != null && fm.getFunctionValue("hq_is_hide_sanban_in_qita",0) == 10000){
            sanBan.setOnClickListener(this);
            sanBan.setBackgroundResource(collapseIconRes);
            sanBan.setTextColor(textColor);
            sanBanIcon = (ImageView) v.findViewById(R.id.sanban_icon);
            sanBanIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_icon_new));
            sanBanIcon.setVisibility(View.GONE);
            
            sanBanB.setOnClickListener(this);
            sanBanB.setBackgroundResource(collapseIconRes);
            sanBanB.setTextColor(textColor);
        }else{
            sanBan.setVisibility(View.GONE);
            sanBanB.setVisibility(View.GONE);
        }
        
        riskPrompt = (TextView) v.findViewById(R.id.fengxianjingshi);
        riskPrompt.setOnClickListener(this);
        riskPrompt.setBackgroundResource(collapseIconRes);
        riskPrompt.setTextColor(textColor);
        tuishiZhengli = (TextView) v.findViewById(R.id.tuishizhengli);
        tuishiZhengli.setOnClickListener(this);
        tuishiZhengli.setBackgroundResource(collapseIconRes);
        tuishiZhengli.setTextColor(textColor);

        FunctionManager fm3 = MiddlewareProxy.getFunctionManager();
        // Hides only the delisting row when this flag equals 10000; it still has a listener, but a
        // gone view cannot be tapped.
        if(fm3.getFunctionValue("hangqing_qita_tszl", 0) == 10000){
            tuishiZhengli.setVisibility(View.GONE);
        }
    }
    
    /**
     * Binds the fund rows; the open-fund row is hidden together with its parent container, so the
     * whole line disappears rather than leaving an empty gap.
     */
    private void bindFundGroup(View v){
        fundShouyiItem = (TextView) v.findViewById(R.id.fundbus_topshouyi);
        fundShouyiItem.setOnClickListener(this);
        fundShouyiItem.setBackgroundResource(collapseIconRes);
        fundShouyiItem.setTextColor(textColor);
        hushenFund = (TextView) v.findViewById(R.id.hushenjijin);
        hushenFund.setOnClickListener(this);
        hushenFund.setBackgroundResource(collapseIconRes);
        hushenFund.setTextColor(textColor);
        shangzhengFund = (TextView) v.findViewById(R.id.shangzhengjijin);
        shangzhengFund.setOnClickListener(this);
        shangzhengFund.setBackgroundResource(collapseIconRes);
        shangzhengFund.setTextColor(textColor);
        shenzhengFund = (TextView) v.findViewById(R.id.shenzhengjijin);
        shenzhengFund.setOnClickListener(this);
        shenzhengFund.setBackgroundResource(collapseIconRes);
        shenzhengFund.setTextColor(textColor);
        openFundItem = (TextView) v.findViewById(R.id.kaifangshi);
        openFundItem.setOnClickListener(this);
        openFundItem.setBackgroundResource(collapseIconRes);
        openFundItem.setTextColor(textColor);
        if(!shouldShowOpenFund()){
            openFundItem.setVisibility(View.GONE);
            ((ViewGroup)openFundItem.getParent()).setVisibility(View.GONE);
        }
        fundTopIcon = (ImageView) v.findViewById(R.id.fundbus_topshouyi_icon);
        fundTopIcon.setBackgroundResource(expandIconRes);
    }
    
    /**
     * Binds the futures, forex and two extra rows, then the optional options row and its "new"
     * badge.
     */
    private void bindFuturesGroup(View v){
        domesticFutures = (TextView) v.findViewById(R.id.guoneiqihuo);
        domesticFutures.setOnClickListener(this);
        domesticFutures.setBackgroundResource(collapseIconRes);
        domesticFutures.setTextColor(textColor);
        foreignFutures = (TextView) v.findViewById(R.id.guowaiqihuo);
        foreignFutures.setOnClickListener(this);
        foreignFutures.setBackgroundResource(collapseIconRes);
        foreignFutures.setTextColor(textColor);
        forex = (TextView) v.findViewById(R.id.waihui);
        forex.setOnClickListener(this);
        forex.setBackgroundResource(collapseIconRes);
        forex.setTextColor(textColor);
        
        guishushinbaoItem = (TextView) v.findViewById(R.id.guishushinbao);
        guishushinbaoItem.setOnClickListener(this);
        guishushinbaoItem.setBackgroundResource(collapseIconRes);
        guishushinbaoItem.setTextColor(textColor);
        quanminxinliItem = (TextView) v.findViewById(R.id.quanminxinli);
        quanminxinliItem.setOnClickListener(this);
        quanminxinliItem.setBackgroundResource(collapseIconRes);
        quanminxinliItem.setTextColor(textColor);
        
        hkStockLayout = (LinearLayout) v.findViewById(R.id.ll_gang_qq_item);
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        // optionsItem is only looked up and given a listener when the flag equals 10000; otherwise
        // the layout keeps its inflated visibility and the field is not set here.
        if(fm != null && fm.getFunctionValue("hq_is_support_ggqq",0) == 10000){
            hkStockLayout.setVisibility(View.VISIBLE);
            optionsItem = (TextView) v.findViewById(R.id.gang_qq_qiquan);
            optionsItem.setOnClickListener(this);
            optionsItem.setBackgroundResource(collapseIconRes);
            optionsItem.setTextColor(textColor);
        }
        hkStockIcon = (ImageView) v.findViewById(R.id.gang_qq_icon);
        // The badge key defaults to true, so the badge shows until the options row is tapped,
        // which stores false in onClick; the change appears the next time this child is bound.
        SharedPreferences sp = getContext().getSharedPreferences("sp_hangqing_qi", Context.MODE_PRIVATE);
        boolean showhkstocknew = sp.getBoolean("show_hkstock_new", true);
        if(showhkstocknew){
            hkStockIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_icon_new));
            hkStockIcon.setVisibility(View.VISIBLE);
        }else{
            hkStockIcon.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Returns true unless the flag equals 10000; with the default 0 the open-fund row is shown.
     */
    private boolean shouldShowOpenFund()
    {
        FunctionManager fm = MiddlewareProxy.getFunctionManager();
        int isShow = fm.getFunctionValue("hangqing_qita_kfsjj", 0);
        return isShow != 10000 ? true : false;
    }
    
    /**
     * Matches the tapped view by identity against the row fields, sets position and sometimes
     * requestid and title, then a single dispatch at the end sends the frame action. A view that
     * matches no row leaves position at -1, so nothing is sent.
     */
    public void onClick(View arg0) {
        int position = -1;
        // Rows that set only position fall back to this request id; for example, a tap on
        // hushenFund sends EQGotoFrameAction(1, 2203) with EQParam(40, 4073).
        int requestid = 2203;
        if(arg0 == domesticFutures){
            position = 4076;
            requestid = 2274;
            title = "guoneiqihuo";
        }else if(arg0 == foreignFutures){
            position = 4077;
            requestid = 2278;
            title = "guowaiqihuo";
        }else if(arg0 == forex){
            position = 4078;
            requestid = 2275;
            title = "waihui";
        }else if(arg0 == optionsItem){
            // Turns off the "new" badge for good; commit writes synchronously before navigation
            // continues.
            SharedPreferences sp = getContext().getSharedPreferences("sp_hangqing_qi", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putBoolean("show_hkstock_new", false).commit();
            
            position = 4096;
            requestid = 4001;
            title = "qiquan";
        }else if(arg0 == fundShouyiItem){
            // Logs the jump, then launches the external app if it is installed or offers a
            // download; the return skips the shared dispatch below.
            HexinCBASUtil.sendStandardJumpPageCbas("aijijin", new CbasJumpPageModel("", null, "fundbus_topshouyi"), true);
            if(HexinUtils.hasIntentActivity(mPackageName, mClassName, getContext()) > UNINSTALLED)
            {
                HexinUtils.jumpToApp(getContext(), mPackageName, mClassName);
            }
            else
            {
                showDownloadDialog();
            }
            return;
        }else if(arg0 == hushenFund){
            position = 4073;
            title = "hushenjijin";
        }else if(arg0 == shangzhengFund){
            position = 4074;
            title = "shangzhengjijin";
        }else if(arg0 == shenzhengFund){
            position = 4075;
            title = "shenzhengjijin";
        }else if(arg0 == guishushinbaoItem){
            position = 4079;
            requestid = 2276;
        }else if(arg0 == quanminxinliItem){
            position = 4080;
            requestid = 2271;
        }else if(arg0 == openFundItem){
            position = 4094;
            requestid = 2272;
        }else if(arg0 == shangzhengAGu){
            position = 4060;
            title = "shangzhengagu";
        }else if(arg0 == shangzhengBGu){
            position = 4061;
            title = "shangzhengbgu";
        }else if(arg0 == shenzhengAGu){
            position = 4062;
            title = "shenzhengagu";
        }else if(arg0 == shenzhengBGu){
            position = 4063;
            title = "shenzhengbgu";
        }else if(arg0 == zhongxiaoBan){
            position = 4066;
            title = "zhongxiaoban";
        }else if(arg0 == giantechItem){
            position = 4067;
        }else if(arg0 == sanBan){
            position = 4068;
            requestid = 2990;
        }else if(arg0 == sanBanB){
            position = 4069;
            requestid = 2995;
            title = "sanbanb";
        }else if(arg0 == riskPrompt){
            position = 4065;
            title = "fengxianjingshi";
        }else if(arg0 == tuishiZhengli){
            position = 4064;
            title = "tuishizhengli";
        }else if(arg0 == hushenBond){
            // Logs the click and sends a page navigation action built from 2380 and 2381 instead
            // of a frame action, returning early so the shared dispatch does not run.
            title = "hushenzhaiquan";
            HexinCBASUtil.logClick(1, title, null, true);
            MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2380, 2381));
            return;
        }else if(arg0 == shangzhengBond){
            position = 4070;
            title = "hushenzhaiquan";
        }else if(arg0 == shenzhengBond){
            position = 4071;
            title = "shangzhengzhaiquan";
        }else if(arg0 == fdbItem){
            position = 4072;
            title = "shenzhengzhaiquan";
        }
        
        if(arg0 == preciousMetalItem){
            title = "guijinshu";
            HexinCBASUtil.logClick(1, title, null, true);
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2350));
        }else if(position != -1 && requestid != -1){
            HexinCBASUtil.logClick(1, title, null, true);
            EQGotoFrameAction request = new EQGotoFrameAction(1, requestid);
            request.setParam(new EQParam(40, Integer.valueOf(position)));
            MiddlewareProxy.executorAction(request);
        }
    }

    /**
     * Builds a two-button dialog around the download layout; both button listeners receive this
     * page.
     */
    private void showDownloadDialog()
    {
        Builder builder = new Builder(getContext());
        builder.setTitle(R.string.download_dialog_title);
        builder.setView(LayoutInflater.from(getContext()).inflate(R.layout.layout_download_dialog, null));
        builder.setNegativeButton(R.string.dialog_cancel, new QitaCancelDialogListener(this));
        builder.setPositiveButton(R.string.download_dialog_ok, new QitaDownloadDialogListener(this));
        Dialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Queues a download of the app into a downloadApk folder under the external cache directory,
     * creating the folder if it is missing. Nothing happens if there is no cache directory or no
     * UI manager, and any exception from startDownload is printed and swallowed.
     */
    public void startDownloadApk()
    {
        EQSiteInfoBean bean = new EQSiteInfoBean();
        File cacheDir = HexinUtils.getExternalCacheDir();
        if (cacheDir != null)
        {
            String pathTmp = cacheDir.getPath() + File.separator + "10jqka" + File.separator + "downApk";
            File fl = new File(pathTmp);
            if (!fl.exists())
            {
                fl.mkdirs();
            }
            bean.setName(appName);
            bean.setFileName("Ifund.Apk");
            bean.setFilePath(pathTmp);
            bean.setTitle("爱基金"); //给下载增加title
            try
            {
                AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                if (uiManager != null)
                {
                    uiManager.startDownload(bean);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs data as a behaviour record stamped with the current behaviour time. No colour is parsed
     * or applied.
     */
    public void parseColor(String data)
    {
        HexinCBASUtil.saveBehavior(data, 1, UserBehaviorAnalysis.getActimeTime(), 0, 0);
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }
}

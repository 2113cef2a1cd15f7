/*
 * Lists the stocks of one member of one ETF sector group, with a horizontal header strip for
 * choosing the member. parseRuntimeParam takes the group index passed with parameter type 65 and
 * loads that group's relation and members from the shared data manager. It then initialises the
 * header with the member list and the selected member index. Each page request is built by
 * createRequestStr from the code the header view returns, so the header decides what is fetched.
 * notifyDataSetChange scrolls back to the top and re-requests. The title shows the group name, and
 * taps on members and rows are reported through the standard click and jump-page helpers.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.hangqing.HQDataConstant;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.android.view.EtfBankuaiHeadHorizontalScrollView;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;

import java.util.List;

/**
 * etf板块类别的table
 *
 */
public class EtfCategoryBankuaiTable extends ColumnDragableTable 
    implements OnConponentCreateCbasId,ComponentContainer,EtfBankuaiHeadHorizontalScrollView.EtfBankuaiMemberCodeListener{

    /**
     * 半个
     */
    private static final int HALF_WIDTH = 2;
    
    
    /**
     * 股票显示的头部的标题
     */
    private static final String[] HEAD_TITLE_TEXTS = { "",
        "最新",
        "涨幅" };
    
    /**
     * 默认的分组stock
     */
    private static final String DEFAULT_STOCK_CODE = "stockcode=";
    
    /**
     * 请求排序的字符串格式化 
     */
    private static final String DEFAULT_REQUEST_SORT_STRING = "sortorder=%d\nsortid=%d";
    
    /**
     *默认的排序顺序 
     */
    private static final int DEFAULT_SORT_ORDRE = 0;
    
    /**
     * etf标题前缀
     */
    private static final String ETF_BANKUAI = "ETF板块 - ";
    
    /**
     * 开始行数
     */
    private static final String START_ROW = "startrow=";
    
    /**
     * Request lines here are separated by a bare newline, unlike the CRLF used in the data
     * manager's group requests.
     */
    private static final String ROW_COUNT = "\nrowcount=";
    
    private static final String ENTER_KEY = "\n";
    
    /**
     * Prefix of the component id built in onComponentCreateCbasId.
     */
    private static final String CBAS_ETF = "etf_";
    
    /**
     * Taken from the layout in onFinishInflate and then used by most methods without a null check,
     * so the layout must contain it.
     */
    private EtfBankuaiHeadHorizontalScrollView mHeadHorizontalScrollView;
    
    /**
     * Chosen in initDatas; while null, the title stays unchanged and the component id has no group
     * code.
     */
    private EtfBankuaiRelation mRelation;
    
    /**
     * 成分
     */
    private List<EtfBankuaiMember> mMembers;
    
    public EtfCategoryBankuaiTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EtfCategoryBankuaiTable(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mHeadHorizontalScrollView = (EtfBankuaiHeadHorizontalScrollView) findViewById(R.id.head_scroll_view);
        // Registers this table for the header's member callbacks; onRemove unregisters it.
        mHeadHorizontalScrollView.setEtfBankuaiMemberCodeListener(this);
    }
    @Override
    public void onForeground() {
        // The widths are set before the base foreground handling runs.
        resetColumnWidth();
        super.onForeground();
        mHeadHorizontalScrollView.initTheme();
    }
    
    @Override
    public void applyTheme() {
        super.applyTheme();
        mHeadHorizontalScrollView.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(),R.drawable.dragable_list_title_bg));
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        super.parseRuntimeParam(param);
        // Only parameter type 65, as sent from EtfBankuaiPage's right-hand tap, carries a group
        // index; any other parameter leaves the current data as it was.
        if(param.getValueType()!=65){
            return ;
        }
        initDatas((Integer) param.getValue());
        //etf板块分组下面选中的成分序号
        Object memberObject = param.getExtraValue("etf_member_index");
        // The selected member defaults to 0 when the extra is missing or not an Integer.
        int memberIndex = 0;
        if(memberObject instanceof Integer){
            memberIndex =  (Integer) memberObject;
        }
        mHeadHorizontalScrollView.initEtfCategoryHeadView(mMembers,memberIndex);
    }

    /**
     * 初始化分组关系和成分
     * @param index
     */
    private void initDatas(int index) {
        EtfBankuaiDataManager manager = EtfBankuaiDataManager.getInstance();
        List<EtfBankuaiRelation>  relations = manager.obtainEtfBankuaiRelation();
        // An out-of-range index keeps the previous relation and members, which may still be null.
        if(relations == null || relations.size() <= index){
            return ;
        }
        //etf板块分组关系
        mRelation = relations.get(index);
        //分组的成分
        mMembers = mRelation.getMembers();
    }
    @Override
    public DataCollect getBaseDataCollect() {
        //设置默认排序信息
        setSortData(34818, DEFAULT_SORT_ORDRE);
        DataCollect baseDataCollect = new DataCollect(5012, 1360, 2293, 1,HQDataConstant.ETFBANKUAIIDS, HEAD_TITLE_TEXTS,
                null);
        return baseDataCollect;
    }

    private void setSortData(int id, int order) {
        SortItemDataState data = new SortItemDataState(order, id, null,
                String.format(DEFAULT_REQUEST_SORT_STRING, order, id));
        addFrameSortData(5012, data);
    }

    @Override
    public String getExtrRequestStr(boolean needExtra) {
        // No extra part, so createRequestStr never appends an extra line.
        return null;
    }

    @Override
    public String createRequestStr(int startRow, int rowCount,
            String sortPart, boolean needextra) {
        StringBuilder requestBuffer = new StringBuilder();
        String etfBankuaiCode = obtainMemberCode();
        // E.g. member code C, rowCount 20, startRow 0 and sort part S give
        // "stockcode=C\nrowcount=20\nstartrow=0\nS".
        requestBuffer.append(DEFAULT_STOCK_CODE).append(etfBankuaiCode)
                .append(ROW_COUNT).append(rowCount).append(ENTER_KEY)
                .append(START_ROW).append(startRow).append(ENTER_KEY);
        requestBuffer.append(sortPart);
        String extraReq = getExtrRequestStr(needextra);
        if (!TextUtils.isEmpty(extraReq)) {
            requestBuffer.append(ENTER_KEY);
            requestBuffer.append(extraReq);
        }
        return requestBuffer.toString();
    }
    
    /**
     * 获取成分的code
     * @return
     */
    private String obtainMemberCode(){
        // The header view chooses the code from the members and the group, so requests follow the
        // header's current selection.
        return mHeadHorizontalScrollView.obtainEtfBankuaiCode(mMembers,mRelation);
    }
    
    @Override
    public void notifyDataSetChange() {
        // No request is sent until the base table has both its model and its data collect.
        if (model == null || dataCollect == null) {
            return;
        }
        // Scrolls to the first row before the new request so the list starts at the top.
        listview.setSelection(0);
        MiddlewareProxy.request(dataCollect.ctrlId,
                dataCollect.requestType, getInstanceId(),
                buildRequestText(false, true));
    }
    
    @Override
    public View getFooterView() {
        return null;
    }
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
    @Override
    public boolean getBottomVisiable() {
        return true;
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
    
    @Override
    public void notifySendCbasInfo(int postion,String changeid) {
        // Positions past the end are ignored; the member code and change id are joined with a dot,
        // e.g. "B.left" for id "left".
        if(mMembers == null || postion >= mMembers.size()){
            return ;
        }
        EtfBankuaiMember member = mMembers.get(postion);
        HexinCBASUtil.sendStandardFunctionCbasByClick(
                member.getEtfBanKuaiMemberCode() + "." + changeid, true);
    }
    
    
    public void resetColumnWidth() {
        int screenWidth = HexinUtils.getWindowWidth();
        int count = HEAD_TITLE_TEXTS.length - 1;
        if (count != 0) {
            // Same split as EtfBankuaiPage: half the screen for the fixed column and the rest
            // shared by the two value columns, written straight into the inherited width fields.
            mColumnFixWidth = screenWidth / HALF_WIDTH;
            mColumnWidth = (screenWidth - mColumnFixWidth) / count;
        }
    }
    
    private void refreshTitle(TitleBarStruct bar){
        if(mRelation != null){
            // The title is the ETF prefix followed by the group name; without a group the bar
            // keeps its default title.
            bar.setTitle(ETF_BANKUAI + mRelation.getEtfBankuaiName());
        }
    }
    
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        View searchView = TitleBarViewBuilder.createSearchView(getContext());
        titleBarStruct.setRightView(searchView);
        refreshTitle(titleBarStruct);
        return titleBarStruct;
    }
    
    @Override
    public void onRemove() {
        super.onRemove();
        if(mHeadHorizontalScrollView != null){
            // Drops the header's reference back to this table once the table is removed.
            mHeadHorizontalScrollView.removeEtfBankuaiMemberCodeListener();
        }
    }
    
    @Override
    public String onComponentCreateCbasId(String terminalId) {
        StringBuilder builder = new StringBuilder();
        // E.g. group code X gives "list_etf_X"; with no group the id is just "list_etf_".
        builder.append("list_").append(CBAS_ETF);
        if(mRelation == null){
            return builder.toString();
        }
        builder.append(mRelation.getEtfBankuaiCode());
        return builder.toString();
    }
    
    protected void sendCbasInfo(EQBasicStockInfo stock, int rowno) {
        // The id joins member code, sort column name, "desc" for order 0 and "asc" otherwise, and
        // the 1-based row; e.g. the top row sorted by order 0 gives "code.name.desc.1".
        HexinCBASUtil.sendStandardJumpPageCbas(obtainMemberCode() + "."
                + header.getSortByName()
                + "."
                + (header.getSortOrder() == DEFAULT_SORT_ORDRE ? "desc"
                        : "asc") + "." + (rowno + 1), 2205, null, true,
                stock.mStockCode);
    }
}

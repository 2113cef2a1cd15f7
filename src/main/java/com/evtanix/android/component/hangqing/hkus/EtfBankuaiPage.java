/*
 * Shows every ETF sector group as an expandable section of a column-draggable list, each section
 * holding up to three rows fetched from row 0 for that group. getRequestDateModel reads the groups
 * from the shared data manager and builds one request per group, with the group names as section
 * titles; with no groups loaded it builds nothing. Tapping a section's right-hand area opens the
 * single-group page, passing the group index. Expanding or collapsing a section and tapping a
 * child row report the group code through the standard click and jump-page helpers. Half the
 * screen goes to the fixed column, and the rest is split between the two value columns.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableExpandableListViewTable;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.hangqing.HQDataConstant;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;

import java.util.List;

/**
 * etf分组纵向界面
 *
 */
public class EtfBankuaiPage extends ColumnDragableExpandableListViewTable{

    /**
     * 每个股票分组下面显示的个数
     */ 
    private static final int EACH_COLUMN_NUM = 3;
    
    /**
     * 半个的宽度
     */
    private static final int HALF_WIDTH = 2;
    
    /**
     * 固定列的宽度
     */
    private static final int FIX_ROW_HEIGHT = 125;
    
    /**
     * 滑顺列的宽度
     */
    private static final int SLIPING_ROW_HEIGHT = 125;
    
    /**
     * Static, so the widths computed by resetColumnWidth are shared by every instance; the initial
     * 125 holds only until initColumnWidth runs.
     */
    protected static int mColumnFixWidth = FIX_ROW_HEIGHT;
    
    protected static int mColumnWidth = SLIPING_ROW_HEIGHT;
    
    /**
     * 股票显示的头部的标题
     */
    private static final String[] HEAD_TITLE_TEXTS = { "",
        "最新",
        "涨幅" };
    
    /**
     * 分组标题
     */
    private String[] mGroudHeadTitleTexts;
    
    /**
     * etf板块分组
     */
    private List<EtfBankuaiRelation> mRelations;
    
    
    public EtfBankuaiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EtfBankuaiPage(Context context) {
        super(context);
    }

    @Override
    protected BaseRequestDataCollect getRequestDateModel() {
        EtfBankuaiDataManager manager = EtfBankuaiDataManager.getInstance();
        // Groups come from memory or the cache file; when the manager has none yet, no request
        // model is built.
        mRelations = manager.obtainEtfBankuaiRelation();
        if(mRelations == null ){
            return null;
        }
        // All these arrays are indexed by group position, so column id i, request string i and
        // title i all belong to group i.
        int[] groudColumnInstanceId = new int[mRelations.size()];
        int[] columnInstanceId = new int[mRelations.size()];
        int[] frameIds = new int[mRelations.size()];
        int[] pageIds = new int[mRelations.size()];
        mGroudHeadTitleTexts = new String[mRelations.size()];
        String[] columnRequestStrings = new String[mRelations.size()];
        for(int i = 0;i< mRelations.size();i++){
            groudColumnInstanceId[i] = -1;
            columnInstanceId[i] = i;
            frameIds[i] = 2294;
            pageIds[i] = 1360;
            // Each group asks for EACH_COLUMN_NUM rows starting at row 0, keyed by that group's
            // code.
            columnRequestStrings[i] = manager.getEtfBankuaiRequestString(i,EACH_COLUMN_NUM);
            mGroudHeadTitleTexts[i] = mRelations.get(i).getEtfBankuaiName();
        }
        BaseRequestDataCollect baseRequestDataCollect = new BaseRequestDataCollect(
                columnInstanceId, groudColumnInstanceId, pageIds, frameIds, 1,
                HQDataConstant.ETFBANKUAIIDS, HEAD_TITLE_TEXTS,
                columnRequestStrings);
        return baseRequestDataCollect;
    }
    
    @Override
    protected void initColumnWidth() {
        super.initColumnWidth();
        resetColumnWidth();
    }
    
    public void resetColumnWidth() {
        int screenWidth = HexinUtils.getWindowWidth();
        int count = HEAD_TITLE_TEXTS.length - 1;
        if (count != 0) {
            // E.g. on a 1080-pixel screen the fixed column gets 540, and each of the two other
            // columns gets (1080 - 540) / 2 = 270.
            mColumnFixWidth = screenWidth / HALF_WIDTH;
            mColumnWidth = (screenWidth - mColumnFixWidth) / count;
        }
        // Copies the result into the base table's static widths so the base table uses the same
        // values.
        ColumnDragableTable.mColumnFixWidth = mColumnFixWidth;
        ColumnDragableTable.mColumnWidth = mColumnWidth;
    }

    @Override
    protected boolean isExpandable() {
        return true;
    }

    @Override
    protected String[] getGroupTitleText() {
        return mGroudHeadTitleTexts;
    }

    @Override
    protected boolean isMoreClickable() {
        return true;
    }

    @Override
    protected void rightClickZoneEvent(RelativeLayout rightV,final int groupPosition) {
        rightV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(groupPosition);
            }
        });
    }
    
    private void onRightClick(int groupPosition){
        String etfBankuaiCode = getEtfFenzu(groupPosition);
        if(etfBankuaiCode!=null){
            // The reported id is the group code plus ".0"; it is skipped for an unknown position,
            // but navigation still happens.
            HexinCBASUtil.sendStandardJumpPageCbas(etfBankuaiCode+".0", 2293, true);
        }
        // 跳转到etf一个分组的单独页面
        EQAction action = new EQGotoFrameAction(1, 2293);
        // Parameter type 65 with the group index is what EtfCategoryBankuaiTable.parseRuntimeParam
        // checks for to choose its group.
        EQGotoParam p = new EQGotoParam(65, groupPosition);
        action.setParam(p);
        // Collapsing and then expanding leaves the tapped group open, whatever state it was in.
        resetGroupOpenOrClose(groupPosition);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * 先将数据收起来后再展开
     * 
     * @param groupPosition
     */
    private void resetGroupOpenOrClose(int groupPosition) {
        mExpandableListView.collapseGroup(groupPosition);
        mExpandableListView.expandGroup(groupPosition);
    }

    @Override
    public void onGroupExpandChanged(boolean isOpen,int groupPosition) {
        super.onGroupExpandChanged(isOpen,groupPosition);
        String etfBankuaiCode = getEtfFenzu(groupPosition);
        if(etfBankuaiCode!=null){
            // The new state is appended to the group code; e.g. group X being expanded gives
            // "X.open".
            HexinCBASUtil.sendStandardFunctionCbasByClick(etfBankuaiCode+"."+(isOpen?"open":"close"), true);
        }
    }
    
    @Override
    protected void onChildItemClick(EQBasicStockInfo info,
            int groupPosition, int childPosition, int type, int pageId) {
        super.onChildItemClick(info, groupPosition, childPosition, type,
                pageId);
        // Only child type 1 is reported, with the 1-based row number appended to the group code;
        // e.g. the first row of group X gives "X.1".
        if (type == 1) {
            String etfBankuaiCode = getEtfFenzu(groupPosition);
            if(etfBankuaiCode!=null){
                HexinCBASUtil.sendStandardJumpPageCbas(etfBankuaiCode+"."+(childPosition+1), pageId, info,
                        true, info.mStockCode);
            }
        }
    }

    private String getEtfFenzu(int groupPostion) {
        // Shared guard for all group lookups: returns null for a negative or out-of-range
        // position, or when the groups were never loaded.
        if (mRelations == null || groupPostion < 0
                || groupPostion >= mRelations.size()) {
            return null;
        }
        return mRelations.get(groupPostion).getEtfBankuaiCode();
    }
}

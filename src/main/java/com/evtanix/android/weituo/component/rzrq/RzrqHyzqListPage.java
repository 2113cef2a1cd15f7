/*
 * Shows the paged query list of contracts that can be extended. Tapping a row opens frame 2692
 * with that row's fields in a RzrqHyzqApply.HyInfoModel. init points the inherited query at
 * FRAME_ID and PAGE_ID and registers the row click listener. getRequestText asks for a window of
 * at most 100 rows around the visible part of the list, and refreshTableItems requests a new
 * window once scrolling leaves the loaded one.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamFactory;

public class RzrqHyzqListPage extends WeituoDrwtQueryComponentBase  implements 
WeituoDrwtQueryComponentBase.OnComponentListItemClickListener {

    public static final int FRAME_ID = 2694;
    public static final int PAGE_ID = 20039;
    
    public RzrqHyzqListPage(Context context) {
        super(context);
    }
    
    public RzrqHyzqListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor calls init; the single-argument one relies on onPageFinishInflate
        // to set the ids.
        init();
    }
    
    private void init(){
        DRWT_FRAME_ID = FRAME_ID;
        DRWT_PAGE_ID = PAGE_ID;
        setOnComponentListItemClickListener(this);
    }
    
    @Override
    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        init();
    }

    @Override
    public void onItemClick(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel columnDragableTableModel, int itemIndex) {
        // Copies the contract's fields by column id into the model that is passed as the frame
        // parameter.
        RzrqHyzqApply.HyInfoModel hyModel=new RzrqHyzqApply.HyInfoModel();
        hyModel.hybh=columnDragableTableModel.getValueById(itemIndex, 2135);//合约编号
        hyModel.stockCode=columnDragableTableModel.getValueById(itemIndex, 2102);//证券代码
        hyModel.stockName=columnDragableTableModel.getValueById(itemIndex, 2103);//证券名称
        hyModel.fzje=columnDragableTableModel.getValueById(itemIndex, 3662);//负债金额
        hyModel.fzsl=columnDragableTableModel.getValueById(itemIndex, 3663);//负债数量
        hyModel.fzlx=columnDragableTableModel.getValueById(itemIndex, 1009);//负债利息
        hyModel.fsrq=columnDragableTableModel.getValueById(itemIndex, 2143);//发生日期
        hyModel.jzrq=columnDragableTableModel.getValueById(itemIndex, 2278);//截止日期
        hyModel.fzType=columnDragableTableModel.getValueById(itemIndex, 2109);//负债类型融资融券
        
        EQParam param=new EQParam(0,hyModel);
        EQGotoFrameAction  frameAction = new EQGotoFrameAction(0,2692);
        frameAction.setParam(param);
        
        MiddlewareProxy.executorAction(frameAction);
    }
    
    @Override
    protected String getRequestText() {
        // Before any rows are loaded the request covers rows 0 to 99.
        int begin = 0;
        int reqlen = 100;//一次最多请求100行
        if (model != null && model.rows > 0) {
            final int first = listview.getFirstVisiblePosition();
            final int last = listview.getLastVisiblePosition();
            // With data, the window starts 20 rows above the first visible row and spans the
            // visible rows plus 40, capped at 100. Example: rows 50 to 59 visible give begin 30
            // and length 49.
            begin = Math.max(first - 20, 0);
            reqlen = Math.min(last - first + 40, 100);
        }
        // Keys 36694 and 36695 carry the start row and the row count.
        return ParamFactory.createParam(
            new int[] {
                              36694,
                              36695
            },
            new String[] {
                              String.valueOf(begin),
                              String.valueOf(reqlen)
            }).parseString();
    }
    
    @Override
    protected void refreshTableItems(){
        if (model == null) return;
        super.refreshTableItems();
        final int first = listview.getFirstVisiblePosition();
        final int last = listview.getLastVisiblePosition();
        // A new window is requested when the top visible row is above the loaded start, or the
        // bottom one is at or past its end; mBusy is set before the request goes out.
        if (first < model.scrollPos || (last >= model.scrollPos + model.rows && model.rows > 0)) {
            mBusy = true;
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), getRequestText());
        }
    }
}

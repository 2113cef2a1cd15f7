/*
 * Shows the margin position query table, on page id 21511, and passes row taps and each table
 * reply on to one optional StockSelectListener. Adding a listener replaces the one held before,
 * and removing it stops both callbacks.
 */
package com.evtanix.android.weituo.microloan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.view.base.WeiTuoColumnDragableView;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

/**
 * 仓位/持仓查询
 * 支持单击条目事件接口
 *
 */
public class MicroLoanCcQuery extends WeiTuoColumnDragableView {

	/**
	 * 外部传入的监听
	 */
	private StockSelectListener selectListener;

	public MicroLoanCcQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// PAGE_ID is set after the superclass constructor has finished, so that constructor cannot
		// see 21511.
		PAGE_ID = 21511;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		// The superclass handles the tap first; the listener then gets the raw list position.
		super.onItemClick(parent, arg1, position, id);
		if (selectListener != null) {
			selectListener.notifySelectStockBehav(position);
		}
	}

	@Override
	public void handleTableDataReply(StuffTableStruct data,ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel tableType) {
		// The listener sees the same table data after the superclass has processed it.
		super.handleTableDataReply(data, tableType);
		if(selectListener != null){
			selectListener.updateChicangList(data);
		}
	}

    /**
     * 添加条目点击监听事件
     * @param selectListener 处理当前条目点击事件
     */
	public void addItemClickStockSelectListnerBehav(StockSelectListener selectListener) {
		this.selectListener = selectListener;
	}

    /**
     * 移除条目点击监听事件
     */
	public void removeItemClickStockSelectListnerBehav() {
		this.selectListener = null;
	}

	
	/**
	 * 外部监听接口
	 *
	 */
	public interface StockSelectListener{
		void notifySelectStockBehav(int position);
		void updateChicangList(StuffTableStruct data);
	}
}

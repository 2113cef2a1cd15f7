/*
 * Base table for weituo screens that turns middleware responses into table models and dialogs.
 * receive sorts each incoming struct by type: table data is parsed on the calling thread by
 * handleTableData into an AndroidColumnDragableTableModel, while text, control and resource
 * structs are posted to uiHandler2 with what codes 3, 2 and 5. A finished model is posted with
 * code 1 unless interceptTableData claims it. fillItemValues renders rows from such a model, and
 * setNoDataTip swaps the list for the tip view. onRemove drops pending uiHandler2 messages and
 * dismisses the tips dialog.
 */
package com.evtanix.android.weituo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TableDialogClickListener;
import unnamed.TableMessageHandler;
import com.evtanix.android.component.model.ColumnDragableTableModelProcessor;

public abstract class WeiTuoColumnDragableTable extends ColumnDragableTable implements
		ComponentContainer {
	/**
	 * Passed into DataCollect by subclasses' getBaseDataCollect; changePageType replaces it.
	 */
	public int pageType = 8;// 页面类型
	/**
	 * Column id whose value fillItemValues reads for each row and hands to the item, or the
	 * literal text "null" when that value is empty.
	 */
	protected int requestId = 2102; // 每行取值所用的字段id

	/**
	 * Given to the AndroidColumnDragableTableModel constructor in handleTableData; stays -1 unless
	 * a subclass sets it.
	 */
	public int requestType = -1;

	/**
	 * Bound to the main looper, so messages posted from receive or handleTableData on any thread
	 * are handled on the UI thread.
	 */
	public Handler uiHandler2 = new TableMessageHandler(this, Looper.getMainLooper()); // 页面数据请求消息的通信层

	/**
	 * Replaced on each showTipsDialog call, then dismissed and set to null in onRemove.
	 */
	private Dialog tipsDialog;// 显示提示内容的对话框

	/**
	 * Looked up in onFinishInflate; later methods null-check it because it is unset before
	 * inflation.
	 */
	private TextView noDataTipsView;// 没有数据时的提示信息的显示


	@Override
	public void receive(StuffBaseStruct dataDefinition) {

		// Table data is parsed right here on the caller's thread; only the finished model is
		// posted to uiHandler2.
		if (dataDefinition instanceof StuffTableStruct) {
			handleTableData((StuffTableStruct) dataDefinition);

		} else if (dataDefinition instanceof StuffTextStruct) {
			// The struct itself travels in msg.obj; a struct of any type not tested here is
			// ignored.
			StuffTextStruct tipsResponse = (StuffTextStruct) dataDefinition;
			Message msg = new Message();
			msg.what = 3;
			msg.obj = tipsResponse;
			uiHandler2.sendMessage(msg);
		} else if (dataDefinition instanceof StuffCtrlStruct) {
			StuffCtrlStruct alert = (StuffCtrlStruct) dataDefinition;
			Message msg = new Message();
			msg.what = 2;
			msg.obj = alert;
			uiHandler2.sendMessage(msg);
		} else if (dataDefinition instanceof StuffResourceStruct) {
			StuffResourceStruct ds = (StuffResourceStruct) dataDefinition;
			Message msg = new Message();
			msg.what = 5;
			msg.obj = ds;
			uiHandler2.sendMessage(msg);
		}
	}



	/**
	 * Posts what=4 to the inherited uiHandler, not uiHandler2, then runs a frame action with id
	 * 2602 off the UI thread through MiddlewareProxy. The query subclasses call this instead of
	 * their own request when logged out with autoRequest set.
	 */
	public void requestData() {

		Message msg = new Message();
		msg.what = 4;
		uiHandler.sendMessage(msg);
		EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
		actionRequest.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(actionRequest);
	}

	/**
	 * 处理状态类返回数据，默认不处理
	 * 
	 * @param statusData
	 */
	public void handleStatusUpdate(StuffResourceStruct statusData) {

	}

	/**
	 * 处理操作返回的提示信息
	 * 
	 * @param TipsResponse
	 */
	public void handleTipsMessage(StuffTextStruct TipsResponse) {
		showTipsDialog(TipsResponse.getCaption(), TipsResponse.getContent());
	}

	/**
	 * 处理控制类返回数据，默认不处理
	 * 
	 * @param alert
	 */
	public void handleAlertMessage(StuffCtrlStruct alert) {
	}

	/**
	 * 解析表格数据
	 * 
	 * @param tableData
	 */
	public void handleTableData(StuffTableStruct tableData) {
		// Rows come from getRow, but the cell arrays are sized by the header id count, so each
		// column of cells matches one header id.
		int rowCount = tableData.getRow();
		int columnCount = tableData.getCol();
		String[] colums = tableData.getTableHead();
		int[] columsIds = tableData.getTableHeadId();

		// Without both header names and header ids, no model is built or posted.
		if (columsIds != null && colums != null) {
			ArrayList<Integer> selectedRows = new ArrayList<Integer>();
			// selectedRows gets the positions in columsIds of ids also found in dataIds; e.g.
			// columsIds {10,20,30} with dataIds {30,10} gives [0,2], which becomes the model's
			// filter index.
			collectMatchedIndexes(columsIds, dataIds, selectedRows);

			String[][] cells = new String[rowCount][columsIds.length];
			int[][] intCells = new int[rowCount][columsIds.length];
			for (int col = 0; col < columsIds.length; col++) {
				int columnId = columsIds[col];

				String[] cellsByColumn = null;
				int[] intCellsByColumn = null;

				cellsByColumn = tableData.getData(columnId);
				intCellsByColumn = tableData.getDataColor(columnId);

				// A column missing either its text or its color array is left as null strings and
				// zero colors.
				if (cellsByColumn != null && intCellsByColumn != null) {
					// Bounded by all three lengths so short column arrays are never read past
					// their end; rows beyond them keep null and 0.
					for (int i = 0; i < rowCount && i < cellsByColumn.length
							&& i < intCellsByColumn.length; i++) {
						cells[i][col] = cellsByColumn[i];
						intCells[i][col] = intCellsByColumn[i];
					}
				}
			}

			AndroidColumnDragableTableModel tableModel = new AndroidColumnDragableTableModel(requestType);

			tableModel.setIds(columsIds);
			tableModel.setRows(rowCount);
			tableModel.setCols(columnCount);
			tableModel.setValues(cells);
			tableModel.setColors(intCells);
			tableModel.setTableHeads(colums);
			tableModel.setFilterIndex(selectedRows);
			tableModel.setCols(tableData.getCol());

			// 字段存在时取其值，否则使用默认值
			if ((tableData.getDataType(34056) & 0x7000) == 8192) {
				Object objOffset = tableData.getExtData(34056);
				tableModel.totalSize = objOffset != null ? ((Integer) objOffset)
						.intValue() : 0;
			} else {
				tableModel.totalSize = rowCount;
			}

			// Same test for field 34055, which sets scrollPos, the list position of this block's
			// first row; when absent the block starts at 0.
			if ((tableData.getDataType(34055) & 0x7000) == 8192) {
				Object objOffset = tableData.getExtData(34055);
				tableModel.scrollPos = objOffset != null ? ((Integer) objOffset)
						.intValue() : 0;
			} else {
				tableModel.scrollPos = 0;
			}
			// A subclass returning true keeps the already built model from being posted to
			// uiHandler2.
			if (!interceptTableData(tableData)) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = tableModel;
				uiHandler2.sendMessage(msg);
			}
		}

	}

	/**
	 * Hook for subclasses; returning true stops handleTableData from posting the model.
	 */
	public boolean interceptTableData(StuffTableStruct tableData) {
		return false;
	}

	/**
	 * 显示提示弹框。
	 */
	public void showTipsDialog(String title, String info) {
		// Only one tips dialog is kept: a showing one is dismissed before the field is replaced.
		if (tipsDialog != null && tipsDialog.isShowing()) {
			tipsDialog.dismiss();
		}
		tipsDialog = DialogFactory.createSingleButtonDialog(getContext(),
				title, info,
				getResources().getString(2131165209));
		// When the factory returns null nothing is shown; otherwise its button view gets a
		// TableDialogClickListener for this table.
		if (tipsDialog != null) {
			tipsDialog.findViewById(2131559040).setOnClickListener(
					new TableDialogClickListener(this));
			tipsDialog.show();
		}
	}

	public TextView getmNoDataTipsView() {
		return noDataTipsView;
	}

	public static Dialog getTipsDialog(WeiTuoColumnDragableTable instance) {
		return instance.tipsDialog;
	}

	public WeiTuoColumnDragableTable(Context context) {
		super(context);
	}

	public WeiTuoColumnDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		// Set before the super call so it is already in place while the parent finishes inflating.
		fontType = 2;
		super.onFinishInflate();
		setHeaderFixColumnVisisble(true);
		header.setClickable(false);
		// The cast and setTextColor need this view in the inflated layout.
		noDataTipsView = (TextView) findViewById(2131560020);
		noDataTipsView.setTextColor(ThemeManager.getColor(getContext(),
				2131493832));
		setFixCountLineType(1);
	}

	/**
	 * 
	 * @Function: 改变页面类型
	 */
	public void changePageType(int type) {
		pageType = type;
	}

	public void reset() {

	}

	/**
	 * 设置无数据时的提示
	 * @param visiable
	 * @param title
	 */
	public void setNoDataTip(boolean visiable, String title) {
		// Showing the tip hides the list only when the tip view exists; hiding the tip always
		// makes the list visible.
		if (visiable) {
			if (noDataTipsView != null) {
				noDataTipsView.setText(title);
				noDataTipsView.setVisibility(View.VISIBLE);
				getListView().setVisibility(View.GONE);
			}

		} else {
			if (noDataTipsView != null) {
				noDataTipsView.setVisibility(View.GONE);
			}
			getListView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收集columnsIds中包含在myCert里的字段的下标
	 * 
	 * @param columnsIds
	 * @param myCert
	 * @param indexList
	 */
	private void collectMatchedIndexes(int[] columnsIds,
			ArrayList<Integer> myCert, ArrayList<Integer> indexList) {
		// Indexes are added in ascending order; null columnsIds or null myCert adds nothing, and a
		// repeated id in columnsIds adds each of its indexes.
		if (columnsIds != null) {
			int rowCount = columnsIds.length;
			for (int i = 0; i < rowCount; i++) {
				if (myCert != null) {
					if (myCert.contains(Integer.valueOf(columnsIds[i]))) {
						indexList.add(Integer.valueOf(i));
					}
				}
			}
		}
	}

	/* 渲染单元格数据。
	*/
	@Override
	public void fillItemValues(DragableListViewItem item, int position,
			AndroidColumnDragableTableModel model) {
		// A null model renders nothing; otherwise position indexes the model's value and color
		// rows directly, so it must be below the model's row count.
		if (model == null) {
			return;
		}

		item.setPosition(position);
		item.setValuesWithOneLine(model.getValues()[position],
				ColumnDragableTableModelProcessor.getColor(model.getColors()[position]),
				model.getExtraIds(), mColumnWidth,
				mColumnFixWidth,
				TextUtils.isEmpty(model.getValueById(position,requestId)) ? "null" : model.getValueById(position,requestId), model.filterIndex);// 处理固定列计算和显示
	}

	@Override
	public void onForeground() {
		// Reapplies the tip text and theme color on each return to the foreground, so a theme
		// change since inflation is picked up.
		super.onForeground();
		if (noDataTipsView != null) {
			if (getNoDataTipStr() != null) {
				noDataTipsView.setText(getNoDataTipStr());
			}
			noDataTipsView.setTextColor(ThemeManager.getColor(getContext(),
					2131493832));
		}

	}

	/**
	 * 数据为空时提示文案
	 * @return
	 */
	public String getNoDataTipStr(){
		// Subclasses override this to show their own empty-data text in onForeground.
		return getResources().getString(2131167535);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public String getExtrRequestStr(boolean isTableClick) {
		return null;
	}

	@Override
	public DataCollect getBaseDataCollect() {
		return null;
	}

	@Override
	public View getFooterView() {

		return null;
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
	public void onRemove() {
		super.onRemove();
		// Pending uiHandler2 messages are dropped so none are handled after removal.
		if (uiHandler2 != null) {
			uiHandler2.removeCallbacksAndMessages(null);
		}
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
	}



	/**
	 * Empty by default; subclasses supply their own request by type.
	 */
	public void request(int reqtype) {
		
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}


	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

}

/*
 * Shows an account capital table that is fetched in one request and filtered by currency on the
 * device. receive copies every returned column into values and sorts row indexes into RMB, USD and
 * HKD lists, leaving out rows whose first cell is the total label. A posted runnable then shows or
 * hides the currency buttons, picks the list to show and fills the shared model. The currency
 * buttons rebuild valuesData from the stored values without a new request, and the refresh button
 * clears the lists before asking again. lastClickItem holds the chosen currency, so a new reply
 * shows it again when it has rows.
 */
package com.evtanix.android.weituo.component.dyh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户资金查询，按币种分类显示
 * 
 */
public class DYHAccountCapitalQuery extends ColumnDragableTableWeiTuo implements
		NetWorkClinet, Component, View.OnClickListener, ComponentContainer {
	/**
	 * Keys of bzList and values of lastClickItem; getButton maps them to the three currency
	 * buttons.
	 */
	private static final int RMBINDEX = 0;
	private static final int USINDEX = 1;
	private static final int HKINDEX = 2;

	// 人民币的下标
	private List<Integer> RMBIndex = new ArrayList<Integer>();
	// 美元的下标
	private List<Integer> USIndex = new ArrayList<Integer>();
	// 港币的下标
	private List<Integer> HKIndex = new ArrayList<Integer>();
	// 标题名字
	private String[] table_Heads = null;

	/**
	 * Last table reply, kept after receive returns.
	 */
	private StuffTableStruct fileStruct;
	/**
	 * Stays -1 until getInstanceid succeeds; onRemove frees it only when it was set.
	 */
	private int instanceid = -1;

	private int[] columnNameid;

	private int[] columnColors;

	/**
	 * Full reply grid, row by column in columnNameid order; clearListData and onRemove drop it.
	 */
	private String[][] values;

	/**
	 * Rows of the chosen currency copied from values by setValuesData; colors has the same shape
	 * and holds only -1.
	 */
	private String[][] valuesData;
	private int[][] colors;
	/**
	 * Start ids of the model, replaced once changeModeData runs after a reply.
	 */
	private final static int[] ids = { 2908, 2116, 2110, 2112 };
	/**
	 * Only entry 2 is read, as the id of the column that holds each row's currency.
	 */
	private final static int[] currencyIds = { 2908, 2173, 2172, 2137, 2138,
			2116, 2110, 2112 };
	// 切换按钮
	private Button btnBack, btnRefresh, btnCurrency0, btnCurrency1,
			btnCurrency2;

	/**
	 * Recounted by changeButtonState as the number of currencies that have rows.
	 */
	private int bzSize = 0;
	// 保存各币种个数
	private HashMap<Integer, List<Integer>> bzList = new HashMap<Integer, List<Integer>>();
	private RelativeLayout view;
	/**
	 * -1 until a currency button is pressed; after that RMBINDEX, USINDEX or HKINDEX.
	 */
	private int lastClickItem = -1;

	/**
	 * Any index other than 1 or 2, 0 included, gives the first currency button.
	 */
	private Button getButton(int index) {
		if (index == 1) {
			return btnCurrency1;
		} else if (index == 2) {
			return btnCurrency2;
		} else {
			return btnCurrency0;
		}
	}

	public DYHAccountCapitalQuery(Context context) {
		super(context);
	}

	public DYHAccountCapitalQuery(Context context, AttributeSet arg1) {

		super(context, arg1);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		btnCurrency0 = (Button) findViewById(R.id.btnCurrency0);
		btnCurrency0.setOnClickListener(this);
		btnCurrency1 = (Button) findViewById(R.id.btnCurrency1);
		btnCurrency1.setOnClickListener(this);
		btnCurrency2 = (Button) findViewById(R.id.btnCurrency2);
		btnCurrency2.setOnClickListener(this);
		// The model is created here, so it exists before any reply and changeModeData can fill it.
		model = new AndroidMarketOrderTableLandscapeModel();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		view = (RelativeLayout) findViewById(R.id.currency_collection);
	}

	public void onClick(View v) {
		if (v == btnBack) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (v == btnRefresh) {
			// The lists are cleared first because receive only appends to them; the request reuses
			// the stored instanceid and does not call getInstanceid.
			clearListData();
			MiddlewareProxy.request(2906, 20013, instanceid, "");
		} else if (v == btnCurrency0) {
			// Switching currency only re-slices the stored values and sends no request; it needs a
			// reply to have filled columnNameid and values.
			lastClickItem = RMBINDEX;
			setValuesData(RMBIndex);
			changeModeData();
			simpleListAdapter.setItems(model);
			simpleListAdapter.notifyDataSetChanged();
		} else if (v == btnCurrency1) {
			lastClickItem = USINDEX;
			setValuesData(USIndex);
			changeModeData();
			simpleListAdapter.setItems(model);
			simpleListAdapter.notifyDataSetChanged();
		} else if (v == btnCurrency2) {
			lastClickItem = HKINDEX;
			setValuesData(HKIndex);
			changeModeData();
			simpleListAdapter.setItems(model);
			simpleListAdapter.notifyDataSetChanged();
		}
	}

	public void parseRuntimeParam(EQParam arg0) {
		/* do nothing... */
	}

	@Override
	public void onBackground() {
		// Leaving the page drops the grid and all index lists, but lastClickItem is kept, so the
		// next reply returns to the same currency.
		clearListData();
	}

	private void clearListData() {
		if (values != null && values.length > 0) {
			values = null;
		}
		bzList.clear();
		RMBIndex.clear();
		USIndex.clear();
		HKIndex.clear();
	}

	@Override
	public void onForeground() {
		// The background is set again from the theme each time the page comes forward.
		setBackgroundColor(ThemeManager
				.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void onRemove() {
		// Only a registered id is freed; the fields are nulled afterwards, so the page must not
		// get more replies or clicks once it is removed.
		if (instanceid != -1) {
			QueueManagement.remove(instanceid);
		}
		RMBIndex = null;
		USIndex = null;
		HKIndex = null;
		values = null;
		bzList = null;
		simpleListAdapter = null;
	}

	/**
	 * 数据异步回调
	 * 
	 * @param struct
	 *            框架封装的数据
	 */
	public void receive(StuffBaseStruct struct) {
		// 保存接收到的数据，用于切换币种时使用
		if (struct instanceof StuffTableStruct) {
			// The reply is also kept in fileStruct.
			fileStruct = (StuffTableStruct) struct;
			int row = fileStruct.getRow();// 行
			table_Heads = fileStruct.getTableHead();// 表格头名字
			columnNameid = fileStruct.getTableHeadId();
			if (columnNameid == null) {
				return;
			}
			// A column whose data or color array is missing stays null in values; reply colors are
			// not kept.
			values = new String[row][columnNameid.length];

			for (int j = 0; j < columnNameid.length; j++) {
				if (j >= columnNameid.length)
					break;
				int index = columnNameid[j];
				String[] tableDatas = fileStruct.getData(index);
				int[] colordatas = fileStruct.getDataColor(index);
				if (tableDatas == null || colordatas == null) {
					continue;
				}
				for (int i = 0; i < row; i++) {
					values[i][j] = tableDatas[i];
				}
			}

			for (int j = 0; j < row; j++) {
				// 设置各币种的下标
				String[] columnNameIds = fileStruct
						.getData(currencyIds[2]);
				// 获取币种
				String coin = columnNameIds[j].trim();

				// 人民币
				if (coin.equals("R") || coin.equals("人民币")) {
					// values[j][0] is the first returned column; a row whose first cell equals the
					// total label is left out of every currency list.
					if (!values[j][0].trim().equals(
							getContext().getResources()
									.getString(R.string.dyhzj_hz_text))) {// 合计
						RMBIndex.add(j);
					}
				}
				// 美元
				else if (coin.equals("2") || coin.equals("美元")) {
					if (!values[j][0].trim().equals(
							getContext().getResources()
									.getString(R.string.dyhzj_hz_text))) {// 合计
						USIndex.add(j);
					}
				}
				// 港币
				else if (coin.equals("1") || coin.equals("港币")) {
					if (!values[j][0].trim().equals(
							getContext().getResources()
									.getString(R.string.dyhzj_hz_text))) {// 合计
						HKIndex.add(j);
					}
				}
			}
			// An empty reply leaves the buttons, model and header as they were.
			if (row > 0) {
				mHandler.post(new Runnable() {
					public void run() {
						changeButtonState();
						// Fallback order is the remembered currency first, then the next in RMB,
						// USD, HKD order, wrapping round; with no press or an RMB press, RMB comes
						// first. If all three lists are empty, the last branch shows a table with
						// no rows.
						if (lastClickItem == -1) {// 尚未点击过币种按钮
							if (RMBIndex.size() > 0) {
								setValuesData(RMBIndex);// 默认选择人民币全币种
							} else if (USIndex.size() > 0) {
								setValuesData(USIndex);
							} else {
								setValuesData(HKIndex);
							}
						} else if (lastClickItem == USINDEX) {
							if (USIndex.size() > 0) {
								setValuesData(USIndex);
							} else if (HKIndex.size() > 0) {
								setValuesData(HKIndex);
							} else {
								setValuesData(RMBIndex);
							}
						} else if (lastClickItem == HKINDEX) {
							if (HKIndex.size() > 0) {
								setValuesData(HKIndex);
							} else if (RMBIndex.size() > 0) {
								setValuesData(RMBIndex);
							} else {
								setValuesData(USIndex);
							}
						} else {
							if (RMBIndex.size() > 0) {
								setValuesData(RMBIndex);// 默认选择人民币全币种
							} else if (USIndex.size() > 0) {
								setValuesData(USIndex);
							} else {
								setValuesData(HKIndex);
							}
						}
						changeModeData();
						header.setModel(model);
						// One -1 color per head name, so the count follows table_Heads and not
						// columnNameid.
						columnColors = new int[table_Heads.length];
						for (int i = 0; i < table_Heads.length; i++) {
							columnColors[i] = -1;
						}
						header.setValues(table_Heads, columnColors);
						listview.setListHeader(header);
						if (null != simpleListAdapter) {
							simpleListAdapter.setItems(model);
							simpleListAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct structTitle = new TitleBarStruct();
		structTitle.setTitle(getContext().getResources().getString(
				R.string.dyhzj_zhzjcx_text));// 账户资金查询
		return structTitle;
	}

	// 设置指定行的值
	private void setValuesData(List<Integer> list) {
		// Row i takes reply row list.get(i), with every color -1. Example: list [3, 5] gives a
		// 2-row table made of reply rows 3 and 5.
		valuesData = new String[list.size()][columnNameid.length];
		colors = new int[list.size()][columnNameid.length];
		for (int i = 0; i < list.size(); i++) {
			for (int j = 0; j < columnNameid.length; j++) {
				valuesData[i][j] = values[list.get(i)][j];
				colors[i][j] = -1;
			}
		}
	}

	private void changeModeData() {
		// Writes the selected slice into the single shared model; callers then pass it to the
		// adapter and header.
		model.ids = columnNameid;
		model.rows = valuesData.length;
		model.cols = columnNameid.length;
		model.values = valuesData;
		model.colors = colors;
		model.tableHeads = table_Heads;
	}

	// 根据币种个数改变按钮的状态，并显示需要的币种按钮
	private void changeButtonState() {

		// bzList is keyed by RMBINDEX, USINDEX and HKINDEX. With one currency or none, the whole
		// button bar is hidden. Buttons for currencies without rows are hidden here.
		bzSize = 0;
		// A currency counts only when its list has rows, and bzSize is reset to 0 on each call.
		if (RMBIndex.size() > 0) {
			bzList.put(RMBINDEX, RMBIndex);
			bzSize++;
		}
		if (USIndex.size() > 0) {
			bzList.put(USINDEX, USIndex);
			bzSize++;
		}
		if (HKIndex.size() > 0) {
			bzList.put(HKINDEX, HKIndex);
			bzSize++;
		}
		if (bzSize <= 1) {// 只有一个币种的时候，全币种按钮不显示
			view.setVisibility(View.GONE);
		} else {
			// A button shows only when its list has rows; for example, RMB and HKD rows with no
			// USD rows show two buttons.
			for (int i = 0; i < 3; i++) {
				view.setVisibility(View.VISIBLE);
				if (bzList.get(i) != null && bzList.get(i).size() > 0) {
					getButton(i).setVisibility(View.VISIBLE);
				} else {
					getButton(i).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void request() {
		// Uses the buffered request path and registers the page through getInstanceid.
		MiddlewareProxy.addRequestToBuffer(2906, 20013, getInstanceid(), "");
	}

	/**
	 * 返回唯一instanceid
	 */
	public int getInstanceid() {

		try {
			// On a full queue the exception is printed and the previous instanceid, -1 at first,
			// is returned.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	// 展示数据使用
	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			super();
			// ctrlId 4816 and the static ids are the model's start values; changeModeData later
			// replaces ids and heads.
			ctrlId = 4816;
			ids = DYHAccountCapitalQuery.ids;
			tableHeads = table_Heads;
		}

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	@Override
	public void unlock() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public void onPageFinishInflate() {

	}
}

/*
 * Shows an account capital query result as a table split into up to three currency tabs. receive()
 * copies every column of the reply into cellData, sorts row indexes into firstList, secondList and
 * thirdList by the value of column 2172, and, when the reply has rows, posts an
 * AccountCapitalRefreshTask to uiHandler. A tab click copies that tab's rows into filteredCellData
 * and cellStatus, points the base table's model at them and refreshes the adapter. The static
 * helpers at the end let other classes reach private state and steps. updateTabVisibility needs
 * the lists filled first, and it shows the tab strip only when at least two lists have rows.
 */
package com.evtanix.android.weituo.dyh;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountCapitalRefreshTask;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class DYHAccountCapitalQuery extends
WeiTuoColumnDragableTable implements View.OnClickListener, ComponentContainer {
	// 人民币
	private List<Integer> firstList = new ArrayList<Integer>();
	// 美元
	private List<Integer> secondList = new ArrayList<Integer>();
	// 港币
	private List<Integer> thirdList = new ArrayList<Integer>();
	
	/**
	 * Latest table reply; each new table reply replaces it.
	 */
	private StuffTableStruct stuffTable;
	/**
	 * Column ids from the reply header; their count sets the width of cellData, filteredCellData
	 * and cellStatus.
	 */
	private int[] columnIndexes;
	private String[] headerNames = null;
	private RelativeLayout tabContainer; // tab 区域的容器
	private String[][] cellData; // 收到的全部表格数据
	private String[][] filteredCellData; // 当前选项卡的表格数据
	private int[][] cellStatus; // 单元格数据状态

	private Button firstTabButton; //第一个选项卡
	private Button secondTabButton; //第二个选项卡
	private Button thirdTabButton; //第三个选项卡
	private int tabCount = 0; // 选项卡数量
	private int currentTab = -1; // 当前所选的选项卡
	/**
	 * Filled only by updateTabVisibility: key 0, 1 or 2 is the tab index and the value is that
	 * tab's own list object, not a copy.
	 */
	private HashMap<Integer, List<Integer>> tabRowMap = new HashMap<Integer, List<Integer>>(); // 选项卡对应的行索引列表

	// 全部列的id
	private final static int columnIds[] = new int[] {
		2908,
		2173,
		2172,
		2137,
		2138,
		2116,
		2110,
		2112
	};
	
	// 请求的列id
	private final static int fixedColumnIds[] = new int[] {
		2908,
		2116,
		2110,
		2112,
	};
	
	public DYHAccountCapitalQuery(Context context) {
		super(context);
	}

	public DYHAccountCapitalQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Static entry point so code outside the class can run the private updateTabVisibility.
	 */
	public static void refreshTabs(DYHAccountCapitalQuery dyhAccountCapitalQuery) {
		dyhAccountCapitalQuery.updateTabVisibility();
	}
	
	/**
	 * Index 1 gives the second button, 2 the third, and any other value, including 0 or -1, the
	 * first.
	 */
	private Button getTabButton(int index) {
		Button button = null;
		if(index==1) {
			button = secondTabButton;
		} else if(index==2) {
			button = thirdTabButton;
		} else {
			button = firstTabButton;
		}
		return button;
	}

	@Override
	public void onFinishInflate() {
		fontType = 2;
		super.onFinishInflate();
		// Each tab button sends its clicks to onClick below.
		firstTabButton = (Button) findViewById(R.id.first_tab_btn);
		firstTabButton.setOnClickListener(this);
		secondTabButton = (Button) findViewById(R.id.second_tab_btn);
		secondTabButton.setOnClickListener(this);
		thirdTabButton = (Button) findViewById(R.id.third_tab_btn);
		thirdTabButton.setOnClickListener(this);
		tabContainer = (RelativeLayout) findViewById(R.id.tab_container);
		setFixCountLineType(1);
		setHeaderFixColumnVisisble(true);
	}
	
	@Override
	public void applyTheme(){
		super.applyTheme();
		// The drawable is resolved once and the same background is set on all three buttons.
		int firstButtonBg = ThemeManager.getDrawableRes(getContext(),R.drawable.tab_btn_bg_left);
		
		firstTabButton.setBackgroundResource(firstButtonBg);
		secondTabButton.setBackgroundResource(firstButtonBg);
		thirdTabButton.setBackgroundResource(firstButtonBg);
	}

	@Override
	public void onClick(View v) {
		// Each branch records the tab, rebuilds the filtered rows, then points the model at them;
		// updateModel must follow setValuesData because it reads the arrays that call just built.
		// Example: secondList [3, 5] gives a two-row table made of cellData rows 3 and 5.
		if(v==firstTabButton){
			currentTab = 0;
			setValuesData(firstList);
			//切换tab加载对应的数据
			updateModel();
			simpleListAdapter.setDataModel(model);
			simpleListAdapter.notifyDataSetChanged();
		}else if(v==secondTabButton){
			currentTab = 1;
			setValuesData(secondList);
			updateModel();
			simpleListAdapter.setDataModel(model);
			simpleListAdapter.notifyDataSetChanged();
		}else if(v==thirdTabButton){
			currentTab = 2;
			setValuesData(thirdList);
			updateModel();
			simpleListAdapter.setDataModel(model);
			simpleListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {
		super.onBackground();
		// Empties the tab lists and drops cellData; the list objects stay, unlike in onRemove.
		clearLists(); //清理数据集合
	}

	@Override
	public String getExtrRequestStr(boolean arg0) {
		return null;
	}

	@Override
	public ColumnDragableTable.DataCollect getBaseDataCollect() {
		// Header sorting is switched off before the request description is returned.
		setHeaderSortAble(false);
		// The request asks only for the fixedColumnIds columns; the other numbers are passed as
		// they stand.
		return new ColumnDragableTable.DataCollect(4816,
				20013, 2906, 8,
				fixedColumnIds, null, null);
	}

	@Override
	public View getFooterView() {
		return null;
	}

	private void clearLists() {
		if (cellData != null && cellData.length > 0) {
			cellData = null;
		}
		tabRowMap.clear();
		firstList.clear();
		secondList.clear();
		thirdList.clear();
	}

	@Override
	public void onRemove() {
		// After this the lists and map are null, so nothing that reads them may run again.
		super.onRemove();
		firstList = null;
		secondList = null;
		thirdList = null;
		cellData = null;
		tabRowMap = null;
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		
	}

	@Override
	public void receive(StuffBaseStruct arg0) {
		// Only table replies are handled; any other reply type is ignored.
		if (arg0 instanceof StuffTableStruct) {
			stuffTable = (StuffTableStruct) arg0;
			int row = stuffTable.getRow();
			headerNames = stuffTable.getTableHead();
			columnIndexes = stuffTable.getTableHeadId();
			if (columnIndexes != null) {
				int column = columnIndexes.length;
				// One row per reply row and one column per header id, in header order.
				cellData = new String[row][column];
				for (int i = 0; i < column && i < columnIndexes.length; i++) {
					int columnId = columnIndexes[i];
					String[] cellValues = stuffTable
							.getData(columnId);
					int[] columnStatus = stuffTable.getDataColor(columnId);
					// A column with no data or no colour array stays null in every row of
					// cellData.
					if (cellValues != null && columnStatus != null) {
						for (int j = 0; j < row; j++) {
							cellData[j][i] = cellValues[j];
						}
					}
				}
				
				//按币种把行索引分到三个选项卡中
				String[] currencyValues = stuffTable.getData(2172);
				for(int i=0; currencyValues != null && i<row; i++){
					// Column 2172 is read for every row when the reply carries it; otherwise no
					// row is put in a tab. A row goes into at most one list, by exact match after
					// trim, and a row with any other value appears in no tab.
					String goldmarket = currencyValues[i];
					String trim = goldmarket.trim();
					if(trim.equals("R")||trim.equals("\u4eba\u6c11\u5e01")){
						// 人民币
						if(!cellData[i][0].trim().equals(getContext().getResources().getString(R.string.capitalquery_month_action))){
							firstList.add(i);
						}
					}else if(trim.equals("2")||trim.equals("\u7f8e\u5143")){
						// 美元
						if(!cellData[i][0].trim().equals(getContext().getResources().getString(R.string.capitalquery_month_action))){
							secondList.add(i);
						}
					}else if(trim.equals("1")||trim.equals("\u6e2f\u5e01")){
						// 港币
						if(!cellData[i][0].trim().equals(getContext().getResources().getString(R.string.capitalquery_month_action))){
							thirdList.add(i);
						}
					}
				}
				
				// An empty reply schedules nothing; otherwise the refresh is handed to uiHandler
				// rather than run inline.
				if (row > 0) {
					uiHandler.post(new AccountCapitalRefreshTask(this));
				}
			}

		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct pageViewConfig = new TitleBarStruct();
		pageViewConfig
				.setTitle(getContext().getResources().getString(
						R.string.capitalquery_title));
		return pageViewConfig;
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
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}
	
	/**
	 * 根据行索引列表生成所加载的数据集合
	 * 
	 * @param valuesData
	 *            行索引列表
	 */
	private void setValuesData(List<Integer> valuesData) {
		//最终加载到界面上的数据
		this.filteredCellData = new String[valuesData.size()][columnIndexes.length];
		// Every status is set to -1, so the colour data seen in receive does not carry into the
		// tab view.
		this.cellStatus = new int[valuesData.size()][columnIndexes.length];
		// Example: valuesData [0, 4] with 3 columns gives 2 by 3 arrays holding cellData rows 0
		// and 4.
		for (int i = 0; i < valuesData.size(); i++) {
			for (int j = 0; j < columnIndexes.length; j++) {
				this.filteredCellData[i][j] = this.cellData[valuesData.get(i)][j];
				cellStatus[i][j] = -1;
			}
		}
	}

	/**
	 * 更新表格模型
	 */
	private void updateModel() {
		// The model takes these arrays as they are, so after the next setValuesData it must be
		// updated again before the adapter is notified.
		model.ids = columnIndexes; // 列标识ID数组
		model.rows = filteredCellData.length; // 表格中数据的行数
		model.cols = columnIndexes.length;// 列总数
		model.values = filteredCellData;// 表格数据
		model.colors = cellStatus;// 单元格状态
		model.tableHeads = headerNames; // 列标题数组
	}

	/**
	 * 更新页签可见性
	 */
	private void updateTabVisibility() {
		// tabCount is recounted from zero on each call.
		tabCount = 0;
		if (firstList.size() > 0) {
			tabRowMap.put(0, firstList);
			tabCount++;
		}
		if (secondList.size() > 0) {
			tabRowMap.put(1, secondList);
			tabCount++;
		}
		if (thirdList.size() > 0) {
			tabRowMap.put(2, thirdList);
			tabCount++;
		}
		// With zero or one non-empty list the whole strip is hidden.
		if (tabCount <= 1) {
			tabContainer.setVisibility(View.GONE);
		} else {
			// Buttons are only ever made visible here. Example: list sizes 2, 0, 1 give tabCount
			// 2, show the container and set the first and third buttons visible, while the second
			// keeps whatever visibility it had.
			for (int i = 0; i < 3; i++) {
				tabContainer.setVisibility(View.VISIBLE);
				if (tabRowMap.get(i) != null && tabRowMap.get(i).size() > 0) {
					getTabButton(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Both this and getTableHelperCopy return the same adapter.
	 */
	public static com.evtanix.android.component.ColumnDragableTable.SimpleListAdapter getTableHelper(DYHAccountCapitalQuery dyhAccountCapitalQuery){
		return dyhAccountCapitalQuery.simpleListAdapter;
	}
	
	public static com.evtanix.android.component.ColumnDragableTable.SimpleListAdapter getTableHelperCopy(DYHAccountCapitalQuery dyhAccountCapitalQuery){
		return dyhAccountCapitalQuery.simpleListAdapter;
	}

	/**
	 * Takes a raw List, so its elements must be Integer row indexes into cellData.
	 */
	public static void applyValuesData(DYHAccountCapitalQuery dyhAccountCapitalQuery, List list) {
		dyhAccountCapitalQuery.setValuesData(list);
	}

	/**
	 * -1 until a tab button has been clicked.
	 */
	public static int getCurrentTab(DYHAccountCapitalQuery dyhAccountCapitalQuery) {
		return dyhAccountCapitalQuery.currentTab;
	}

	public static List getSecondList(DYHAccountCapitalQuery dyhAccountCapitalQuery) {
		return dyhAccountCapitalQuery.secondList;
	}

	public static List getThirdList(DYHAccountCapitalQuery dyhAccountCapitalQuery) {
		return dyhAccountCapitalQuery.thirdList;
	}

	public static List getFirstList(DYHAccountCapitalQuery dyhAccountCapitalQuery) {
		return dyhAccountCapitalQuery.firstList;
	}

	public static void refreshModel(DYHAccountCapitalQuery dyhAccountCapitalQuery) {
		dyhAccountCapitalQuery.updateModel();
	}

}

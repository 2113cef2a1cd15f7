/*
 * Shows a draggable table of funds that the user can filter by fund company, by search text and,
 * when the config enables tabs, by a two-tab switch, and opens a fund's detail frame on a row tap.
 * Every list query goes through buildRequest, which packs search text, company code, page start
 * and page size into one reqctrl 2027 request sent under page ids 2604/2023. The company list is
 * fetched lazily by CompanyListTask on the first tap of the company button, and receiveData turns
 * its reply into companyList before a choice dialog is posted. The chosen company is kept as
 * selectedIndex into companyCodes, which this class assigns only through setCompanyCodes, and
 * later paging, tab and search requests reuse it.
 */
package com.evtanix.android.weituo.kfsjj;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SortState;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.KeRenGouTextWatcher;
import unnamed.KeRenGouNoProductToast;
import unnamed.KeRenGouNoFundToast;
import unnamed.KeRenGouCompanyChoiceRunnable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class KFSJJKeRenGouJJ extends WeiTuoColumnDragableTable implements View.OnClickListener, DataHandleDelegateListener {

	private static final String[] tabNames = new String[] { "匹配基金", "全部基金" };

	// 请求的2个数据id，第1个表示基金公司名称，第2个表示公司代码
	private final int[] requestIds = new int[] { 2623, 2631 };
	/**
	 * Default sort text, replaced in loadSortOrder by the value stored in shared preferences;
	 * getRequestText restores the default if that value comes back null.
	 */
	private String sortParams = "sortorder=0\nmarketId=0\nsortid=34818";
	private List<CompanyItem> companyList = null;
	private CompanyListTask companyListTask;
	private HexinCommonSoftKeyboard queryHelper;
	/**
	 * Index into companyCodes for the current company filter; it starts at 0 and changes only in
	 * DialogSelectListener, and every reader checks it against companyCodes.length first.
	 */
	private int selectedIndex = 0;
	private Button companyButton;
	private EditText searchEdit;
	private String[] companyNames;
	private String[] companyCodes;
	private boolean companyNamesLoaded = false;
	private boolean hasSearchText = false;
	/**
	 * Set once the first company reply arrives, so later taps on the company button reuse
	 * companyList instead of fetching it again.
	 */
	private boolean companyDataLoaded = false;
	/**
	 * Guards request() so the first logged-in page request is buffered once per page instance.
	 */
	private boolean requestSent = false;
	/**
	 * Stays null when the tab config is off, which makes isFirstTab false and leaves the 36696
	 * control out of every request.
	 */
	private LinearLayout tabLayout;
	private int selectedTextColor;
	private int normalTextColor;
	private DialogSelectListener dialogSelectListener;
	private LinearLayout searchLayout;

	public KFSJJKeRenGouJJ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFSJJKeRenGouJJ(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The ctrl id 4444 set here is the one onItemClick checks on the model before it opens a
		// fund.
		requestType = 4444;
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		if (manager != null) {
			// A config value of 10000 turns off scroll-triggered requests for this page; any other
			// value or a missing manager keeps the base default.
			int style = manager.getConfigValue("list_refreshdata_when_scroll", 0);
			if (style == 10000) {
				// 该界面不上拉刷新和下拉更多
				scrollRequestEnabled = false;
			}
		}
		init();
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		companyButton.setTextColor(ThemeManager.getColor(getContext(), R.color.color_202022));
		companyButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.weituo_kfsjj_companylist_bg));
		searchEdit.setTextColor(ThemeManager.getColor(getContext(), R.color.color_333333));
		searchEdit.setHintTextColor(ThemeManager.getColor(getContext(), R.color.color_818181));
		searchEdit.setBackgroundResource(ThemeManager
				.getDrawableRes(getContext(), R.drawable.weituo_kfsjj_input_bg));
	}

	public void init() {
		loadSortOrder();
		companyButton = (Button) findViewById(R.id.select_company);
		companyButton.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchLayout.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.input_edit);
		// searchEdit must be found before initQueryHelper below, because that call registers this
		// same field with the soft keyboard.
		searchEdit.addTextChangedListener(new KeRenGouTextWatcher(this));
		dialogSelectListener = new DialogSelectListener(0);
		initQueryHelper();
		// Tabs are built only when the config value is 0; the default 10000 means the page has no
		// tabs.
		boolean hasTab = MiddlewareProxy.getFunctionManager().getConfigValue("has_tab_btn_fund_info_query",
				10000) == 0;
		if (hasTab) {
			// Both colours must be set before addTabs, which paints every new tab with one of
			// them.
			selectedTextColor = ThemeManager.getColor(getContext(), R.color.color_bc834e);
			normalTextColor = ThemeManager.getColor(getContext(), 2131492948);

			tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
			// The Integer tag 0 turns into "0" through String.valueOf, so isFirstTab is true from
			// the start.
			tabLayout.setTag(0);
			addTabs(tabLayout);
		}
	}

	private void initQueryHelper() {
		queryHelper = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				searchEdit, 0);
		queryHelper.registeEditToKeyboard(field);
	}

	@Override
	public void onBackground() {
		super.onBackground();
		queryHelper.onBackground();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		queryHelper.onRemove();
		// queryHelper is released here, so it is only usable between init and onRemove.
		queryHelper = null;
	}

	/**
	 * 首次进入界面发送请求
	 */
	@Override
	public void request() {
		// When not logged in, the base requestData path is used; when logged in, the first page
		// (start 0, size 20) with empty search and company is buffered only on the first call.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			if (!requestSent) {
				int id = getInstanceId();
				String content = buildRequest("", "", "0", "20", isFirstTab());
				MiddlewareProxy.addRequestToBuffer(2604, 2023, id, content);
				requestSent = true;
			}
		}
	}

	private void loadSortOrder() {

		sortParams = SPConfig.getStringSPValue(getContext(), "_sp_hexin_table",
				"marketOrder");
	}

	/**
	 * Works out the page window for a scroll refresh. The start is two rows above the first
	 * visible row, clamped at 0, and the size is at least 20. For example, first=10 and last=19
	 * give start 8 and size max(33, 20) = 33. A saved list position overrides the start once.
	 */
	private String getRequestText() {
		int m = 0, n = 0, currentPage = 0;
		if (model != null && model.rows > 0) {
			int firstVisibleItem = listview.getFirstVisiblePosition();
			int lastVisibleItem = listview.getLastVisiblePosition();
			m = Math.max(firstVisibleItem - 2, 0);
			n = Math.max((lastVisibleItem - firstVisibleItem + 24), 20);
		} else {
			m = 0;
			n = 20;
		}
		// sortParams is refreshed from preferences in loadSortOrder and may be null, so the
		// built-in default is put back here.
		if (sortParams == null)
			sortParams = "sortorder=0\nmarketId=0\nsortid=34818";

		SortState sort = ((HexinApplication) getContext().getApplicationContext()).getSortState();
		// savePageState stores the first visible row; it is consumed here once and reset to -1, so
		// only the next request after returning uses the saved position.
		if (sort != null && sort.firstVisiblePosition != -1) {
			// 使用保存的列表位置
			currentPage = sort.firstVisiblePosition;
			sort.firstVisiblePosition = -1;
		} else {
			// 使用当前可见位置
			currentPage = m;
		}
		String content = "";
		// The company filter is applied only when selectedIndex fits inside companyCodes;
		// otherwise the code is sent empty.
		if (companyCodes != null && companyCodes.length > selectedIndex) {
			content = buildRequest("", companyCodes[selectedIndex], String.valueOf(currentPage),
					String.valueOf(n), isFirstTab());
		} else {
			content = buildRequest("", "", String.valueOf(currentPage),
					String.valueOf(n), isFirstTab());
		}
		return content;
	}

	@Override
	public void requestMoreDataIfNeeded() {
		if (model != null) {
			int firstVisibleItem = listview.getFirstVisiblePosition();
			int lastVisibleItem = listview.getLastVisiblePosition();
			boolean isBottomState = false;
			// The loaded window covers rows scrollPos to scrollPos+rows-1; a request is sent once
			// the visible range leaves it, e.g. scrollPos 20 and rows 20 with last visible row 40
			// gives 40 >= 40.
			if (firstVisibleItem < model.scrollPos
					|| (lastVisibleItem >= (model.scrollPos + model.rows) && model.rows > 0)) {
				isBottomState = true;
			}
			if (isBottomState) {
				// 上拉或者下拉发送请求
				String content = getRequestText();
				int id = getInstanceId();
				MiddlewareProxy.request(2604, 2023, id, content);
			}
		}
	}

	@Override
	public void reset() {
		queryHelper.hideSoftKeyboard();
		// hasSearchText records whether the search box holds any text at the time the page is
		// reset.
		if (null != searchEdit.getText().toString()
				&& !"".equals(searchEdit.getText().toString())) {
			hasSearchText = true;
		} else {
			hasSearchText = false;
		}
	}

	@Override
	public String getNoDataTipStr() {
		return "没有查询到符合条件的基金";
	}

	@Override
	public void handleTipsMessage(StuffTextStruct error) {
		// A tip of type 0 clears the table before the message is shown; other types only show the
		// toast.
		if (error.getType() == 0) {
			simpleListAdapter.clearDataModel();
		}
		Toast.makeText(getContext(), error.getContent(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only taps inside the loaded window are handled, since the model holds just those rows.
		if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows) {

			if (model.getCtrlId() == 4444) {

				// List positions are absolute, so scrollPos is subtracted to get the model row,
				// e.g. scrollPos 20 and position 25 read row 5.
				int posDiff = model.getScrollPos();
				if (posDiff > 0) {
					position -= posDiff;
				}

				// 获取基金代码
				String fundCode = model.getValueById(position, 2606);

				// Opens frame 3201 and passes the fund code from column 2606 as its parameter.
				EQGotoFrameAction toPageRequest = new EQGotoFrameAction(1, 3201);

				toPageRequest.setParam(new EQGotoParam(0, fundCode));
				MiddlewareProxy.executorAction(toPageRequest);

			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_company) {

			queryHelper.hideSoftKeyboard();

			// There are three states. If the data has not been loaded, the list is fetched. If it
			// loaded but is empty, KeRenGouNoProductToast tells so. Otherwise the dialog is shown.
			if (companyDataLoaded == false) {
				companyListTask = new CompanyListTask();
				companyListTask.registerDataHandleDelegate(this);
				companyListTask.request();

			} else if (companyList == null || companyList.size() == 0) {

				post(new KeRenGouNoProductToast(this));

			} else {
				showComponyDialog();
			}

		} else if (id == R.id.search_layout) {
			queryHelper.hideSoftKeyboard();
			String searchText = searchEdit.getText().toString();
			// Empty search text sends nothing.
			if (searchText == null || "".equals(searchText)) {
			} else {
				StringBuffer requestBuffer = new StringBuffer();
				// Unlike buildRequest, this search sends only the text in control 36676, leaves
				// company, page start and page size empty, and never adds the 36696 tab flag.
				requestBuffer.append("reqctrl=2027\nctrlcount=4\n")
						.append("ctrlid_0=36676\n").append("ctrlvalue_0=")
						.append(searchText).append("\n").append("ctrlid_1=36685\n")
						.append("ctrlvalue_1=").append("\n").append("ctrlid_2=36694\n")
						.append("ctrlvalue_2=").append("\n").append("ctrlid_3=36695\n")
						.append("ctrlvalue_3=");
				MiddlewareProxy.request(2604, 2023, getInstanceId(), requestBuffer.toString());
			}
		} else if (isTabView(v)) {
			selectTab(v);
		}
	}

	/**
	 * Registers this page as the receiver of the task's replies, so they reach receiveData.
	 */
	public void addNetWorkClientTask(NetWorkClientTask task) {
		task.registerDataHandleDelegate(this);
	}

	@Override
	public void receiveData(StuffBaseStruct data, NetWorkClientTask request) {
		if (data instanceof StuffTableStruct) {
			StuffTableStruct netdata = (StuffTableStruct) data;
			int rowCount = netdata.getRow();
			// Both columns in requestIds are read; the arrays sized here are replaced by the
			// arrays getData returns for ids 2623 and 2631.
			int columnCount = requestIds.length;
			String[] names = new String[rowCount];
			String[] codes = new String[rowCount];
			for (int j = 0; j < columnCount && j < requestIds.length; j++) {
				int id = requestIds[j];
				if (id == 2623) {
					names = netdata.getData(id);
				} else if (id == 2631) {
					codes = netdata.getData(id);
				}
			}
			if (companyList == null) {
				companyList = new ArrayList<CompanyItem>();
			}
			// The list object is reused and emptied on each reply, so it never keeps companies
			// from an earlier response.
			companyList.clear();
			// A leading "所有公司" entry with an empty code is added only when rows exist, so 3
			// companies give 4 entries and an empty reply leaves the list empty.
			if (rowCount > 0) {
				CompanyItem cItem;
				cItem = new CompanyItem();
				cItem.name = "所有公司";
				cItem.code = "";
				companyList.add(cItem);
				for (int i = 0; i < rowCount; i++) {
					cItem = new CompanyItem();
					cItem.name = names[i];
					cItem.code = codes[i];
					companyList.add(cItem);
				}
			}
			// Marked loaded even for an empty reply, so later button taps go to the no-product
			// toast instead of fetching again.
			companyDataLoaded = true;

			if (companyList.size() == 0 || companyList == null) {
				post(new KeRenGouNoFundToast(this));
			} else {
				showComponyDialog();
			}
		}
	}

	/**
	 * 弹出基金公司选择框
	 */
	public void showComponyDialog() {
		// The dialog itself is built by KeRenGouCompanyChoiceRunnable, posted to run on this
		// view's message queue.
		if (companyList != null) {
			post(new KeRenGouCompanyChoiceRunnable(this));
		}
	}

	/**
	 * Handles taps from the company choice dialog; index keeps the row last tapped so it can be
	 * set back when the dialog is cancelled.
	 */
	public class DialogSelectListener implements DialogInterface.OnClickListener {

		private int index;

		public DialogSelectListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A non-negative which is a list row; the positive and negative buttons arrive as
			// negative constants and are handled below.
			if (which >= 0) {
				index = which;
				if (companyCodes != null) {
					selectedIndex = index;
					reductionListPosition();
					String searchText = searchEdit.getText().toString();
					// The company choice keeps the current search text and tab, and sends empty
					// page start and size.
					String text = buildRequest(searchText,
							companyCodes[index], "", "", isFirstTab());
					MiddlewareProxy.request(2604, 2023, getInstanceId(), text);
				}
				dialog.dismiss();
			} else if (which == DialogInterface.BUTTON_POSITIVE) {
				// 确定

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				// 取消
				index = selectedIndex;
			}
		}
	}
	/**
	 * Fetches the company list with reqctrl 2026 under this task's own instance id; the reply goes
	 * to whatever delegate was registered, which onClick sets to this page.
	 */
	public class CompanyListTask extends NetWorkClientTask {

		@Override
		public void request() {
			MiddlewareProxy.request(2604, 2023, instanceId, "reqctrl=2026");
		}

	}

	public class CompanyItem {
		public String name;
		public String code;
	}

	@Override
	public void savePageState() {
		// 保存列表首个可见位置
		SortState state = new SortState();
		state.firstVisiblePosition = listview.getFirstVisiblePosition();
		// The position is stored only when the list has rows, so an empty list never overwrites a
		// saved state.
		if (listview.getCount() > 0) {
			((HexinApplication) getContext().getApplicationContext()).setSortState(state);
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct pageViewConfig = new TitleBarStruct();
		// A View can belong to only one parent, so the button is taken out of the layout before
		// the title bar adopts it; adding it while attached would throw.
		if(companyButton.getParent() != null){
			((ViewGroup)companyButton.getParent()).removeView(companyButton);
		}
		pageViewConfig.setRightView(companyButton);
		pageViewConfig.setTitleBarLeftVisible(true);
		pageViewConfig.setTitleBarRightVisible(true);
		return pageViewConfig;
	}

	private void addTabs(ViewGroup container) {
		// Tabs are added only when the container's child count differs from the number of tab
		// names, so a second call on a filled container adds nothing.
		if (container.getChildCount() != tabNames.length) {
			for (int i = 0; i < tabNames.length; i++) {
				TextView textView = new TextView(getContext());
				textView.setSingleLine();
				textView.setText(tabNames[i]);
				textView.setTag(tabNames[i]);
				int textSize = getContext().getResources().getDimensionPixelSize(
						R.dimen.font_size_middle);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				if (i == 0) {
					textView.setSelected(true);
					textView.setTextColor(selectedTextColor);
					// The first tab starts selected, which matches the "0" tag set in init.
					setTabBackground(textView, 0, tabNames.length, true);
				} else {
					textView.setTextColor(normalTextColor);
					textView.setSelected(false);
					setTabBackground(textView, i, tabNames.length, false);
				}
				textView.setOnClickListener(this);
				textView.setGravity(Gravity.CENTER);
				// Only left and right padding are set, to 3dp; top and bottom keep the view's own
				// values.
				int leftAndRight = HexinUtils.dip2px(getContext(), 3);
				textView.setPadding(leftAndRight, textView.getPaddingTop(),
						leftAndRight, textView.getPaddingBottom());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				container.addView(textView, lp);
			}
		}
	}

	private void setTabBackground(TextView tv, int position, int size, boolean selected) {
		if (tv != null) {
			// Only the first and last positions get a drawable; with the two tabs used here every
			// tab is one or the other.
			if (position == 0) {
				if (selected) {
					tv.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
							R.drawable.weituo_tab_small_selected_left));
				} else {
					tv.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
							R.drawable.weituo_tab_small_normal_left));
				}
			} else if (position == size - 1) {
				if (selected) {
					tv.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
							R.drawable.weituo_tab_small_selected_right));
				} else {
					tv.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
							R.drawable.weituo_tab_small_normal_right));
				}
			}
		}

	}

	private boolean isTabView(View v) {
		boolean tab = false;
		for (int i = 0; i < tabNames.length; i++) {
			// The tag is turned into a String before the compare, so a view with no tag reads as
			// "null" and matches no tab name.
			if (TextUtils.equals(String.valueOf(v.getTag()), tabNames[i])) {
				tab = true;
				break;
			}
		}
		return tab;
	}

	private void selectTab(View v) {
		int index = 0;
		for (int i = 0; i < tabNames.length; i++) {
			// Tabs are found by child index, so this relies on addTabs having added them in
			// tabNames order.
			View view = tabLayout.getChildAt(i);
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				if (v == view) {
					index = i;
					textView.setSelected(true);
					textView.setTextColor(selectedTextColor);
					setTabBackground(textView, i, tabNames.length, true);
					// The tag is stored as the String index, the form isFirstTab compares against.
					tabLayout.setTag("" + index);
				} else {
					textView.setSelected(false);
					textView.setTextColor(normalTextColor);
					setTabBackground(textView, i, tabNames.length, false);
				}
			}
		}
		// If the tapped view matched no child, index stays 0 and the first tab's query is sent.
		requestByTab(index);
	}

	private void requestByTab(int index) {
		String code = "";
		// A tab switch restarts paging at start 0 with size 20, keeping the current company and
		// search text.
		if (companyCodes != null && selectedIndex < companyCodes.length) {
			code = companyCodes[selectedIndex];
		}
		String searchText = searchEdit.getText().toString();
		String content = buildRequest(searchText, code,
				"0", "20", index == 0);
		int id = getInstanceId();
		MiddlewareProxy.request(2604, 2023, id, content);
	}

	private String buildRequest(String searchText, String company,
			String pageAt, String pageSize, boolean all) {
		// Controls are 36676 search text, 36685 company code, 36694 page start and 36695 page
		// size; empty strings are passed on as they are.
		RequestParam param = RequestParamFactory.create(ParamEnum.Reqctrl, "2027");
		param.putCtrl(36676, searchText);
		param.putCtrl(36685, company);
		param.putCtrl(36694, pageAt);		// 起始列表
		param.putCtrl(36695, pageSize);
		if (all) {
			param.putCtrl(36696, "1");		// 匹配基金 为1，所有基金不传
		}
		return param.build();
	}

	private boolean isFirstTab() {
		// True only when tabs exist and the first tab is selected; without tabs the 36696 flag is
		// never sent.
		return tabLayout != null && "0".equals(String.valueOf(tabLayout.getTag()));
	}
	/*
	 * Static accessors for the separate search watcher and company dialog runnable of this page
	 * (unnamed.KeRenGou*); the setters return the value they store.
	 */
	public static EditText getSearchEdit(KFSJJKeRenGouJJ page) {
		return page.searchEdit;
	}

	public static boolean isCompanyNamesLoaded(KFSJJKeRenGouJJ page) {
		return page.companyNamesLoaded;
	}

	public static boolean setCompanyNamesLoaded(KFSJJKeRenGouJJ page, boolean loaded) {
		page.companyNamesLoaded = loaded;
		return loaded;
	}

	public static boolean getHasSearchText(KFSJJKeRenGouJJ page) {
		return page.hasSearchText;
	}

	public static boolean setHasSearchText(KFSJJKeRenGouJJ page, boolean hasText) {
		page.hasSearchText = hasText;
		return hasText;
	}

	public static String buildRequestText(KFSJJKeRenGouJJ page, String searchText, String company,
			String pageAt, String pageSize, boolean all) {
		// Delegates to buildRequest so requests built by the helper classes use the same control
		// layout as this page.
		return page.buildRequest(searchText, company, pageAt, pageSize, all);
	}

	public static boolean isFirstTab(KFSJJKeRenGouJJ page) {
		return page.isFirstTab();
	}

	public static List<CompanyItem> getCompanyList(KFSJJKeRenGouJJ page) {
		return page.companyList;
	}

	public static String[] getCompanyNames(KFSJJKeRenGouJJ page) {
		return page.companyNames;
	}

	public static String[] setCompanyNames(KFSJJKeRenGouJJ page, String[] names) {
		page.companyNames = names;
		return names;
	}

	public static String[] getCompanyCodes(KFSJJKeRenGouJJ page) {
		return page.companyCodes;
	}

	public static String[] setCompanyCodes(KFSJJKeRenGouJJ page, String[] codes) {
		page.companyCodes = codes;
		return codes;
	}

	public static int getSelectedIndex(KFSJJKeRenGouJJ page) {
		return page.selectedIndex;
	}

	public static DialogSelectListener getDialogSelectListener(KFSJJKeRenGouJJ page) {
		// Returns the single listener created in init, so the dialog built elsewhere shares its
		// remembered index.
		return page.dialogSelectListener;
	}
}

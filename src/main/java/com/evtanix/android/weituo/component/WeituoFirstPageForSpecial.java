/*
 * Runs a trading home page made of a four-column grid of entries, a list of secondary entries
 * built from resource arrays, and an exit button whose color and clickability follow the login
 * state. Taps go through doClickEvent, which records a statistics event and then sends a
 * middleware request, executes a goto action, asks the handler for the Rzrq relogin dialog, or
 * redirects to login when nobody is logged in. Server replies enter receive and are sorted by
 * struct type into handleCtrlData or handleTextData, which post runnables that open pages or
 * dialogs. A login view is inflated lazily from a ViewStub and swapped with the scroll view on
 * foreground, background, back and page-back events. Helper classes in package unnamed read and
 * change private state through the static access methods.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.AccountChangeListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.TitleBarViewFactory;
import unnamed.ToastWindow;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.LoginRedirectTask;
import unnamed.SpecialCtrlGotoFrameTask;
import unnamed.SpecialPageHandler;
import unnamed.SetTextAndFocusTask;
import unnamed.FocusAndUncheckTask;
import unnamed.HideAndCheckTask;
import unnamed.SpecialSubmitCallback;
import unnamed.SpecialDismissListener;
import unnamed.SpecialFocusOrSubmitListener;
import unnamed.SpecialRefreshTask;
import unnamed.SpecialExecuteTask;
import unnamed.LogoutTipDismissClickListener;
import unnamed.UiManagerCloseClickListener;
import unnamed.DismissIfShowingClickListener;
import unnamed.ShowPromptDialogRunnable;
import unnamed.ShowMessageDialogRunnable;
import unnamed.ExecuteAction3200Runnable;
import unnamed.ExecuteAction2647Runnable;
import unnamed.ExecuteAction2647WithDelayRunnable;
import unnamed.RzrqLoginDialogRunnable;
import unnamed.ShowConfirmDialogRunnable;
import unnamed.HostButtonClickListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.util.config.SPConfig;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.EQUtils;
import unnamed.UmsStatistics;

/**
 * 特殊版本委托首页
 */
public class WeituoFirstPageForSpecial extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, Component, ComponentContainer, NetWorkClinet, TitleBar.OnBackActionOnTopListener {

	/*单独融资融券登录*/
	public static final int SHOW_RZRQ_RELOGIN_DIALOG = 4;
	/**
	 * Used as the obj of SHOW_RZRQ_RELOGIN_DIALOG messages and as the type passed into the dialog,
	 * and handleTextData also compares response ids against this constant and the next one.
	 */
	public static final int RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT = 3051;
	public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052;

	/** 是否不显示融资融券再次输入账号对话框 **/
	public static final int HIDE_RELOGIN_DIALOG_ACCOUNT = 5;
	/**
	 * showReloginDialog sends this or HIDE_RELOGIN_DIALOG_ACCOUNT to the handler as an empty
	 * message, choosing by dialog type, unless the login style is 10000.
	 */
	public static final int SHOW_RELOGIN_DIALOG_ACCOUNT = 6;

	protected GridView gridView;
	/**
	 * Field initializers run after the LinearLayout constructor, so getResources is already usable
	 * here. Every grid cell inflated by GridAdapter gets this same fixed width and height.
	 */
	protected AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
			getResources().getDimensionPixelSize(R.dimen.grid_item_width),
			getResources().getDimensionPixelSize(R.dimen.grid_item_height));

	private ArrayList<GridView> gridViews;
	private ScrollView scrollView;
	private ViewStub viewStub;
	private View loginView;
	private Button button;
	private LayoutInflater inflater;
	/**
	 * Filled by initMenuData and read only through GridAdapter, so it must be built before the
	 * grid first asks for views.
	 */
	private ArrayList<GridItem> menuItems;

	private ListView listView;
	private PageListAdapter listAdapter;
	private ArrayList<PageItem> pageItems;

	/**
	 * initMenuData first fills these with the grid arrays and then overwrites menuTitles and
	 * menuIcons with the second-page arrays. Afterwards only menuCtrlIds still describes the grid,
	 * and onItemClick uses it for that reason.
	 */
	private String[] menuTitles;
	private String[] menuIcons;
	private int[] menuCtrlIds;

	/**
	 * Ids of the secondary list, in row order, exposed to outside listeners through
	 * getPageCtrlIds.
	 */
	private int[] pageCtrlIds;
	// 判断是否退出标识
	private boolean logoutFlag = false;

	/**
	 * The constants SHOW_RZRQ_RELOGIN_DIALOG, HIDE_RELOGIN_DIALOG_ACCOUNT and
	 * SHOW_RELOGIN_DIALOG_ACCOUNT are sent to this handler. What it does with them is decided in
	 * SpecialPageHandler.
	 */
	private Handler handler = new SpecialPageHandler(this);
	/**
	 * This and the three fields below stay null until showReloginDialog runs, and each later call
	 * to it replaces them with widgets from a freshly inflated dialog layout.
	 */
	private RelativeLayout rzrqLayout;
	private CheckBox savePwdCheck;
	private EditText accountInput;
	private EditText passwordInput;
	// 融资融券软键盘
	private HexinCommonSoftKeyboard keyboardHelper;
	// 本次登录的账号
	private String savedAccount;
	/**
	 * Set to true when parseRuntimeParam receives a goto request (value types 53 and 5), so the
	 * next onForeground keeps the login view showing. onForeground clears it at its end.
	 */
	private boolean skipForegroundRefresh = false;
	// 记住账号
	private boolean rememberAccount = false;
	/**
	 * Written when entry 3470 is tapped and later passed to SpecialExecuteTask by judgePermission
	 * when the permission answer is negative.
	 */
	private int currentCtrlId = 3470;

	/**
	 * Static accessors for the dialog, login and handler helpers in package unnamed.
	 */
	public static CheckBox accessCheckBox(WeituoFirstPageForSpecial page) { return page.savePwdCheck; }
	public static EditText accessFirstInput(WeituoFirstPageForSpecial page) { return page.accountInput; }
	public static EditText accessSecondInput(WeituoFirstPageForSpecial page) { return page.passwordInput; }
	public static RelativeLayout accessHintView(WeituoFirstPageForSpecial page) { return page.rzrqLayout; }
	public static HexinCommonSoftKeyboard accessInputManager(WeituoFirstPageForSpecial page) { return page.keyboardHelper; }
	public static View accessLoginView(WeituoFirstPageForSpecial page) { return page.loginView; }
	/**
	 * Lets outside helpers hide the scroll view and show, or inflate on first use, the login view.
	 */
	public static void accessInitLoginView(WeituoFirstPageForSpecial page) { page.showLoginView(); }
	public static String accessLoginAccount(WeituoFirstPageForSpecial page) { return page.savedAccount; }
	public static boolean accessLoginRequested(WeituoFirstPageForSpecial page) { return page.skipForegroundRefresh; }
	/**
	 * Outside helpers set this before triggering the login view so the following onForeground does
	 * not hide it again.
	 */
	public static void setLoginRequested(WeituoFirstPageForSpecial page, boolean requested) { page.skipForegroundRefresh = requested; }
	/**
	 * Builds and shows the Rzrq relogin dialog, where type is RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT or
	 * RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT.
	 */
	public static void accessHandleMessage(WeituoFirstPageForSpecial page, int type) { page.showReloginDialog(type); }
	public static int[] getPageCtrlIds(WeituoFirstPageForSpecial page) { return page.pageCtrlIds; }
	public static void showExitDialog(WeituoFirstPageForSpecial page) { page.showExitDialog(); }
	public static void doSecondLogin(WeituoFirstPageForSpecial page, int type, String otpStr, Dialog dialog, String accountStr, int style) { page.doSecondLogin(type, otpStr, dialog, accountStr, style); }

	/**
	 * Both constructors only pass through to LinearLayout. The children are looked up and wired in
	 * onPageFinishInflate.
	 */
	public WeituoFirstPageForSpecial(Context context) {
		super(context);
	}

	public WeituoFirstPageForSpecial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds both entry lists by index over the label arrays, so each matching icon and id array
	 * must be at least as long as its label array. Icon names are resolved to drawable ids at
	 * runtime. For example, a label array of 8 entries yields 8 GridItems with the title, icon and
	 * id taken from position i of each array.
	 */
	private void initMenuData() {
		menuTitles = getResources().getStringArray(R.array.first_page_menu_labels);
		menuIcons = getResources().getStringArray(R.array.first_page_menu_icons);
		menuCtrlIds = getResources().getIntArray(R.array.first_page_menu_ids);
		menuItems = new ArrayList<GridItem>();
		for (int i = 0; i < menuTitles.length; i++) {
			GridItem item = new GridItem();
			item.title = menuTitles[i];
			// getIdentifier returns 0 when the package has no drawable with this name, and that 0
			// is stored as the icon id.
			int resourceId = getResources().getIdentifier(menuIcons[i], "drawable", getContext().getPackageName());
			item.iconRes = resourceId;
			item.ctrlId = menuCtrlIds[i];
			menuItems.add(item);
		}

		// The second pass reuses menuIcons and menuTitles for the list arrays, as described at the
		// field declarations.
		menuIcons = getResources().getStringArray(R.array.second_page_menu_icons);
		menuTitles = getResources().getStringArray(R.array.second_page_menu_labels);
		pageCtrlIds = getResources().getIntArray(R.array.second_page_menu_ids);
		pageItems = new ArrayList<WeituoFirstPageForSpecial.PageItem>();
		for (int i = 0; i < menuTitles.length; i++) {
			int resourceId = getResources().getIdentifier(menuIcons[i], "drawable", getContext().getPackageName());
			PageItem pageItem = new PageItem(menuTitles[i], pageCtrlIds[i], resourceId);
			pageItems.add(pageItem);
		}
	}

	@Override
	public void onPageFinishInflate() {
		// The inflater must be set before the grid adapter is attached, because
		// GridAdapter.getView inflates cells through it.
		inflater = LayoutInflater.from(getContext());
		// Must run before both adapters are created, since they read menuItems and pageItems.
		initMenuData();
		gridViews = new ArrayList<GridView>();

		gridView = (GridView) findViewById(R.id.grid);
		gridView.setNumColumns(4);
		GridAdapter gridAdapter = new GridAdapter();
		gridView.setAdapter(gridAdapter);
		gridView.setClipChildren(false);
		gridView.setClickable(true);
		gridView.setFocusable(true);
		gridView.setOnItemClickListener(this);
		// The selector is given as a raw drawable resource id rather than through R.
		gridView.setSelector(2131493864);

		viewStub = (ViewStub) findViewById(R.id.viewstub);
		scrollView = (ScrollView) findViewById(R.id.fundall_layout);
		listView = (ListView) findViewById(R.id.lv_container);
		listAdapter = new PageListAdapter();
		listAdapter.setPageItems(pageItems);
		listView.setAdapter(listAdapter);
		// Runs after setAdapter because the method measures rows through the list's adapter, which
		// lets the list take its full height inside the scroll view.
		setListViewHeightBasedOnChildren(listView);
		button = (Button) findViewById(R.id.btn_exit);
		button.setOnClickListener(this);

		// Sets the starting exit button state. onForeground, doPageBack and showDialog repeat the
		// same check or graying later.
		if (isLoggedIn()) {
			button.setBackgroundColor(getResources().getColor(R.color.btn_bg_color));
			button.setClickable(true);
		} else {
			button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
			button.setClickable(false);
		}

		// One keyboard instance serves every relogin dialog and is forwarded the page's background
		// and remove events.
		keyboardHelper = new HexinCommonSoftKeyboard(getContext());
	}

	/**
	 * 动态设置ListView的高度
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the list keeps its current layout height.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with (0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so each
			// row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds a divider between each pair of rows. For example, 3 rows of 48px with 2px dividers
		// give 144 + 2 * 2 = 148px. With no rows the sum is 0 and the divider term becomes
		// -dividerHeight.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Ignores the message and returns 0.
	 */
	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * Detaches the back listener from the title bar, closes a visible login view in favor of the
	 * entry page, and tells the soft keyboard that the page went to the background.
	 */
	@Override
	public void onBackground() {
		// 切换到后台时移除标题栏的返回监听
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
		}
		// The login view is only swapped out when it has been inflated and is currently visible.
		if (loginView != null && loginView.getVisibility() == VISIBLE && scrollView != null) {
			scrollView.setVisibility(VISIBLE);
			loginView.setVisibility(GONE);
			weituoLoginOnBackground();
		}
		if (keyboardHelper != null) {
			keyboardHelper.onBackground();
		}
	}

	/**
	 * weituoLogin切换到后台均调用此方法
	 */
	public void weituoLoginOnBackground() {
		if (loginView instanceof WeituoLoginForSpecial) {
			((WeituoLoginForSpecial) loginView).onBackground();
		}
	}

	/**
	 * Re-registers the page as the title bar's back listener, refreshes the exit button from the
	 * login state, and moves focus to the grid.
	 */
	@Override
	public void onForeground() {
		// 切换到前台时注册标题栏的返回监听
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
		}
		// A hidden scroll view means the login view was up when the page left. It is closed here
		// unless a goto request has just asked for login.
		if (loginView != null && scrollView != null && scrollView.getVisibility() == GONE && !skipForegroundRefresh) {
			loginView.setVisibility(GONE);
			weituoLoginOnBackground();
			scrollView.setVisibility(VISIBLE);
		}
		// 保证前台刷新
		skipForegroundRefresh = false;
		if (isLoggedIn()) {
			button.setBackgroundColor(getResources().getColor(R.color.btn_bg_color));
			button.setClickable(true);
		} else {
			button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
			button.setClickable(false);
		}

		// Focus goes to the grid both for keys and for touch mode.
		gridView.setFocusable(true);
		gridView.setFocusableInTouchMode(true);
		gridView.requestFocus();
		gridView.requestFocusFromTouch();
	}

	@Override
	public void onRemove() {
		if (keyboardHelper != null) {
			keyboardHelper.onRemove();
		}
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

	/**
	 * Dispatches on the parameter's value type. For example, type 0 holding Integer 2021 logs out,
	 * type 0 holding an EQGotoFrameAction falls through to case 53 and opens login for that
	 * action, and type 3 holding 2602 restores the entry page and asks for the relogin dialog with
	 * account.
	 */
	@Override
	public void parseRuntimeParam(EQParam paramObj) {
		if (paramObj == null) {
			return;
		}
		int paramType = paramObj.getValueType();
		switch (paramType) {
			case 0: {
				Object intValue = paramObj.getValue();
				if (intValue instanceof Integer) {
					Integer integer = (Integer) intValue;
					// Values other than 2021 in an Integer of type 0 are ignored.
					if (integer == 2021) {
						doWeituoLogout();
					}
					break;
				}
				// 非整数参数按跳转请求处理
			}
			case 53: {
				Object param = paramObj.getValue();
				if (param instanceof EQGotoFrameAction) {
					// Setting the flag before posting the redirect keeps the coming onForeground
					// from closing the login view.
					skipForegroundRefresh = true;
					doForLogin((EQGotoFrameAction) param);
				}
				break;
			}
			case 5: {
				Object param = paramObj.getValue();
				if (param instanceof Integer) {
					skipForegroundRefresh = true;
					doForLogin((Integer) param);
				}
				break;
			}
			case 12: {
				Object syntoken = paramObj.getValue();
				if (syntoken instanceof Integer && (Integer) syntoken == 2021) {
					// Only records the flag; the logout itself does not run here.
					logoutFlag = true;
				}
				break;
			}
			case 3:
				Object refresh = paramObj.getValue();
				if (refresh instanceof Integer && (Integer) refresh == 2602) {
					// Restores the entry page before queuing the dialog message, so the dialog
					// opens over the grid.
					doPageBack();
					Message msg = new Message();
					msg.obj = RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT;
					msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
					handler.sendMessage(msg);
				}
				break;
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The title bar shows only a centered text view.
		TitleBarStruct titleConfig = new TitleBarStruct();
		TextView textView = (TextView) TitleBarViewFactory.createTextView(getContext(), "交易");
		titleConfig.setMiddleView(textView);
		return titleConfig;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem paramMenuItem) {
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
	 * 判断是否已经登录
	 *
	 * @return true, 已经登录; false, 否则
	 */
	private boolean isLoggedIn() {
		// A missing runtime data manager counts as logged out.
		return MiddlewareProxy.getmRuntimeDataManager() != null
				&& MiddlewareProxy.getmRuntimeDataManager().isLoginState();
	}

	/**
	 * 显示登录页
	 */
	private void showLoginView() {
		// The first call inflates the stub and keeps the inflated view. Later calls make the stub
		// visible again, and after inflation a ViewStub applies that visibility to the view it
		// inflated.
		scrollView.setVisibility(GONE);
		if (viewStub != null) {
			if (loginView == null) {
				loginView = viewStub.inflate();
			} else {
				viewStub.setVisibility(VISIBLE);
			}
			// Runs on every show so the login view gets its foreground callback whether or not it
			// was just inflated.
			weituoLoginOnForeground();
		}
	}

	/**
	 * weituoLogin切换到前台均调用此方法
	 */
	public void weituoLoginOnForeground() {
		if (loginView instanceof WeituoLoginForSpecial) {
			((WeituoLoginForSpecial) loginView).onForeground();
		}
	}

	/**
	 * 获取新的标示instanceid
	 */
	public int getInstanceid() {
		// Returns -1 when the id queue is full, after printing the stack trace.
		int instanceid = -1;
		try {
			instanceid = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
		}
		return instanceid;
	}

	/**
	 * 點擊事件處理
	 *
	 * @param ids      功能頁id
	 * @param position 點擊的item
	 */
	public void doClickEvent(int[] ids, int position) {
		if (isLoggedIn()) {
			// 统计用户点击行为
			switch (ids[position]) {
				case 2604:
					UmsStatistics.onEvent(getContext(), "004002");
					break;
				case 2605:
					UmsStatistics.onEvent(getContext(), "004005");
					break;
				case 2621:
					UmsStatistics.onEvent(getContext(), "004008");
					break;
				case 2647:
					UmsStatistics.onEvent(getContext(), "004203");
					break;
				case 2682:
					UmsStatistics.onEvent(getContext(), "004001");
					break;
				case 2683:
					UmsStatistics.onEvent(getContext(), "004003");
					break;
				case 2987:
					UmsStatistics.onEvent(getContext(), "004010");
					break;
				case 3000:
					UmsStatistics.onEvent(getContext(), "004208");
					break;
				case 3300:
					UmsStatistics.onEvent(getContext(), "004006");
					break;
				case 3322:
					UmsStatistics.onEvent(getContext(), "004007");
					break;
				case 3457:
					UmsStatistics.onEvent(getContext(), "004209");
					break;
				case 3473:
					UmsStatistics.onEvent(getContext(), "004004");
					break;
				case 3629:
					UmsStatistics.onEvent(getContext(), "004210");
					break;
				case 3851:
					UmsStatistics.onEvent(getContext(), "004009");
					break;
			}

			// Built up front but only executed for ids outside the four page-navi ids and outside
			// the early-return branches below.
			EQGotoFrameAction request = new EQGotoFrameAction(0, ids[position]);
			if (ids[position] != 2682 && ids[position] != 2604
					&& ids[position] != 2605 && ids[position] != 2683) {
				if (ids[position] == 2647) {
					// When the credit login state is false, the skip setting decides between
					// sending the login request at once and showing the relogin dialog with
					// account.
					if (!MiddlewareProxy.getmRuntimeDataManager().isRzrqXYLoginState()) {
						// 跳过单独融资融券登录时直接发送登录请求
						if (isSkipRzrqLogin()) {
							MiddlewareProxy.request(2602, 1989, getInstanceid(), "reqctrl=2020\n");
							return;
						}
						Message msg = new Message();
						msg.obj = RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT;
						msg.what = SHOW_RZRQ_RELOGIN_DIALOG;
						handler.sendMessage(msg);
						return;
					}
					// The scroll view is hidden only after the credit login state is confirmed,
					// and then the frame goto for 2647 runs.
					scrollView.setVisibility(GONE);
				} else {
					if (ids[position] == 3200) {
						scrollView.setVisibility(VISIBLE);
						MiddlewareProxy.request(2604, 2037, getInstanceid(), "");
						return;
					}
					if (ids[position] == 3470) {
						// Stored so judgePermission can hand the id to SpecialExecuteTask once the
						// permission reply arrives.
						currentCtrlId = ids[position];
						MiddlewareProxy.request(2601, 21525, getInstanceid(),
								String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s", "isGetStatusNum"));
						return;
					}
					// These ids open under page-navi frame 2642 and pass their own id as a type 5
					// parameter.
					if (ids[position] == 2642 || ids[position] == 2643 || ids[position] == 2644
							|| ids[position] == 2645 || ids[position] == 2668 || ids[position] == 10000) {
						EQGotoParam actionParam = new EQGotoParam(5, ids[position]);
						request.setPageNaviFrameId(2642);
						request.setParam(actionParam);
					}
				}
				MiddlewareProxy.executorAction(request);
			} else {
				MiddlewareProxy.executorAction(createActionRequest(ids[position]));
			}
		} else {
			doForLogin(ids[position]);
		}
	}

	/**
	 * 需要登录时跳转到登录界面
	 */
	public void doForLogin(int id) {
		_doForLogin(id, null);
	}

	public void doForLogin(EQGotoFrameAction request) {
		_doForLogin(0, request);
	}

	/**
	 * Posts the redirect to the view's message queue. It runs later on the UI thread with either
	 * the id or the request, and the id is 0 when a request is given.
	 */
	public void _doForLogin(int id, EQGotoFrameAction request) {
		post(new LoginRedirectTask(this, id, request));
	}

	/**
	 * 判断用户信息是否初始化失败
	 *
	 * @return true, 初始化失败
	 */
	private boolean hasInvalidUserInfo() {
		// True when no user info exists or the stored info is temporary.
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		return userInfo == null || userInfo.isTemporary();
	}

	/**
	 * 處理item點擊事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only grid taps are handled here. List rows get their own click listener in
		// PageListAdapter.getView.
		if (parent instanceof GridView) {
			doClickEvent(menuCtrlIds, position);
		}
	}

	/**
	 * 退出點擊事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_exit) {
			UmsStatistics.onEvent(getContext(), "100000");
			// 委托退出事件
			doWeituoLogout();
		}
	}

	/**
	 * Brings the exit button up to date and, if the login view is showing, swaps it for the entry
	 * page. It also sets the login view's page type to 1, which requires loginView to be a
	 * WeituoLoginForSpecial.
	 */
	public void doPageBack() {
		if (isLoggedIn()) {
			button.setBackgroundColor(getResources().getColor(R.color.btn_bg_color));
			button.setClickable(true);
		} else {
			button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
			button.setClickable(false);
		}
		if (loginView != null && loginView.getVisibility() == VISIBLE && scrollView != null) {
			scrollView.setVisibility(VISIBLE);
			loginView.setVisibility(GONE);
			((WeituoLoginForSpecial) loginView).setPageType(1);
			weituoLoginOnBackground();
		}
	}

	/**
	 * 委托退出
	 */
	public void doWeituoLogout() {
		// 以下为退出操作
		if (isLoggedIn()) {
			EQAppFrame functionModule;
			MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
			functionModule = AppEntryHolder.getEQAppFrame();
			if (functionModule != null) {
				RuntimeDataManager runtimeData = functionModule.getRuntimeDataManager();
				if (runtimeData != null) {
					runtimeData.setLoginState(false);
					runtimeData.setRzrqXYLoginState(false);
					runtimeData.setRzrqLoginState(false);
					runtimeData.setAutoLoginEnabled(false);
					runtimeData.setArrayAccounts(null);
					runtimeData.setAccountsIndex(runtimeData.getAccountsIndex());
					runtimeData.setSessionId(null);
					// Every registered account listener receives the same script string with the
					// flag true.
					if (runtimeData.getAccountChangeListeners() != null) {
						for (AccountChangeListener listener : runtimeData.getAccountChangeListeners()) {
							listener.notifyAccountChanged("javascript:loginAjaxOut()", true);
						}
					}
				}
			}
			logoutFlag = true;

			showDialog();
		}
	}

	/**
	 * Shows the single-button tip and grays and disables the exit button right away, without
	 * waiting for the dialog to close.
	 */
	public void showDialog() {
		// 提示：退出委托
		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", "您已退出委托", "确定");
		dialog.findViewById(2131559040).setOnClickListener(
				new LogoutTipDismissClickListener(this, dialog));
		dialog.show();
		button.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
		button.setClickable(false);
	}

	/**
	 * 弹出提示对话框
	 *
	 * @param msg 提示消息
	 */
	public void showDialog(final String msg) {
		// Posting defers dialog creation to the UI thread's queue, so callers such as
		// handleTextData can call this from any thread.
		post(new ShowPromptDialogRunnable(this, msg));
	}

	/**
	 * 弹出带标题的提示对话框
	 *
	 * @param title 对话框标题
	 * @param msg   提示消息
	 */
	public void showDialog(final String title, final String msg) {
		post(new ShowMessageDialogRunnable(this, title, msg));
	}

	@Override
	public boolean onBackAction() {
		boolean ret = false;
		if (loginView != null && loginView.getVisibility() == VISIBLE && scrollView != null) {
			scrollView.setVisibility(VISIBLE);
			loginView.setVisibility(GONE);
			weituoLoginOnBackground();
			ret = true;
		} else if (loginView != null && scrollView != null
				&& scrollView.getVisibility() == VISIBLE) {
		}
		return ret;
	}

	@Override
	public void receive(StuffBaseStruct result) {
		if (result instanceof StuffCtrlStruct) {
			handleCtrlData((StuffCtrlStruct) result);
		} else if (result instanceof StuffTextStruct) {
			handleTextData((StuffTextStruct) result);
		}
	}

	@Override
	public void request() {
	}

	/**
	 * 处理委托返回数据
	 */
	public void handleTextData(StuffTextStruct response) {
		// Routes by response id: 3100 opens a two-button dialog from caption and content, 3058
		// posts the action for 3200, 3089 checks the permission answer, and 3044 marks credit
		// login success. In skip mode, ids 3095, 3051 and 3052 open the Rzrq login dialog, and any
		// other id shows its content as a prompt.
		if (response != null) {
			if (response.getId() == 3100) {
				// 增加弹出对话框
				showTwoBtnDialog(response.getCaption(), response.getContent());
			} else if (response.getId() == 3058) {
				post(new ExecuteAction3200Runnable(this));
			} else if (response.getId() == 3089) {
				// 获取上证理财持仓权限
				judgePermission(response);
			} else if (response.getId() == 3044) {
				// The credit login state is set before the next page is opened so later taps on
				// 2647 skip the dialog.
				MiddlewareProxy.getmRuntimeDataManager().setRzrqXYLoginState(true);

				// Outside skip mode the account is saved or removed by the checkbox choice, and
				// the next page opens through a delayed runnable.
				if (!isSkipRzrqLogin()) {
					// 如果记住账号将这次的账号存起来
					if (rememberAccount) {
						// savedAccount is only set by doSecondLogin, so nothing is saved when no
						// dialog login happened in this page.
						if (savedAccount != null) {
							SPConfig.saveStringSPValue(
									getContext(),
									"_sp_save_rzrq_relogin_account",
									"rzrq_relogin_account", savedAccount);
						}
					} else {
						SPConfig.removeSPValue(getContext(),
								"_sp_save_rzrq_relogin_account",
								"rzrq_relogin_account");
					}

					// 融资融券登陆成功，发送请求，显示融资融券界面
					post(new ExecuteAction2647WithDelayRunnable(this));
				} else {
					post(new ExecuteAction2647Runnable(this));
				}
			}
			// 融资融券单独登陆时后台返回3095错误代码弹出对话框
			else if (isSkipRzrqLogin()) {
				if (response.getId() == 3095
						|| response.getId() == RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT
						|| response.getId() == RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT) {
					handleRzrqLoginFail(response);

				} else {
					showDialog(response.getContent());
				}
			} else {
				showDialog(response.getContent());
			}
		}
	}

	/* 融资融券单独登录弹框处理 */
	public void handleRzrqLoginFail(StuffTextStruct response) {
		// 弹出提示用户登录的对话框
		post(new RzrqLoginDialogRunnable(this, response));
	}

	public void showTwoBtnDialog(final String leftMenuTitle,
								 final String rightMenuTitle) {
		post(new ShowConfirmDialogRunnable(this, leftMenuTitle, rightMenuTitle));
	}

	/**
	 * Reads control 36766. Only the exact text "1" selects 3180, and anything else, including a
	 * missing value, selects 3408. For example, null gives "1".equals(null) == false and so 3408.
	 */
	public void handleCtrlData(StuffCtrlStruct crdata) {
		if (crdata != null) {
			int ctrlId;
			String autodrwt_flag = crdata.getCtrlContent(36766);
			boolean cancelAuth = "1".equals(autodrwt_flag);// 判断是否有手工单权限
			if (!cancelAuth) { // 如果返回码为1，有手工单权限，返回码为0，没有手工单权限
				ctrlId = 3408;// 权限标志紧接的id为0X0D50
			} else {
				ctrlId = 3180;
			}
			post(new SpecialCtrlGotoFrameTask(this, ctrlId));
		}
	}

	/**
	 * 是否跳过融资融券登录
	 */
	public boolean isSkipRzrqLogin() {
		// Any nonzero value of the skip_rzrq_khjy function setting counts as skipping.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue(
				"skip_rzrq_khjy", 0) == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 显示融资融券子账户重新登录框
	 */
	private void showReloginDialog(int type) {
		// Inflates a new dialog layout on every call and rebinds the input fields to it. Both
		// inputs are registered with the shared soft keyboard using type 7, the account field is
		// pre-filled or masked according to the login style, and the dialog is shown with the
		// keyboard attached to the current page.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.rzrq_relogin_dialog, null);
		rzrqLayout = (RelativeLayout) view.findViewById(R.id.rzrq_input_linelayout);
		savePwdCheck = (CheckBox)view.findViewById(R.id.rzrq_save_pwd_checkbox);
		savePwdCheck.setOnCheckedChangeListener(this);
		accountInput = (EditText) view.findViewById(R.id.rzrq_accountname_inputcontent);
		passwordInput = (EditText) view.findViewById(R.id.rzrq_trade_pwd_inputcontent);

		// 为软键盘添加账号和密码两个输入框
		HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountInput, 7);
		keyboardHelper.registeEditToKeyboard(keyboardField);
		keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(passwordInput, 7);
		keyboardHelper.registeEditToKeyboard(keyboardField);

		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountInput.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setImeActionLabel(getResources().getString(R.string.alert_dialog_ok), EditorInfo.IME_ACTION_DONE);

		// When password_input_char equals 10000 the password field takes plain text input but is
		// still shown masked.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("password_input_char", 0) == 10000) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

		// 融资融券登录方式：0 输入普通账户，10000 使用已保存的信用账号
		int is_rzrq_login_style = MiddlewareProxy.getFunctionManager().getFunctionValue("is_rzrq_login_style", 0);

		// 输入普通账户,需要再次输入账号密码
		if (is_rzrq_login_style == 0) {
			// 读取已保存的账号显示
			String rzrqAccount = SPConfig.getStringSPValue(getContext(),
					"_sp_save_rzrq_relogin_account",
					"rzrq_relogin_account");

			// A null or empty saved account posts a task with no text. Any other value posts a
			// task that fills in that text.
			if (rzrqAccount == null || "".equals(rzrqAccount)) {
				post(new FocusAndUncheckTask(this));
			} else {
				post(new SetTextAndFocusTask(this, rzrqAccount));
			}

		}
		// 输入信用账号,只需要输入密码
		else if (is_rzrq_login_style == 10000) {

			// 读取已保存的账号显示
			String rzrqAccount = SPConfig.getStringSPValue(getContext(),
					"_sp_save_rzrq_relogin_account",
					"rzrq_relogin_account");
			// Style 10000 locks and masks the account only when one is saved. It keeps the first 3
			// characters and everything from index 8. For example, "ABCDEFGHIJ" becomes
			// "ABC*****IJ". A shorter saved account keeps at most its first 3 characters.
			if (rzrqAccount != null && !"".equals(rzrqAccount)) {
				//不可编辑
				accountInput.setEnabled(false);
				//显示形式
				int accountLen = rzrqAccount.length();
				String hidenString = rzrqAccount.substring(0, Math.min(3, accountLen)) + "*****"
						+ rzrqAccount.substring(Math.min(8, accountLen));
				accountInput.setText(hidenString);

				//修改提示
				TextView accountnameText = (TextView)view.findViewById(R.id.rzrq_accountname_input);
				// With the account locked, the account label text is replaced.
				accountnameText.setText("信用密码：");

				post(new HideAndCheckTask(this));
			}
		}

		// In style 10000 no show or hide account message is sent to the handler.
		if (is_rzrq_login_style != 10000) {
			if (RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT == type) {
				handler.sendEmptyMessage(HIDE_RELOGIN_DIALOG_ACCOUNT);
			} else {
				handler.sendEmptyMessage(SHOW_RELOGIN_DIALOG_ACCOUNT);
			}
		}

		// 根据主题设置颜色
		applyLoginViewTheme(view);

		// The submit callback and the key listener both receive the dialog type and login style,
		// which doSecondLogin needs to pick the request layout.
		Dialog dialog = DialogFactory.createButtonListenerDialog(getContext(), "信用账号登录", view,
				getResources().getString(R.string.alert_dialog_ok), new SpecialSubmitCallback(this, type, is_rzrq_login_style));
		dialog.setOnDismissListener(new SpecialDismissListener(this));
        SpecialFocusOrSubmitListener onKeyStringCallback = new SpecialFocusOrSubmitListener(this, type, dialog, is_rzrq_login_style);
        keyboardHelper.registeHexinEditAndSoftKeyboardListener(onKeyStringCallback);

		// Attaches the shared keyboard to the current page before the dialog is shown.
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardHelper);
		HexinUtils.adjustHXKeyBoard(dialog);
		dialog.show();

	}

	/**
	 * 根据主题设置登录框颜色
	 */
	private void applyLoginViewTheme(View view) {
		// Colors come from ThemeManager, so the dialog follows the current theme rather than fixed
		// resource colors.
		TextView title = (TextView) view.findViewById(R.id.rzrq_account_title);
		TextView accountName = (TextView) view.findViewById(R.id.rzrq_accountname_input);
		TextView save_pwd = (TextView) view.findViewById(R.id.rzrq_save_pwd_textview);

		View line1 = view.findViewById(R.id.account_share_line);
		View line2 = view.findViewById(R.id.trade_pwd_input_line);

		view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.dialog_bg_color));
		int dTextColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int divide = ThemeManager.getColor(getContext(), R.color.new_blue);
		int color = ThemeManager.getColor(getContext(), R.color.hint_color);

		title.setTextColor(dTextColor);
		accountName.setTextColor(dTextColor);
		accountInput.setHintTextColor(color);
		accountInput.setTextColor(dTextColor);
		passwordInput.setHintTextColor(color);
		passwordInput.setTextColor(dTextColor);

		savePwdCheck.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox_selector));
		save_pwd.setTextColor(dTextColor);

		line1.setBackgroundColor(divide);
		line2.setBackgroundColor(divide);
	}

	/**
	 * Marks a second login in shared preferences and builds the request body. With type 3052 only
	 * the password is sent, for example otpStr "abc" gives
	 * "reqctrl=2020\nctrlcount=2\nctrlid_0=36699\nctrlvalue_0=abc\nctrlid_1=2916\nctrlvalue_1=2".
	 * Otherwise account and password are sent. Empty input shows a toast and keeps the dialog
	 * open.
	 */
	private void doSecondLogin(int type, String otpStr, Dialog dialog, String accountStr, int is_rzrq_login_style) {

		SPConfig.saveBooleanSPValue(getContext(), "is_second_login","_key_second_login", true);
		StringBuffer sb = new StringBuffer();
		sb.append("reqctrl=2020\n");

		if (type == RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT) {
			if (!"".equals(otpStr)) {
				sb.append("ctrlcount=2\n").append("ctrlid_0=36699\n")
						.append("ctrlvalue_0=").append(otpStr).append("\n")
						.append("ctrlid_1=2916\n").append("ctrlvalue_1=2");
				MiddlewareProxy.request(2602, 1989, getInstanceid(),
						sb.toString());
				keyboardHelper.hideSoftKeyboard();
				dialog.dismiss();
			} else {
				ToastWindow.makeToast(getContext(), "请输入密码！",
						2000, 1)
						.showAndScheduleHide();
			}
		} else {
			// 用信用账号登录
			if (is_rzrq_login_style == 10000) {
				// 读取已保存的账号显示
				String rzrqAccount = SPConfig.getStringSPValue(getContext(),
						"_sp_save_rzrq_relogin_account",
						"rzrq_relogin_account");
				// In style 10000 a saved account replaces whatever account text the dialog passed
				// in.
				if (!(rzrqAccount == null || "".equals(rzrqAccount))) {
					accountStr = rzrqAccount;
				}
			}

			if ("".equals(accountStr) || "".equals(otpStr)) {
				ToastWindow.makeToast(getContext(), "账号或密码为空！",
						2000, 1)
						.showAndScheduleHide();
				return;
			}
			// Kept so the reply with id 3044 can store this account when remember-account is
			// checked.
			savedAccount = accountStr;
			sb.append("ctrlcount=2\n").append("ctrlid_0=36698\n")
					.append("ctrlvalue_0=").append(accountStr).append("\n")
					.append("ctrlid_1=36699\n").append("ctrlvalue_1=")
					.append(otpStr);

			MiddlewareProxy.request(2602, 1989, getInstanceid(),
					sb.toString());
			keyboardHelper.hideSoftKeyboard();
			dialog.dismiss();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mirrors the checkbox into rememberAccount, which handleTextData reads when id 3044
		// arrives.
		if (isChecked) {
			this.rememberAccount = true;
		} else {
			this.rememberAccount = false;
		}
	}

	/**
	 * One grid entry: title, drawable id resolved at init (0 when not found), and the control id
	 * used for the tap.
	 */
	class GridItem {
		String title;
		int iconRes;
		int ctrlId;
	}

	/**
	 * 创建跳转到指定功能页的请求
	 *
	 * @param ctrlId 功能页id
	 * @return Action
	 */
	private EQAction createActionRequest(int ctrlId) {
		EQAction action = new EQGotoPageNaviAction(1,
				WeituoNewUtil.getPageNaviId(), ctrlId);
		EQTechStockInfo params = new EQTechStockInfo("", "");
		EQParam runtimeParam = new EQParam(
				21, params);
		((EQGotoFrameAction) action).setRuningInUIThread(false);
		action.setParam(runtimeParam);
		return action;
	}

	/**
	 * 获取上证理财持仓权限查询的返回
	 */
	public void judgePermission(StuffTextStruct response) {
		boolean isFinancialAuthority = false;
		if (response != null) {
			// 解析
			String[] str = EQUtils.split(response.getContent(), "|");
			if (str == null || str.length != 2) {
				showDialog("提示", "查询失败");
				return;
			}
			try {
				int answerCode = Integer.parseInt(str[0]);
				if (answerCode == 0) {
					isFinancialAuthority = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// 成功则去对应的页面
			if (isFinancialAuthority) {
				post(new SpecialRefreshTask(this));
			}
			else {
				post(new SpecialExecuteTask(this, currentCtrlId));
			}

		}
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		// The view with the raw id gets a listener that closes through the UI manager, while the
		// left button only dismisses the dialog.
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", getResources().getString(R.string.exit_title),
				"取消", "确定");
		dialog.findViewById(2131559040).setOnClickListener(new UiManagerCloseClickListener(this, dialog));
		dialog.findViewById(R.id.btn_left).setOnClickListener(new DismissIfShowingClickListener(this, dialog));
		dialog.show();
	}

	class GridAdapter extends BaseAdapter {

		/**
		 * One holder field is shared across calls and points at the holder of the row being bound.
		 */
		private GridViewHolder holder;

		@Override
		public int getCount() {
			return menuItems == null ? 0 : menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems == null ? null : menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells take the shared itemLayoutParams. Recycled cells reuse the holder stored
			// in their tag.
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = inflater.inflate(R.layout.grid_item, null);
				holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				convertView.setLayoutParams(itemLayoutParams);
				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			// getDrawable receives the icon id resolved in initMenuData.
			holder.iconView.setImageDrawable(getResources().getDrawable(menuItems.get(position).iconRes));
			holder.titleView.setText(menuItems.get(position).title);
			return convertView;
		}
	}

	static class GridViewHolder {
		ImageView iconView;
		TextView titleView;
	}

	class PageItem {
		String label;
		int ctrlId;
		int iconRes;

		public PageItem(String label, int ctrlId, int iconRes) {
			this.label = label;
			this.ctrlId = ctrlId;
			this.iconRes = iconRes;
		}
	}

	public class PageListAdapter extends BaseAdapter {
		/**
		 * Gives code holding the adapter access to the enclosing page instance.
		 */
		public final WeituoFirstPageForSpecial outer = WeituoFirstPageForSpecial.this;

		ArrayList<PageItem> pageItems;
		ItemHolder holder;

		PageListAdapter() {

		}

		/**
		 * Stores the given list itself, so later changes to that list are seen by the adapter.
		 */
		public void setPageItems(ArrayList<PageItem> arrayList) {
			pageItems = arrayList;
		}

		@Override
		public int getCount() {
			return pageItems == null ? 0 : pageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return pageItems == null ? null : pageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return pageItems == null ? 0 : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				convertView = layoutInflater.inflate(R.layout.normal_list_content, null);
				holder = new ItemHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.list_title);
				holder.iconView = (ImageView) convertView.findViewById(R.id.list_icon);
				// Each newly inflated row has its icon made visible.
				holder.iconView.setVisibility(VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// A new listener is set on every bind, so a recycled row reports its current position
			// instead of the one it was first created for.
			convertView.setOnClickListener(new HostButtonClickListener(this, position));
			holder.titleView.setText(pageItems.get(position).label);
			holder.iconView.setImageDrawable(getResources().getDrawable(pageItems.get(position).iconRes));

			return convertView;
		}
	}

	/**
	 * Holds a list row's title and icon, stored in the row's tag so recycled rows skip the view
	 * lookups.
	 */
	class ItemHolder {
		TextView titleView;
		ImageView iconView;
	}
}

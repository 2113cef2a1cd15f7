/*
 * Screen for a direct repayment of margin financing debt, either by amount or by security, built
 * on ColumnDragableTableWeiTuo. On entry, request() sends a query for the totals. receive() hands
 * each reply struct to MyHandler, which fills the debt total and available balance or the table,
 * or shows result and confirm dialogs. Choosing the by-security mode shows the debt list and has
 * ZjhkNetWorkClientTask refresh it; a row picked there arrives through parseRuntimeParam as a
 * colon-separated string that fills the contract number, debt amount and amount field. The submit
 * button validates the amount and sends either the amount alone or the amount plus contract
 * number, security code and debt amount. A custom numeric keyboard is built on foreground and
 * destroyed on background, and handleSoftKeyBoard swaps it with the system keyboard.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 融资融券 直接划款页面，支持按金额划款和按证券划款
 * 
 */
public class RzrqZxZjhk extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener , RadioGroup.OnCheckedChangeListener ,StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
		ComponentContainer {

	/**
	 * 框架ID
	 */
	private static final int FRAME_ID = 2604;
	/** 划款请求的页面ID */
	private static final int RZRQ_ZX_ZJHK_PAGEID_ID = 20759;
	/** 按证券划款时显示的信息区域 */
	private LinearLayout abhkLayout;
	/** 按金额划款 按钮*/
	private RadioButton jehkRb;
	/** 按证券划款 按钮*/
	private RadioButton abhkRb;
	/** 划款方式单选按钮 */
	private RadioGroup radioGroup;
	/** 划款金额输入框，请求时对应ctrlid 36645 */
	private EditText zjhkHkMoney;
	/** 负债总额，ctrlid 36696 */
	private TextView fzMoneyTv = null;
	/** 可用余额，ctrlid 36643 */
	private TextView kyyeTv = null;
	/** 划款按钮 */
	private Button btnZjhk = null;
	/** 合约编号，请求时对应ctrlid 36760 */
	private TextView hybhTv = null;
	/** 负债金额，请求时对应ctrlid 36642 */
	private TextView dbfzMoneyTv = null;
	/** 负债明细列表 */
	private RzrqDebtQueryPage zjhkDebtList;
	/** 划款请求，ctrlid 36645为划款金额 */
	private static final String ZJHK_BUTTON_REQUEST = "reqctrl=2026\nctrlcount=4\nctrlid_0=36645\nctrlvalue_0=";
	/** 按证券划款时追加的合约编号 */
	private static final String ZJHK_BUTTON_REQUEST1 = "\nctrlid_1=36760\nctrlvalue_1=";
	/** 按证券划款时追加的证券代码 */
	private static final String ZJHK_BUTTON_REQUEST2 = "\nctrlid_2=36638\nctrlvalue_2=";
	/** 按证券划款时追加的负债金额 */
	private static final String ZJHK_BUTTON_REQUEST3 = "\nctrlid_3=36642\nctrlvalue_3=";
	/** 从列表选中的证券代码 */
	private String zqdmStr= null;
	/** 弹出提示框时候的标题栏内容  */
	private String title;
	/**  弹出提示框时候的内容 */
	private String content;
	/**
	 * Filled with white, one entry per header id, in handleTableStruct and passed to
	 * header.setValues together with the head texts.
	 */
	private int[] columnColors;
	/**
	 * Created in init on the thread that inflates the view, so every reply struct and list
	 * selection routed through it touches the views on that thread.
	 */
	private RzrqZxZjhk.MyHandler mHandler;
	/**
	 * Message codes handled in MyHandler.handleMessage: 1, 2 and 6 carry reply structs from
	 * receive, 4 carries the list selection string, and 3 and 5 carry no object.
	 */
	private static final int HANDLER_CTRL_UPDATE = 1;
	private static final int HANDLER_TEXT_UPDATE = 2;
	private static final int HANDLER_LOGIN_FIRST = 3;
	private static final int HANDLER_SET_CODE_FROM_LIST = 4;
	private static final int HANDLER_CLEAR_DATA = 5;
	private static final int HANDLER_TABLE_UPDATE = 6;
	/**
	 * Container of the debt list, visible only while the by-security button is checked.
	 */
	private RelativeLayout listLayout;
	/**
	 * True while the by-security button is checked. It decides the extra check and request fields
	 * in onClick, whether a result refreshes the list, and whether list selections are accepted.
	 */
	private boolean isZjhkByStock = false;

	/**
	 * Empty subclass that only gives handleTableStruct a concrete model type to fill.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
	}

	public RzrqZxZjhk(Context context) {
		super(context);
	}

	public RzrqZxZjhk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * init runs before super.onFinishInflate and intiTheme runs after it, because the theme calls
	 * use btnZjhk and the text views that init assigns, which are still null before init.
	 */
	protected void onFinishInflate() {
		this.init();
		super.onFinishInflate();
		intiTheme();
	}

	private void intiTheme() {
		ThemeManager.setGlobalBackground(this);
		ThemeManager.setBackgroundDrawableRes(btnZjhk, R.drawable.jiaoyi_btn_sale_bg);
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.rzrq_zx_zjhk_fzze_title_tv));
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.rzrq_zx_zjhk_hkfs));
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.rzrq_zx_zjhk_hybh_title_tv));
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.rzrq_zx_zjhk_dbfzze_title_tv));
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.rzrq_zx_zjhk_hkje_title_et));
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.rzrq_zx_zjhk_kyye_title_tv));
		ThemeManager.setTextDarkColorIn((TextView) findViewById(R.id.list_top_tv));
		ThemeManager.setTextDarkColorIn(fzMoneyTv);
		ThemeManager.setTextDarkColorIn(hybhTv);
		ThemeManager.setTextDarkColorIn(dbfzMoneyTv);
		ThemeManager.setTextDarkColorIn(kyyeTv);
		ThemeManager.setTextDarkColorIn(zjhkHkMoney);
	}
    /**
     * 初始化函数
     */
	private void init() {
		// Looks up every child view and wires the listeners. mHandler and the refresh task are
		// created here, so receive, parseRuntimeParam and the mode switch depend on this having
		// run.
		abhkLayout = (LinearLayout) findViewById(R.id.rzrq_zx_zjhk_abhk_ly);
		listLayout = (RelativeLayout) findViewById(R.id.rzrq_zx_zjhk_stock_list);
		fzMoneyTv = (TextView) findViewById(R.id.rzrq_zx_zjhk_fzze_tv);
		hybhTv = (TextView) findViewById(R.id.rzrq_zx_zjhk_hybh_tv);
		dbfzMoneyTv = (TextView) findViewById(R.id.rzrq_zx_zjhk_dbfzze_tv);
		kyyeTv = (TextView) findViewById(R.id.rzrq_zx_zjhk_kyye_tv);
		radioGroup = (RadioGroup)findViewById(R.id.rzrq_zx_zjhk_hkfs_ly);
		radioGroup.setOnCheckedChangeListener(this);
		jehkRb = (RadioButton)findViewById(R.id.rzrq_zx_zjhk_by_money);
		abhkRb = (RadioButton)findViewById(R.id.rzrq_zx_zjhk_by_stock);
		zjhkHkMoney = (EditText) findViewById(R.id.rzrq_zx_zjhk_hkje_et);
		zjhkHkMoney.setOnClickListener(this);
		zjhkHkMoney.setOnKeyListener(this);
		zjhkHkMoney.setOnFocusChangeListener(this);
		btnZjhk = (Button) findViewById(R.id.rzrq_zx_zjhk_btn);
		btnZjhk.setOnClickListener(this);
		zjhkDebtList = (RzrqDebtQueryPage) findViewById(R.id.rzfzmx_stock_list);
		zjhkDebtList.setTableModel(3146);
		zjhkNetWorkClientTask = new ZjhkNetWorkClientTask();
		mHandler = new RzrqZxZjhk.MyHandler();
	}

	@Override
	public void receive(StuffBaseStruct stuffbasestruct) {
		// Each supported reply type is wrapped in a Message with its own code and queued to
		// mHandler, so parsing and view updates happen on the handler's thread. A null struct or
		// any other type is dropped.
		if (stuffbasestruct == null) {
			return;
		}
		if (stuffbasestruct instanceof StuffCtrlStruct) {
			StuffCtrlStruct struct = (StuffCtrlStruct) stuffbasestruct;
			Message msg = new Message();
			msg.what = HANDLER_CTRL_UPDATE;
			msg.obj = struct;
			mHandler.sendMessage(msg);
		} 
		else if (stuffbasestruct instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffbasestruct;
			Message msg = new Message();
			msg.what = HANDLER_TEXT_UPDATE;
			msg.obj = stuffTextStruct;
			mHandler.sendMessage(msg);
		}else if(stuffbasestruct instanceof StuffTableStruct){
		    StuffTableStruct struct = (StuffTableStruct) stuffbasestruct;
		    Message msg = new Message();
		    msg.what = HANDLER_TABLE_UPDATE;
		    msg.obj = struct;
		    mHandler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		// Without a login, no query is sent and the login frame is opened instead. Otherwise one
		// control query is sent, tagged with this page's queue id. refreshZjhkPage calls this
		// again after a confirmed result.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		MiddlewareProxy.request(FRAME_ID, 1966, getInstanceId(), "reqctrl=5118");
	}

	/**
	 * Debounced refresher for the debt list. Each request() cancels the pending run and schedules
	 * a new one delay ms later, so several calls within 20 ms send a single refresh.
	 */
	public class ZjhkNetWorkClientTask extends NetWorkClientTask {
		// The page this task refreshes, for its lifted runnable in package unnamed
		public final RzrqZxZjhk owner = RzrqZxZjhk.this;

		/**
		 * 固定任务
		 */
		private ScheduledFuture<?> taskFuture = null;

		/**
		 * 任务延时20ms
		 */
		private long delay = 20;

		/**
		 * Unit for delay; with delay at 20, the refresh fires 20 ms after the last request().
		 */
		private TimeUnit unit = TimeUnit.MILLISECONDS;

		public ZjhkNetWorkClientTask() {
		}

		public void request() {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					zjhkDebtList.sendRefreshRequest();
					MiddlewareProxy.requestFlush(false);
				}
			};
			// Cancelling before scheduling keeps at most one refresh pending per task; the
			// scheduled runnable runs on a pool thread, not on the UI thread.
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = HexinThreadPool.getThreadPool().schedule(runnable, delay, unit);
		}

		/**
		 * Detaches the task from the queue and cancels any pending refresh; clearing taskFuture
		 * leaves nothing for a later cancel to act on.
		 */
		public void onRemove() {
			QueueManagement.remove(this);
			HexinThreadPool.cancelTaskFuture(taskFuture, true);
			taskFuture = null;
		}

	}

	/**
	 * Created in init and set to null in onRemove; the mode switch and a by-security result both
	 * call its request().
	 */
	private ZjhkNetWorkClientTask zjhkNetWorkClientTask;

	@Override
	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// Hides and destroys the custom keyboards; onForeground builds new ones through
		// initSoftKeyBoard.
		closeSoftKeyBoards();
	}

	@Override
	public void onForeground() {
		this.initSoftKeyBoard();
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onRemove() {
		// Releases this page's queue id, then tears down the refresh task; the null check makes a
		// second onRemove skip the task.
		QueueManagement.remove(this);
		if (zjhkNetWorkClientTask != null) {
			zjhkNetWorkClientTask.onRemove();
			zjhkNetWorkClientTask = null;
		}
	}

	@Override
	public boolean getBottomVisiable() {

		return false;
	}

	/**
	 * 接收列表选中的数据，格式为以冒号分隔的证券代码、合约编号、负债金额等
	 * */
	public void parseRuntimeParam(EQParam eQParam) {
		// Only value type 0 is forwarded, and its value must be a String, since MyHandler casts it
		// and splits it on ':'.
		if (eQParam != null && eQParam.getValueType() == 0) {
			Object data = eQParam.getValue();
			Message msg = new Message();
			msg.what = HANDLER_SET_CODE_FROM_LIST ;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// By amount hides the contract info and the list; by security shows them and schedules a
		// list refresh. Each mode highlights its own button. Both clear the amount field, so a
		// value typed in the other mode is not submitted.
		if (checkedId == R.id.rzrq_zx_zjhk_by_money) {
			abhkLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.GONE);
			zjhkHkMoney.setText("");
			jehkRb.setTextColor(this.getResources().getColor(R.color.new_while));
			abhkRb.setTextColor(this.getResources().getColor(R.color.text_dark_color));
			isZjhkByStock = false;
		} else if (checkedId == R.id.rzrq_zx_zjhk_by_stock) {
			abhkLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			zjhkNetWorkClientTask.request();
			zjhkHkMoney.setText("");
			jehkRb.setTextColor(this.getResources().getColor(R.color.text_dark_color));
			abhkRb.setTextColor(this.getResources().getColor(R.color.new_while));
			isZjhkByStock = true;
		}
		
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(getContext().getResources().getString(R.string.rzrq_zjhk));
		return struct;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onPageFinishInflate() {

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
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the amount field shows the custom keyboard bound to it.
		case R.id.rzrq_zx_zjhk_hkje_et:
		    handleSoftKeyBoard(view);
		    break;
		case R.id.rzrq_zx_zjhk_btn:
			// Passing null matches no keyboard entry, so every custom keyboard is hidden before
			// the checks run.
			handleSoftKeyBoard(null);
			String hkMoney = zjhkHkMoney.getText().toString();
			String hybh = hybhTv.getText().toString();
			String bcdbjeStr = dbfzMoneyTv.getText().toString();
			// In by-security mode a row must have been picked first; the contract number and debt
			// amount are set together from the list and cleared together after a result.
			if (isZjhkByStock
					&& ("".equals(hybh) || "".equals(bcdbjeStr))) {
				this.showMsgDialog(0, getContext().getString(R.string.rzrq_zx_zjhk_str));
				return;
			}
			boolean isTrue = isEditTextContentRight(hkMoney);
			if (isTrue) {
				// Example by amount with input 500: the body is the fixed prefix ending in
				// ctrlvalue_0= followed by 500. By security, ctrlid 36760, 36638 and 36642 follow
				// with the contract number, zqdmStr and the debt amount.
				StringBuffer buffer = new StringBuffer(ZJHK_BUTTON_REQUEST);
				buffer.append(hkMoney);
				if (isZjhkByStock) {
					buffer.append(ZJHK_BUTTON_REQUEST1);
					buffer.append(hybh);
					buffer.append(ZJHK_BUTTON_REQUEST2);
					buffer.append(zqdmStr);
					buffer.append(ZJHK_BUTTON_REQUEST3);
					buffer.append(bcdbjeStr);
				}
				MiddlewareProxy.request(FRAME_ID, RZRQ_ZX_ZJHK_PAGEID_ID, getInstanceId(), buffer.toString());
			}
			break;
		}
		
	}

	/**
	 * Shows a one-button notice whose OK only dismisses it; a null msg shows an empty body.
	 */
	public void showMsgDialog(int type, String msg) {
		String btnString_ok = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), getResources().getString(
				R.string.revise_notice), msg == null ? "" : msg.toString(), btnString_ok);
		Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Gaining focus shows the custom keyboard just as a tap does; losing focus does nothing
		// here.
		if (hasFocus) {
			handleSoftKeyBoard(view);
		}
		
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean ret = false;
        
        // Only key-down events are handled. For Back, the result is true only when a keyboard was
        // actually hidden: handleSoftKeyBoard(null) then returns kbId 0, otherwise -1, so Back
        // passes on when no keyboard was open.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            ret = super.onKeyDown(keyCode, event);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ret = (handleSoftKeyBoard(null) == -1) ? false : true;
            }
        }

        return ret;
	}

	@Override
	public boolean hideSoftKeyboard() {
		// Hides every custom keyboard and always returns false.
		this.handleSoftKeyBoard(null);
		return false;
	}

    /**
     * Queue id that tags every request this page sends; it is -1 when the queue is full, after the
     * stack trace is printed.
     */
    private int getInstanceId () {
        try {
            return QueueManagement.getId( this );
        }
        catch( QueueFullException e ) {
            e.printStackTrace();
        }
        return -1;
    }

	/**
	 * @category 处理结构体
	 * **/
	private void handleCtrlStruct(StuffCtrlStruct struct) {
		if (struct == null) {
			return;
		}
		// 负债总额
		String khh = struct.getCtrlContent(36696);
		if (khh != null) {
			String stockNameArr[] = khh.split("\n");
			if (stockNameArr.length > 1) {
				String stockNameStr = stockNameArr[1];
				if (stockNameStr != null) {
					fzMoneyTv.setText(stockNameStr);
				}
			}

		}
		// 可用余额
		String kyMoeny = struct.getCtrlContent(36643);
		if (kyMoeny != null) {
			String stockNameArr[] = kyMoeny.split("\n");
			if (stockNameArr.length > 1) {
				String stockNameStr = stockNameArr[1];
				if (stockNameStr != null) {
					kyyeTv.setText(stockNameStr);
				}
			}
		}
		
	}

	/**
	 * @category 解析表格
	 * */
	private void handleTableStruct(StuffTableStruct struct) {
		// Copies the table column by column into values and colors, sized rows by header count.
		// Empty cells become "--", and a column whose data or colors are null keeps null values
		// and color 0. Example: 2 rows and three header ids give 2x3 arrays, with values[j][i]
		// holding row j of column i.
		final int rows = struct.getRow();
		final int col = struct.getCol();
		// table的表头
		final String tableHeads[] = struct.getTableHead();
		final int tableId[] = struct.getTableHeadId();
		// Without header ids nothing is built and the table keeps its earlier model.
		if (tableId == null) {
			return;
		}
		columnColors = new int[tableId.length];
		for (int i = 0; i < tableId.length; i++) {
			columnColors[i]=Color.WHITE;
		}
		// 数据的值
		final String values[][] = new String[rows][tableId.length];
		// 数据的颜色值
		final int colors[][] = new int[rows][tableId.length];

		int j = 0;
		for (int i = 0; i < tableId.length; i++) {
			int id = tableId[i];
			String rowData[] = struct.getData(id);
			final int colorsArr[] = struct.getDataColor(id);
			if (rowData == null || colorsArr == null) {
				continue;
			}
			for (j = 0; j < rows; j++) {
				if("".equals(rowData[j])){
					values[j][i] = "--";
				}else{
					values[j][i] = rowData[j];
				}
				colors[j][i] = colorsArr[j];
			}
		}
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = tableId;
		model.rows = rows;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = tableHeads;

		// Total size and scroll start are read only when their type bits under mask 0x7000 equal
		// 8192. pos is reset before the second read, so a total is never reused as the start row.
		int pos = 0;

        //截取页面总条数
		if ((struct.getDataType(34056) & 0x7000) == 8192) {

			Object objPos = struct.getExtData(34056);

			// A missing value leaves pos at 0, so totalSize becomes 0.
			if (objPos != null)
				pos = (Integer) objPos;

			model.totalSize = pos;

		}
		// 显示起始行
		if ((struct.getDataType(34055) & 0x7000) == 8192) {
			pos = 0;
			Object objPos = struct.getExtData(34055);
			if (objPos != null)
				pos = (Integer) objPos;
			model.scrollPos = pos;
		}
		// The adapter receives the model at once, while the header and list refresh are posted to
		// run after the current message.
		simpleListAdapter.setItems(model);
		this.model = model;
		mHandler.post(new Runnable() {
			public void run() {

				if (simpleListAdapter != null) {
					header.setModel(model);
					header.setValues(tableHeads, columnColors);
					listview.setListHeader(header);
					if (simpleListAdapter != null) {
						simpleListAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		// 当页面的行数为0或者列数为0时，弹出大概意思是服务器没有记录
		if (rows == 0 || col == 0) {
			// The toast is posted on this view after the empty model has already been applied
			// above.
			post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RzrqZxZjhk.this.getContext(),
							RzrqZxZjhk.this.getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
				}
			});
		}
		
	}

	/**
	 * textStruct
	 * */
	private void handleTextStruct(StuffTextStruct struct) {
		// Id 3006 shows the result with a page refresh on OK and, in by-security mode, refreshes
		// the debt list at once. Id 3016 asks for confirmation. Any other id clears the three
		// inputs and shows the message with no refresh.
		int pageid = struct.getId();
		switch (pageid) {
		// 划款结果，确认后刷新页面
		case 3006:
			title = struct.getCaption();
			content = struct.getContent();
			showTipDialog(title, content, true);
			if (isZjhkByStock) {
				zjhkNetWorkClientTask.request();
			}
			break;
         // 需要用户确认的提示
		case 3016:
			showDialog(struct, RZRQ_ZX_ZJHK_PAGEID_ID);
			break;
		// 其他情况
		default:
			// Queued rather than run here, so the clear takes effect after this message has been
			// handled.
			mHandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
			title = struct.getCaption();
			content = struct.getContent();
			showTipDialog(title, content, false);
			break;
		}
		
	}
	/**
	 * 划款以后弹出的提示框
	 * @param title 标题
	 * @param content 内容
	 * @param isZxZjhkRequest 确定后是否刷新页面
	 */
	private void showTipDialog(String title, String content, final boolean isZxZjhkRequest) {
		// Null title or content show as empty text. When isZxZjhkRequest is true, OK clears all
		// five fields and sends the page query again through refreshZjhkPage before dismissing.
		String btnString_ok = this.getResources().getString(R.string.button_ok);
		Context context = getContext();
		final Dialog dialog = DialogFactory.getOneBtnDialog(context, title == null ? "" : title.toString(), content != null ? content
				.toString() : "", btnString_ok);
		Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					if (isZxZjhkRequest) {
						refreshZjhkPage();
					}
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * @category 弹出取消、确定对话框，确定后再次发送请求
	 * @param struct 显示tipDialog所用数据
	 * @param pageId 确定后所要请求的页面id
	 * */
	public void showDialog(StuffTextStruct struct, final int pageId) {
		// Nothing is shown when caption and content are both null. Otherwise the dialog is built
		// in a post to this view; its OK sends an empty-body request to pageId with this page's
		// queue id, then queues a clear of the inputs.
		final String title = struct.getCaption();
		final String content = struct.getContent();
		if (title == null && content == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content,
						"\u53d6\u6d88", "\u786e\u5b9a");
				Button btn_ok = (Button) dialog.findViewById(R.id.ok_btn);
				btn_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), null);
						mHandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
						dialog.dismiss();
					}
				});
				Button btnCancel = (Button) dialog.findViewById(R.id.cancel_btn);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * 判断输入是否正确
	 * 
	 * @param bcdbje 输入的划款金额
	 * @return 输入是否正确
	 */
	private boolean isEditTextContentRight(String bcdbje) {
		// Null or empty input shows the no-amount notice. Otherwise only dots are checked: a dot
		// at index 0 gives notice1 and a second dot gives notice2, with isTrueFormate marking that
		// a problem was found. Example: ".5" stops at index 0, "12.3.4" stops at index 4 when
		// dotCount reaches 2, and "12.34" passes.
		if (null == bcdbje || "".equals(bcdbje)) {
			showMsgDialog(0, getResources().getString(R.string.rzrq_text_zjhk_no_money));
			return false;
		}
		boolean isTrueFormate = false;
		// 不能以小数点开头，不能有多个小数点
		StringBuffer bf = new StringBuffer();
		int dotCount = 0;
		for (int i = 0; i < bcdbje.length(); i++) {
			char bcdbje_chr = bcdbje.charAt(i);
			if (bcdbje_chr == '.') {
				if (i == 0) {
					bf.append(getResources().getString(R.string.weituo_price_notice1));
					isTrueFormate = true;
					break;
				}
				dotCount++;
			}
			if (dotCount > 1) {
				bf.append(getResources().getString(R.string.weituo_price_notice2));
				isTrueFormate = true;
				break;
			}
		}
		if (isTrueFormate) {
			this.showMsgDialog(0, bf.toString());
			return false;
		}
		return true;
	}

	/**
	 * @category 跳转到弹出登陆框
	 * **/
	private void gotoWeituoLoginFirst() {
		// The toast is queued on mHandler so it shows on the handler's thread, while the frame
		// change goes to MiddlewareProxy with the UI-thread flag off.
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mHandler.sendMessage(msg);
		EQGotoFrameAction frameAction2 = new EQGotoFrameAction(0, 2602);
		frameAction2.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(frameAction2);
	}

	/**
	 * @category 刷新此页面内容
	 * */
	private void refreshZjhkPage() {
		// Clears the contract number, debt amount, amount, debt total and available balance, then
		// sends the page query again so the totals refill from the reply.
		hybhTv.setText("");
		dbfzMoneyTv.setText("");
		zjhkHkMoney.setText("");
		fzMoneyTv.setText("");
		kyyeTv.setText("");
		request();
	}

	/**
	 * Bound to the looper of the thread that called init; all view updates from replies and list
	 * selections go through it.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				handleCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				handleTextStruct((StuffTextStruct) msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), RzrqZxZjhk.this.getContext().getResources().getString(R.string.login_first),4000, 1).show();
				break;
			case HANDLER_TABLE_UPDATE:
			    handleTableStruct((StuffTableStruct) msg.obj);
			     break;
			case HANDLER_SET_CODE_FROM_LIST:				
				// Example: "A:B:C:D" sets zqdmStr to A and the contract number to B, and puts C in
				// both the debt amount and the amount field. A string of three or fewer parts, or
				// any selection in by-amount mode, changes nothing.
				String accoutInfo = (String) msg.obj;
				String[] stockNameArr = accoutInfo.split(":");
				if (isZjhkByStock) {

					if (stockNameArr.length > 3) {
						zqdmStr = stockNameArr[0];
						hybhTv.setText(stockNameArr[1]);
						dbfzMoneyTv.setText(stockNameArr[2]);
						zjhkHkMoney.setText(stockNameArr[2]);
					}
				}
				break;
			case HANDLER_CLEAR_DATA:
				// Clears only the three inputs tied to one repayment; the debt total and available
				// balance stay.
				hybhTv.setText("");
				dbfzMoneyTv.setText("");
				zjhkHkMoney.setText("");
				break;
			default:
				break;
			}
		}
	}

	/**************************************** 数字键盘处理 ****************************************/

	/**
	 * 键盘列表
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

	/**
	 * 键盘和输入框关联类
	 */
	private class EditSoftKayBoard {
		/**
		 * 默认买股票价格编号
		 */
		public final static int STOCK_PRICE_ID = 0;

		/**
		 * Input view this keyboard serves; handleSoftKeyBoard compares it by reference.
		 */
		View view;
		SoftKeyboard softKeyBoard;
		/**
		 * Returned by handleSoftKeyBoard when this keyboard was hidden; the amount field uses
		 * STOCK_PRICE_ID, which is 0.
		 */
		int kbId;
	}

	/**
	 * 初始化键盘和键盘对应的view
	 */
	private void initSoftKeyBoard() {
		// Clears and rebuilds the list on each call, so repeated foregrounds leave exactly one
		// entry, which binds keyboard type 1 to the amount field.
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();

		// 预先创建一个0号键盘实例，未加入列表
		new SoftKeyboard(getContext(), 0);
		SoftKeyboard skb;
		EditSoftKayBoard tmp;
		{			
			skb = new SoftKeyboard(getContext(), 1);
			skb.setEdit(zjhkHkMoney);
			EditSoftKayBoard obj = new EditSoftKayBoard();
			tmp = obj;
			obj.view = zjhkHkMoney;
			obj.softKeyBoard = skb;
			obj.kbId = EditSoftKayBoard.STOCK_PRICE_ID;
			editSoftKayBoardList.add(tmp);
			tmp = null;
		}
	}

	/**
	 * 将edittext设置给对应键盘
	 * 
	 * @param view 需要显示键盘的输入框，为null时隐藏所有键盘
	 * @return 被隐藏的键盘编号，没有隐藏键盘时为-1
	 */
	private int handleSoftKeyBoard(View view) {
		// The entry whose view is the argument gets its keyboard shown, and hiding the system
		// input method is posted to run afterward. Every other keyboard that is showing is hidden,
		// and its kbId becomes the result. With view null no entry matches, so all keyboards are
		// hidden and the result is 0 if the amount keyboard was open, else -1.
		ArrayList<EditSoftKayBoard> softkbList = editSoftKayBoardList;
		if (softkbList == null || softkbList.size() <= 0) {
			return -1;
		}
		int id = -1;
		for (int i = 0; i < softkbList.size(); i++) {
			EditSoftKayBoard edit = softkbList.get(i);
			if (edit != null) {
				SoftKeyboard softKeyBoard = edit.softKeyBoard;
				if (softKeyBoard != null) {
					if (edit.view == view) {
						post(new Runnable() {
							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});
						displaySoftKeyBoard(softKeyBoard);

						// Below API 14 the field's raw input type is set to none, so the field
						// does not request the system keyboard.
						if (Build.VERSION.SDK_INT < 14) {							
							if (view instanceof AutoCompleteTextView) {
								((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
							} else if (view instanceof EditText) {
								((EditText) view).setRawInputType(InputType.TYPE_NULL);
							}
						}

					} else {
						// 隐藏其他输入框对应的键盘
						if (hideSoftKeyBoard(softKeyBoard)) {
							id = edit.kbId;
						}
					}
				}
			}
		}
		return id;
	}

	/**
	 * 显示键盘
	 * 
	 * @param skb
	 */
	private void displaySoftKeyBoard(SoftKeyboard skb) {
		// Shows the keyboard only when it is not already shown, so repeated taps or focus changes
		// do not reopen it.
		if (skb.isInputViewShown()) {
		} else {
			skb.showWindow(true, getContext());
		}
	}

	/**
	 * 隐藏键盘
	 * 
	 * @param skb
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard skb) {
		// True only when a keyboard that was showing got hidden, which lets handleSoftKeyBoard
		// report its id.
		boolean ret = false;
		if (skb.isInputViewShown()) {
			skb.hideWindow();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 关闭所有键盘
	 */
	private void closeSoftKeyBoards() {
		// Hides and destroys every keyboard but keeps the list entries; initSoftKeyBoard clears
		// them on the next foreground before it creates new ones.
		ArrayList<EditSoftKayBoard> softKeyList = editSoftKayBoardList;
		if (softKeyList == null || softKeyList.size() <= 0) {
			return;
		}
		for (int i = 0; i < softKeyList.size(); i++) {
			EditSoftKayBoard edit = softKeyList.get(i);
			if (edit != null) {
				SoftKeyboard softKeyBoard = edit.softKeyBoard;
				if (softKeyBoard != null) {
					softKeyBoard.hideWindow();
					softKeyBoard.onDestroy();
				}
			}
		}
	}


	/**
	 * These static accessors give the separate dialog task and listeners access to private state.
	 */
	public static int getAccountId(RzrqZxZjhk zjhk) {
		// Returns the page's queue id, or -1 when the queue is full.
		return zjhk.getInstanceId();
	}

	public static Handler getHandler(RzrqZxZjhk zjhk) {
		return zjhk.mHandler;
	}

	/**
	 * Clears all five fields and also sends the page query again, not only the inputs.
	 */
	public static void clearInputFields(RzrqZxZjhk zjhk) {
		zjhk.refreshZjhkPage();
	}

	// The debt list the refresh goes to, for the lifted runnable of ZjhkNetWorkClientTask
	public static RzrqDebtQueryPage getRefreshTarget(RzrqZxZjhk zjhk) {
		return zjhk.zjhkDebtList;
	}
}

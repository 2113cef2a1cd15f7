/*
 * A batch account-opening list that works in one of two modes read from an XML attribute. Mode 1
 * shows a checkbox on each row, a select-all toggle and an open button. Mode 2 only lists the
 * rows. request() sends a query when the user is logged in, or moves to the login frame when not.
 * receive() turns the column-wise reply into rowData and resets the selection, posting both
 * changes to the UI thread. A confirmed submission sends the first column of every checked row,
 * joined by "|". The public static methods give helper task and listener classes access to private
 * state.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import com.evtanix.android.ui.Component;
import unnamed.ConfirmDialogShowTask;
import unnamed.CheckboxStateListener;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.DismissAndRefreshListener;
import unnamed.DismissIfShowingListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.InstanceIdManager;
import unnamed.NoMatchingCompanyToast;
import unnamed.RefreshListStateTask;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.ShowResultToastTask;

/**
 * 批量开户列表，用户勾选后提交开户
 */
public class OTCkhPL extends LinearLayout 
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		Component, NetWorkClinet {

	private ListView listView = null; // 可点击列表
	private LayoutInflater inflater;
	private RowAdapter adapter;
	private Button openButton = null; // 开户按钮
	private final int queryId = 22255; // 请求查询使用的id
	private final int submitId = 22256; // 请求提交使用的id
	private Button selectAllButton = null; // 全选按钮
	
	/**
	 * Row-major copy of the reply, where rowData[row][column] follows the order of the reply's
	 * column ids; column 0 is shown as the name and is also the value submitted.
	 */
	private String[][] rowData;	//	用于存放列表数据
	/**
	 * selected[i] is 1 when row i is checked and 0 otherwise; it has the same length as rowData
	 * and is only allocated in mode 1, so in mode 2 it stays null.
	 */
	private int[] selected;		// 用于存放列表选择情况的标志位
	/**
	 * Only set from attributes by the two-argument constructor; the other constructors leave it at
	 * 0, for which initViews creates no adapter.
	 */
	private int mode;			// 用于存放模式，1：带勾选的开户模式，2：仅列表展示
	private String reqTitle = null;
	private String extraText = null;
	/**
	 * True means the next select-all click checks every row; false means it clears them all.
	 */
	private boolean allSelected = true;
	/**
	 * Sized to the reply's column count and filled with -1 on each table reply.
	 */
	private int[] rowIndex;

	// 以下静态方法供外部任务类访问本类成员
	public static String getReqTitle(OTCkhPL pl) {
		return pl.reqTitle;
	}

	public static void applyAllSelected(OTCkhPL pl, int select) {
		pl.setAllSelected(select);
	}

	public static void applyEnable(OTCkhPL pl, Boolean enable) {
		pl.setEnable(enable);
	}

	public static String getExtraText(OTCkhPL pl) {
		return pl.extraText;
	}

	/**
	 * Helpers can build the count query with any state value, whereas request() always passes
	 * mode.
	 */
	public static String createCountRequest(OTCkhPL pl, int accountState) {
		return pl.buildCountRequest(accountState);
	}

	public static RowAdapter getRowAdapter(OTCkhPL pl) {
		return pl.adapter;
	}

	public static void updateOpenButton(OTCkhPL pl) {
		pl.refreshOpenButton();
	}

	public static Button getSelectAllButton(OTCkhPL pl) {
		return pl.selectAllButton;
	}

	public static int getMode(OTCkhPL pl) {
		return pl.mode;
	}

	public static String[][] getRowData(OTCkhPL pl) {
		return pl.rowData;
	}

	public static void doSubmitSelected(OTCkhPL pl) {
		pl.submitSelected();
	}

	public static int[] getSelected(OTCkhPL pl) {
		return pl.selected;
	}

	public static void updateSelectAllState(OTCkhPL pl) {
		pl.refreshSelectAllState();
	}

	public OTCkhPL(Context context) {
		super(context);
	}
	
    public OTCkhPL(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }


    public OTCkhPL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 of the OTCkhPL styleable holds the mode.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OTCkhPL);
        // 默认为1（带勾选的开户模式）
        mode = a.getInt(0, 1);
        a.recycle();
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews runs before applyTheme because applyTheme only styles the buttons that
		// initViews looked up, which happens in mode 1.
		initViews();
		applyTheme();
	}

	private void initViews() {
		if (inflater == null) {
    		inflater = LayoutInflater.from(getContext());
    	}
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		
		if (mode == 1) {
			openButton = (Button) findViewById(R.id.open_button);
			openButton.setOnClickListener(this);
			// The open button stays disabled until refreshOpenButton finds a checked row.
			openButton.setEnabled(false);
			selectAllButton = (Button) findViewById(R.id.kh_lay_selectall);
			selectAllButton.setOnClickListener(this);
			selectAllButton.setVisibility(View.VISIBLE);
			adapter = new RowAdapter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else if (mode == 2) {
			adapter = new RowAdapter();
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * 根据主题设置背景和前景色
	 */
	private void applyTheme() {
		int backgroundColor = ThemeManager.getColor(getContext(),
				R.color.otc_common_background_color);
		setBackgroundColor(backgroundColor);
		if (selectAllButton != null) {
			selectAllButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.otc_kh_pl_select_all_bg));
		}
		if (openButton != null) {
			openButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.otc_kh_pl_open_acct_bg));
		}
		listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
		listView.setDividerHeight(1);
		int textColor = ThemeManager.getColor(getContext(),
				R.color.mycount_table_title);
		TextView accountName, accountCode;
		// Both header views are coloured in either mode, so the layout must contain them.
		accountName = (TextView) findViewById(R.id.kh_lay_account_name);
		accountCode = (TextView) findViewById(R.id.kh_lay_account_code);
		
		accountName.setTextColor(textColor);
		accountCode.setTextColor(textColor);

	}
	
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}
	
	@Override
	public void onPageFinishInflate() {
	}
	
	@Override
	public void parseRuntimeParam(EQParam data) {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void receive(StuffBaseStruct msg) {
		if (msg != null) {
			if (msg instanceof StuffTableStruct) {
				StuffTableStruct temp_table = (StuffTableStruct)msg;
				int temp_total_count = temp_table.getRow();
				// getTableDataIds gives one id per column, and getData(id) returns that column's
				// values indexed by row.
				int[] temp_row_key = temp_table.getTableDataIds();
				if (temp_row_key != null) {
					rowIndex = new int[temp_row_key.length];
					for (int i = 0; i < temp_row_key.length; i++) {
						rowIndex[i] = -1;
					}
					// Transposes columns into rows, e.g. 3 rows and 2 column ids give rows[3][2]
					// with rows[j][i] = column i at row j. A column whose data is null leaves its
					// cells null.
					final String[][] rows = new String[temp_total_count][temp_row_key.length];
					for (int i = 0; i < temp_row_key.length; i++) {
						String temp_column_data[] = temp_table.getData(temp_row_key[i]);
						if (temp_column_data != null) {
							for (int j = 0; j < temp_total_count; j++) {
								if ("".equals(temp_column_data[j])) {
									rows[j][i] = "--";
								} else {
									rows[j][i] = temp_column_data[j];
								}
							}
						}
					}
					// With zero rows a toast task is posted, but the empty result still replaces
					// rowData below.
					if (rows.length == 0) {
						post(new NoMatchingCompanyToast(this));
					}
					// rowData and a new all-zero selected array are swapped together on the UI
					// thread, so the adapter never sees rows without a selection array of the same
					// length. Any earlier checks are discarded.
					post(new Runnable() {
						@Override
						public void run() {
							rowData = rows;
							if (mode == 1) {
								selected = new int[rows.length];
							}
						}
					});
					// The refresh task is posted after the swap, so it runs after it in the view's
					// message queue.
					scheduleRefresh();
				}
			} else if (msg instanceof StuffTextStruct) {
				StuffTextStruct er = (StuffTextStruct)msg;
				int errorId = er.getId();
				// Caption and content are kept in fields for the confirm dialog task, which reads
				// them through getReqTitle and getExtraText.
				reqTitle = er.getCaption();
				extraText = er.getContent();
				post(new ConfirmDialogShowTask(this, errorId));
			}
		}
	}
	private void scheduleRefresh() {
		post(new RefreshListStateTask(this));
	}
	
	private void refreshOpenButton() {
		boolean enable = false;
		// Enables the button as soon as any row is 1; a null selection array leaves it disabled.
		if (selected != null) {
			for (int i = 0;i < selected.length; i++) {
				if (selected[i] == 1) {
					enable = true;
					break;
				}
			}
		}
		setEnable(enable);
	}
	
	private void setAllSelected(int select) {
		// Does nothing before the first reply, or when the reply had no rows.
		if (selected != null && selected.length > 0) {
			for (int i = 0; i < selected.length; i++) {
				selected[i] = select;
			}
		}
	}
	
	private void setEnable(Boolean enable) {
		if (openButton != null) {
			openButton.setEnabled(enable);
		}
	}
	
	@Override
	public void request() {
		// 未登录时先跳转，不发送查询请求
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestLogin();
		} else {
			// The query carries mode as its control value.
			MiddlewareProxy.addRequestToBuffer(3648, queryId,
					getInstanceId(), buildCountRequest(mode));
		}
	}
	
	private String buildCountRequest(int accountState) {
		 // For accountState 1 this builds "ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=1".
		 StringBuilder sb = new StringBuilder(20);
		 sb.append("ctrlcount=1\n");
		 sb.append("ctrlid_0=36733\n");
		 sb.append("ctrlvalue_0=");
		 sb.append(accountState);
		 return sb.toString();
	}
	
	private void requestLogin() {
		ShowResultToastTask task = new ShowResultToastTask(this);
		post(task);
		// The frame change runs through the middleware executor, flagged as not running on the UI
		// thread, after the toast task has been posted.
		EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
		request.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(request);
	}

	@Override
	public void onClick(View v) {
		if (v == openButton) {
			// The open button only exists in mode 1 and is enabled only after refreshOpenButton
			// has seen selected, so selected is allocated by the time it is counted here.
			if (getSelectedCount() > 0) {
				showOpenDialog();
			}
		} else if (v.getId() == R.id.kh_lay_selectall) {
			// The label shows the action of the next click: after selecting all it offers reverse
			// select. adapter.refresh then redraws the checkboxes from selected.
			if (allSelected) {
				setAllSelected(1);
				selectAllButton.setText(R.string.reverse_select);
				allSelected = false;
			} else {
				setAllSelected(0);
				selectAllButton.setText(R.string.select_all);
				allSelected = true;
			}
			adapter.refresh();
			refreshOpenButton();
		}
	}
	
	private void showOpenDialog() {
		String title = getResources().getString(R.string.kh_pl_wtth_title);
		StringBuilder builder = new StringBuilder();
		// The count is computed again when the dialog opens, so it matches the current checks.
		builder.append("您确定要开户已选的[")
				.append(getSelectedCount())
				.append("]笔吗？");
		String content = builder.toString();
		String confirm = getResources().getString(R.string.ok_button);
		String cancel = getResources().getString(R.string.cancel_button);
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
				title, content, confirm, cancel);
		Button okButton = (Button) dialog
					.findViewById(2131559036);
		okButton.setOnClickListener(new DismissIfShowingListener(this, dialog));
		Button cancelButton = (Button) dialog
				.findViewById(2131559040);
		cancelButton.setOnClickListener(
				new DismissAndRefreshListener(this, dialog));
		dialog.show();
	}
	
	private void submitSelected() {
		int selectCount = getSelectedCount();
		if (selectCount > 0) {
			StringBuilder builder = new StringBuilder();
			builder.append("ctrlcount=1\n");
			builder.append("ctrlid_0=36676\n");
			builder.append("ctrlvalue_0=");
			for (int i = 0; i < selected.length; i++) {
				if (selected[i] == 1) {
					// Example: selected {1,0,1} with first-column values A, B, C appends "A|C|".
					builder.append(rowData[i][0]).append("|");
				}
			}
			// Removes the trailing "|"; the selectCount > 0 guard ensures at least one has been
			// appended.
			builder.deleteCharAt(builder.length() - 1);
			// The submission is only sent in mode 1, directly through MiddlewareProxy.request,
			// while the query goes through addRequestToBuffer.
			if (mode == 1) {
				String data = builder.toString();
				MiddlewareProxy.request(3648, submitId,
						getInstanceId(), data);
			}
		}
	}
	
	public int getSelectedCount() {
		int count = 0;
		// Precondition: selected must already be allocated, which happens in mode 1 once a table
		// reply has been handled.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] == 1) {
				count++;
			}
		}
		return count;
	}

	public int getInstanceId() {
		int instanceId = -1;
		try {
			// A new id is allocated on every call; if the id queue is full the error is printed
			// and -1 is returned.
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mode == 1) {
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.is_select);
			// Toggling fires the checked-change listener that getView attached for this row's
			// position.
			checkBox.toggle();
		}
	}

	private void refreshSelectAllState() {
		int selectCount = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i] == 1) {
				selectCount ++;
			}
		}
		// Keeps the toggle label in line with manual checks, e.g. 3 rows all checked while
		// allSelected is true switches the label to reverse select; unchecking one of them
		// switches it back.
		if (selectCount == selected.length && allSelected) {
			selectAllButton.setText(R.string.reverse_select);
			allSelected = false;
		} else if (selectCount != selected.length && !allSelected) {
			selectAllButton.setText(R.string.select_all);
			allSelected = true;
		}
	}
	
	/**
	 * checkBox is only filled in for mode 1 rows.
	 */
	static class ViewHolder {
		TextView accountName;
		TextView accountCode;
		CheckBox checkBox;
	}
	
	public class RowAdapter extends BaseAdapter {

		/** The page, for the row check box listener. */
		public final OTCkhPL owner = OTCkhPL.this;
		
		/**
		 * The colour is resolved once, when the adapter is created in initViews.
		 */
		private int textColor =  ThemeManager.getColor(getContext(),
				R.color.mycount_table_title);

		@Override
		public int getCount() {
			return rowData == null ? 0 : rowData.length;
		}

		@Override
		public Object getItem(int position) {
			return rowData == null ? null : rowData[position];

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view ;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// The row layout depends on mode; a recycled view reuses the holder stored in its
				// tag.
				if (mode == 1) {
					view = inflater.inflate(R.layout.kh_pl_list_with_box, null);
					holder.checkBox = (CheckBox) view
							.findViewById(R.id.is_select);
				} else {
					view = inflater.inflate(R.layout.kh_pl_list, null);
				}
				holder.accountName = (TextView) view
						.findViewById(R.id.account_name);
				holder.accountCode = (TextView) view
						.findViewById(R.id.account_code);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			if (rowData != null) {
				if (mode == 1) {
					// The listener is replaced before setChecked, so any callback triggered by
					// setChecked is tied to this position and not to the row the recycled view
					// showed before.
					holder.checkBox
							.setOnCheckedChangeListener(new CheckboxStateListener(
									this, position));
					if (selected[position] == 0) {
						holder.checkBox.setChecked(false);
					} else {
						holder.checkBox.setChecked(true);
					}
				}
				// Columns 0 and 1 fill the name and code; rows with fewer columns than this are
				// not handled.
				holder.accountName.setText(rowData[position][0]);
				holder.accountName.setTextColor(textColor);
				holder.accountCode.setText(rowData[position][1]);
				holder.accountCode.setTextColor(textColor);
			}
			return view;
		}

		public void refresh() {
			this.notifyDataSetChanged();
		}
	}

}

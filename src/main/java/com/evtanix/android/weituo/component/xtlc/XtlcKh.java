/*
 * Shows a list of rows fetched from the middleware, each with a button that marks its row and
 * sends a second request carrying the codes of every marked row. request() checks login, puts the
 * stock code (empty if none came in) into the shared textParam and buffers a query. receive()
 * handles two reply types. A table reply rebuilds dataValues column by column from the header ids,
 * resets dataSelect to the same row count and posts a list refresh. A text reply shows a
 * one-button dialog whose OK action depends on the reply id. The adapter reads dataValues and
 * dataSelect directly, so both arrays must stay the same length.
 */
package com.evtanix.android.weituo.component.xtlc;

import unnamed.RefreshAdapterRunnable;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

/**
 * [委托]系统理财,系统理财开户界面
 * 
 */
public class XtlcKh extends LinearLayout implements View.OnClickListener,
		NetWorkClinet, Component {

	public static final int PAGE_ID = 20345; // 系统理财-可开户基金公司

	private static final int FRAME_ID = 3194;// 系统理财-可开户基金公司

	private final int XTLC_KH_PAGE_ID = 20346; // 系统理财开户(选中信托公司后)

	/**
	 * Page id used to query again after the dialog for reply ids 3059 to 3063.
	 */
	private final int XTLC_KH_GSCX_PAGE_ID = 2046;

	private LayoutInflater inflater;

	/** 列表数据集合 ：0基金代码、1基金名称*/
	private String[][] dataValues;

	/** 0代表该行没被选中，1代表改行被选中 */
	private int[] dataSelect;

	/** 表格头文件的背景色 */
	private int[] columnColors;

	/**
	 * One object is shared by request(), which puts key 36676, and khOption(), which puts key
	 * 36752, so both requests are built from it.
	 */
	private TextParam textParam = ParamFactory.createParam();

	/**
	 * Set by parseRuntimeParam for value type 1. request() replaces it with an empty info when it
	 * is null or has no code. The dialog for reply id 3004 passes it on to frame 3193.
	 */
	private EQBasicStockInfo eqBasicStockInfo;

	private ListView mJJWKHList = null;
	private String title = null;
	private String content = null;
	private XTKHAdapter mXTKHAdapter;

	/**
	 * 
	 * Description:构造函数
	 * 
	 * @param context
	 */
	public XtlcKh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XtlcKh(Context context) {
		super(context);
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
		// After this the adapter's getCount returns 0, because dataValues is null.
		columnColors = null;
		dataValues = null;
		dataSelect = null;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void parseRuntimeParam(EQParam eqparam) {
		if (null != eqparam) {
			// Only value type 1 is read. Any other type leaves eqBasicStockInfo as it was.
			switch (eqparam.getValueType()) {
			case 1:
				eqBasicStockInfo = (EQBasicStockInfo) eqparam.getValue();
				break;
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct baseStruct) {
		if (baseStruct != null) {
			if (baseStruct instanceof StuffTableStruct) {
				final StuffTableStruct recvTable = (StuffTableStruct) baseStruct;
				final int row = recvTable.getRow();
				int[] keyIds = recvTable.getTableHeadId();
				// With no header ids the reply is ignored and the previous rows stay shown.
				if (keyIds == null) {
					return;
				}
				final int col = keyIds.length;
				columnColors = new int[col];
				for (int j = 0; j < keyIds.length; j++) {
					columnColors[j] = Color.WHITE;
				}

				// The matrix has rows in the order of the reply and columns in the order of
				// keyIds, so the adapter's column 0 and column 1 are the first two header ids. For
				// example, 3 rows and 2 ids give a 3x2 array. Cells whose source value is empty
				// stay null.
				dataValues = new String[row][col];
				for (int c = 0; c < col; c++) {
					String[] data = recvTable.getData(keyIds[c]);
					if (data != null) {
						for (int r = 0; r < row; r++) {
							if (!"".equals(data[r])) {
								dataValues[r][c] = "--";
								dataValues[r][c] = data[r]; // 列表中第一个是基金代码
							}
						}
					}
				}

				if (dataValues == null || dataValues.length == 0) {
					post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getContext(), "没有查询到符合条件的数据",
									Toast.LENGTH_LONG).show();
						}
					});
					// dataSelect is always rebuilt at the new row count, so marks from an earlier
					// table never carry over. khOption relies on its indexes matching dataValues.
					dataSelect = new int[0];
					UpdataListView();
				} else {
					dataSelect = new int[dataValues.length];
					UpdataListView();
				}

			} else if (baseStruct instanceof StuffTextStruct) {
				StuffTextStruct dataArray = (StuffTextStruct) baseStruct;
				// Copied into a final local so the click listener below can read it after this
				// call returns.
				final int tipid = dataArray.getId();
				title = dataArray.getCaption();
				content = dataArray.getContent();
				// Posted so the dialog is built and shown on the view's UI thread rather than the
				// thread that delivered the reply.
				post(new Runnable() {
					@Override
					public void run() {
						final Dialog dialog = DialogFactory.getOneBtnDialog(
								getContext(), title, content, "确定");
						Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
						okBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Id 3004 goes to frame 3193 with the stock info. Ids 3059 to 3063
								// inclusive clear every mark, redraw the list and query again with
								// an empty parameter. Any other id only closes the dialog.
								if (tipid == 3004) {
									EQGotoFrameAction gotoAction = new EQGotoFrameAction(
											1, 3193);
									gotoAction
											.setParam(new EQParam(
													1,
													eqBasicStockInfo));
									MiddlewareProxy.executorAction(gotoAction);
								} else if (tipid <= 3063 && tipid >= 3059) {
									setAllSelected(0);
									mXTKHAdapter.upDataUi();
									MiddlewareProxy
											.request(FRAME_ID,
													XTLC_KH_GSCX_PAGE_ID,
													getInstanceId(), "");
								}
								dialog.dismiss();
							}
						});
						if (dialog != null) {
							dialog.show();
						}
					}
				});
			}
		}
	}

	/**
	 * 请求系统理财可开户基金公司列表数据
	 */
	@Override
	public void request() {
		// Without login, no query is sent. The user gets a toast and is moved to the login frame.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
			return;
		}
		if (eqBasicStockInfo == null || TextUtils.isEmpty(eqBasicStockInfo.mStockCode)) {
			eqBasicStockInfo = new EQBasicStockInfo("", "");
		}
		textParam.put(36676, eqBasicStockInfo.mStockCode);
		MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, getInstanceId(),
				textParam.parseString());
	}

	/**
	 * 初始化view
	 */
	private void init() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		mJJWKHList = (ListView) findViewById(R.id.lv_wkhlist);
		mXTKHAdapter = new XTKHAdapter();
		mJJWKHList.setAdapter(mXTKHAdapter);
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Together with setState, lets code outside this class reach the adapter and the marks of a
	 * given page.
	 */
	public static XTKHAdapter getAdapter(XtlcKh page) {
		return page.mXTKHAdapter;
	}

	public static void setState(XtlcKh page, int state) {
		page.setAllSelected(state);
	}

	/**
	 * Does nothing when dataSelect is null or empty. Otherwise every row gets the same value, for
	 * example 0 to clear all.
	 */
	private void setAllSelected(int state) {
		if (dataSelect != null && dataSelect.length > 0) {
			for (int i = 0; i < dataSelect.length; i++) {
				dataSelect[i] = state;
			}
		}
	}

	private void UpdataListView() {
		// Posted to the view's message queue so the refresh runs on the UI thread after the arrays
		// have been replaced.
		post(new RefreshAdapterRunnable(this));
	}

	/**
	 *  基金列表 的adapter
	 */
	public class XTKHAdapter extends BaseAdapter {
		// The page this adapter lists for, for its lifted row listener in package unnamed
		public final XtlcKh owner = XtlcKh.this;

		@Override
		public int getCount() {
			if (dataValues == null) {
				return 0;
			} else {
				return dataValues.length;
			}
		}

		@Override
		public Object getItem(int position) {
			if (dataValues == null) {
				return null;
			} else {
				return dataValues[position];
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows reuse the ViewHolder stored in the tag. The click listener is set again on
		 * every bind, so the button always refers to the current position and not the one the view
		 * was first built for.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.view_list_xtlc_wkh, parent, false);
				holder.btn_jjzh = (Button) convertView.findViewById(R.id.btn_buy);
				holder.tv_jgdm = (TextView) convertView.findViewById(R.id.tv_jgdm);
				holder.tv_jgmc = (TextView) convertView.findViewById(R.id.tv_jgmc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (dataValues != null) {
				holder.btn_jjzh.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks accumulate across clicks. Only setAllSelected or a new table reply
						// clears them.
						dataSelect[position] = 1;
						khOption();
					}
				});
				holder.tv_jgdm.setText(dataValues[position][0]);
				holder.tv_jgmc.setText(dataValues[position][1]);
			}
			return convertView;
		}
		
		public void upDataUi(){
			this.notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		Button btn_jjzh;
		TextView tv_jgmc;
		TextView tv_jgdm;
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException.
	 */
	public int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public int OnNotifyProcess(String notifyStr) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	private void khOption() {
		int number = 0;
		// Counts marked rows first, so no request is sent when nothing is marked.
		for (int i = 0; i < dataSelect.length; i++) {
			if (dataSelect[i] == 1) {
				number++;
			}
		}

		if (number > 0) {
			StringBuilder builder = new StringBuilder();
			// Codes are joined in row order, each followed by a bar. For example, dataSelect
			// {1,0,1} with codes A, B, C gives "A|C|".
			for (int i = 0; i < dataSelect.length; i++) {
				if (dataSelect[i] == 1) {
					builder.append(dataValues[i][0]);
					builder.append("|");
				}
			}
			textParam.put(36752, builder.toString());
			MiddlewareProxy.request(FRAME_ID, XTLC_KH_PAGE_ID,
					getInstanceId(), textParam.parseString());
		}
	}

	private void gotoWeituoLoginFirst() {
		// The toast is posted to the UI thread, while the frame change runs with
		// setRuningInUIThread(false).
		post(new Runnable() {
			@Override
			public void run() {
				HXToast.makeText(getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, Toast.LENGTH_LONG).show();
			}
		});
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
				0, 2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}


	// The rows' open marks and the open action, for the lifted row listener of XTKHAdapter
	public static int[] getSelectedFlags(XtlcKh page) {
		// Returns the array itself, not a copy, so a caller's writes change the marks that
		// khOption reads.
		return page.dataSelect;
	}

	public static void updateSelection(XtlcKh page) {
		// Sends the open request for whatever rows are currently marked.
		page.khOption();
	}
}

/*
 * Shows a server-supplied table in a ListView and runs a request and dialog exchange with the
 * middleware, using one of two page ids chosen by pageType. onFinishInflate wires up the list, the
 * refresh button and the empty note, and onForeground hides the note and asks for the table.
 * receive copies the requested columns into row arrays and hands them to the adapter on the UI
 * thread. Tapping a row sends a keydown request with the row index, and text replies then jump to
 * another frame, show a one-button notice, or show a two-button prompt whose OK sends the confirm
 * request. Every request carries the id QueueManagement assigns to this instance, and onRemove
 * drops that registration.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * Acts as a network client, so the middleware calls receive with replies to the requests sent
 * under getInstanceId.
 */
public class WithDrawalsCommon extends RelativeLayout implements NetWorkClinet, Component, ComponentContainer {

	public static final String	TAG					= "WithDrawals";

	/**
	 * PAGEID and FRAMEID are used for table refreshes and row clicks on the ordinary page; the
	 * sanban variant keeps FRAMEID but swaps in SANBAN_PAGEID.
	 */
	private static final int	PAGEID				= 1806;

	private static final int	FRAMEID				= 2683;

	/**
	 * The confirm pair is used only by confirmRequest, and the sanban variant replaces the page id
	 * with SANBAN_PAGEID.
	 */
	private static final int	WEITUOCONFIRMPAGEID	= 1822;

	private static final int	WEITUOCONFIRMFRAMEID	= 2619;

	// 三板
	public static final int		SANBAN_PAGEID			= 20109;

	// 非三板
	public static final int		PUTONG_WEITUO_PAGE	= 0;
	// 三板
	public static final int		SANBAN_WEITUO_PAGE	= 1;

	// 表格中请求的列 id
	public static int[]			ids					= new int[] { 2103, 2140, 2127, 2129, 2126, 2128, 2109, 2105,
			2102										};

	private ListView			listView;

	private SimpleTableAdapter	simpleTableAdapter;

	private Button				refreshButton;

	/**
	 * Passed as the dialog id when the two-button prompt's dismissal is recorded; it is never
	 * reassigned.
	 */
	private int					DIALOGID_0			= 0;

	/**
	 * 0 非三板 1，三板
	 */
	private int					pageType			= PUTONG_WEITUO_PAGE;
	/**
	 * Hidden on each foreground and shown with the server's message when a text reply has no
	 * specific handling.
	 */
	private TextView			emptyView;

	/**
	 * This constructor skips init(context, attrs), so pageType keeps its PUTONG_WEITUO_PAGE
	 * default.
	 */
	public WithDrawalsCommon(Context context) {
		super(context);
	}

	public WithDrawalsCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public WithDrawalsCommon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads index 0 of the XinSBTransaction styleable; a missing attribute gives 0 (ordinary
	 * page), and 1 selects the sanban page ids.
	 */
	public void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XinSBTransaction);
		pageType = a.getInt(0, PUTONG_WEITUO_PAGE);
		a.recycle();
	}

	/**
	 * Relies on onFinishInflate having already set emptyView and listView; otherwise the first and
	 * theme steps would throw.
	 */
	@Override
	public void onForeground() {
		emptyView.setVisibility(View.GONE);
		refreshRequest();
		initTheme();
	}

	/**
	 * Each lookup assumes the id is present in the inflated layout, because the result is used
	 * without a null check.
	 */
	private void initTheme() {
		((TextView) this.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.shizhi)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.textblack));
		((TextView) this.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.yingkui)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.textblack));
		((TextView) this.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chicangandcanuse)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.textblack));
		((TextView) this.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.chengbenandnewprice)).setTextColor(ThemeManager.getColor(getContext(),
				R.color.textblack));
		// init title bg.
		this.findViewById(androidx.media.R.id.title).setBackgroundResource(
				ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
		listView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		emptyView.setTextColor(ThemeManager.getColor(getContext(), R.color.textblack));
		emptyView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	@Override
	public void onRemove() {
		// Releases the id that getInstanceId registered, so this view no longer receives replies.
		QueueManagement.remove(this);
	}

	@Override
	public void onPageFinishInflate() {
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
	public void receive(StuffBaseStruct arg0) {
		if (arg0 instanceof StuffTableStruct) {
			StuffTableStruct stuffTableStruct = (StuffTableStruct) arg0;
			int rowCount = stuffTableStruct.getRow();
			// Column j of the arrays holds the server column ids[j], so with three rows both
			// arrays are 3 by 9. When a column's data or colors are missing, that column keeps
			// null text and color 0, and each returned column must hold at least rowCount entries.
			final String[][] data = new String[rowCount][ids.length];// 列数 = id列表
			final int[][] colors = new int[rowCount][ids.length];// 列数 = id列表
			for (int j = 0, length = ids.length; j < length; j++) {
				if (j < ids.length) {
					int id = ids[j];
					String[] column = stuffTableStruct.getData(id);
					int[] columnColor = stuffTableStruct.getDataColor(id);
					if (column != null && columnColor != null)
						for (int i = 0; i < rowCount; i++) {
							data[i][j] = column[i];
							colors[i][j] = columnColor[i];

						}
				}
			}
			// The arrays are swapped in and the list is told of the change together, on the UI
			// thread through post.
			post(new Runnable() {
				@Override
				public void run() {
					// receive can run before onFinishInflate creates the adapter, so data that
					// arrives earlier is dropped.
					if (simpleTableAdapter != null) {
						simpleTableAdapter.setValues(data);
						simpleTableAdapter.setColors(colors);
						simpleTableAdapter.notifyDataSetChanged();
					}
				}
			});
		} else if (arg0 instanceof StuffTextStruct) {
			final StuffTextStruct textStruct = (StuffTextStruct) arg0;
			final int id = textStruct.getId();
			switch (id) {
			// Jumps straight to another frame; the action is flagged as not running on the UI
			// thread.
			case 3000:
				EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
				action.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(action);
				break;
			// Both ids show a one-button notice, but only 3008 triggers the refresh-or-clear step
			// when it is dismissed.
			case 3008:
			case 3009:
				showDialog(textStruct.getCaption(), textStruct.getContent(), id);
				break;
			// Shows the two-button prompt, whose OK sends the confirm request.
			case 3024:
				showDialog(textStruct.getCaption(), textStruct.getContent(), getContext());
				break;
			// Any other text reply is treated as a message for an empty result. The content loses
			// its last character, so "abc;" shows "abc", and null or empty content leaves the
			// previous note text.
			default:
				post(new Runnable() {
					@Override
					public void run() {
						simpleTableAdapter.notifyDataSetChanged();
						emptyView.setVisibility(View.VISIBLE);
						if (textStruct.getContent() != null && !"".equals(textStruct.getContent())) {
							emptyView.setText(textStruct.getContent().substring(0, textStruct.getContent().length() - 1));
						}
					}
				});

				break;
			}
		}

	}

	/**
	 * Builds and shows the dialog on the UI thread; type is kept only so the dismiss listener can
	 * tell 3008 apart from other ids.
	 */
	private void showDialog(final String dialogTitle, final String dialogContent, final int type) {
		post(new Runnable() {
			@Override
			public void run() {
				Resources res = getResources();

				String okBtn = res.getString(R.string.button_ok);
				final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), dialogTitle, dialogContent, okBtn);
				Button okButton = (Button) dialog.findViewById(R.id.ok_btn);

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null)
							dialog.dismiss();
					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// With two or more rows the table is requested again; with one row or
						// none, the list is cleared locally instead of asking the server.
						if (3008 == type && null != simpleTableAdapter) {
							if (simpleTableAdapter.getCount() > 1) {
								refreshRequest();
							} else {
								updateLIstViewToNull();
							}
						}
					}
				});

				dialog.show();
			}
		});

	}

	/**
	 * 将listview的信息置为空
	 */
	private void updateLIstViewToNull() {
		// getCount treats null values as zero rows, so getView is never called on the null arrays.
		simpleTableAdapter.setValues((String[][]) null);
		simpleTableAdapter.setColors((int[][]) null);
		simpleTableAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike the private overload, this one ignores its context argument and builds the dialog
	 * from getContext().
	 */
	public void showDialog(final String title, final String content, final Context context) {
		post(new Runnable() {
			@Override
			public void run() {
				Resources resources = getResources();

				String okBtn = resources.getString(R.string.label_ok_key);
				String cancle = resources.getString(R.string.button_cancel);

				final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancle, okBtn);
				Button okButton = (Button) dialog.findViewById(R.id.ok_btn);

				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							// The confirm request goes out before the dialog closes, and then the
							// dismiss listener records the closing.
							confirmRequest();
							dialog.dismiss();
						}
					}
				});

				Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);

				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

				// Runs on every dismissal, whether from OK or Cancel, and logs it under the value
				// 2683 with DIALOGID_0.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(2683, DIALOGID_0);
					}
				});

				dialog.show();
			}
		});

	}

	/**
	 * Sends reqctrl=4630 without a row index, so the server has to act on the row chosen by the
	 * last localRequest.
	 */
	private void confirmRequest() {
		if (pageType == SANBAN_WEITUO_PAGE) {
			MiddlewareProxy.request(WEITUOCONFIRMFRAMEID, SANBAN_PAGEID, getInstanceId(), "reqctrl=4630");
		} else {
			MiddlewareProxy.request(WEITUOCONFIRMFRAMEID, WEITUOCONFIRMPAGEID, getInstanceId(), "reqctrl=4630");
		}

	}

	/**
	 * Holds values and colors as parallel row-by-column arrays that are set separately; getView
	 * indexes both with the same position and column, so they must have matching shapes.
	 */
	class SimpleTableAdapter extends BaseAdapter {

		private String[][]	mValues;

		private int[][]		mColors;

		SimpleTableAdapter() {
			// Starts with zero rows; mColors stays null, but with no rows it is never read.
			mValues = new String[0][0];
		}

		@Override
		public int getCount() {
			return mValues == null ? 0 : mValues.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setColors(int[][] colors) {
			mColors = colors;
		}

		public void setValues(String[][] values) {
			mValues = values;
		}

		/**
		 * Reuses convertView when given one and fills columns 0 to 7; the ninth column copied in
		 * receive is never shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_result_table_item, null);
			}

			setData((TextView) convertView.findViewById(R.id.result0), mValues[position][0], mColors[position][0]);
			setData((TextView) convertView.findViewById(R.id.result1), mValues[position][1], mColors[position][1]);
			setData((TextView) convertView.findViewById(R.id.result2), mValues[position][2], mColors[position][2]);
			setData((TextView) convertView.findViewById(R.id.result3), mValues[position][3], mColors[position][3]);

			setData((TextView) convertView.findViewById(R.id.result4), mValues[position][4], mColors[position][4]);
			setData((TextView) convertView.findViewById(R.id.result5), mValues[position][5], mColors[position][5]);
			setData((TextView) convertView.findViewById(R.id.result6), mValues[position][6], mColors[position][6]);
			setData((TextView) convertView.findViewById(R.id.result7), mValues[position][7], mColors[position][7]);
			ImageView buysaleImage = (ImageView) convertView.findViewById(R.id.buysale_image);
			// Column 6 picks the icon: text containing 买 shows the buy icon, text containing 卖
			// shows the sell icon, and anything else clears the image so a recycled row does not
			// keep an old icon.
			if (mValues[position][6] != null && mValues[position][6].contains("买")) {
				buysaleImage.setImageResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.weituo_withdrawals_buy_icon));
			} else if (mValues[position][6] != null && mValues[position][6].contains("卖")) {
				buysaleImage.setImageResource(ThemeManager.getDrawableRes(getContext(),
						R.drawable.weituo_withdrawals_sale_icon));
			}else{
				buysaleImage.setImageBitmap(null);
			}
			return convertView;
		}

		private void setData(TextView tv, String value, int color) {
			if (tv != null) {
				tv.setText(value);
				// The server's color code is turned into a display color by HexinUtils before it
				// is applied.
				tv.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
			}
		}
	}

	/**
	 * Runs once the layout children exist, so the view lookups in init() can succeed.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		simpleTableAdapter = new SimpleTableAdapter();
		listView = (ListView) findViewById(R.id.codelist);
		listView.setAdapter(simpleTableAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sends the row's list position to the server, which answers with a text reply
				// handled in receive.
				localRequest(position);
			}
		});
		refreshButton = (Button) findViewById(R.id.confirm);
		refreshButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshRequest();
			}
		});
		emptyView = (TextView) findViewById(R.id.empty_note);
	}

	/**
	 * For row 2 the body is "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=2\r\n" and is
	 * sent under FRAMEID with the page id that pageType selects.
	 */
	protected void localRequest(int row) {
		StringBuilder sb = new StringBuilder();
		sb.append("reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=");
		sb.append(row);
		sb.append("\r\n");

		if (pageType == SANBAN_WEITUO_PAGE) {
			MiddlewareProxy.request(FRAMEID, SANBAN_PAGEID, getInstanceId(), sb.toString());
		} else {
			MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), sb.toString());
		}

	}

	/**
	 * 
	 * 刷新列表数据
	 */
	private void refreshRequest() {
		// A null body asks for the table again; the reply comes back to receive as a table struct.
		if (pageType == SANBAN_WEITUO_PAGE) {
			MiddlewareProxy.request(FRAMEID, SANBAN_PAGEID, getInstanceId(), null);
		} else {
			MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), null);
		}

	}

	/**
	 * When the queue is full the exception is only printed and 0 is returned, so the request still
	 * goes out under id 0.
	 */
	private int getInstanceId() {
		int instanceid = 0;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The title bar comes from a shared helper and does not depend on pageType.
		return WeituoNewUtil.getWeituoNewTitle();
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void lock() {

	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void request() {

	}

}

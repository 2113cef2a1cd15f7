/*
 * Fetches per-security trade records for the current trading account and shows them in a sortable
 * list, with one extra summary row after the records. request() sends a single query built by
 * getRequestStr(). If the account's job status is "1", it also attaches to a job-status query, and
 * notifyJobStatus() re-sends the request when the job reports "0". parseSuccessExData() turns the
 * JSON into StockItem rows, sorts them by the active header column and hands them to StockAdapter.
 * The sort state fields are shared by header clicks and incoming data, so a refresh keeps the
 * user's chosen order. startDateText and endDateText are set while parsing and read later by the
 * empty-state tip and the summary row.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ClosedPositionInfo;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.util.DateUtil;
import unnamed.LogUtils;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinCBASUtil;
import unnamed.StocksRefreshListener;
import unnamed.TitleBarViewFactory;
import unnamed.YKQueryJobStatusClient;
import unnamed.YkManager;

public class YKYiQingCangStocks extends YKBasePage implements View.OnClickListener,
		AdapterView.OnItemClickListener, Component, ComponentContainer,
		NetWorkClinet, YKQueryJobStatusClient.JobStatusListener {
	public static final int DATA_STATUS_NOMORE = 1;
	public static final int DATA_STATUS_NODATA = 2;
	public static final int DATA_STATUS_HASDATA = 3;
	private TextView qcrqView;
	private TextView cgtsView;
	private TextView sxykView;
	private TextView ykblView;
	private TextView currentSortView;
	private ListView listView;

	private View emptyView;
	private TextView titleView;
	private TextView tipView;
	private TextView summaryView;

	private String startDateText;
	private String endDateText;
	private YKAccount queryInfo;
	private YKQueryJobStatusClient jobRequest;
	public StockAdapter mSimpleAdapter;

	/**
	 * Only 0 and 1 are ever assigned here. 0 is drawn with the up arrow and 1 with the down arrow.
	 */
	private int sortDirection = 0; // sort direction
	private String sortField = "qcrq"; // sort field
	/**
	 * Together with lastSortDirection, this holds the previous sort state; sortList() skips
	 * sorting when it equals the current one. Starting lastSortDirection at -1 guarantees the
	 * first parsed result is sorted by qcrq with direction 0.
	 */
	private String lastSortField = "qcrq";
	private int lastSortDirection = -1;
	/**
	 * These field initializers run after the super constructor, so getResources() and getContext()
	 * are already usable here.
	 */
	private Drawable upIcon = getResources().getDrawable(
			ThemeManager.getDrawableRes(getContext(), R.drawable.ic_up));
	private Drawable downIcon = getResources().getDrawable(
			ThemeManager.getDrawableRes(getContext(), R.drawable.ic_down));

	/**
	 * Icon bounds are divided by this scale in initViews(). For example, a 30 px minimum width
	 * with a scale of 1.5 gives 20 px. A resource string that is not a number makes construction
	 * throw NumberFormatException.
	 */
	private float density = Float.valueOf(getContext().getResources()
			.getString(R.string.drawable_arrow_scale));

	public YKYiQingCangStocks(Context paramContext) {
		super(paramContext);
	}

	public YKYiQingCangStocks(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so every findViewById lookup is deferred to this
		// point.
		initViews();
	}

	private void initViews() {
		mSimpleAdapter = new StockAdapter();
		qcrqView = (TextView) findViewById(R.id.text_weituo_qcrq);
		qcrqView.setOnClickListener(this);

		cgtsView = (TextView) findViewById(R.id.text_weituo_cgts);
		cgtsView.setOnClickListener(this);
		sxykView = (TextView) findViewById(R.id.text_weituo_sxyk);
		sxykView.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list_weituo);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mSimpleAdapter);

		ykblView = (TextView) findViewById(R.id.text_weituo_ykbl);
		ykblView.setOnClickListener(this);

		// qcrq is the default sort column, so it starts as the view whose arrow updateSortIcon()
		// clears first.
		currentSortView = qcrqView;

		downIcon.setBounds(0, 0, (int) (downIcon.getMinimumWidth() / density),
				(int) (downIcon.getMinimumHeight() / density));
		upIcon.setBounds(0, 0, (int) (upIcon.getMinimumWidth() / density),
				(int) (upIcon.getMinimumHeight() / density));

		emptyView = findViewById(R.id.nodata);
		titleView = (TextView) findViewById(R.id.text_weituo_title);
		tipView = (TextView) findViewById(R.id.text_nodata_tip);
		summaryView = (TextView) findViewById(R.id.text_weituo_summary);

		// Read once per inflation. request(), getRequestStr() and both job-status callbacks all
		// use this same account object.
		queryInfo = YKAccountFactory.getInstance().getYKAccountWithCurrentWeituoAccount();
	}

	public void initTheme() {
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.weituo_background_color));
		// Mirrors updateSortIcon(): the qcrq header turns blue only while some other column is the
		// active sort.
		if (!"qcrq".equals(sortField))
			qcrqView.setTextColor(mNewBlueColor);
		else
			qcrqView.setTextColor(mTextLightColor);

		cgtsView.setTextColor(mTextLightColor);
		ykblView.setTextColor(mTextLightColor);
		sxykView.setTextColor(mTextLightColor);

		titleView.setTextColor(mTextDarkColor);
		tipView.setTextColor(mTextLightColor);
		summaryView.setTextColor(mTextLightColor);

		findViewById(R.id.head).setBackgroundColor(mTitleBarBgCol);
		findViewById(R.id.qcrq).setBackgroundColor(mDiviserColor);
		findViewById(R.id.jcrq).setBackgroundColor(mDiviserColor);
		findViewById(R.id.cgts).setBackgroundColor(mDiviserColor);
		findViewById(R.id.sxyk).setBackgroundColor(mDiviserColor);
		findViewById(R.id.ykbl).setBackgroundColor(mDiviserColor);

		if (listView != null) {
			listView.setDivider(new ColorDrawable(ThemeManager.getColor(
					getContext(), R.color.weituo_divider)));
			listView.setDividerHeight(1);
			listView.setSelector(ThemeManager.getDrawableRes(getContext(),
					R.drawable.weituo_table_selector));
		}

	}

	// request for the data
	@Override
	public void request() {

		// The adapter reports 0 only when it holds no items, so already loaded data is never
		// re-fetched here. Use the title-bar refresh or an emptied adapter to trigger a new fetch.
		if (mSimpleAdapter == null || mSimpleAdapter.getCount() <= 0) {
			MiddlewareProxy.request(2151, 1101,
					this.getIntanceId(), getRequestStr());
			// While the account's job is still marked "1", the page listens for job completion and
			// shows a loading state. The end date is converted from compact digits to the slash
			// form for that display.
			if (queryInfo != null && "1".equals(queryInfo.mJobStatus)) {
				jobRequest = YkManager.getInstance().obtainJobStatusQuery(
						queryInfo);
				jobRequest.setListener(this);
				showLoading(DateUtil.transformDateFormat(queryInfo.mEndDate, "yyyyMMdd",
						"yyyy/MM/dd"));
			}
		}
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// The listener is cleared before the query is cancelled, so no status callback reaches a
		// removed page. Setting the field to null keeps a second onRemove() from repeating this.
		if (jobRequest != null) {
			jobRequest.clearListener();
			jobRequest.cancelQuery();
			jobRequest = null;
		}
	}

	/**
	 * Builds three parts: a Host line, then the job URL for queryInfo with "&encode=snappy" joined
	 * to it as an extra query parameter, then a flag=post line.
	 */
	private String getRequestStr() {
		StringBuffer sb = new StringBuffer();
		sb.append("Host=").append("dataserver_qingcangykzb");
		sb.append("\n").append(YkManager.getInstance().buildJobUrl(queryInfo));
		sb.append("&encode=").append("snappy").append("\nflag=post");
		return sb.toString();
	}

	/**
	 * Sorts a copy of the current rows and swaps it in, so the list the adapter is showing is
	 * never reordered in place. With no rows loaded, it falls back to a fresh request.
	 */
	public void changeSortRequest() {
		if (mSimpleAdapter != null && mSimpleAdapter.getCount() > 0) {
			ArrayList<StockItem> items = new ArrayList<StockItem>();
			items.addAll(mSimpleAdapter.items);
			sortList(items, lastSortField, lastSortDirection, sortField,
					sortDirection);
			mSimpleAdapter.setItems(items);
			mSimpleAdapter.notifyDataSetChanged();
		} else {
			request();
		}
	}

	/**
	 * Only DATA_STATUS_NODATA and DATA_STATUS_HASDATA change anything; any other state value
	 * leaves the views as they are.
	 */
	public void notifyChangeView(int state, String startDate, String endDate) {
		switch (state) {
		case DATA_STATUS_NODATA:
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
				String tip = getResources().getString(R.string.qingcang_tip);
				tipView.setText(String.format(tip, startDate, endDate));
				tipView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE: the tip keeps its space but is only shown when
				// both dates are present.
				tipView.setVisibility(View.INVISIBLE);
			}
			break;
		case DATA_STATUS_HASDATA:
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// getCount() is either 0 or the item count plus one for the summary row. So this guard
		// only blocks clicks when no records are loaded; a single record already gives a count of
		// 2.
		if (mSimpleAdapter == null || mSimpleAdapter.getCount() < 2) {
			return;
		} else if (view == cgtsView) {
			onSortTabClick("cgts", cgtsView);
		} else if (view == sxykView) {
			onSortTabClick("sxyk", sxykView);
		} else if (view == ykblView) {
			onSortTabClick("ykbl", ykblView);
		} else if (view == qcrqView) {
			// Clicking qcrq while it is already active does nothing, so this column never toggles.
			// Switching back to it always resets the direction to 0.
			if (!"qcrq".equals(sortField)) {
				onSortTabClick("qcrq", qcrqView);
			}
		}
	}

	/**
	 * Choosing a new column remembers the old column and restarts at direction 0. Clicking the
	 * active column again flips 0 and 1 and remembers the old direction. Either branch makes the
	 * current state differ from the remembered one, so changeSortRequest() really re-sorts. Trace:
	 * starting at qcrq/0, a click on cgts gives cgts/0, and a second click gives cgts/1.
	 */
	private void onSortTabClick(String field, TextView sortView) {
		if (!field.equals(sortField)) {
			lastSortField = sortField;
			sortField = field;
			sortDirection = 0;
		} else {
			lastSortDirection = sortDirection;
			sortDirection = sortDirection == 0 ? 1
					: 0;
		}
		// Logs the new state as field and direction joined by a dot, for example "cgts.1".
		HexinCBASUtil.logEvent(sortField + "." + sortDirection);
		updateSortIcon(sortView);
		changeSortRequest();
	}

	/**
	 * The previous column's arrow is cleared first, so at most one header carries an arrow. qcrq
	 * never gets an arrow; it signals inactive versus active through its text and colour instead.
	 */
	private void updateSortIcon(TextView sortView) {
		currentSortView.setCompoundDrawables(null, null, null, null);
		if (sortView == qcrqView) {
			qcrqView.setText(R.string.text_weituo_qcrq);
			qcrqView.setTextColor(mTextLightColor);
		} else {
			if (sortDirection == 0) {
				sortView.setCompoundDrawables(null, null, upIcon, null);
			} else if (sortDirection == 1) {
				sortView.setCompoundDrawables(null, null, downIcon, null);
			}
			qcrqView.setText(R.string.text_weituo_qcrq_unset);
			qcrqView.setTextColor(mNewBlueColor);
		}
		currentSortView = sortView;
	}

	/**
	 * Sorts in place unless both the field and the direction match the remembered state.
	 */
	private void sortList(ArrayList<StockItem> items, String lastSortField,
			int lastSortDirection, String sortField, int sortDirection) {
		if (lastSortField.equals(sortField)
				&& lastSortDirection == sortDirection) {

		} else {
			RecordComparator comparator = new RecordComparator(
					sortField, sortDirection);
			Collections.sort(items, comparator);
		}
	}

	@Override
	public void parseSuccessExData(JSONObject paramJSONObject) {
		// Parsing also refreshes startDateText and endDateText, which notifyChangeView() and the
		// summary row read afterwards.
		ArrayList<StockItem> items = parseItems(paramJSONObject);
		if (items.size() > 1) {

		}
		// Incoming rows are sorted by the current column before display, so a refresh keeps the
		// user's chosen order.
		if (items.size() > 0) {
			sortList(items, lastSortField, lastSortDirection, sortField,
					sortDirection);
			mSimpleAdapter.setItems(items);
			mSimpleAdapter.notifyDataSetChanged();
			notifyChangeView(DATA_STATUS_HASDATA, startDateText, endDateText);
		} else {
			notifyChangeView(DATA_STATUS_NODATA, startDateText, endDateText);
		}
	}

	@Override
	public boolean isDataNeedUnPress() {
		return true;
	}

	private ArrayList<StockItem> parseItems(JSONObject object) {
		ArrayList<StockItem> list = new ArrayList<StockItem>();
		// A null response yields an empty list and leaves the previous date texts in place.
		if (object != null) {
			// Both dates are converted from compact digits to a year-and-month pattern for the tip
			// and summary texts.
			startDateText = DateUtil.transformDateFormat(
					object.optString("startdate"), "yyyyMMdd", "yyyy年MM月");
			endDateText = DateUtil.transformDateFormat(object.optString("enddate"),
					"yyyyMMdd", "yyyy年MM月");
			JSONArray array = object.optJSONArray("table_data");
			if (array != null) {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						StockItem item = new StockItem();
						item.code = obj.optString("zqdm");
						item.name = obj.optString("zqmc");
						item.buyDate = obj.optString("jcrq");
						item.sellDate = obj.optString("qcrq");
						// Missing numeric fields default to 0, and a missing flag reads as 0
						// (unflagged).
						item.tradeDays = obj.optInt("cgts", 0);
						item.profitLoss = obj.optDouble("sxyk", 0);
						item.profitRate = obj.optString("ykbl");
						item.flag = obj.optInt("flag", 0);
						// After this step profitRate is never empty and always ends in "%", which
						// compareWith() relies on. An empty value becomes "0.00%" and a value
						// already ending in "%" is kept. Any other value is read as a fraction, so
						// "0.1234" becomes 12.34 before mDecimalFormat2 formats it. A non-numeric
						// value throws NumberFormatException out of parsing.
						if (TextUtils.isEmpty(item.profitRate)) {
							item.profitRate = "0.00%";
						} else if(!item.profitRate.endsWith("%")){
							item.profitRate = mDecimalFormat2.format(Double.valueOf(item.profitRate)*100)+"%";
						}
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	private void requestDetail(StockItem item) {
		String stockName = item.name;
		String stockCode = item.code;
		// Rows without a security code open nothing. The detail frame receives the row's fields,
		// with the profit already formatted as text and the flag turned into a boolean.
		if (!TextUtils.isEmpty(stockCode)) {
			ClosedPositionInfo detailData = new ClosedPositionInfo(stockName, stockCode);
			detailData.profitLoss = String
					.valueOf(mDecimalFormat2.format(item.profitLoss));
			detailData.profitRate = item.profitRate;
			detailData.sellDate = item.sellDate;
			detailData.tradeDays = item.tradeDays;
			detailData.flag = item.flag != 0;
			EQGotoFrameAction request = new EQGotoFrameAction(
					1, 2152);
			request.setParam(new EQParam(52, detailData));
			MiddlewareProxy.executorAction(request);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View paramView, int paramInt,
			long paramLong) {
		if (mSimpleAdapter != null) {
			// getItem() returns null for the trailing summary row, so tapping it does nothing.
			StockItem item = (StockItem) mSimpleAdapter.getItem(paramInt);
			if (item != null) {
				requestDetail(item);
			}
		}
	}

	static class ViewHolder {
		TextView dateView;
		TextView countView;
		TextView profitView;
		TextView rateView;
		TextView nameView;
	}

	/**
	 * The adapter shows every record plus one summary row at position items.size(). With no
	 * records, getCount() is 0 and the summary row is hidden as well.
	 */
	class StockAdapter extends BaseAdapter {
		private ArrayList<StockItem> items;

		public void setItems(ArrayList<StockItem> list) {
			items = list;
		}

		@Override
		public int getCount() {
			int size = 0;
			if (items != null) {
				size = items.size();
			}
			if (size > 0) {
				size += 1;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			if (items != null && position < items.size()) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The summary row is built fresh each time and never tagged. If it is later recycled
			// as convertView for a record, the null-tag check below inflates a proper row layout
			// instead of reusing it.
			if (position == items.size()) {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						getResources()
								.getDimensionPixelSize(R.dimen.font_size_18px));
				TextView view = new TextView(getContext());
				convertView = view;
				view.setGravity(Gravity.CENTER);
				view.setLayoutParams(params);
				String summary = getResources().getString(
						R.string.qingcang_time_notice);
				// The first line shows the start and end period texts from the last parse, joined
				// by a hyphen; the notice string follows on the next line.
				view.setText(String.format("统计时间："+"%1$s-%2$s", startDateText, endDateText) + "\n"
						+ summary);
				view.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						getContext().getResources().getDimensionPixelSize(
								R.dimen.font_size_23px));
				view.setTextColor(mTextLightColor);
			} else {
				ViewHolder holder;
				// A recycled view is reused only when it carries a ViewHolder tag. Static text
				// sizes and colours are set once here; the profit colours are set per row in
				// bindItemData().
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.weituo_yqcrecord_item, null);
					holder.nameView = (TextView) convertView
							.findViewById(R.id.stock_name);
					holder.nameView.setTextColor(mTextDarkColor);
					holder.dateView = (TextView) convertView
							.findViewById(R.id.ykblz);
					holder.dateView.setTextColor(mTextLightColor);
					holder.countView = (TextView) convertView
							.findViewById(R.id.stock_cgts);
					holder.countView.setTextColor(mTextDarkColor);
					holder.profitView = (TextView) convertView
							.findViewById(R.id.stock_sxyk);
					holder.profitView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							mWeituoGeneralTextsize);
					holder.rateView = (TextView) convertView
							.findViewById(R.id.stock_ykbl);
					holder.rateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							mWeituoGeneralTextsize);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				bindItemData(holder, position);
				// The background is reset on every bind, because recycled views may come from any
				// row.
				convertView.setBackgroundResource(mListItemBgRes);
			}
			return convertView;
		}

		/**
		 * The guard keeps a summary-row position from indexing past the end of items.
		 */
		private void bindItemData(ViewHolder holder, int position) {
			if (position >= items.size()) {
				LogUtils.logError("ykfx_",
						"YKYiQingCangStocks setItemData error positon="
								+ position);
				return;
			}
			StockItem item = items.get(position);
			holder.nameView.setText(item.name);
			// Flagged records still show the name, but every figure is replaced with "??" in the
			// dark colour.
			if (item.flag != 0) {
				holder.dateView.setText("??");
				holder.countView.setText("??");
				holder.profitView.setText("??");
				holder.rateView.setText("??");
				holder.profitView.setTextColor(mTextDarkColor);
				holder.rateView.setTextColor(mTextDarkColor);
			} else {
				holder.dateView.setText(DateUtil.transformDateFormat(item.sellDate,
						"yyyyMMdd", "yyyy-MM-dd"));
				holder.countView.setText(String.valueOf(item.tradeDays));
				holder.profitView.setText(String.valueOf(mDecimalFormat2
						.format(item.profitLoss)));
				holder.rateView.setText(item.profitRate);
				// The colour follows profitLoss for both cells: negative values are blue, zero and
				// positive values are red.
				if (item.profitLoss < 0) {
					holder.profitView.setTextColor(mNewBlueColor);
					holder.rateView.setTextColor(mNewBlueColor);
				} else {
					holder.profitView.setTextColor(mNewRedColor);
					holder.rateView.setTextColor(mNewRedColor);
				}
			}
		}
	}

	/**
	 * One parsed table row. isLast() reports flagged rows to SortableRecord.
	 */
	class StockItem extends SortableRecord {
		String name;
		String code;
		String buyDate;
		String sellDate;
		int tradeDays;
		double profitLoss;
		String profitRate;
		int flag;

		@Override
		public boolean isLast() {
			return flag != 0;
		}

		@Override
		public int compareWith(SortableRecord obj, String flag) {
			int result = 0;
			StockItem other = (StockItem) obj;
			if (flag.equals("cgts")) {
				if (tradeDays > other.tradeDays) {
					result = 1;
				} else if (tradeDays < other.tradeDays) {
					result = -1;
				}
			} else if (flag.equals("sxyk")) {
				if (profitLoss > other.profitLoss) {
					result = 1;
				} else if (profitLoss < other.profitLoss) {
					result = -1;
				}
			} else if (flag.equals("ykbl")) {
				String rate1 = profitRate;
				String rate2 = other.profitRate;
				if (rate1.endsWith("%")) {
					rate1 = rate1.substring(0, rate1.length() - 1);
				}
				if (rate2.endsWith("%")) {
					rate2 = rate2.substring(0, rate2.length() - 1);
				}

				if (Double.valueOf(rate1) > Double.valueOf(rate2)) {
					result = 1;
				} else if (Double.valueOf(rate1) < Double.valueOf(rate2)) {
					result = -1;
				}
			} else {
				if (sellDate != null)
					result = sellDate.compareTo(other.sellDate);
			}
			return result;
		}
	}

	@Override
	public void onForeground() {
		initTheme();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		View refreshView = TitleBarViewFactory.createIconView(getContext(),
				R.drawable.refresh);
		struct.setRightView(refreshView);
		refreshView.setOnClickListener(new StocksRefreshListener(
				YKYiQingCangStocks.this));
		return struct;
	}

	/**
	 * Exposes the private request string builder to code that holds a page instance.
	 */
	public static String requestStringOf(YKYiQingCangStocks stocks) {
		return stocks.getRequestStr();
	}

	@Override
	public void notifyJobStatus(String status, String jobId) {
		if ("0".equals(status)) { // job over
			MiddlewareProxy.request(2151, 1101,
					this.getIntanceId(), getRequestStr());
			hideLoading();
		} else if ("1".equals(status)) {
			YkManager.getInstance().obtainUserDataClient(queryInfo);
		}
	}

	@Override
	public void notifyJobStatusError(String message) {
		YkManager.getInstance().obtainUserDataClient(queryInfo);
	}

}

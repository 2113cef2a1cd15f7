/*
 * A custom LinearLayout screen that asks the middleware for new-stock lottery results over a
 * chosen date range and lists the returned rows grouped by one column. onPageFinishInflate binds
 * the views, fills the two date fields with today and thirty days earlier, reads a config value
 * and sends a first request; after that the query button sends a request only when validateDates
 * passes. The middleware hands each reply to receive as a table or text struct, and receive turns
 * it into a Message for MessageHandler. The handler then builds a GroupAdapter, which buckets the
 * items by key and inflates one sub-row per item inside each bucket.
 */
package com.evtanix.android.weituo.yjdx;

import com.evtanix.plat.android.R;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.NewStockPurchaseItem;
import unnamed.ZhongQianStartDateListener;
import unnamed.ZhongQianEndDateListener;
import unnamed.ZhongQianQueryClickListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.RequestParamFactory;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.util.DialogUtil;

public class NewStockZhongQianQuery extends LinearLayout implements
		View.OnClickListener, Component, NetWorkClinet {
	private Button queryButton;

	private TextView startDateView, endDateView;
	/**
	 * Sent as the third extra value of every request; nothing in this class changes it.
	 */
	private String prizeState = STATE_PRIZE_SUCCESS;
	private DatePickerDialog.OnDateSetListener startDateListener,
			endDateListener;
	
	private ListView resultList;
	private LinearLayout emptyLayout;
	private Context context;
	
	/**
	 * 中签状态：已公布中签结果
	 */
	public static final String STATE_PRIZE_SUCCESS = "1";
	/**
	 * Paired by position with the three extras built in getRequestStr: start date, end date and
	 * prizeState.
	 */
	private static final int[] functionIds = { 36633, 36634, 3630 };
	/**
	 * Read once in onPageFinishInflate; bindGroupItems compares it with "166" to decide whether
	 * the pay-status text is shown.
	 */
	private String qsId;

	/**
	 * Created in onPageFinishInflate; receive posts every result through it instead of touching
	 * views directly.
	 */
	private MessageHandler handler;

	/**
	 * The handler is created on the thread that runs onPageFinishInflate, so replies from
	 * receive() change the views on that thread. Codes are -1 for an error, 0 for no rows and 1
	 * for an ArrayList of NewStockPurchaseItem. The error text in obj is not shown.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// 请求错误
				resultList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				break;
			case 0:
				// 返回为没有数据
				resultList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				// 返回数据
				resultList.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				if (msg.obj instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					GroupAdapter adapter = new GroupAdapter(
							(ArrayList<NewStockPurchaseItem>) msg.obj);
					resultList.setAdapter(adapter);
				}
				break;
			}
		}
	}

	/**
	 * These static accessors let ZhongQianStartDateListener and ZhongQianEndDateListener, built with this view,
	 * reach the date fields and the formatter.
	 */
	public static TextView getStartDateView(NewStockZhongQianQuery query) {
		return query.startDateView;
	}

	public static String formatDateOf(NewStockZhongQianQuery query, int year, int month, int day) {
		return query.formatDate(year, month, day);
	}

	public static TextView getEndDateView(NewStockZhongQianQuery query) {
		return query.endDateView;
	}

	public NewStockZhongQianQuery(Context context) {
		super(context);
		this.context=context;
	}

	public NewStockZhongQianQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	@Override
	public void onPageFinishInflate() {
		startDateView = (TextView) findViewById(R.id.tv_kaishiriqi);
		endDateView = (TextView) findViewById(R.id.tv_jiezhiriqi);
		queryButton = (Button) findViewById(R.id.btn_jscx);
		resultList = (ListView) findViewById(R.id.lv_list);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		
		endDateView.setOnClickListener(this);
		startDateView.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		startDateListener=new ZhongQianStartDateListener(this);
		endDateListener=new ZhongQianEndDateListener(this);
		// The listeners and the handler are created before sendQuery, and initDates must run
		// before it because getRequestStr reads the request dates from the two date views.
		handler = new MessageHandler();

		initDates();
		HangqingConfigManager reader=new HangqingConfigManager(getContext());
		qsId=reader.getConfig("qsid");
		sendQuery();
	}

	/**
	 * Month is zero-based, as Calendar and DatePickerDialog supply it, so 1 is added: month 0 and
	 * day 5 give the suffix "-01-05".
	 */
	private String formatDate(int year, int month, int day) {
		return "" + year + "-" + padTwoDigits(month + 1) + "-"
				+ padTwoDigits(day);
	}

	/**
	 * Pads only single digits: 7 gives "07" and 12 stays "12".
	 */
	private static String padTwoDigits(int n) {
		return n >= 10 ? String.valueOf(n) : "0" + String.valueOf(n);
	}

	/**
	 * 初始化时间控件
	 */
	private void initDates() {
		// Builds yyyyMMdd strings and converts them to yyyy-MM-dd, the form that validateDates,
		// parseDateParts and getRequestStr expect in the views.
		String[] currentDate = getInitDate();
		String startDate = normalizeDate(currentDate[0]);
		String endDate = normalizeDate(currentDate[1]);
		startDateView.setText(startDate);
		endDateView.setText(endDate);
	}

	/**
	 * 初始化时间控件的时间
	 */
	private String[] getInitDate() {
		String[] value = new String[2];
		Calendar calendar = Calendar.getInstance();
		// value[1] is today; it has to be read before the add below moves the same calendar back
		// 30 days, and Calendar.add carries the change across month and year ends.
		value[1] = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1)
				+ padTwoDigits(calendar.get(Calendar.DATE));
		calendar.add(Calendar.DATE, -30);
		value[0] = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1)
				+ padTwoDigits(calendar.get(Calendar.DATE));
		return value;
	}

	private String normalizeDate(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		Date tempdate = null;
		try {
			// On a parse failure the view is set to an empty string; parseDateParts then returns
			// null, so no picker opens for it, and validateDates fails to parse it.
			tempdate = sdf.parse(dateString);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tempdate);
		return formatDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
	}

	@Override
	public void parseRuntimeParam(EQParam hfw) {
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

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
	}

	public int OnNotifyProcess(String str) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kaishiriqi:
			showDatePicker(1);
			break;
		case R.id.tv_jiezhiriqi:
			showDatePicker(2);
			break;
		case R.id.btn_jscx:
			// Only the button path is validated; the first query sent from onPageFinishInflate
			// goes out without this check.
			if (validateDates()){
				sendQuery();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 校验时间
	 */
	private boolean validateDates() {
		// Three rules, each showing its own dialog and returning false: start must not be after
		// end, start must not be more than 365 days back, and end must be at most 30 days after
		// start. A start on day 1 with an end on day 31 passes, because start plus 30 equals end
		// and the comparison is 0; an end on day 32 fails.
		boolean value = false;
		String startDateString = startDateView.getText().toString().trim();
		String endDateString = endDateView.getText().toString().trim();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date startDate = null, endDate = null;
		try {
			startDate = sdf.parse(startDateString);
			endDate = sdf.parse(endDateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return value;
		}
		if (startDate != null) {
			int compareTo = startDate.compareTo(endDate);
			if (compareTo > 0) {
				DialogUtil.showDialog(
						getContext(),
						getContext().getResources().getString(
								R.string.get_user_info_tip),
						getContext().getResources().getString(
								R.string.select_date_tip));
				return value;
			}
			// The cutoff keeps the current time of day while startDate is parsed as midnight. A
			// start exactly 365 days back is therefore normally treated as too early.
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -365);
			Date date = new Date(calendar.getTimeInMillis());
			if (startDate.compareTo(date) < 0) {
				DialogUtil.showDialog(
						getContext(),
						getContext().getResources().getString(
								R.string.get_user_info_tip),
						getContext().getResources().getString(
								R.string.select_date_tip_ex1));
				return value;
			}
			calendar.setTime(startDate);
			calendar.add(Calendar.DATE, 30);
			date = new Date(calendar.getTimeInMillis());
			if (date.compareTo(endDate) < 0) {
				DialogUtil.showDialog(
						getContext(),
						getContext().getResources().getString(
								R.string.get_user_info_tip),
						getContext().getResources().getString(
								R.string.select_date_tip_ex2));
				return value;
			}
			value = true;
		}

		return value;
	}

	/**
	 * 显示时间控件
	 * 
	 * @param selectedIndex
	 *            指定当前时间控件，1为开始时间，2为结束时间
	 */
	private void showDatePicker(int selectedIndex) {
		DatePickerDialog datePickerDialog = null;
		switch (selectedIndex) {
		case 1:
			int[] startDate = parseDateParts(startDateView.getText().toString());
			if (startDate != null && startDate.length >= 3) {
				datePickerDialog = new DatePickerDialog(getContext(),
						startDateListener, startDate[0], startDate[1] - 1,
						startDate[2]);
			}
			break;
		case 2:
			int[] endDate = parseDateParts(endDateView.getText().toString());
			if (endDate != null && endDate.length >= 3) {
				datePickerDialog = new DatePickerDialog(getContext(),
						endDateListener, endDate[0], endDate[1] - 1,
						endDate[2]);
			}
			break;

		default:
			break;
		}
		if (datePickerDialog != null) {
			datePickerDialog.show();
		}
	}

	/**
	 * Reads fixed positions of yyyy-MM-dd: characters 0–4, 5–7 and 8–10. Text shorter than 10
	 * characters returns null. Non-digits at those positions make Integer.parseInt throw
	 * NumberFormatException.
	 */
	private int[] parseDateParts(String dateString) {
		if (!TextUtils.isEmpty(dateString)) {
			dateString = dateString.trim();
			if (dateString.length() >= 10) {
				int year = Integer.parseInt(dateString.substring(0, 4));
				int month = Integer.parseInt(dateString.substring(5, 7));
				int day = Integer.parseInt(dateString.substring(8, 10));
				return new int[] { year, month, day };
			}
		}
		return null;
	}

	@Override
	public void receive(StuffBaseStruct data) {
		if(data instanceof StuffTableStruct){
			// 表格结构体
			StuffTableStruct struct = (StuffTableStruct) data;
			if (struct.getRow() == 0) {
				handler.sendEmptyMessage(0);
			} else {
				ArrayList<NewStockPurchaseItem> groups=parseStockItems(struct);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = groups;
				handler.sendMessage(msg);
			}
		}else if(data instanceof StuffTextStruct){
			StuffTextStruct response=(StuffTextStruct)data;
			Message msg = new Message();
			msg.what = -1;
			msg.obj = response.getContent();
			handler.sendMessage(msg);
		}
	}

	/**
	 * parse service content to StockItem objects
	 */
	private ArrayList<NewStockPurchaseItem> parseStockItems(StuffTableStruct struct) {
		// 新股中签情况
		String[] stockCode = struct.getData(2104);
		String[] stockName = struct.getData(2103);
		String[] subscriptionCode = struct.getData(2102);
		String[] categoryName = struct.getData(2127);

		String[] lotNumberPublishDate = struct.getData(2135);
		String[] haveNode = struct.getData(2105);
		String[] chiNumber = struct.getData(2126);
		String[] ownNumber = struct.getData(2111);
		String[] price = struct.getData(3421);

		String[] leverage = struct.getData(3422);
		String[] buyAmount = struct.getData(3420);
		String[] buyNumber = struct.getData(2139);
		String[] totalSum = struct.getData(2141);
		String[] localNumber = struct.getData(2160);

		String[] onlineNumber = struct.getData(2161);
		String[] payStatus = struct.getData(2199);
		String[] pressSubscriptionNumber = struct.getData(3423);
		String[] lastPressSubscriptionNumber = struct.getData(3661);
		String[] writeNumber = struct.getData(2133);
		String[] signSum = struct.getData(2164);
		String[] writeDate = struct.getData(4004);

		ArrayList<NewStockPurchaseItem> stockList = new ArrayList<NewStockPurchaseItem>();
		for (int i = 0; i < struct.getRow(); i++) {
			NewStockPurchaseItem item = new NewStockPurchaseItem();
			// The value stored in item.date is the key GroupAdapter groups by and
			// formatDisplayDate renders as each group header.
			item.date = (stockCode != null && stockCode.length>i) ? stockCode[i]:"";
			item.displayText = (price != null && price.length>i) ? price[i]:"";
			item.stockCode = (stockName != null && stockName.length>i) ? stockName[i]:"";
			item.stockName = (subscriptionCode != null && subscriptionCode.length>i) ? subscriptionCode[i]:"";
			item.purchaseQuantity = (chiNumber != null && chiNumber.length>i) ? chiNumber[i]:"";

			item.statusCode = (buyAmount != null && buyAmount.length>i) ? buyAmount[i]:"";
			item.price = (categoryName != null && categoryName.length>i) ? categoryName[i]:"";
			item.lotNumberCount = (ownNumber != null && ownNumber.length>i) ? ownNumber[i]:"";
			item.market = (haveNode != null && haveNode.length>i) ? haveNode[i]:"";
			item.lotteryDate = (buyNumber != null && buyNumber.length>i) ? buyNumber[i]:"";

			item.winDate = (totalSum != null && totalSum.length>i) ? totalSum[i]:"";
			item.remark = (payStatus != null && payStatus.length>i) ? payStatus[i]:"";
			item.maxQuantity = (localNumber != null && localNumber.length>i) ? localNumber[i]:"";
			item.minQuantity = (onlineNumber != null && onlineNumber.length>i) ? onlineNumber[i]:"";
			item.winDetail = (leverage != null && leverage.length>i) ? leverage[i]:"";

			item.issuePrice = (lotNumberPublishDate != null && lotNumberPublishDate.length>i) ? lotNumberPublishDate[i]:"";
			item.extraDetail = (pressSubscriptionNumber != null && pressSubscriptionNumber.length>i) ? pressSubscriptionNumber[i]:"";
			item.secondaryCode = (lastPressSubscriptionNumber != null && lastPressSubscriptionNumber.length>i) ? lastPressSubscriptionNumber[i]:"";
			item.fundAmount = (writeNumber != null && writeNumber.length>i) ? writeNumber[i]:"";
			item.winQuantity = (signSum != null && signSum.length>i) ? signSum[i]:"";
			item.extraField = (writeDate != null && writeDate.length>i) ? writeDate[i]:"";

			stockList.add(item);
		}
		return stockList;
	}

	@Override
	public void request() {
	}

	
	
	/**
	 * The reply arrives later through receive, routed by the instance id allocated for this view.
	 */
	private void sendQuery(){
		MiddlewareProxy
		.request(
				3489,
				20500,
				getInstanceId(), getRequestStr());
	}

	private int getInstanceId() {
		// If allocation throws QueueFullException, the id stays -1 and that value is what
		// sendQuery passes on.
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	private String getRequestStr() {
		String startDateString = startDateView.getText().toString().trim();
		String endDateString = endDateView.getText().toString().trim();
		if(startDateString!=null){
			// Removes the dashes so yyyy-MM-dd goes back to the yyyyMMdd form used in the request
			// extras.
			startDateString=startDateString.replaceAll("-", "");
		}
		if(endDateString!=null){
			endDateString=endDateString.replaceAll("-", "");
		}
		String[] extrasValues = new String[] { startDateString,
				endDateString, prizeState };
		RequestParamFactory.create(functionIds, extrasValues).build();
		return RequestParamFactory.create(functionIds,
				extrasValues).build();
	}

	/**
	 * One list row per distinct group key, and each row holds all items that share that key.
	 * getItem returns null and getItemId returns 0, so position lookups through the ListView give
	 * no item.
	 */
	public class GroupAdapter extends BaseAdapter {
		ArrayList<NewStockPurchaseItem> items;
		TreeMap<String, ArrayList<NewStockPurchaseItem>> groups;
		List<String> groupKeys;

		public GroupAdapter(ArrayList<NewStockPurchaseItem> items) {
			this.items = items;
			groupItems();
		}

		@Override
		public int getCount() {
			return groupKeys != null ? groupKeys.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupHolder holder;
			// A recycled convertView keeps its holder in the tag, so findViewById runs only once
			// for each inflated group row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.houtaipay_fragment_item, parent, false);
				holder = new GroupHolder();
				holder.dateText = (TextView) convertView
						.findViewById(R.id.date);
				holder.itemsContainer = (LinearLayout) convertView
						.findViewById(R.id.txt_date);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			// Header and sub-rows are both rebound on every call because the row view may have
			// shown a different group before.
			holder.dateText.setText(formatDisplayDate(groupKeys.get(position)));
			bindGroupItems(holder.itemsContainer, groups.get(groupKeys.get(position)));
			return convertView;
		}

		private void bindGroupItems(LinearLayout containerView,List<NewStockPurchaseItem> itemList) {
			// Clearing is required because a recycled container still holds the previous group's
			// sub-rows; without it, rows would pile up on scrolling.
			containerView.removeAllViews();
			for (NewStockPurchaseItem item : itemList) {
				View rowView = LayoutInflater.from(containerView.getContext())
						.inflate(R.layout.newsigned_item, null);
				TextView stockNameText = (TextView) rowView.findViewById(R.id.code);
				TextView stockCodeText = (TextView) rowView.findViewById(R.id.name);
				TextView signeDateText = (TextView) rowView.findViewById(R.id.singedate);
				TextView signeSumText = (TextView) rowView.findViewById(R.id.textview);
				TextView signeedText = (TextView) rowView.findViewById(R.id.signeed);
				TextView payStatusText = (TextView) rowView.findViewById(R.id.signestatus);

				stockNameText.setText(item.stockCode);
				stockCodeText.setText(item.stockName);
				signeSumText.setText(item.purchaseQuantity + "股");
				signeDateText.setText(item.price);
				signeedText.setText("已中签" + item.winQuantity + "股");
				// For this config value the pay-status view is hidden, though its text and colour
				// are still set below.
				if(qsId.equals("166")){
					payStatusText.setVisibility(View.GONE);
				}
				payStatusText.setText(item.winDetail);
				// These two status texts are drawn in the yellow colour; any other text, including
				// an empty one, is drawn in purple.
				if ((item.winDetail).equals("全部缴款") || (item.winDetail).equals("部分缴款")) {
					payStatusText.setTextColor(getResources().getColor(
							R.color.myxg_yellow));
				} else {
					payStatusText.setTextColor(getResources().getColor(
							R.color.purple));
				}
				// 设置每条item的事件
				rowView.setOnClickListener(new ZhongQianQueryClickListener(this,item));
				containerView.addView(rowView);
			}
		}

		/**
		 * groupKeys keeps keys in first-seen order, so the list follows the response order; the
		 * TreeMap is used only for lookup. Keys B, A, B give groupKeys [B, A], with group B
		 * holding two items. A null or empty list leaves groupKeys empty, so getCount returns 0.
		 */
		private void groupItems() {
			groups = new TreeMap<String, ArrayList<NewStockPurchaseItem>>();
			groupKeys = new ArrayList<String>();
			if (items != null && items.size() > 0) {
				for (NewStockPurchaseItem item : items) {
					if (!groups.containsKey(item.date)) {
						groups.put(item.date, new ArrayList<NewStockPurchaseItem>());
						groupKeys.add(item.date);
					}
					groups.get(item.date).add(item);
				}
			}
		}
	}

	/**
	 * Adds dashes only to an 8-character string, so "yyyyMMdd" becomes "yyyy-MM-dd". Any other
	 * length, an empty string or null is returned unchanged.
	 */
	private String formatDisplayDate(String date) {
		if (!TextUtils.isEmpty(date) && date.length() == 8) {
			date = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
					+ date.substring(6, 8);
		}
		return date;
	}

	/**
	 * Caches the header view and the container for sub-rows of one recycled group row.
	 */
	static class GroupHolder {
		TextView dateText;
		LinearLayout itemsContainer;
	}
	
}

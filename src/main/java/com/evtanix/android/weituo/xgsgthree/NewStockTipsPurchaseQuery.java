/*
 * Queries the server for new-stock purchase records from the last seven days and shows them as a
 * list, or shows a no-data view instead. request() obtains an instance id and sends a date-range
 * query through MiddlewareProxy. receive() turns a table reply that has rows into a QueryResult
 * and posts it to UiHandler, which shows the result views and installs a fresh ItemAdapter. An
 * empty table or a text reply posts message 1, which shows the no-data view. onPageFinishInflate
 * has to run before any reply is handled, because it creates the handler and looks up the header
 * and list views that handleMessage uses.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.Calendar;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.FunctionManager;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.PurchaseQueryClickListener;
import unnamed.PurchaseQueryHelpClickListener;
import unnamed.PurchaseQueryItemClickListener;
import unnamed.PurchaseQueryOpenClickListener;
import unnamed.PurchaseQueryReturnClickListener;
import unnamed.RequestParamFactory;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.NewStockPurchaseItem;
import unnamed.TitleBarViewFactory;

public class NewStockTipsPurchaseQuery extends RelativeLayout implements Component, ComponentContainer,
		NetWorkClinet {

	/**
	 * Caches the child views of one inflated row and is stored as that row's tag, so a recycled
	 * row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView nameView;
		TextView statusView;
		TextView codeView;
		TextView dateView;
		TextView countView;
		TextView noticeView;
		TextView noticeDateView;
		ImageView firstIcon;
		ImageView secondIcon;
		View spacerView;
		RelativeLayout leftLayout;
		RelativeLayout rightLayout;
	}

	/**
	 * Parsed reply passed from receive to UiHandler through Message.obj: the header title and
	 * subtitle, plus one item per table row.
	 */
	class QueryResult {
		String title;
		String subtitle;
		ArrayList<NewStockPurchaseItem> items;
	}

	/**
	 * Backs the ListView; a null item list is treated as empty, so getCount returns 0.
	 */
	public class ItemAdapter extends BaseAdapter {
		public ArrayList<NewStockPurchaseItem> items;

		public ItemAdapter(ArrayList<NewStockPurchaseItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindView(convertView, position, parent);
		}

		/**
		 * Inflates the row layout only when no recycled view is supplied, and otherwise reuses the
		 * ViewHolder from the recycled view's tag, then fills the row for the item at position.
		 */
		private View bindView(View convertView, int position, ViewGroup parent) {
			ViewHolder item = null;
			View view = convertView;
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.view_new_stock_tips_purchase_query_item, parent,
						false);
				item = new ViewHolder();
				item.nameView = (TextView) view.findViewById(R.id.stock_name);

				item.statusView = (TextView) view.findViewById(R.id.statuslable);

				item.codeView = (TextView) view.findViewById(R.id.stock_code);

				item.dateView = (TextView) view.findViewById(R.id.stock_date);

				item.countView = (TextView) view.findViewById(R.id.stock_count);

				item.noticeView = (TextView) view.findViewById(R.id.number_notice);

				item.noticeDateView = (TextView) view.findViewById(R.id.result_notice);

				item.firstIcon = (ImageView) view.findViewById(R.id.first_image);
				item.secondIcon = (ImageView) view.findViewById(R.id.second_image);
				item.spacerView = view.findViewById(R.id.list_item_space);

				item.leftLayout = (RelativeLayout) view.findViewById(R.id.list_item_left_layout);
				item.rightLayout = (RelativeLayout) view.findViewById(R.id.list_item_right_layout);

				view.setTag(item);
			} else {
				item = (ViewHolder) convertView.getTag();
			}
			// Name, code and date are set on every bind. If statusCode matches none of the
			// branches below, including the empty string buildResult uses for a missing column,
			// the other views keep whatever a recycled row last showed.
			item.nameView.setText(items.get(position).stockName);
			item.codeView.setText(items.get(position).stockCode);
			item.dateView.setText(items.get(position).date);
			// the status flag selects how the row is presented
			if ("0".equals(items.get(position).statusCode)) {

				// For status "0" the label is fixed grey "winning status" text, displayText goes
				// in the count field in blue, and the notice area is collapsed.
				item.statusView.setText(Html.fromHtml("<font color='#898989'>中签状态</font>"));
				item.countView.setText(Html.fromHtml(String.format("<font color='#4691ee'>%s</font>",
						items.get(position).displayText)));
				setHolderVisibility(item, false);
			} else if ("1".equals(items.get(position).statusCode)) {
				item.statusView.setText(Html.fromHtml(String.format("<font color='#e83030'>%s</font>",
						items.get(position).displayText)));
				item.countView.setText(Html.fromHtml(String.format(
						"<font color='#999999'>中签数量</font><font color='#ffa200'> %s </font><font color='#999999'>股</font>",
						items.get(position).purchaseQuantity)));
				setHolderVisibility(item, false);
			} else if ("T".equals(items.get(position).statusCode)) {
				item.statusView.setText(Html.fromHtml(String.format("<font color='#e83030'>%s</font>",
						items.get(position).displayText)));
				item.countView
				.setText(Html.fromHtml(String.format(
						"<font color='#999999'>申购数量</font><font color='#ffa200'> %s </font><font color='#999999'>股</font>",
						items.get(position).purchaseQuantity)));
				item.noticeView.setTextColor(context.getResources().getColor(R.color.blue1));
				item.noticeView.setText(String.format("配号信息将于%s公布", items.get(position).lotteryDate));

				item.noticeDateView.setTextColor(context.getResources().getColor(R.color.blue1));
				item.noticeDateView.setText(String.format("中签信息将于%s公布", items.get(position).winDate));

				item.firstIcon.setImageResource(R.drawable.icon_smiling_face);
				item.secondIcon.setImageResource(R.drawable.icon_smiling_face);
				setHolderVisibility(item, true);
			} else if ("T+1".equals(items.get(position).statusCode)) {
				item.statusView.setText(Html.fromHtml(String.format("<font color='#e83030'>%s</font>",
						items.get(position).displayText)));
				item.countView.setText(Html.fromHtml(String.format(
						"<font color='#999999'>配号数量</font><font color='#ffa200'> %s </font><font color='#999999'>个</font>",
						items.get(position).lotNumberCount)));
				item.noticeView.setTextColor(context.getResources().getColor(R.color.gray1));
				item.noticeView.setText(String.format("配号信息将于%s公布", items.get(position).lotteryDate));

				item.noticeDateView.setTextColor(context.getResources().getColor(R.color.blue1));
				item.noticeDateView.setText(String.format("中签信息将于%s公布", items.get(position).winDate));

				item.firstIcon.setImageResource(R.drawable.icon_crying_face);
				item.secondIcon.setImageResource(R.drawable.icon_smiling_face);

				setHolderVisibility(item, true);
			} else if ("-1".equals(items.get(position).statusCode)) {
				item.statusView.setText(Html.fromHtml(String.format("<font color='#4691ee'>%s</font>",
						items.get(position).displayText)));
				item.countView.setText(Html.fromHtml(String.format(
						"<font color='#999999'>申购数量</font><font color='#ffa200'> %s </font><font color='#999999'>股</font>",
						items.get(position).purchaseQuantity)));

				setHolderVisibility(item, false);
			}
			// A new listener is set on every bind, so a recycled view reports its current position
			// and not the one it was first built for.
			view.setOnClickListener(new PurchaseQueryItemClickListener(this, position));
			return view;
		}

	}

	/**
	 * Built with the no-argument Handler constructor in onPageFinishInflate, so messages run on
	 * that thread's looper. what 0 carries a QueryResult and what 1 means no data.
	 */
	class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 0 and 8 are the values of View.VISIBLE and View.GONE, so this swaps the result
				// views in and the no-data view out.
				setIdsVisibility(resultViewIds, 0);
				setIdsVisibility(emptyViewIds, 8);
				QueryResult result = (QueryResult) msg.obj;
				TextView title = (TextView) headerView.findViewById(R.id.purchase_query_title);
				TextView subtitle = (TextView) headerView.findViewById(R.id.purchase_query_subtitle);
				title.setText(result.title);
				subtitle.setText(result.subtitle);
				// Each result gets a new adapter, which replaces the whole list instead of
				// updating the old one.
				ItemAdapter adapter = new ItemAdapter(result.items);
				listView.setAdapter(adapter);
			} else if (msg.what == 1) {
				setIdsVisibility(emptyViewIds, 0);
				setIdsVisibility(resultViewIds, 8);
			}

		}
	}

	private Context context;

	/**
	 * Field ids, matched by position with the start and end dates in getRequestStr.
	 */
	private static final int[] requestIds = { 36633, 36634 };

	private final int[] emptyViewIds = { R.id.no_data };

	/**
	 * Views shown for a result and hidden for no data; the two arrays are always toggled as
	 * opposites.
	 */
	private final int[] resultViewIds = { R.id.purchase_query_header, R.id.data_tips, R.id.list_header,
			R.id.purchase_query_bottom, R.id.purchase_query };

	private View headerView;

	private ListView listView;

	private UiHandler handler;

	private TextView moreText;

	private Button submitButton;
	
	/**
	 * Set only in onPageFinishInflate and used there to show or hide the instruction text.
	 */
	private boolean daxinEnabled=false;

	public NewStockTipsPurchaseQuery(Context context) {
		super(context);
		this.context = context;
	}

	public NewStockTipsPurchaseQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void receive(StuffBaseStruct data) {
		// Only parses the reply here; every view change happens in UiHandler.handleMessage.
		if (data instanceof StuffTableStruct) {
			StuffTableStruct tabData = (StuffTableStruct) data;
			// A table with zero rows shows the no-data view. The message is skipped if the handler
			// has not been created yet.
			if (((StuffTableStruct)data).getRow() == 0) {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			} else {
				QueryResult result = buildResult(tabData);
				Message message = Message.obtain();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		} else if (data instanceof StuffTextStruct) {
			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Reads the header from ext-data keys 2160 and 2161 and one column per item field, keyed by
	 * numeric field id. A missing column, or one shorter than getRow(), gives "" for that field
	 * instead of throwing. For example, with getRow() of 3 and column 2126 of length 2, the third
	 * item's purchaseQuantity is "".
	 */
	private QueryResult buildResult(StuffTableStruct data) {
		QueryResult result = new QueryResult();
		result.title = (String) data.getExtData(2160);
		result.subtitle = (String) data.getExtData(2161);
		result.items = new ArrayList<NewStockPurchaseItem>();
		String[] column_2104 = data.getData(2104);
		String[] column_3421 = data.getData(3421);
		String[] column_2103 = data.getData(2103);
		String[] column_2102 = data.getData(2102);
		String[] column_2126 = data.getData(2126);
		String[] column_2139 = data.getData(2139);
		String[] column_2141 = data.getData(2141);
		String[] column_3420 = data.getData(3420);
		String[] column_2111 = data.getData(2111);
		String[] column_2105 = data.getData(2105);
		String[] column_2127 = data.getData(2127);
		for (int i = 0; i < data.getRow(); ++i) {
			NewStockPurchaseItem item = new NewStockPurchaseItem();
			item.stockName = (column_2104 != null && column_2104.length > i) ? column_2104[i] : "";
			item.displayText = (column_3421 != null && column_3421.length > i) ? column_3421[i] : "";
			item.stockCode = (column_2103 != null && column_2103.length > i) ? column_2103[i] : "";
			item.date = (column_2102 != null && column_2102.length > i) ? column_2102[i] : "";
			item.purchaseQuantity = (column_2126 != null && column_2126.length > i) ? column_2126[i] : "";
			item.lotteryDate = (column_2139 != null && column_2139.length > i) ? column_2139[i] : "";
			item.winDate = (column_2141 != null && column_2141.length > i) ? column_2141[i] : "";
			item.statusCode = (column_3420 != null && column_3420.length > i) ? column_3420[i] : "";
			item.lotNumberCount = (column_2111 != null && column_2111.length > i) ? column_2111[i] : "";
			item.market = (column_2105 != null && column_2105.length > i) ? column_2105[i] : "";
			item.price = (column_2127 != null && column_2127.length > i) ? column_2127[i] : "";
			result.items.add(item);
		}
		return result;
	}

	@Override
	public void request() {
		// The instance id ties the reply to this component. 3055 and 20445 are passed through as
		// they stand.
		int instanceId = getInstanceId();
		MiddlewareProxy.request(3055, 20445, instanceId, getRequestStr());

	}

	/**
	 * Registers this component with InstanceIdManager. On QueueFullException the exception is
	 * printed and -1 is returned, and request() still sends with that id.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	private String getRequestStr() {

		// query range: from seven days ago up to today, as yyyyMMdd
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Year, month and day are joined without
		// separators, for example year 2024, month 3, day 7 gives "20240307".
		String dateEnd = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1) + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));
		// This moves the same Calendar back, so dateEnd has to be formatted first. Calendar.add
		// also rolls the month and year, so a today of the 3rd gives a start date in the previous
		// month.
		calendar.add(Calendar.DAY_OF_MONTH, -7);
		String dateStart = Integer.toString(calendar.get(Calendar.YEAR))
				+ padTwoDigits(calendar.get(Calendar.MONTH) + 1) + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH));

		String[] params = new String[] { dateStart, dateEnd };
		String param = RequestParamFactory.create(requestIds, params).build();
		return param;
	}

	/**
	 * Left-pads one-digit values: 3 becomes "03" and 12 stays "12". Callers pass only a month or a
	 * day, both at least 1.
	 */
	private String padTwoDigits(int num) {
		if (num >= 10) {
			return Integer.toString(num);
		}
		return "0" + Integer.toString(num);
	}

	/**
	 * A null array, or an id with no matching view in this layout, is skipped without error.
	 */
	private void setIdsVisibility(int[] ids, int visibility) {
		if (ids != null) {
			for (int id : ids) {
				View view = findViewById(id);
				if (view != null) {
					view.setVisibility(visibility);
				}
			}
		}
	}

	/**
	 * Puts a "view history" button on the right of the title bar, wired to
	 * PurchaseQueryClickListener, with a 10-pixel right margin.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		View view = TitleBarViewFactory.createTitleView(getContext(), "查看历史", 3, new PurchaseQueryClickListener(this));

		LinearLayout.LayoutParams titleLayoutParameter = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLayoutParameter.rightMargin = 10;
		view.setLayoutParams(titleLayoutParameter);
		config.setRightView(view);
		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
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
	 * Looks up the list views, creates the UI handler and wires the click listeners for more,
	 * return and help.
	 */
	@Override
	public void onPageFinishInflate() {
		headerView = findViewById(R.id.list_header);
		listView = (ListView) findViewById(R.id.purchase_query);
		handler = new UiHandler();
		moreText = (TextView)findViewById(R.id.purchase_query_more);
		moreText.setOnClickListener(new PurchaseQueryOpenClickListener(this));
		submitButton = (Button) findViewById(R.id.request_back);
		submitButton.setOnClickListener(new PurchaseQueryReturnClickListener(this));
		TextView instructionText= (TextView) findViewById(R.id.purchase_three_tips_instruction);
		instructionText.setOnClickListener(new  PurchaseQueryHelpClickListener(this));
		// The help text is visible only when the function manager exists and returns exactly 10000
		// for this key. A missing manager or any other value, including the default 0, hides it.
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		if(manager!=null && manager.getInt("new_stock_purchase_three_daxin_show", 0)==10000){
			daxinEnabled=true;
		}
		if(daxinEnabled){
			instructionText.setVisibility(View.VISIBLE);
		}
		else{
			instructionText.setVisibility(View.GONE);
		}
	}

	/**
	 * The component lifecycle and lock callbacks here are empty, so the page does no extra work
	 * when shown, hidden or removed.
	 */
	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	public int OnNotifyProcess(String event) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void parseRuntimeParam(EQParam data) {
	}
	
	/**
	 * true shows the spacer and both notice layouts. false sets them to GONE, so the row collapses
	 * instead of leaving blank space.
	 */
	private void setHolderVisibility(ViewHolder holder,boolean b){
		int visibility=View.GONE;
		if(b){
			visibility = View.VISIBLE;
		}
		holder.spacerView.setVisibility(visibility);
		holder.leftLayout.setVisibility(visibility);
		holder.rightLayout.setVisibility(visibility);
	}
}

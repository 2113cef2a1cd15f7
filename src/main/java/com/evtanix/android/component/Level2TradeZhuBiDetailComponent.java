/*
 * A paged list of tick-by-tick trades for one time segment. requestZhuBiDetailByEndTime stores the
 * segment, resets paging and starts a refresh. The pull callbacks move currentPage within its
 * bounds. The inner receiver then builds the request body from that page and the segment, sends
 * frame 2205, page 4013, and arms a 20-second delayed message. Table replies are parsed with
 * fields 1, 10, 13 and 56 and posted as a load task; text replies are posted as a fail task.
 * Static accessors expose the paging state to code outside the instance. appendCachedItems marks
 * which rows of a page are valid and pads short pages from the adapter.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.List;

import unnamed.AnalysisListAdapter;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.SegmentInfo;
import unnamed.SegmentItem;
import unnamed.ZhuBiDetailFailTask;
import unnamed.ZhuBiDetailLoadTask;

/**
 * 
 * 一级页面中的逐笔成交详情组件
 * 
 */
public class Level2TradeZhuBiDetailComponent extends AbsLevel2TradeDetailComponent {

	/**
	 * 
	 * 逐笔数据接收者
	 */
	public class ZhuBiDataReceiver implements NetWorkClinet {
		// The list this receiver belongs to, for the tasks it posts.
		public final Level2TradeZhuBiDetailComponent component = Level2TradeZhuBiDetailComponent.this;

		ZhuBiDataReceiver() {
		}

		@Override
		public void receive(StuffBaseStruct message) {
			if (message instanceof StuffTableStruct) {
				SegmentInfo info = Level2TradeZhuBiDetailComponent.this.parseTableData(message,
						Level2TradeZhuBiDetailComponent.requestFieldIds);
				// Parsing happens here, and the result is handed to the UI thread through post.
				Level2TradeZhuBiDetailComponent.this.post(new ZhuBiDetailLoadTask(this, info));
			} else if (message instanceof StuffTextStruct) {
				//数据失败回调
				StuffTextStruct response = (StuffTextStruct) message;
				String failText = response.getContent();
				// A text reply is treated as a failure, and its content becomes the failure
				// message.
				Level2TradeZhuBiDetailComponent.this.post(new ZhuBiDetailFailTask(this, failText));
			}
		}

		private int obtainInstanceId() {
			int instanceId = -1;
			try {
				instanceId = InstanceIdManager.allocateInstanceId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}

		@Override
		public void request() {
			String request = buildRequestBody();
			if (request != null) {
				MiddlewareProxy.request(2205, 4013, obtainInstanceId(),
						request);
				// Clearing any earlier message 1 first leaves exactly one pending, timed 20000 ms
				// after the latest request.
				handler.removeMessages(1);
				Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessageDelayed(message, 20000L);
			}
		}

		/**
		 * 
		 * 构建逐笔成交数据请求Body
		 * 
		 * @return 请求内容，参数不全时为null
		 */
		private String buildRequestBody() {
			// A page of zero or below is sent as page 1.
			int reqCurrentPage = Level2TradeZhuBiDetailComponent.getCurrentPage(Level2TradeZhuBiDetailComponent.this) <= 0 ? 1
					: Level2TradeZhuBiDetailComponent.getCurrentPage(Level2TradeZhuBiDetailComponent.this);
			// endTime starts as "0", which is not empty. A null end time, possible after
			// requestZhuBiDetailByEndTime, blocks the request.
			if (stockInfo == null
					|| TextUtils.isEmpty(Level2TradeZhuBiDetailComponent.getEndTime(Level2TradeZhuBiDetailComponent.this))) {
				return null;
			}
			String stockCode = stockInfo.mStockCode;
			String marketCode = stockInfo.mMarket;
			// The stock code, the market code and a segment set by requestZhuBiDetailByEndTime
			// must all be present; otherwise no request is sent.
			if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(marketCode) && endTimeParam != null) {
			String endTime = endTimeParam.getEndTime();
			String volume = endTimeParam.getVolume();
			String bishu = endTimeParam.getBishu();
			String price = endTimeParam.getPrice();
			StringBuffer buffer = new StringBuffer();
			buffer.append("\r\n").append("stockcode=").append(stockCode);
			buffer.append("\r\n").append("currentpage=").append(reqCurrentPage);
			buffer.append("\r\n").append("marketcode=").append(marketCode);
			// Row count is fixed at 20, the same page size used for page counting and cache
			// padding.
			buffer.append("\r\n").append("rowcount=").append(20);
			buffer.append("\r\n").append("endtime=").append(endTime);
			buffer.append("\r\n").append("volume=").append(volume);
			buffer.append("\r\n").append("bishu=").append(bishu);
			buffer.append("\r\n").append("price=").append(price);
			return buffer.toString();
			} else {
				return null;
			}
		}
	}

	public static final String TAG = "Level2TradeZhuBiDetailComponent";

	//逐笔成交详情总共的请求包
	private static final int[] requestFieldIds = { 1, 10, 13, 56 };

	public static final String SERIAL_NUMBER_START = "1";
	private String endTime = "0";

	/**
	 * Null until the first requestZhuBiDetailByEndTime call, so no request can be built before
	 * then.
	 */
	private SegmentItem endTimeParam; //记录按end_time分页的请求参数

	/**
	 * 1-based page index. The pull callbacks keep it at 1 or above.
	 */
	private int currentPage = 1;

	private int pageNum = 1;

	/**
	 * Zero means the total is unknown, and a pull-down then resets to page 1.
	 */
	private int totalCount = 0;

	private ZhuBiDataReceiver dataReceiver;

	public Level2TradeZhuBiDetailComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Level2TradeZhuBiDetailComponent(Context context) {
		super(context);
	}

	@Override
	public void onBackground() {
		super.onBackground();
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
		if (totalCount > 0) {
			//防止越过总页数
			int pageCount;
			// Ceiling division by the page size. For example, 45 rows give 45 / 20 + 1 = 3 pages,
			// and page 3 then stays at 3 instead of moving to 4.
			if (totalCount % 20 == 0) {
				pageCount = totalCount / 20;
			} else {
				pageCount = totalCount / 20 + 1;
			}
			currentPage = currentPage + 1 <= pageCount ? (currentPage + 1) : pageCount;
		} else {
			currentPage = 1;
		}
		if (dataReceiver != null) {
			dataReceiver.request();
		}
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
		//防止小于第一页
		currentPage = (currentPage - 1) >= 1 ? (currentPage - 1) : 1;
		// currentPage was just stepped back one page with a floor of 1, so on page 1 the same page
		// is requested again.
		if (dataReceiver != null) {
			dataReceiver.request();
		}
	}

	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.level2_transaction_entrust_stat_list);
		refreshListView.setPullToRefreshOverScrollEnabled(false);
		listView = refreshListView.getRefreshableView();
		adapter = new AnalysisListAdapter(getContext());
		listView.setAdapter(adapter);
		refreshListView.setShowIndicator(false);
		// BOTH enables pull-down and pull-up, the two directions that page forward and back.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		if (dataReceiver == null) {
			dataReceiver = new ZhuBiDataReceiver();
		}
	}

	/**
	 * 
	 * 根据specialEndTime逐笔成交再次请求获取当前时间内的逐笔成交数据
	 * @param item :每一次请求的逐笔成交位置
	 */
	public void requestZhuBiDetailByEndTime(SegmentItem item) {
		// A new segment always restarts paging, even when the request below is skipped.
		currentPage = 1;
		pageNum = 1;
		totalCount = 0;
		endTimeParam = item;
		String specialEndTime = item.getEndTime();
		// A null, "0" or unchanged end time reloads only when the list is empty. For example, "0"
		// with no rows proceeds, but "0" with rows returns.
		if (specialEndTime == null || specialEndTime.equals("0") || specialEndTime.equals(endTime)) {
			//时间未变化且已有数据时不重新请求
			if (adapter.getCount() <= 0) {
				endTime = specialEndTime;
			} else {
				return;
			}
		} else {
			endTime = specialEndTime;
		}
		if (!isLoading()) {
			// setRefreshing fires the pull-down callback. Because totalCount was just reset to 0,
			// that callback requests page 1. The mode is left as pull-from-start only.
			refreshListView.setMode(Mode.PULL_FROM_START);
			refreshListView.setCurrentMode(Mode.PULL_FROM_START);
			refreshListView.setRefreshing();
		}
	}

	/**
	 * 
	 * 加入缓存的逐笔数据，以满足一个页面
	 */
	private List<SegmentItem> appendCachedItems(List<SegmentItem> item, String specialEndTime, int currentPage, int pageNum) {
		List<SegmentItem> items = item;
		List<SegmentItem> cachedItems = null;
		if (items != null || specialEndTime == null) {
			int itemSize = items.size();
			// Multiplication binds first: star = itemSize - currentPage + (pageNum - 1) * 20. For
			// example, 20 items, page 1 and pageNum 1 give 19, so only index 19 is marked valid.
			int star = itemSize - (currentPage - (pageNum - 1 >= 0 ? pageNum - 1 : 0)
					* 20);
			for (int i = 0; i < itemSize; i++) {
				SegmentItem s = items.get(i);
				if (s != null) {
					//设置时间戳
					if (i == 0 || Level2TradeZhuBiDetailComponent.SERIAL_NUMBER_START.equals(s.getSerialNumber())) {
						s.setTimeStamp(s.getEndTime());
					}
					//设置有效显示区
					if (i >= star) {
						s.setValid(true);
					} else {
						s.setValid(false);
					}
				}
			}
			//加入缓存部分
			if (itemSize < 20 && pageNum > 1) {
				cachedItems = adapter.getItems();
				if (cachedItems != null) {
					int num = 20 - itemSize;
					num = Math.min(num, cachedItems.size());
					for (int i = 0; i < num; i++) {
						items.add(cachedItems.get(i));
					}
				}
			}
		}
		return items;
	}

	@Override
	protected void onPanelSwitched(int index) {
		// Only panel 1 resets and reloads; other indexes are ignored.
		if (index == 1) {
			currentPage = 1;
			resetListData();
			startRequest();
		}
	}

	/**
	 * Static accessors that let code outside the instance read and set the paging state. The
	 * setters return the value they stored.
	 */
	public static int getPageNum(Level2TradeZhuBiDetailComponent component) {
		return component.pageNum;
	}

	public static int setCurrentPage(Level2TradeZhuBiDetailComponent component, int currentPage) {
		component.currentPage = currentPage;
		return currentPage;
	}

	public static List appendCachedItems(Level2TradeZhuBiDetailComponent component, List items, String specialEndTime,
			int currentPage, int pageNum) {
		return component.appendCachedItems(items, specialEndTime, currentPage, pageNum);
	}

	public static int getCurrentPage(Level2TradeZhuBiDetailComponent component) {
		return component.currentPage;
	}

	public static int setPageNum(Level2TradeZhuBiDetailComponent component, int pageNum) {
		component.pageNum = pageNum;
		return pageNum;
	}

	public static int setTotalCount(Level2TradeZhuBiDetailComponent component, int totalCount) {
		component.totalCount = totalCount;
		return totalCount;
	}

	public static String getEndTime(Level2TradeZhuBiDetailComponent component) {
		return component.endTime;
	}

	@Override
	protected String getCbasId() {
		return "sec";
	}

	@Override
	protected int getRequestPage() {
		// Reports page 1 whenever currentPage is zero or below.
		return currentPage > 0 ? currentPage : 1;
	}

}

/*
 * Shows a paged list of trade detail rows for one stock, twenty rows per page, and links a clicked
 * row to a Level2TradeZhuBiDetailComponent. Pulling down moves pageIndex up toward the last page
 * derivable from offset, and pulling up moves it down toward page 1. Both pulls send a request
 * through TradeDetailRequester, which builds the request from stockInfo and pageIndex and
 * schedules message 2 on the handler 20 seconds later. Its receive callback posts a load task or
 * an error task, and those tasks read and change the paging state through the static accessors.
 * Clicking a row while neither list is loading selects it and asks the companion component for the
 * matching detail.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.List;

import unnamed.Level2RefreshTask;
import unnamed.TradeDetailScrollListener;
import unnamed.TradeDetailLoadTask;
import unnamed.Level2DetailRefreshTask;
import unnamed.AnalysisListAdapter;
import unnamed.SegmentItem;
import unnamed.SegmentInfo;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * Level2 历史成交明细
 *
 */
public class Level2TradeDetailComponent extends AbsLevel2TradeDetailComponent implements AdapterView.OnItemClickListener {

	/**
	 * 1-based; the pull handlers keep it between 1 and the page count derived from offset.
	 */
	private int pageIndex = 1; // 当前数据所在分页的索引
	/**
	 * 0 until a response sets it through setOffset; while it is 0, pulling down resets to page 1.
	 */
	private int offset = 0; // 获取到的历史成交记录总数目
	private boolean firstLoad = true; // 首次加载标记
	private int pageSize = 1; // 总页面数
	/**
	 * List position last selected, header row included; -1 before any selection.
	 */
	private int selectedPosition = -1;

	/**
	 * Column ids passed to parseTableData for each table response.
	 */
	private static final int[] fieldIds = {1, 10, 49, 56, 34353};

	private Level2TradeZhuBiDetailComponent zhuBiComponent;

	private TradeDetailRequester requester;

	public Level2TradeDetailComponent(Context context) {
		super(context);
	}

	public Level2TradeDetailComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.detail_lv_tran_detail_lv2);
		refreshListView.setPullToRefreshOverScrollEnabled(false);
		listView = refreshListView.getRefreshableView();
		adapter = new AnalysisListAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshListView.setShowIndicator(false);
		// Both directions stay enabled; refreshData switches the current one back to
		// pull-from-start.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 上拉和下拉事件都可以响应
		refreshListView.setOnRefreshListener(this);
	}

	public void setLevel2TradeZhuBiDetailComponent(Level2TradeZhuBiDetailComponent zhuBiComponent) {
		this.zhuBiComponent = zhuBiComponent;
	}

	@Override
	protected void initData() {
		if (requester == null) {
			requester = new TradeDetailRequester();
		}
	}

	public void refreshData() {
		// Paging state is reset and any load in either list is stopped before the request, so the
		// new request starts from page 1.
		pageSize = 1;
		pageIndex = 1;
		offset = 0;
		firstLoad = true;
		if (isLoading()) {
			stopLoading();
		}

		if(zhuBiComponent != null && zhuBiComponent.isLoading()) {
			zhuBiComponent.stopLoading();
		}
		if(refreshListView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_START){
			refreshListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		startRequest();
	}

	@Override
	public void onForeground() {
		// The refresh runs 150 ms later through Level2RefreshTask instead of at once.
		this.postDelayed(new Level2RefreshTask(this), 150);
	}

	@Override
	public void onBackground() {
		super.onBackground();
	}

	/**
	 *
	 * @param parent 响应item点击 ，直接在内部设置顺序的位置就不进行重新排序
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Clicks are ignored while either list is loading, so a selection cannot start another
		// request in the middle of a load.
		if (!isLoading() && (zhuBiComponent == null || !zhuBiComponent.isLoading())) {
			HexinCBASUtil.sendStandardFunctionActionCbas(1, "min", stockInfo);
			selectPosition(position);
		}
	}
	private void selectPosition(int position) {
		selectedPosition = position;
		// Position 0 is the list header, so list position n maps to adapter item n - 1.
		if (position - 1 >= 0) {
			//这里剔除TopItem,头部的一个不进行选择
			SegmentItem selectedItem = markSelectedItem(position - 1);
			if (selectedItem != null && zhuBiComponent != null) {
				zhuBiComponent.requestZhuBiDetailByEndTime(selectedItem); //按当前明细请求分笔
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (offset > 0) {
			/**
			 * 1.如果总条数offset可以被RowCount整除，则pageSize = offset / RowCount
			 * 2.如果总条数offset除以RowCount有余数，则pageSize = (int)(offset /RowCount) + 1;
			 */
			int tempSize = 0; // 总页面数
			// Example: offset 45 gives 45 / 20 + 1 = 3 pages, so from pageIndex 3 another pull
			// stays on 3.
			if (offset % 20 == 0) {
				tempSize = offset / 20;
			} else {
				tempSize = offset / 20 + 1;
			}
			pageIndex = pageIndex + 1 <= tempSize ? pageIndex + 1 : tempSize;
		} else {
			pageIndex = 1;
		}

		if (requester != null) {
			requester.request();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Never goes below page 1.
		pageIndex = pageIndex - 1 >= 1 ? pageIndex - 1 : 1;
		if (requester != null) {
			requester.request();
		}
	}

	/**
	 * 标记选中的条目
	 * @param position
	 * @return
	 */
	private SegmentItem markSelectedItem(int position) {
		SegmentItem segmentItem = null;
		if (adapter != null) {
			segmentItem = (SegmentItem) adapter.getItem(position);
			// Re-clicking the item that is already selected leaves the flags and the adapter
			// untouched, but the item is still returned, so the companion request is sent again.
			if (segmentItem != null && !segmentItem.isSelected()) {
				List<SegmentItem> datas = adapter.getItems();
				int len = datas.size();
				for (int i = 0; i < len; i++) {
					SegmentItem item = datas.get(i);
					if (i == position) {
						item.setSelected(true);
					} else {
						item.setSelected(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
		return segmentItem;
	}

	/**
	 * 让列表滚动至指定的位置
	 *
	 * @param selectedPosition2
	 */
	private void scrollToPosition(final int selectedPosition2) {
		// The scroll listener is replaced with one tied to the target position before the smooth
		// scroll starts.
		listView.setOnScrollListener(new TradeDetailScrollListener(this, selectedPosition2));
		listView.smoothScrollToPosition(selectedPosition2);
	}

	@Override
	protected void onPanelSwitched(int pos) {
		// For panel 2, loading stops and pageIndex jumps to the stored page count.
		if (pos == 2) {
			stopLoading();
			pageIndex = pageSize;
		}

	}

	@Override
	protected String getCbasId() {
		return "min";
	}

	@Override
	protected int getRequestPage() {
		// Same floor of 1 that buildRequestText applies.
		return pageIndex > 0 ? pageIndex : 1;
	}

	/**
	 * These static accessors let the tasks posted by the requester read and change the paging state.
	 */
	public static int getPageIndex(Level2TradeDetailComponent component) {
		return component.pageIndex;
	}

	public static int setPageIndex(Level2TradeDetailComponent component, int pageIndex) {
		component.pageIndex = pageIndex;
		return pageIndex;
	}

	public static int getPageSize(Level2TradeDetailComponent component) {
		return component.pageSize;
	}

	public static int setPageSize(Level2TradeDetailComponent component, int pageSize) {
		component.pageSize = pageSize;
		return pageSize;
	}

	public static int setOffset(Level2TradeDetailComponent component, int offset) {
		component.offset = offset;
		return offset;
	}

	public static boolean isFirstLoad(Level2TradeDetailComponent component) {
		return component.firstLoad;
	}

	public static boolean setFirstLoad(Level2TradeDetailComponent component, boolean firstLoad) {
		component.firstLoad = firstLoad;
		return firstLoad;
	}

	public static int getSelectedPosition(Level2TradeDetailComponent component) {
		return component.selectedPosition;
	}

	public static void selectItem(Level2TradeDetailComponent component, int position) {
		component.selectPosition(position);
	}

	public static void scrollToItem(Level2TradeDetailComponent component, int position) {
		component.scrollToPosition(position);
	}

	public class TradeDetailRequester implements NetWorkClinet {

		// The list this requester belongs to, for the tasks it posts.
		public final Level2TradeDetailComponent component = Level2TradeDetailComponent.this;

		TradeDetailRequester() {
		}

		/**
		 * 收到服务器信息
		 * @param response
		 */
		@Override
		public void receive(StuffBaseStruct response) {
			if (response instanceof StuffTableStruct) {
				SegmentInfo info = parseTableData(response, fieldIds);
				// Parsing happens here in receive; the list itself is changed only by the posted
				// task.
				post(new TradeDetailLoadTask(this, info));
			} else if (response instanceof StuffTextStruct) {
				String errorMsg = ((StuffTextStruct) response).getContent();
				post(new Level2DetailRefreshTask(this, errorMsg));
			}
		}

		/**
		 * 发送请求
		 */
		@Override
		public void request() {
			String requestStr = buildRequestText();
			if (requestStr != null) {
				MiddlewareProxy.request(2205, 1214, getRequestId(), requestStr);
				// Any pending message 2 is dropped first, so only the latest request has one, due
				// 20 s after it.
				handler.removeMessages(2);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessageDelayed(msg, 20000L);
			}
		}

		/**
		 * 生成请求串
		 * @return
		 */
		private String buildRequestText() {
			String requestStr = null;
			// Example: a pageIndex of 0 still requests page 1.
			int currentPage = pageIndex > 0 ? pageIndex : 1;
			if (stockInfo != null) {
				String stockCode = stockInfo.mStockCode;
				String marketId = stockInfo.mMarket;
				// Without both code and market, null is returned; request then sends nothing and
				// schedules no message.
				if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(marketId)) {
					StringBuffer sb = new StringBuffer();
					sb.append("\r\nstockcode=").append(stockCode);
					sb.append("\r\ncurrentpage=").append(currentPage);
					sb.append("\r\nmarketcode=").append(marketId);
					sb.append("\r\nrowcount=").append(20);
					sb.append("\r\nnopush=1\r\nunixtime=1");
					requestStr = sb.toString();
				}
			}
			return requestStr;
		}

		private int getRequestId() {
			int instanceId = -1;
			try {
				// The id comes from this requester, not the component, so responses return to this
				// receive.
				instanceId = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}
	}

}

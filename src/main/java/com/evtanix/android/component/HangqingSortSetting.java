/*
 * A RelativeLayout screen for editing the self-selected stock list. request() asks for the page
 * under a fresh instance id. receive() turns the name, code and market-code columns into
 * HangqingSettingItem rows and posts them to SelfcodeSettingAdapter. The TouchInterceptor list
 * lets the user drop rows in a new order, remove one, pin one to the top or multi-check rows for
 * the delete bar. Checked states live in the list's SparseBooleanArray, keyed by position, so
 * every reorder or removal shifts those flags by hand to keep them aligned with adapterData. The
 * moved flag records unsynced edits, and syncToServer(getReqStr()) runs on a delete-bar click or
 * in onRemove.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.android.component.hangqing.HangqingMarketItemView;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.TouchInterceptor;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;

public class HangqingSortSetting extends RelativeLayout implements
		Component, NetWorkClinet, View.OnClickListener, TouchInterceptor.DragListener,
		TouchInterceptor.DropListener, TouchInterceptor.RemoveListener, ComponentContainer {

	/**
	 * Page id used both in the request body and in the speed log of receive.
	 */
	private static final int PAGEID = 1254;
	/**
	 * Refreshed by initInstanceID before every request so the reply can be matched to this
	 * component.
	 */
	private int instanceid;
	// name, code and market code columns
	private static final int[] PRE_IDS = new int[] { 55, 4, 34338 };
	
	/**
	 * Created only when the TouchInterceptor is found. onRemove nulls it, so the runnable posted
	 * by receive checks for null.
	 */
	private SelfcodeSettingAdapter adapter;
	private TouchInterceptor touchInterceptor;
	/**
	 * Delete bar; the item click listener keeps it visible only while at least one row is checked.
	 */
	private LinearLayout buttonbar;

	private String description = "SelfcodeSetting";
	
	/**
	 * 是否移动过标志
	 */
	private boolean moved = false;

	public HangqingSortSetting(Context context) {
		super(context);
	}

	public HangqingSortSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HangqingSortSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		// Only the drop and remove listeners are registered here; drag(int,int) is left empty.
		touchInterceptor = (TouchInterceptor) findViewById(R.id.touchInterceptor);
		if (touchInterceptor != null) {
			adapter = new SelfcodeSettingAdapter();
			touchInterceptor.setAdapter(adapter);
			
			touchInterceptor.setDropListener(this);
			touchInterceptor.setRemoveListener(this);
			touchInterceptor.setItemsCanFocus(false);
			touchInterceptor.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		touchInterceptor.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),R.color.list_divide_color)));
		touchInterceptor.setDividerHeight(1);
		touchInterceptor.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
		touchInterceptor
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Counts true values rather than using size(), because unchecking can
						// leave a false entry behind. For example, with rows 0 and 2 checked and
						// then 2 unchecked, the array is {0:true, 2:false}, count is 1 and the bar
						// stays visible.
						SparseBooleanArray checkedItems = touchInterceptor
								.getCheckedItemPositions();
						int count = 0;
						for (int i = checkedItems.size() - 1; i >= 0; i--) {
							int key = checkedItems.keyAt(i);
							if (checkedItems.get(key)) {
								count++;
							}
						}

						if (count > 0) {
							buttonbar.setVisibility(View.VISIBLE);
						} else {
							buttonbar.setVisibility(View.GONE);
						}
					}
				});
		// The click listener above reads buttonbar only when a row is tapped, so assigning it
		// after registering the listener is enough.
		buttonbar = (LinearLayout) findViewById(R.id.selfstock_buttonbar2);
		buttonbar.setOnClickListener(this);
		
		buttonbar.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_deltbar));
		ImageView delBtn = (ImageView) findViewById(R.id.btn_selfcode_delete);
		delBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.selfcode_edit_delt));
	}

	public String getDescription() {
		return description;
	}

	/**
	 * 遍历自选股组内股票，并判断股票的市场代码是否都是大市场代码，如果都为大市场代码，则对发送的请求串进行拼装并返回；如果有一支股票的市场代码是非大市场代码，则只拼
	 * 股票代码并返回 e.g: 
	 * 			1) msgContent= 000063|300033|399300
	 * 			2) msgContent= 000063|300033|399300,17|17|33
	 * 
	 * @return
	 */
	public String getReqStr() {
		// endbuff collects every code; markbuff collects market codes only while all of them so
		// far are available.
		StringBuffer endbuff = new StringBuffer();
		StringBuffer markbuff = new StringBuffer();
		int count = adapter.getCount();
		if (0 == count) {
			// An empty list yields an empty string, which is also what gets synced after the last
			// row is deleted.
			return "";
		}
		//标识是否拼装股票市场代码位，如果不拼，则只发送股票代码位
		boolean isShowMark = true;
		int length;
		for (int i = 0; i < count; i++) {
			HangqingSettingItem item = (HangqingSettingItem) adapter.getItem(i);
			endbuff.append(item.getCode());
			endbuff.append("|");
			//只有大市场代码有效的情况下，才拼装股票市场代码
			if (isShowMark && HexinUtils.isMarketIdAvailable(item.getMarketCode())) {
				markbuff.append(item.getMarketCode());
				markbuff.append("|");
			} else {
				// Once one item fails the market check, isShowMark stays false and no later market
				// code is appended.
				isShowMark = false;
			}
		}
		// Example: codes 000063 and 300033 with available market 17 give "000063|300033|,17|17|".
		// If one market is unavailable, the result is "000063|300033|" only.
		length = markbuff.length();
		//如果允许拼接股票市场代码，而且有值，则在股票代码+","+股票市场代码
		if (isShowMark && length > 0) {
			endbuff.append(",");
			endbuff.append(markbuff);
		}
		return endbuff.toString();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void drag(int from, int to) {

	}

	@Override
	public void drop(int from, int to) {
		moved = true;
		SparseBooleanArray checkedItems = touchInterceptor
				.getCheckedItemPositions();

		SelfcodeSettingAdapter adapter = this.adapter;

		ArrayList<HangqingSettingItem> data = null;
		if (adapter != null) {
			data = adapter.getData();
		}
		int count = data == null ? 0 : data.size();

		// move the checked states along with the dragged item
		if (checkedItems.size() > 0) {

			// SparseBooleanArray.get returns false for positions never touched, so the copy has
			// exactly one flag per row.
			ArrayList<Boolean> tempcheckedItems = new ArrayList<Boolean>(count);
			for (int i = 0; i < count; i++) {
				tempcheckedItems.add(i, checkedItems.get(i));
			}
			if (from < to) {
				// Flags use the same remove-then-insert as updateItem so they follow the row. From
				// 1 to 3, [F,T,F,F] becomes [F,F,F] and then [F,F,F,T].
				tempcheckedItems.add(to, tempcheckedItems.remove(from));
			} else {
				tempcheckedItems.add(to, tempcheckedItems.remove(from));
			}
			for (int i = 0; i < count; i++) {
				checkedItems.put(i, tempcheckedItems.get(i));
			}
		}
		// The rows are moved after the flags; both use the same from and to indexes.
		this.adapter.updateItem(from, to);
	}

	@Override
	public void remove(int which) {
		// The row is deleted and moved is set so the new list is synced; checked states below it
		// shift up by one.
		HangqingSettingItem item = (HangqingSettingItem) adapter.getItem(which);
		// Deletion is sent to the middleware before the local row goes. The item must be read
		// while `which` still points at it.
		MiddlewareProxy.deleteSelfStock(item.getCode(), item.getMarketCode());
		SparseBooleanArray checkedItems = touchInterceptor.getCheckedItemPositions();
		int count = adapter.getCount();
		// Shifts flags up over the removed slot. With count 4 and which 1, flag1 takes flag2,
		// flag2 takes flag3, and flag3 is cleared.
		for (int i = which; i < count - 1; i++) {
			checkedItems.put(i, checkedItems.get(i + 1));
		}
		checkedItems.put(count - 1, false);
		// Runs after the shift, because count above must still include the removed row.
		adapter.remove(which);
		moved = true;
	}

	@Override
	public void onClick(View v) {
		if (v == buttonbar) {
			boolean isdel = false;
			SparseBooleanArray checkedItems = touchInterceptor
					.getCheckedItemPositions();
			// Keys are kept sorted, so walking from the last index deletes the highest positions
			// first. Keys not yet visited therefore still point at the right rows.
			for (int i = checkedItems.size() - 1; i >= 0; i--) {
				int key = checkedItems.keyAt(i);
				if (checkedItems.get(key)) {
					HangqingSettingItem item = (HangqingSettingItem) adapter.getItem(key);
					MiddlewareProxy.deleteSelfStock(item.getCode(), item.getMarketCode());
					adapter.remove(key);
					isdel = true;
				}

			}
			// Resets every checked state, since the positions no longer match the shortened list.
			touchInterceptor.clearChoices();
			// One sync covers both deletions and earlier reorders; moved is then reset so onRemove
			// does not send the list again.
			if (isdel || moved) {
				SelfListSyncManager selfListSyncManager = new SelfListSyncManager();
				selfListSyncManager.syncToServer(getReqStr());
				String msg = getContext().getResources().getString(R.string.selfcode_yishanchu);
				HXToast.makeText(getContext(), msg,2000,0)
						.show();
				moved=false;
			} else if (checkedItems.size() == 0) {
				// Reached when nothing was deleted and nothing moved; asks the user to pick
				// stocks.
				String msg_please = getContext().getString(R.string.selfstock_del_note);
				showToast(msg_please);
			}
		}
	}

	private void gotoSelfStockPage() {
		// Builds a goto-frame action for frame 2514 and hands it to the middleware.
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
				1, 2514);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	private void showToast(String text) {
		// Toast centered on screen with a 4000 duration.
		HXToast toast = HXToast.makeText(getContext(), text, 4000,
				0);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		toast.show();
	}

	public int getClassType() {
		return 0;
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		if (stuff instanceof StuffTableStruct) {
			StuffTableStruct struct = (StuffTableStruct) stuff;
			int row = struct.getRow();
			// All row objects are created first, so each column pass fills the same item at index
			// i.
			final ArrayList<HangqingSettingItem> uiData = new ArrayList<HangqingSettingItem>();
			for (int i = 0; i < row; i++) {
				uiData.add(new HangqingSettingItem());
			}
			for (int col = 0; col < PRE_IDS.length; col++) {
				// A null column is skipped, and that field stays null in every row.
				String[] data = struct.getData(PRE_IDS[col]);
				if(null != data){
					for (int i = 0; i < row; i++) {
						// Missing, empty or literal "null" cells become "--", which is also what
						// getReqStr will send as the code or market.
						if (data[i] == null || data[i].equals("") || data[i].equals("null")) {
							data[i] = "--";
						}
						switch (PRE_IDS[col]) {
						case 55:
							uiData.get(i).setName(data[i]);
							break;
						case 4:
							uiData.get(i).setCode(data[i]);
							break;
						case 34338:
							uiData.get(i).setMarketCode(data[i]);
							break;
						}
					}
				}
			}
			// setData is deferred to the view's message queue, so the adapter and list change on
			// the UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					if (adapter != null) {
						adapter.setData(uiData);
					}
				}
			});
			Log.speedRecord(2228, PAGEID,
					stuff.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
		}
	}
	
	/**
	 * func: 初始化instanceid值
	 * 			
	 */
	private boolean initInstanceID(){
		try {
			// A full queue makes this return false, and request then sends nothing.
			instanceid = QueueManagement.getId(this);
			return true;
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void request() {
		// Without a fresh instance id the request is not sent.
		if (!initInstanceID()) {
			return;
		}
		// The body is CRLF-separated key=value lines naming this page as both the list and the
		// requested page, with one page asked for.
		String msgContent = "\r\n";
		msgContent += "pageList=" + PAGEID + "\r\n";
		msgContent += "reqPage=" + PAGEID + "\r\n";
		msgContent += "reqPageCount=1";
		MiddlewareProxy.addRequestToBuffer(2228, PAGEID,
				instanceid, msgContent);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
	}

	@Override
	public void lock() {

	}

	@Override
	public void onRemove() {
		// Sends any unsynced reorder before the component leaves, then releases its queue id and
		// drops the adapter.
		if(moved){
			SelfListSyncManager selfListSyncManager = new SelfListSyncManager();
			selfListSyncManager.syncToServer(getReqStr());
			moved = false;
		}		
		QueueManagement.remove(this);
		if (adapter != null) {
			adapter = null;
		}
	}

	@Override
	public void unlock() {

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct barStruct = new TitleBarStruct();
		// The right title-bar text button opens frame 2289 through a goto-frame action.
		barStruct.setRightView(TitleBarViewBuilder.createTitleBarTextView(
				getContext(), "添加", 1,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
								1, 2289);
						MiddlewareProxy.executorAction(gotoFrameAction);
					}
				}));
		return barStruct;
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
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
	public void onPageFinishInflate() {

	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void parseRuntimeParam(EQParam paramEntity) {

	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	
	/**
	 * Row holder filled by receive; its fields may hold "--" or stay null when a column was
	 * missing.
	 */
	public class HangqingSettingItem {
		private String name;
		private String code;
		private String marketCode;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMarketCode() {
			return marketCode;
		}

		public void setMarketCode(String marketCode) {
			this.marketCode = marketCode;
		}

	}

	public class SelfcodeSettingAdapter extends BaseAdapter {
		/**
		 * Live list shared with drop and the pin-to-top handler, which change it in place before
		 * notifying.
		 */
		private ArrayList<HangqingSettingItem> adapterData;

		public void setData(ArrayList<HangqingSettingItem> data) {
			adapterData = data;
			notifyDataSetChanged();
		}

		public ArrayList<HangqingSettingItem> getData() {
			return adapterData;
		}

		@Override
		public int getCount() {
			return adapterData == null ? 0 : adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the same layout id for every position.
			return R.layout.hangqing_sort_item;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println("position:"+position);
			HangqingMarketItemView codeView;
			View tempView = convertView;
			if (tempView == null) {
				tempView = LayoutInflater.from(getContext()).inflate(
						R.layout.hangqing_market_sort_item, null);
				codeView = (HangqingMarketItemView) tempView;
			}else{
				codeView = (HangqingMarketItemView) tempView;
			}
			// The tag is the position as a string, rewritten each time a recycled view is rebound.
			codeView.setTag(""+position);
			codeView.setEqModel(adapterData.get(position));
			LinearLayout layoutToTop = (LinearLayout) tempView.findViewById(R.id.hangqing_sort_layout_selfcode_totop);
			// A new listener is set on every bind, so it always captures the position the view
			// currently shows.
			layoutToTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// move the item at this position to the top
					HangqingSettingItem temp = adapterData.get(position);
					// Shifts rows 1..position down by one from the end. Position 2 in [A,B,C,D]
					// gives [A,A,B,D], and the set below makes it [C,A,B,D].
					for (int i = adapterData.size() - 1; i >= 1; --i) {
						if (i <= position) {
							adapterData.set(i, adapterData.get(i - 1));
						}
					}
					adapterData.set(0, temp);
					SparseBooleanArray checkedItems = touchInterceptor.getCheckedItemPositions();
					boolean tempChecked = checkedItems.get(position);
					// Shifts checked flags the same way, so the checks follow their rows to the
					// new order.
					for (int i = position; i >= 1; --i) {
						checkedItems.put(i, checkedItems.get(i - 1));
					}
					checkedItems.put(0, tempChecked);
					notifyDataSetChanged();
					// Marks the new order as unsynced; the sync happens on a delete-bar click or
					// in onRemove.
					moved = true;
					String msg = getContext().getResources().getString(R.string.selfcode_yizhiding);
					HXToast.makeText(getContext(), msg,2000,0)
							.show();
				}
			});
			LinearLayout layoutSelfcodeName = (LinearLayout) tempView.findViewById(R.id.selfcode_name_layout);
			layoutSelfcodeName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			return tempView;
		}

		/**
		 * Removes the row at from and inserts it at to, the same rule drop applies to the checked
		 * flags.
		 */
		public void updateItem(int from, int to) {
			if (from < to) {
				adapterData.add(to, adapterData.remove(from));
			} else {
				adapterData.add(to, adapterData.remove(from));
			}

			notifyDataSetChanged();
		}

		/**
		 * Callers shift the checked flags before or after this; the adapter only drops the row and
		 * refreshes.
		 */
		public void remove(int which) {
			adapterData.remove(which);
			notifyDataSetChanged();
		}
	}


}

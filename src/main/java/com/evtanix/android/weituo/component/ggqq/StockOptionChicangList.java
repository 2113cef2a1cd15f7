/*
 * Shows the account's option holdings as a list and reports which row the user picks. request()
 * and requestByRefresh() ask for the table under FRAMEID and PAGEID with this view's queue id.
 * Each response row becomes a StockListItem that holds a value and a colour for every id in IDS,
 * and the list is handed to the adapter through mHandler. A text response is shown as an alert
 * dialog instead. A row click builds an EQStockOptionStockInfo from the row's code, key id and
 * market, and passes it to every registered ItemClickStockSelectListner.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.FenshiListBaseContent;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.ZhongXinSecurity.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 期权持仓列表 .
 * 
 *
 */
public class StockOptionChicangList extends RelativeLayout implements Component, NetWorkClinet,
		FenshiListBaseContent.ItemClickListener {

	/**
	 * Column ids other classes can read; keyHeyueCode supplies the key id that onItemClick puts
	 * into the selection info.
	 */
	public static final int keyHeyueCode = 3950;//全局 thekey
	public static final int keyHeyueType = 3955;

	/**
	 * Text id whose server caption and content showAlert replaces with the local system-info and
	 * logged-out strings.
	 */
	private static final int TEXTID = 3000;
	/**
	 * Frame and page ids used for both the buffered request and the direct refresh request.
	 */
	private static int FRAMEID = 3616;
	private static int PAGEID = 22002;

	/**
	 * Columns read into each row item. Positions matter: onItemClick reads IDS[0] as the code and
	 * IDS[10] (2108) as the market.
	 */
	private static final int[] IDS = new int[] {
			3951,//证券代码
			4091,//寄存标识
			2147,//证券名称
			4085,//合约类型
			3617,//新价
			2129,//可用余量
			2124,//买卖方向
			keyHeyueCode,//keyid 合约代码,
			keyHeyueType, //keyid 合约类型,
			3957, //成本价,
			2108
	};

	private StockOptionChicangView stockChicangview;

	private ArrayList<ItemClickStockSelectListner> listners;

	private StockOptionChicangView.ChicangAdapter adapter;

	/**
	 * Created when the view is constructed, so its posts run on that thread's looper.
	 */
	private Handler mHandler = new Handler();

	public StockOptionChicangList(Context context) {
		super(context);
	}

	public StockOptionChicangList(Context context, AttributeSet as, int defF) {
		super(context, as, defF);
	}

	public StockOptionChicangList(Context context, AttributeSet as) {
		super(context, as);
	}

	@Override
	protected void onFinishInflate() {
		// init runs before super.onFinishInflate, so the list view and adapter are wired before
		// the framework's inflate handling.
		init();
		super.onFinishInflate();
	}

	/**
	 * Hands l to the list view through the same setter init uses to register this object as the
	 * click listener.
	 */
	public void setOnFenshiItemClick(FenshiListBaseContent.ItemClickListener l) {
		if (stockChicangview != null) {
			stockChicangview.setOnItemClickListener(l);
		}
	}

	private void init() {
		stockChicangview = (StockOptionChicangView) findViewById(R.id.stockcodelist);
		// This object handles the row clicks, which feed onItemClick.
		stockChicangview.setOnItemClickListener(this);
		adapter = new StockOptionChicangView.ChicangAdapter(getContext());
		stockChicangview.setAdapter(adapter);
	}

	public void initTheme() {
		int textColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
		int lineColor = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color);

		((TextView) findViewById(R.id.shizhi)).setTextColor(textColor);
		((TextView) findViewById(R.id.chengbenandnewprice)).setTextColor(textColor);
		((TextView) findViewById(R.id.chicangandcanuse)).setTextColor(textColor);
		((TextView) findViewById(R.id.yingkui)).setTextColor(textColor);

		findViewById(androidx.media.R.id.line1).setBackgroundColor(lineColor);
		findViewById(R.id.line2).setBackgroundColor(lineColor);
		findViewById(androidx.media.R.id.line3).setBackgroundColor(lineColor);
		findViewById(R.id.middle_line).setBackgroundColor(lineColor);
	}

	@Override
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	/**
	 * Asks QueueManagement for this view's id on every call and returns -1 if the queue is full.
	 */
	private int getInstanceId() {
		int instanceID = -1;
		try {
			instanceID = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceID;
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
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct) {
			// The table is parsed on the delivering thread; only the adapter update is posted.
			analysisRecivedData((StuffTableStruct) stuffBaseStruct);
		} else if (stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct textStruct = (StuffTextStruct) stuffBaseStruct;
			final String captionTemp = textStruct.getCaption();
			final String contentTemp = textStruct.getContent();
			final int textId = textStruct.getId();
			// The fields are read before posting so the dialog is built on the UI thread from
			// plain values.
			post(new Runnable() {
				@Override
				public void run() {
					showAlert(textId, captionTemp, contentTemp);
				}
			});
		}
	}

	/**
	 * For row i and each id, the value is tds[i] and the colour is tdscolor[i]. A missing column
	 * leaves null and -1, and null, the text "null" or "" becomes "--". For example, if id 3617 is
	 * absent, every row stores "--" with colour -1 for it.
	 */
	private void analysisRecivedData(StuffTableStruct tableStruct) {
		final ArrayList<StockOptionChicangView.StockListItem> datas = new ArrayList<StockOptionChicangView.StockListItem>();
		int row = tableStruct.getRow();
		for (int i = 0; i < row; i++) {
			StockOptionChicangView.StockListItem item = new StockOptionChicangView.StockListItem();
			for (int j = 0; j < IDS.length; j++) {
				String[] tds = tableStruct.getData(IDS[j]);
				int[] tdscolor = tableStruct.getDataColor(IDS[j]);

				String value = null;
				int color = -1;
				if(tds != null && tds.length > 0)value = tds[i];
				if(tdscolor != null && tdscolor.length > 0) color = tdscolor[i];
				if (value == null || "null".equals(value) || "".equals(value)) {
					value = "--";
				}
				item.setValue(IDS[j], value, color);
			}
			datas.add(item);
		}
		// An empty result is posted as well, so closed positions are cleared from the screen.
		if (row >= 0) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// After onRemove the adapter is null, so a late response is dropped.
					if (adapter != null) {
						adapter.setDatas(datas);
						stockChicangview.notifyAllDataChanged();
					}
				}
			});
		}
	}

	/**
	 * Shows a modal dialog titled caption plus ":" whose OK button only dismisses it; textId 3000
	 * swaps in the local logged-out message.
	 */
	private void showAlert(int textId, String caption, String content) {
		// 账号在别处登录 文字处理
		if (textId == TEXTID) {
			caption = getResources().getString(com.evtanix.plat.android.R.string.system_info);
			content = getResources().getString(com.evtanix.plat.android.R.string.weituo_login_out);
		}
		String btnConfirm = getResources().getString(com.evtanix.plat.android.R.string.label_ok_key);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(caption + ":").setMessage(content).setPositiveButton(btnConfirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();

	}

	@Override
	public void request() {
		// Buffered request via addRequestToBuffer; requestByRefresh, which the summary page uses,
		// calls MiddlewareProxy.request directly instead.
		MiddlewareProxy.addRequestToBuffer(FRAMEID, PAGEID, getInstanceId(), "");
	}
	
	public void requestByRefresh() {
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "");
	}

	@Override
	public void onRemove() {
		// Stops responses to this view and drops the adapter, so any queued update finds null and
		// is skipped.
		QueueManagement.remove(this);
		adapter = null;
	}

	@Override
	public void onItemClick(View view, int poi) {
        final List<StockOptionChicangView.StockListItem> list = adapter.getDatas();
        if(list == null || list.size() <= 0) return;
        
        // A position past the loaded rows, such as a blank filler row, is ignored.
        if (poi >= list.size()) {//如果选中的是空行
            return;
        }
		StockOptionChicangView.StockListItem itemStock = list.get(poi);
        String stockcode1 = itemStock.getDataValue(IDS[0]);
        String keyid = itemStock.getDataValue(keyHeyueCode);
        // The selection carries the row's code from IDS[0] and its key id from keyHeyueCode, with
        // the market taken from IDS[10].
        EQStockOptionStockInfo info = new EQStockOptionStockInfo(stockcode1, keyid);
        
        info.mMarket = itemStock.getDataValue(IDS[10]);
        //通知listener选择完毕
        if (listners != null) {
            if (listners.size() > 0) {
            	// Listeners are notified in the order they were added.
            	for (ItemClickStockSelectListner listener : listners) {
            		listener.notifySelectStock(info);
            	}
            }
        }
	}

	/**
	 * The list is created lazily, and duplicates are kept, so a listener added twice is notified
	 * twice per click.
	 */
	public void addItemClickStockSelectListner(ItemClickStockSelectListner l) {
		if (listners == null) {
			listners = new ArrayList<ItemClickStockSelectListner>();
		}
		listners.add(l);
	}
	
	/**
	 * Removes one occurrence of the listener, if present.
	 */
	public void removeItemClickStockSelectListner(ItemClickStockSelectListner l){
		if(listners !=null){
			listners.remove(l);
		}
	}

	public static interface ItemClickStockSelectListner {
		void notifySelectStock(EQStockOptionStockInfo info);
	}
	public List<StockOptionChicangView.StockListItem> getModel() {
		// Returns the adapter's current rows as the adapter provides them.
		return adapter.getDatas();
	}
	


	// Accessors for the list's alert and adapter helpers in package unnamed
	public static void showAlertDialog(StockOptionChicangList list, int textId, String caption, String content) {
		list.showAlert(textId, caption, content);
	}

	public static StockOptionChicangView.ChicangAdapter getAdapter(StockOptionChicangList list) {
		return list.adapter;
	}

	public static StockOptionChicangView getListView(StockOptionChicangList list) {
		return list.stockChicangview;
	}
}

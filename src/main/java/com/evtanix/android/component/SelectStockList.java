/*
 * A ListView of stock-picking items whose content depends on a mode read from an XML attribute.
 * The constructor reads the mode, then setup builds the items through initData and attaches the
 * adapter, so the mode must be set before setup. A click goes back one frame, reports a point id
 * and opens page 2236 with a SelectStockArg carrying the mode and the item's type.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import unnamed.ItemListAdapter;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;
import unnamed.SelectStockArg;
import unnamed.SelectStockItem;
import com.evtanix.util.HexinCBASUtil;

/**
 * 模型选股中的列表   
 */
public class SelectStockList extends ListView implements AdapterView.OnItemClickListener,
		Component {

	protected ItemListAdapter adapter;
	private String[] titles;
	private String[] descriptions;
	private int[] dayCounts;
	protected SelectStockItem[] items;
	protected int mode;
	private int modelId = -1;

	public SelectStockList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SelectStockList);
		// The first attribute of the styleable, defaulting to 0. With 0, the default branch of
		// initData yields an empty list.
		mode = typedArray.getInteger(0, 0);
		typedArray.recycle();
		setup();
	}

	public SelectStockList(Context context) {
		// Passing null attrs makes obtainStyledAttributes return defaults, so mode becomes 0.
		this(context, null);
	}

	public SelectStockList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void setup() {
		Resources res = getContext().getResources();
		setDivider(res.getDrawable(android.R.drawable.divider_horizontal_bright));
		setDividerHeight(1);
		initData();
		adapter = new ItemListAdapter(getContext());
		adapter.setItems(items);
		setAdapter(adapter);
		setOnItemClickListener(this);

	}

	/**
	 * Called from the constructor after field initialisers have run, so modelId starts at -1.
	 * Cases fall through: 4961 sets 2882, and the later checks skip because modelId is no longer
	 * -1, while all four modes share the same titles.
	 */
	protected void initData() {
		switch (mode) {
		case 4961:
			if (modelId == -1) {
				modelId = 2882;
			}
		case 4963:
			if (modelId == -1) {
				modelId = 2884;
			}
		case 4964:
			if (modelId == -1) {
				modelId = 2885;
			}
		case 4965:
			if (modelId == -1) {
				modelId = 2886;
			}
			titles = new String[] { "近5个交易日", "近10个交易日", "近30个交易日",
					"近60个交易日", "近100个交易日", "近250个交易日" };
			descriptions = new String[] { null, null, null, null, null, null };
			// The type numbers run opposite to the titles. The 5-day entry gets 10, which the
			// title bar turns into "5日", and 250 days gets 5 ("250日"). The 4962 types 10 to 12 map
			// there to KDJ, 布林线 and MACD.
			dayCounts = new int[] { 10, 9, 8, 7, 6, 5 };
			items = new SelectStockItem[titles.length];
			break;
		case 4962:
			if (modelId == -1) {
				modelId = 2883;
			}
			titles = new String[] { "KDJ", "布林线", "MACD" };
			descriptions = new String[] { "选择20以下的k、d金叉个股",
					"选择收盘价上穿布林线下轨个股", "选择MACD金叉个股" };
			dayCounts = new int[] { 10, 11, 12 };
			items = new SelectStockItem[titles.length];
			break;
		// descriptions and dayCounts stay unset here, but titles is empty, so the loop below never
		// reads them.
		default:
			titles = new String[0];
			items = new SelectStockItem[0];
			break;

		}
		for (int i = 0; i < titles.length; i++) {
			SelectStockItem item = new SelectStockItem(titles[i],
					descriptions[i], dayCounts[i]);
			items[i] = item;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The back action runs first, and the new page replaces the old one. Value type 31 matches
		// what SelectStockInCommonUseNaviBar.parseRuntimeParam accepts.
		SelectStockItem item = (SelectStockItem) adapter.getItem(position);
		MiddlewareProxy.executorAction(new EQBackAction(1));

		EQGotoFrameAction waitingAction = new EQGotoFrameAction(1, 2236);
		waitingAction.setReplaceOld(true);
		EQParam runtime = new EQParam(31, null);
		runtime.setValue(new SelectStockArg(mode, item.getType()));
		waitingAction.setParam(runtime);
		// The point id is "6.modelId.type", e.g. mode 4963 with item type 8 gives "6.2884.8". It
		// is reported before the navigation runs.
		StringBuilder sb = new StringBuilder();
		sb.append(6).append('.')
				.append(modelId).append('.')
				.append(item.getType());
		String pageId = sb.toString();
		HexinCBASUtil.sendFunctionPointsCBAS(pageId, 5);
		MiddlewareProxy.executorAction(waitingAction);
	}

	@Override
	public void onPageFinishInflate() {
		// 此方法不处理

	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {
		// 此方法不用处理
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// 此方法不用处理
	}

	@Override
	public void onActivity() {
		// 此方法不用处理

	}

	@Override
	public void lock() {
		// 此方法不用处理

	}

	@Override
	public void unlock() {
		// 此方法不用处理

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		// 此方法不用处理
	}

}

/*
 * Supplies the US-stock variant of a market table. It provides the request text for a row range,
 * the frame and page ids, and the data ids used for the other and third lines, while
 * MarketTableBase handles the rest. Tapping a loaded row saves the names and codes of all loaded
 * rows and opens frame 2264 with the tapped stock. The first visible position is remembered, and
 * the list returns to it in onForeground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.List;

/**
 * 美股表格，沿用大盘指数供股票表格
 * */
public class AmericanStockTable extends MarketTableBase
{

	public final static int NAME = 55;// 名称

	public final static int CODE = 4;// 代码

	public final static int ZHANGDIE = 34820;// 涨跌

	public final static int ZHANGFU = 34818;// 涨幅

	public final static int JINZHI = 10;// 今值

	private static final int FRAME_ID = 2277;

	private static final int PAGE_ID = 1305;

	public AmericanStockTable(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public AmericanStockTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public AmericanStockTable(Context context)
	{
		super(context);

	}

	/*
	 * （非 Javadoc）
	 * @see
	 * com.evtanix.android.component.MarketTableBase#appendRequestContent(java.lang
	 * .StringBuilder, int, int)
	 */
	@Override
	protected void appendRequestContent(StringBuilder sb, int startRow,
			int endRow)
	{
		// Writes newline-separated key=value pairs, with endRow sent as rowcount. For example,
		// startRow 20 and endRow 40 produce "rowcount=40\nstartrow=20\nreqctrl=3706".
		sb.append("rowcount=");
		sb.append(endRow);
		sb.append("\n");
		sb.append("startrow=");
		sb.append(startRow);
		sb.append("\n");
		sb.append("reqctrl=");
		sb.append(3706);
	}

	@Override
	protected String standardData(String data, int id)
	{
		// Column data is passed through unchanged, whatever the id.
		return data;
	}

	@Override
	protected int getFrameId()
	{
		return FRAME_ID;
	}

	@Override
	protected int getPageId()
	{
		return PAGE_ID;
	}

	@Override
	protected void performMenuItemClick(MenuItem item)
	{
		super.performMenuItemClick(item);
	}

	@Override
	protected int getOtherLineDef()
	{
		return ZHANGDIE;
	}

	@Override
	protected int getThirdLineDef()
	{
		return ZHANGFU;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position,
			long arg3)
	{
		// Saved before any early return, so onForeground restores this position even when the tap
		// hits no loaded row.
		lastPostion = getFirstVisiblePosition();
		MarketTableBaseModel model = adapter.getModel();
		if (model == null)
		{
			return;
		}
		// Only positions inside the loaded window act; the model row is position minus scrollPos.
		// For example, with scrollPos 20 and rows 15, positions 20 to 34 map to rows 0 to 14, and
		// position 35 is ignored.
		if (position >= model.scrollPos
				&& position < (model.scrollPos + model.rows))
		{
			String stockName = model.getValueById(position
					- model.scrollPos, NAME);
			String stockCode = model.getValueById(position
					- model.scrollPos, CODE);
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, 2264, (byte) 1);
			EQBasicStockInfo info = new EQBasicStockInfo(stockName, stockCode);
			TitleLabelListStruct title = new TitleLabelListStruct();
			List stockNAMELIST = new List();
			List stockCODELIST = new List();
			// The lists cover every loaded row in order, so the index set below, position minus
			// scrollPos, points at the tapped stock within them.
			for (int i = 0; i < model.rows; i++)
			{
				stockNAMELIST.add(model.getValueById(i, NAME));
				stockCODELIST.add(model.getValueById(i, CODE));
			}
			title.setStockListIndex(position - model.scrollPos);
			title.setStockNameList(stockNAMELIST);
			title.setStockCodeList(stockCODELIST);
			// The list struct is stored before the action runs.
			MiddlewareProxy.saveTitleLabelListStruct(title);
			EQGotoParam param = new EQGotoParam(
					1, info);
			param.setUsedForAll();
			action.setParam(param);
			MiddlewareProxy.executorAction(action);

		}
	}

	/**
	 * -1 means no position has been saved yet, so onForeground leaves the selection alone.
	 */
	private int lastPostion = -1;

	@Override
	public void onForeground()
	{
		// The selection is restored only on API level 14 and above, and only after a tap has saved
		// a position.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			if (lastPostion != -1)
			{
				setSelection(lastPostion);
			}
		}
	}

}

/*
 * Same row adapter as PositionsAdapter, but over the SearchLogStockInfo type from the middleware
 * database package and with no market-name lookup. Callers fill the list returned by
 * getPositionsList and then notify. Rows show code, name and jianPin in the theme's text colour.
 * Position lookups and the code check read that same list.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.database.SearchLogStockInfo;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 仓位Adapter
 * 
 */
public class PositionsAdapterNew extends BaseAdapter {

	/**
	 * context
	 */
	private Context context;

	/**
	 * 仓位列表
	 */
	private ArrayList<SearchLogStockInfo> positionsList;

	public PositionsAdapterNew(Context c) {
		context = c;
		// Assigned only here, so the list is filled in place through getPositionsList.
		positionsList = new ArrayList<SearchLogStockInfo>();
	}

	public ArrayList<SearchLogStockInfo> getPositionsList() {
		return positionsList;
	}

	public int getCount() {
		return positionsList == null ? 0 : positionsList.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions give null instead of an exception.
		return (positionsList != null && positionsList.size() > position) ? positionsList
				.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_simple_table_item2, parent, false);
		}
		TextView item0 = (TextView) convertView
				.findViewById(R.id.search_log_list_item0);
		TextView item1 = (TextView) convertView
				.findViewById(R.id.search_log_list_item1);
		TextView item2 = (TextView) convertView
				.findViewById(R.id.search_log_list_item2);
		int textColor = ThemeManager.getColor(context, R.color.textblack);
		item0.setTextColor(textColor);
		item1.setTextColor(textColor);
		item2.setTextColor(textColor);

		// The range check keeps a recycled row from being bound to a missing entry. Such a row
		// keeps whatever text it already had.
		if (positionsList != null && positionsList.size() > position) {
			SearchLogStockInfo stockInfo = positionsList.get(position);
			item0.setText(stockInfo.stockCode);
			item1.setText(stockInfo.stockName);
			item2.setText(stockInfo.jianPin);
		}
		return convertView;
	}

	/**
	 * 获取股票代码
	 * 
	 * @param position
	 *            item索引
	 * @return
	 */
	public String getStockCode(int position) {
		// Unlike getItem, this throws when the position is not in the list.
		return (positionsList != null) ? positionsList.get(position).stockCode
				: null;
	}

	/**
	 * 获取股票名称
	 * 
	 * @param position
	 *            item索引
	 * @return
	 */
	public String getStockName(int position) {
		return (positionsList != null) ? positionsList.get(position).stockName
				: null;
	}

	/**
	 * 根据代码判断是否在持仓列表中
	 * 
	 * @param code
	 * @return
	 */
	public boolean isInChiCangList(String code) {
		// A null code or a null list returns false. Otherwise this is a linear scan using exact
		// equals on stockCode.
		if (code == null || positionsList == null) {
			return false;
		}
		int count = positionsList.size();
		for (int i = 0; i < count; i++) {
			if (code.equals(positionsList.get(i).stockCode)) {
				return true;
			}
		}
		return false;
	}
}

/*
 * A row view that keeps one model, either an AddSales.SalesEntry or a WeituoYYBInfo, and shows
 * that model's name in its R.id.name text.
 */
package com.evtanix.android.weituo.hkustrade;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.AddSales;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;

public class SalesItem extends LinearLayout {

	/**
	 * Both setters share this field, so unless it is null, the getter that does not match the last
	 * setter throws ClassCastException.
	 */
	private Object model;

	public SalesItem(Context context) {
		super(context);
	}
	

	public AddSales.SalesEntry getSaleItemModel() {
		return (AddSales.SalesEntry) this.model;
	}
	
	public WeituoYYBInfo getWeituoUserinfoModel() {
		return (WeituoYYBInfo) model;
	}

	/**
	 * A null entry clears the model but leaves the shown name unchanged.
	 */
	public void setSaleItemModel(AddSales.SalesEntry entry) {
		this.model = entry;
		if (this.model != null && this.model instanceof AddSales.SalesEntry) {
			AddSales.SalesEntry ite = (AddSales.SalesEntry) this.model;
			TextView name = (TextView) findViewById(R.id.name);
			name.setText(ite.getName());
		}
	}

	public void setWeituoUserinfoModel(WeituoYYBInfo entry) {
		this.model = entry;
		if (model != null && model instanceof WeituoYYBInfo) {
			WeituoYYBInfo item = (WeituoYYBInfo) model;
			TextView name = (TextView) findViewById(R.id.name);
			name.setText(item.yybname);
		}
	}

	public SalesItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

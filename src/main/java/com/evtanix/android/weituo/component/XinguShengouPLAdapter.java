/*
 * Drives a checklist of new-share subscription rows read from a String[][] table, where the user
 * ticks rows and types a share quantity for each. Per-row state lives in two index-aligned lists,
 * amountList and checkedList, which getCount rebuilds as all zero and unchecked whenever their
 * size differs from the table. One shared TextWatcher is moved to whichever row's amount field was
 * last touched, and each edit checks the quantity against the market's lot size and limit, stores
 * it and redraws that row's tip. After check changes and edits, the listener receives the total
 * reserved money and whether subscribing is allowed. setValues, the two limit setters and
 * setLinstener should run before rows are drawn, because the callbacks read those columns and call
 * the listener directly.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class XinguShengouPLAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnFocusChangeListener {
	private LayoutInflater					inflater;
	/**
	 * Quantity per row: 0 when the field is empty, unparsable or over the limit, while a
	 * non-multiple of the lot is still stored as typed.
	 */
	private ArrayList<Integer>				amountList;
	private ArrayList<Boolean>				checkedList;	// 是否被选中list
	/**
	 * Column 0 is the code and column 1 the name; the other columns are addressed by the index
	 * fields set in setValues.
	 */
	private String[][]						values;
	private int								priceIndex;		// 价格位置
	private int								sgsxIndex;		// 申购上限位置
	private int								marketIndex;	// 市场位置
	/**
	 * The only watcher instance, re-pointed at a row's ViewHolder rather than created per row.
	 */
	private MyWatch							myTextWatch;
	private DecimalFormat decimalFormat;//格式化小数
	private XGSGPLUpdateUsedMoney			linstener;
	/** 获取焦点的条目tag值 */
	private int focuseTagId;
    /** 沪市申购最大上限 */
    private int shLimit = 0;
    /** 深市申购上限 */
    private int szLimit = 0;

	/**
	 * The indices stay 0 until setValues, and the watcher has no holder until a row attaches it.
	 */
	public XinguShengouPLAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		amountList = new ArrayList<Integer>();
		checkedList = new ArrayList<Boolean>();
		values = new String[0][];
		priceIndex = 0;
		myTextWatch = new MyWatch(null);
		decimalFormat = new DecimalFormat("0.0");
	}
/**
 * list size
 */
	@Override
	public int getCount() {
		// The size check is the only reset point, so a new table of the same length keeps the
		// earlier amounts and checks.
		if (amountList.size() != values.length) {
			amountList = new ArrayList<Integer>();
			checkedList = new ArrayList<Boolean>();
			for (int i = 0; i < values.length; i++) {
				amountList.add(0);
				checkedList.add(false);
			}
			focuseTagId = -1;
		}
				
		return values.length;
	}
/**
 * item
 */
	@Override
	public Object getItem(int position) {
		return null;
	}
/**
 * item id
 */
	@Override
	public long getItemId(int position) {
		return position;
	}
/**
 * item view
 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view and holder are built on every call, so each row's listeners capture that
		// call's holder.
		ViewHolder viewHolder = new ViewHolder();
		convertView = inflater.inflate(R.layout.page_weituo_xingu_shengou_pl_item,null);
		viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbState);
		viewHolder.llAmountLay = (LinearLayout) convertView.findViewById(R.id.amountLay);
		viewHolder.tvStockMarket = (TextView) convertView.findViewById(R.id.tvStockMarket);
		viewHolder.tvStockName = (TextView) convertView.findViewById(R.id.tvStockName);
		viewHolder.tvStockCode = (TextView) convertView.findViewById(R.id.tvStockCode);
		viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
		viewHolder.tvSubscribeTop = (TextView) convertView.findViewById(R.id.tvSGSX);
		viewHolder.tvSubscribeBottom = (TextView) convertView.findViewById(R.id.tvSGXX);
		viewHolder.tvStockAmount = (EditText) convertView.findViewById(R.id.tvAmount);
		viewHolder.tvTips = (TextView) convertView.findViewById(R.id.tvTips);
		viewHolder.ivTip = (ImageView) convertView.findViewById(R.id.ivWarning);

		viewHolder.tvStockMarket.setText(getMarket(position));
		viewHolder.tvStockName.setText(values[position][1]);
		viewHolder.tvStockCode.setText(values[position][0]);
		viewHolder.tvPrice.setText(values[position][priceIndex] + "元");
		int baseAmount = getBaseAmount(position);
		// The cap column is in units of 10,000 shares, hence the 万股 suffix.
		viewHolder.tvSubscribeTop.setText(values[position][sgsxIndex] + "万股");
		viewHolder.tvSubscribeBottom.setText(baseAmount + "股");
		// Example: Shanghai row, shLimit 10000, cap "0.5" gives "可申购5000股(申购单位1000股)".
		viewHolder.tvStockAmount.setHint("可申购" + getLimit(position) + "股(申购单位" + baseAmount + "股)");
		// The tag carries the row position that the watcher uses to index amountList.
		if (viewHolder.tvStockAmount.getTag() == null) {
			viewHolder.tvStockAmount.setTag(Integer.valueOf(position));
		}
		
  		// Only one TextWatcher exists. On ACTION_UP it moves to the touched row's EditText, so
  		// only that row's typing updates amountList. Returning false lets the EditText handle it too.
  		viewHolder.tvStockAmount.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
                if(action == MotionEvent.ACTION_UP)
                {
                	if (v instanceof EditText)
                	{
                		focuseTagId = position;
                		v.requestFocus();
                		EditText et = (EditText) v;
                		et.removeTextChangedListener(myTextWatch);
                		myTextWatch.setViewHolder(viewHolder);
                		et.addTextChangedListener(myTextWatch);
                		return false;
                	}
                }
				
				return false;
			}
		});
		
		viewHolder.tvStockAmount.clearFocus();
		
		// Views are rebuilt on refresh, so the focused row must regain focus and the watcher here
		// or typing would stop updating its amount.
		if (focuseTagId == position)
		{
			viewHolder.tvStockAmount.requestFocus();
			myTextWatch.setViewHolder(viewHolder);
			viewHolder.tvStockAmount.addTextChangedListener(myTextWatch);
		}
		
		
		// The listener is set before the setChecked call at the end so that restoring a checked
		// state runs it and draws the amount area and tip.
		viewHolder.cbCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checkedList.set(position, isChecked);
						// If the watcher is attached to this field, this setText also runs
						// onTextChanged and revalidates the row.
						if (amountList.get(position) > 0)
						{
							viewHolder.tvStockAmount.setText("" + amountList.get(position));
						}
						else
						{
							viewHolder.tvStockAmount.setText("");
						}
						
						if (isChecked) {

							viewHolder.llAmountLay
									.setVisibility(View.VISIBLE);
							int amount = amountList.get(position);
							// Returns before the total is sent, so an empty checked row only
							// disables subscribing.
							if (amount == 0) {
								viewHolder.ivTip.setVisibility(View.INVISIBLE);
								viewHolder.tvTips.setVisibility(View.INVISIBLE);
								linstener.enableSubscribe(false);
								return;
							} else {
								viewHolder.ivTip.setVisibility(View.VISIBLE);
								viewHolder.tvTips.setVisibility(View.VISIBLE);
							}
							int baseAmount = getBaseAmount(position);
							if (amount % baseAmount != 0) {
								viewHolder.ivTip.setImageResource(R.drawable.warning_red);
								viewHolder.tvTips.setText("应为" + baseAmount
										+ "倍数");
								viewHolder.tvTips.setTextColor(Color.RED);
								linstener.enableSubscribe(false);
								return;
							} else if (amount > getLimit(position)) {
								viewHolder.ivTip.setImageResource(R.drawable.warning_red);
								viewHolder.tvTips.setText("超出申购额度");
								viewHolder.tvTips.setTextColor(Color.RED);
								linstener.enableSubscribe(false);
								linstener.updatePreMoney(getPreMoney());
							} else {
								double price = Double
										.parseDouble(values[position][priceIndex]);
								viewHolder.ivTip.setImageResource(R.drawable.warning_gray);
								// Example: 1000 shares at 12.34 gives 12340, tmpWan 1.234, shown
								// as "预占¥1.2万"; the else branch only runs for a zero or negative
								// product.
								double tmp = amount * price;
								double tmpWan = tmp / 10000;
								if (tmpWan > 0) {
									viewHolder.tvTips.setText("预占¥"
											+ decimalFormat.format(tmpWan) + "万");
								} else {
									viewHolder.tvTips.setText("预占¥" + tmp);
								}
								viewHolder.tvTips.setTextColor(0xffb2b2b3);
							}
						} else {
							// Unchecking hides the input and recomputes the allowed state over all
							// rows.
							viewHolder.llAmountLay
									.setVisibility(View.GONE);
							linstener.enableSubscribe(canSubscribe());
						}
						linstener.updatePreMoney(getPreMoney());
					}
				});
		viewHolder.cbCheck.setChecked(checkedList.get(position));
		return convertView;
	}

	/**
	 * Any market text without 上海 is shown as Shenzhen.
	 */
	private String getMarket(int position) {
		if (values[position][marketIndex].contains("上海")) {
			return "沪";
		} else {
			return "深";
		}
	}

	/**
	 * Lot size: 1000 shares for Shanghai rows, 500 for all others.
	 */
	private int getBaseAmount(int position) {
		int baseAmount = 0;
		if (values[position][marketIndex].contains("上海")) {
			baseAmount = 1000;
		} else {
			baseAmount = 500;
		}
		return baseAmount;
	}

	/**
	 * The smaller of the market limit and the row cap times 10,000; with shLimit 10000, cap "2"
	 * stays 10000 and cap "0.5" gives 5000. Limits start at 0, so every amount counts as over the
	 * limit until a setter runs.
	 */
	private int getLimit(int position) {
		int baseLimit = 0;
		if (values[position][marketIndex].contains("上海")) {
			baseLimit = shLimit;
		} else {
			baseLimit = szLimit;
		}
		// The cast truncates, so a cap of 0.12345 gives 1234.
		double d = Double.parseDouble(values[position][sgsxIndex]) * 10000;
		if (d < baseLimit) {
			baseLimit = (int) d;
		}
		return baseLimit;
	}

	/**
	 * 更新最大申购限额接口
	 */
	public void setShLimit(int shLimit) {
		this.shLimit = shLimit;
	}

	public void setSzLimit(int szLimit) {
		this.szLimit = szLimit;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * Holds one row's widgets so the listeners can update them after the row is drawn.
	 */
	class ViewHolder {
		CheckBox cbCheck;
		LinearLayout llAmountLay;
		TextView tvStockMarket;
		TextView tvStockName;
		TextView tvStockCode;
		TextView tvPrice;
		TextView tvSubscribeTop;
		TextView tvSubscribeBottom;
		EditText tvStockAmount;
		TextView tvTips;
		ImageView ivTip;
	}

	class MyWatch implements TextWatcher {

		private ViewHolder viewHolder;

		public MyWatch(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}
		
		private void setViewHolder(ViewHolder vh)
		{
			this.viewHolder = vh;
		}
		

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The row is taken from the field's tag, not from focuseTagId.
			int position = (Integer) viewHolder.tvStockAmount.getTag();
			
			// Ignores edits reaching a field that has input focus but is not the recorded focused
			// row.
			if (viewHolder.tvStockAmount.isInputMethodTarget() && position != focuseTagId)
			{
				return;
			}
			// An empty field stores 0, disables subscribing and hides the tip.
			if (s.toString().length() < 1) {
				amountList.set(position, 0);
				linstener.enableSubscribe(false);
				linstener.updatePreMoney(getPreMoney());
				viewHolder.ivTip.setVisibility(View.INVISIBLE);
				viewHolder.tvTips.setVisibility(View.INVISIBLE);
				return;
			}
			viewHolder.ivTip.setVisibility(View.VISIBLE);
			viewHolder.tvTips.setVisibility(View.VISIBLE);
			int amount = 0;
			// Non-digits or values beyond int range land here; clearing the text re-enters this
			// method with an empty string.
			try {
				amount = Integer.parseInt(s.toString());
			} catch (Exception e) {
				viewHolder.tvStockAmount.setText("");
				viewHolder.tvTips.setText("预占¥0");
				viewHolder.ivTip.setImageResource(R.drawable.warning_gray);
				viewHolder.tvTips.setTextColor(0xffb2b2b3);
				amountList.set(position, 0);
				linstener.enableSubscribe(false);
				linstener.updatePreMoney(getPreMoney());
				return;
			}
			int baseAmount = getBaseAmount(position);
			// Example: 700 on a Shenzhen row leaves 200 over 500, so the red tip shows and 700 is
			// stored for canSubscribe to reject.
			if (amount == 0 || amount % baseAmount != 0) {
				viewHolder.ivTip.setImageResource(R.drawable.warning_red);
				viewHolder.tvTips.setText("应为" + baseAmount + "倍数");
				viewHolder.tvTips.setTextColor(Color.RED);
				linstener.enableSubscribe(false);
				amountList.set(position, amount);
				linstener.updatePreMoney(getPreMoney());
				return;
			} else if (amount > getLimit(position)) {
				viewHolder.ivTip.setImageResource(R.drawable.warning_red);
				viewHolder.tvTips.setText("超出申购额度");
				viewHolder.tvTips.setTextColor(Color.RED);
				amountList.set(position, 0);
				linstener.enableSubscribe(false);
				linstener.updatePreMoney(getPreMoney());
				return;
			} else {
				double price = Double
						.parseDouble(values[position][priceIndex]);
				viewHolder.ivTip.setImageResource(R.drawable.warning_gray);
				amountList.set(position, amount);
				double tmp = amount * price;
				double tmpWan = tmp / 10000;
				if (tmpWan > 0) {
					viewHolder.tvTips.setText("预占¥"
							+ decimalFormat.format(tmpWan) + "万");
				} else {
					viewHolder.tvTips.setText("预占¥" + tmp);
				}
				
				viewHolder.tvTips.setTextColor(0xffb2b2b3);
				// A valid row only enables subscribing if every other checked row is also valid.
				linstener.enableSubscribe(canSubscribe());
				linstener.updatePreMoney(getPreMoney());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	public void setLinstener(XGSGPLUpdateUsedMoney linstener) {
		this.linstener = linstener;
	}

	public interface XGSGPLUpdateUsedMoney {
		public void updatePreMoney(double money);

		public void enableSubscribe(boolean canSubScribe);
	}

	/**
	 * Sums price times amount over checked rows; two checked rows of 1000 at 10.0 and 500 at 8.0
	 * give 14000.0.
	 */
	private double getPreMoney() {
		double money = 0.0;
		for (int i = 0; i < amountList.size(); i++) {
			if (checkedList.get(i)) {
				money += Double.parseDouble(values[i][priceIndex])
						* amountList.get(i);
			}
		}
		return money;
	}

	/**
	 * True when at least one row is checked and every checked row holds a valid amount.
	 */
	private boolean canSubscribe() {
		boolean anyChecked = false;
		// A single checked row that is zero, not a lot multiple or over its limit fails the whole
		// list.
		for (int i = 0; i < amountList.size(); i++) {
			if (checkedList.get(i)) {
				int amount = amountList.get(i);
				if (amount == 0 || amount % getBaseAmount(i) != 0 || amount > getLimit(i)) {
					return false;
				}
				anyChecked = true;
			}
		}
		return anyChecked;
	}

	/**
	 * Returns the live list, so caller edits change the adapter's state.
	 */
	public ArrayList<Integer> getAmountList() {
		return amountList;
	}

	public ArrayList<Boolean> getCheckList() {
		return checkedList;
	}

	public String[][] getValues() {
		return values;
	}

	/**
	 * Column positions are fixed at market 5, price 2 and cap 3; an empty table leaves them
	 * unchanged.
	 */
	public void setValues(String[][] values) {
		if (values.length > 0) {
			this.marketIndex = 5;
			this.priceIndex = 2;
			this.sgsxIndex = 3;

		}
		this.values = values;
	}

}

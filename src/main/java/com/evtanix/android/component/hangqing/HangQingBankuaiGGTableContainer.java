/*
 * Hosts the table and two buttons that switch it between two sort modes. init runs from
 * onFinishInflate, once the children exist. It reads the table's current sort id and styles the
 * buttons to match. A click restyles both buttons and passes sort 0 or 1 to the table, and the
 * title bar shows a search view on its right.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;

public class HangQingBankuaiGGTableContainer extends LinearLayout implements ComponentContainer,
		View.OnClickListener {

	/**
	 * Looked up in init and used without a null check, so the layout must contain
	 * myBankuaiGGTable.
	 */
	private HangQingBankuaiGGTable bankuaiGGTable;
	private Button lingZhangGu;
	private Button lingDieGu;
	private TextView mDivider;
	
	public HangQingBankuaiGGTableContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HangQingBankuaiGGTableContainer(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		bankuaiGGTable = (HangQingBankuaiGGTable)this.findViewById(R.id.myBankuaiGGTable);
		// Read before the buttons are styled so the first highlight matches the table's own state.
		int sortId = bankuaiGGTable.getCurrentSortId();
		
		lingZhangGu = (Button)this.findViewById(R.id.lingzhanggu);
		lingZhangGu.setOnClickListener(this);
		lingDieGu = (Button)this.findViewById(R.id.lingdiegu);
		lingDieGu.setOnClickListener(this);
		changeButtonAttr(sortId);
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        
		mDivider = (TextView)this.findViewById(R.id.text_divider);
		mDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		
	}
	
	/**
	 * Paints one button as selected and the other as unselected, using theme colours and
	 * drawables; 0 selects lingZhangGu, and any other value selects lingDieGu.
	 */
	private void changeButtonAttr(int sortId){
		if(sortId == 0){
			lingZhangGu.setTextColor(ThemeManager.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
			lingZhangGu.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_select_left_bg));
			lingDieGu.setTextColor(ThemeManager.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
			lingDieGu.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_unselect_right_bg));
		}else{
			lingZhangGu.setTextColor(ThemeManager.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
			lingZhangGu.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_unselect_left_bg));
			lingDieGu.setTextColor(ThemeManager.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
			lingDieGu.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_select_right_bg));
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		struct.setRightView(TitleBarViewBuilder
				.CreateSearchView(getContext()));
		return struct;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public void onClick(View view) {
		// The left button maps to sort 0 and the right to sort 1, the same values changeButtonAttr
		// uses; clicks from any other view do nothing.
		if(view == lingZhangGu){
			changeButtonAttr(0);
			bankuaiGGTable.dataChanged(0);
		}else if(view == lingDieGu){
			changeButtonAttr(1);
			bankuaiGGTable.dataChanged(1);
		}
	}
}

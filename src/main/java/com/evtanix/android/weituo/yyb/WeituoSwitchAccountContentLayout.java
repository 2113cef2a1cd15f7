/*
 * A vertical panel for a dialog that shows a title, the scrollable list of accounts, a one-pixel
 * divider and a footer row, stacked in that order. Callers set the title first, then call init to
 * build and add the children, and only then attach a click listener, which is forwarded to the
 * inner list. After each normal measure pass, onMeasure caps the list's height so that the whole
 * panel stays near 60% of the screen height.
 */
package com.evtanix.android.weituo.yyb;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.SwitchAccountDialog.ItemEnity;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * 小棒子更换账户弹框内容区域
 *
 */
public class WeituoSwitchAccountContentLayout extends LinearLayout {
	/**
	 * Read only once, inside init, so setTitle has to be called before init or the header stays
	 * empty.
	 */
	private String mTitle;
	public WeituoSwitchAccountItemList mWeituoSwitchAccountItemList;
	/**
	 * These child views are all null until init runs.
	 */
	public View mFooterView = null;
	public TextView mHeadView = null;
	public View mDivider = null;
	/**
	 * Nothing in this class clears the flag, so the height cap is checked on every measure pass.
	 */
	protected boolean mNeedReMeasureView = true;
	
	public WeituoSwitchAccountContentLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public WeituoSwitchAccountContentLayout(Context context){
		super(context);
	}
	
	/**
	 * Each call creates a new list and adds four more children, so this is meant to run once per
	 * instance.
	 */
	public void init(ItemEnity currentLoginAccount, List<ItemEnity> list,boolean isSelectModel) {
		mWeituoSwitchAccountItemList = new WeituoSwitchAccountItemList(getContext());
		mWeituoSwitchAccountItemList.init(currentLoginAccount,list,isSelectModel);
		mWeituoSwitchAccountItemList.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mWeituoSwitchAccountItemList.setDividerHeight(0);
		mWeituoSwitchAccountItemList.setCacheColorHint(getResources().getColor(R.color.transparent));
		mWeituoSwitchAccountItemList.setId(R.id.dialog_listview);

		LayoutInflater inflater = LayoutInflater.from(getContext());

		mHeadView = new TextView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.switch_account_title_height));
		// The same inset serves as the header's left margin and as both side margins of the
		// divider.
		int leftPadding = (int) getContext().getResources().getDimension(R.dimen.weituo_login_problem_margin);
		params.setMargins(leftPadding, 0, 0, 0);
		mHeadView.setText(mTitle);
		mHeadView.setLayoutParams(params);
		mHeadView.setGravity(Gravity.CENTER_VERTICAL);
		mHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.weituo_font_size_large));
		mHeadView.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_change_account_title));

		// The inflated footer is given the item-row height, and onMeasure subtracts that same
		// dimension when it sizes the list.
		mFooterView = inflater.inflate(R.layout.weituo_yyb_switch_account_bottom, null);
		ViewGroup.LayoutParams footviewParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.switch_account_item_height));
		mFooterView.setLayoutParams(footviewParams);
		mFooterView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_switchaccount_footview_bg));

		// These casts and lookups expect the footer layout to contain these ids with these view
		// types, or they fail here.
		RelativeLayout item_icon = (RelativeLayout)mFooterView.findViewById(R.id.item_icon);
		item_icon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_change_account_add_bg));
		TextView add_text = (TextView)mFooterView.findViewById(R.id.add_text);
		add_text.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		mDivider = new View(getContext());
		LinearLayout.LayoutParams divider_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		divider_params.setMargins(leftPadding, 0, leftPadding, 0);
		mDivider.setLayoutParams(divider_params);
		mDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		
		// The order in which children are added is the order they appear from top to bottom.
		addView(mHeadView);
		addView(mWeituoSwitchAccountItemList);
		addView(mDivider);
		addView(mFooterView);
	}
	
	public void setTitle(String title){
		mTitle = title;
	}
	
	/**
	 * This throws a NullPointerException if it is called before init has created the list.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mWeituoSwitchAccountItemList.setOnItemClickListener(listener);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int totalMaxHeight = getResources().getDisplayMetrics().heightPixels;
		// The cap applies only when the natural height reaches 0.6 of the screen. The new list
		// height is set through its layout params, which requests another layout. Example: on a
		// 1920 px screen the cap is 1152. With a 120 px header and a 150 px footer, the list gets
		// 882 px. The next pass measures 120+882+1+150 = 1153, which is still over the cap, so the
		// same 882 is written again and the size stays stable.
		if (mNeedReMeasureView) {
			if (getMeasuredHeight() >= totalMaxHeight * 0.6) {
				//只用第一个view份额最大，其余全部根据实际高度来设置
				int headHeight = mHeadView.getMeasuredHeight();// title高度
				int footHeight = getResources().getDimensionPixelSize(R.dimen.switch_account_item_height);// foot高度
				LayoutParams p = (LayoutParams)mWeituoSwitchAccountItemList.getLayoutParams();
				int lvHeight = (int) (totalMaxHeight * 0.6 - headHeight - footHeight);
				p.height = lvHeight;
				mWeituoSwitchAccountItemList.setLayoutParams(p);
			}
		}
	}

}

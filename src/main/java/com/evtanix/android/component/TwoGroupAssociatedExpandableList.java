/*
 * Wraps an ExpandableListView inside a LinearLayout, building it from XML attributes that name
 * resource data for two groups of options. When the list is created, a
 * TwoGroupExpandableListAdapter supplies its groups, and this view handles both group and child
 * clicks. A group click keeps at most one group open, and a child click records the chosen index
 * in that group's ExpandableGroupInfo and redraws the list. SelectItemInfo copies each group's
 * selection at build time and turns it into the sortorder/sortid request string.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

public class TwoGroupAssociatedExpandableList extends LinearLayout implements
		OnGroupClickListener,OnChildClickListener {
	/**
	 * Stays null unless init finds every required attribute, so outside code must check it before
	 * use.
	 */
	public ExpandableListView mList;
	private TwoGroupExpandableListAdapter mListAdapter;
	private SelectItemInfo selectItemInfo = null;
	public TwoGroupAssociatedExpandableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init( context,attrs);
	}

	/**
	 * This constructor skips init, so mList, mListAdapter and selectItemInfo all stay null.
	 */
	public TwoGroupAssociatedExpandableList(Context context) {
		super(context);
	}
	

	public void init( Context context,AttributeSet attrs) {
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TwoGroupAssociatedExpandableList, 0, 0);
		// Each index is the attribute's position in the TwoGroupAssociatedExpandableList
		// styleable: 0 data, 1 title, 2 select title, 3 item data, 4 select data, 5 sort string. A
		// missing resource reads as 0.
		int data = a.getResourceId(0, 0);
		int select_title = a.getResourceId(2, 0);
		int title = a.getResourceId(1, 0);
		int select_data = a.getResourceId(4, 0);
		int item_data = a.getResourceId(3, 0);
		String sortStatus= a.getString(5);
		a.recycle();
		
		// The attribute at index 5 must hold an integer string; a missing or non-numeric value
		// makes parseInt throw NumberFormatException.
		int sort_order =Integer.parseInt(sortStatus);

		// All five resource ids must be non-zero; otherwise nothing is added and getSelectItemInfo
		// returns null.
		if (select_title != 0 && title != 0 && select_data != 0&& item_data!=0&&data!=0) {

			mList = new ExpandableListView(getContext());
			// A cache color hint of 0 is transparent, so the list draws no solid color behind its
			// rows while scrolling.
			mList.setCacheColorHint(0);
			addView(mList, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			

			mListAdapter = new TwoGroupExpandableListAdapter(getContext(),data,
					select_title,title,select_data,item_data,sort_order);
			mList.setOnChildClickListener(this);
			mList.setOnGroupClickListener(this);
			mList.setAdapter(mListAdapter);
			// This must come after the adapter is created, because the SelectItemInfo constructor
			// reads the outer mListAdapter.
			selectItemInfo = new SelectItemInfo();
		}
	}



	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupIndex, long id) {
		// For example, with group 0 open and group 1 tapped, group 0 is collapsed first and then
		// group 1 is expanded; tapping the open group 1 again collapses it.
		int count = parent.getExpandableListAdapter().getGroupCount();
		for (int i = 0; i < count; i++) {
			if (groupIndex != i && parent.isGroupExpanded(i)) {
				parent.collapseGroup(i);
			}
		}

		if (parent.isGroupExpanded(groupIndex)) {
			parent.collapseGroup(groupIndex);
		} else if (!parent.isGroupExpanded(groupIndex)) {
			parent.expandGroup(groupIndex);
		}
		// Returning true marks the click as handled, so ExpandableListView does not also run its
		// own toggle on the group.
		return true;
	}

	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		//当前点击的组
		if(v instanceof ViewGroup)
		{
		ExpandableGroupInfo group =	(ExpandableGroupInfo)	 mListAdapter.getGroup(groupPosition);
		//当前组被选中子项的索引
		int selectIndex = group.getSelectItemIndex(); 
		// For example, if the group's selected index is 2 and child 3 is tapped, the index becomes
		// 3, the group is stored back and the list is redrawn. Tapping child 2 again changes
		// nothing and returns false.
		if(selectIndex!=childPosition)
		{
			group.setSelectItemIndex(childPosition);
			mListAdapter.setGroupInfo(groupPosition, group);
			mListAdapter.setDataSetChanged();
			return true;
		}
		return false;
		}
		return false;
	}
	
	/**
	 * 获得当前选中状态 组件信息
	 * @return
	 */
	public SelectItemInfo getSelectItemInfo()
	{
		return this.selectItemInfo;
	}
	
    /**选择信息的辅助类 记录当前选择的信息
     */
    class SelectItemInfo{
    	private  int sortOrderId = 0;
    	private 	int firstItemIndex = 0;
    	private String sortOrderByIdName = "涨幅";
    	private int sortOrderByIdNameId = 34818;
    	private int secondItemIndex = 0;
    	public SelectItemInfo()
    	{
    	initSelectInfo();	
    	}

    	public 	String getSortOrderByIdName() {
			return sortOrderByIdName;
		}
		public void setSortOrderByIdName(String sortOrderByIdName) {
			this.sortOrderByIdName = sortOrderByIdName;
		}
		public int getFirstItemIndex() {
			return firstItemIndex;
		}
		public void setFirstItemIndex(int firstItemIndex) {
			this.firstItemIndex = firstItemIndex;
		}
		public int getSecondItemIndex() {
			return secondItemIndex;
		}
		public void setSecondItemIndex(int secondItemIndex) {
			this.secondItemIndex = secondItemIndex;
		}
		
		/**
    	 * 初始化 试图时 根据配置内容 初始化选择信息
    	 */
    	public void initSelectInfo()
    	{
    		// Group 0 supplies firstItemIndex and sortOrderId, and group 1 supplies
    		// secondItemIndex and the sort name and its id. Any further groups are ignored, and a
    		// missing group leaves that field's default in place.
    		int count_group =	mListAdapter.getGroupCount();
    		for(int i = 0;i<count_group;i++)
    		{
    		ExpandableGroupInfo group_info = (ExpandableGroupInfo) mListAdapter.getGroup(i);	
    	String selectTitle = 	group_info.getSelectItemTitle();//显示到组件上的 当前选中项的标题
    	int selectIndex = group_info.getSelectItemIndex();    //选中项在是组中的 索引
    	int selectDataId = group_info.getSelectItemDataId(); // 选中项对应的请求数据的字段Id
    		switch(i)
    		{
    		case 0:
    			this.firstItemIndex = selectIndex;
    			this.sortOrderId = selectDataId;
    			break;
    		case 1:
    			this.secondItemIndex = selectIndex;
    			this.sortOrderByIdName = selectTitle;
    			this.sortOrderByIdNameId =  selectDataId;
    			break;
    		}
    		
    		}
    	}
    	
    	/**
    	 * 获得当前配置搜索信息的参数
    	 * @return
    	 */
    	public String  getSelectInfo()
    	{
    		// For example, sortOrderId 5 and sortOrderByIdNameId 7 give "sortorder=5\nsortid=7".
    		String selectInfo = "sortorder="+String.valueOf(this.sortOrderId)+"\n";
    		selectInfo+="sortid="+String.valueOf(this.sortOrderByIdNameId);
    		return selectInfo;
    	}
    	
		public int getSortOrderId() {
			return sortOrderId;
		}
		public void setSortOrderId(int sortOrderId) {
			this.sortOrderId = sortOrderId;
		}
		public int getSortOrderByIdNameId() {
			return sortOrderByIdNameId;
		}
		public void setSortOrderByIdNameId(int sortOrderByIdNameId) {
			this.sortOrderByIdNameId = sortOrderByIdNameId;
		}
    	
    	
    }
	
}

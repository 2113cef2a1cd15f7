/*
 * Displays a list of option positions. StockOptionChicangView binds its content layout once the
 * base class has loaded. StockListItem keeps one row's text and color per numeric field id, in
 * slots ordered like IDS. ChicangAdapter inflates a row layout for each item and copies each
 * stored value into a fixed TextView in that row. Values are read back by id, and missing ones are
 * shown as "--". The contract-type value is also mapped from a counter label to a vertically
 * stacked label before it is shown.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.FenshiListBaseContent;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

/**
 * 持仓view
 */

public class StockOptionChicangView extends FenshiListBaseContent {
	//{3951 名称 , 4091市值, 2147盈亏, 4085持仓, 3617可用, 2129成本, 2124现价, 3950合约代码, 3955合约类型 , 3957备兑类型 , 2108市场类别} 
	private static final int [] IDS = {3951,4091,2147,4085,3617,2129,2124,3950,3955,3957,2108};
	/**
	 * Slot indexes into StockListItem's arrays; each equals the position of its field id in IDS,
	 * e.g. slot 2 holds id 2147 and slot 10 holds id 2108.
	 */
	private static final int heyuename = 0;
	private static final int shizhi = 1;
	private static final int yingkui = 2;
	private static final int chicang = 3;
	private static final int keyong = 4;
	private static final int chenben = 5;
	private static final int xianjia = 6;
	private static final int heyueKode = 7;
	private static final int heyueType = 8;
	private static final int beiduiType = 9;
	private static final int market = 10;
	/**
	 * CHICANG_TYPE and CHICANG_TYPE_FROM_COUNTER are parallel arrays: the counter label at index i
	 * is shown as the newline-separated label at the same index, so the text stacks one character
	 * per line.
	 */
	public static final String [] CHICANG_TYPE = {"权\n利\n仓","备\n兑\n仓","义\n务\n仓"};//持仓类别,和合约类型对应
	public static final String [] CHICANG_TYPE_FROM_COUNTER = {"权利仓","备兑仓","义务仓"};//持仓类别,和合约类型对应
	public StockOptionChicangView(Context context) {
		super(context);
	}

	public StockOptionChicangView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionChicangView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void loadContent() {
		super.loadContent();
		// Runs after super.loadContent() so the base content is already in place; the cast
		// requires R.id.contentlayout to be a LinearLayout.
		contentLayout = (LinearLayout) findViewById(R.id.contentlayout);
	}

	protected void requestMore()
	{
		
	}

	
	
	
	
	
	/**
	 * One position row whose two arrays are sized to IDS.length and indexed by the slot constants,
	 * so setValue and the getters translate a field id into its slot.
	 */
	public static class StockListItem{
		private String [] valueList = null;
		private int [] colorList = null;
		public StockListItem(){
			valueList = new String[IDS.length];
			colorList = new int[IDS.length];
		}
		public void setValue(int id,String value,int color)
		{
			// Ids not listed fall through the switch and are ignored, leaving their slots
			// untouched (null text, color 0).
			switch(id){
				case 3951://heyuename
					valueList[heyuename]=value;
					colorList[heyuename]=color;
					break;
				case 4091://市值
					valueList[shizhi]=value;
					colorList[shizhi]=color;
					break;
				case 2147://盈亏
					valueList[yingkui]=value;
					colorList[yingkui]=color;
					break;
				case 4085://持仓
					valueList[chicang]=value;
					colorList[chicang]=color;
					break;
				case 3617://可用
					valueList[keyong]=value;
					colorList[keyong]=color;
					break;
				case 2129://成本
					valueList[chenben]=value;
					colorList[chenben]=color;
					break;
				case 2124://现价
					valueList[xianjia]=value;
					colorList[xianjia]=color;
					break;
				case 3950://合约代码
					valueList[heyueKode]=value;
					colorList[heyueKode]=color;
					break;
				case 3955://合约类型
					valueList[heyueType]=value;
					colorList[heyueType]=color;
					break;
				case 3957://备兑类型
					valueList[beiduiType]=value;
					colorList[beiduiType]=color;
					break;
				case 2108://市场类别
					valueList[market]=value;
					colorList[market]=color;
					break;
			}
		}
		public String getDataValue(int id){
			// Starts at "--" so an unknown id returns "--" as well, e.g. getDataValue(9999) gives
			// "--".
			String result = "--";
			switch(id){
			case 3951://heyuename
				result=valueList[heyuename];
				break;
			case 4091://市值
				result=valueList[shizhi];
				break;
			case 2147://盈亏
				result=valueList[yingkui];
				break;
			case 4085://持仓
				result=valueList[chicang];
				break;
			case 3617://可用
				result=valueList[keyong];
				break;
			case 2129://成本
				result=valueList[chenben];
				break;
			case 2124://现价
				result=valueList[xianjia];
				break;
			case 3950://合约代码
				result=valueList[heyueKode];
				break;
			case 3955://合约类型
				result=valueList[heyueType];
				break;
			case 3957://备兑类型
				result=valueList[beiduiType];
				break;
			case 2108://市场类别
				result=valueList[market];
				break;
		    }
			if(result==null||"".equals(result)) result="--";
			return result;
		}
		public Integer getColorValue(int id){
			// Ids without a case, including 2108, return -1; listed slots never set return the int
			// default 0.
			int result = -1;
			switch(id){
			case 3951://heyuename
				result=colorList[heyuename];
				break;
			case 4091://市值
				result=colorList[shizhi];
				break;
			case 2147://盈亏
				result=colorList[yingkui];
				break;
			case 4085://持仓
				result=colorList[chicang];
				break;
			case 3617://可用
				result=colorList[keyong];
				break;
			case 2129://成本
				result=colorList[chenben];
				break;
			case 2124://现价
				result=colorList[xianjia];
				break;
			case 3950://合约代码
				result=colorList[heyueKode];
				break;
			case 3955://合约类型
				result=colorList[heyueType];
				break;
			case 3957://备兑类型
				result=colorList[beiduiType];
				break;
		    }
			return result;
		}
		
	}
	
	
	
	
	
	/**
	 * datas starts null, so getCount is 0 until setDatas is called; getView reads datas directly
	 * and relies on the list view having bounded position by getCount.
	 */
	public static class ChicangAdapter implements ContentAdapter {
		private Context context;
		private List<StockListItem> datas;
		public ChicangAdapter(Context context) {
			super();
			this.context = context;
		}
		@Override
		public int getCount() {
			return datas==null?0:datas.size();
		}
		public Object getItem(int position) {
			// Returns null instead of throwing for a missing list or a position past the end.
			if(null==datas||datas.size()<=0||datas.size()<=position) return null;
			return datas.get(position);
		}
		public View getView(int position,View convertView) {
			// Reuses a recycled row when given; a new row is inflated with no parent.
			if(convertView ==null)convertView =LayoutInflater.from(context).inflate(R.layout.view_chicang_stock_option_list_item, null);
			StockListItem stockItem = datas.get(position);
			// The background is set on every bind, so a recycled row also picks up the current
			// theme drawable.
			convertView.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.chicang_item_bg));
			setItemData(convertView, stockItem);
			return convertView;
		}
		
		private void setItemData(View panel,StockListItem stockItem){
			if(IDS==null||IDS.length<=0||stockItem==null) return;
			int len = IDS.length;
			for(int i=0;i<len;i++){
				TextView tv = null;
				// Maps a slot to its TextView; the result ids do not follow slot order, e.g.
				// yingkui (slot 2) goes to result6. Slots 7, 9 and 10 get no view, so tv stays
				// null and they are skipped.
				switch(i){
					case heyuename ://3951 名称 
						tv =(TextView)panel.findViewById(R.id.result0);
						break;
					case shizhi://4091 市值
						tv =(TextView)panel.findViewById(R.id.result1);
						break;
					case yingkui://2147 盈亏
						tv =(TextView)panel.findViewById(R.id.result6);
						break;
					case chicang://4085 持仓
						tv =(TextView)panel.findViewById(R.id.result4);
						break;
					case keyong://3617 可用
						tv =(TextView)panel.findViewById(R.id.result5);
						break;
					case chenben://2129 成本
						tv =(TextView)panel.findViewById(R.id.result2);
						break;
					case xianjia://2124 现价
						tv =(TextView)panel.findViewById(R.id.result3);
						break;
					case heyueType://3955 合约类型
						tv =(TextView)panel.findViewById(R.id.result_type);
						tv.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.qiquan_list_type_bg));
						break;
					default:
						break;
				}
          if(tv!=null) {
        	  String dataValue = stockItem.getDataValue(IDS[i]);
        	  // Also treats the literal text "null" as missing.
        	  if(dataValue==null||"null".equals(dataValue)||dataValue=="")  dataValue="--";//容错
        	  int color = stockItem.getColorValue(IDS[i]);
        	// Only the type cell is remapped, after the fallback above, so a missing type reaches
        	// changeTypeToLocal as "--" and is shown unchanged.
        	if(i==heyueType) dataValue = changeTypeToLocal(dataValue);
        	tv.setText(dataValue);
        	tv.setTextColor(HexinUtils.getTransformedColor(color, context));
          }
				
			}
			
		}
		
		/**持仓类别<-->本地持仓类别*/
		private String changeTypeToLocal(String typeCode){
			// Codes that match no counter label are returned as given; a match such as "备兑仓"
			// becomes CHICANG_TYPE[1], the stacked form.
			String result = typeCode;
			if(result==null||"".equals(result)) return CHICANG_TYPE[0];//容错
			int len = CHICANG_TYPE_FROM_COUNTER.length;
			for(int i=0;i<len;i++){
				if(CHICANG_TYPE_FROM_COUNTER[i].equals(typeCode)){
					result=CHICANG_TYPE[i];
				}
			}
			return result;
		}
		
		
		public List<StockListItem> getDatas() {
			return datas;
		}

		/**
		 * Keeps the caller's list itself; rows are only rebuilt on the next
		 * getView.
		 */
		public void setDatas(List<StockListItem> datas) {
			this.datas = datas;
		}
	}
}

/*
 * Shows a two-tab list of new stock issues built from an XML resource reply. initRequest sends the
 * request. handleResourceDataReply decodes a type 4 reply, and parserXML fills xgInfos with every
 * record and xgInfosToday with the records counted as dated today. A list adapter with an extra
 * title row is then built over whichever list the radio group selects. onCheckedChanged switches
 * tabs by swapping the adapter contents, and onItemClick sends the tapped record to frame 3021 as
 * an EQParam of type 45 or 44.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TimeFormatException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.weituo.component.XinGuInfo.XgInfoStruct;
import com.evtanix.app.event.EQActionExecutor;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XinGuFaXing extends MRelativeLayout implements RadioGroup.OnCheckedChangeListener,AdapterView.OnItemClickListener {
    
	protected ListView tableListView;
	/**
	 * Adapter whose items are each one record's field list; it is rebuilt in
	 * handleResourceDataReply and stays null until a reply leaves records, which the show methods
	 * check before using it.
	 */
	private MListBaseAdapter<List<XgInfoStruct>> ta;
	/**
	 * keyArray[0] names the XML element that wraps one record, and every entry names a field tag
	 * to keep; showArray holds the keys for the four columns plus, at index 4, the key for the
	 * extra line, with their titles at the same indexes of showArrayName.
	 */
	private String[] keyArray, showArray, showArrayName;
	private RadioGroup xgfxGroup;
	private RadioButton toTodayNewStock,toNewStocks;
	private View noData;
	/**
	 * Both lists are cleared before each type 4 reply is parsed, so they hold only the records of
	 * the latest reply.
	 */
	private List<List<XgInfoStruct>> xgInfos;
	
	/**今日新股集合*/
	private List<List<XgInfoStruct>> xgInfosToday;
	/**
	 * Decides which list the adapter shows and which param type onItemClick sends; it starts true,
	 * so the today tab is the default.
	 */
	private boolean isTodayNewStock;
	
	public XinGuFaXing(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		tableListView = (ListView) findViewById(android.R.id.list);
		tableListView.setOnItemClickListener(this);
		keyArray = getResources().getStringArray(R.array.qs_firstpage_xgfx_xgstruct);
		showArray = getResources().getStringArray(R.array.qs_firstpage_xgfx_show);
		showArrayName=getResources().getStringArray(R.array.qs_firstpage_xgfx_show_name);
		xgfxGroup=(RadioGroup)findViewById(R.id.xgfx_radiogroup);
		toTodayNewStock=(RadioButton)findViewById(R.id.todaynewstock);
		toNewStocks=(RadioButton)findViewById(R.id.newstocks);
		noData=findViewById(R.id.no_data);
		xgfxGroup.setOnCheckedChangeListener(this);
		xgInfos=new ArrayList<List<XgInfoStruct>>();
		xgInfosToday=new ArrayList<List<XgInfoStruct>>();
		isTodayNewStock=true;
	}

	@Override
	public void initRequest() {
		request0(2001, 1006,null);
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int index) {
		if(index==R.id.todaynewstock){
			// Both buttons are set explicitly, so the pair stays in step with the checked id.
			toTodayNewStock.setChecked(true);
			toNewStocks.setChecked(false);
			isTodayNewStock=true;
			//今日新股
			showTodayNewStock();
		}else if (index==R.id.newstocks){
			toTodayNewStock.setChecked(false);
			toNewStocks.setChecked(true);
			isTodayNewStock=false;
			//新股发行-全部
			showAllNewStock();
		}
	}
	
	@Override
	public boolean handleTextDataReply(StuffTextStruct arg0) {
		return super.handleTextDataReply(arg0);
	}

	@Override
	public void handleCtrlDataReply(StuffCtrlStruct arg0) {
		super.handleCtrlDataReply(arg0);
		
	}

	@Override
	public void handleTableDataReply(StuffTableStruct arg0) {
		super.handleTableDataReply(arg0);
		
	}

	@Override
	public void handleResourceDataReply(StuffResourceStruct arg0) {
		super.handleResourceDataReply(arg0);
		if (arg0.getType() == 4) {
			byte[] datas = arg0.getBuffer();
			Reader reader;
			try {
				// The bytes are decoded as UTF-8, then re-encoded and read back with the platform
				// default charset before parsing.
				String content = new String(datas, "utf-8");
				ByteArrayInputStream input = new ByteArrayInputStream(
						content.getBytes());
				reader = new InputStreamReader(input);
				// Clearing here means a parse that stops on an exception leaves only the records
				// closed before the failure.
				xgInfos.clear();
				xgInfosToday.clear();
				parserXML(reader);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} 
		// The adapter is rebuilt on every reply that leaves any records. It then shows the
		// selected tab.
		if (!xgInfos.isEmpty()) {
			ta=new MListBaseAdapter<List<XgInfoStruct>>(getContext(),R.layout.item_xgfx_zxjt){
				
				@Override
				protected void setValue(ViewHolder holder,
						List<XgInfoStruct> t, int position) {
					TextView textView0=(TextView)holder.getView(R.id.xg_fxrq);
					TextView textView1=(TextView)holder.getView(R.id.t1);
					TextView textView2=(TextView)holder.getView(R.id.t2);
					TextView textView3=(TextView)holder.getView(R.id.t3);
					TextView textView4=(TextView)holder.getView(R.id.t4);
					
						// Row 0 is the title row that getCount adds, so it shows the column names
						// instead of data.
						if (position==0) {
							textView0.setVisibility(View.GONE);
							textView1.setText(showArrayName[0]);
							textView2.setText(showArrayName[1]);
							textView3.setText(showArrayName[2]);
							textView4.setText(showArrayName[3]);
						}else {							
							// Each field goes to the column whose showArray key it matches; fields
							// matching no entry are ignored.
							for (XgInfoStruct info:t) {
								if (info.key.equals(showArray[0])) {
									textView1.setText(info.value);
								}else if(info.key.equals(showArray[1])){
									textView2.setText(info.value);
								}else if(info.key.equals(showArray[2])){
									textView3.setText(info.value);
								}else if(info.key.equals(showArray[3])){
									textView4.setText(info.value);
								}else if(info.key.equals(showArray[4])){
									textView0.setText(showArrayName[4]+":"+info.value);
								}
							}
							// Visibility is set both ways here because row 0 hides this view; the
							// extra line only shows on the all tab.
							if (isTodayNewStock) {
								textView0.setVisibility(View.GONE);
							}else {
								textView0.setVisibility(View.VISIBLE);
							}
						}
				}
				@Override
				public int getCount() {
					// One row more than the data for the title row, unless there is no data; e.g.
					// 3 records give 4 rows and 0 records give 0.
					if (super.getCount() == 0) {
						return super.getCount();
					} else {
						return super.getCount() + 1;
					}
				}

				@Override
				public List<XgInfoStruct> getItem(int position) {
					// Positions after 0 shift down by one, so row 1 is record 0; row 0 also
					// returns record 0, but setValue ignores it.
					if (position==0) {
						return super.getItem(position);
					}else {
						return super.getItem(position-1);
					}
				}
			};
			tableListView.setAdapter(ta);
			// Reapplies the selected tab, so the new adapter gets its data and the list or the
			// empty view is shown.
			if (isTodayNewStock) {
				showTodayNewStock();
			} else {
				showAllNewStock();
			}
		}
	}
	
	/**
	 * 今日新股
	 */
	private void showTodayNewStock() {
		// Before any adapter exists, only the visibility changes; the data is filled in once
		// handleResourceDataReply builds one.
		if (xgInfosToday.isEmpty()) {
			tableListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else {
			tableListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			if (ta != null) {
				ta.replaceAll(xgInfosToday);
				ta.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 新股发行全部
	 */
	private void showAllNewStock() {
		if (xgInfos.isEmpty()) {
			tableListView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else {
			tableListView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			if (ta != null) {
				ta.replaceAll(xgInfos);
				ta.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 解析服务器返回的xml文件
	 */
	private void parserXML(Reader reader) {
		// Counts per record: one for a start tag equal to showArray[4] and one for each text equal
		// to today's date; a record ending with exactly 2 also goes into the today list, e.g. that
		// tag present and one value equal to today.
		int size = 0;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat ("yyyy-MM-dd");
			String currentDate = sdf1.format(new Date());
			// Field names joined with commas; the membership checks below are substring tests on
			// this string.
			String needItems = arrayToString(keyArray);
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(reader);
			int event =pullParser.getEventType();
			XgInfoStruct struct = null;
			List<XgInfoStruct> list = null;
			// Inside this switch, continue acts like break and moves on to the next event.
			for (; event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
				switch (event) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					break;
				// 节点开始事件
				case XmlPullParser.START_TAG:
					String ss=pullParser.getName();
					System.out.println(ss);
					// A record element starts a fresh field list and resets the count.
					if (ss.equals(keyArray[0])) {
						 list = new ArrayList<XgInfoStruct>();
						 size=0;
					} else if (needItems.contains(ss)) {
						 struct = new XgInfoStruct();
						 struct.key=ss;
						 if (ss.equals(showArray[4])) {
							 size++;
						 }
					}else {
						continue;
					}
					break;
					// 节点结束事件
				case XmlPullParser.END_TAG:
					String nodeName = pullParser.getName();
					if (nodeName.equals(keyArray[0])) {
						// Every closed record goes into the all list.
						xgInfos.add(list);
						if (size==2) {
							xgInfosToday.add(list);
						}
						list = null;
						size=0;
					} else if (needItems.contains(nodeName)) {
						// Relies on fields sitting inside a record element, since list is only
						// created there.
						list.add(struct);
						struct=null;
					}else {
						continue;
					}
					break;
				case XmlPullParser.TEXT:
					// Text is kept only while a field struct is open, so text outside fields is
					// dropped once struct is reset to null.
					if (struct!=null) {
						struct.value=pullParser.getText();
						if (struct.value.equals(currentDate)) {
							size++;
						}
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (TimeFormatException e) {
			e.printStackTrace();
		} finally {
			// Closed here whether parsing succeeds or throws.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String arrayToString(String[] array) {
		// e.g. {"a","b"} gives "a,b,".
		StringBuilder builder = new StringBuilder("");
		for (String value : array) {
			builder.append(value);
			builder.append(",");
		}
		return builder.toString();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// Row 0 is the title row and carries no record.
		if (index==0) {
			return;
		}
		EQParam param=null;
		if (isTodayNewStock) {
			// Rows are one ahead of the list because of the title row.
			List<XgInfoStruct> selectedList=xgInfosToday.get(index-1);
			param = new EQParam(45, selectedList);
		}else {
			List<XgInfoStruct> selectedList=xgInfos.get(index-1);
			param = new EQParam(44, selectedList);
			// On the all tab, a record whose field keyed by the last showArray entry equals
			// today's date is also sent as type 45, which XinGuInfo uses to enable its apply
			// button.
			for (XgInfoStruct infoStruct : selectedList) {
				if (infoStruct.key.equals(showArray[showArray.length-1])) {
					SimpleDateFormat sdf1 = new SimpleDateFormat ("yyyy-MM-dd");
					String currentDate = sdf1.format(new Date());
					if (currentDate.equals(infoStruct.value)) {
						param = new EQParam(45, selectedList);
					}
				}
			}
		}
		// Opens frame 3021 with the chosen record as its param.
		EQAction frameAction = new EQGotoFrameAction(1, 3021);
		frameAction.setParam(param);
		EQActionExecutor.executorAction(frameAction);
	}
}

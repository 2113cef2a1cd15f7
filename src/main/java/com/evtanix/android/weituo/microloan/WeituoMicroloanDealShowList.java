/*
 * Builds a menu list from two parallel resource arrays, texts and codes, and opens frame 3448 with
 * the chosen code. A code of 0 marks a separator row. Separator rows use a different layout and
 * cannot be clicked, so onItemClick only sees real entries. The Component lifecycle hooks are
 * empty; all setup happens in onPageFinishInflate.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

/**
 * 交易信息查询列表界面
 */
public class WeituoMicroloanDealShowList extends LinearLayout implements AdapterView.OnItemClickListener,Component {

	private ListView listView;
	private ItemAdapter adapter;
    /**
     * Indexed together with codes: names[i] is the label for codes[i].
     */
    private String[] names;
    private int[] codes;
    
	public WeituoMicroloanDealShowList(Context context) {
		super(context);
	}

	public WeituoMicroloanDealShowList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onPageFinishInflate() {
		initPageComponent();
	}


	public int OnNotifyProcess(String strData) {
		return 0;
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
	}
	
	public void initPageComponent() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		
		names = getContext().getResources().getStringArray(R.array.dealinfo_list_texts);
		codes = getContext().getResources().getIntArray(R.array.dealinfo_list_codes);
		// The loop runs over names.length, so codes must have at least as many entries or the
		// lookup throws ArrayIndexOutOfBoundsException.
		int count = names.length;
	    ListItem[] items = new ListItem[count];
	    for(int ii=0; ii<count; ++ii) {
	    	items[ii] = new ListItem(names[ii], codes[ii]);
	    }
		adapter = new ItemAdapter();
		adapter.setItems(items);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = (ListItem)parent.getItemAtPosition(position);
		int kind = item.kind;
        // The row's code is both the action's second argument and the payload of a type-5 goto
        // param, and the target frame is always 3448.
        EQGotoFrameAction request = new EQGotoFrameAction(0, kind);
        EQGotoParam param = new EQGotoParam(5, kind);
        request.setGotoFrameId(3448);
        request.setParam(param);
        MiddlewareProxy.executorAction(request);
	}
	
	class ItemAdapter extends BaseAdapter {
		private ArrayList<ListItem> items = new ArrayList<ListItem>();
		
		/**
		 * A null array leaves the current items in place; otherwise the entries are copied into a
		 * fresh list and the list is told to redraw.
		 */
		public void setItems(ListItem[] givenItems) {
			if(givenItems != null) {
				ArrayList<ListItem> list = new ArrayList<ListItem>();
				for(int ii=0; ii<givenItems.length; ++ii) {
					list.add(givenItems[ii]);
				}
				items = list;
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
            final ListItem item = items.get(position);
            // Disabled rows take no clicks, so separators never reach onItemClick.
            if (item.kind == 0) {
                return false;
            } else {
                return true;
            }
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    View view;
	        final ListItem item = items.get(position);
			// convertView is never reused: each call inflates a new view, choosing the separator
			// or item layout by kind. Only separator views get a tag, which is the position as a
			// string.
			if (item.kind == 0) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.weituo_dealinfo_list_splititem, null);
				TextView text = (TextView) view.findViewById(R.id.names);
				text.setText(item.text);
	            view.setTag(position + "");
	        } else {
	        	view = LayoutInflater.from(getContext()).inflate(R.layout.weituo_dealinfo_list_item, null);
	        	TextView text = (TextView) view.findViewById(R.id._text);
	        	text.setText(item.text);
	        }
			return view;
		}
	}
	
	/**
	 * One list entry: its label text and the code sent to frame 3448, where 0 means separator.
	 */
	class ListItem{
		public int kind;
		public String text;
		public ListItem(String text, int kind) {
			this.text = text;
			this.kind = kind;
		}
	}
}

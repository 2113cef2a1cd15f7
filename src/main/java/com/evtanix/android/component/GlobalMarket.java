/*
 * Lists global market entries as rows with an icon and a name, using parallel name and code arrays
 * picked from resources by a function setting. Each code doubles as the name of the drawable for
 * its row. A tap maps the row's code to a frame action with a goto parameter and hands it to the
 * middleware.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class GlobalMarket extends ListView implements AdapterView.OnItemClickListener,Component{
	
	public static final String GNQH = "gm_gnqh"; 
	public static final String WHHQ = "gm_whhq"; 
	public static final String XGZQ = "gm_xgzq"; 
	public static final String MGZQ = "gm_mgzq";
	public static final String WPQH = "gm_wpqh";
	public static final String KFSJJ = "gm_kfsjj";
	
	/**
	 * Parallel arrays: the name at a position is displayed and the code at the same position picks
	 * the icon and the click target.
	 */
	private String[] globalMarketNames;
	private String[] globalMarketCodes;
	
	
	public GlobalMarket(Context context) {
		this(context, null);
	}
	
	private void init(){
		Context context = getContext();
		// A setting of 0 selects the default arrays and 10000 selects the "_qs" arrays; any other
		// value leaves both null, so the list shows no rows.
		int resourceId = MiddlewareProxy.getFunctionManager().getProperty("double_authentication", 0);
		if(resourceId == 0){
			globalMarketNames = context.getResources().getStringArray(R.array.global_market_name);
			globalMarketCodes = context.getResources().getStringArray(R.array.global_market_code);
		}else if(resourceId == 10000){
			globalMarketNames = context.getResources().getStringArray(R.array.global_market_name_qs);
			globalMarketCodes = context.getResources().getStringArray(R.array.global_market_code_qs);
		}
		setAdapter(new GlobalMarketAdapter());
		setOnItemClickListener(this);
	}
	
	/**
	 * Runs init, so the arrays and adapter are set when the view is inflated from layout or built
	 * through the one-argument constructor.
	 */
	public GlobalMarket(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GlobalMarket(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private class GlobalMarketAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Null names give a count of 0, which keeps getView from being called with no data.
			return globalMarketNames != null ? globalMarketNames.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = inflate(getContext(), R.layout.view_global_market_item, null);
			}
			if(globalMarketNames !=null){
				ImageView img = (ImageView)convertView.findViewById(R.id.img);
				TextView tv = (TextView)convertView.findViewById(R.id.name);
				// The code string is resolved as a drawable name in the app package, so code
				// "gm_gnqh" loads drawable gm_gnqh; the lookup yields 0 if no such drawable
				// exists.
				img.setImageResource(getContext().getResources().getIdentifier(globalMarketCodes[position], "drawable", getContext().getPackageName()));
				tv.setText(globalMarketNames[position]);
			}
			return convertView;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Example: code "gm_whhq" matches WHHQ, giving frame 2275 with parameter (40, 4078); each
		// code matches at most one of the branches below.
		String code = globalMarketCodes[position];
		EQGotoFrameAction eqAction = null;
		EQGotoParam eqp = null;
		if(GNQH.equals(code)){
			eqAction = new EQGotoFrameAction(1, 2274);
			eqp = new EQGotoParam(40, 4076);
		}
		if(WHHQ.equals(code)){
			eqp = new EQGotoParam(40, 4078);
			eqAction = new EQGotoFrameAction(1, 2275);
		}
		if(XGZQ.equals(code)){
			eqp = new EQGotoParam(40, 4079);
			eqAction = new EQGotoFrameAction(1, 2276);
		}
		if(MGZQ.equals(code)){
			eqp = new EQGotoParam(40, 4080);
			eqAction = new EQGotoFrameAction(1, 2277);
		}
		if(WPQH.equals(code)){
			eqp = new EQGotoParam(40, 4077);
			eqAction = new EQGotoFrameAction(1, 2278);
		}
		if(KFSJJ.equals(code)){
			eqp = new EQGotoParam(40, 4077);
			eqAction = new EQGotoFrameAction(1, 2272);
		}
		eqAction.setParam(eqp);
		MiddlewareProxy.executorAction(eqAction);
	}
	
	@Override
	public int OnNotifyProcess(String pId) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onActivity() {
		
	}

}

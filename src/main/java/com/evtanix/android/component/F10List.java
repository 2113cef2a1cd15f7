/*
 * Shows a stock's F10 information list and opens a price detail dialog from a menu event.
 * parseRuntimeParam stores the stock, builds a request URL and calls requestNews. The inherited
 * NewsGroup request flow hands the parsed reply to handleResult. handleResult flattens the
 * two-level reply into title rows and item rows in f10ItemsList, then posts a copy of that list to
 * the adapter. Tapping an HTTP item fires a goto-frame action that carries a web view list struct.
 * When isShenWan is true, the request URL also uses the zx_addr address. init reads that address
 * from the passport text and keeps it in RuntimeDataManager.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.app.event.struct.EQWebViewListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataF10ListProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelTwoNewsStruct;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.CompatibleDataManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * F10资料模块列表组件
 * 超级盘口菜单事件时，在此弹出个股价格详情对话框
 */
public class F10List extends NewsGroup implements Component, AdapterView.OnItemClickListener{	
	/**
	 * Set in init when the qsid config equals "166". It switches URL building, hides the
	 * update-time subtext and keeps rows without an update time clickable.
	 */
	private boolean isShenWan; //判断是否是深万的标志位(qsid为166)
	/**
	 * Read from the NewsGroup styleable at index 0, with -1 when the attribute is absent.
	 */
	protected int groupType;//组类型
	private Context context;
	/**
	 * Runnables posted here run on the looper of the thread that created this view, so adapter
	 * updates from notifyFlushList happen there.
	 */
	private Handler handler = new Handler();
	/**
	 * Working list that handleResult appends to. The adapter shows its own copy, so changes here
	 * appear only after notifyFlushList.
	 */
	protected List<F10ItemModel> f10ItemsList;
	protected F10ListAdapter adapter;
	/**
	 * Set by parameter types 1 and 21. It feeds the request URL, the web page title on click and
	 * the price dialog.
	 */
	protected EQBasicStockInfo stockInfo;//股票基本信息
	/**
	 * Address from the passport zx_addr line. init puts it into RuntimeDataManager, and
	 * parseRuntimeParam reads it back from there.
	 */
	private String SWF10Url = null; //passport中zx_addr配置的F10资讯地址
	private HangqingConfigManager hangqingConfigManager;
	private CompatibleDataManager cdm;
	private RuntimeDataManager runtimeDataManager;
	
	public F10List(Context context) {
		super(context);
	}

	public F10List(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public F10List(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void init(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray typedArray;
		// init the attribute
		if(context != null && attrs != null){
			// Index 1 of the same styleable gives the inherited requestUrl, which must be non-null
			// before any request is built.
			typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewsGroup);
			groupType = typedArray.getInt(0, -1);
			requestUrl = typedArray.getString(1);
			typedArray.recycle();
		}
		// The adapter constructor reads the context field, so context has to be assigned above
		// before this line.
		adapter = new F10ListAdapter();
		f10ItemsList = new ArrayList<F10ItemModel>();
		// Lets the user select a single row at a time.
		this.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.setOnItemClickListener(this);		
		this.setAdapter(adapter);
		
		// 修改颜色渲染
		this.setCacheColorHint(ThemeManager.getColor(getContext(), R.color.global_bg));// 修改底部颜色块的色值
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int color = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		this.setDivider(new ColorDrawable(color));
		this.setDividerHeight(1);
		
		// 根据qsid判断是否为深万
		isShenWan = false;
		// The qsid config is read through the app frame's activity rather than this view's
		// context.
		if("166".equals(new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid"))){
			isShenWan = true;
		}
		hangqingConfigManager = new HangqingConfigManager(context);
		cdm = CompatibleDataManager.instance();	// 实例化从SDCard读取对象
		// The address is stored only when the passport has a usable zx_addr entry. Otherwise
		// RuntimeDataManager keeps whatever value it already held.
		SWF10Url = getSWF10URL();
		if (SWF10Url != null) {
			if (runtimeDataManager == null) {
				runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
			}
			runtimeDataManager.setSWF10Url(SWF10Url);
		}

	}	

	@Override
	public void onStatusChanged(int currentStatus) {
		super.onStatusChanged(currentStatus);
		
		// 2: 请求完成
		if(currentStatus == 2){
			// 处理返回的数据
			requestFinish();
		}
	}
	/**
	 * Only redraws the rows. The data copy into the adapter happens in notifyFlushList.
	 */
	private void requestFinish(){
		adapter.notifyDataSetChanged();
	}
	
	private void notifyFlushList(){
		// The adapter copies f10ItemsList when the runnable runs, so rows added before it executes
		// are included.
		handler.post(new Runnable() {			
			@Override
			public void run() {
				adapter.setDisplayList(f10ItemsList);
			}
		});
	}
	
	/**
	 * Each level-one block becomes one title row, followed by one item row per row j. The item row
	 * takes parallel column values: listname, listtype, uptime and url. For example, blocks with 3
	 * and 1 rows give six models: T,I,I,I,T,I. Rows are appended, because parseRuntimeParam clears
	 * the list before each request.
	 */
	@Override
	protected void handleResult(StuffBaseNewsStruct newsStruct) {
		F10ItemModel item = null;
		StuffLevelTwoNewsStruct list2 = (StuffLevelTwoNewsStruct) newsStruct;
		int size2 = list2.getSize();
		for(int i=0; i<size2; i++){
			StuffLevelOneNewsStruct outer = list2.getData(i);
			String title = outer.getExtData("title");
			
			item = new F10ItemModel();
			item.setType(F10ItemModel.TYPE_TITLE);
			item.setTitle(title);
			f10ItemsList.add(item);
			
			for(int j=0; j<outer.getRow(); j++){
				item = new F10ItemModel();
				item.setType(F10ItemModel.TYPE_ITEM);
				item.setListName(outer.getData("listname")[j]);
				// listtype must be numeric, or Integer.parseInt throws NumberFormatException.
				item.setListType(Integer.parseInt(outer.getData("listtype")[j]));
				// The uptime column may be absent or shorter than the others. The row's update
				// time then stays null, which disables it unless isShenWan is set.
				if(null != outer.getData("uptime") && outer.getData("uptime").length>j){
					item.setUpdateTime(outer.getData("uptime")[j]);
				}
				item.setUrl(outer.getData("url")[j]);
				
				f10ItemsList.add(item);
			}
		}
		
		notifyFlushList();
	}
	
	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	/**
	 * Always reports 0.
	 */
	@Override
	public int OnNotifyProcess(String action) {
		return 0;
	}

	@Override
	public void onActivity() {
		this.setCacheColorHint(ThemeManager.getColor(getContext(), R.color.global_bg));// 修改底部颜色块的色值
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int color = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		this.setDivider(new ColorDrawable(color));
		this.setDividerHeight(1);

	}
	
	@Override
	public void onAuthSuccess(boolean result) {}

	@Override
	public void notifyThemeChanged() {}
	
	@Override
	protected String getClassName() {
		return "F10List";
	}

	/**
	 * F10列表项数据模型
	 */
	class F10ItemModel{
		public static final int TYPE_TITLE 			= 0; //标题类型
	    public static final int TYPE_ITEM 				= 1; //项类型
	    public static final int LIST_TYPE_XML 			= 0; //xml列表类型
	    /**
	     * onItemClick acts only on rows of this list type.
	     */
	    public static final int LIST_TYPE_HTTP 			= 1; //http列表类型
		private int type; 
		private int listType;
		private String title;
		private String listName; 		
		private String updateTime;
		private String url; 
		
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getListType() {
			return listType;
		}
		public void setListType(int listType) {
			this.listType = listType;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getListName() {
			return listName;
		}
		public void setListName(String listName) {
			this.listName = listName;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}		
	}
	
	/**
	 * F10列表适配器，分标题和普通项两种类型
	 */
	protected class F10ListAdapter extends BaseAdapter{

		/**
		 * getItemViewType must return a value below this count, which is why only 0 and 1 are ever
		 * returned.
		 */
		public static final int TYPE_COUNT = 2;
		public static final int TYPE_TITLE = 0;
	    public static final int TYPE_ITEM = 1;
	    
	    /**
	     * Private copy filled by setDisplayList, kept apart from f10ItemsList so background
	     * appends do not change what is shown mid-layout.
	     */
	    private List<F10ItemModel> list;
	    private LayoutInflater inflater;
	    
	    public F10ListAdapter(){
	        list = new ArrayList<F10ItemModel>();
	        inflater = (LayoutInflater)(context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	    }
	    
	    /**
	     * Replaces the contents rather than sharing the list; passing null leaves the adapter
	     * empty.
	     */
	    public void setDisplayList(List<F10ItemModel> displayList){
	        list.clear();
	        if(displayList != null){
	            list.addAll(displayList);
	        }
	        notifyDataSetChanged();
	    }
	    
		@Override
		public int getCount() {
			return list == null? 0 : list.size();
		}
		
		@Override
		public F10ItemModel getItem(int position) {
			return list == null? null : list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}		
		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}	
		
		@Override
		public int getItemViewType(int position) {
			boolean f10ItemsListValid = (null != list && 0 != list.size()) ? true : false;
			
			// Out-of-range or empty cases fall back to TYPE_ITEM.
			if(!f10ItemsListValid || (list.size() <= position)){
				return TYPE_ITEM;
			}
			
            final F10ItemModel model = getItem(position);
            if (model.getType() != F10ItemModel.TYPE_TITLE) {
                return TYPE_ITEM;
            } else {
                return TYPE_TITLE;
            }

		}

		/**
		 * Unlike getItemViewType, this does no range check, so callers such as isEnabled check the
		 * position first.
		 */
		public String getItemUpdateTime(int position){
			final F10ItemModel model = getItem(position);
            if (null == model.getUpdateTime()) {
                return null;
            } else {
                return model.getUpdateTime();
            }
		}
		/**
		 * Titles are never enabled. An item with a null update time is disabled unless isShenWan.
		 * So, outside isShenWan, an item whose uptime column was missing shows but cannot be
		 * tapped.
		 */
		@Override
		public boolean isEnabled(int position) {			
			boolean f10ItemsListValid = (null != list && 0 != list.size()) ? true : false;
			
			if(!f10ItemsListValid || (list.size() <= position)){
				return false;
			}
			
			boolean isEnabled = (getItemViewType(position) != TYPE_TITLE)?true:false;
			
			if(null == getItemUpdateTime(position)  && !isShenWan){
				isEnabled = false;
			}
			
			return isEnabled;
		}
		
		/**
		 * Theme colours are read on each call, so rows bound after a theme change use the new
		 * colours.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			
			int type = getItemViewType(position);
			F10ItemModel item = getItem(position);
			
	        View view = null;
	        int bgNormal = ThemeManager.getColor(getContext(), R.color.global_bg);
	        int gray = ThemeManager.getColor(getContext(), R.color.text_dark_color); //深色默认
	        int Lightgray = ThemeManager.getColor(getContext(), R.color.text_light_color);
	        switch(type){
	            case TYPE_TITLE:{// 标题
	                // Inflated with a null parent, so the layout's root parameters are not applied
	                // from the list.
	                TextView textView = (TextView) inflater.inflate(R.layout.view_f10_title, null);
	                
	                textView.setBackgroundColor(bgNormal);	                
	                textView.setTextColor(gray);	                
	                textView.setText(item.getTitle());
	                // 处理title，相当于listView的header	                
	                textView.setTag(""+position);
	                view = textView;
	                break;
	            }
	            case TYPE_ITEM:{// 普通项	                
	                LinearLayout linearlayout = (LinearLayout) inflater.inflate(R.layout.view_f10_item, null);	                
	                linearlayout.setBackgroundColor(bgNormal);	                
	                TextView  f10ItemText = (TextView)linearlayout.findViewById(R.id.f10_item);
	                TextView  f10SubItemText = (TextView)linearlayout.findViewById(R.id.f10_subitem);
	                f10ItemText.setTextColor(gray);
	                f10SubItemText.setTextColor(Lightgray);
	                
	                f10ItemText.setText(item.getListName());
	            	
	                // When isShenWan is false, the subtext is the "update" string followed by the
	                // time, or by the "nothing" string when the time is null.
	                if(isShenWan){
	                	f10SubItemText.setVisibility(View.GONE);
	                }else {
	                    if(item.getUpdateTime() == null){
	    	                f10SubItemText.setText(getResources().getString(R.string.update) + getResources().getString(R.string.nothing));	    		                    
	                    }
	                    else {
	    	                f10SubItemText.setText(getResources().getString(R.string.update) + item.getUpdateTime());
	                    }
	                	
	                }
	                
	    			// setBackgroundResource replaces the plain colour set at inflation, leaving
	    			// the themed selector as the background.
	    			int resId = ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_backgroud);	    			
	    			linearlayout.setBackgroundResource(resId);
	                // The position is stored as a string tag.
	                linearlayout.setTag("" + position);
	                view = linearlayout;
	                break;
	            }
	        }
	        return view;
	        }
		}
	
	@Override
	public void onPageFinishInflate() {
		
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		/*
		 * type == 1,参数是股票信息对象
		 * 		此时显示的是此股票的简要信息
		 * type == 21，参数是股票信息对象
		 * 		一般是切换股票使用，此时更换股票信息和请求url
		 * type == 30,参数是EQMenuEventInfo 
		 * 		此时的menuid是超级盘口中的
		 * */
		int type = param.getValueType();
		// Types 1 and 21 only swap the stock. Any other type also keeps the earlier stockInfo.
		if(type == 1 || type == 21){
			stockInfo = (EQBasicStockInfo) param.getValue();
		}
		// Only menu ids 6016 and 6075 open the dialog. A type-30 event never reaches the request
		// branch.
		if(type == 30){			
			int menuid = ((EQMenuEventInfo)param.getValue()).getMenuId();
			if(menuid == 6016 || menuid == 6075) {
				/*
				 * 处理超级盘口点击事件
				 * */
				createPriceTableDialog();
			}
		}else {
			// Every non-30 type rebuilds the request, but only when both requestUrl and stockInfo
			// are set.
			String url;
			if (requestUrl != null && stockInfo != null) {
				if (isShenWan) {
					if (runtimeDataManager == null) {
						runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
					}
					// Re-read from RuntimeDataManager, so the value stored during init is the one
					// used here.
					SWF10Url = runtimeDataManager.getSWF10Url();

					// 按市场取得股票类型，拼入请求地址
					String market = stockInfo.mMarket;
					String stockType = "";

					// If no manager instance exists, stockType stays "" and is passed as is.
					StockcodeToStocktypeManager manager = StockcodeToStocktypeManager.getInstance();
					if(manager != null) {
						stockType = manager.getMarketType(market);
					}
					url = HexinUtils.formatSWNewsUrl(requestUrl, SWF10Url, stockInfo.mStockCode,stockType);
				} else {
					url = HexinUtils.formatNewsUrl(requestUrl, stockInfo.mStockCode);
				}
				// The inherited processor is created on first use so it can parse the reply that
				// handleResult receives.
				if (processor == null) {
					processor = new NewsDataF10ListProcessor();
				}
				// Clearing and flushing before the request removes the previous stock's rows,
				// since handleResult only appends.
				f10ItemsList.clear();
				notifyFlushList();
				requestNews(url);
			}
			
		}		
	}
	/**
	 * Replaces the whole list with a single HTTP row pointing at data.
	 */
	private void manualAddItem(String data) {
		f10ItemsList.clear();
		F10ItemModel item = new F10ItemModel();
		item.setType(F10ItemModel.TYPE_ITEM);
		item.setListName("公司资料");
		item.setListType(F10ItemModel.LIST_TYPE_HTTP);
		item.setUrl(data);
		f10ItemsList.add(item);
		notifyFlushList();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A negative position is ignored, as is any position past the adapter's end.
		if(position < 0){
	           return;
	    }
		if(adapter != null && adapter.getCount()> position){
			F10ItemModel model = this.adapter.getItem(position);
			if(model.getType() == F10ItemModel.TYPE_TITLE){
				return;
			}
			if(model.getListType() == F10ItemModel.LIST_TYPE_HTTP){
				// 打开网页列表页面
				final F10ItemModel temp = adapter.getItem(position);					
				final EQWebViewListStruct eqWebViewListStruct = new EQWebViewListStruct();
				// The web page opens at index 0, with the row name as summary and "name code" of
				// the current stock as title.
				eqWebViewListStruct.setPosition(0);
				eqWebViewListStruct.setUrlStr(model.getUrl());
				eqWebViewListStruct.setSummaryInfoStr(temp.getListName());
				eqWebViewListStruct.setTitle(stockInfo.mStockName+" "+stockInfo.mStockCode);
				eqWebViewListStruct.setShowCount(false);
				eqWebViewListStruct.setNewsType(2);
				// The struct travels under parameter type 24. MiddlewareProxy executes the action
				// to switch frames.
				EQGotoFrameAction action = new EQGotoFrameAction(1, 2058);
				
				action.setParam(new EQGotoParam(24, eqWebViewListStruct));
				MiddlewareProxy.executorAction(action);
			}
		}
	}
	
	/**
	 * Reads the F10 news address from the passport text. Lines are split on CRLF and then on the
	 * first '=', so a value keeps any further '='. Only the first zx_addr line counts. Its second '|' field is
	 * returned, e.g. "zx_addr=a|b|c" yields "b". If there is no such line, or the value has no
	 * '|', the result is null.
	 */
	private String getSWF10URL() {
		String SWF10URL = null;
		byte[] bs = loadPassport();
		if (bs == null) {
			return null;
		}

		// Decodes with the platform default charset.
		String passportContent = new String(bs);
		String[] lines = passportContent.split("\r\n");
		for (int i = 0; i < lines.length; i++) {
			String[] pair = lines[i].split("=", 2);
			// Lines without an '=' are skipped.
			if (pair == null || pair.length <= 1) {
				continue;
			}
			String key = pair[0];
			String val = pair[1];

			if (key.equals("zx_addr")) {
				// The pipe is escaped because String.split takes a regular expression.
				String[] newsInfo = val.split("\\|");
				if (newsInfo != null && newsInfo.length > 1) {
					SWF10URL = newsInfo[1];
				}
				break;
			}
		}
		return SWF10URL;
	}
	
	/**
	 * load passport
	 */
	private byte[] loadPassport() {
		// PassportHelper's copy takes priority; the SD card copy is read only when that one is
		// missing.
		byte[] p = getFilesPassport();

		if (p == null) {
			p = getSdcardPassport();
		}
		return p;
	}

	/**
	 * 从PassportHelper保存的位置获取passport
	 */
	private byte[] getFilesPassport() {
		// Loading uses PassportHelper; a null result makes loadPassport fall back to the SD card
		// copy.
		if (hangqingConfigManager == null) {
			hangqingConfigManager = new HangqingConfigManager(context);
		}
		return PassportHelper.loadPassport();
	}

	/**
	 * 从sdcard文件中获取passport
	 */
	private byte[] getSdcardPassport() {
		// The manager is created lazily in case init has not run yet.
		if (cdm == null) {
			cdm = CompatibleDataManager.instance();
		}
		return cdm.loadPassportInSdcard("passport.dat");
	}
	
	/**
	 * 弹出个股价格详情对话框
	 */
	private void createPriceTableDialog(){
		// Without a UI manager or activity no dialog is shown.
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if(uiManager==null)
			return;
		Activity activity = uiManager.getActivity();
		if(activity!=null){
			LinearLayout detailPriceTable = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_gg_hangqing_price, null);

			Dialog dialog = null;
			// API 14 and later use a standard AlertDialog. Older systems build a Dialog with the
			// PriceDialog style and place the table inside its content layout.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {	// Build.VERSION_CODES 4.0  14
				dialog = new AlertDialog.Builder(activity)
				.setView(detailPriceTable)
				.setTitle(R.string.price_dialog_title)
				.setIcon(null)
				.setCancelable(true)
				.setNegativeButton(R.string.price_dialog_cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
				dialog.show();
			} else {	// 低版本系统使用自定义布局的dialog
				final Dialog dialogtemp = new Dialog(activity, R.style.PriceDialog);
				dialogtemp.setContentView(R.layout.component_price_detail_dialog);
				RelativeLayout layout = (RelativeLayout) dialogtemp.findViewById(com.evtanix.gmg.optimize.R.id.content);
				// The table is added into the content area of the custom layout, whose own cancel
				// button dismisses the dialog.
				layout.addView(detailPriceTable);
				Button cancle = (Button) dialogtemp.findViewById(R.id.dialog_button_cancle);
				cancle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogtemp.dismiss();
					}
				});
				dialogtemp.show();
				dialog = dialogtemp;
			}

			// The instanceof check guards the cast; if the layout holds another view type, no
			// request is made.
			final RelativeLayout view = (RelativeLayout) detailPriceTable.findViewById(R.id.gg_hangqing_price);
			if(view instanceof GGDetailPriceTable){
				GGDetailPriceTable detailPriceTableView = (GGDetailPriceTable)view;
				//解析股票信息
				detailPriceTableView.parseRuntimeParam(new EQParam(1,stockInfo));
				//请求数据
				detailPriceTableView.request();
			}
			
			// Dismissing the dialog by either button or by cancelling calls onRemove on the table
			// to release its resources.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					//清除详细盘口dialog中资源
					if(view instanceof GGDetailPriceTable){
						GGDetailPriceTable detailPriceTableView = (GGDetailPriceTable)view;
						detailPriceTableView.onRemove();
					}
				}
			});
		}
		
	}

}

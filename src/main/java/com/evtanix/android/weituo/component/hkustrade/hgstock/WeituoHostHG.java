/*
 * Shows a list menu for the HG trading host. onFinishInflate builds menu models from two parallel
 * resource arrays, item names and page ids, and hands them to WeiTuoAdapter. onForeground sets the
 * background and attaches the click listener, so taps do nothing until the view has come to the
 * foreground once. Tapping id 65001 sends a disconnect request and goes to frame 2602, passing
 * 2021 only when logged in. Any other id opens the frame with that id. Items with id 0 render as
 * disabled title labels.
 */
package com.evtanix.android.weituo.component.hkustrade.hgstock;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.ListMenuItem;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoTitleBuilder;
import com.evtanix.android.weituo.component.hkustrade.yyb.WeituoType;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托主页  沪港通
 * 
 */
public class WeituoHostHG extends ListView implements ComponentContainer 
, Component, NetWorkClinet , View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Paired by index with mWeituoHostPageIds. The loop runs over this array's length, so the ids
	 * array must have at least as many entries.
	 */
	private String[] mWeituoHostNames;
	private int[] mWeituoHostPageIds;
	
	private WeiTuoAdapter weiTuoAdapter;
	public WeituoHostHG(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor calls scheduleQuitWeituoTimer; the other two constructors do not.
	 */
	public WeituoHostHG(Context context,AttributeSet attrs) {
		super(context, attrs);
		((HexinApplication)MiddlewareProxy.getUiManager().getActivity().getApplicationContext()).scheduleQuitWeituoTimer();
	}

	public WeituoHostHG(Context context) {
		super(context);
	}
	@Override
	public void onFinishInflate() {
		initViews();
	}

	private void initViews() {
		Resources resource = getContext().getResources();
		weiTuoAdapter = new WeiTuoAdapter(getContext());
		mWeituoHostNames = resource.getStringArray(R.array.weituo_host_item_names_hg);
		mWeituoHostPageIds = resource.getIntArray(R.array.weituo_host_item_hg_pageids);
		int length = mWeituoHostNames.length;
		ListMenuItem.MenuItemModel[] modelArr = new ListMenuItem.MenuItemModel[length];
		for (int i = 0; i < length; i++) {
			String name = mWeituoHostNames[i];
			int pageID = mWeituoHostPageIds[i];
			// The page id becomes the model's menuId, which the adapter reads to spot labels and
			// onItemClick reads to choose where to go.
			ListMenuItem.MenuItemModel itemModel = new ListMenuItem.MenuItemModel(name, 0, pageID,false);
			modelArr[i] = itemModel;
		}
		weiTuoAdapter.setItems(modelArr);
		setAdapter(weiTuoAdapter);
	}
	
    @Override
    public TitleBarStruct getTitleStruct() {
    	// Builds the HG title with a refresh button, then hides the child of the right-hand view
    	// tagged 3000. findViewWithTag returns null if no such child exists, and setVisibility
    	// would then throw.
    	TitleBarStruct buildStructWithRefreshBtn = new WeituoTitleBuilder().buildStructWithRefreshBtn(getContext(), WeituoType.HG);
    	View view = buildStructWithRefreshBtn.getRightView().findViewWithTag(3000);
    	view.setVisibility(View.GONE);
    	return buildStructWithRefreshBtn;
    }


    @Override
    public void onComponentContainerForeground() {
        // Writes the shared static frame id every time this container comes to the foreground.
        WeiTuoActionbarFrame.curFrameid = 2680;
    }
    
    @Override
    public void onComponentContainerBackground() {
       
    }
    
    @Override
    public void onComponentContainerRemove() {
       
    }
    
    @Override
    public void onForeground() {
    	initTheme();
	    // Set here rather than in initViews, so items cannot be tapped before the first
	    // onForeground.
	    setOnItemClickListener(this);
	    
    }
    
    @Override
    public void onBackground() {
       
    }
    

	/**
	 * 请求断开连接
	 */
	private void disconnectRequest() {
		MiddlewareProxy.request(2602, 20307, 10000, 0x00140000, "");
	}
	
    private void initTheme(){
    	setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
	public void request() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void onPageFinishInflate() {
	
	}

	@Override
	public void lock() {
	
	}

	@Override
	public void unlock() {
	
	}

	@Override
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	@Override
	public void onClick(View arg0) {
	
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void receive(StuffBaseStruct arg0) {	
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Default target 2602 is used only by the 65001 branch; the else branch replaces it.
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		ListMenuItem.MenuItemModel menuItem = (ListMenuItem.MenuItemModel)weiTuoAdapter.getItem(position);
		int menuId = menuItem.menuId;
    	
		// The disconnect request is sent before the login state is read and the frame change runs.
		if (menuId == 65001) {//退出
			disconnectRequest();
			boolean isLogin = false;
			EQAppFrame eqFrame = AppEntryHolder.getEQAppFrame();
			if (null != eqFrame) {
				RuntimeDataManager manager = eqFrame.getRuntimeDataManager();
				if (null != manager) {
					isLogin = manager.isLoginState();
				}
			}
			// A missing app frame or runtime manager counts as logged out, so the action goes
			// without a param.
			if (isLogin) {
				action.setParam(new EQGotoParam(0, 2021));
			}
			MiddlewareProxy.executorAction(action);
		}else{
			// Both the frame id and the EQGotoParam value come from the tapped item's menuId.
			action = new EQGotoFrameAction(0, menuId);
			action.setParam(new EQGotoParam(5, menuId));
			MiddlewareProxy.executorAction(action);
		}
	}
	
	/**
	 * Holds a list of ListMenuItem.MenuItemModel and makes two row types: a title label for menuId
	 * 0 and a recyclable ListMenuItem row for all other ids.
	 */
	class WeiTuoAdapter extends BaseAdapter {
    	@SuppressWarnings("unchecked")
		private List dataList = new ArrayList();
    	private Context context;
    	
    	/**
    	 * @return the dataList
    	 */
    	public List getDataList() {
    		return dataList;
    	}

    	public WeiTuoAdapter(Context context) {
    		super();
    		this.context = context;
    	}

		/**
		 * A null array is ignored and the old list kept. Otherwise the array's entries are copied
		 * into a new list and the ListView is told to refresh.
		 */
		public void setItems(ListMenuItem.MenuItemModel[] models) {
			if (null != models) {
				List datas = new ArrayList();
				for (int i = 0; i < models.length; i++) {
					datas.add(models[i]);
	
					}
				this.dataList = datas;
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows with menuId 0 are labels, so they return false and cannot be tapped.
			ListMenuItem.MenuItemModel model = (ListMenuItem.MenuItemModel) dataList.get(position);
			return model.menuId == 0 ? false : true;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListMenuItem.MenuItemModel model = (ListMenuItem.MenuItemModel) dataList.get(position);
			View contentView;
			// Label rows are inflated fresh every time and never reuse convertView.
			if (model.menuId == 0) {
				LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(
						R.layout.view_teji_title_label, null);
				((TextView)view.findViewById(R.id.teji_title_label)).setText(model.menuText);
				view.setTag(""+position);
				contentView = view;
			} else {
				ListMenuItem listItem;
				LayoutInflater.from(context);
				View view;
				if (convertView == null) {
					view = LayoutInflater.from(context).inflate(
							R.layout.view_list_menu_item, null);
					listItem = (ListMenuItem) view;

				} else {
					// A recycled view may be a label layout, so only a ListMenuItem is reused;
					// anything else is replaced by a new inflation.
					if (convertView instanceof ListMenuItem ) {
						view = convertView;
						listItem = (ListMenuItem) view;
					}else{
						view = LayoutInflater.from(context).inflate(
								R.layout.view_list_menu_item, null);
						listItem = (ListMenuItem) view;
					}
				
				}
				view.setTag(""+position);
				listItem.setValue((ListMenuItem.MenuItemModel) dataList.get(position));
				contentView = view;
			}
			return contentView;
		}
	}
}

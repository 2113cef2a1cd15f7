/*
 * A RelativeLayout page that shows a read-only list of personal details and a button for changing
 * account. request() sends a middleware request tagged with this view's QueueManagement id, and
 * receive() turns a StuffCtrlStruct reply into label/value rows by reading one control content per
 * entry of IDS and pairing it with the LABELS entry at the same index. The new row list is handed
 * to InfoAdapter on the UI thread through post. Child views are looked up in onFinishInflate, so
 * the page must come from an XML layout that contains them before onForeground or onClick can run.
 * The button sends a request and then opens a frame, adding a goto parameter only when the runtime
 * data manager reports a logged-in state.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class PersonalCerterWJS extends RelativeLayout implements View.OnClickListener,
		ComponentContainer, NetWorkClinet ,Component{
	
	/**
	 * Frame and page ids sent by request() together with this view's instance id.
	 */
	private static final int FRAMEID = 2921;
	private static final int PAGEID = 20281;
	
	/**
	 * Caches a row's two TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView tvLabel;
		TextView tvValue;
	}
	
	class InfoAdapter extends BaseAdapter{
		/**
		 * Starts empty, so the list shows no rows until the first reply arrives.
		 */
		private ArrayList<InfoModel> data = new ArrayList<InfoModel>();

		private LayoutInflater inflater;
		public InfoAdapter() {
			inflater = LayoutInflater.from(PersonalCerterWJS.this.getContext());
		}

		/**
		 * A null list is ignored and the current rows stay; otherwise the given list is kept by
		 * reference, not copied.
		 */
		public void setData(ArrayList<InfoModel> data) {
			if(data!=null){
				this.data = data;
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when the ListView offers no recycled one; the holder put
			// in the tag here is what the else branch reads back.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.view_personal_info_item, null);
				holder = new ViewHolder();
				holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
				holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			InfoModel im = data.get(position);
			// A null entry skips binding, so a recycled row keeps the text it last showed.
			if(im!=null){
				holder.tvLabel.setText(im.label);
				holder.tvValue.setText(im.value);
			}
			return convertView;
		}
	}
	
	class InfoModel{
		String label;
		String value;
		
		public InfoModel(String label ,String value) {
			this.label = label;
			this.value = value;
		} 
	}
	
	/**
	 * Parallel to LABELS: receive() reads IDS[i] and labels it with LABELS[i], so both arrays must
	 * keep the same length and order (seven entries each).
	 */
	private int[] IDS = new int[]{
			36838,//客户姓名
			36772,//证件类型
			36818,//证件号码
			36841,//电话号码
			36834,//移动电话
			36840,//电子邮件
			36835//联系地址
	};
	
	private String[] LABELS = new String[]{
			"客户姓名",
			"证件类型",
			"证件号码",
			"电话号码",
			"移动电话",
			"电子邮件",
			"联系地址"
	};
	
	private Button btnChangeAccount;
	
	private ListView lvInfos;
	
	private InfoAdapter adapter;
	
	public PersonalCerterWJS(Context context) {
		super(context);
	}

	public PersonalCerterWJS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PersonalCerterWJS(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * init() runs here, not in the constructors, because findViewById only finds the children once
	 * XML inflation has finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		btnChangeAccount = (Button) findViewById(R.id.btn_change_account);
		btnChangeAccount.setOnClickListener(this);
		
		lvInfos = (ListView) findViewById(R.id.lv_personal_info);
		adapter = new InfoAdapter();
		lvInfos.setAdapter(adapter);
		
		
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(v == btnChangeAccount){
			MiddlewareProxy.request(2602, 20307, 10000, 0x140000, "");
			EQAppFrame eqFrame = AppEntryHolder.getEQAppFrame();
			// Stays false when there is no app frame or no runtime data manager, so those cases
			// are treated as logged out.
			boolean isLogin = false;
			if(eqFrame!=null){
				RuntimeDataManager rdm = eqFrame.getRuntimeDataManager();
				if(rdm!=null){
					isLogin = rdm.isLoginState();
				}
			}
			// The target frame is always the same; only the attached EQGotoParam depends on the
			// login state.
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			if(isLogin){
				action.setParam(new EQGotoParam(0, 2021));
			}
			MiddlewareProxy.executorAction(action);
		}
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.NetWorkClinet#receive(com.evtanix.middleware.data.StuffBaseStruct)
	 */
	@Override
	public void receive(StuffBaseStruct stuff) {
		// Other reply types are ignored and the list keeps its rows.
		if(stuff instanceof StuffCtrlStruct){
			StuffCtrlStruct data = (StuffCtrlStruct) stuff;
			final ArrayList<InfoModel> dataInfos = new ArrayList<InfoModel>();
			for (int i = 0; i < IDS.length; i++) {
				String tmpValue = data.getCtrlContent(IDS[i]);
				// A missing content becomes an empty string, so each of the seven rows is always
				// shown; for example, if the third id has no content, the third row still shows
				// its label with a blank value.
				if(tmpValue==null){
					tmpValue = "";
				}
				dataInfos.add(new InfoModel(LABELS[i], tmpValue));
			}
			// The list is swapped and notifyDataSetChanged is called in one posted task, so both
			// run on the view's UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					adapter.setData(dataInfos);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.NetWorkClinet#request()
	 */
	@Override
	public void request() { 
		// The instance id comes from getInstanceId and is -1 when QueueManagement has no free
		// slot.
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "");
	}
	
	private int getInstanceId(){
		int iid = -1;
		try {
			// On QueueFullException the stack trace is printed and -1 is returned.
			iid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return iid;
	}
	

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
	 */
	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#getBottomVisiable()
	 */
	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#getTitleStruct()
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		// No title bar struct is supplied for this page.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#lock()
	 */
	@Override
	public void lock() {

	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onActivity()
	 */
	@Override
	public void onActivity() {}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onBackground()
	 */
	@Override
	public void onBackground() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onForeground()
	 */
	@Override
	public void onForeground() {
		// Theme colours are applied again on each foreground, so a theme change made while the
		// page was hidden shows up here; lvInfos must already be set by onFinishInflate.
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		lvInfos.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
		// Comes after setDivider because setDivider resets the height from the drawable's
		// intrinsic height; the value is one pixel.
		lvInfos.setDividerHeight(1);
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onPageFinishInflate()
	 */
	@Override
	public void onPageFinishInflate() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onRemove()
	 */
	@Override
	public void onRemove() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
	 */
	@Override
	public void parseRuntimeParam(EQParam arg0) {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#unlock()
	 */
	@Override
	public void unlock() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
	 */
	@Override
	public void onComponentContainerBackground() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
	 */
	@Override
	public void onComponentContainerForeground() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
	 */
	@Override
	public void onComponentContainerRemove() {
		
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.ComponentContainer#onMenuItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(MenuItem menu) {
		// False tells the caller that this page did not handle the menu item.
		return false;
	}

}

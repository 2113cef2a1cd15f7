/*
 * Shows a list of menu entries and turns a tap into a frame navigation through MiddlewareProxy.
 * init, called from onPageFinishInflate, picks one of two pairs of title and id resource arrays by
 * the "is_zheshang_style" property and feeds them to a private adapter. The adapter renders
 * entries with id 0 as disabled section headers. Tapping 3019 or 3042 while the risk-test property
 * is 0 sends an asynchronous request instead, and receive later posts either a
 * FirstPageNavigateTask or a confirmation alert. pageIdGoTo records the tapped id for the static
 * getFrameId, and the field type is overwritten by both init and onItemClick.
 */
package com.evtanix.android.weituo.component.jhlc;

import unnamed.JhlcRiskTestOkClickListener;
import unnamed.FirstPageNavigateTask;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class JhlcFirstPage extends LinearLayout implements AdapterView.OnItemClickListener, Component, ComponentContainer, NetWorkClinet{

	/**
	 * Paired index by index with jhlcPageId; init loops over this array's length, so a shorter id
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private String[] jhlcPageTitle; //集合理财入口标题
	private int[] jhlcPageId; //集合理财入口页面id
	private ListView lv;
	private MyAdapter adapter;
	/**
	 * Set on every tap, before any request is sent, so it still holds the tapped id when an
	 * asynchronous reply arrives; it is 0 until the first tap.
	 */
	private int pageIdGoTo;
	/**
	 * Holds "is_zheshang_style" after init and the risk-test type after a tap on 3019 or 3042.
	 */
	private int type;

	
	public JhlcFirstPage(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public JhlcFirstPage(Context context) {
		super(context);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Header rows with id 0 are disabled by the adapter, so the ListView does not deliver
		// clicks for them.
		JhlcFirstPageModel model = (JhlcFirstPageModel)adapter.getItem(position);
		int pageId = model.menuId;
		pageIdGoTo = pageId;
		// The constructor's frame id is the tapped id, and most cases below override it. For
		// example, a tap on 3052 goes to frame 3040 while the param still carries 3052.
		EQGotoFrameAction action = new EQGotoFrameAction(0,pageId);
		EQGotoParam gotoParam = new EQGotoParam(5, pageId);
		action.setParam(gotoParam);
		
		switch (pageId) {
		case 3011:
            action.setGotoFrameId(3011);

            break;
		case 3012:
			action.setGotoFrameId(3012);
			break;
		case 3040:
		case 3052:
			action.setGotoFrameId(3040);
			break;
		case 3019:
		case 3042:
			// Any value other than 0 breaks out and navigates to the tapped id itself. For
			// example, 3042 with type 1 goes to frame 3042.
			type = MiddlewareProxy.getFunctionManager().getProperty("jhlc_contract_sign_risk_test_type",0);
			if (type==0) {
				//先异步查询风险测评状态，结果在receive中处理
				MiddlewareProxy.request(3019,
						20237, getInstanceId(), "");
				// Skips executorAction; any navigation for this tap comes later from receive.
				return;
			}
            break;
		case 3044:
        	action.setGotoFrameId(3044);
            break;
		case 3016:
		case 3017:
		case 3021:
		case 3048:
			action.setGotoFrameId(3016);
			break;
		// Leaves the constructor's frame id, the same result as default.
		case 3049:
			break;
		case 3014:
		case 3015:
		case 3018:
		case 3020:
		case 3023:
		case 3027:
		case 3051:
			action.setGotoFrameId(3014);
			break;
		case 3024:
		case 3025:
		case 3026:
			action.setGotoFrameId(3024);
			break;
		default:
			action.setGotoFrameId(pageId);
			break;
		}
		MiddlewareProxy.executorAction(action);
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}
	@Override
	public void receive(StuffBaseStruct nodedata) {
		if(nodedata instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlModel = (StuffCtrlStruct)nodedata;
			// A missing control 36812 takes the else branch and shows the risk-test confirmation
			// alert instead of navigating.
			final String content = ctrlModel.getCtrlContent(36812);
			if(content != null) {
				// Posted so that navigation or the dialog runs on this view's UI thread.
				// 非0 直接跳转目标页面，0 弹出风险测评提示
				post(new FirstPageNavigateTask(this, content));
				
			} else {
				post(new Runnable() {
					@Override
					public void run() {
						showTransferConfirmAlert();
					}
				});
			}
			
		}else if(nodedata instanceof StuffTextStruct) {
			// showTipDialog posts its own Runnable, so this path is also moved onto the UI thread.
			StuffTextStruct textModel = (StuffTextStruct)nodedata;
			showTipDialog(textModel.getContent());
		}
	}
	
	private void showTipDialog(final String content){
		post(new Runnable() {
			
			@Override
			public void run() {
				// The dialog's layout must contain ok_btn, or setOnClickListener below throws
				// NullPointerException.
				final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", content, "确定");
				View ok_btn = dialog.findViewById(R.id.ok_btn);
				ok_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void request() {
		int needToQuerry = MiddlewareProxy.getFunctionManager().getProperty("need_to_querry_jhlckh_company", 0);
		// Only the exact value 10000 triggers the query; with the default of 0, request sends
		// nothing.
		if(needToQuerry==10000){
			MiddlewareProxy.request(2604, 2046, getInstanceId(), "ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=1");
		}
	}

	private int getInstanceId(){
		int id = 0;
		try {
			// On QueueFullException the id becomes -1, and callers still send their request with
			// that id.
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}
	
	/**
	 * 方法描述：刷新背景和提示文字颜色，保证换肤之后，一般控件更新。
	 */
	@Override
	public void onForeground() {
		// Re-reads theme colors on every foreground; the layout must contain tip_title and
		// tip_layout, or a NullPointerException follows.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		TextView tip_title = (TextView) findViewById(R.id.tip_title);
		tip_title.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		findViewById(R.id.tip_layout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	private void init(){
		
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		type = functionManager.getProperty("is_zheshang_style",0);
		lv = (ListView) findViewById(R.id.jhlc_firstpage_lv);
		lv.setOnItemClickListener(this);
		
		Resources res = getContext().getResources();
		// 10000 selects the zheshang arrays; any other value, including the default 0, selects the
		// jhlc arrays.
		if(type==10000){
			jhlcPageTitle = res.getStringArray(R.array.zheshang_xjb_firstpage_title);
			jhlcPageId = res.getIntArray(R.array.zheshang_xjb_firstpage_id);
			
		}else{
			jhlcPageTitle = res.getStringArray(R.array.jhlc_firstpage_title);
			jhlcPageId = res.getIntArray(R.array.jhlc_firstpage_id);
		}
		int len = jhlcPageTitle.length;
		JhlcFirstPageModel[] menus = new JhlcFirstPageModel[len];
		for(int i = 0; i < len; i++) {
			// Entries keep resource order, so a 0 id in the id array places a header at that
			// position.
			menus[i] = new JhlcFirstPageModel(jhlcPageTitle[i], jhlcPageId[i]);
		}
		adapter = new MyAdapter();
		adapter.setItems(menus);
		lv.setAdapter(adapter);

	}
	
	private class MyAdapter extends BaseAdapter{
		
		private ArrayList<JhlcFirstPageModel> mlist;

		public MyAdapter(){
			mlist = new ArrayList<JhlcFirstPageModel>();
		}
		
		public void setItems(JhlcFirstPageModel[] items){
			// A null array leaves the current list in place and sends no change notification.
			if(items == null)return;
			
			ArrayList<JhlcFirstPageModel> list = new ArrayList<JhlcFirstPageModel>();
			int len = items.length;
			for(int i = 0; i < len; i++) {
				list.add(items[i]);
			}
			
			// Replaces the list rather than appending, then tells the ListView to redraw.
			this.mlist = list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * 分类标题项（menuId为0）不可点击，只有具体页面的选项可点击
		 */
		@Override
		public boolean isEnabled(int position) {
			JhlcFirstPageModel menu = mlist.get(position);
			return menu.menuId != 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			JhlcFirstPageModel menu = mlist.get(position);
			// A new view is inflated on every call and convertView is not used; headers and
			// entries use different layouts.
			if(menu.menuId == 0) {
				LinearLayout v = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_teji_title_label, null);
				TextView tv = (TextView)v.findViewById(R.id.teji_title_label);
				tv.setText(menu.menuText);
				// The tag is the position as a string, for example "2" for the third row.
				v.setTag(position + "");
				tv.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_divider));
				tv.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
				return v;
			}else{
				LinearLayout v = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
				TextView tv = (TextView)v.findViewById(R.id.kfsjj_menu_name);
				tv.setText(menu.menuText);
				tv.setTextColor(ThemeManager.getColor(getContext(), R.color.textblack));
				return v;
			}
		}
	}
	
	/**
	 * One row: display text plus the id that onItemClick maps to a frame, where 0 marks a header.
	 */
	private class JhlcFirstPageModel{
		
		public String menuText;
		public int menuId;
		public JhlcFirstPageModel(String menuText,int menuId){
			this.menuText = menuText;
			this.menuId = menuId;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Gives code outside this class read access to the last tapped id.
	 */
	public static int getFrameId(JhlcFirstPage page) {
		return page.pageIdGoTo;
	}

	/**
	 * Lets outside code show the same risk-test alert as receive does when control 36812 is
	 * missing.
	 */
	public static void handleUnavailable(JhlcFirstPage page) {
		page.showTransferConfirmAlert();
	}

	/**
	 * Must run on the UI thread; within this class it is reached only through post. OK is handled
	 * by JhlcRiskTestOkClickListener with this page, and Cancel only dismisses.
	 */
	private void showTransferConfirmAlert(){
		AlertDialog.Builder _builder = new AlertDialog.Builder(getContext());
		_builder.setTitle(R.string.jhlc_fengxiancepingtishi);
		_builder.setMessage(R.string.jhlc_fengxiancepingtishiContent);
		_builder.setPositiveButton(getResources().getString(R.string.button_ok),
				new JhlcRiskTestOkClickListener(this));
		_builder.setNegativeButton(getResources().getString(R.string.button_cancel), new android.content.DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = _builder.create();
		dialog.show();
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		// The title bar gets only a middle text view built from the page title string.
		struct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), getResources().getString(R.string.jhlc_firstpage_title_string)));
		return struct;
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		
		return false;
	}

    /**
     * 获取底部tab显示状态
     * @return 底部tab 不显示
     */
    @Override
    public boolean getBottomVisiable() {
        return false;
    }
    

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		
	}
}

/*
 * Shows a sectioned menu list and turns a tap on an entry into a frame-navigation action sent
 * through MiddlewareProxy. Entries come from the "rzrq.xml" config or, failing that, resource
 * arrays; an entry whose id is 0 is a section header. init, run from onPageFinishInflate, must
 * come first, because it creates the adapter and the handler that the click and network paths use.
 * parseRuntimeParam sets flags that request() then reads to decide which queries to send. Replies
 * arrive in receive(), which moves dialog work onto the handler or onto the view's message queue
 * via post.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.HXWeituoConfig;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as list click listener, network client (request/receive) and page component at once, so one
 * instance holds the state for all of these roles.
 */
public class RzrqFirstPage extends LinearLayout
		implements AdapterView.OnItemClickListener ,View.OnClickListener,Component,NetWorkClinet,CompoundButton.OnCheckedChangeListener,ComponentContainer{


	/**
	 * When true, request() sends the 2647/2020 query; set by parseRuntimeParam or by init when
	 * both login states hold, and cleared in onBackground.
	 */
	private boolean isRequestSJ;
	private ListView lv;
	/**
	 * Holds the menu models; onItemClick reads the tapped entry's menuId back from it by position.
	 */
	private MyAdapter adapter;
	/**
	 * Parallel to rzrqPageId: index i pairs a title with its menu id, so init needs at least as
	 * many ids as titles.
	 */
	private String[] rzrqjPageTitle;
	private int[] rzrqPageId;
	private final int[] cdId = {2171,2213};
	/**
	 * Created in init; receive() sends messages here so dialogs are built by this handler rather
	 * than inline in the reply callback.
	 */
	private InnerHandler mHandler;	
	/**
	 * Credit mode: makes dispatchKeyEvent consume keys, adds the exit button to the title bar and
	 * makes getBottomVisiable return true.
	 */
	private boolean isXYType;
	/**
	 * Given focus in init and again in onForeground.
	 */
	private EditText focusHoldView;
	
	/**
	 * True only after parseRuntimeParam sees "xyyyb"; init and onBackground clear it, and
	 * request() reads it before asking for contract confirmation.
	 */
	private boolean isFromWeituoLogin;
	
	/**
	 * Checkbox inside the relogin dialog; its listener (onCheckedChanged) keeps doSaveAccout in
	 * step with it.
	 */
	private CheckBox saveAccount;
	private View reloginLayout;
	private Dialog ptLoginDialog;
	/**
	 * Account typed into the relogin dialog, set only when OK is pressed with both fields filled;
	 * saved on a 3101 reply if doSaveAccout is true.
	 */
	private String userAccount;
	private boolean doSaveAccout = true;

	/**
	 * Key prefixes for decideMap; the entry index is appended, e.g. "marketname0" and
	 * "marketdeicde0".
	 */
	private static final String DECIDE = "marketdeicde";
	private static final String NAME = "marketname";

	/**
	 * what-codes dispatched by InnerHandler.handleMessage.
	 */
	private static final int HANDLE_SHOW_ACCOUNT_VERIFY_DIALOG = 1;
	private static final int HANDLE_SHOW_MSG_DIALOG = 2;
	private static final int HANDLE_CTRL_DATA = 3;
	/**
	 * Filled from a 3057 reply and never cleared, so keys from an earlier, longer reply stay in
	 * the map.
	 */
	private HashMap<String, String> decideMap = new HashMap<String, String>();
	/**
	 * Set in init when the "normal_account_login_after_rzrq" property equals 10000; onItemClick
	 * then requires the second login for three menu ids.
	 */
	private boolean needPTLogin = false;
	/**
	 * Menu id remembered when the relogin dialog is shown, so the 3101 reply can open frame 2672
	 * for the entry the user tapped.
	 */
	private int mPageId =0;
	/**
	 * Only ever set to true, so the date warning is shown at most once per instance; after that,
	 * table replies are ignored and the date requests are skipped.
	 */
	boolean isTip = false;
	
	public RzrqFirstPage(Context context) {
		super(context);
	}
	 public RzrqFirstPage(Context context, AttributeSet attrs) {
	    super(context, attrs);
	 }
	  
	@Override
	public void onClick(View v){
		v.getId();
	}
	
	/**
	 * Routes each message by its what-code to the relogin dialog, the message dialog or the
	 * control-data handler.
	 */
	private class InnerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
             switch (msg.what) {
             case HANDLE_SHOW_ACCOUNT_VERIFY_DIALOG:
            	 showReloginDialog();
            	 break;
             case HANDLE_SHOW_MSG_DIALOG:
            	 // Only String payloads are shown; any other object is dropped.
            	 if(msg.obj != null && (msg.obj instanceof String)){
            		 showRetMsgDialog(0, (String)msg.obj);
            	 }
            	 break;
             case HANDLE_CTRL_DATA:
            	 if(msg.obj!=null){
            		 handleCtrlData((StuffCtrlStruct)msg.obj);
                 }
            	 break;
			}
		}
	}
			
	
	/**
	 * The action starts with menuId as its target frame; most branches attach EQGotoParam(5,
	 * menuId) and redirect to a shared frame, so the target can tell which entry opened it. For
	 * example, 2949 goes to frame 2651 with param (5, 2949). Branches that set nothing keep menuId
	 * as the frame.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int menuId = ((RzrqFirstPageModel)adapter.getItem(position)).menuId;
	    EQGotoFrameAction action = new EQGotoFrameAction(0, menuId);		
		// Header rows have id 0 and produce no action; the adapter also reports them as disabled.
		if(menuId!=0){
			if(menuId == 2663  || menuId == 2664 ||  menuId == 2651 || menuId == 2949
					|| menuId == 2950 || menuId == 2961 || menuId == 3325 || menuId == 3327){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2651);
			}else if(menuId == 2665 || menuId == 2648 || menuId == 2948){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2671);
			}else if(menuId == 2668 || menuId == 2669 || menuId == 2671 || menuId == 2672){
				// Builds a fresh action for frame 2670 whose param value is shifted from the id:
				// 2668→2670, 2669→2671, 2671→2672, 2672→2673.
				action = new EQGotoFrameAction(0, 2670);
				EQGotoParam gotoparam = null;
				if(menuId == 2668){
					gotoparam = new EQGotoParam(5,2670);
				}else if(menuId == 2669){
					gotoparam = new EQGotoParam(5,2671);
				}else if(menuId == 2671){
					gotoparam = new EQGotoParam(5,2672);
				}else if(menuId == 2672){
					gotoparam = new EQGotoParam(5,2673);
				}
				action.setParam(gotoparam);
			}else if(menuId == 2655){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2653);
			}else if(menuId == 2656){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2649);
			}else if(menuId ==2657 ){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2650);
			}else if(menuId == 2661 || menuId == 2659 || menuId == 2660){
				EQAppFrame eqAppFrame = AppEntryHolder.getEQAppFrame();
				RuntimeDataManager manager =null;
				if (eqAppFrame != null) {
					manager = eqAppFrame.getRuntimeDataManager();
				}
				if(manager.isRzrqXYLoginState()&&needPTLogin){
					if(manager.isPTWeiTuoLoginState()){
						action.setParam(new EQGotoParam(5,menuId));
						action.setGotoFrameId(2672);
					}else{
						mPageId = menuId;
						mHandler.sendEmptyMessage(HANDLE_SHOW_ACCOUNT_VERIFY_DIALOG);
						return;
					}
				}else{
					action.setParam(new EQGotoParam(5,menuId));
					action.setGotoFrameId(2672);
				}
			}else if(menuId == 2674 || menuId == 2670){
				if(menuId == 2674){
					action.setParam(new EQGotoParam(34,1));
				}
				action.setGotoFrameId(2655);
			}else if(menuId == 3855){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(3852);
			}else if(menuId == 3848){
				// Keeps 3848 as the frame and passes the string "xy" instead of a number.
				action.setParam(new EQGotoParam(5,"xy"));
			}else if(menuId==3856){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(3854);
			}else if(menuId==3890){
				action.setParam(new EQGotoParam(5,3061));
				action.setGotoFrameId(3063);
			}else if(menuId == 3722){
				action.setParam(new EQGotoParam(5,"xy"));
			}else if(menuId==3857){
				action.setParam(new EQGotoParam(50,"xy"));
			}else if(menuId==2650){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2650);
			}else if(menuId == 2677 || menuId == 2676){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(2651);
			}else if(menuId == 3067){
				action.setParam(new EQGotoParam(5,menuId));
				action.setGotoFrameId(3066);
			}else if (menuId == 2666 || menuId == 2667 || menuId == 2678 || menuId == 2679) {
				action.setParam(new EQGotoParam(5, menuId));
			} else if (menuId == 3326) {
				action.setParam(new EQGotoParam(5, menuId));
				action.setGotoFrameId(2648);
			} else if (menuId == 3328) {
				action.setParam(new EQGotoParam(5, menuId));
				action.setGotoFrameId(3329);
			} else if (menuId == 3009) {
				action.setParam(new EQGotoParam(5, menuId));
				action.setGotoFrameId(3329);
			}else if(menuId == 3007){
				action.setParam(new EQGotoParam(5, menuId));
				action.setGotoFrameId(3005);
			}else if(menuId == 2999){
				action.setParam(new EQGotoParam(5, 2685));
				action.setGotoFrameId(2998);
			}else if(menuId == 2995){
				action.setParam(new EQGotoParam(12, 2995));
				action.setGotoFrameId(2997);
			}else if(menuId == 3858){
				action.setParam(new EQGotoParam(5, 3858));
				action.setGotoFrameId(3851);
			}else if(menuId==65001)//退出委托入口
			{
				new AlertDialog.Builder(getContext())//
				.setTitle(getResources().getString(R.string.revise_notice))//
				.setMessage("确定退出委托？")//
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
						disconnectRequest();
						
						// Navigation goes to 2602 and adds param (0, 2021) only if the general
						// login state is still on, the same rule logoutWeituo uses.
						boolean fundLoginState = false;
						EQAppFrame eqAppFrame = AppEntryHolder.getEQAppFrame();
						if(eqAppFrame!=null){
							RuntimeDataManager manager = eqAppFrame.getRuntimeDataManager();
							if(manager!=null){
								fundLoginState = manager.isLoginState();
							}
							// Also empties the list returned by getGdzhDatas, which logoutWeituo
							// does not do.
							if(manager.getGdzhDatas().size() != 0 ){
								manager.getGdzhDatas().clear();
							}
						}
						// Stores false so the next start does not restore this login
						// automatically.
						SPHelper.saveBooleanSPValue(RzrqFirstPage.this.getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false);
						XNUserInfoManager.getInstance().clearUserInfo();
				    	if(fundLoginState){
				    	     action.setParam(new EQGotoParam(0,2021));
				    	}
						MiddlewareProxy.executorAction(action);
						dialog.dismiss();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
				return;
			}
			// Every branch that did not return ends here with a single dispatch.
			MiddlewareProxy.executorAction(action);
		}
	}

	@Override
	public void onPageFinishInflate() {
		// Must run before any click, reply or foreground call, because it creates the list
		// adapter, the handler and the focus view.
		init();
	}
	
	@Override
	public void onBackground() {
		// Clears both flags, so coming back to the page sends the 2020 query or the contract check
		// only if a new param or init sets them again.
		isRequestSJ = false;
		isFromWeituoLogin = false;
	}

	@Override
	public void onForeground() {
		focusHoldView.requestFocus();
		initTheme();
	}
	
	private void initTheme(){
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}
	@Override
	public void parseRuntimeParam(EQParam param) {
		if(param!=null)
		{
			// Both checks run on their own: "xyyyb" sets all three flags, while the Integer 2000
			// sets only isRequestSJ.
			if(param.getValueType() == 0 && "xyyyb".equals(param.getValue()))
		    {
				isXYType = true;
				isRequestSJ = true;
				isFromWeituoLogin = true;
		    }
			if(param.getValueType() == 0 && Integer.valueOf(2000).equals(param.getValue())){
				isRequestSJ = true;
			}
		}
	}

	private void init(){
		lv = (ListView)findViewById(R.id.rzrq_firstpage_lv);
		lv.setOnItemClickListener(this);
		focusHoldView = (EditText)findViewById(R.id.focus_hold_view);
		focusHoldView.requestFocus();
		Resources r = getContext().getResources();
		List<RzrqFirstPageModel> listMenu =  new ArrayList<RzrqFirstPageModel>();
		
		HXWeituoConfig hxWeituoConfig = HXWeituoConfig.getHxWeituoConfig();
		// The config is read first; an empty result falls back to the resource arrays below.
		hxWeituoConfig.initRzrq("rzrq.xml");
		List<List<String>> strings = hxWeituoConfig.getRzrqList();
		if(strings.size() > 0){
			// Expects titles at index 0 and ids at index 1 of the config list; each id goes
			// through Integer.valueOf, so a non-numeric id throws NumberFormatException.
			rzrqjPageTitle = new String[strings.get(0).size()];
			strings.get(0).toArray(rzrqjPageTitle);
			int size = strings.get(1).size(); 
			rzrqPageId = new int[size];
			for(int i = 0 ; i <size ; i++ ){
				rzrqPageId[i] = Integer.valueOf(strings.get(1).get(i));
			}
		}else{
			rzrqjPageTitle = r.getStringArray(R.array.rzrq_firstpage_title);
			rzrqPageId  = r.getIntArray(R.array.rzrq_firstpage_id);
		}
		
		// The model count follows the titles, and title i is paired with rzrqPageId[i].
		RzrqFirstPageModel[] firstPageModels = new RzrqFirstPageModel[rzrqjPageTitle.length];
		for(int i =0;i<firstPageModels.length;i++){
			firstPageModels[i] = new RzrqFirstPageModel(rzrqjPageTitle[i],rzrqPageId[i]);
		}
		
		adapter = new MyAdapter();
		adapter.setItems(firstPageModels);
		lv.setAdapter(adapter);	
		mHandler = new InnerHandler();
		int property = MiddlewareProxy.getFunctionManager().getProperty("normal_account_login_after_rzrq", 0);
		if(property == 10000){
			needPTLogin = true;
		}
		RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager(); 
		
		// Already logged in both ways, so the page opens in credit mode and sends the 2020 query
		// without needing a param.
		if(manager.isRzrqXYLoginState()&&manager.isLoginState()){
			isXYType = true;
			isRequestSJ = true;
		}
		isFromWeituoLogin = false;
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// In credit mode every key event is consumed (true is returned), so Back never reaches the
		// default handling; only Back key-down opens the exit dialog.
		if(isXYType){
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				showLogoutDialog();
			}
			return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	
	}
	
	/**
	 * Disconnects, then clears this page's login flag and the stored user info, then goes to frame
	 * 2602, adding (0, 2021) when the general login state is still on.
	 */
	private void logoutWeituo(){
		disconnectRequest();
		
		boolean fundLoginState = false;
		EQAppFrame eqAppFrame = AppEntryHolder.getEQAppFrame();
		if(eqAppFrame!=null){
			RuntimeDataManager manager = eqAppFrame.getRuntimeDataManager();
			if(manager!=null){
				fundLoginState = manager.isLoginState();
			}
		}
	    EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
    	if(fundLoginState){
    	     action.setParam(new EQGotoParam(0,2021));
    	}
    	AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqLoginState(false);
    	XNUserInfoManager.getInstance().clearUserInfo();
		MiddlewareProxy.executorAction(action);
	}
	
	/**
	 * 断开连接
	 */
	private void disconnectRequest() {
		// Sends a fixed request with an empty body; the reply is not read here.
		MiddlewareProxy.request(2602, 20307, 10000, 1310720,
				"");
	}
	
	/**
	 * Shared by the Back key and the title-bar exit button; confirming runs logoutWeituo.
	 */
	public void showLogoutDialog(){
		new AlertDialog.Builder(getContext())//
		.setTitle(getResources().getString(R.string.revise_notice))//
		.setMessage("确定退出委托？")//
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logoutWeituo();
				dialog.dismiss();
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

    @Override
    public void receive(final StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct == null) {
            return;
        }
        // Table replies carry expiry dates in column 3668, given as numeric strings that
        // Long.parseLong turns into numbers.
        if (stuffBaseStruct instanceof StuffTableStruct) {
    		if(isTip){
    			return;
    		}
    		StuffTableStruct tableStruct = (StuffTableStruct) stuffBaseStruct;
    		String[] date = tableStruct.getData(3668);
    		if(date==null){
    			return;
    		}
    		// Stops at the first null or empty entry. The warning fires when any date is 15 days
    		// or fewer away: a result of 10 sets isTip, a result of 16 does not.
    		for(int i=0;i<date.length&&date[i]!=null&&!"".equals(date[i]);i++){
    			long dateInt = Long.parseLong(date[i]);
    			int betweenDays = HexinUtils.getBetweenDaysWithFuture(dateInt);
    			if(betweenDays<=15){
    				isTip = true;
    				break;
    			}
    		}
    		if(isTip){
    			// post queues the dialog on the view's message queue instead of building it inside
    			// the reply callback.
    			post(new Runnable(){
        			public void run(){
        				showRetMsgDialog(0, getResources().getString(R.string.guojin_fz_tip));
        			}
        		});
    		}
        }else if(stuffBaseStruct instanceof StuffTextStruct){
        	StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
        	int id = struct.getId();
        	String content = struct.getContent();
			// Reply 3101 follows the relogin request. It marks the login state, saves the typed
			// account or removes the stored one depending on the checkbox, then opens frame 2672
			// for mPageId.
			if (id == 3101) {
	    		AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqLoginState(true);
				if(doSaveAccout){
					if(userAccount!=null){
						SPHelper.saveStringSPValue(getContext(), "_sp_save_wt_login_account", "rzrq_relogin_account", userAccount);
					}
				}else{
					SPHelper.removeSPValue(getContext(), "_sp_save_wt_login_account", "rzrq_relogin_account");
				}
				post(new Runnable(){
					public void run(){
						EQGotoFrameAction action = new EQGotoFrameAction(0, 2672);
						action.setParam(new EQGotoParam(5,mPageId));
						MiddlewareProxy.executorAction(action);
					}
				});
			}else if (id == 3057) {
				if (content == null || "".equals(content)) {
					return;
				}
				// Entries are split on ";", then each on "1#". For example, "A1#B;C1#D" gives
				// marketname0=A, marketdeicde0=B, marketname1=C and marketdeicde1=D. "A1#" splits
				// to just ["A"] and is skipped, but i still advances, so keys can have gaps.
				String[] marketInfos = content.split(";");
				for (int i = 0; i < marketInfos.length; i++) {
					String[] marketInfo = marketInfos[i].split("1#");
					if (marketInfo.length == 2) {
						decideMap.put(NAME + i, marketInfo[0]);
						decideMap.put(DECIDE + i, marketInfo[1]);
					}
				}
				AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setMarketDec(decideMap);
			}else {
				// Any other text reply is shown as a plain message dialog.
				Message msg = new Message();
				msg.what = HANDLE_SHOW_MSG_DIALOG;
				msg.obj = struct.getContent();
				mHandler.sendMessage(msg);
			}
        }else if(stuffBaseStruct instanceof StuffCtrlStruct){
			// Control replies are checked by handleCtrlData on the handler.
			Message message = new Message();
			message.what = HANDLE_CTRL_DATA;
			message.obj = stuffBaseStruct;
			mHandler.sendMessage(message);
        }
    }

	@Override
	public void request() {
		// Sends up to three independent requests, each behind its own condition; the early return
		// after the last one skips nothing.
		if (isRequestSJ) {
			int instanceId = getInstanceId();
			MiddlewareProxy.request(2647, 2020, instanceId, "");
		}
		int propertyFzSj = MiddlewareProxy.getFunctionManager().getProperty("is_guojin", 0);
		// The date queries run only when the "is_guojin" property equals 10000 and no warning has
		// been shown yet.
		if( propertyFzSj == 10000 && !isTip){
			// 查询日期，临近时提示
			requestRzfzDate();
			requestRqfzDate();
		}
		int property = MiddlewareProxy.getFunctionManager().getProperty("rzrq_login_need_ht_comfirm", 0);
		// The contract check runs only on arrival from the login flow with the property set; its
		// control reply can open the confirmation dialog.
		if(isFromWeituoLogin && property == 10000){
			//签订合同
			int instanceId = getInstanceId();
			MiddlewareProxy.request(2647, 20042, instanceId, "");
			return;
		}
	}
	
	/**
	 * 请求融资相关日期
	 */
	private void requestRzfzDate() {
		// The body is newline-separated key=value pairs; requestRqfzDate sends the same body, and
		// the two differ only in request id (1978 here, 1975 there).
		StringBuffer sb = new StringBuffer();
		sb.append("reqctrl=").append(5113).append("\n");
		sb.append("ctrlcount=").append(3).append("\n");
		sb.append("ctrlid_0=").append(36633).append("\n");
		sb.append("ctrlvalue_0=").append("");
		MiddlewareProxy.request(2647, 1978, getInstanceId(), sb.toString());	
	}
	
	/**
	 * 请求融券相关日期
	 */
	private void requestRqfzDate() {
		StringBuffer sb = new StringBuffer();
		sb.append("reqctrl=").append(5113).append("\n");
		sb.append("ctrlcount=").append(3).append("\n");
		sb.append("ctrlid_0=").append(36633).append("\n");
		sb.append("ctrlvalue_0=").append("");
		MiddlewareProxy.request(2647, 1975, getInstanceId(), sb.toString());
	}
	
	/**
	 * @return 获取instanceId
	 */
	private int getInstanceId() {
		// Returns -1 if the queue is full, and callers send that value on as the instance id.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	private class MyAdapter extends BaseAdapter{

		private ArrayList<RzrqFirstPageModel> mlist = new ArrayList<RzrqFirstPage.RzrqFirstPageModel>();
		
		/**
		 * Copies the array into a new list; a null array is ignored and the previous items stay.
		 */
		public void setItems(RzrqFirstPageModel[] menuModels){
			if(menuModels!=null){
				ArrayList<RzrqFirstPageModel> list = new ArrayList<RzrqFirstPage.RzrqFirstPageModel>();
				for(int i=0;i<menuModels.length;i++){
					list.add(menuModels[i]);
				}
				mlist = list;
				notifyDataSetChanged();
			}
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
	     * Header rows are disabled, so the ListView does not deliver clicks for them.
	     */
	    public boolean isEnabled(int position) {
	        return (mlist.get(position).menuId != 0);
	    }
		
	    
	    @Override  
	    public View getView(int position, View convertView, ViewGroup parent) {
	        LinearLayout convertView1;
	        RzrqFirstPageModel model = mlist.get(position);
	        if (model.menuId == 0) { // id为0时加载分组标题
	            convertView1 = (LinearLayout) LayoutInflater.from(getContext()).
	            		inflate(R.layout.view_teji_title_label, null);
	            TextView tf = (TextView) convertView1.findViewById(R.id.teji_title_label);
	            tf.setText(model.menuText);
	            convertView1.setTag("" + position);
	            tf.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_divider));
	            tf.setTextColor(ThemeManager.getColor(getContext(), R.color.new_black));
	        } else {
	            convertView1 = (LinearLayout) LayoutInflater.from(getContext()).
	            		inflate(R.layout.view_kfsjj_firstpage_list_item, null);
	            TextView gridview_menu_name = (TextView) convertView1.findViewById(R.id.kfsjj_menu_name);
	            gridview_menu_name.setText(model.menuText);
	            gridview_menu_name.setTextColor(ThemeManager.getColor(getContext(), R.color.textblack));
	        }

	        return convertView1;
	    }
	}

    private class RzrqFirstPageModel {
		public int menuId;
		public String menuText;
		
		public RzrqFirstPageModel(String text,int id){
			this.menuText = text;
			this.menuId = id;
		}
    }

    private void showReloginDialog(){
		// Builds the ordinary-account login dialog. A saved account is filled in and the password
		// field gets focus; with no saved account, the account field gets focus. Focus and fill-in
		// are posted so they run after the current work on the view's queue.
		reloginLayout = LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_confirmdialog, null);
		ptLoginDialog = DialogFactory.getTwoBtnDialogByView(getContext(), "普通帐号登录", reloginLayout, "取消", "确定");
		ThemeManager.setGlobalBackground(reloginLayout);
		ThemeManager.setBackgroundDrawableRes(reloginLayout.findViewById(R.id.rect), R.drawable.jiaoyi_login_round_rectangle_normal);
		saveAccount = (CheckBox) reloginLayout.findViewById(R.id.save_account_cb);
		saveAccount.setOnCheckedChangeListener(this);
		ThemeManager.setTextColor(saveAccount, R.color.weituo_firstpage_font_dark_color);
		final EditText accountEt = (EditText) reloginLayout.findViewById(R.id.account_et);
		accountEt.setOnClickListener(this);
		ThemeManager.setTextDarkColorIn(accountEt);
		final EditText passwordEt = (EditText) reloginLayout.findViewById(R.id.tranction_password_et);
		passwordEt.setOnClickListener(this);
		ThemeManager.setTextDarkColorIn(passwordEt);
		// Same storage key that the 3101 reply writes to or removes.
		final String StrAccount = SPHelper.getStringSPValue(getContext(), "_sp_save_wt_login_account", "rzrq_relogin_account");
		if(StrAccount!=null&&!"".equals(StrAccount)){
			post(new Runnable(){
				public void run(){
					accountEt.setText(StrAccount);
					passwordEt.requestFocus();
					// setChecked also fires onCheckedChanged, so doSaveAccout follows the
					// prefilled state.
					saveAccount.setChecked(true);
				}
			});
		}else{
			post(new Runnable(){
				public void run(){
					accountEt.requestFocus();
					saveAccount.setChecked(false);
				}
			});
		}
		final Button okBtn = (Button) ptLoginDialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer cache = new StringBuffer("");
				String account = accountEt.getText().toString();
				String password = passwordEt.getText().toString();
				if (account != null && !"".equals(account) && password != null && !"".equals(password)) {
					userAccount = account;
					// Body for account X and password Y:
					// "ctrlcount=2\nctrlid_0=36611\nctrlvalue_0=X\nctrlid_1=36612\nctrlvalue_1=Y".
					// The reply comes back through receive().
					StringBuffer sb1 = cache.append("ctrlcount=2\n");
					sb1.append("ctrlid_0=" + "36611\n");
					sb1.append("ctrlvalue_0=" + account + "\n");
					sb1.append("ctrlid_1=" + "36612\n");
					sb1.append("ctrlvalue_1=" + password);
					int instanceId = getInstanceId();
					MiddlewareProxy.request(2647, 21430, instanceId, sb1.toString());
					ptLoginDialog.dismiss();
				}else {
					// With either field empty, the dialog stays open and only a toast is shown.
					Toast.makeText(getContext(), "账号或密码为空！", 2000).show();
				}
			}
		});

		final Button cancelBtn = (Button) ptLoginDialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel also nulls the reference; OK only dismisses it.
				ptLoginDialog.dismiss();
				ptLoginDialog = null;
			}
		});
		ptLoginDialog.show();
	}
	
	@Override
	public int OnNotifyProcess(String page) {
		
		return 0;
	}
	
	 /**
		 * 弹出普通交易结果提示框
		 */
		public void showRetMsgDialog(int rid, String content) {
			String pstr = getResources().getString(R.string.button_ok);
			String title = getContext().getResources().getString(R.string.revise_notice);
			// A null content becomes an empty message.
			String contentStr = (content == null) ? "" : content.toString();
			final Dialog mTrusteeshipMsgDialog = DialogFactory.getOneBtnDialog(getContext(), title, contentStr, pstr);
			Button ok_btn = (Button) mTrusteeshipMsgDialog.findViewById(R.id.ok_btn);
			ok_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mTrusteeshipMsgDialog != null) {
						mTrusteeshipMsgDialog.dismiss();
					}
				}
			});
			mTrusteeshipMsgDialog.show();
		}
		
		@Override
		public void onRemove() {
			
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				doSaveAccout = true;
			}else{
				doSaveAccout = false;
			}
		}

	    private void handleCtrlData(StuffCtrlStruct struct) {
	        // Reached through HANDLE_CTRL_DATA. The confirmation dialog opens only when control
	        // 2219 is "htcomfirm" and control 2158 is "1".
	        String className = struct.getCtrlContent(2219);

	        if ("htcomfirm".equals(className)) {
	            if ("1".equals(struct.getCtrlContent(2158))) {

	                showHtComfirmDialog();
	            }
	        }

	    }
	    /**
	     * OK goes to frame 3924 and then dismisses; Cancel only dismisses.
	     */
	    private void showHtComfirmDialog(){
	    	View layout = LayoutInflater.from(getContext()).inflate(R.layout.page_weituo_rzrq_htcomfirm_dialog, null);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    	builder.setView(layout);
	    	final Dialog dialog = builder.create();
	    	Button btn_ok = (Button)layout.findViewById(R.id.ok_btn);
	    	btn_ok.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(dialog!=null){
				    	EQGotoFrameAction action = new EQGotoFrameAction(0, 3924);
				    	MiddlewareProxy.executorAction(action);
						dialog.dismiss();
					}
				}
	    	});
	    	Button btn_cancel = (Button)layout.findViewById(R.id.cancel_btn);
	    	btn_cancel.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					if(dialog!=null){
						dialog.dismiss();
					}
				}
	    	});
	    	dialog.show();
	    }
	    
	    
		@Override
		public TitleBarStruct getTitleStruct() {
			TitleBarStruct struct = new TitleBarStruct();
			View leftView = null;
			// The exit button exists only in credit mode. When "rzrq_weituo_out_on_list" is 10000
			// it is still attached but set to GONE.
			if(isXYType){
				leftView = TitleBarViewBuilder.createButtonView(getContext(), "退出委托");
			}
			if(leftView!=null){
				leftView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showLogoutDialog();
					}
				});
				int property = MiddlewareProxy.getFunctionManager().getProperty("rzrq_weituo_out_on_list", 0);
				if(property == 10000){
					leftView.setVisibility(View.GONE);
				}
				struct.setLeftView(leftView);
			}
			struct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(),
					getResources().getString(R.string.rzrq_firstpage_title)));
			return struct;
		}
		@Override
		public boolean getBottomVisiable() {
			// The bottom bar is visible only in credit mode.
			if(isXYType){
				return true;
			}else{
				return false;
			}
		}
		@Override
		public void onComponentContainerForeground() {}
		@Override
		public void onComponentContainerBackground() {}
		@Override
		public void onComponentContainerRemove() {}
		@Override
		public boolean onMenuItemSelected(MenuItem item) {return false;}
		@Override
		public void onActivity() {}
}

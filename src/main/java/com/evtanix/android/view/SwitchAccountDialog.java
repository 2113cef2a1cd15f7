/*
 * Shows a dialog that lists the user's saved trading accounts, switches the login to the account
 * tapped, and reports progress in short tip dialogs. show() builds the row list and the currently
 * logged-in row, opens the dialog and sends a request whose reply comes back through receive(). A
 * row tap either opens a page for the missing password or starts a relogin with this object as the
 * login listener; the login callbacks then post tip messages to a main-thread Handler. The dialog,
 * its list adapter and the login callbacks all share mItemList, mCurrentLoginAccount and mDialog,
 * so show() must run before any of them.
 */
package com.evtanix.android.view;

import unnamed.PageData;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.listener.MultiAcccountListener;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountSwitchListener;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoLoginStateListener;
import com.evtanix.util.business.WeituoUserInfo;
import com.evtanix.util.business.WeituoUserInfoManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class SwitchAccountDialog implements WeituoLoginStateListener , NetWorkClinet {
	
	/**
	 * Rows shown by the adapter, built in show(); the adapter's getCount treats null as an empty
	 * list.
	 */
	private ArrayList<ItemEnity> mItemList = null;
	private Dialog mDialog;
	/**
	 * Copy of the list passed to show(); row taps are ignored while it is empty.
	 */
	private final ArrayList<WeituoUserInfo> mYYBList = new ArrayList<WeituoUserInfo>();
	private WeituoLoginStateListener mWeituoLoginStateListener = null;
	private WeituoAccountSwitchListener mWeituoAccountSwitchLisener = null;
	private MultiAcccountListener multiAcccountListener = null;
	/**
	 * The account held by the relogin manager when show() ran; it is used to skip a tap on the
	 * same account and to mark the logged-in row.
	 */
	private ItemEnity mCurrentLoginAccount = null;
	private Dialog mTipsDialog;
	private Context context;
	/**
	 * Only written by setSwitchDialogResourceType.
	 */
	private int mResourceType = RESOURCE_FROM_WT_FIRSTPAGE;
	
	public static final int SHOW_SWITCH_DIALOG = 1;
	public static final int SWITCH_SUCCESS_DIALOG = 2;
	public static final int SWITCH_FAILD_DIALOG = 3;
	public static final int DISMISS_DIALOG = 4;
	
	/**
	 * 切换账号来自委托首页
	 */
	public static final int RESOURCE_FROM_WT_FIRSTPAGE = 1;	
	/**
	 * 切换账号来自委托标题栏
	 */
	public static final int RESOURCE_FROM_WT_TITLE_BUILDER = 2;	
	
	/**
	 * Runs on the main looper so tip dialogs are always touched on the UI thread even when
	 * messages come from network callbacks.
	 */
	private Handler mHandler = new Handler (Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
		    // Any message first closes the current tip, which is why DISMISS_DIALOG needs no case
		    // of its own.
		    if(mTipsDialog!=null && mTipsDialog.isShowing()){
				mTipsDialog.dismiss();
			}
		    switch(msg.what){
		      case SHOW_SWITCH_DIALOG:{
		    	 showTipsDialog("正在切换帐号...",false);   
		      }break;
		      case SWITCH_SUCCESS_DIALOG:{
		    	  showTipsDialog("切换成功!",true);
		      }break;
		      case SWITCH_FAILD_DIALOG:{
		    	  showTipsDialog("切换失败!",true);
		      }break;
		    }
		    super.handleMessage(msg);
		}
		
	};
	
	private final String TAG = "SwitchAccountDialog";
	
	/**
	 * Returns without showing anything when the context is null, when no row can be built, or when
	 * the relogin manager has no current login data; in that last case mItemList and context are
	 * already set.
	 */
	public void show(Context context,ArrayList<WeituoUserInfo> userInfolist,WeituoLoginStateListener listener,
			MultiAcccountListener multiAcccountListener) {
		if (context == null) {
			return;
		}
		this.context = context;
		mItemList = createItemEnityList(userInfolist);
		if (mItemList == null || mItemList.size() == 0) {
			return;
		}
		// The current login record is needed to know which row to mark and which tap to ignore, so
		// the dialog is not shown without it.
		TransAutoReloginManager.TransReloginInfo transReloginData = TransAutoReloginManager.getInstance(null).getTransReloginInfo();
		if (transReloginData == null) {
			return;
		}
		mCurrentLoginAccount = createItemEnity(transReloginData);
		mWeituoLoginStateListener = listener;
		this.multiAcccountListener = multiAcccountListener;
		mYYBList.clear();
		mYYBList.addAll(userInfolist);
		showDialog(context);
		// The reply to this request arrives later in receive().
		handleUpdateYyb();
	}

	
	/**
	 * 设置切换原界面来源，
	 * <br/>
	 * {@link #RESOURCE_FROM_WT_FIRSTPAGE}（默认）
	 * <br/>
	 * {@link #RESOURCE_FROM_WT_TITLE_BUILDER}
	 * @param type 来源类型
	 */
	public void setSwitchDialogResourceType(int type){
		mResourceType = type;
	}
	
	/**
	 * After this, login results still show tips but are no longer passed on to the page's
	 * listener.
	 */
	public void onRemoveCurrentPage() {
		this.mWeituoLoginStateListener = null;
		this.mWeituoAccountSwitchLisener = null;
	}
	private void showDialog(Context context){
		if (context == null) {
			return;
		}
		// Opening the dialog a second time while it is showing is a no-op, so the old content
		// stays.
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		ContentLayout contentLayout = new ContentLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setBackgroundColor(ThemeManager.getColor(context, R.color.weituo_switchaccount_bg));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		mDialog = new Dialog(context, R.style.JiaoYiDialog);
		mDialog.setContentView(contentLayout);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		// The width is set on the window attributes after setContentView, overriding the style's
		// width.
		mDialog.getWindow().getAttributes().width = context.getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
		try {
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always closes the dialog after handling a tap, except when the account list is empty.
	 */
	public void orderListItemOnclick(ItemEnity itemEnity) {
		if(mYYBList==null || mYYBList.size()==0){
			return;
		}
		if (mCurrentLoginAccount != null && itemEnity != null) {
			//判断该账户是否与当前登陆的账户为同一账号、同一账号类型，
			//如果是，则无操作，直接返回
			if (TextUtils.equals(mCurrentLoginAccount.account, itemEnity.account) && TextUtils.equals(mCurrentLoginAccount.accountType, itemEnity.accountType)) {
				mDialog.dismiss();
				return;
			}
		}
		MiddlewareProxy.getmRuntimeDataManager().setRzrqLoginState(false);//切换的账户不是融资融券登录
		// The row is turned back into a login record; with no stored password the user is sent to
		// a page that gets the record as its parameter, otherwise a login starts at once.
		WeituoUserInfo weituoInfo = createWeituoUserInfo(itemEnity);
		if (weituoInfo != null) {
			if (weituoInfo.pwd == null || "".equals(weituoInfo.pwd)) {
				EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2620);
				eqGotoFrameAction.setParam(new EQParam(0, weituoInfo));
				MiddlewareProxy.executorAction(eqGotoFrameAction);
			} else {
				// Passing this as the listener routes the result to onWeituoLoginSuccess or
				// onWeituoLoginFaild, which then show the result tip.
				TransAutoReloginManager.getInstance(MiddlewareProxy.getUiManager().getActivity()).loginWeiTuo(this,weituoInfo);
				mHandler.sendEmptyMessage(SHOW_SWITCH_DIALOG);
			}

		}
		mDialog.dismiss();
	}

	/**
	 * Sends the disconnect request first, then lets the multi-account listener take over; only
	 * when it is absent or returns false does the code jump to the login frame, with a parameter
	 * that depends on the current login state.
	 */
	public void onFooterClick() {
		disconnectRequest();
		boolean isAutLogin = false;
		EQAppFrame eqFrame = AppEntryHolder.getEQAppFrame();
		if (eqFrame != null) {
			RuntimeDataManager rtdManager = eqFrame.getRuntimeDataManager();
			if (rtdManager != null) {
				isAutLogin = rtdManager.isLoginState();
			}
		}
		if(multiAcccountListener!=null&&multiAcccountListener.onMultiAccountLogin()){
		}else{
			EQGotoFrameAction frameAction = new EQGotoFrameAction(0, 2612);
			frameAction.setParam(new EQParam(42, isAutLogin ? 2021 : -1));
			MiddlewareProxy.executorAction(frameAction);
		}
	}
	
	/**
	 * Returns null for a null or empty input, so callers must check for null as well as size; null
	 * entries are skipped.
	 */
	public static ArrayList<ItemEnity> createItemEnityList(ArrayList<WeituoUserInfo> userInfolist) {
		if (userInfolist == null || userInfolist.size() == 0) {
			return null;
		}
		ArrayList<ItemEnity> list = new ArrayList<ItemEnity>();
		for (int i = 0; i < userInfolist.size(); i++) {
			ItemEnity itemEnity = createItemEnity(userInfolist.get(i));
			if (itemEnity != null) {
				list.add(itemEnity);
			}
		}
		return list;
	}
	
	/**
	 * isXYAccount comes from userInfo.isXYAccount and isSaveAccount from userInfo.isSaveAccount.
	 * accountType also fills accountTypeText, which is the text shown in each row.
	 */
	private static ItemEnity createItemEnity(WeituoUserInfo userInfo) {
		if (userInfo == null) {
			return null;
		}
		ItemEnity itemEnity = new ItemEnity();
		itemEnity.account = userInfo.account;
		itemEnity.accountType = userInfo.accountType;
		itemEnity.departName = userInfo.departName;
		itemEnity.isSaveAccount = userInfo.isSaveAccount;
		itemEnity.yybindex = userInfo.yybIndex;
		itemEnity.accountTypeIndex = userInfo.accountTypeIndex;
		itemEnity.pwd = userInfo.pwd;
		
		itemEnity.qsId = userInfo.qsid;
		itemEnity.qsName = userInfo.yybname;
		itemEnity.accountTypeText = userInfo.accountType;
		itemEnity.isXYAccount = userInfo.isXYAccount;

		return itemEnity;
	}
	
	/**
	 * Both strYyb and strAccountType must parse as integers, for example "3" and "1"; if either
	 * fails, for instance on an empty string, the result is null and show() returns early.
	 */
	private static ItemEnity createItemEnity(TransAutoReloginManager.TransReloginInfo userInfo) {
		if (userInfo == null) {
			return null;
		}
		int yyb = 0;
		int accountType = 0;
		try {
			yyb = Integer.valueOf(userInfo.strYyb);
			accountType = Integer.valueOf(userInfo.strAccountType);
		} catch (Exception e) {
			return null;
		}
		WeituoUserInfo accountInfo = WeituoUserInfoManager.getInstance(HexinApplication.getHxApplication()).getAccount(userInfo.strAccount, yyb, accountType);
		// The password kept by the relogin manager is put on the looked-up account so the built
		// row carries it.
		if (accountInfo != null) {
			accountInfo.pwd = userInfo.strPwdJY;
		}
		return createItemEnity(accountInfo);
	}
	
	/**
	 * Mirror of createItemEnity: the field accountType is finally taken from accountTypeText,
	 * which createItemEnity filled from the same value.
	 */
	private static WeituoUserInfo createWeituoUserInfo(ItemEnity itemEnity) {
		if (itemEnity == null) {
			return null;
		}
		WeituoUserInfo userInfo = new WeituoUserInfo();
		userInfo.account = itemEnity.account;
		userInfo.accountType = itemEnity.accountType;
		userInfo.departName = itemEnity.departName;
		userInfo.isSaveAccount = itemEnity.isSaveAccount;
		userInfo.yybIndex = itemEnity.yybindex;
		userInfo.accountTypeIndex = itemEnity.accountTypeIndex;
		userInfo.pwd = itemEnity.pwd;
		
		userInfo.qsid = itemEnity.qsId;
		userInfo.yybname = itemEnity.qsName;
		userInfo.accountType = itemEnity.accountTypeText;
		userInfo.isXYAccount = itemEnity.isXYAccount;

		return userInfo;
	}
	
	/**
	 * One dialog row, holding the account fields copied from a login record plus display text.
	 */
	public static class ItemEnity {
		String pwd; // 密码	
		String wtId; // 委托编号
		String qsId; // 券商编号
		String qsName; // 券商名称
		String account;
		String accountType;
		int accountNatureType;
		String departName;
		boolean isXYAccount;
		boolean isSaveAccount;
		int yybindex;
		int accountTypeIndex;
		String accountTypeText;
		long loginSuccessTime = 0;
		public BindingWTInfo bindingWTInfo = null;
		
		/**
		 * Equal when account, accountNatureType, qsId and wtId all match; TextUtils.equals treats
		 * two nulls as equal.
		 */
		public boolean isMe(ItemEnity entity){
			if(entity==null){
				return false;
			}
			return TextUtils.equals(entity.account, account)&&
				entity.accountNatureType==accountNatureType && TextUtils.equals(entity.qsId, qsId)&&
				TextUtils.equals(entity.wtId, wtId);
		}
		
	}

	private void disconnectRequest() {
		MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
	}

	/**
	 * Forwards to the page listener if one is still set, then swaps the progress tip for a success
	 * tip that closes itself.
	 */
	@Override
	public void onWeituoLoginSuccess(WeituoUserInfo info) {
		if(mWeituoLoginStateListener!=null){
			mWeituoLoginStateListener.onWeituoLoginSuccess(info);
		}	
		mHandler.sendEmptyMessage(SWITCH_SUCCESS_DIALOG);
		
	}

	@Override
	public void onWeituoLoginFaild(WeituoUserInfo info) {
		if(mWeituoLoginStateListener!=null){
			mWeituoLoginStateListener.onWeituoLoginFaild(info);
		}
		mHandler.sendEmptyMessage(SWITCH_FAILD_DIALOG);
	}
	
	/**
	 * The dialog body: a centered title, a divider, the account list, another divider and a
	 * clickable footer, stacked vertically.
	 */
	class  ContentLayout extends LinearLayout implements View.OnClickListener{

		private ItemList mItemList;
		private View mFooterView = null;
		private TextView mHeadView = null;
		public ContentLayout(Context context, AttributeSet attrSet) {
			super(context, attrSet);
		}
		
		public ContentLayout(Context context) {
			super(context);
			init();
		}
		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
		
		}
		
		/**
		 * Children are added in a fixed order, so the list always sits between the two one-pixel
		 * dividers.
		 */
		private void init() {
			mItemList = new ItemList(getContext());
			mItemList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			mItemList.setDivider(getResources().getDrawable(R.color.list_divide_color));
			LayoutInflater inflater = LayoutInflater.from(getContext());
			mHeadView = new TextView(getContext());
			mHeadView.setText("切换账号");
			mHeadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
					getResources().getDimensionPixelSize(R.dimen.switch_account_title_height)));
			mHeadView.setGravity(Gravity.CENTER);
			mHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.switch_account_title_height_textsize));
			mFooterView = inflater.inflate(R.layout.weituo_yyb_switch_account_bottom, null);
			mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.switch_account_bottom_height)));
			mFooterView.setOnClickListener(this);
			View divider1 = new View(getContext());
			View divider2 = new View(getContext());
			ViewGroup.LayoutParams diviLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
			divider1.setLayoutParams(diviLp);
			divider2.setLayoutParams(diviLp);
			divider1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
			divider2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
			// Replaces the divider set a few lines above with a themed color at a height of one
			// pixel.
			mItemList.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),R.color.list_divide_color)));
			mItemList.setDividerHeight(1);
			mHeadView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			addView(mHeadView);
			addView(divider1);
			addView(mItemList);
			addView(divider2);
			addView(mFooterView);
		}
		
		@Override
		public void onClick(View v) {
			// Only the footer view is registered with this listener; a footer tap runs
			// onFooterClick and then closes the dialog.
			if (v == mFooterView) {
				onFooterClick();
				mDialog.dismiss();
			}
		}
		/**
		 * Caps the list so the dialog never fills the screen: on a 2000 px tall screen, a measured
		 * height of 1000 px or more sets the list to 800 px.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int screenHeight = getResources().getDisplayMetrics().heightPixels;
			if (screenHeight * 0.5 <= getMeasuredHeight()) 	{
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mItemList.getLayoutParams();
				// Setting new layout params requests another layout pass, so the cap takes effect
				// on the next measure.
				lp.height = (int) (screenHeight * 0.4);
				mItemList.setLayoutParams(lp);
			}
		}
	}
	
	/**
	 * List of account rows; a tap hands the row's entity to orderListItemOnclick.
	 */
	class ItemList extends ListView implements AdapterView.OnItemClickListener{
		private MyListAdapter adapter;
		public ItemList(Context context, AttributeSet attrSet) {
			super(context, attrSet);
			init();
		}
		
		public ItemList(Context context) {
			super(context);
			init();
		}
		
		public ItemList(Context context, AttributeSet attrSet, int defStyle) {
			super(context, attrSet, defStyle);
			init();
		}
		
		private void init() {
			adapter = new MyListAdapter();	
			setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			setOnItemClickListener(this);
			setAdapter(adapter);
		}
		/* (non-Javadoc)
		 * @see android.view.View#onFinishInflate()
		 */
		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.wd_divider)));
			setDividerHeight(1);
		}
		/* (non-Javadoc)
		 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ItemEnity itemEnity;
			itemEnity = adapter.getItem(position);
			orderListItemOnclick(itemEnity);
		}
		
		/**
		 * Reads the outer mItemList directly, so the rows reflect whatever show() last built.
		 */
		private class MyListAdapter extends BaseAdapter {
			private LayoutInflater inflater = LayoutInflater.from(getContext());
			
			/* (non-Javadoc)
			 * @see android.widget.Adapter#getCount()
			 */
			@Override
			public int getCount() {
				return null == mItemList ? 0 : mItemList.size();
			}

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getItem(int)
			 */
			@Override
			public ItemEnity getItem(int position) {
				return mItemList.get(position);
			}

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getItemId(int)
			 */
			@Override
			public long getItemId(int position) {
				return position;
			}

			/* (non-Javadoc)
			 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views keep their themed background and colors; only the icon, texts and
				// login mark are set again for each position.
				View view;
				if (convertView != null) {
					view = convertView;
				} else {
					view = inflater.inflate(R.layout.weituo_yyb_switch_account_item, null);
					view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_switchaccount_bg));
					((TextView)view.findViewById(R.id.item_yybname)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
					((TextView)view.findViewById(R.id.item_account)).setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color));
				}
				ItemEnity item = getItem(position);
				((ImageView)view.findViewById(R.id.item_icon)).setImageResource(HexinUtils.getQSLogoResourceId(getContext(), item.qsId));
				((TextView)view.findViewById(R.id.item_yybname)).setText(item.qsName);
				((TextView)view.findViewById(R.id.item_account)).setText(item.accountTypeText+":"+item.account);
				// The login mark compares account and accountTypeIndex, while the tap check
				// compares account and accountType.
				if(mCurrentLoginAccount!=null && (mCurrentLoginAccount.account!=null && item.account!=null && 
						mCurrentLoginAccount.account.equals(item.account)) && 
						mCurrentLoginAccount.accountTypeIndex == item.accountTypeIndex){
					((ImageView)view.findViewById(R.id.item_login)).setImageResource(R.drawable.switch_account_login_img);
					((ImageView)view.findViewById(R.id.item_login)).setVisibility(View.VISIBLE);
				}else{
					((ImageView)view.findViewById(R.id.item_login)).setVisibility(View.INVISIBLE);
				}

				return view;
			}
		}
	}

	@Override
	public void request() {
		
	}

	/**
	 * Returns -1 when the queue is full and the id cannot be taken.
	 */
	private int getInstanceid() {
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	
	/**
	 * Builds a CRLF-separated body: reqctrl=1803, then mobile=<phone>, then yyblist=<list> only
	 * when the list is non-empty.
	 */
	private void requestYyb(int frameId, int pageId, int reqCtrl, String yybList) {
		UserInfo info = MiddlewareProxy.getUserInfo();
		StringBuilder content = new StringBuilder();
		content.append("reqctrl=").append(reqCtrl).append("\r\n");
		content.append("mobile=").append(info.getPhoneNum());
		if (yybList != null && yybList.length() > 0) {
			content.append("\r\n").append("yyblist=").append(yybList);
		}
		MiddlewareProxy.request(frameId, pageId, getInstanceid(), content.toString());
	}
	
	/**
	 * The page id and reqctrl are both 1803, and the list comes from the stored HdInfo string.
	 */
	private void handleUpdateYyb() {
		requestYyb(2616, 1803, 1803, MiddlewareProxy.getHdInfo());
	}

	/**
	 * Replies arrive here from the middleware; the first step closes any progress tip.
	 */
	@Override
	public void receive(StuffBaseStruct data) {
		mHandler.sendEmptyMessage(DISMISS_DIALOG);
		if (data instanceof StuffTextStruct) {
			handleTextStruct((StuffTextStruct) data);
		} else if (data instanceof StuffResourceStruct) {
			// Only a type 1 resource with a buffer reports success; every other resource, including type 4 after
			// it stores the phone number, falls into the relogin path below.
			boolean success = handleResStruct((StuffResourceStruct)data);
			if (!success) {
				TransAutoReloginManager.getInstance(context).handleTransRelogin();
				XNUserInfoManager.getInstance().tryToRelogin();
			}
		}			
	}

	/**
	 * The caption falls back to a fixed "tip" title when the reply has none or an empty one.
	 */
	private void handleTextStruct(StuffTextStruct data) {
		int type = data.getId();
		String showCaption = "提示";
		if (data.getCaption() != null && !"".equals(data.getCaption())) {
			showCaption = data.getCaption();
		}
		String showContext = data.getContent();
		Log.e(TAG, "handleTextStruct##"+showContext);
		
		// For reply id 3044 the attempt is saved as the relogin record, credit login and login
		// states are set, and the app jumps to another frame instead of showing a message.
		if (type == 3044) 
		{
			//跳转到信用版的营业部界面
			TransAutoReloginManager.getInstance(context).saveAttemptUserInfoToTransReloginInfo();
			XNUserInfoManager.getInstance().tryToRelogin();
			RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
			manager.setRzrqXYLoginState(true);
			manager.setLoginState(true);
			manager.setResertJiaoYTab(false);
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2647);
			EQGotoParam param = new EQGotoParam(0,
					"xyyyb");
			gotoFrameAction.setRuningInUIThread(false);
			gotoFrameAction.setParam(param);
			MiddlewareProxy.executorAction(gotoFrameAction);
		} else if(showCaption!=null&&showContext!=null) {
			// Reply id 3046 gets no message dialog; any other id with content is shown to the
			// user.
			if (type!=3046) {
				showDialog(showCaption,showContext);
			}
		} 
		// Recorded for every text reply, including 3044 and 3046.
		Log.speedRecord(data.getFrameId(),
				data.getPageId(),
				data.getInstanceId(),
				10,
				"COMPONENT_SHOW_ENTILY");
	}
	
	/**
	 * Posts to the main-thread handler so it can be called from reply callbacks; a null title or
	 * content is shown as an empty string.
	 */
	public void showDialog(final CharSequence title, final CharSequence content) {
		if(context != null) {
			final Handler handler = mHandler;
			if(handler!=null){
				// Nothing is shown if context is still null, that is before show() has run.
				handler.post(new Runnable() {
					public void run() {
						String buttonString =context.getResources().getString(R.string.button_ok);
						Dialog dialog = DialogFactory.getOneBtnDialog(
								context,
								title == null ? "" : title.toString(), content == null ? "" : content.toString(), buttonString);
						final Dialog fdialog = dialog;
						Button btn = (Button) dialog.findViewById(R.id.ok_btn);
						btn.setOnClickListener(new View.OnClickListener(){
							public void onClick(View view) {
							if (fdialog != null) {
								fdialog.dismiss();
							}
						}});
						dialog.show();
					}
				});
			}
		}
	} 
	
	/**
	 * Returns true only for a type 1 resource that has a buffer; that path also reports a login
	 * success to the page listener.
	 */
	private boolean handleResStruct(StuffResourceStruct data) {
		switch (data.getType()) {
		case 1:
			// Runs before the buffer check, so on a null buffer the notice dialog appears and the
			// relogin data is cleared before false is returned.
			gotoWeituoHost(data);
			if (data.getBuffer() == null) {
				return false;
			}
			Log.speedRecord(2602,
					1803,
					data.getInstanceId(),
					10,
					"COMPONENT_SHOW_ENTILY");
			WeituoUserInfo info =WeituoUserInfoManager.getInstance(MiddlewareProxy.getUiManager().getActivity()).getCurrentAccount();
			onWeituoLoginSuccess(info);
			 return true;
		case 4:
			// 根据xml取得“移动电话”信息
			byte[] buffer = data.getBuffer();
			// Type 4 carries XML; when its type is query_account, the first item's ckmobile value
			// becomes the user's phone number.
			ByteArrayInputStream in = new ByteArrayInputStream(buffer);
			PageData xmlPR = new PageData();
			HexinUtils.stuffXml(in, xmlPR);
			if(xmlPR.type!=null&&xmlPR.type.equals("query_account")){
				//提取到通过query_account取得到的电话号码的键值对信息	
				Vector<HashMap<String, String>> exList = xmlPR.items;	
				if (exList != null && exList.size() > 0) {
					HashMap<String, String> hashmap = exList.get(0);
					String phoneNum = hashmap.get("ckmobile");
					UserInfo userInfo = MiddlewareProxy.getUserInfo();
					userInfo.setPhoneNum(phoneNum);
			}
			}
			break;
		}
		return false;
	}


	/**
	 * 处理登录成功后下行资源，以及跳转到账户页面
	 */
	@SuppressWarnings("deprecation")
	protected void gotoWeituoHost(StuffResourceStruct data) {
		// A missing reply or buffer shows a system notice, records the error and clears the last
		// login data and time, so the failed attempt is not reused.
		if (data == null || data.getBuffer() == null) {
			showDialog(
					context.getResources().getString(
							R.string.system_info),
							context.getResources().getString(
									R.string.weituo_notice));

			// 记录委托异常
			MiddlewareProxy.recordWeituoException(
					4,
					-1);

			// 做失败处理
			TransAutoReloginManager.getInstance(context).setLastTransLoginData(null);
			TransAutoReloginManager.getInstance(context).setLastTransLoginTime(0);
			return;
		}
		// On success, the attempted login becomes the saved relogin record before leaving the
		// page.
		TransAutoReloginManager.getInstance(context).saveAttemptUserInfoToTransReloginInfo();
		XNUserInfoManager.getInstance().tryToRelogin();
		//对多账户登陆添加监听回调
		if(multiAcccountListener!=null&&multiAcccountListener.onSwitchAccount()){
			
		}else{
			EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(
			        0,
			        WeituoNewUtil.getPageNaviId());
			eqGotoFrameAction.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(eqGotoFrameAction);
		}
	}
	
	/**
	 * Shows a one-line tip only when the current activity is a Hexin whose state is 6; any earlier
	 * tip is closed first.
	 */
	private void showTipsDialog(String tipsWord, boolean isVanish) {
        if (MiddlewareProxy.getUiManager() != null &&
                MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            Hexin hexin = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            if (hexin.getActivityState() != 6) {
                return;
            }
            if (mTipsDialog != null && mTipsDialog.isShowing()) {
                mTipsDialog.dismiss();
            }
            TextView text = new TextView(hexin);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            text.setPadding(0, 15, 0, 15);
            text.setGravity(Gravity.CENTER);
            text.setText(tipsWord);
            text.setTextColor(HexinApplication.getHxApplication().getResources().getColor(
                    R.color.white));
            mTipsDialog = createDialog(text);
            if(mTipsDialog==null){
                return;
            }
            try {
                mTipsDialog.show();
                // Self-closing tips send DISMISS_DIALOG after 2000 ms; the handler closes whatever
                // tip is showing then.
                if (isVanish) {
                    mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 2000);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
    /**
     * Returns null when there is no current activity, and showTipsDialog then shows nothing.
     */
    private Dialog createDialog(View contentView) {
        if(MiddlewareProxy.getUiManager().getActivity()==null){
            return null;
        }
        Dialog dialog = new Dialog(MiddlewareProxy.getUiManager().getActivity(),
                R.style.MiddleTipDialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.hexin_middle_tip_dialog_bg);
        dialog.getWindow().getAttributes().width = HexinApplication.getHxApplication()
                .getResources().getDimensionPixelSize(R.dimen.switch_account_dialog_width);
        return dialog;
    }
}

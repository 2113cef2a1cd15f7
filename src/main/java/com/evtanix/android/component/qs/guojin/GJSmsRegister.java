/*
 * Shows up to three buttons that each open the device's SMS composer, addressed to a registration
 * number that onClick takes from phoneNums by fixed index. init runs after inflation and reads the
 * "double_authentication" property. When it is 0, init fills phoneNums from string resources. When
 * it is 10000, init either fills phoneNums from the register_phone_nums array or, if "qs_name" is
 * nonzero, requests the numbers through InformationUtils. A reply reaches handleStruct, which
 * builds smsSetting and posts initUIFormServerData to rebuild phoneNums and hide unused buttons.
 * onBackground and onForeground stash and restore phoneNums, and onRemove releases the logo bitmap
 * and the listener.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.SMSNumSetting;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.InformationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GJSmsRegister extends RelativeLayout implements Component, 
                                                             View.OnClickListener,
                                                             InformationUtils.InformationListener {
	/**
	 * Null until a server reply reaches handleStruct, which replaces it with a fresh object on
	 * every reply; getBtnPhoneList and initUIFormServerData both test it for null.
	 */
	SMSNumSetting smsSetting = null;
	
    /**
     * Created only in init's 10000 branch, so it stays null for other property values; onRemove
     * nulls it after unregistering.
     */
    protected InformationUtils infoUtil;
    
    private Button btnBack;
    
    private RelativeLayout btnMobile;
    
    private RelativeLayout btnUnicom;
    
    private RelativeLayout btnTele;
    
	private TextView ydText;
	
    private TextView ltText;
	
	private TextView dxText;
	
	private TextView ydBtn;
	
	private TextView ltBtn;
	
	private TextView dxBtn;
    
    //点击的号码list
    private Vector<String> phoneNums ;
    
    /**
     * Copy taken in onBackground; onForeground puts it back only if phoneNums is still empty, then
     * drops it either way.
     */
    private Vector<String> savedPhoneNums;
    
	/**
	 * Set in init by casting the context, so the host must be a LoginAndRegisterActivity or init
	 * throws ClassCastException.
	 */
	private LoginAndRegisterActivity activity;
	
	//按钮标识
	public static final int MOBILE_CODE_INDEX = 0;//移动
	/**
	 * These indexes are positions in phoneNums, and onClick uses a button only when phoneNums is
	 * longer than its index.
	 */
	public static final int UNICOM_CODE_INDEX = 1;//联通
	public static final int TELE_CODE_INDEX = 2;//电信
	
	/**
	 * Decoded only by the two-argument constructor, shown only in the united layout, and recycled
	 * in onRemove.
	 */
	private Bitmap qsLogo = null;
    
	public GJSmsRegister(Context context) {
		super(context);
	}

	/**
	 * This is the constructor layout inflation calls, and it is the only one that loads qsLogo.
	 */
	public GJSmsRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(qsLogo == null){
			qsLogo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.qs_logo);
		}
	}
	
	public GJSmsRegister(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * lock,以下方法均在解析之后被调用除parseRuntimeParam 外
	 */
	@Override
	public void lock() {
		
	}

	

	/**
	 * 全部控件解析完毕后调用
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// init looks up child views, so it can only run once inflation has finished and
		// findViewById can find them.
		init();
	}

	/**
	 * page被加载到一个activity中。显示此界面前的准备工作可以在这里做，如网络请求
	 */
	@Override
	public void onActivity() {

	}

	/**
	 * 相邻的page加载完成
	 */
	@Override
	public void onPageFinishInflate() {

	}

	/**
	 * 界面成为editPage 可在这里做刷新，或明源动态数据显示
	 */
	@Override
	public void onForeground() {
		// Restoring only into an empty list keeps numbers from being doubled when
		// initUIFormServerData refilled phoneNums while the page was in the background.
		if(phoneNums != null && savedPhoneNums != null && phoneNums.isEmpty())
			phoneNums.addAll(savedPhoneNums);
		savedPhoneNums = null;
	}

	/**
	 * 界面不为editPage时调用
	 */
	@Override
	public void onBackground() {
		if(phoneNums != null){
			// While phoneNums is cleared, onClick's size checks make every number button do
			// nothing until onForeground restores it.
			savedPhoneNums = new Vector<String>(phoneNums);
			phoneNums.clear();
		}
	}

	/**
	 * 关闭时调用，回收
	 */
	@Override
	public void onRemove() {
		if(qsLogo != null){
			qsLogo.recycle();
			// Nulling after recycle means a second onRemove call skips the bitmap.
			qsLogo = null;
		}
		if(infoUtil != null){
			// Unregistering stops handleStruct and changeInfoStatus from reaching this view once
			// it is removed.
			infoUtil.removeInformationListener(this);
			infoUtil = null;
		}
	}

	/**
	 * 解禁时调用
	 */
	@Override
	public void unlock() {

	}

	/**
	 * 界面需要事件通知处理,因为是单线程模型，所以请用message或者runnable的方式post来更新ui
	 * 另外，如果没有intent交互请使用单的component
	 */
	@Override
	public int OnNotifyProcess(String action) {
		// Returns 0 for every action.
		return 0;
	}

    /*
     * (non-Javadoc)
     * @see com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.param.EQParam)
     */
	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}
	
	/**
	 * 跳转到短信界面
	 * @param phoneNum
	 */	
	private void sendSMS2(String phoneNum){
		// An ACTION_SENDTO intent with an "sms:" URI opens a composer addressed to phoneNum, e.g.
		// "12345" gives "sms:12345".
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + phoneNum)); 
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		// The body prefix depends on the property: 0 uses prefix_pwd, 10000 uses prefix_pwd_qs,
		// and any other value sends no body.
		int doubleAuthentication =  fm.getProperty("double_authentication", 0);
		if(doubleAuthentication == 0){
			smsIntent.putExtra("sms_body", getContext().getResources().getString(R.string.prefix_pwd));
		}else if(doubleAuthentication == 10000 ){
			smsIntent.putExtra("sms_body", getContext().getResources().getString(R.string.prefix_pwd_qs));
		}
		((Activity)getContext()).startActivityForResult(smsIntent, 0);
	}
	
    /**
     * 从服务器请求数据
     * @param qsName
     */
    private void getQSInfoFromServer(int qsName){
    	// A qsName of 0 sends no request; init calls this method only with a nonzero value.
    	if(qsName != 0){
    		 // Builds the resource URL plus a query, e.g. qsName 7 gives "<resource
    		 // url>?qs_name=7".
    		 String url = this.getContext().getResources().getString(R.string.xingye_sms_url) 
    		 									+ "?qs_name=" + qsName;
    		 // The reply comes back through the listener registered in init, either as
    		 // handleStruct with data or as changeInfoStatus with a status.
    		 infoUtil.requestByPolicy(url, null, getContext().getResources().getString(R.string.qs_get_sms_registe_tip));
    	}
    }

	/**
	 * 返回的数据处理
	 */
	@Override
	public void handleStruct(StuffBaseNewsStruct struct) {
		// Other struct types are ignored and leave the previous smsSetting in place.
		if(struct instanceof StuffLevelOneNewsStruct){
			smsSetting = new SMSNumSetting();
			StuffLevelOneNewsStruct mTextStuffStruct = (StuffLevelOneNewsStruct)struct;
			//获取一二级手机是否统一
			if("true".equals(mTextStuffStruct.getData("isUnited")[0])){
				smsSetting.isUnited = true;
			}else{
				smsSetting.isUnited = false;
			}
			//获取移动号码
			if(mTextStuffStruct.getData("mobile_num") != null){
				String strMobileNum = mTextStuffStruct.getData("mobile_num")[0];
				smsSetting.mobile_num = strMobileNum;
			}
			//获取联通号码
			if(mTextStuffStruct.getData("unicom_num") != null){
				String strUnicomNum = mTextStuffStruct.getData("unicom_num")[0];
				smsSetting.unicom_num = strUnicomNum;
			}
			//获取电信号码
			if(mTextStuffStruct.getData("tele_num") != null){
				String strTeleNum = mTextStuffStruct.getData("tele_num")[0];
				smsSetting.tele_num = strTeleNum;
			}
			/**
			 * 从服务器返回的号码更新界面
			 */
			post(new Runnable() {
				@Override
				public void run() {
					initUIFormServerData();
				}
			});

		}
	}

	@Override
	public void changeInfoStatus(int status) {
		 statusChanged(status);
	}

	/**
	 * 状态改变
	 * @param status
	 */
	protected void statusChanged(int status) {
		// Statuses 4 and 5 show the same error dialog; status 2 and any other value do nothing.
		switch (status) {
		case 2:
			break;
		case 4:
			showErrorDialog(getContext().getResources().getString(R.string.notice),
					getContext().getResources().getString(R.string.qs_get_sms_register_err_info));
			break;
		case 5:
			showErrorDialog(getContext().getResources().getString(R.string.notice),
					getContext().getResources().getString(R.string.qs_get_sms_register_err_info));
			break;
		}
	}
	
	/**
	 * 弹出信息提示框，
     * 点击确定或者取消消息提示框,返回上个界面 
	 * @param title
	 * @param content
	 */
	private void showErrorDialog(final CharSequence title,final CharSequence content) {
		// Posting lets changeInfoStatus call this from any thread and still build the dialog on
		// the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); 
				builder.setTitle(title);
				builder.setMessage(content);
				// Both OK and cancel call activity.goBack(), so the user always leaves this page
				// after the error.
				builder.setPositiveButton(getContext().getResources().getString(R.string.button_ok), 
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) {activity.goBack();}});
				builder.setOnCancelListener(
					new DialogInterface.OnCancelListener() { 
						@Override
						public void onCancel(DialogInterface dialog) {activity.goBack();}});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

    /**
     * 从默认的phone_nums获取控制要设置的按钮名字
     * @return
     */
    private List<String> getBtnPhoneList(int qsName){
    	
    	// With server data the list always has three entries in mobile, unicom, tele order, with
    	// "#" for a blank number: for example "1", " ", "3" becomes ["1","#","3"].
    	List<String>  btnPhoneList = new ArrayList<String>();
    	// Without server data or with qsName 0, the register_phone_nums array is returned as is,
    	// at whatever length it has.
    	if(smsSetting != null && qsName != 0){
			//（信息从服务器返回）
			if(!"".equals(smsSetting.mobile_num.trim()))
				btnPhoneList.add(smsSetting.mobile_num);
			else
				btnPhoneList.add("#");
			if(!"".equals(smsSetting.unicom_num.trim()))
				btnPhoneList.add(smsSetting.unicom_num);
			else
				btnPhoneList.add("#");
			if(!"".equals(smsSetting.tele_num.trim()))
				btnPhoneList.add(smsSetting.tele_num);
			else
				btnPhoneList.add("#");
    	} else {
    		//从String.xml里读取
    		String[] strings = getContext().getResources().getStringArray(R.array.register_phone_nums);
    		for(String str : strings){
    			btnPhoneList.add(str);
    		}
    	}
    	return btnPhoneList;
    }
    
	/**
	 * 找到按钮，设置监听,初始化控件
	 */
	private void init() {
		
		// Each init starts from a new empty list.
		phoneNums = new Vector<String>();
		
		activity = (LoginAndRegisterActivity)getContext();
		
		btnMobile = (RelativeLayout) findViewById(R.id.btn_mobile);
		btnMobile.setOnClickListener(this);
		
		btnUnicom = (RelativeLayout) findViewById(R.id.btn_link);
		btnUnicom.setOnClickListener(this);
		
		btnTele = (RelativeLayout) findViewById(R.id.btn_tele);
		btnTele.setOnClickListener(this);
		
		btnBack = (Button) findViewById(R.id.back);
		btnBack.setOnClickListener(this);
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		// A value of 10000 swaps both notice texts for their alternate strings.
		int doubleAuthentication =  fm.getProperty("double_authentication", 0);
		TextView message = (TextView)findViewById(R.id.sms_register_notice);
		TextView register_pwd_notice = (TextView)findViewById(R.id.register_pwd_notice);
		if(doubleAuthentication == 10000){
			message.setText(getContext().getResources().getString(R.string.sms_register_notice_qs));
			register_pwd_notice.setText(getContext().getResources().getString(R.string.register_pwd_qs));
		}
		
		/**
		 * 初始化界面控件
		 */
		int doubleAuthentication1 =  MiddlewareProxy.getFunctionManager().getProperty("double_authentication", 0);
		// For 0, the three resource numbers go in the order the index constants expect; any value
		// other than 0 or 10000 leaves phoneNums empty, so the number buttons do nothing.
		if(doubleAuthentication1 == 0)
		{
			phoneNums.clear();
			phoneNums.add(getContext().getResources().getString(R.string.mobile_num));
			phoneNums.add(getContext().getResources().getString(R.string.unicom_num));
			phoneNums.add(getContext().getResources().getString(R.string.tele_num));
		}
		else if(doubleAuthentication1 == 10000)//更新按钮号码 和 onCLick时phoneNums元素
		{
			//before更新界面  
			ydText = (TextView) findViewById(R.id.yidong);
			// These label and number views are looked up only in this branch; elsewhere they stay
			// null, which is why initUIFormServerData checks them.
			ltText = (TextView) findViewById(R.id.liantong);
			dxText = (TextView) findViewById(R.id.dianxin);
			ydBtn = (TextView) findViewById(R.id.yidongNum);
			ltBtn = (TextView) findViewById(R.id.liantongNum);
			dxBtn = (TextView) findViewById(R.id.dianxinNum);
			
			// The numbers stay blank until the array or the server reply fills them.
			ydBtn.setText("");
			ltBtn.setText("");
			dxBtn.setText("");
			
			/**
			 * 初始化InformationUtils类,注册监听
			 */
			infoUtil = new InformationUtils(getContext(), "SmsRegister");
			// Registering routes the server reply to handleStruct and changeInfoStatus on this
			// instance.
			infoUtil.registerInformationListener(this);
			
			 int qsName =  MiddlewareProxy.getFunctionManager().getProperty("qs_name", 0);
			if(qsName == 0){
				//default 读取String.xml中的设置
				BtnPhone[] btns ={ 
				    new BtnPhone(btnMobile,ydText,ydBtn),
				    new BtnPhone(btnUnicom,ltText,ltBtn),
				    new BtnPhone(btnTele,dxText,dxBtn),
				 };
				String[] strings = getContext().getResources().getStringArray(R.array.register_phone_nums);
				phoneNums.clear();
				// Each array entry lands at the index of its button, and an empty entry hides that
				// button but still fills its slot so later indexes line up: ["1","","3"] hides the
				// unicom button and keeps phoneNums as ["1","","3"].
				for(int i = 0;i < strings.length;i++){
					phoneNums.add(strings[i]);//onCLick时需要的元素
					if(strings[i] != null && strings[i].length() != 0) btns[i].btnNum.setText(strings[i]);
					else {
						btns[i].relativeview.setVisibility(View.GONE); 
						btns[i].textView.setVisibility(View.GONE);
					}
				}
			}else{
				//从服务器获取号码信息
				getQSInfoFromServer(qsName);
			}
		}
	}
	
	/**
	 * btn标识
	 */
	private class BtnPhone {
		/**
		 * Groups one carrier's clickable layout, label and number text so the loops can hide or
		 * fill a carrier by index.
		 */
		public RelativeLayout relativeview;
		public TextView textView;
		public TextView btnNum;
		public BtnPhone(RelativeLayout relative,TextView type,TextView btn) {
			relativeview = relative;
			textView = type;
			btnNum = btn;
		}
	}
	
	/**
	 * 从服务器获得信息更新界面
	 */
	private void initUIFormServerData() {
		// "qs_name" is read again here, so it decides whether getBtnPhoneList uses server data or
		// the resource array.
		int qsName =  MiddlewareProxy.getFunctionManager().getProperty("qs_name", 0);
		List<String> btnPhoneList = getBtnPhoneList(qsName);
		//清空需要的数值
		phoneNums.clear();//注意只执行一次，onCLick时需要的元素
		if(smsSetting != null){
			// In the united layout only the mobile number is kept, so phoneNums has one entry and
			// only btnMobile passes onClick's size check.
			if(smsSetting.isUnited){//统一界面	
				if(ydText != null)
					ydText.setText(getContext().getResources().getString(R.string.sms_register_title));
				if(ydBtn != null)
					ydBtn.setText(smsSetting.mobile_num);
				this.btnUnicom.setVisibility(View.GONE);
				if(ltText != null)
					ltText.setVisibility(View.GONE);
				if(btnTele != null)
				    btnTele.setVisibility(View.GONE);
			    if(dxText != null)
				    dxText.setVisibility(View.GONE);
			    
				ImageView imgView = (ImageView) findViewById(R.id.img1);
				imgView.setImageBitmap(qsLogo);
				phoneNums.add(smsSetting.mobile_num);
			}
			else{
				//control layout
				BtnPhone[] btns ={ 
				    new BtnPhone(btnMobile,ydText,ydBtn),
				    new BtnPhone(btnUnicom,ltText,ltBtn),
				    new BtnPhone(btnTele,dxText,dxBtn),
				 };
				
				for(int i = 0 ; i< btnPhoneList.size();i++ ){
					// "#" placeholders still go into phoneNums to keep indexes aligned; their
					// buttons are hidden, so they can't be clicked.
					phoneNums.add(btnPhoneList.get(i));//onCLick时需要的元素
					if("#".equals(btnPhoneList.get(i))){ 
						btns[i].relativeview.setVisibility(View.GONE); 
						btns[i].textView.setVisibility(View.GONE);
					}
					else{					
						btns[i].btnNum.setText(btnPhoneList.get(i));
					}
				}
			}
		}
	};
    
	/**
	 * 按钮处理
	 */
	@Override
	public void onClick(View view) {
		// The behaviour is recorded only when this instance is non-null and a branch below set a
		// behaviour name.
		UserBehaviorAnalysis userBehaviorAnalysis =  MiddlewareProxy.getUserBehaviorInstance();
		String behavior = null;
	
		// The size checks cover an empty phoneNums (in the background, before a server reply, or
		// for an unhandled property value) and a list shorter than the button's index.
		if ( view == btnMobile && phoneNums.size() >= 1) {
			sendSMS2(phoneNums.get(MOBILE_CODE_INDEX));//手机号码
			behavior = "smsregister.yidong";
		} else if (view == btnUnicom && phoneNums.size() >= 2) {
			sendSMS2(phoneNums.get(UNICOM_CODE_INDEX));//手机号码
			behavior = "smsregister.liantong";
		} else if (view == btnTele  && phoneNums.size() >= 3) {
			sendSMS2(phoneNums.get(TELE_CODE_INDEX));//手机号码
			behavior = "smsregister.dianxin";
		} else if (view == btnBack) {
			activity.goBack();
			behavior = "smsregister.back";
		}
		if(userBehaviorAnalysis != null && behavior != null){
			userBehaviorAnalysis.saveBehavior(behavior, 1, UserBehaviorAnalysis.getActimeTime());
		}
	}

}

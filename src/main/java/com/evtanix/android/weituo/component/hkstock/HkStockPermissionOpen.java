/*
 * Shows a trading page that checks whether the user qualifies for a permission and lets them start
 * opening it. request() sends one query; receive() passes replies to MyUIHandler. The handler
 * either fills the page through updateView or shows a dialog with the reply text. updateView
 * stores gdzh, zjzh and riskLevel, which handleClick later joins into the parameter for the next
 * frame. init must run before any reply arrives, because updateView writes to the views and flags
 * that init sets up. When the permission is already open and the runtime parameter asked for it,
 * updateView also sends a one-shot follow-up request through T5ReqNetworkClient.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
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
import com.evtanix.util.business.WeituoUserInfoManager;

public class HkStockPermissionOpen extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener,ComponentContainer{

	/**
	 * Message codes for MyUIHandler: SHOW_DIALOG carries a text string and UPDATE_VIEW carries a
	 * StuffCtrlStruct.
	 */
	private static final int SHOW_DIALOG = 1;
	private static final int UPDATE_VIEW = 0;
	/**
	 * Request id sent together with page id 2602 in request().
	 */
	private static final int PERMISSION_QUERY_REQ = 21625;

	/**
	 * Control ids read from the reply StuffCtrlStruct in updateView; each one maps to a text or
	 * flag field.
	 */
	private static final int RISK_LEVEL_ID = 36762;//风险等级
	private static final int KNOWLEDGE_GRADE_ID = 36763;//知识等级
	private static final int ASSETS_ID = 36764;//资产状况
	private static final int IS_SIGNED = 36765;//是否已签署电子签名约定书
	private static final int IS_OPEN = 36766;//是否已开通权限
	/**
	 * Its content is a flag string read by position: char 0 is risk, char 1 is knowledge and char
	 * 2 is assets, with '1' meaning the check passed.
	 */
	private static final int IS_REACH = 36767;//是否满足开户要求，如果是，详见IS_RIGHT_FLAG，
	private static final int GDZH_ID = 36768;//股东账号
	
	//满足权限的标志
	private static final String IS_RIGHT_FLAG = "111";//风险、知识、资产均满足
	/**
	 * Compared with the IS_REACH flags minus their first character; for example "011" becomes "11"
	 * and matches, so the risk result is ignored.
	 */
	private static final String IS_RIGHT_FLAG2 = "11";//不计风险等级时，知识、资产均满足
	
	private TextView tvAssets; //资产状况
	private ImageView iAssetsState;
	private TextView tvKnowledgeGrade; //知识等级
	private ImageView iKnowledgeState;
	private RelativeLayout rlKnowledgeLay;
	private TextView tvRiskLevel; //风险等级
	private ImageView iRiskState;
	private RelativeLayout rlRiskLay;
	private TextView tvContractState; //对应四条中的第四条-签约文本
	private TextView tvContract;	//对应四条中的第四条-签约入口
	private ImageView iContractState;	//对应四条中的第四条-状态图标
	private ImageView iContract;
	private RelativeLayout rlContract;
	private TextView tvOpenState;		//权限状态，如，未开通、已开通
	private TextView tvPermisionSutable; //权限适用性信息，如，满足开通权限
	private Button btnOpen;
	private MyUIHandler mHandler;
	/**
	 * Set in init from a property: 0, the default, means true, and any other value sends the risk
	 * row to frame 3422 instead.
	 */
	private boolean isRiskTestFromFund; //评估数据的获取路径是否来自基金的
	/**
	 * Set in init: property value 0, the default, gives true, which requires all three flags "111"
	 * plus a signed contract to enable opening.
	 */
	private boolean isRiskLevelMatter;//判断风险测评通过与否是否仅取决于风险等级，若是返回true，否则false
	
	//跳转开通页面的参数格式：股东账号:资金账号:风险等级
	private static final String REQ_PARAM_STRING_FORMAT = "%s:%s:%s";
	/**
	 * gdzh, zjzh and riskLevel stay null until the first updateView, and handleClick refuses to
	 * proceed while gdzh or zjzh is null or empty.
	 */
	private String gdzh;
	private String zjzh;
	private String riskLevel;
	/**
	 * init sets this to false, and updateView only ever sets it to true, so once true it stays
	 * true for later updates of this page.
	 */
	private boolean isInstitutionUser;//判断是否是机构户，是 true,其他 false

	public HkStockPermissionOpen(Context context) {
		super(context);
	}

	public HkStockPermissionOpen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onPageFinishInflate() {
		// init must come first because initTheme colors the views that init looks up.
		init();
		initTheme();
		
	}

	private void init(){
		
		tvAssets = (TextView) findViewById(R.id.tvAssets);
		iAssetsState = (ImageView) findViewById(R.id.iAssetsState);
		
		tvKnowledgeGrade = (TextView) findViewById(R.id.tvKnowledge);
		iKnowledgeState = (ImageView) findViewById(R.id.iKnowledgeState);
		rlKnowledgeLay = (RelativeLayout) findViewById(R.id.knowledgeLay);
		
		tvRiskLevel = (TextView) findViewById(R.id.tvRisk);
		iRiskState = (ImageView) findViewById(R.id.iRiskState);
		rlRiskLay = (RelativeLayout) findViewById(R.id.riskLay);
		
		tvContractState = (TextView) findViewById(R.id.tvContractState);
		tvContract = (TextView) findViewById(R.id.tvContract);
		iContractState = (ImageView) findViewById(R.id.iContractState);
		iContract = (ImageView) findViewById(R.id.iContract);
		rlContract = (RelativeLayout) findViewById(R.id.contract);
		
		tvOpenState = (TextView) findViewById(R.id.tvOpenState);
		tvPermisionSutable = (TextView) findViewById(R.id.tvPermissionTip);
		btnOpen = (Button) findViewById(R.id.btnPermissionOpen);
		btnOpen.setOnClickListener(this);
		rlKnowledgeLay.setOnClickListener(this);
		rlRiskLay.setOnClickListener(this);
		
		// The property lookup defaults to 0 when unset, which selects the fund-based path.
		if (MiddlewareProxy.getFunctionManager().getProperty("ggt_open_risk_test_is_special",0) == 0) {
			isRiskTestFromFund = true;
		} else {
			isRiskTestFromFund = false;
		}
		
		if (MiddlewareProxy.getFunctionManager().getProperty("ggt_open_risk_level_is_matter",0) == 0) {
			isRiskLevelMatter = true;
		} else {
			isRiskLevelMatter = false;
		}
		isInstitutionUser = false;
		// The contract row is made visible only when the property equals 10000; otherwise it keeps
		// the visibility set by its layout.
		if (MiddlewareProxy.getFunctionManager().getProperty("ggt_permission_open_need_elc", 0) == 10000) {
			rlContract.setVisibility(View.VISIBLE);
		} 
		// The listener is attached only when the view exists in the inflated layout.
		tvContract = (TextView) findViewById(R.id.tvContract);
		if (tvContract != null) {
			tvContract.setOnClickListener(this);
		}
		// The handler is created on the thread running init, so updateView and showDialog run on
		// that thread's looper.
		mHandler = new MyUIHandler();
	}
	
	
	private void initTheme(){
		// Applies theme colors and backgrounds to each view; re-running it after a theme change
		// recolors the page.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int textColor = ThemeManager.getColor(getContext(),R.color.text_dark_color);
		int divideColor = ThemeManager.getColor(getContext(),R.color.list_divide_color);
		int layoutColor = ThemeManager.getColor(getContext(),R.color.ggqq_jiaoyi_bg_color);
		tvAssets.setTextColor(textColor);
		tvKnowledgeGrade.setTextColor(textColor);
		tvRiskLevel.setTextColor(textColor);
		tvContractState.setTextColor(textColor);
		tvContract.setTextColor(textColor);
		tvOpenState.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		btnOpen.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
		findViewById(R.id.ggt_open_top).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_list_divider));
		findViewById(R.id.tips_layout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.pankou_dxjl_bg_color));
		
		findViewById(R.id.layout_1).setBackgroundColor(layoutColor);
		rlKnowledgeLay.setBackgroundColor(layoutColor);
		rlRiskLay.setBackgroundColor(layoutColor);
		rlContract.setBackgroundColor(layoutColor);
		((TextView) findViewById(R.id.ggt_permision_open_text)).setTextColor(textColor);
		((TextView) findViewById(R.id.tips)).setTextColor(textColor);
		((TextView) findViewById(R.id.assets_text)).setTextColor(textColor);
		((TextView) findViewById(R.id.knowledge_text)).setTextColor(textColor);
		((TextView) findViewById(R.id.risk_text)).setTextColor(textColor);
		findViewById(R.id.line).setBackgroundColor(divideColor);
		findViewById(R.id.line1).setBackgroundColor(divideColor);
		
	}
	
	@Override
	public void onForeground() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onRemove() {
		// Clears pending messages and drops the handler, so later receive or handleCtrlData calls
		// find it null and discard their data.
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	
	
	/**
	 * Set by parseRuntimeParam and read only in the opened branch of updateView to decide whether
	 * to send the follow-up request.
	 */
	private boolean needT5Req = false;
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		if(param != null){
			// Only value type 18 with the exact value "1" turns it on; any other parameter leaves
			// it false.
			if(18 == param.getValueType() && "1".equals(param.getValue())){
				needT5Req = true;
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		// Control replies go to updateView through the handler, and text replies become dialog
		// content; any other struct type is ignored.
		if (struct instanceof StuffCtrlStruct) {
			handleCtrlData((StuffCtrlStruct) struct);
		} else if (struct instanceof StuffTextStruct) {
			if (struct != null && mHandler != null) {
				Message msg = Message.obtain();
				msg.what = SHOW_DIALOG;
				msg.obj = ((StuffTextStruct) struct).getContent();
				mHandler.sendMessage(msg);
			}
		}
		
	}

	@Override
	public void request() {
		// Page id 2602 with request id 21625; getInstanceId tags the request with this page so the
		// reply comes back to receive.
		MiddlewareProxy.request(2602, PERMISSION_QUERY_REQ, getInstanceId(), null);
	}
	
	public void handleCtrlData(StuffCtrlStruct data) {
		if (data != null && mHandler != null) {
			Message msg = Message.obtain();
			msg.what = UPDATE_VIEW;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取本页面的实例id
	 */
	public int getInstanceId() {
		// Returns 0 if QueueManagement throws QueueFullException.
		int instanceId = 0;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	//根据标志位设置图片容器的内容
	public void transImageByFlag(String rightFlags){
		
		if(rightFlags!=null && rightFlags.length()>=3){
			if(rightFlags.charAt(0)=='1'){
				iRiskState.setImageResource(R.drawable.check_right);
			}else{
				iRiskState.setImageResource(R.drawable.check_error);
			}
			if(rightFlags.charAt(1)=='1'){
				iKnowledgeState.setImageResource(R.drawable.check_right);
			}else{
				iKnowledgeState.setImageResource(R.drawable.check_error);
			}
			if(rightFlags.charAt(2)=='1'){
				iAssetsState.setImageResource(R.drawable.check_right);
			}else{
				iAssetsState.setImageResource(R.drawable.check_error);
			}
		}
	}

	
	/**
	 * Runs on the handler thread; it fills the texts, stores the account fields, then picks the
	 * enabled state and tip text from the open flag, the IS_REACH flags, the config flags and the
	 * signing state.
	 */
	public void updateView(StuffCtrlStruct data) {
		riskLevel = data.getCtrlContent(RISK_LEVEL_ID);
		tvRiskLevel.setText(riskLevel);
		String assetStateContent = data.getCtrlContent(ASSETS_ID);
		tvAssets.setText(assetStateContent);
		tvKnowledgeGrade.setText(data.getCtrlContent(KNOWLEDGE_GRADE_ID));
		String flagtemp = data.getCtrlContent(IS_REACH);//风险、知识、资产三项的满足结果标志，用于更新对应结果的图片
		// flagtemp2 drops the risk character, so "111" becomes "11"; it is null when the flag
		// string is null or empty.
		String flagtemp2 = (flagtemp != null && flagtemp.length() > 0) ? flagtemp.substring(1) : null;
		gdzh = data.getCtrlContent(GDZH_ID);//添加股东账号
		// The fund account comes from the current trading account, not from the reply.
		zjzh =  WeituoUserInfoManager.getInstance(getContext()).getCurrentAccount().account;
		transImageByFlag(flagtemp);
		
		//判断是否是机构账户
		String jigouFlag = data.getCtrlContent(36771);
		//1表示机构户
		if(jigouFlag != null && jigouFlag.equals("1")){
			isInstitutionUser = true;
		}
		// contractOrNot also updates the contract row text and icons as a side effect, so it must
		// run on every update.
		boolean isSign = contractOrNot(data.getCtrlContent(IS_SIGNED));
		boolean is_able = true;
		rlKnowledgeLay.setClickable(true);
		rlRiskLay.setClickable(true);
		//如果已开通，那么按钮不可点
		if ("1".equals(data.getCtrlContent(IS_OPEN))) {
			is_able = false;
			btnOpen.setEnabled(is_able);
			btnOpen.setTextColor(getResources().getColor(R.color.lightblack));
			tvOpenState.setText(getResources().getString(R.string.ggt_permision_opened));
			// Unlike the not-open branch, signing is not checked here; for example, with
			// isRiskLevelMatter true and flags "111", the fit tip is shown even if unsigned.
			if (isInstitutionUser || ( isRiskLevelMatter && IS_RIGHT_FLAG.equals(flagtemp)) 
					|| ( !isRiskLevelMatter && IS_RIGHT_FLAG2.equals(flagtemp2))) {
				tvPermisionSutable.setText(getResources().getString(R.string.ggt_permision_open_fit_tip));
			}
			
			if(needT5Req){
				// A new client is created for each qualifying update; it registers itself when
				// requesting and removes itself after the first reply.
				T5ReqNetworkClient t5 = new T5ReqNetworkClient();
				t5.request();
			}
		} else {
			rlKnowledgeLay.setClickable(true);
			rlRiskLay.setClickable(true);
			//未开通
			tvOpenState.setText(getResources().getString(R.string.ggt_permision_not_open));
				// Enabled when any of these holds: institution account; risk counts, flags are
				// "111" and the contract is signed; or risk is ignored, flags after the first are
				// "11" and riskLevel is not "未知". For example, with risk ignored and flags "011",
				// opening is enabled once a risk level is known.
				if (isInstitutionUser || ( isRiskLevelMatter && IS_RIGHT_FLAG.equals(flagtemp) && isSign)  //仅通过风险等级判断是否满足开通条件
						|| ( !isRiskLevelMatter && IS_RIGHT_FLAG2.equals(flagtemp2) && !riskLevel.equals("未知"))) {//不计风险等级时，风险等级不是未知的，也是通过的
					is_able = true;
					btnOpen.setEnabled(is_able);
					btnOpen.setTextColor(Color.WHITE);
					tvPermisionSutable.setText(getResources().getString(R.string.ggt_permision_open_fit_tip));
					tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
				} else {//资质不满足条件按钮不可点
					is_able = false;
					btnOpen.setEnabled(is_able);
					btnOpen.setTextColor(getResources().getColor(R.color.lightblack));
					tvPermisionSutable.setText(getResources().getString(R.string.ggt_permision_open_not_fit_tip));
					tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
				}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Starts with frame 0; each branch sets the target frame and parameter before the action
		// runs.
		EQGotoFrameAction action = new EQGotoFrameAction(0, 0);
		int id =  v.getId();
		if(id == R.id.btnPermissionOpen){//开通
			handleClick();
			return;
		}else if (id == R.id.riskLay) {//测评
			// The risk row first takes the frame from a resource, then switches to 3422 when the
			// risk test does not come from the fund path.
			action.setGotoFrameId(getResources().getInteger(R.integer.hgt_permission_open_fxcp));
			action.setParam(new EQGotoParam(8, 1));
			if (!isRiskTestFromFund) {
				action.setGotoFrameId(3422);
			}
		} else if (id == R.id.knowledgeLay) {//知识
			action.setParam(new EQGotoParam(8,2));
			action.setGotoFrameId(3422);
		}
		else if(id == R.id.tvContract){
			action.setParam(new EQGotoParam(5,3052));
			action.setGotoFrameId(3040);
		}
		MiddlewareProxy.executorAction(action);
	}
	
	/**
	 * Joins gdzh, zjzh and a risk part as "gdzh:zjzh:risk" and passes it to frame 3321 with
	 * parameter type 26. The risk part is the literal "EmptyValue" when isRiskLevelMatter is true,
	 * and the stored riskLevel otherwise.
	 */
	public void handleClick(){
		if(zjzh== null || "".equals(zjzh) || gdzh == null || "".equals(gdzh)){
			showDialog("帐号信息获取有误");
			return;	
		}
		
		String isRiskLevel = isRiskLevelMatter? "EmptyValue":riskLevel;
		String content = String.format(REQ_PARAM_STRING_FORMAT, gdzh,
				zjzh, isRiskLevel);
		EQGotoFrameAction action = new EQGotoFrameAction(0,3321);
		action.setParam(new EQGotoParam(26,content));
		MiddlewareProxy.executorAction(action);
	}
	
	
	/**
	 * 判断签约情况：需要签约时，已签约返回true，未签约返回false；无需签约时返回true
	 * @param isSigned "1" 表示已签约
	 */
	public boolean contractOrNot(String isSigned){
		if(MiddlewareProxy.getFunctionManager().getProperty("ggt_permission_open_need_elc", 0) == 10000){
			if("1".equals(isSigned)){
				tvContractState.setText("您已签署电子签名约定书");
				iContractState.setImageResource(R.drawable.check_right);
				return true;
			}else{
				// The unsigned text and the signing entry appear only when a second property also
				// equals 10000 and the entry view exists; the method still returns false either
				// way.
				if(MiddlewareProxy.getFunctionManager().getProperty("ggt_permission_open_contract_2jump",0) == 10000&&tvContract!=null){
					tvContractState.setText("您尚未签署电子签名约定书");
					tvContract.setVisibility(View.VISIBLE);
					iContract.setVisibility(View.VISIBLE);
					rlContract.setClickable(true);
				}
				return false;
			}
		}
		return true;
	}
	
	public void showDialog(String content){
		String title = getContext().getResources().getString(R.string.notice);
		String okBtn = getContext().getResources().getString(R.string.label_ok_key);
		// If the factory returns no dialog, nothing is shown.
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, content, okBtn);
		if(dialog == null){
			return;
		}
		// The OK button only dismisses the dialog; no other action is taken.
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The page title comes from a string resource; the bottom bar is hidden by
		// getBottomVisiable.
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(getResources().getString(R.string.ggt_kh_page_title));
		return struct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	class MyUIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Codes other than SHOW_DIALOG and UPDATE_VIEW are ignored.
			switch (msg.what) {
			case SHOW_DIALOG:
				String content = msg.obj.toString();
				showDialog(content);
				break;
			case UPDATE_VIEW:
				StuffCtrlStruct data = (StuffCtrlStruct) msg.obj;
				updateView(data);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Toast text shown when the follow-up reply is not the success id.
	 */
	private static final String REQ_FAIL_TIPS = "更新股东帐号失败, 重新登录委托才可以进行港股通交易";
	
	/**
	 * One-shot client for the follow-up request: request() registers it with QueueManagement, and
	 * receive() unregisters it after the first reply.
	 */
	class T5ReqNetworkClient implements NetWorkClinet{
		
		private static final int T5_REQ_SUCC = 3058;

		@Override
		public void receive(StuffBaseStruct struct) {
			
			if(struct instanceof StuffTextStruct){
				// Any text reply whose id is not 3058 shows the failure toast for 2000 ms;
				// non-text replies show nothing.
				if(((StuffTextStruct) struct).getId() != T5_REQ_SUCC){
					HXToast.makeText(getContext(), REQ_FAIL_TIPS, 2000, 1).show();
				}
			}
			// Removal runs for every reply, so a second reply is never delivered to this client.
			remove();
		}

		@Override
		public void request() {
			// Page 2601, request 1803, with the control string "reqctrl=4490" as the request body.
			MiddlewareProxy.request(2601, 1803, getTaskInstanceId(), "reqctrl=4490");
		}
		
		public int getTaskInstanceId() {
			// Returns 0 if QueueManagement throws QueueFullException.
			int instanceId = 0;
			try {
				instanceId = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}
		
		public void remove(){
			QueueManagement.remove(this);
		}
	}
	
	

	@Override
	public void onActivity() {
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}
}

/*
 * Shows whether the account's "sgt" trading permission is open and whether its risk, knowledge and
 * asset checks pass, and lets the user open it or jump to the related assessment pages. request()
 * sends the permission query, and receive() posts each reply to MyUIHandler, which calls
 * updateView for control data or showDialog for text. updateView fills the labels, sets the check
 * icons from the IS_REACH flag string, records gdzh and zjzh, and enables btnOpen only when its
 * rules hold. handleClick then passes gdzh, zjzh and riskLevel on to frame 3321, and three
 * function-manager properties change which checks apply.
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
import android.widget.Toast;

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
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.WeituoUserInfoManager;

/**
 * 开通港股通权限参数页面
 */
public class SgtPermissionOpen extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener, ComponentContainer {
	
	/**
	 * Message codes for MyUIHandler: UPDATE_VIEW carries a StuffCtrlStruct for updateView, and
	 * SHOW_DIALOG carries text for showDialog.
	 */
	private static final int UPDATE_VIEW=0;
	private static final int SHOW_DIALOG=1;
	/**
	 * Created in init and cleared in onRemove; receive and handleCtrlData drop replies while it is
	 * null, so nothing reaches the views after removal.
	 */
	private MyUIHandler mHandler;
	private RelativeLayout rlContract,rlKnowledgeLay,rlRiskLay;
	private Button btnOpen;
	/**
	 * zjzh comes from the current account in WeituoUserInfoManager, while gdzh and riskLevel come
	 * from the last query reply; handleClick stops with a dialog while either account is null or
	 * empty.
	 */
	private String zjzh;
	private String gdzh;
	private String riskLevel;
	private TextView tvAssets;
	private TextView tvKnowledgeGrade;
	private TextView tvRiskLevel;
	private TextView tvContractState;
	private TextView tvPermisionSutable;
	private TextView tvContract;

	private ImageView iAssetsState;
	private ImageView iKnowledgeState;
	private ImageView iRiskState;
	private ImageView iContract;
	/**
	 * updateView sets this to true on a "1" in control 36771, and nothing after init sets it back,
	 * so later replies on this page keep passing the checks it bypasses.
	 */
	private boolean isInstitutionUser;
	/**
	 * When true, the not-open branch needs all three flags "111" and a signed contract, and
	 * handleClick sends "EmptyValue" in place of the risk level; when false, it needs only the
	 * last two flags and a known risk level.
	 */
	private boolean isRiskLevelMatter;
	/**
	 * When true, the risk row leads to frame 3336 instead of 3422.
	 */
	private boolean isRiskTestFromFund;
	private TextView tvOpenState;
	private ImageView iContractState;
	
	/**
	 * These are compared with IS_REACH: IS_RIGHT_FLAG with the whole string when isRiskLevelMatter
	 * is set, and IS_RIGHT_FLAG2 with the string minus its first (risk) character otherwise.
	 */
	private static final String IS_RIGHT_FLAG2 = "11";
	private static final String IS_RIGHT_FLAG = "111";
	
	/**
	 * Request id of the query sent in request(); the 367xx ids below are control ids that
	 * updateView reads from its reply.
	 */
	private static final int PERMISSION_QUERY_REQ = 21625;
	//资产
	private static final int ASSETS_ID=36764; 
	//风险等级
	private static final int RISK_LEVEL_ID=36762; 
	//知识等级
	private static final int KNOWLEDGE_GRADE_ID=36763; 
	//是否签合同
	private static final int IS_SIGNED=36765; 
	//是否开通
	private static final int IS_OPEN=36766;
	//是否达标 
	private static final int IS_REACH=36767;
	//交易股东账户
	private static final int GDZH_ID=36768;
	
	/**
	 * 已开通时需要发个T5请求更新下股东帐号
	 */
	private boolean needT5Req = false;
	
	public SgtPermissionOpen(Context context) {
		super(context);
	}

	public SgtPermissionOpen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {
		init();
		initTheme();
	}

	/**
	 * Must run before initTheme, which recolors the views assigned here.
	 */
	private void init(){
		tvAssets=(TextView) findViewById(R.id.tvAssets);
		iAssetsState=(ImageView)findViewById(R.id.iAssetsState);
		tvKnowledgeGrade=(TextView)findViewById(R.id.tvKnowledge);
		iKnowledgeState=(ImageView)findViewById(R.id.iKnowledgeState);
		rlKnowledgeLay=(RelativeLayout)findViewById(R.id.knowledgeLay);
		tvRiskLevel=(TextView)findViewById(R.id.tvRisk);
		iRiskState=(ImageView)findViewById(R.id.iRiskState);
		rlRiskLay=(RelativeLayout)findViewById(R.id.riskLay);
		tvContractState=(TextView)findViewById(R.id.tvContractState);
		tvContract=(TextView)findViewById(R.id.tvContract);
		iContractState=(ImageView)findViewById(R.id.iContractState);
		iContract=(ImageView)findViewById(R.id.iContract);
		rlContract=(RelativeLayout)findViewById(R.id.contract);
		tvOpenState=(TextView)findViewById(R.id.tvOpenState);
		tvPermisionSutable=(TextView)findViewById(R.id.tvPermissionTip);
		btnOpen = (Button)findViewById(R.id.btnPermissionOpen);
		btnOpen.setOnClickListener(this);//开通
		rlKnowledgeLay.setOnClickListener(this);//知识等级按钮监听
		rlRiskLay.setOnClickListener(this);//风险等级按钮监听 
		// A property value of 0, which is also the default when it is unset, turns these flags on;
		// any other value leaves them false.
		if(0==MiddlewareProxy.getFunctionManager().getProperty("ggt_open_risk_test_is_special", 0)){
			isRiskTestFromFund = true;
		}
		if(0==MiddlewareProxy.getFunctionManager().getProperty("ggt_open_risk_level_is_matter", 0)){
			isRiskLevelMatter = true;
		}
		isInstitutionUser=false;
		// Only the value 10000 shows the contract row; contractOrNot reads the same property to
		// decide whether signing is required.
		int value = MiddlewareProxy.getFunctionManager().getProperty("ggt_permission_open_need_elc", 0);
		if(10000 == value){
			rlContract.setVisibility(View.VISIBLE);
		}
		
		tvContract=(TextView)findViewById(R.id.tvContract);
		if (null!=tvContract) {
			tvContract.setOnClickListener(this);
		}
		
		// The no-argument Handler binds to the Looper of the thread running init, so updateView
		// and showDialog run on that thread.
		mHandler=new MyUIHandler();
	}

	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int textcolor = ThemeManager.getColor(getContext(), R.color.text_dark_color);//黑字
		int linecolor = ThemeManager.getColor(getContext(), R.color.list_divide_color);//分割线颜色
		int bgcolor = ThemeManager.getColor(getContext(), R.color.ggqq_jiaoyi_bg_color);
		tvAssets.setTextColor(textcolor);
		tvKnowledgeGrade.setTextColor(textcolor);
		tvRiskLevel.setTextColor(textcolor);
		tvContractState.setTextColor(textcolor);
		tvContract.setTextColor(textcolor);
		tvOpenState.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
		btnOpen.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
		findViewById(R.id.ggt_open_top).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.lgt_list_divider));
		findViewById(R.id.tips_layout).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.pankou_dxjl_bg_color));
		findViewById(R.id.layout_1).setBackgroundColor(bgcolor);
		rlKnowledgeLay.setBackgroundColor(bgcolor);
		rlRiskLay.setBackgroundColor(bgcolor);
		rlContract.setBackgroundColor(bgcolor);
		TextView view_tv = (TextView) findViewById(R.id.ggt_permision_open_text);
		view_tv.setTextColor(textcolor);
		view_tv = (TextView) findViewById(R.id.tips);
		view_tv.setTextColor(textcolor);
		view_tv = (TextView) findViewById(R.id.assets_text);
		view_tv.setTextColor(textcolor);
		view_tv = (TextView) findViewById(R.id.knowledge_text);
		view_tv.setTextColor(textcolor);
		view_tv = (TextView) findViewById(R.id.risk_text);
		view_tv.setTextColor(textcolor);
		findViewById(R.id.line).setBackgroundColor(linecolor);
		findViewById(R.id.line1).setBackgroundColor(linecolor);
	}
	
	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// Dropping queued messages stops a reply that arrived just before removal from touching
		// the views afterwards.
		if (mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void onBackground() {

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titlebarstruct = new TitleBarStruct();
		titlebarstruct.setTitle(getResources().getString(R.string.sgt_kh_page_title));
		return titlebarstruct;
	}

	@Override
	public int OnNotifyProcess(String obj) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// A value type of 18 with the value "1" asks for the follow-up T5ReqNetworkClient request
		// once updateView sees the permission already open; nothing resets the flag.
		if (param != null && 18 == param.getValueType() && "1".equals(param.getValue())) {
			needT5Req = true;
		}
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

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Control data becomes a view update, and a text struct is an error message shown in a
		// dialog; both pass through mHandler instead of touching the views here.
		if(stuff instanceof StuffCtrlStruct){
			handleCtrlData((StuffCtrlStruct)stuff);
		}else if(stuff instanceof StuffTextStruct){
			//错误信号
			if(null == stuff||null==mHandler){
				return ;
			}
			Message msg=Message.obtain();
			msg.what=SHOW_DIALOG;
			msg.obj=((StuffTextStruct)stuff).getContent();
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		// Field 2167 set to "sgt" selects the permission being queried; the reply comes back to
		// receive through the id from getInstanceId.
		TextParam textParam = ParamFactory.createParam();
		textParam.put(2167, "sgt");
		MiddlewareProxy.request(3334, PERMISSION_QUERY_REQ, getInstanceId(), textParam.parseString());
	}
	
	
	public void handleCtrlData(StuffCtrlStruct ctrl){
		if(null == ctrl||null==mHandler){
			return;
		}
		Message msg=Message.obtain();
		msg.what=UPDATE_VIEW;
		msg.obj=ctrl;
		mHandler.sendMessage(msg);
	}

	/**
	 * On QueueFullException it prints the trace and returns 0.
	 */
	public int getInstanceId() {
		int id=0;
		try {
			id=QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Reads the first three characters: index 0 sets the risk icon, 1 the knowledge icon and 2 the
	 * assets icon, with '1' giving check_right and any other character check_error. A null string
	 * or one shorter than 3 leaves all icons unchanged. For example, "101" marks risk and assets
	 * right and knowledge wrong.
	 */
	public void transImageByFlag(String str){
		if(null == str||str.length()<3){
			return ;
		}
		
		if(str.charAt(0)=='1'){
			iRiskState.setImageResource(R.drawable.check_right);
		}else{
			iRiskState.setImageResource(R.drawable.check_error);
		}
		if(str.charAt(1)=='1'){
			iKnowledgeState.setImageResource(R.drawable.check_right);
		}else{
			iKnowledgeState.setImageResource(R.drawable.check_error);
		}
		if(str.charAt(2)=='1'){
			iAssetsState.setImageResource(R.drawable.check_right);
		}else{
			iAssetsState.setImageResource(R.drawable.check_error);
		}
	}

	public void updateView(StuffCtrlStruct ctrlData) {
		riskLevel=ctrlData.getCtrlContent(RISK_LEVEL_ID);
		tvRiskLevel.setText(riskLevel);
		tvAssets.setText(ctrlData.getCtrlContent(ASSETS_ID));
		tvKnowledgeGrade.setText(ctrlData.getCtrlContent(KNOWLEDGE_GRADE_ID));
		String achieveStr = ctrlData.getCtrlContent(IS_REACH);
		// For example, "011" gives "11", which passes IS_RIGHT_FLAG2 but not IS_RIGHT_FLAG; "1110"
		// gives "110" and fails both, yet its first three characters still set the icons.
		String achieveStrSub = (achieveStr == null || achieveStr.length() < 1) ? "" : achieveStr.substring(1);//去掉第一个是否达标字符
		gdzh = ctrlData.getCtrlContent(GDZH_ID);
		zjzh = WeituoUserInfoManager.getInstance(getContext()).getCurrentAccount().account;
		transImageByFlag(achieveStr);//转换是否达标
		String instUser = ctrlData.getCtrlContent(36771);
		if(null!=instUser&&instUser.equals("1")){
			isInstitutionUser = true;
		}
		// contractOrNot also writes the contract row, so it runs before both branches even though
		// only the not-open branch uses its result.
		boolean isContract = contractOrNot(ctrlData.getCtrlContent(IS_SIGNED));//是否签署电子合同
		rlKnowledgeLay.setClickable(true);
		rlRiskLay.setClickable(true);
		// When the permission is already open, the button stays disabled; the tip turns green only
		// when the checks pass and otherwise keeps its current text.
		if("1".equals(ctrlData.getCtrlContent(IS_OPEN))){
			btnOpen.setEnabled(false);
			btnOpen.setTextColor(getResources().getColor(R.color.lightblack));
			tvOpenState.setText(getResources().getString(R.string.ggt_permision_opened));
			if(isInstitutionUser||(isRiskLevelMatter&&IS_RIGHT_FLAG.equals(achieveStr))||(!isRiskLevelMatter&&IS_RIGHT_FLAG2.equals(achieveStrSub))){ //机构户或评估达标
				tvPermisionSutable.setText(getResources().getString(R.string.sgt_permision_open_fit_tip));
				tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
			}
			if (needT5Req) {
				new T5ReqNetworkClient().request();	
			}
		}else{
			rlKnowledgeLay.setClickable(true);
			rlRiskLay.setClickable(true);
			tvOpenState.setText(getResources().getString(R.string.ggt_permision_not_open));
			// The button is enabled for an institution user, or, with isRiskLevelMatter, for "111"
			// plus a signed contract, or, without it, for the last two flags "11" plus a risk
			// level other than "未知". For example, flags "011" with isRiskLevelMatter false and a
			// known level enable the button, while the same flags with isRiskLevelMatter true
			// disable it.
			if(isInstitutionUser||(isRiskLevelMatter&&IS_RIGHT_FLAG.equals(achieveStr)&&isContract)||(!isRiskLevelMatter&&IS_RIGHT_FLAG2.equals(achieveStrSub)&&!riskLevel.equals("未知"))){
				btnOpen.setEnabled(true);
				btnOpen.setTextColor(Color.WHITE);
				tvPermisionSutable.setText(getResources().getString(R.string.sgt_permision_open_fit_tip));
				tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_green));
			}else{
				btnOpen.setEnabled(false);
				btnOpen.setTextColor(getResources().getColor(R.color.lightblack));
				tvPermisionSutable.setText(getResources().getString(R.string.sgt_permision_open_not_fit_tip));
				tvPermisionSutable.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
			}
		}
	}

	/**
	 * SHOW_DIALOG calls msg.obj.toString(), so its obj must be non-null; receive always sets it
	 * from the text content.
	 */
	class MyUIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				updateView((StuffCtrlStruct)msg.obj);
				break;
			case SHOW_DIALOG:
				showDialog(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// The action starts with frame id 0, and each case sets its own target and param;
		// btnPermissionOpen hands off to handleClick and returns before the action runs.
		EQGotoFrameAction ns = new EQGotoFrameAction(0, 0);
		switch(view.getId()){
		case R.id.btnPermissionOpen:
			handleClick();
			return;
		case R.id.knowledgeLay:
			ns.setParam(new EQGotoParam(19,"sgt"));
			ns.setGotoFrameId(3422);
			break;
		case R.id.riskLay:
			ns.setParam(new EQGotoParam(8,1));
			if(isRiskTestFromFund){//风险评估是否来源于基金
				ns.setGotoFrameId(3336);
			}else{
				ns.setGotoFrameId(3422);
			}
			break;
		case R.id.tvContract:
			ns.setParam(new EQGotoParam(5,3052));
			ns.setGotoFrameId(3040);
			break;
		default:
			break;
		}
		MiddlewareProxy.executorAction(ns);
	}
	
	/**
	 * Builds "gdzh:zjzh:risk:SGT" and opens frame 3321 with it as a type-26 param. For example,
	 * gdzh "G1", zjzh "Z1" and riskLevel "R" give "G1:Z1:R:SGT" when isRiskLevelMatter is false,
	 * and "G1:Z1:EmptyValue:SGT" when it is true.
	 */
	public void handleClick() {
		if(zjzh == null ||  "".equals(zjzh)){
			showDialog("帐号信息获取有误");
		}else if(gdzh == null || "".equals(gdzh)){
			showDialog("帐号信息获取有误");
		}else {
			String riskLevelStr = riskLevel;
			if(isRiskLevelMatter){
				riskLevelStr = "EmptyValue";
			}
			String parames = gdzh+':'+zjzh+':'+riskLevelStr+":SGT";
			EQGotoFrameAction ac = new EQGotoFrameAction(0, 3321);
			ac.setParam(new EQGotoParam(26, parames));
			MiddlewareProxy.executorAction(ac);
		}
	}

	/**
	 * Returns true whenever ggt_permission_open_need_elc is not 10000; otherwise it returns true
	 * only when isSigned is "1". It also writes the contract row's text and icon, and it shows the
	 * contract link only when ggt_permission_open_contract_2jump is also 10000.
	 */
	public boolean contractOrNot(String isSigned) {
		if(10000==MiddlewareProxy.getFunctionManager().getProperty("ggt_permission_open_need_elc", 0)){
			if(!("1".equals(isSigned))){
				//是否二跳
				if(10000 == MiddlewareProxy.getFunctionManager().getProperty("ggt_permission_open_contract_2jump", 0)
						&& null!=tvContract){
					tvContractState.setText("您尚未签署电子签名约定书");
					tvContract.setVisibility(View.VISIBLE);
					iContract.setVisibility(View.VISIBLE);
					rlContract.setClickable(true);
				}
				return false;
			}else{
				tvContractState.setText("您已签署电子签名约定书");
				iContractState.setImageResource(R.drawable.check_right);
				return true;
			}
		}else{
			return true;
		}
	}
	
	/**
	 * updateView creates a fresh instance when the permission is open and needT5Req is set; it
	 * sends request 2601/1803 with "reqctrl=4490" under its own queue id.
	 */
	class T5ReqNetworkClient implements NetWorkClinet{

		private static final int T5_REQ_SUCC = 3058;
		private static final String REQ_FAIL_TIPS = "更新股东帐号失败, 重新登录委托才可以进行港股通交易";
		
		@Override
		public void receive(StuffBaseStruct stuff) {
			// Only a text reply whose id differs from T5_REQ_SUCC shows the failure toast; after
			// any reply, text or not, this client unregisters itself from QueueManagement.
			if (stuff instanceof StuffTextStruct) {
				int id = ((StuffTextStruct)stuff).getId();
				if (id != T5_REQ_SUCC) {
					HXToast.makeText(getContext(), REQ_FAIL_TIPS, 2000, Toast.LENGTH_LONG).show();
				}
			}
			remove();
		}

		@Override
		public void request() {
			MiddlewareProxy.request(2601, 1803, getTaskInstanceId(), "reqctrl=4490");
		}
		
		public int getTaskInstanceId() {
			int id = 0;
			try {
				id = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return id;
		}

		public void remove() {
			QueueManagement.remove(this);
		}
	}
	
	/**
	 * If DialogFactory returns null, nothing is shown. The dialog is opened both from MyUIHandler
	 * for server text and directly from handleClick.
	 */
	public void showDialog(String content) {
		String title = getContext().getResources().getString(R.string.notice);
		String cancle = getContext().getResources().getString(R.string.label_ok_key);
		final Dialog dialog =DialogFactory.getOneBtnDialog(getContext(), title, content, cancle);
		if(dialog == null){
			return;
		}
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
		dialog.show();
	}
	
	@Override
	public boolean getBottomVisiable() {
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

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
}

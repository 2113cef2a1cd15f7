/*
 * Turns server replies for a trading login view into dialogs, follow-up requests and page jumps.
 * receive sorts each reply by its struct class. Text structs are chosen by id, resource structs go
 * to handleResStruct, and control structs go to the Hong Kong handler or to account handling.
 * After a login buffer arrives, gotoWeituoHost reads flags and forwardWeituoPageId, so these must
 * be set beforehand. It either jumps at once or sends another request whose reply comes back
 * through receive. microloanForward links gotoWeituoHost, which may change it before the
 * micro-loan query, and judgePermission, which reads it when the answer comes back.
 */
package com.evtanix.android.component.zheshang;

import unnamed.PageData;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import unnamed.TradeCapitalManager;
import com.evtanix.util.business.TransAutoReloginManager;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * 浙商交易登录
 * 
 */
public class WeituoLoginForZs extends WeituoLogin
{
    /**
     * Both constructors set this to 2605. Only gotoWeituoHost reads it, so a caller must set it
     * before the login buffer arrives.
     */
    private int forwardWeituoPageId;//登录后跳转页面
    /**
     * Only stored and returned by its accessors; no code in this class reads it.
     */
    private boolean isXYyyb;//当前营业部是否为信用营业部
    /**
     * Page used when the permission check denies access or its answer cannot be parsed. Only the
     * constructors set it back to 3421, so after a 3418 login sets it to 3417 it stays 3417 for
     * later logins on the same view.
     */
    private int microloanForward;//微贷跳转页面
    /**
     * Request id that gotoWeituoHost sends on page 2601 when the target is 3180.
     */
    private final static int HK_PERMISSION_QUERY_REQ = 21625;//海外权限查询
    /**
     * Request id that gotoWeituoHost sends on page 2601 when the target is 3416 or 3418.
     */
    private final static int MICRO_PERMISSION_QUERY_REQ = 21525; //微贷权限查询
    
	public WeituoLoginForZs(Context context)
    {
        super(context);
        forwardWeituoPageId = 2605;
        isXYyyb = false;
        // Keep these three defaults the same as in the other constructor.
        microloanForward = 3421;
    }

    public WeituoLoginForZs(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        forwardWeituoPageId = 2605;
        isXYyyb = false;
        microloanForward = 3421;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Runs only after the parent has finished its own inflate handling.
        super.applyTheme();
    }

    public int getForwardWeituoPageId()
    {
        return forwardWeituoPageId;
    }

    public void setForwardWeituoPageId(int forwardWeituoPageId)
    {
        this.forwardWeituoPageId = forwardWeituoPageId;
    }

    public boolean isXYyyb()
    {
        return isXYyyb;
    }

    public void setXYyyb(boolean isXYyyb)
    {
        this.isXYyyb = isXYyyb;
    }

    @Override
    public void request()
    {
        super.request();
    }

    @Override
    public void receive(StuffBaseStruct stuff)
    {
        // 关闭登陆框自动登录定时器
        stopWtlTimerTask();
        if (stuff instanceof StuffTextStruct)// 接收文本数据
        {
            StuffTextStruct s = (StuffTextStruct) stuff;
            // Marks the margin login as done and jumps to 2647. This is the jump that
            // gotoWeituoHost puts off for a target of 2647 by sending request 1989 instead.
            if (s.getId() == 3044)
            {
                MiddlewareProxy.getmRuntimeDataManager().setRzrqLoginState(true);
                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2647);
                EQGotoParam param = new EQGotoParam(0, 2000);
                gotoFrameAction.setRuningInUIThread(false);
                gotoFrameAction.setParam(param);
                MiddlewareProxy.executorAction(gotoFrameAction);
            }
            else if(s.getId() == 3089)//权限查询结果
            {
                judgePermission(s);
            }
            else if(s.getId() == 3100)//权限查询无权限提示框
            {
                showTwoBtnDialog(s.getCaption(),s.getContent());
            }
            else if (s.getId() == 3058)
            {
                // Posted to the view's message queue, unlike the 3044 branch, which runs the
                // action straight from receive.
                post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3200));
                    }
                });
            }
            else if (s.getId() == 3095 || s.getId() == 3051 || s.getId() == 3052) // 融资融券登录失败
            {
        		handleRzrqLoginFail(s);
            }
            else
            {
            	// Any other text id goes to the parent's handling.
            	handleTextStruct(s);
            }
        }
        else if (stuff instanceof StuffResourceStruct)// 资源数据
        {
            handleResStruct((StuffResourceStruct) stuff);
        }
        else if (stuff instanceof StuffCtrlStruct)// 控件数据
        {
        	StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) stuff;
        	// Focus index 4 marks the reply to the Hong Kong second login. Every other control
        	// reply is treated as account data.
        	if (stuffCtrlStruct.getFocusIndex() == 4) // 香港交易
            {
               handleHKCtrlData(stuffCtrlStruct); 
            }
        	else
            {
                handleAccountInfo(stuffCtrlStruct);
            }
        }
    }
	
	// 融资融券登录失败
	public void handleRzrqLoginFail(final StuffTextStruct struct)
	{
		// The whole dialog is built inside the posted task, so none of it runs on the thread that
		// called receive.
		this.post(new Runnable()
		{

			@Override
			public void run()
			{
				LayoutInflater inflater = LayoutInflater.from(getContext());
				final View view = inflater.inflate(
						R.layout.view_rzrq_login_for_zs, null);
				TextView tv = (TextView) view.findViewById(R.id.rzrq_relogin_tv);
				final EditText ed = (EditText) view
						.findViewById(R.id.rzrq_relogin_ed);
				tv.setText(struct.getContent());

				final Dialog dialog = DialogFactory.getTwoBtnDialogByView(
						getContext(), "融资融券登录提示", view, "取消", "确定");
				dialog.findViewById(R.id.cancel_btn).setOnClickListener(
						new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (dialog != null)
								{
									dialog.dismiss();
								}
							}
						});

				dialog.findViewById(R.id.ok_btn).setOnClickListener(
						new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Empty input only closes the dialog. Otherwise the typed text is
								// sent as control 36699 in request 1989 on page 2602, the same
								// request that gotoWeituoHost uses for target 2647.
								if (!"".equals(ed.getText().toString()))
								{
									// For input abc the text is
									// "reqctrl=2020\nctrlcount=1\nctrlid_0=36699\nctrlvalue_0=abc".
									String requestText = "reqctrl=2020" + "\n"
											+ "ctrlcount=1" + "\n"
											+ "ctrlid_0=36699" + "\n"
											+ "ctrlvalue_0="
											+ ed.getText().toString();
									MiddlewareProxy.request(
											2602,
											1989,
											getInstanceid(), requestText);

								}
								if (dialog != null)
								{
									dialog.dismiss();
								}
							}
						});
				dialog.show();
			}
		});
	}
	
	/**
	 * 显示一个带确定、取消按钮的对话框
	 */
	public void showTwoBtnDialog(final String title,final  String content){
	    post(new Runnable(){
            public void run(){
                Dialog okDialog = DialogFactory.getTwoBtnDialog(getContext(),title,content, "取消", "确定");
                final Dialog dialog = okDialog;
                // Confirm jumps to 3008 before closing the dialog; cancel below only closes it.
                okDialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener(){
            		public void onClick(View v)
            		{
            			if (dialog != null)
            			{
            			    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
            				dialog.dismiss();
            			}
            		}
                });
                okDialog.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener(){
                    public void onClick(View v)
                    {
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                    }
                });
                okDialog.show();
            }
	    });
	}
	
	/**
	 * 处理返回的香港交易二次登录的控件内容
	 * @param stuffCtrlStruct
	 */
	public void handleHKCtrlData(StuffCtrlStruct stuffCtrlStruct)
	{
	    if (stuffCtrlStruct == null)
        {
            return;
        }
	    // The page depends only on this control's content.
	    final String code = stuffCtrlStruct.
	            getCtrlContent(36766);//[36766]返回码 
	    // Only the exact string "1" leads to 3180. Any other value, null included, leads to 3408.
	    final int destPage = "1".equals(code) ?
	            3180 : 3408;
	    post(new Runnable(){
            public void run(){
                MiddlewareProxy.executorAction(new
                        EQGotoFrameAction(0,destPage));
            }
        });
	    
	}
	
    /**
     * 判断权限
     * @param s
     */

    public void judgePermission(StuffTextStruct s){
        if(s == null){
            return;
        }
        // The content must split into exactly two pieces, otherwise a failure dialog is shown and
        // no jump happens. For example, "0|x" gives 3418, "1|x" gives microloanForward, and "a|x"
        // fails to parse, so access counts as denied and also gives microloanForward.
        final String [] picces = EQUtils.split(s.getContent(), "|");//第一段为0表示有权限
        if(picces == null || picces.length != 2){
            showDialog("提示", "查询失败");
            return;
        }
        boolean hasPermission = false;
        try
        {
            hasPermission = Integer.parseInt(picces[0]) == 0;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        // After a login to 3416 the fallback is the default 3421. After a login to 3418 it is
        // 3417.
        final int destPage =  hasPermission ? 3418: microloanForward;
        post(new Runnable()
        {
            public void run()
            {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, destPage));
            }
        });
    }

    protected void handleResStruct(StuffResourceStruct resStruct)
    {
        // Type 4 carries an XML payload and type 1 carries the login result buffer. Other types
        // are ignored.
        switch(resStruct.getType())
        {
        case 4://stuffxml
            PageData comStuff = new PageData();
            // Fills comStuff from the XML bytes. Only replies of type "query_account" are acted
            // on.
            HexinUtils.stuffXml(new ByteArrayInputStream(resStruct.getBuffer()), comStuff);
            if (comStuff.type != null && comStuff.type.equals("query_account"))
            {
                // The inherited mCheckAccount chooses between the account-existence check and the
                // mobile-binding check. It is cleared after one check, so the next query_account
                // reply takes the binding branch.
                if (mCheckAccount)
                {
                    // Code "0" asks for a simulated account, and "-1" shows the returned title as
                    // a two-second toast. Any other code is only logged.
                    if ("0".equals(comStuff.code))// 不存在任何账户
                    {
                        requestOpenMoniAccount();
                    }
                    else if ("-1".equals(comStuff.code))// 不允许在当前营业部开户
                    {
                        // 不允许在当前营业部开户
                        HXToast.makeText(getContext(), comStuff.title, 2000, 0).show();
                    }

                    else
                    {
                        Log.i("WeituoLogin", "unknown return code");
                    }

                    mCheckAccount = false;
                }
                else
                { // 绑定就位
                    Vector<HashMap<String, String>> vector = comStuff.items;
                    if (vector != null && vector.size() > 0)
                    {
                        // Only the first item is read. Its mobile number is stored in the user
                        // info even when it is null or empty.
                        String mobileNum = vector.get(0).get("ckmobile");
                        MiddlewareProxy.getUserInfo().setPhoneNum(mobileNum);
                        if (mobileNum == null || mobileNum.length() == 0)
                        {
                            RuntimeDataManager runtime = MiddlewareProxy
                                    .getmRuntimeDataManager();
                            // With no number, the bind notice is shown if a valid mobile was
                            // entered before; otherwise the bind dialog opens. A non-empty number
                            // goes on to postLoginCheck.
                            if (runtime != null && runtime.isHasInputRightMobile())// 过去已经填写手机号码
                            {
                                showDialog(
                                        getResources().getString(
                                                R.string.mobile_bind_title),
                                        getResources().getString(
                                                R.string.mobile_bind_content));

                            }
                            else
                            {
                                String title = getContext().getResources()
                                        .getString(R.string.mobile_bind_title);
                                createBindMobileDialog(title);
                            }

                        }
                        else
                        {
                            postLoginCheck(true, mobileNum);
                        }
                    }  
                }
            }
            // Logged for every type-4 resource, whatever the XML type.
            Log.speedRecord(4209,
                    1101, resStruct.getInstanceId(), 10,
                    "COMPONENT_SHOW_ENTILY");
                 
            break;
        case 1://sysbuffer 
            gotoWeituoHost(resStruct);
            Log.speedRecord(2602, 1803, resStruct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY"); 
            // The text is read, but the result is not kept.
            accountInput.getText().toString();
            break;  
        default:
            break;
        }
    }
    
    @Override
    public void handleAccountInfo(StuffCtrlStruct ctrlStruct){
    	super.handleAccountInfo(ctrlStruct);
    }
    
    /**
     * 帐号跳转
     */
    public void gotoWeituoHost(StuffResourceStruct resStruct){
        // With no buffer, no login state is set and no jump is made. A notice is shown, the
        // failure is recorded, and the stored auto-relogin data and time are cleared.
        if(resStruct == null || resStruct.getBuffer()== null){
            showDialog(getContext().getResources().getString(R.string.system_info), getContext().getResources().getString(R.string.weituo_notice));
            MiddlewareProxy.recordWeituoException(4, -1);
            TransAutoReloginManager.getInstance(getContext()).setLastTransLoginData(null);
            TransAutoReloginManager.getInstance(getContext()).setLastTransLoginTime(0);
            return;
        }
        // Only for qsid "166" is a self-list sync scheduled, with 1000 as its delay argument.
        if("166".equals(qsid)){
            scheduleSelfListSync(1000);
        }
        RuntimeDataManager runtime = MiddlewareProxy.getmRuntimeDataManager();
        // Without the runtime manager, no state is set and no jump is made.
        if(runtime == null){
            return;
        }
        runtime.setLoginState(true);//登陆进行标志
        runtime.setWeiTuoLoginName(accountInput.getText().toString());
        // The order of checks is the grzx flag, then the trade-capital flag, then pendingAccount,
        // then forwardWeituoPageId. Each flag is cleared when used, so it affects one login only.
        if(gotogrzx){
            gotogrzx = false;
            EQGotoFrameAction eqGoto= new EQGotoFrameAction(0,2702);
            eqGoto.setRuningInUIThread(false);
            eqGoto.setTabIndex(0);
            MiddlewareProxy.executorAction(eqGoto);
        }else{
            if(jumpToMyTradeCaptialPage){
                // Marks an upload as pending and no deletion as pending. The jump then uses action
                // type 1 to page 2250 on tab 0 and returns before the common execute at the end.
                TradeCapitalManager tradeCaptialManager = TradeCapitalManager.getInstance();
                tradeCaptialManager.uploadPending = true;
                tradeCaptialManager.deletePending = false;
                jumpToMyTradeCaptialPage = false;
                EQGotoFrameAction crossTabAction = new EQGotoFrameAction(1,
                        2250);
                crossTabAction.setTabIndex(0);
                runtime.setResertJiaoYTab(false);
                runtime.setCrossTabJump(true);//是否跨tab跳转
                crossTabAction.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(crossTabAction);
                return;
            }
            EQGotoFrameAction eqGoto = null;
            int isGuojinTongVersion = MiddlewareProxy.getFunctionManager().getProperty("is_guojin", 0);
            // The 2075 route applies only when the "is_guojin" property equals 10000 and the
            // pending page is "2075". pendingAccount is cleared, so it applies once.
            if(pendingAccount != null && isGuojinTongVersion == 10000 && pendingAccount.equals(String.valueOf(2075))){
                /** 获取当前的操作帐号*/
                runtime.setWeiTuoLoginName(accountInput.getText().toString());
                eqGoto  = new EQGotoFrameAction(0, 2075);
                pendingAccount = null;
            }
            else {
                eqGoto = new EQGotoFrameAction(0,forwardWeituoPageId);
                // For these targets the frame is changed to 2607, and the real target travels in
                // the type-21 parameter. With the default 2605, the jump goes to 2607 with page
                // navigation (2607, 2605).
                if(forwardWeituoPageId == 2682 || forwardWeituoPageId == 2604
                		|| forwardWeituoPageId == 2605 || forwardWeituoPageId == 2683){
                	EQTechStockInfo stock = new EQTechStockInfo();
                	stock.setPageNavi(2607,forwardWeituoPageId);
                	EQGotoParam param = new EQGotoParam(21,stock);
                	eqGoto.setParam(param);
                	eqGoto.setGotoFrameId(2607);
                }else if(forwardWeituoPageId == 2642){
                    eqGoto.setParam(new EQGotoParam(5, 2642));
                }else if(forwardWeituoPageId == 2647){//二次登录后先发起请求，由返回结果跳转2647
                    MiddlewareProxy.request(2602,1989,getInstanceid(),"reqctrl=2020\n");
                    return;
                }else if(forwardWeituoPageId == 3180){//香港交易二次登录成功后，查询是否开通了账户
                    MiddlewareProxy.request(2601, HK_PERMISSION_QUERY_REQ, getInstanceid(), null);
                    return;
                }else if(forwardWeituoPageId == 3416 ||
                		forwardWeituoPageId ==  3418){//查询微贷权限
                	if(forwardWeituoPageId ==  3418){
                		microloanForward = 3417;
                	}
                	 MiddlewareProxy.request(2601, MICRO_PERMISSION_QUERY_REQ, getInstanceid(), "ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=1");
                     return;
                }else if(forwardWeituoPageId == 3200){
                	MiddlewareProxy.request(2601, 2037, getInstanceid(), "");
                	return;
                }
            }
            // Reached for 2075 and for every target that is not handled above, with the action
            // built earlier.
            eqGoto.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(eqGoto);
        }
    }
}

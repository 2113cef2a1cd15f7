/*
 * Turns the ordinary-account trading home page into a menu screen that changes with login state:
 * menu data comes from resource arrays, and each time the page comes to the foreground it
 * refreshes a new-share hint, starts a yield request and either shows the header, switches to the
 * ordinary account or sends the user to login. Menu clicks go through canClick and BeforeJump,
 * which may send permission or account requests or redirect to a navigation frame instead of
 * letting the jump proceed. Server text replies are answered with a frame jump or a confirm
 * dialog. A target passed in through parseRuntimeParam is held in gotoParam until loginPtwtOK uses
 * it, and onBackground clears it. Market data from the yield request reaches updateGuoZhaiView
 * through mCurrentHandler.
 */
package com.evtanix.android.weituo.component.newfirstpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.component.hangqing.HQDataModel;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuDataCreater;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuGroup;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.android.weituo.guozhai.GuoZhaiTopYieldNetwork;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.Iterator;

public class PtwtNewFirstPage extends FirstPageNewStyle{

    /**
     * BeforeJump matches item.frameId against these ids and sends the match's index, not the id,
     * as the EQGotoParam value for frame 2607, so order matters: 2683 goes as index 2.
     */
    private int[] ptwtPagenaviIds = new int[]{
            2682,
            2604,
            2683,
            2605,
            2698
    };
    
    /**
     * Page id passed to MiddlewareProxy.request for the cash account check on frame 3010.
     */
    private final  int XJB_PAGE_ID = 20257;

    /**
     * Page id used for the money fund request on frame 2987.
     */
    private final int HBJJ_PAGE_ID = 20412;
    
    /**
     * Page id used for the fund permission request that blocks frames 3200 and 3068.
     */
    private final int KFSJJ_PAGE_ID = 2037;
    
    public PtwtNewFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void initDatas() {
        // Top menus come from three resource arrays and the grouped list from four; both go into
        // inherited fields that onForeground and the list view read.
        topMenus = MenuDataCreater.getTopMenus(getResources().getStringArray(R.array.ptwt_top_menus_frameids),
                getResources().getStringArray(R.array.ptwt_top_menus_names),
                getResources().getStringArray(R.array.ptwt_top_menus_images));
        allMenuList = MenuDataCreater.getMenusList(getResources().getStringArray(R.array.ptwt_menu_list_frameids),
                getResources().getStringArray(R.array.ptwt_menu_list_names),
                getResources().getStringArray(R.array.ptwt_menu_list_imges),
                getResources().getStringArray(R.array.ptwt_menu_list_description));
    }

    @Override
    public void onForeground() {
        // Each group's groupM yields arrays of MenuItemBase; the break only leaves the current
        // array, so later arrays are still checked. With xgNum 3 the 3848 item gets "今日有3支新股申购",
        // coloured red over its whole length.
        for (MenuGroup group : allMenuList) {
            if (group.groupM != null) {
                Iterator iterator = group.groupM.iterator();
                while (iterator.hasNext()) {
                    for (MenuItemBase item : (MenuItemBase[]) iterator.next()) {
                        if (item.frameId == 3848 && runTimeData != null && runTimeData.xgNum > 0) {
                            String desc = String.format("今日有%s支新股申购", runTimeData.xgNum);
                            item.description = HexinUtils.getSpannbleString(desc, 0, desc.length(), R.color.new_red);
                            break;
                        }
                    }
                }
            }
        }
        // A new request object is bound to mCurrentHandler on every foreground and released in
        // onBackground; replies arrive as message 10001.
        mGuoZhaiTopYieldNetwork =new  GuoZhaiTopYieldNetwork(mCurrentHandler) ;
        mGuoZhaiTopYieldNetwork.addRequestToBuffer(2250);
        super.onForeground();
        // The header shows only when relogin info exists and the ordinary account is logged in.
        if(TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null&& runTimeData.isPTWeiTuoLoginState()){
            headerLayout.setVisibility(VISIBLE);
        } else {
            headerLayout.setVisibility(GONE);
        }
        // Three outcomes: relogin info but no ordinary login switches accounts; no relogin info
        // and isLoginOut false shows a toast and opens login; otherwise nothing more. Setting
        // isLoginOut stops the toast and redirect from repeating on later foregrounds until the
        // flag is cleared.
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && !runTimeData.isPTWeiTuoLoginState()) {// 登出并登录普通帐户
            LoginOrLogoutHelper.logoutWeituo(runTimeData.hasLoginPTWT); // 登出需要带上已登录的结果
            showProgressDialog("正在切换到普通账户，请稍候......");
            // With no recorded ordinary login, login waits 2000 ms after the logout; otherwise it
            // starts at once.
            if(!runTimeData.hasLoginPTWT){
             // 登出后延迟一会再登录普通帐户
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginPtwtDirect();
                    }
                }, 2000);
            }else{
                loginPtwtDirect();
            }
        } else if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null && !runTimeData.isLoginOut) {// 无登录信息时提示并跳转到委托登录
            HXToast.makeText(getContext(), "请重新登录委托！", 2000, 3).show();
            runTimeData.isLoginOut = true;
            runTimeData.hasLoginPTWT = false;
            gotoWtLoginForLogout();
        }
    }

    /**
     * Only a logged-in ordinary account reaches BeforeJump; the other paths start an account
     * switch or open login with the item's frame as target, and both return false so the click
     * does not navigate.
     */
    @Override
    protected boolean canClick(MenuItemBase item) {
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && runTimeData.isPTWeiTuoLoginState()) {
            return BeforeJump(item);
        }else if(TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null){
            LoginOrLogoutHelper.logoutWeituo(runTimeData.hasLoginPTWT);
            showProgressDialog("正在切换到普通账户，请稍候......");
            if(!runTimeData.hasLoginPTWT){
                // 登出后延迟一会再登录普通帐户
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginPtwtDirect();
                    }
                }, 2000);
            }else{
                loginPtwtDirect();
            }
            return false;
        }else{
            gotoWtLogin(item.frameId, 0);
        }
        return false;
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // Dropping gotoParam stops a stale target from being used by a later loginPtwtOK.
        gotoParam = null;
        if (mGuoZhaiTopYieldNetwork != null) {
            mGuoZhaiTopYieldNetwork.onRemove();
            mGuoZhaiTopYieldNetwork = null;
        }
    }
    
    /**
     * 页面跳转之前做的操作
     * 
     * @param item
     * @return true 继续执行ui跳转， false不进行ui跳转
     */
    protected boolean BeforeJump(MenuItemBase item) {
        // The properties default to 0, so a missing property counts as not 10000. For 3010 a
        // failed permission check sends request 2983 and blocks the jump, while the cash account
        // query lets the flow go on.
        if (item.frameId == 3010) {
            if (MiddlewareProxy.getFunctionManager().getProperty("is_jhlc_competence_judge", 0) != 10000) {
                MiddlewareProxy.request(2983, 20236, getInstanceId(),"");
                return false;
            }
            if (MiddlewareProxy.getFunctionManager().getProperty("need_to_querry_fund_company", 0) == 10000) {// 判断现金宝的帐号
                MiddlewareProxy.request(2604,XJB_PAGE_ID, getInstanceId(), "");
            }
        }else if(item.frameId == 2987){//货币基金
            if(MiddlewareProxy.getFunctionManager().getProperty("has_to_hbjj_request", 0) == 10000){
                MiddlewareProxy.request(2604, HBJJ_PAGE_ID, getInstanceId(), "");
            }
        }else if(item.frameId == 3457){//创新基金
            if(MiddlewareProxy.getFunctionManager().getProperty("jjphyw_cxjjxx", 0) == 10000){
                MiddlewareProxy.request(2604, 21793, getInstanceId(), "");
            }
        }else if(item.frameId == 3641){
            if(MiddlewareProxy.getFunctionManager().getProperty("otc_for_kcbp", 0) == 10000){
                MiddlewareProxy.request(2601, 22283, getInstanceId(), "");
            }
        }else if(item.frameId == 3200||item.frameId == 3068){
            // Frames 3200 and 3068 open only when the permission flag equals 10000; otherwise a
            // request is sent and the click stops.
            if(MiddlewareProxy.getFunctionManager().getProperty("is_kfsjj_competence_judge", 0) != 10000){
                MiddlewareProxy.request(2604,KFSJJ_PAGE_ID, getInstanceId(), "");
                return false;
            }
        }
        // For example, frameId 2605 is at index 3, so frame 2607 opens with EQGotoParam(34, 3) and
        // the normal jump is cancelled.
        for (int i = 0; i < ptwtPagenaviIds.length; i++) {
            if (ptwtPagenaviIds[i] == item.frameId) {
                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                        5, 2607);
                EQGotoParam param = new EQGotoParam(34, i);
                gotoFrameAction.setParam(param);
                MiddlewareProxy.executorAction(gotoFrameAction);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLoginStateChange() {
        // Uses the same condition as onForeground, and only changes visibility when it differs
        // from the wanted state.
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && runTimeData.isPTWeiTuoLoginState()) {
            if (headerLayout.getVisibility() != VISIBLE) {
                headerLayout.setVisibility(VISIBLE);
            }
        } else {
            if(headerLayout.getVisibility() == VISIBLE){
                headerLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean handleTextDataReply(final StuffTextStruct data) {
        // Returns true for reply ids handled here; any other id goes to the parent class. The UI
        // work is posted to the view's thread because replies may arrive on another thread.
        final int id = data.getId();
        if (id == 3058 || id == 3049) {
            post(new Runnable() {
                public void run() {
                	HangqingConfigManager xqManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
                    // Config value "73" for qsid routes to frame 3068; any other value, including
                    // a missing one, routes to 3200.
                    if(("73").equals(xqManager.getConfig("qsid"))){
                    	MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3068));
                    }else{
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3200));
                    }
                }
            });
            return true;
        } else if (id == 36807) {
            post(new Runnable() {
                public void run() {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3010));
                }
            });
            return true;
        } else if (id == 3073 || id == 3074) {
            // Caption and content are read now because the posted runnable runs later.
            final String title = data.getCaption();
            final String content = data.getContent();
            post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(title);
                    builder.setMessage(content);
                    builder.setPositiveButton(getContext().getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                // The action always targets frame 2642; the reply id only changes
                                // the parameter value, so reply 3074 sends EQGotoParam(5, 2668).
                                // The -1 start value is never sent, since only ids 3073 and 3074
                                // reach here.
                                int frameId = -1;
                                if (id == 3073) {
                                    frameId = 2642;
                                } else if (id == 3074) {
                                    frameId = 2668;
                                }
                                EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0,
                                        2642);
                                EQGotoParam param = new EQGotoParam(5, frameId);
                                gotoFrameAction.setParam(param);
                                MiddlewareProxy.executorAction(gotoFrameAction);
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.setNegativeButton(getContext().getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.create().show();
                }
            });
            return true;
        }else if (id == 3100) {
        	 // Same dialog pattern as above, but confirming jumps straight to frame 3008 with no
        	 // parameter.
        	 final String title = data.getCaption();
        	 final String content = data.getContent();
        	 post(new Runnable() {
                 @Override
                 public void run() {
		        	 AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		             builder.setTitle(title);
		             builder.setMessage(content);
		             builder.setPositiveButton(getContext().getResources().getString(R.string.button_ok),new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            if (dialog != null) {
		                                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
		                                dialog.dismiss();
		                            }
		                        }
		                    });
		             builder.setNegativeButton(getContext().getResources().getString(R.string.button_cancel),new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            if (dialog != null) {
		                                dialog.dismiss();
		                            }
		                        }
		                    });
		             builder.create().show();
                 }
        	 });
        	 return true;
        }
        return super.handleTextDataReply(data);
    }


    /**
     * Set by parseRuntimeParam, used by loginPtwtOK, cleared by onBackground.
     */
    private EQParam gotoParam;
    @Override
    public void loginPtwtOK() {
        // The flag is set before super so later switches pass it to logoutWeituo and skip the 2000
        // ms delay.
        runTimeData.hasLoginPTWT = true;
        super.loginPtwtOK();
        if(gotoParam != null){
            // The target defaults to the current page navigation id; a change-tech stock info
            // replaces it with its tech id. With no pending target only the header is shown.
            int pageNaviId = WeituoNewUtil.getPageNaviId();
            if(gotoParam.getValue() instanceof EQTechStockInfo){
                EQTechStockInfo info =  (EQTechStockInfo) gotoParam.getValue();
                if(info.isType(EQTechStockInfo.TECHINFO_TYPE_CHANGE_TECH)){
                    pageNaviId = info.getTech();
                }
            }
            EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
                    0,pageNaviId);
            gotoFrameAction.setParam(gotoParam);
            MiddlewareProxy.executorAction(gotoFrameAction);
        }else{
            headerLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {
        super.parseRuntimeParam(eqParam);
        // Only type 21 values holding stock info are kept, copied into a new object with name,
        // code and market. Navigation ids 3301, 3302, 3303, 3201, 2633 and 3825 are stored as the
        // tech id; any other id is paired with the current page navigation id.
        if(eqParam.getValueType() == 21 && (eqParam.getValue() instanceof EQTechStockInfo)){
            EQTechStockInfo info = (EQTechStockInfo) eqParam.getValue();
            int getmPageNaviId = info.getmPageNaviId();
            EQTechStockInfo value = new EQTechStockInfo(info.mStockName, info.mStockCode, info.mMarket);
            if(getmPageNaviId == 3301
                    ||getmPageNaviId == 3302
                    ||getmPageNaviId == 3303
                    ||getmPageNaviId == 3201
                    ||getmPageNaviId == 2633
                    ||getmPageNaviId == 3825
                    ){
                value.setTech(getmPageNaviId);
            }else{
                value.setPageNavi(WeituoNewUtil.getPageNaviId(), getmPageNaviId);
            }
            gotoParam = new EQGotoParam( 21,value);
        }
    }
    
    private GuoZhaiTopYieldNetwork mGuoZhaiTopYieldNetwork;// 国债首页网络请求
    /**
     * The Handler uses the looper of the thread that builds the view. Messages other than 10001,
     * or without an HQDataModel, are ignored.
     */
    private Handler mCurrentHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg  == null ){
                return ;
            }
            if(msg.what ==10001){
                if(msg.obj instanceof HQDataModel){
                    updateGuoZhaiView((HQDataModel)msg.obj);//对收益率界面进行刷新
                }
            }
        }
        
    };
    
    /***
     * 用行情数据刷新国债菜单项的描述
     * 
     * @param hqDataModel
     */
    public void updateGuoZhaiView(HQDataModel hqDataModel) {
        // findViewWithTag compares with equals, so the menu view's tag must be the Integer 4625.
        // Missing views, a null model, zero rows or an empty name or value all leave the text
        // unchanged.
        View menuView=allMenusListView.findViewWithTag(4625);
        if (menuView == null) {
    		return;
		}
		TextView descTextView=(TextView) menuView.findViewById(R.id.menu_desc);
        if ( descTextView == null) {
    		return;
		}
        if (hqDataModel != null && hqDataModel.rows > 0) {
            // Row 0, columns 55 and 10, give the name and the shown value. A name of "AB" and
            // value "1.8" give "AB 1.8%", coloured from index 2 to 7: the space, the value and the
            // percent sign.
            String hqName =  hqDataModel.getValueById(0, 55);
            String hqShowData =  hqDataModel.getValueById(0, 10);
            if (!TextUtils.isEmpty(hqName) && !TextUtils.isEmpty(hqShowData)) {
                String desc =  hqName + " "+hqShowData +"%";
                descTextView.setText(HexinUtils.getSpannbleString(desc,  hqName.length(), desc.length(),
                        R.color.wt_dryk_red_color));
            }
        }
    }
}

/*
 * Builds a trading page from a personal capital view, a stock list and a button, and links them so
 * that a change in capital refreshes the list. Views are bound once inflation finishes. The
 * foreground, remove and theme callbacks register this page as a theme listener and, when
 * function-manager switches equal 10000, start a risk-level request or a delayed notice request.
 * parseRiskLevel either marks the risk level as passed in the runtime data manager or posts a task
 * that opens a two-button notice dialog. ScheduledRequest holds an instance id and a scheduled
 * future, and shows a dialog when a reply with id 3008 arrives.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.AccountHeaderView;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import unnamed.NoticeAlertTask;
import unnamed.NoticeDialogTask;
import unnamed.OldChicangCloseClickListener;
import unnamed.OldChicangEmptyDismissListener;
import unnamed.OldChicangLevelNoticeTask;
import unnamed.OldChicangLogoutClickListener;
import unnamed.OldChicangLogoutDismissListener;
import unnamed.OldChicangNoticeClickListener;
import unnamed.OldChicangOrderClickListener;
import unnamed.OldChicangRefreshClickListener;
import unnamed.OldChicangDismissClickListener;
import unnamed.OldChicangTradeClickListener;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RiskWarningRequest;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.AppEntryHolder;
import unnamed.ThemeChangeListener;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.android.ui.TitleBarStruct;

/**
 * Acts as a ComponentContainer hosted by the frame, and also as the capital-change listener of its
 * own capital view.
 */
public class WeiTuoChicangPageOld extends RelativeLayout implements ThemeChangeListener,ComponentContainer,WeiTuoChichangPersonalCapital.CaptialChangeListener
{
    private WeiTuoChichangPersonalCapital personalCapital;
    private WeiTuoChicangStockList stockList;
	/**
	 * Reused on every getTitleStruct call while the title switch is off, so its settings are
	 * applied again each time.
	 */
	private AccountHeaderView titleBuilder = new AccountHeaderView();
	private Button logoutButton;
	private RiskWarningRequest riskRequest;
	/**
	 * Created only when the microloan alert switch equals 10000; otherwise it stays null.
	 */
	private ScheduledRequest scheduledRequest;
    public WeiTuoChicangPageOld(Context context)
    {
        super(context);
    }

    public WeiTuoChicangPageOld(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        // Child views are looked up here because they can be found only after inflation has
        // finished.
        initViews();
        super.onFinishInflate();
    }

    private void initViews(){
        personalCapital = (WeiTuoChichangPersonalCapital) findViewById(R.id.gerendiaochicang);   
        stockList = (WeiTuoChicangStockList) findViewById(R.id.chicanggupiaoliebiao);      
        logoutButton=(Button) findViewById(R.id.logout);
        // The button gets a refresh listener holding this page; that listener reaches the capital
        // view and the list through the static getters at the end of the class.
        logoutButton.setOnClickListener(new OldChicangRefreshClickListener(this));
        // This builds a loop: the list reports to the capital view, the capital view calls
        // notifyCaptialChange on this page, and that refreshes the list again.
        stockList.setSzListener(personalCapital);
        //资金有变动，列表跟着动
        personalCapital.setCaptialChangeListener(this);
		RuntimeDataManager runtimeDataManager = MiddlewareProxy
				.getmRuntimeDataManager();
		// Clearing the risk flag at setup means the foreground check below sends the risk request
		// again for a new page.
		if (runtimeDataManager != null) {
			runtimeDataManager.setPageFlag(false);
			runtimeDataManager.setRiskLevelRight(false);
		}
        applyTheme();

		int microloanAlert = MiddlewareProxy.getFunctionManager()
				.getInt("microloan_alert_weituochicang", 0);
		if (microloanAlert == 10000) {
			scheduledRequest = new ScheduledRequest();
			scheduledRequest.request();
		}
		
    }
    
	/**
	 * Called at setup and again from notifyThemeChanged, so every themed colour and drawable must
	 * be set here to follow a theme switch.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.new_blue_background));
		personalCapital.initTheme();
		stockList.initTheme();
		logoutButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.stockview_button));
	}

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct name;

		int weituo_transation_page_title = MiddlewareProxy.getFunctionManager()
				.getInt("weituo_transation_page_title", 0);

		// With the switch at 10000 the page shows a plain title text; any other value builds the
		// account header view with its refresh action enabled but hidden.
		if (weituo_transation_page_title == 10000) {
			name = new TitleBarStruct();
			name.setTitle(getContext().getResources().getString(R.string.weituo));
		} else {
			titleBuilder.setRefreshEnabled(true);
			titleBuilder.setShowRefresh(false);
			titleBuilder.setLabel(null);
			name = titleBuilder.createView(getContext());
		}

        return name;
    }

    @Override
    public boolean getBottomVisiable()
    {   
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    @Override
	public void onComponentContainerForeground() {
		// Registered here and removed in onComponentContainerRemove; the two calls must stay
		// paired or the theme manager keeps a reference to a removed page.
		ThemeManager.addThemeChangeListener(this);
		int weituo_login_judge_risk_level = MiddlewareProxy.getFunctionManager()
				.getInt("weituo_login_judge_risk_level_chicang", 0);
		RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame()
				.getRuntimeDataManager();
		// The risk request runs only while the runtime flag is false, and parseRiskLevel sets it
		// to true on a pass, so later foreground calls skip the request.
		if (weituo_login_judge_risk_level == 10000 && !runtimeDataManager.isRiskLevelRight()) {
			riskRequest = new RiskWarningRequest();
			riskRequest.request();
		}
	}

    @Override
    public void onComponentContainerBackground()
    {
       
    }

    @Override
	public void onComponentContainerRemove() {
		ThemeManager.removeThemeChangeListener(this);
		
		//释放实例ID
		InstanceIdManager.releaseInstanceId(scheduledRequest);
	}
    @Override
    public void notifyThemeChanged()
    {
        applyTheme();
    }
    /**
     * 解析风险等级结果：
     * 有jj_fxjb且gqbz不为1时标记风险等级通过，
     * 否则弹出风险等级提示
     */

    public void parseRiskLevel(String message) {
        // The three values stay null unless the reply parses and has an extend_return object;
        // optString gives "" for a missing key.
        String jjfxjb = null;
        String gqbz = null;
        String mess = null;
        // A null or empty message does nothing at all: no flag is set and no dialog is shown.
        if (message != null && !"".equals(message)) {
            try {
                JSONObject jobj = new JSONObject(message);
                if (jobj != null) {
                    JSONObject info = jobj.optJSONObject("extend_return");
                    if (info != null) {
                        jjfxjb = info.optString("jj_fxjb");
                        gqbz = info.optString("gqbz");
                        mess = info.optString("msg");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: {"extend_return":{"jj_fxjb":"3","gqbz":"0"}} passes. The same reply with
            // gqbz "1" shows the dialog, and so does a reply without extend_return, because
            // jj_fxjb is then null.
            if (jjfxjb != null && !"".equals(jjfxjb) && !"1".equals(gqbz)) {
                //风险等级符合要求，标记通过
                RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame()
                        .getRuntimeDataManager();
                runtimeDataManager.setRiskLevelRight(true);
            } else {
                //风险等级不符合要求，弹出提示
                if (TextUtils.isEmpty(mess)) {
                    // The reply's msg text is used when present; otherwise the resource tip is
                    // used, for example after a JSON parse failure.
                    mess = getResources().getString(
                            R.string.login_jj_risklevel_tip);
                }
                // Posting queues the dialog on this view's message queue instead of showing it
                // from the calling code.
                post(new OldChicangLevelNoticeTask(this, mess));
            }
        }
    }

    /**
     * The left button gets the order listener and the right button the logout listener; the
     * dismiss listener is the logout variant, so a dismiss without a button press also reaches
     * logout handling.
     */
    public void showLevelNoticeDialog(String message){
        Dialog mWtLoginNeedChoiceDialog = DialogFactory.createTwoButtonDialog(getContext(),
                "提示", message, "取消", "确定");

        View certainBtn = mWtLoginNeedChoiceDialog.findViewById(R.id.btn_left);
        certainBtn.setOnClickListener(new OldChicangOrderClickListener(this,mWtLoginNeedChoiceDialog));

        View logoutBtn = mWtLoginNeedChoiceDialog.findViewById(R.id.btn_right);
        logoutBtn.setOnClickListener(new OldChicangLogoutClickListener(this,mWtLoginNeedChoiceDialog));
        mWtLoginNeedChoiceDialog
                .setOnDismissListener(new OldChicangLogoutDismissListener(this));
        mWtLoginNeedChoiceDialog.show();
    }

    /**
     * Same dialog layout as showLevelNoticeDialog, but with trade and close listeners and an empty
     * dismiss listener.
     */
    public void showLevelNoticeDialogForGuodu(String message){
        Dialog mWtLoginNeedChoiceDialog = DialogFactory.createTwoButtonDialog(getContext(),
                "提示", message, "取消", "确定");

        View certainBtn = mWtLoginNeedChoiceDialog.findViewById(R.id.btn_left);
        certainBtn.setOnClickListener(new OldChicangTradeClickListener(this,mWtLoginNeedChoiceDialog));

        View logoutBtn = mWtLoginNeedChoiceDialog.findViewById(R.id.btn_right);
        logoutBtn.setOnClickListener(new OldChicangCloseClickListener(this,mWtLoginNeedChoiceDialog));
        mWtLoginNeedChoiceDialog
                .setOnDismissListener(new OldChicangEmptyDismissListener(this));
        mWtLoginNeedChoiceDialog.show();
    }

    public void weituoLogout( ) {
        // Sends a request with fixed ids and then posts a frame jump, in that order.
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
        request.setParam(new EQGotoParam(0, Integer.valueOf(2021)));
        MiddlewareProxy.executorAction(request);
    }

    @Override
    public void notifyCaptialChange()
    {
        // 资金变化，股票列表跟着动
        if (stockList!=null) {
            // The null check covers a capital change reported before initViews has bound the list.
            stockList.requestByRefresh();
        }
    }
    
    /**
     * Unlike the level dialogs, this one sets no dismiss listener, so dismissing it triggers
     * neither button's action.
     */
    public void showNoticeDialog(String title,String message){
    	Dialog mWtLoginNeedChoiceDialog = DialogFactory.createTwoButtonDialog(getContext(),
                title, message, "取消", "确定");

        View confirmBtn = mWtLoginNeedChoiceDialog.findViewById(R.id.btn_left);
        confirmBtn.setOnClickListener(new OldChicangNoticeClickListener(this,mWtLoginNeedChoiceDialog));
	    
	    View cancelBtn = mWtLoginNeedChoiceDialog.findViewById(R.id.btn_right);
	    cancelBtn.setOnClickListener(new OldChicangDismissClickListener(this,mWtLoginNeedChoiceDialog));
	    mWtLoginNeedChoiceDialog.show();
    }
    
    /**
     * An inner class, so it can post to the page; owner exposes the page to the tasks it creates.
     */
    public class ScheduledRequest implements NetWorkClinet {
        /** The page this request belongs to, for the tasks it posts (NoticeDialogTask) */
        public final WeiTuoChicangPageOld owner = WeiTuoChicangPageOld.this;
        private ScheduledFuture<?> future = null;
        /** 延迟 */
        private long delayMillis = 80L;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        ScheduledRequest() {}

        /**
         * Returns -1 when the instance id queue is full, and logs the exception.
         */
        public int sendRequest() {
        	int instanceId = -1;
            try {
                //获取实例ID
                instanceId = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        @Override
        public void request() {
            NoticeAlertTask task = new NoticeAlertTask(this);
            // Cancelling the earlier future first leaves at most one pending notice task for each
            // request object.
            HexinThreadPool.cancelTaskFuture(future, true);
            future = HexinThreadPool.getThreadPool().schedule(task, delayMillis, timeUnit);
        }

        @Override
        public void receive(StuffBaseStruct dataNode) {
            if (dataNode instanceof StuffTextStruct) {
                StuffTextStruct response = (StuffTextStruct) dataNode;
                if (response.getId() == 3008) {
                    // Only a text reply with id 3008 shows a dialog; other text replies just end
                    // the request.
                    post(new NoticeDialogTask(this, response));
                }
                
                //释放实例ID
    			InstanceIdManager.releaseInstanceId(ScheduledRequest.this);
    			
                HexinThreadPool.cancelTaskFuture(future, true);
                future = null;
            }
        }
    }

    // The capital view and the holdings list, for the refresh listener (OldChicangRefreshClickListener),
    // as WeiTuoChicangPage gives them to its own
    public static WeiTuoChichangPersonalCapital getPageDataView(WeiTuoChicangPageOld page) {
        // Static accessors read the private fields of the given page for listeners outside this
        // class.
        return page.personalCapital;
    }

    public static WeiTuoChicangStockList getDataList(WeiTuoChicangPageOld page) {
        return page.stockList;
    }
}

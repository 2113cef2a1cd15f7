/*
 * Shows an about page with version and phone-number text and two clickable rows. The texts are
 * filled once, after inflation. Both rows open frame 2809 and pass a page-type value that
 * AboutUsShenWanTextPage uses to choose between the user agreement and the app introduction. The
 * container callbacks are empty, and no title struct is supplied.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;

public class AboutUsShenWan extends RelativeLayout implements
        ComponentContainer, View.OnClickListener{

    RelativeLayout mUserAgreementLayout;
    RelativeLayout mAppIntroductionLayout;
    private TextView appVersionTv; 
    private TextView userVersionTv; 
    private TextView userNameTv; 
    private TextView serverNameTv; 

    /**
     * 构造函数
     * @param context 参数
     * @param attrs 参数
     */
    public AboutUsShenWan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        
        // Stays empty when the runtime data manager is unavailable, and both version fields then
        // show that empty text.
        String versionName = "";
        RuntimeDataManager middlewareManager = MiddlewareProxy.getmRuntimeDataManager();
        if (middlewareManager != null) {
            versionName = middlewareManager.getVersionName();
        }
        // The layout must contain these ids. findViewById returns null for a missing id, and the
        // setOnClickListener call would then throw.
        mUserAgreementLayout = (RelativeLayout) findViewById(R.id.user_agreement);
        mUserAgreementLayout.setOnClickListener(this);
        mAppIntroductionLayout = (RelativeLayout) findViewById(R.id.app_introduction);
        mAppIntroductionLayout.setOnClickListener(this);

        // 用户版本 服务器 名字显示 
        appVersionTv = (TextView) findViewById(R.id.app_version_tv);
        userVersionTv = (TextView) findViewById(R.id.user_version_tv);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        serverNameTv = (TextView) findViewById(R.id.server_name_tv);
        
        // The same version name fills both the app version and the user version fields.
        appVersionTv.setText(versionName);
        userVersionTv.setText(versionName);
        // Reads the active phone number from shared preferences. When the call returns null, the
        // user name field keeps whatever text the layout gave it.
        String activePhoneNum = SPHelper.getStringSPValue(getContext(), "_sp_sywg_login_phone_num", "_key_sywg_active_phone_num");
        if (activePhoneNum != null) {
            userNameTv.setText(activePhoneNum);
        }
        CommunicationService.getInstance().getCommunicationManager();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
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
    public void onClick(View v) {
        // Both branches target frame 2809 and differ only in the param value:
        // PAGETYPE_USER_AGREEMENT (1) or PAGETYPE_APP_INTRUDUCTION (2). The text page acts only on
        // params whose value type is 0, and it stores this value as its pageType.
        if(v == mUserAgreementLayout){
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2809, false);
            EQGotoParam eqGotoParam = new EQGotoParam(0, AboutUsShenWanTextPage.PAGETYPE_USER_AGREEMENT);
            action.setParam(eqGotoParam);
            MiddlewareProxy.executorAction(action);
        }else if(v == mAppIntroductionLayout){
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2809, false);
            EQGotoParam eqGotoParam = new EQGotoParam(0, AboutUsShenWanTextPage.PAGETYPE_APP_INTRUDUCTION);
            action.setParam(eqGotoParam);
            MiddlewareProxy.executorAction(action);
        }
    }

}

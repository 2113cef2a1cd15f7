/*
 * Hosts the one-key login flow as a stack of views inside one activity, choosing between two first
 * layouts by API level. sendViewMessage queues layout requests on the handler. goBack and
 * popToRoot pop screens with background and remove callbacks. exitLogin empties the stack and
 * finishes with result code 2. Each resume records a login page analytics event, and
 * showLoginError and onLoginSuccess let the first login page report its outcome.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.firstpage.FirstLoginPage;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Stack;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.ContextInitializer;
import unnamed.DialogFactory;
import unnamed.ImagePicker;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.LoadingDialog;
import unnamed.LogUtils;
import unnamed.OneKeyDialogDismissListener;
import unnamed.OneKeyMessageHandler;
import unnamed.OneKeyTransitionHelper;
import unnamed.PushService;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.service.UserBehaviorAnalysis;

public class LoginOneKeyActivity extends RazorActivity{

    /**
     * Read from the "animation" intent extra in onCreate; false skips the exit transition in
     * exitLogin.
     */
    private boolean animationEnabled = true;

    /**
     * 存放界面栈
     */
    private Stack<View> viewStack;
    private LayoutInflater layoutInflater;
    /**
     * Static accessors give other classes the inflater, stack and loading dialog; the inflater and
     * stack stay null until onCreate runs.
     */
    public static LayoutInflater getInflater(LoginOneKeyActivity activity) {
        return activity.layoutInflater;
    }
    private LoadingDialog currentComponent = null;
    public static LoadingDialog setCurrentComponent(LoginOneKeyActivity activity, LoadingDialog currentComponent) {
        activity.currentComponent = currentComponent;
        return currentComponent;
    }
    public static void notifyForeground(LoginOneKeyActivity activity, View view) {
        activity.notifyForeground(view);
    }
    public static Stack getViewStack(LoginOneKeyActivity activity) {
        return activity.viewStack;
    }

    public static LoadingDialog getCurrentComponent(LoginOneKeyActivity activity) {
        return activity.currentComponent;
    }

    protected void onStart() {
        LogUtils.logError("AM_LOGIN", "LoginOnKeyActivity LoginAndRegister -> onStart ->  ");

        // Marks the app as foreground and resets the trade session before the framework start.
        CommunicationService instance = CommunicationService.getInstance();
        if (instance != null) {
            instance.setAppInBackground(false);
        }

        ((HexinApplication) getApplicationContext()).resetTradeSession();
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        MiddlewareProxy.changeStatusBackgroud(this, false);
        if (PushService.getInstance() != null) {
            PushService.getInstance().setContext(this);
        }
        // Runs on every resume, so returning to this screen logs the event again. The stock info
        // is null, so the saved stock code is set to null.
        this.recordLoginEvent("login_kaiping", null);
        //监测一键登录来源
        HexinCBASUtil.sendStandardShowPageCbas("login_kaiping", (EQBasicStockInfo) null, false);

    }

    /**
     * 发送登录页面事件
     * @param eventRecoudItemId    事件的itemid，记录信息中没有itemid时设置为 "g_" 加上该值
     */
    private void recordLoginEvent(String eventRecoudItemId,EQBasicStockInfo stockInfo){
        // Takes the pending goto-page record, or a new one. It keeps any existing object id,
        // otherwise uses "g_" plus the item id. It saves the record as the current page and then
        // clears the pending one.
        CbasJumpPageModel info =HexinCBASUtil.getCbasGotoPageModel();//得到记录信息
        if(info==null)
        {
            info = new CbasJumpPageModel();
        }
        // With no object id and item "login_kaiping" the id becomes "g_login_kaiping"; an empty
        // item id leaves it null.
        if(info.getmCbasObj()==null && !TextUtils.isEmpty(eventRecoudItemId)){
            info.setmCbasObj("g_"+eventRecoudItemId);
        }
        String stockName = null;
        if(stockInfo!=null){
            stockName = stockInfo.mStockName;
        }
        // The stock name, not a code, goes into the stock code field; it is null when stockInfo is
        // null.
        info.setmStockCode(stockName);//设置股票
        HexinCBASUtil.saveCbasCurrJumpPageModel(info);
        HexinCBASUtil.saveCbasGotoPageModel((CbasJumpPageModel)null);//清空

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the push context that onResume set.
        if (PushService.getInstance() != null)
            PushService.getInstance().clearContext();
    }

    protected void onStop() {
        super.onStop();
    }


    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard after the framework teardown has run.
        hideSoftInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if(Build.VERSION.SDK_INT<14){//版本低于14时去除标题栏
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The stack and inflater are created before the first screen is queued, since other
            // classes reach them through the static accessors.
            viewStack = new Stack<View>();
            this.layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (CommunicationService.getInstance() != null) {
                CommunicationService.getInstance().setCurrentActivity(this);
            }
            animationEnabled = getIntent().getBooleanExtra("animation", true);
            // API 11 and above get onekeylogin_page; API 10 and below get the lower-API layout.
            if(isSdkAboveTen()){
                sendViewMessage(R.layout.onekeylogin_page, null, 0);
            } else {
                sendViewMessage(R.layout.onekeylogin_page_lower_api, null, 0);
            }
            ContextInitializer.init(getBaseContext());
        } catch (NullPointerException e) {
            // A NullPointerException during setup is only logged, so the activity may stay open
            // without a queued screen.
            LogUtils.logError("LoginOnKeyActivity", e.toString());
        }

    }

    /**
     * API 级别高于 10
     * @return
     */
    public boolean isSdkAboveTen(){
        // True for API levels above 10, the value of GINGERBREAD_MR1.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    /**
     * Follows first children down to the first Component and calls onForeground on it; a plain
     * View or an empty ViewGroup ends the walk with no call.
     */
    private void notifyForeground(View view) {
        if (view instanceof Component) {
            ((Component) (view)).onForeground();
        } else   //在这里递归调用，处理组件外包裹布局的问题
        if (view instanceof ViewGroup) {
            View child = ((ViewGroup) view).getChildAt(0);
            if(child != null) notifyForeground(child);
        }
    }


    public void showLayout(int id, int style) {
        sendViewMessage(id, null, style);
    }

    public void hideSoftInput() {
        // Only acts when a view holds focus, since its window token is needed to close the
        // keyboard.
        final View focusView = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void sendViewMessage(int layoutId, Object data, int style) {
        // Encodes the request as arg1 = layout id, what = style and obj = data, hiding the
        // keyboard first.
        hideSoftInput();
        Message message = handler.obtainMessage();
        message.obj = data;
        message.arg1 = layoutId;
        message.what = style;
        handler.sendMessage(message);
    }

    /**
     * Built as a field initializer, so the handler exists before onCreate queues the first layout.
     */
    public Handler handler = new OneKeyMessageHandler(this);


    /**
     * 返回按键事件
     */
    public void goBack() {
        // Pops one screen, then shows the revealed screen and calls notifyForeground on it, or
        // exits when nothing is left. A null stack means exitLogin already ran. With [A, B] one
        // press shows A, and the next exits.
        hideSoftInput();
        if (viewStack == null)
            return;
        if (viewStack.size() > 0) {
            View currentView = viewStack.pop();
            //如果需要通知组件退出状态，则调用
            findComponentAndRemove(currentView);
        }

        // 设置新堆栈的最后一个视图为当前视图
        if (viewStack.size() > 0) {
            View view = viewStack.peek();
            if(view!=null){
                setContentView(view);
                notifyForeground(view);
            }
        }
        // 退出登录界面
        else {
            exitLogin();
        }
    }


    /**
     * 查找组件，如果需要则销毁
     * @param currentView
     */
    public void findComponentAndRemove(View currentView) {
        // Calls background before remove on a Component or ComponentContainer; other ViewGroups
        // are searched only through their first child.
        if (currentView instanceof Component) {
            ((Component) currentView).onBackground();
            ((Component) currentView).onRemove();
        } else if (currentView instanceof ComponentContainer) {
            ((ComponentContainer) currentView).onComponentContainerBackground();
            ((ComponentContainer) currentView).onComponentContainerRemove();
        } else if (currentView instanceof ViewGroup) {
            if (((ViewGroup)currentView).getChildCount() > 0) {
                View childView = ((ViewGroup)currentView).getChildAt(0);
                findComponentAndRemove(childView);
            }
        }
    }

    /*
     * 提示用户离开的时候调用
     */
    @Override
    protected void onUserLeaveHint() {
        ((HexinApplication) getApplicationContext()).scheduleQuitWeituoTimer();
        LogUtils.logError("LoginOnKeyActivity", "LoginAndRegisterActivity -> onUserLeaveHint==================");
        // Together with the quit timer scheduled above, flags the app as backgrounded; onStart
        // clears the flag.
        CommunicationService instance = CommunicationService.getInstance();
        if (instance != null) {
            instance.setAppInBackground(true);
        }
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, menu and search are recorded as codes 1, 2 and 0 when a behaviour service exists.
        // Only back is consumed here; other keys go to the superclass.
        boolean hasConsumed = true;
        UserBehaviorAnalysis userBehavior = MiddlewareProxy.getUserBehaviorInstance();
        if (userBehavior != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    userBehavior.saveKeyDownOperation(1, "2054");
                    break;
                case KeyEvent.KEYCODE_MENU:
                    userBehavior.saveKeyDownOperation(2, "2054");
                    break;
                case KeyEvent.KEYCODE_SEARCH:
                    userBehavior.saveKeyDownOperation(0, "2054");
                    break;
                default:
                    break;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
            default:
                hasConsumed = false;
                break;
        }
        if (!hasConsumed) {
            hasConsumed = super.onKeyDown(keyCode, event);
        }
        return hasConsumed;
    }

    //退出登陆
    public void exitLogin() {
        hideSoftInput();
        // Notifies only views that are themselves Components, without descending into wrapping
        // layouts.
        if (viewStack != null) {
            while (viewStack.size() > 0) {
                View view = viewStack.pop();
                if (view instanceof Component) {
                    ((Component) view).onBackground();
                    ((Component) view).onRemove();
                }
            }
        }
        // A null stack makes later goBack and popToRoot calls return early.
        viewStack = null;
        // Hands the communication service back to the UI manager's activity, when there is one.
        if (CommunicationService.getInstance() != null) {
            Activity currentActivity = null;
            if (MiddlewareProxy.getUiManager() != null) {
                currentActivity = MiddlewareProxy.getUiManager().getActivity();
            }
            if (currentActivity != null) {
                CommunicationService.getInstance().setCurrentActivity(currentActivity);
            }
        }
        // 设置返回码，通知调用方这个Activity是被退出的
        setResult(2);
        // 设置退出
        finish();
        // The exit transition runs after finish, and only when the animation extra was not false.
        if (animationEnabled && Build.VERSION.SDK_INT >= 5) {
            new OneKeyTransitionHelper(this).applyTransition(this, 0, R.anim.zoom_exit);
        }
    }

    /**
     * Queues the text with what=1; the method always returns true.
     */
    public boolean postNoticeMessage(String obj) {
        Message message = handler.obtainMessage();
        message.obj = obj;
        message.what = 1;
        handler.sendMessage(message);
        return true;
    }

    public void showConfirmDialog(int titleid, int msgid) {
        Dialog dialog = DialogFactory.createDialog(this, getResources().getString(titleid), getResources()
                .getString(msgid), getResources().getString(R.string.button_ok));
        // The view found by that numeric id gets a listener built from this activity and the
        // dialog. No dismiss listener is set on the dialog itself.
        View ok = dialog.findViewById(2131559040);
        ok.setOnClickListener(new OneKeyDialogDismissListener(this, dialog));
        dialog.show();
    }

    public void popToRoot(){
        // Pops every screen above the bottom one, notifying only direct Components, then re-shows
        // the bottom screen and calls notifyForeground on it. A null or empty stack does nothing.
        if (viewStack == null || viewStack.size() == 0) {
            return;
        }
        while (viewStack.size() > 1) {
            View currentView = viewStack.pop();
            //如果需要通知组件退出状态，则调用
            if (currentView instanceof Component) {
                ((Component) currentView).onBackground();
                ((Component) currentView).onRemove();
            }
        }
        if (viewStack.size() == 1) {
            View currentView = viewStack.peek();
            setContentView(currentView);
            notifyForeground(currentView);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo("AM_LOGIN", "LoginOnKeyActivity onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Request 920 goes to the top screen only if it is a FirstLoginPage; otherwise, like any
        // unmatched request code, it ends in popToRoot.
        if (920 == requestCode) {
            if (viewStack != null && viewStack.size() > 0) {
                View currentView = viewStack.peek();
                if (currentView instanceof FirstLoginPage) {
                    ((FirstLoginPage) currentView).onActivityResult(requestCode, resultCode, data);
                    return;
                }

            }
        } else if(requestCode == 3){
            // Request 3 goes to the image picker. Success needs RESULT_OK and non-null data, and
            // neither path pops the stack.
            if(resultCode == Activity.RESULT_OK && data != null){
                ImagePicker.getInstance().handleActivityResult(data, this);
                return;
            }else{
                ImagePicker.getInstance().notifyImageFail();
                return;
            }
        }
        popToRoot();
    }

    // Added for FirstLoginPage's login result (LoginListener).

    /** Closes the loading dialog and shows the login error. */
    public void showLoginError(String message) {
        // The what=4 message is queued before the notice, so the handler processes it first.
        handler.sendEmptyMessage(4);
        postNoticeMessage(message);
    }

    /** Closes the loading dialog and leaves the login. */
    public void onLoginSuccess() {
        // exitLogin runs at once, so the activity is already finishing when the handler gets the
        // what=4 message.
        handler.sendEmptyMessage(4);
        exitLogin();
    }
}

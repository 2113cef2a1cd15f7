/*
 * Hosts the login and registration screens as a stack of views inside one activity. Screens are
 * requested by layout id through sendViewMessage, which queues a message on the handler instead of
 * inflating directly. Static accessors expose the inflater, the stack and the current loading
 * dialog to other classes. goBack, popToRoot and exitLogin pop the stack and tell removed
 * Components they went to background and were removed; exitLogin finishes with result code 2.
 * Feature values from the FunctionManager choose the first layout and what the back key does on
 * the last screen.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.BaseLoginAndRegister;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.Stack;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.ContextInitializer;
import unnamed.DialogFactory;
import unnamed.ImagePicker;
import unnamed.LoadingDialog;
import unnamed.LogUtils;
import unnamed.LoginAlertDismissClick;
import unnamed.LoginAndRegisterDismissListener;
import unnamed.LoginRegisterMessageHandler;
import unnamed.LoginTransitionHelper;
import unnamed.PushService;
import unnamed.ToastWindow;
import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;

/*
 登录Activity、内部管理登录和注册界面的栈
 * */
public class LoginAndRegisterActivity extends TranStatusParentActivity{

    /**
     * Read from the "animation" intent extra in onCreate; when false, exitLogin skips the exit
     * transition.
     */
    private boolean animationEnabled = true;
    /**
     * activity 是否进入stop状态
     */
    private boolean isStopped = false;

    /**
     * Default first screen; onCreate may replace it with a styled variant before it is shown.
     */
    private int loginLayoutId = R.layout.dl_loginandregister;

    /**
     * 存放界面栈
     */
    private Stack<View> viewStack;
    /**
     * Exposes this private field to other classes; it is only set once onCreate has run, so a call
     * before that returns null.
     */
    private LayoutInflater layoutInflater;
    public static LayoutInflater getInflater(LoginAndRegisterActivity activity) {
        return activity.layoutInflater;
    }
    /**
     * Loading dialog slot with no logic of its own here; it is only read and written through the
     * static accessors, and the setter returns the value it stored.
     */
    private LoadingDialog currentComponent = null;
    public static LoadingDialog setCurrentComponent(LoginAndRegisterActivity activity, LoadingDialog currentComponent) {
        activity.currentComponent = currentComponent;
        return currentComponent;
    }

    public static void notifyForeground(LoginAndRegisterActivity activity, View view) {
        activity.notifyForeground(view);
    }
    public static Stack getViewStack(LoginAndRegisterActivity activity) {
        return activity.viewStack;
    }

    public static LoadingDialog getCurrentComponent(LoginAndRegisterActivity activity) {
        return activity.currentComponent;
    }

    protected void onStart() {
        LogUtils.logError("AM_LOGIN", "LoginAndRegisterActivity LoginAndRegister -> onStart ->  ");

        // Marks the app as foreground in the communication service and resets the trade session
        // before the framework start; isStopped is cleared only after super.onStart returns.
        CommunicationService instance = CommunicationService.getInstance();
        if (instance != null) {
            instance.setAppInBackground(false);
        }

        ((HexinApplication) getApplicationContext()).resetTradeSession();
        super.onStart();
        isStopped = false;
    }

    protected void onResume() {
        super.onResume();
        MiddlewareProxy.changeStatusBackgroud(this, false);
        // The push service gets this activity as its context while it is visible; onPause clears
        // it again.
        if (PushService.getInstance() != null) {
            PushService.getInstance().setContext(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PushService.getInstance() != null)
            PushService.getInstance().clearContext();
        // 开启防劫持时，界面暂停后做检查
        if(MiddlewareProxy.getFunctionManager() != null && (MiddlewareProxy.getFunctionManager().getFunctionValue("anti_activity_hack", 0) == 10000))
        {
            MiddlewareProxy.ac.scheduleCheck();
        }
    }

    protected void onStop() {
        super.onStop();
        // Clears the runtime flag that onCreate set, so the login screen no longer counts as
        // started once it is hidden.
        RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeManager != null) {
            runtimeManager.setStartLoginAndRegisterActivity(false);
        }
        isStopped = true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT < 14) {//版本低于14时去除标题栏
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
            // The stack and inflater must exist before the first showLayout below, since other
            // classes reach both through the static accessors.
            viewStack = new Stack<View>();
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (CommunicationService.getInstance() != null) {
                CommunicationService.getInstance().setCurrentActivity(this);
            }

            RuntimeDataManager runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeManager != null) {
                runtimeManager.setStartLoginAndRegisterActivity(true);
            }

            animationEnabled = getIntent().getBooleanExtra("animation", true);

            String noticeMsg = getIntent().getStringExtra("relogin_notice");
            // A non-empty relogin_notice extra is shown as a toast before any screen is queued.
            if (noticeMsg != null && noticeMsg.length() > 0) {
                ToastWindow.makeToast(LoginAndRegisterActivity.this, noticeMsg, 2000, 3).show();
            }

            // Double-auth mode wins outright. Otherwise the chuancai style takes precedence over
            // the caifu style when its value is 10000, and with neither the default loginLayoutId
            // stays. A missing FunctionManager leaves every value at 0, so the default layout is
            // used.
            if (MiddlewareProxy.isDoubleAuthMode()) {
                showLayout(R.layout.dl_login_double_auth, 0);
            } else {
                FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
                int sywgLoginStyle = 0;
                int chuancaiLoginStyle = 0;
                if (functionManager != null) {
                    sywgLoginStyle = functionManager.getFunctionValue("is_sywg_login_style", 0);
                    chuancaiLoginStyle = functionManager.getFunctionValue("is_chuancai_login_style", 0);
                }
                if (chuancaiLoginStyle == 10000) {
                    loginLayoutId = R.layout.dl_loginandregister_for_chuancai;
                } else {
// 开启新版登录注册风格
                    if (functionManager != null && functionManager.getFunctionValue("qs_new_login_register_for_caifu", 0) == 10000) {
                        loginLayoutId = R.layout.dl_loginandregister_caifu;
                    }
                }
                showLayout(loginLayoutId, 0);
            }
            ContextInitializer.init(getBaseContext());
        } catch (NullPointerException e) {
            // A NullPointerException anywhere in setup is only logged, so the activity stays up
            // with whatever setup finished before it.
            LogUtils.logError("LoginAndRegisterActivity", e.toString());
        }
    }

    /**
     * Walks down first children until it reaches a Component and calls onForeground on it, so a
     * component wrapped in plain ViewGroups is still notified. A plain View or an empty ViewGroup
     * ends the walk with no call.
     */
    private void notifyForeground(View view) {
        if (view instanceof Component) {
            ((Component) (view)).onForeground();
        } else   //在这里递归调用，处理组件外包裹布局的问题
        if (view instanceof ViewGroup) {
            View child = ((ViewGroup) view).getChildAt(0);
            if (child != null)
                notifyForeground(child);
        }
    }

    /**
     * Drops the top stack entry without calling its background or remove callbacks, then queues
     * the new layout; a null or empty stack just queues the layout.
     */
    public void replaceView(int id, int style) {
        hideSoftInput();
        if (viewStack != null && viewStack.size() > 0) {
            viewStack.remove(viewStack.size() - 1);
        }
        showLayout(id, style);
    }


    public void showLayout(int id, int style) {
        sendViewMessage(id, null, style);
    }

    /**
     * Only acts when some view holds focus, since its window token is needed to close the
     * keyboard.
     */
    public void hideSoftInput() {
        final View focusView = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Packs the request into one message: arg1 carries the layout id, what the style and obj the
     * data. For example, showLayout(id, 0) queues what=0, arg1=id, obj=null. The keyboard is
     * hidden first so it does not stay open over the next screen.
     */
    public void sendViewMessage(int layoutId, Object data, int style) {
        hideSoftInput();
        Message message = handler.obtainMessage();
        message.obj = data;
        message.arg1 = layoutId;
        message.what = style;
        handler.sendMessage(message);
    }

    /**
     * Built as a field initializer, so it exists before onCreate queues the first screen.
     */
    public Handler handler = new LoginRegisterMessageHandler(this);



    /**
     * 返回按键事件
     */
    public void goBack() {
        // Back behaviour depends on hq_double_authentication. With 0 each press pops one screen
        // and the last pop exits. With 10000 the last screen is kept and
        // hq_can_loginandregister_close decides. Any other value changes nothing beyond hiding the
        // keyboard. A null stack means exitLogin already ran.
        hideSoftInput();
        if (viewStack == null) return;
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        int type = functionManager == null ? 0 : MiddlewareProxy.getFunctionManager().getFunctionValue("hq_double_authentication", 0);
        try {
            if (type == 0) {
                // With stack [A, B], the first press pops B and shows A; the second pops A, finds
                // the stack empty and exits.
                if (viewStack.size() > 0) {
                    View currentView = viewStack.pop();
                    //如果需要通知组件退出状态，则调用
                    findComponentAndRemove(currentView);
                }

                // 设置新堆栈的最后一个视图为当前视图
                if (viewStack.size() > 0) {
                    setContentView(viewStack.peek());
                }
                // 退出登录界面
                else {
                    exitLogin();
                }
            } else if (type == 10000) {
                // 双向认证时栈中只剩一个界面，不一定直接退出
                if (viewStack.size() > 1) {
                    View currentView = viewStack.pop();
                    //如果需要通知组件退出状态，则调用
                    findComponentAndRemove(currentView);
                    setContentView(viewStack.peek());
                } else if (viewStack.size() == 1) {
                    // Defaults to -1 when there is no FunctionManager, so the activity exits
                    // instead of showing the layout with style 2.
                    int type2 = -1;
                    if (functionManager != null) {
                        type2 = functionManager.getFunctionValue("hq_can_loginandregister_close", 0);
                    }

                    if (type2 == 0) {
                        showLayout(2130903512, 2);
                    } else {
                        exitLogin();
                    }

                }
            }
        } catch (NullPointerException e) {
            // Rethrows with the function manager, type and stack in the message so a crash report
            // shows which value was null.
            throw new NullPointerException("LoginAndRegisterActivity back functionManager=" + MiddlewareProxy.getFunctionManager()
                    + ", type=" + type + ", viewStack=" + viewStack);
        }
    }

    /**
     * 查找组件，如果需要则销毁
     *
     * @param currentView
     */
    public void findComponentAndRemove(View currentView) {
        // Calls background before remove on a Component or ComponentContainer. Other ViewGroups
        // are searched only through their first child, so a component at a later index is not
        // notified.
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
        LogUtils.logError("LoginAndRegisterActivity", "LoginAndRegisterActivity -> onUserLeaveHint==================");
        // Together with the quit timer scheduled above, flags the app as backgrounded; onStart
        // clears the flag again.
        CommunicationService instance = CommunicationService.getInstance();
        if (instance != null) {
            instance.setAppInBackground(true);
        }
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, menu and search presses are first recorded with the behaviour service as codes 1,
        // 2 and 0. Only back is handled here and returns true; every other key goes to the
        // superclass.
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
        // This loop notifies only views that are themselves Components, without descending into
        // wrapping layouts.
        hideSoftInput();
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
        // Hands the communication service back to the activity held by the UI manager, when there
        // is one.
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
            new LoginTransitionHelper(this).applyTransition(this, 0, R.anim.zoom_exit);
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
        Dialog dialog = DialogFactory.createSingleButtonDialog(this, getResources().getString(titleid), getResources()
                .getString(msgid), getResources().getString(R.string.button_ok));
        // The left button gets a click listener, and the dialog also gets a dismiss listener; both
        // are built around this activity.
        View ok = dialog.findViewById(R.id.btn_left);
        ok.setOnClickListener(new LoginAlertDismissClick(this, dialog));
        dialog.setOnDismissListener(new LoginAndRegisterDismissListener(this));
        dialog.show();
    }

    public void popToRoot(){
        // Pops every screen above the bottom one, notifying only direct Components, then shows the
        // bottom screen again and calls notifyForeground on it. For example, [A, B, C] becomes [A]
        // with A shown.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logInfo("AM_LOGIN", "LoginAndRegisterActivity onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Request 920 goes to the top screen only if it is a BaseLoginAndRegister; otherwise it
        // falls through to popToRoot, as any unmatched request code does.
        if (920 == requestCode) {
            if (viewStack != null && viewStack.size() > 0) {
                View currentView = viewStack.peek();
                if (currentView instanceof BaseLoginAndRegister) {
                    ((BaseLoginAndRegister) currentView).onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        } else if (requestCode == 3) {
            // Request 3 goes to the image picker. Success needs RESULT_OK and non-null data,
            // anything else reports failure, and neither path pops the stack.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ImagePicker.getInstance().handleActivityResult(data, this);
                return;
            } else {
                ImagePicker.getInstance().notifyImageFail();
                return;
            }
        }
        popToRoot();
    }
}

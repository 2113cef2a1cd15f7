/*
 * Serves as the base RelativeLayout for trading pages, giving empty Component and
 * ComponentContainer lifecycle methods, a null title struct and a visible bottom bar, all for
 * subclasses to override. Each instance creates a login callback that wraps itself. handleBack and
 * handleNotifyMessage act on the account nature type in the TransLoginInfo: types 2 and 6 trigger
 * an exit, and type 6 also turns a text notification into a one-button dialog. That dialog is
 * posted to the UI queue and reaches the private showDialog3 through the static showDialogOn
 * bridge.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.CloseOnClickListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ShowDialogOnTask;
import unnamed.SwitchAccountManager;
import unnamed.WeiTuoMessageListener;
import unnamed.WeituoLoginManager;

public class WeiTuoActionbarFrame extends RelativeLayout implements Component, ComponentContainer
{

    public static final String TAG_SHIPAN = "shipan";
    public static final String TAG_MONI = "moni";
    public static final int BACKTOMAIRU = 1;
    public static final int BACKTOMAICHU = 2;

    /**
     * Static, so every instance and subclass shares these values.
     */
    public static int lastPosition = 0;
    public static int curFrameid = 0;
    /**
     * Created for each instance and holds a reference to this frame.
     */
    WeituoLoginManager.LoginCallback stateListener = new WeiTuoMessageListener(WeiTuoActionbarFrame.this);


    /**
     * A static bridge that lets other classes reach the private showDialog3.
     */
    public static void showDialogOn(WeiTuoActionbarFrame frame, String title, String message)
    {
        frame.showDialog3(title, message);
    }


    public WeiTuoActionbarFrame(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    public WeiTuoActionbarFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public WeiTuoActionbarFrame(Context context)
    {
        super(context);
    }


    public void showTopView()
    {
    }


    public void hideTopView()
    {
    }


    /**
     * Returns true only when an exit was requested; a null info or any other type gives false.
     */
    public boolean handleBack(String weiTuoFrameInfo, String url, TransLoginInfo info)
    {
        boolean rs = false;
        // 请求类型为2或6时退出当前页面
        if (info != null && (info.accountNatureType == 2 || info.accountNatureType == 6))
        {
            requestExit();
            rs = true;
        }
        return rs;
    }


    public void resetTradeState(String weiTuoFrameInfo, String url, TransLoginInfo info)
    {
        // Ignores all three arguments and asks the switch-account manager to log in again with the
        // last account.
        SwitchAccountManager.getInstance().reloginLast(false, true);
    }


    public void handleNotifyMessage(StuffBaseStruct dataObj, TransLoginInfo info)
    {
        if (dataObj instanceof StuffTextStruct)
        {
            StuffTextStruct er = (StuffTextStruct) dataObj;
            // Turns off exceptions on parsing before the caption and content are read.
            er.setExceptionWhenParse(false);
            if (info != null && info.accountNatureType == 6)
            {
                String title = er.getCaption();
                String message = er.getContent();
                // Posted to the view's queue; showDialog3 then drops the message if either the
                // caption or the content is empty.
                post(new ShowDialogOnTask(WeiTuoActionbarFrame.this, title, message));
            }
        }
    }


    /**
     * 显示单按钮提示框
     */
    private void showDialog3(String title, String message)
    {
        // Nothing is shown unless both title and message are non-empty, or if the factory returns
        // no dialog.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message))
        {
            return;
        }

        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, message,
                getResources().getString(R.string.logout_dialog_ok_btn));
        if (dialog == null)
        {
            return;
        }
        // In the single-button layout, btn_left is the only button, and its listener closes the
        // dialog.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new CloseOnClickListener(WeiTuoActionbarFrame.this, dialog));
        // A failure in show() is printed and swallowed, so callers never see it.
        try
        {
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void requestExit()
    {
        // Jumps to frame 2647 with the action flagged not to run on the UI thread.
        EQGotoFrameAction palcer = new EQGotoFrameAction(0, 2647);
        palcer.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(palcer);
    }


    @Override
    public void onBackground()
    {
    }


    @Override
    public void onForeground()
    {
    }


    @Override
    public void onRemove()
    {
    }


    @Override
    public boolean onMenuItemSelected(MenuItem menuItem)
    {
        return false;
    }


    @Override
    public void onActivity()
    {
    }


    @Override
    public void lock()
    {
    }


    @Override
    public void unlock()
    {
    }


    public int OnNotifyProcess(String uriStr)
    {
        return 0;
    }


    @Override
    public void onComponentContainerForeground()
    {
    }


    @Override
    public void onComponentContainerBackground()
    {
    }


    @Override
    public TitleBarStruct getTitleStruct()
    {
        // Returns null here; subclasses such as USWeituoMore supply a real title bar.
        return null;
    }


    @Override
    public boolean getBottomVisiable()
    {
        return true;
    }


    @Override
    public void onComponentContainerRemove()
    {
    }


    @Override
    public void onPageFinishInflate()
    {
    }


    @Override
    public void parseRuntimeParam(EQParam paramRuntime)
    {
    }
}

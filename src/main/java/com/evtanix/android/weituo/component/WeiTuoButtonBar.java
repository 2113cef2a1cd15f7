/*
 * A row of tab buttons whose focused tab is chosen from runtime parameters, either as a page id
 * mapped to a tab index or as a raw index. It can also be chosen by clicking the button whose data
 * id matches a stock's controller id. Clicks on two data ids are held back when the user info is
 * missing or temporary, and a login page is opened instead. The display state written by
 * onForeground, onBackground and onRemove decides whether that login jump runs now or after a
 * one-second delay. onRemove drops any jump still waiting.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.UIDisplayState;
import com.evtanix.android.view.ButtonBar;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class WeiTuoButtonBar extends ButtonBar implements Component {

    /**
     * Deferred login jump posted by goToLogin when the bar is not in the foreground state.
     */
    class HandleLoginRunnable implements Runnable{

        @Override
        public void run() {
            subimtGotoAction();
        }
    }

    /**
     * Serves only as a queue for postDelayed runnables and their removal; messages sent to it are
     * ignored.
     */
    class ButtonBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }
    
    /**
     * Created in init, so both constructors get it on the constructing thread.
     */
    private ButtonBarHandler handle = null;
    
    public WeiTuoButtonBar(Context paramContext) {
        super(paramContext);
        init();
    }

    public WeiTuoButtonBar(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    private void init() {
        handle = new ButtonBarHandler();
        uiDisplayState = new UIDisplayState();
    }

    /**
     * Tab index last chosen by parseRuntimeParam and passed to setButtonFocus.
     */
    private int defaultIndex = 0;
    /**
     * Holds the state code 3 (foreground), 2 (background) or 4 (removed), which goToLogin reads.
     */
    private UIDisplayState uiDisplayState;

    @Override
    public void onForeground() {
        uiDisplayState.mState = 3;
        initThemeAndView();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            // Value type 21 carries stock info whose controller id selects a tab through a
            // simulated click, before the null return below.
            if (param.getValueType() == 21) {
                EQTechStockInfo info = (EQTechStockInfo) param.getValue();
                if (info != null) {
                    handleTechStockInfo(info);
                }
            }
        }
        if (param == null) {
            return;
        }
        // Value type 5 carries a page id; for example 2660 maps to index 1, while an unlisted
        // value such as 2 is kept and used as the index itself.
        if (param.getValueType() == 5) {
            defaultIndex = (Integer) param.getValue();
            // Map page ids to the tab index; other values are used as the index directly
            switch (defaultIndex) {
                case 2648:
                case 2659:
                case 3603:
                    defaultIndex = 0;
                    break;
                case 2665:
                case 2660:
                case 3604:
                    defaultIndex = 1;
                    break;
                case 2666:
                case 2661:
                case 2948:
                case 3605:
                    defaultIndex = 2;
                    break;
                case 2667:
                    defaultIndex = 3;
                    break;
                default:
                    break;
            }
            setButtonFocus(defaultIndex);
        }
        else if(param.getValueType() == 34){
            Object obj = param.getValue();
            if(obj instanceof Integer){
                defaultIndex = (Integer) obj;
                setButtonFocus(defaultIndex);
            }
            else{
                throw new ClassCastException("The index's value is not Integer");
            }
        }
    }

    /**
     * Finds the first position in dataIdList equal to the controller id and clicks that button;
     * with no match nothing happens. For example, ids [2648, 2665] and controller id 2665 give
     * index 1.
     */
    private void handleTechStockInfo(EQTechStockInfo info) {
        int stockId = info.getControllerId();
        int index = -1;
        int size = dataIdList.size();
        for (int i = 0; i < size; i++) {
            int id = dataIdList.elementAt(i);
            if (stockId == id) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            TextView tv = buttonList.get(index);
            onClick(tv);
        }
    }
    
    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        // The index in buttonList lines up with the data id list used by getDataId.
        int index = buttonList.indexOf(tv);

        int viewCtrlId = getDataId(index);
        if (viewCtrlId == 1277 || viewCtrlId == 2813) {
            UserInfo info = MiddlewareProxy.getUserInfo();
            // A null or temporary user gets the login page, and the return skips super.onClick, so
            // the tab does not switch.
            if (info == null || info.isTemporary()) {
                goToLogin();
                return;
            }
        }
        super.onClick(v);
    }

    private void goToLogin() {
        // Outside the foreground state the jump waits 1000 ms on handle; onRemove can cancel it
        // before it runs.
        if (uiDisplayState.mState != 3) {
            handle.postDelayed(new HandleLoginRunnable(), 1000);
        }
        else{
            subimtGotoAction();
        }
    }

    private void subimtGotoAction() {
        // Wraps goto parameter type 25 in an activity action and hands it to MiddlewareProxy to
        // run.
        EQGotoParam param = new EQGotoParam(25, null);
        EQAction gotoAc = new EQGotoActivityAction(1, 0, false);
        gotoAc.setParam(param);
        MiddlewareProxy.executorAction(gotoAc);
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onBackground() {
        uiDisplayState.mState = 2;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onRemove() {
        uiDisplayState.mState = 4;
        // Passing null removes every pending runnable, including a queued login jump.
        handle.removeCallbacksAndMessages(null);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }
}

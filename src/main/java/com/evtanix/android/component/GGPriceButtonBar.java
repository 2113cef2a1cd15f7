/*
 * Extends a button bar so that buttons with data id 1277 or 2813 need a non-temporary user;
 * otherwise the click leads to the login activity instead. Lifecycle callbacks record a state in
 * barState: 2 in background, 3 in foreground, 4 when removed. checkLoginAndExecute opens the login
 * activity at once only in state 3, and otherwise after a one-second delay. Runtime parameters can
 * also pick a button by data id, going through the same click path.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.ButtonBar;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import unnamed.IntHolder;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;

public class GGPriceButtonBar
  extends ButtonBar
  implements Component
{
  private IntHolder barState;
  private MessageHandler uiHandler = null;
  
  public GGPriceButtonBar(Context context)
  {
    super(context);
    initHandlers();
  }
  
  public GGPriceButtonBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initHandlers();
  }
  
  /**
   * In any state other than 3, the login action is posted for 1000 ms later and runs whatever the
   * state is then.
   */
  private void checkLoginAndExecute()
  {
    if (this.barState.value == 3)
    {
      executeLoginAction();
      return;
    }
    this.uiHandler.postDelayed(new ActionTask(), 1000L);
  }
  
  private void executeLoginAction()
  {
    EQGotoParam actionParam = new EQGotoParam(25, null);
    EQAction action = new EQGotoActivityAction(1, 0, false);
    action.setParam(actionParam);
    MiddlewareProxy.executorAction(action);
  }
  
  private void initHandlers()
  {
    this.uiHandler = new MessageHandler();
    this.barState = new IntHolder();
  }
  
  public String getCurrentCbas()
  {
    // Falls back to "moren" when no cbas is set.
    if (this.cbas != null) {
      return this.cbas;
    }
    return "moren";
  }
  
  @Override
  public int OnNotifyProcess(String text)
  {
    return 0;
  }
  
  @Override
  public void lock() {}
  
  @Override
  public void onActivity() {}
  
  @Override
  public void onBackground()
  {
    this.barState.value = 2;
  }
  
  @Override
  public void onForeground()
  {
    this.barState.value = 3;
    initThemeAndView();
  }
  
  @Override
  public void onPageFinishInflate() {}
  
  @Override
  public void onRemove()
  {
    this.barState.value = 4;
  }
  
  @Override
  public void onClick(View view)
  {
    // The view is cast to TextView and its position in buttonList picks the data id, so clicks
    // must come from buttons in that list.
    TextView textView = (TextView)view;
    int dataId = getDataId(this.buttonList.indexOf(textView));
    // These entries need a logged-in user
    if ((dataId == 1277) || (dataId == 2813))
    {
      UserInfo userInfo = MiddlewareProxy.getUserInfo();
      if ((userInfo == null) || (userInfo.isTemporary()))
      {
        checkLoginAndExecute();
        return;
      }
    }
    super.onClick(view);
  }
  
  @Override
  public void parseRuntimeParam(EQParam runtimeParam)
  {
    // A page navigation (value type 21) names the button to open by its data id, as in
    // WeiTuoButtonBar
    if ((runtimeParam != null) && (runtimeParam.getValueType() == 21)
        && (runtimeParam.getValue() instanceof EQTechStockInfo)) {
      handleStockInfo((EQTechStockInfo)runtimeParam.getValue());
    }
  }
  
  /**
   * Clicks the button whose data id is the stock info's controller id, so the login check in
   * onClick still applies; no match leaves the focus as it was.
   */
  protected void handleStockInfo(EQTechStockInfo stockInfo)
  {
    int index = this.dataIdList.indexOf(stockInfo.getControllerId());
    if (index != -1) {
      onClick(this.buttonList.get(index));
    }
  }
  
  @Override
  public void unlock() {}
  
  /**
   * Runs the login action after the delay without checking login or state again.
   */
  class ActionTask
    implements Runnable
  {
    ActionTask() {}
    
    @Override
    public void run()
    {
      GGPriceButtonBar.this.executeLoginAction();
    }
  }
  
  /**
   * Handles no messages; it serves only as the queue for postDelayed.
   */
  class MessageHandler
    extends Handler
  {
    MessageHandler() {}
    
    @Override
    public void handleMessage(Message message) {}
  }
}

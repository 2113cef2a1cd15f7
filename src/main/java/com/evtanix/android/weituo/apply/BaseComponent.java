/*
 * Gives a LinearLayout no-op versions of every Component callback, so subclasses override only the
 * lifecycle hooks they need. OnNotifyProcess always returns 0.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

public class BaseComponent extends LinearLayout
  implements Component
{
  public BaseComponent(Context paramContext)
  {
    super(paramContext);
  }
  
  public BaseComponent(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public int OnNotifyProcess(String paramString)
  {
    return 0;
  }
  
  @Override
  public void lock() {}
  
  @Override
  public void onActivity() {}
  
  @Override
  public void onBackground() {}
  
  @Override
  public void onForeground() {}
  
  @Override
  public void onPageFinishInflate() {}
  
  @Override
  public void onRemove() {}
  
  @Override
  public void parseRuntimeParam(EQParam paramRuntimeParam) {}
  
  @Override
  public void unlock() {}
}

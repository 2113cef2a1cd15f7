/*
 * Hosts a date-range header (TimeSetView) above an ApplyPublishDataView and relays to them.
 * onForeground sets the background colour and forwards to the data view, which queries with its
 * stored range. parseRuntimeParam takes a DateModel: its display strings go to the header and its
 * command strings to the data view. The new range is queried only on the next onForeground.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.view.TimeSetView;

import unnamed.DateModel;
import com.evtanix.app.event.param.EQParam;

public class ApplyPublishQuery extends BaseComponent
{
  private TimeSetView timeSetView;
  private ApplyPublishDataView publishDataView;
  
  public ApplyPublishQuery(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public ApplyPublishQuery(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.timeSetView = ((TimeSetView)findViewById(2131560192));
    this.publishDataView = ((ApplyPublishDataView)findViewById(2131560702));
  }
  
  @Override
  public void onForeground()
  {
    super.onForeground();
    int i = ThemeManager.getColor(getContext(), 2131492881);
    setBackgroundColor(i);
    this.publishDataView.onForeground();
  }
  
  @Override
  public void parseRuntimeParam(EQParam paramRuntimeParam)
  {
    // Only value type 44 carrying a DateModel is handled; anything else is ignored. The display
    // pair and the command pair are applied independently, each only when both of its strings are
    // non-null.
    if ((paramRuntimeParam != null) && (paramRuntimeParam.getValueType() == 44) && ((paramRuntimeParam.getValue() instanceof DateModel)))
    {
      DateModel localDateModel = (DateModel)paramRuntimeParam.getValue();
      String str1 = localDateModel.getStartDisplay();
      String str2 = localDateModel.getEndDisplay();
      if ((str1 != null) && (str2 != null)) {
        this.timeSetView.setDateText(str1, str2);
      }
      String str3 = localDateModel.getStartCommand();
      String str4 = localDateModel.getEndCommand();
      if ((str3 != null) && (str4 != null)) {
        this.publishDataView.setPublishQueryDate(str3, str4);
      }
    }
  }
}

/*
 * Hosts a date-range header (TimeSetView) above an ApplyColumnDragableTable and forwards lifecycle
 * calls to the table. Each onForeground sets the background colour and triggers a fresh table
 * request. parseRuntimeParam takes a DateModel of value type 44: its display strings go to the
 * header and its command strings set the table interval used by later requests.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.ApplyColumnDragableTable;
import com.evtanix.android.weituo.view.TimeSetView;

import unnamed.DateModel;
import com.evtanix.app.event.param.EQParam;

public class ApplyQuery extends BaseComponent
{
  private ApplyColumnDragableTable applyTable;
  private TimeSetView timeSetView;
  
  public ApplyQuery(Context paramContext)
  {
    super(paramContext);
  }
  
  public ApplyQuery(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  @Override
  public void onBackground()
  {
    // onBackground, onRemove and onForeground dereference the table found in onFinishInflate, so
    // they rely on the layout containing that id.
    this.applyTable.onBackground();
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.timeSetView = ((TimeSetView)findViewById(2131560192));
    this.applyTable = ((ApplyColumnDragableTable)findViewById(2131560193));
  }
  
  @Override
  public void onForeground()
  {
    setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
    this.applyTable.onForeground();
    this.applyTable.request();
  }
  
  @Override
  public void onRemove()
  {
    this.applyTable.onRemove();
  }
  
  @Override
  public void parseRuntimeParam(EQParam paramRuntimeParam)
  {
    // Display and command pairs are applied separately, each only when both of its strings are
    // non-null. Any other parameter type or value is ignored.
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
        this.applyTable.setInterval(str3, str4);
      }
    }
  }
}

/*
 * A dialog body listing confirmation entries in a ListView, one OneKeyApplyConfirmDialogItem per
 * string. onFinishInflate creates the inner adapter, which reads the items array directly, so
 * buildOneKeyApplyConfirmDialogView must come after inflation. It swaps in new entries and
 * notifies the adapter. onMeasure caps the list height once the dialog reaches half the screen
 * height.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;

public class OneKeyApplyConfirmDialogView extends LinearLayout
{
  private ListView listView;
  private DialogItemAdapter adapter;
  private String[] items = null;
  
  public OneKeyApplyConfirmDialogView(Context paramContext)
  {
    super(paramContext);
  }
  
  public OneKeyApplyConfirmDialogView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  /**
   * Replaces the entries and refreshes the list. A null array makes the list empty.
   */
  public void buildOneKeyApplyConfirmDialogView(String[] paramArrayOfString)
  {
    this.items = paramArrayOfString;
    this.adapter.notifyDataSetChanged();
  }
  
  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    View view = findViewById(2131558620);
    this.listView = ((ListView)view);
    DialogItemAdapter itemAdapter = new DialogItemAdapter();
    this.adapter = itemAdapter;
    this.listView.setAdapter(this.adapter);
    ListView list = this.listView;
    Context context = getContext();
    int dividerColor = ThemeManager.getColor(context, 2131493505);
    ColorDrawable divider = new ColorDrawable(dividerColor);
    list.setDivider(divider);
    ListView sameList = this.listView;
    sameList.setDividerHeight(1);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // After the normal measure, if the measured height is at least half the screen height, the
    // list height is set to 40% of the screen. With a 2000-pixel screen, a height of 1100 reaches
    // 1000, so the list becomes 800. setLayoutParams requests a new layout, so the cap applies on
    // the following pass.
    super.onMeasure(paramInt1, paramInt2);
    int screenHeight = getResources().getDisplayMetrics().heightPixels;
    double limit = 0.5D;
    limit *= screenHeight;
    paramInt2 = getMeasuredHeight();
    double measuredHeight = paramInt2;
    if (!(limit <= measuredHeight)) {
      return;
    }
    // cap the list at 40% of the screen height when the dialog gets too tall
    ListView list = this.listView;
    ViewGroup.LayoutParams params = list.getLayoutParams();
    params = (LinearLayout.LayoutParams)params;
    limit = 0.4D;
    limit *= screenHeight;
    paramInt2 = (int)limit;
    params.height = paramInt2;
    list = this.listView;
    list.setLayoutParams(params);
  }
  
  class DialogItemAdapter
    extends BaseAdapter
  {
    private DialogItemAdapter() {}
    
    @Override
    public int getCount()
    {
      String[] entries = OneKeyApplyConfirmDialogView.this.items;
      int i;
      // A null array counts as zero rows.
      if (entries != null)
      {
        entries = OneKeyApplyConfirmDialogView.this.items;
        i = entries.length;
      }
      else
      {
        i = 0;
      }
      return i;
    }
    
    @Override
    public Object getItem(int paramInt)
    {
      Object item = null;
      String[] entries = OneKeyApplyConfirmDialogView.this.items;
      // Positions outside the array, or a null array, give null.
      if ((entries != null) && (entries.length > paramInt)) {
        item = entries[paramInt];
      }
      return item;
    }
    
    @Override
    public long getItemId(int paramInt)
    {
      return 0L;
    }
    
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      LayoutInflater inflater = LayoutInflater.from(OneKeyApplyConfirmDialogView.this.getContext());
      // Recycled row views are reused; new ones are inflated against the list without being
      // attached. The cast needs the layout's root to be a OneKeyApplyConfirmDialogItem.
      if (paramView == null)
      {
        ListView list = OneKeyApplyConfirmDialogView.this.listView;
        paramView = inflater.inflate(2130903049, list, false);
      }
      OneKeyApplyConfirmDialogItem itemView = (OneKeyApplyConfirmDialogItem)paramView;
      String str = (String)getItem(paramInt);
      // A null or empty entry leaves the row's previous lines in place, because setItemValue
      // ignores it.
      itemView.setItemValue(str);
      return paramView;
    }
  }
}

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

/**
 * Confirmation content: a list with one OneKeyApplyConfirmDialogItem per string.
 */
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
   * onFinishInflate must have run first, since it creates the adapter. A null array shows an empty
   * list.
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
    View localView = findViewById(2131558620);
    this.listView = ((ListView)localView);
    DialogItemAdapter localDialogItemAdapter = new DialogItemAdapter();
    this.adapter = localDialogItemAdapter;
    this.listView.setAdapter(this.adapter);
    ListView localListView1 = this.listView;
    Context localContext = getContext();
    int dividerColor = ThemeManager.getColor(localContext, 2131493505);
    ColorDrawable localColorDrawable = new ColorDrawable(dividerColor);
    localListView1.setDivider(localColorDrawable);
    ListView localListView2 = this.listView;
    // Divider height is in pixels, so it stays 1 px at every density.
    localListView2.setDividerHeight(1);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    // If the measured height reaches half the screen, the list is fixed at 40% of it. On a 1920 px
    // screen, anything from 960 px up gives the list 768 px. setLayoutParams requests a new
    // layout, so the cap shows on the next pass.
    int screenHeight = getResources().getDisplayMetrics().heightPixels;
    double limit = 0.5D;
    limit *= screenHeight;
    paramInt2 = getMeasuredHeight();
    double measuredHeight = paramInt2;
    if (!(limit <= measuredHeight)) {
      return;
    }
    // cap the list at 40% of the screen height when the dialog gets too tall
    ListView localListView = this.listView;
    ViewGroup.LayoutParams localLayoutParams = localListView.getLayoutParams();
    localLayoutParams = (LinearLayout.LayoutParams)localLayoutParams;
    limit = 0.4D;
    limit *= screenHeight;
    paramInt2 = (int)limit;
    localLayoutParams.height = paramInt2;
    localListView = this.listView;
    localListView.setLayoutParams(localLayoutParams);
  }
  
  class DialogItemAdapter
    extends BaseAdapter
  {
    private DialogItemAdapter() {}
    
    @Override
    public int getCount()
    {
      String[] localObject = OneKeyApplyConfirmDialogView.this.items;
      int i;
      if (localObject != null)
      {
        localObject = OneKeyApplyConfirmDialogView.this.items;
        i = localObject.length;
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
      // Returns null when items is null or the position is past the end.
      Object localObject = null;
      String[] arrayOfString = OneKeyApplyConfirmDialogView.this.items;
      if ((arrayOfString != null) && (arrayOfString.length > paramInt)) {
        localObject = arrayOfString[paramInt];
      }
      return localObject;
    }
    
    @Override
    public long getItemId(int paramInt)
    {
      // Always 0; items are not identified by id.
      return 0L;
    }
    
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      LayoutInflater localLayoutInflater = LayoutInflater.from(OneKeyApplyConfirmDialogView.this.getContext());
      // Rows are reused. The inflated layout's root must be a OneKeyApplyConfirmDialogItem for the
      // cast below.
      if (paramView == null)
      {
        ListView localListView = OneKeyApplyConfirmDialogView.this.listView;
        paramView = localLayoutInflater.inflate(2130903049, localListView, false);
      }
      OneKeyApplyConfirmDialogItem localOneKeyApplyConfirmDialogItem = (OneKeyApplyConfirmDialogItem)paramView;
      String str = (String)getItem(paramInt);
      localOneKeyApplyConfirmDialogItem.setItemValue(str);
      return paramView;
    }
  }
}

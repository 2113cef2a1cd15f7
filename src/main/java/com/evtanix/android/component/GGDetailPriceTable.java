/*
 * Shows a grid of detail quote fields for one stock and keeps it current. parseRuntimeParam stores
 * the stock, and request sends a query built from its code. receive copies the text and color of
 * every id in fieldIds into fresh arrays, publishes them under the object lock and posts
 * HANDLER_UPDATE. The handler then calls applyValues, which writes the first text and color of
 * each field into its view through setPriceText. When the function value read at inflation is 0,
 * the share rows are relabeled and six views are hidden.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.lang.reflect.Array;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;

public class GGDetailPriceTable
  extends RelativeLayout
  implements View.OnClickListener, Component, NetWorkClinet
{
  public static final int HANDLER_UPDATE = 1;
  /**
   * Ids read from each reply; applyValues accepts only reply arrays of this length, and
   * setPriceText has a view mapping for each id set by initFieldIds.
   */
  protected int[] fieldIds;
  /**
   * Written by receive and read by applyValues on the handler's thread; both touch the pair inside
   * synchronized(this), so a reader never mixes texts of one reply with colors of another.
   */
  protected String[][] valueTexts;
  protected int[][] valueColors;
  private int wenjiaosuoFlag;
  private UpdateHandler updateHandler;
  private EQBasicStockInfo stockInfo;
  private TextView totalSharesLabel;
  private TextView floatSharesLabel;
  private TextView totalValueLabel;
  private TextView turnoverLabel;
  private TextView ratioLabel;
  private TextView amountLabel;
  private TextView marketCapLabel;
  private TextView floatCapLabel;
  
  public GGDetailPriceTable(Context context)
  {
    super(context);
    initHandler();
  }
  
  public GGDetailPriceTable(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initHandler();
  }
  
  public GGDetailPriceTable(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initHandler();
  }
  
  /**
   * Allocates an id for this component on every request; if the id queue is full, the exception is
   * printed and 0 is used.
   */
  private int getInstanceid()
  {
    int instanceId = 0;
    try
    {
      instanceId = InstanceIdManager.allocateInstanceId(this);
    }
    catch (QueueFullException e)
    {
      e.printStackTrace();
    }
    return instanceId;
  }
  
  protected void applyValues()
  {
    // Both arrays are snapshotted under the lock and then drawn outside it. Nothing is drawn
    // before the first reply (arrays null) or when lengths differ from fieldIds. A field whose
    // text or color row is null or empty is skipped, and only element 0 of each row is used.
    int length = this.fieldIds.length;
    String[][] texts;
    int[][] colors;
    synchronized (this)
    {
      texts = this.valueTexts;
      colors = this.valueColors;
    }
    if ((texts == null) || (colors == null) || (texts.length != length) || (colors.length != length)) {
      return;
    }
    int i = 0;
    while (i < length)
    {
      if ((texts[i] != null) && (texts[i].length > 0) && (colors[i] != null) && (colors[i].length > 0)) {
        setPriceText(this.fieldIds[i], texts[i][0], HexinUtils.getTransformedColor(colors[i][0], getContext()));
      }
      i += 1;
    }
  }
  
  protected void initFieldIds()
  {
    this.fieldIds = new int[] { 69, 70, 34311, 54, 34312, 7, 50, 8, 53, 9, 13, 14, 19, 15, 407, 34306, 402, 34307, 34304, 34305, 127, 89, 195 };
  }
  
  /**
   * Runs from every constructor, so fieldIds exists before any reply; the no-argument Handler uses
   * the looper of the thread that builds the view.
   */
  protected void initHandler()
  {
    this.updateHandler = new UpdateHandler();
    initFieldIds();
  }
  
  @Override
  public void lock() {}
  
  @Override
  public void onClick(View view) {}
  
  public int OnNotifyProcess(String text)
  {
    return 0;
  }
  
  @Override
  public void onActivity() {}
  
  @Override
  public void onBackground() {}
  
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    // Defaults to 10000. Only 0 relabels the share rows and hides six views.
    this.wenjiaosuoFlag = MiddlewareProxy.getFunctionManager().getFunctionValue("wenjiaosuo", 10000);
    if (this.wenjiaosuoFlag == 0)
    {
      this.totalSharesLabel = ((TextView)findViewById(2131558880));
      this.totalSharesLabel.setText("总份额数");
      this.floatSharesLabel = ((TextView)findViewById(2131558876));
      this.floatSharesLabel.setText("流通份额");
      this.totalValueLabel = ((TextView)findViewById(2131558884));
      this.totalValueLabel.setVisibility(View.GONE);
      this.turnoverLabel = ((TextView)findViewById(2131558885));
      this.turnoverLabel.setVisibility(View.GONE);
      this.ratioLabel = ((TextView)findViewById(2131558886));
      this.ratioLabel.setVisibility(View.GONE);
      this.amountLabel = ((TextView)findViewById(2131558887));
      this.amountLabel.setVisibility(View.GONE);
      this.marketCapLabel = ((TextView)findViewById(2131558878));
      this.marketCapLabel.setVisibility(View.GONE);
      this.floatCapLabel = ((TextView)findViewById(2131558879));
      this.floatCapLabel.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onForeground() {}
  
  @Override
  public void onPageFinishInflate() {}
  
  @Override
  public void onRemove()
  {
    // Releases the id taken by request.
    InstanceIdManager.releaseInstanceId(this);
  }
  
  @Override
  public void parseRuntimeParam(EQParam runtimeParam)
  {
    // Only a stock info value is kept; any other parameter leaves the previous stock, and with no
    // stock request sends nothing.
    if (runtimeParam != null)
    {
      Object value = runtimeParam.getValue();
      if ((value instanceof EQBasicStockInfo)) {
        this.stockInfo = ((EQBasicStockInfo)value);
      }
    }
  }
  
  @Override
  public void receive(StuffBaseStruct dataMessage)
  {
    // Replies of another type, or replies arriving before fieldIds is set, are ignored.
    if ((dataMessage == null) || (!(dataMessage instanceof StuffTableStruct)) || (this.fieldIds == null)) {
      return;
    }
    // Each row starts as a one-element array but is replaced by whatever the struct returns for
    // that id, possibly null or longer; applyValues handles both.
    String[][] texts = ((String[][])Array.newInstance(String.class, new int[] { this.fieldIds.length, 1 }));
    int[][] colors = ((int[][])Array.newInstance(Integer.TYPE, new int[] { this.fieldIds.length, 1 }));
    StuffTableStruct struct = (StuffTableStruct)dataMessage;
    int i = 0;
    while (i < this.fieldIds.length)
    {
      texts[i] = struct.getData(this.fieldIds[i]);
      colors[i] = struct.getDataColor(this.fieldIds[i]);
      i += 1;
    }
    synchronized (this)
    {
      this.valueTexts = texts;
      this.valueColors = colors;
    }
    // View updates run in UpdateHandler, not on the thread calling
    // receive.
    Message message = new Message();
    message.what = HANDLER_UPDATE;
    this.updateHandler.sendMessage(message);
  }
  
  @Override
  public void request()
  {
    if (this.stockInfo == null) {
      return;
    }
    // A missing or empty code sends nothing; for code 600000 the text becomes
    // "\r\nstockcode=600000".
    String stockCode = this.stockInfo.mStockCode;
    if ((stockCode == null) || ("".equals(stockCode))) {
      return;
    }
    String requestText = "\r\nstockcode=" + stockCode;
    MiddlewareProxy.request(2219, 1236, getInstanceid(), requestText);
  }
  
  /**
   * A color of -1 is replaced by the theme text color. Most ids set text and color on one view.
   * 127, 89 and 195 write a value view and make its label and value visible, and 127 also shows a
   * wrapper view. Ids without a case are ignored.
   */
  protected void setPriceText(int fieldId, String text, int color)
  {
    int textColor = color;
    if (color == -1) {
      textColor = ThemeManager.getColor(getContext(), 2131493832);
    }
    TextView textView;
    TextView valueView;
    switch (fieldId)
    {
    default: 
      return;
    case 69: 
      textView = (TextView)findViewById(2131558846);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 70: 
      textView = (TextView)findViewById(2131558848);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 54: 
      textView = (TextView)findViewById(2131558853);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 34311: 
      textView = (TextView)findViewById(2131558851);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 34312: 
      textView = (TextView)findViewById(2131558855);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 7: 
      textView = (TextView)findViewById(2131558857);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 50: 
      textView = (TextView)findViewById(2131558859);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 8: 
      textView = (TextView)findViewById(2131558861);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 53: 
      textView = (TextView)findViewById(2131558863);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 9: 
      textView = (TextView)findViewById(2131558865);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 13: 
      textView = (TextView)findViewById(2131558868);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 14: 
      textView = (TextView)findViewById(2131558870);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 19: 
      textView = (TextView)findViewById(2131558872);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 15: 
      textView = (TextView)findViewById(2131558874);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 407: 
      textView = (TextView)findViewById(2131558877);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 34306: 
      textView = (TextView)findViewById(2131558879);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 402: 
      textView = (TextView)findViewById(2131558881);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 34307: 
      textView = (TextView)findViewById(2131558883);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 34304: 
      textView = (TextView)findViewById(2131558885);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 34305: 
      textView = (TextView)findViewById(2131558887);
      textView.setText(text);
      textView.setTextColor(textColor);
      return;
    case 127: 
      findViewById(2131558888).setVisibility(View.VISIBLE);
      textView = (TextView)findViewById(2131558889);
      valueView = (TextView)findViewById(2131558890);
      valueView.setText(text);
      valueView.setTextColor(textColor);
      textView.setVisibility(View.VISIBLE);
      valueView.setVisibility(View.VISIBLE);
      return;
    case 89: 
      textView = (TextView)findViewById(2131558891);
      valueView = (TextView)findViewById(2131558892);
      valueView.setText(text);
      valueView.setTextColor(textColor);
      textView.setVisibility(View.VISIBLE);
      valueView.setVisibility(View.VISIBLE);
      return;
    case 195: 
      textView = (TextView)findViewById(2131558893);
      valueView = (TextView)findViewById(2131558894);
      valueView.setText(text);
      valueView.setTextColor(textColor);
      textView.setVisibility(View.VISIBLE);
      valueView.setVisibility(View.VISIBLE);
      return;
    }
  }
  
  @Override
  public void unlock() {}
  
  /**
   * Only HANDLER_UPDATE is handled; applyValues always draws the latest arrays, so several queued
   * messages just redraw the same data.
   */
  class UpdateHandler
    extends Handler
  {
    UpdateHandler() {}
    
    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      case HANDLER_UPDATE: 
        GGDetailPriceTable.this.applyValues();
        break;
      default: 
        break;
      }
    }
  }
}

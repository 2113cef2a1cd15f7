/*
 * Shows a header strip with a title, a trading-day status line, an update time and one numeric
 * value. It fetches data from two sources: an inner request sent through the middleware buffer,
 * and a ZtStatusRequest that reports back to this view through the ZtListener callbacks. Every
 * callback sends its result to the handler as a Message whose what code marks the kind (1 value, 2
 * raw status text, 3 formatted time). The handler reads this view's private views through the
 * static accessors. onFinishInflate must run before initTheme, and request() allocates request ids
 * that onBackground releases.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.evtanix.android.ui.Component;
import unnamed.HgtTitleHandler;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.ZtStatusRequest;

public class HangQingHGTTitle extends LinearLayout
  implements Component, NetWorkClinet, ZtStatusRequest.ZtListener
{
  private HgtRequest hgtRequest = new HgtRequest();
  private ZtStatusRequest pageRequest = new ZtStatusRequest();
  private TextView statusView;
  private TextView timeView;
  private TextView valueView;
  private TextView titleView;
  private View divider;
  private SimpleDateFormat dateFormat;
  /**
   * The handler receives the callback results: code 1 carries the value string, 2 the raw status
   * string and 3 the already formatted update time.
   */
  private Handler handler = new HgtTitleHandler(this);

  // Accessors used by HgtTitleHandler
  public static TextView accessStatusView(HangQingHGTTitle title)
  {
    return title.statusView;
  }

  /**
   * Lets the handler turn a raw status string into display text without seeing the private helper.
   */
  public static String accessTradeDayText(HangQingHGTTitle title, String status)
  {
    return title.getTradeDayText(status);
  }

  public static TextView accessTimeView(HangQingHGTTitle title)
  {
    return title.timeView;
  }

  public static TextView accessValueView(HangQingHGTTitle title)
  {
    return title.valueView;
  }

  public HangQingHGTTitle(Context paramContext)
  {
    super(paramContext);
    // The pattern gives minute precision in year/month/day order, using the default locale and
    // time zone.
    this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
  }

  public HangQingHGTTitle(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // initTheme and the accessors dereference these views, so they are null until inflation
    // finishes here.
    initViews();
  }

  public void initTheme() {
    setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hangqing_top_bg_color));
    int i = ThemeManager.getColor(getContext(), R.color.dark_splitcell_color);
    this.titleView.setTextColor(i);
    this.statusView.setTextColor(i);
    this.timeView.setTextColor(i);
    this.valueView.setTextColor(i);
    this.divider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.fenshi_big_border_color));
  }

  private void initViews() {
    this.titleView = ((TextView)findViewById(R.id.hgt_trade_title_view));
    this.statusView = ((TextView)findViewById(R.id.hgt_trade_status_view));
    this.timeView = ((TextView)findViewById(R.id.update_time));
    this.valueView = ((TextView)findViewById(R.id.hgt_value_view));
    this.divider = findViewById(R.id.common_divider);
    // Registering here routes onReceiveZT and onReceiveZTUpdateTime to this view; before inflation
    // the status request has no listener.
    this.pageRequest.setZtListener(this);
  }

  /**
   * Only the third character counts: "001" gives the trading-day text, "010" the non-trading-day
   * text, and null or fewer than three characters gives "--".
   */
  private String getTradeDayText(String status) {
    if ((status != null) && (status.length() >= 3)) {
      if ('1' == status.charAt(2)) {
        return "今天为交易日";
      }
      return "今日为非交易日";
    }

    return "--";
  }

  public void onPageFinishInflate()
  {
  }

  public int OnNotifyProcess(String data) {
    return 0;
  }

  public void onBackground() {
    // Each request() call allocates a fresh id for the inner request, so going to the background
    // hands both requests' ids back.
    InstanceIdManager.releaseInstanceId(this.hgtRequest);
    InstanceIdManager.releaseInstanceId(this.pageRequest);
  }

  public void onForeground()
  {
  }

  public void onRemove()
  {
  }

  public void onActivity()
  {
  }

  public void lock()
  {
  }

  public void unlock()
  {
  }

  public void parseRuntimeParam(EQParam runtimeParam)
  {
  }

  public void receive(StuffBaseStruct paramStruct)
  {
  }

  public void request() {
    if (this.hgtRequest != null) {
      this.hgtRequest.request();
    }
    if (this.pageRequest != null) {
      this.pageRequest.request();
    }
  }

  public void onReceiveZT(String data)
  {
    Message msg = this.handler.obtainMessage();
    msg.obj = data;
    msg.what = 2;
    this.handler.sendMessage(msg);
  }

  public void onReceiveZTUpdateTime(long updateTime)
  {
    // A time of zero is taken as no timestamp, so no message is sent; any other value is formatted
    // as epoch milliseconds.
    if (0L != updateTime) {
      String time = this.dateFormat.format(new Date(updateTime));
      Message msg = this.handler.obtainMessage();
      msg.obj = time;
      msg.what = 3;
      this.handler.sendMessage(msg);
    }
  }

  /**
   * Wraps the value request; it registers itself with InstanceIdManager so the reply arrives in
   * its receive method.
   */
  class HgtRequest implements NetWorkClinet
  {
    public int instanceId;

    public int obtainInstanceId() {
      try {
        // If the id queue is full, the error is printed and -1 is returned.
        this.instanceId = InstanceIdManager.allocateInstanceId(this);
      } catch (QueueFullException e) {
        e.printStackTrace();
        return -1;
      }
      return this.instanceId;
    }

    public void receive(StuffBaseStruct data) {
      if (data instanceof StuffTableStruct) {
        // Only the first entry of column 34404 is used; a missing or empty column sends nothing to
        // the handler.
        String[] values = ((StuffTableStruct) data).getData(34404);
        if (values != null && values.length > 0) {
          String value = values[0];
          Message msg = HangQingHGTTitle.this.handler.obtainMessage();
          msg.obj = value;
          msg.what = 1;
          HangQingHGTTitle.this.handler.sendMessage(msg);
        }
      }
    }

    public void request() {
      // The HGT market filter travels in the request text.
      // If no id can be allocated, nothing is sent.
      int id = obtainInstanceId();
      if (id == -1) {
        return;
      }
      MiddlewareProxy.addRequestToBuffer(2370, 1343, id, "markettype=HGT");
    }
  }
}

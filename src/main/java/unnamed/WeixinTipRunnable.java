/*
 * Posts one message with what 10 to the given handler, carrying in obj a Bundle with a tip dialog
 * title, a body and FROM_WEIXIN set true; WeixinUnionUpdater schedules it after a delay.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;

class WeixinTipRunnable implements Runnable
{
  final WeixinUnionUpdater outer;
  final Handler handler;

  WeixinTipRunnable(WeixinUnionUpdater outer, Handler handler)
  {
    this.outer = outer;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    Message msg = handler.obtainMessage();
    Bundle tip = new Bundle();
    tip.putString("tipDialogTitle", HexinApplication.getInstance().getString(2131165241));
    tip.putString("tipDialogBody", HexinApplication.getInstance().getString(2131168995));
    tip.putBoolean("FROM_WEIXIN", true);
    msg.obj = tip;
    msg.what = 10;
    handler.sendMessage(msg);
  }
}

/*
 * Decides whether the logged-in user still needs a one-time union update and schedules the tip for
 * it. needsUnionUpdate is true only when the current user's id equals that of the last third-party
 * login with loginType 3 and the persisted flag written by markUnionUpdated is still false. The
 * in-memory updatePending flag gates postTipIfPending, which like postTipDelayed posts a
 * WeixinTipRunnable 3000 ms later.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.app.UserInfo;
import android.os.Handler;

import com.evtanix.middleware.MiddlewareProxy;

public class WeixinUnionUpdater
{
  private static WeixinUnionUpdater instance;
  private boolean updatePending = false;

  private WeixinUnionUpdater()
  {
  }

  public static WeixinUnionUpdater getInstance()
  {
    if (instance == null)
      instance = new WeixinUnionUpdater();
    return instance;
  }

  public void postTipIfPending(Handler handler)
  {
    if ((handler != null) && (this.updatePending))
      postTipDelayed(handler);
  }

  public void postTipDelayed(Handler handler)
  {
    if (handler != null)
      handler.postDelayed(new WeixinTipRunnable(this, handler), 3000L);
  }

  public boolean needsUnionUpdate()
  {
    UserInfo user = MiddlewareProxy.getUserInfo();
    ThirdUserInfo info = ThirdLoginManager.getInstance().getLastThirdUserInfo();
    return (user != null) && (info != null) && (info.loginType == 3) && (user.getUserId().equals(info.userId)) && (!isUnionUpdated());
  }

  public boolean isUnionUpdated()
  {
    return SPConfig.getBooleanSPValue("sp_weixin_update_union", "sp_key_weixin_update_union", false);
  }

  public void markUnionUpdated()
  {
    SPConfig.saveBooleanSPValue("sp_weixin_update_union", "sp_key_weixin_update_union", true);
  }

  public synchronized void setUpdatePending(boolean updatePending)
  {
    this.updatePending = updatePending;
  }
}

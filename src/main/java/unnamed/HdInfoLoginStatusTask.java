/*
 * Passes the flag and tip given at construction to the login page's sendRequest. The call adds
 * fixed numbers and the hardware info that MiddlewareProxy returns.
 */
package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

/// 使用固定参数及硬件信息发送请求的任务类
  public class HdInfoLoginStatusTask implements Runnable{
      
      final AbstractWeituoLogin login;
      final boolean flag;
      final String tip;
      
      
      public HdInfoLoginStatusTask(AbstractWeituoLogin login, boolean flag, String tip) {
          this.login = login;
          this.flag = flag;
          this.tip = tip;
      }
      
      @Override
      public void run() {
          // The hardware info is read when the task runs, not when it is built.
          this.login.sendRequest(this.flag, 2616, 1803, 1803, this.tip, MiddlewareProxy.getHdInfo());
      }
  }

package unnamed;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

/// 使用固定参数发送请求的任务类
  public class LoginStatusTask implements Runnable{
      
      final AbstractWeituoLogin login;
      final boolean flag;
      final String tip;
      
      
      public LoginStatusTask(AbstractWeituoLogin login, boolean flag, String tip) {
          this.login = login;
          this.flag = flag;
          this.tip = tip;
      }
      
      @Override
      public void run() {
          // Sends fixed request codes with an empty last argument. HdInfoLoginStatusTask uses other
          // codes and passes hardware info there instead.
          this.login.sendRequest(this.flag, 2680, 1817, 2021, this.tip, "");
      }
  }

/*
 * Runs once on LoginClient's Timer thread when the login answer does not arrive in time. It
 * records timeout code 3 and then calls the client's loginFailed with a null message.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.TimerTask;

/**
 * 登录超时任务
 * 
 * 用于处理登录请求超时的情况，当登录请求在指定时间内没有响应时，
 * 会触发此任务来处理登录失败的情况
 * 
 */
class LoginTimeoutTask extends TimerTask {
    
    /** 关联的登录客户端 */
    final LoginClient loginClient;

    /**
     * 构造函数
     * 
     * @param loginClient 关联的登录客户端实例
     */
    LoginTimeoutTask(LoginClient loginClient) {
        super();
        this.loginClient = loginClient;
    }

    /**
     * 任务执行方法
     * 
     * 当登录超时时执行，记录超时异常并触发登录失败处理
     */
    @Override
    public void run() {

        // 记录登录超时异常
        MiddlewareProxy.recordWeituoException(3, -1);

        // 触发登录失败处理
        loginClient.loginFailed(null);
    }
}

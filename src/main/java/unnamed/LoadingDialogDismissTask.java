/*
 * Runnable that closes the HxURLIntent's loading dialog. It reads mLoadDialog when it runs, not
 * when it is built, so it closes whichever dialog a show task stored there last.
 */
package unnamed;

import com.evtanix.middleware.HxURLIntent;

/**
 * 加载对话框关闭任务
 * 用于关闭加载对话框的Runnable实现类
 */
public class LoadingDialogDismissTask implements Runnable {
    
    /**
     * HxURLIntent实例
     * 用于访问HxURLIntent的相关方法和属性
     */
    final HxURLIntent intent;

    /**
     * 构造函数
     * 
     * @param intent HxURLIntent实例，用于访问HxURLIntent的相关方法和属性
     */
    public LoadingDialogDismissTask(HxURLIntent intent) {
        this.intent = intent;
    }

    /**
     * 运行方法
     * 关闭加载对话框
     */
    @Override
    public void run() {
        // 检查加载对话框是否存在，如果存在则关闭该对话框
        if (intent.mLoadDialog != null) {
            intent.mLoadDialog.dismiss();
        }
    }
}

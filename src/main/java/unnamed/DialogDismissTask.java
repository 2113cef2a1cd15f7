/*
 * Calls dismiss on widget.b when it is non-null and widget.a() returns true, and ignores any
 * exception from that.
 */
package unnamed;

/**
 * 关闭对话框并释放引用的task
 */
public final class DialogDismissTask implements Runnable {
    final com.alipay.sdk.widget.a widget;

    public DialogDismissTask(com.alipay.sdk.widget.a widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        try {
            if (this.widget.b != null && this.widget.a()) {
                this.widget.b.dismiss();
            }
        } catch (Exception e) {
            // 关闭失败时忽略
        } finally {
            // Runs after success, exception or skip alike, so the reference is dropped each time.
            this.widget.b = null;
        }
    }
}

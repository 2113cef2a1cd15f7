/*
 * When a popup closes, releases the page's policy spinner by clearing its data and setting the
 * field to null.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.plxd.BatchOrderTransaction;

/**
 * 下拉框消失监听器。
 *
 * <p>下拉框消失时，清理Spinner资源。</p>
 */
public class BatchTransactionDismissListener implements PopupWindow.OnDismissListener {

    /** 所属的页面视图对象 */
    final BatchOrderTransaction view;

    /**
     * 构造函数。
     *
     * @param view 页面视图对象
     */
    public BatchTransactionDismissListener(BatchOrderTransaction view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        // The null check makes repeat dismiss events harmless, since a second one finds the field
        // already cleared.
        if (view.policySpinner != null) {
            view.policySpinner.clearData();
            view.policySpinner = null;
        }
    }
}

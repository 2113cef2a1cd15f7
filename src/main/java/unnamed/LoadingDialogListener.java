/*
 * Dialog button handler that closes the dialog and then passes the stored site bean to the UI
 * manager's dispatchNotification.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 下载提示框的确定按钮：关闭提示框，交给界面管理器启动下载服务下载bean.
 */
public class LoadingDialogListener implements DialogInterface.OnClickListener {
    /** 提示时的网络类型，见HexinUtils.currentNetworkType */
    final int netType;
    final EQSiteInfoBean bean;

    public LoadingDialogListener(int netType, EQSiteInfoBean bean) {
        this.netType = netType;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes first, so it is gone whatever the dispatch does.
        dialog.dismiss();
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // With no UI manager or no bean, only the dialog closes and nothing is dispatched.
        if (uiManager != null && bean != null) {
            uiManager.dispatchNotification(bean);
        }
    }
}

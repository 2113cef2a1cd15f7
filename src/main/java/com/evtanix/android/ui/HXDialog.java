/*
 * Shows a page's root view inside a system alert dialog and forwards the dialog's dismissal to a
 * page-level listener. getSysDialog builds the dialog lazily on first call and caches it.
 * isShowing and dismiss act only on that cached dialog, so both do nothing until getSysDialog has
 * been called. The dialog's dismiss callback comes back to this object, which passes the page id
 * to the registered OnDialogDismissListener.
 */
package com.evtanix.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ViewGroup;

import com.evtanix.android.component.CustomDialogTitle;
import com.evtanix.android.ui.listener.OnDialogDismissListener;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.middleware.MiddlewareProxy;

public class HXDialog extends Page implements DialogInterface.OnDismissListener {
    /**
     * Created on the first getSysDialog call and reused afterwards.
     */
    private Dialog dialog;
    protected OnDialogDismissListener dismissListener;

    public HXDialog(EQPageNode pageNode, ViewGroup rootView) {
        super(pageNode, rootView);
    }

    /**
     * Returns null when there is no rootView, so callers must handle a missing dialog.
     */
    private Dialog createDialog() {
        Dialog dialog = null;
        if (rootView != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
            String title = null;
            if (rootView instanceof CustomDialogTitle) {
                title = ((CustomDialogTitle) rootView).getTitle();
            }
            // A title from a CustomDialogTitle root wins. Otherwise the page node's title is used,
            // and with neither the dialog has no title.
            if (title == null && pageNode != null)
                title = pageNode.getTitle();
            builder.setTitle(title);
            if (pageNode != null && rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Converts 260 density-independent pixels to pixels, rounding to the nearest
                // integer, e.g. density 2.0 gives 520.5, which truncates to 520.
                int minWidth = (int) (260f * rootView.getContext().getResources().getDisplayMetrics().density + 0.5f);
                rootView.setMinimumWidth(minWidth);
            }
            builder.setView(rootView);
            // Whether back or an outside tap cancels the dialog follows the page node's back-able
            // flag. Without a node, the builder's default applies.
            if (pageNode != null)
                builder.setCancelable(pageNode.isBackAble());
            dialog = builder.create();
        }
        return dialog;
    }

    /**
     * Registers this object as the dismiss listener only once, when the dialog is first created.
     */
    public Dialog getSysDialog() {
        if (dialog == null) {
            dialog = createDialog();
            if (dialog != null) {
                dialog.setOnDismissListener(this);
            }
        }
        return dialog;
    }

    /**
     * Reports false when no dialog has been created yet.
     */
    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @param dismissListener the dismissListener to set
     */
    public void setOnDismissListener(OnDialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Acts only when a page listener is set: the listener gets the page id first, and then the
        // dismissal is recorded in user behaviour with 0 and the page id. Any exception from
        // either call is caught and ignored.
        try {
            if (this.dismissListener != null) {
                dismissListener.onDismiss(getId());
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(0, getId());
            }
        } catch (Exception e) {

        }
    }

}

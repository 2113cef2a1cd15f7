/*
 * Maps a web page's certificate error onto a confirm dialog whose two buttons settle the
 * SslErrorHandler. The activity comes from the middleware UI manager. The outer class cannot be
 * instantiated, so callers go through the static Companion instance.
 */
package com.evtanix.android.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.SslErrorHandler;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * Dialogs of the web pages. Callers reach them through Companion, e.g.
 * HUSDialogUtils.Companion.showSSLErrorDialog(handler).
 */
public class HUSDialogUtils {

    /**
     * Companion's constructor is private, so this is its only instance.
     */
    public static final Companion Companion = new Companion();

    private HUSDialogUtils() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Asks whether to go on loading a page whose certificate failed: confirm proceeds, cancel
         * stops the load. Without a running activity the load is stopped.
         */
        public void showSSLErrorDialog(final SslErrorHandler handler) {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            Activity activity = uiManager != null ? uiManager.getActivity() : null;
            // With no usable activity no dialog is shown, and the handler still gets an answer
            // instead of being left waiting.
            if (activity == null || activity.isFinishing()) {
                handler.cancel();
                return;
            }
            Dialog dialog = new DialogView.Builder(activity)
                    .titleEnable(false)
                    .content(activity.getResources().getString(R.string.ssl_error_tip))
                    .confirmText(activity.getResources().getString(R.string.continuetext))
                    .cancelText(activity.getResources().getString(R.string.button_cancel))
                    .dialogBtnOnclickListener(new DialogBtnOnclickListener() {
                        @Override
                        public void cancelClick() {
                            handler.cancel();
                        }

                        @Override
                        public void confirmClick() {
                            handler.proceed();
                        }
                    })
                    .build();
            // Not cancelable, so the back key and touches outside do not close it; the handler's
            // answer comes from one of the two buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.alipay.sdk.app.H5PayActivity;

/**
 * Continues past the SSL error once the user confirms in the dialog.
 */
final class SslErrorProceedListener implements DialogInterface.OnClickListener {

    final SslErrorDialogState outer;

    SslErrorProceedListener(SslErrorDialogState outer) { this.outer = outer; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        H5PayActivity.a(outer.bridge.host, true);
        outer.handler.proceed();
        dialog.dismiss();
    }
}

/*
 * Reports the result of a request on a CommonBrowserLayout by toasting a string resource chosen by
 * operation type and result code. On success it also restyles the action button, and it re-enables
 * that button at the end.
 */
package unnamed;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.plat.android.R;

// ------- 收藏操作结果回调 -------
public class FavoriteResultListener implements ZxLikeManager.ResponseCallback
{
    final CommonBrowserLayout layout;

    public FavoriteResultListener(CommonBrowserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void response(int code, int operationType)
    {
        // Type 2: code 0 styles the button with true and shows the success text, -2 shows the
        // already-exists text, and any other code shows the failure text.
        if (operationType == 2) {
            if (code == 0) {
                ToastUtil.setLoginButtonStyle(CommonBrowserLayout.getActionButton(this.layout), true);
                ToastUtil.showToast(this.layout.getContext(),
                    this.layout.getContext().getString(R.string.collect_web_page_success));
            } else if (code == -2) {
                ToastUtil.showToast(this.layout.getContext(),
                    this.layout.getContext().getString(R.string.collect_web_page_already_exist));
            } else {
                ToastUtil.showToast(this.layout.getContext(),
                    this.layout.getContext().getString(R.string.collect_web_page_fail));
            }
        } else if (operationType == 3) {
            // Type 3: code 0 styles the button with false and shows the cancel-success text, and
            // any other code shows the failure text; types other than 2 and 3 show no toast.
            if (code == 0) {
                ToastUtil.setLoginButtonStyle(CommonBrowserLayout.getActionButton(this.layout), false);
                ToastUtil.showToast(this.layout.getContext(),
                    this.layout.getContext().getString(R.string.collect_web_page_cancel_success));
            } else {
                ToastUtil.showToast(this.layout.getContext(),
                    this.layout.getContext().getString(R.string.collect_web_page_fail));
            }
        }
        // Runs for every type and code, so the button is re-enabled even when no toast was shown;
        // a null button is skipped.
        if (CommonBrowserLayout.getActionButton(this.layout) != null) {
            CommonBrowserLayout.getActionButton(this.layout).setEnabled(true);
        }
    }
}

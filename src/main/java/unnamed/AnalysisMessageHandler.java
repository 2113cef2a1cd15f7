/*
 * Applies results to the analysis page. what 0 carries a JSON response string, while 1 and 2
 * report connection failures with different toasts. Each handled case hides the loading view. A
 * reload view is shown when the response reports failure, when the JSON is malformed, or when a
 * failure leaves the list empty.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.ZTAnalysisPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 处理消息
 * 
 *
 */
public class AnalysisMessageHandler extends Handler {
    
    private final ZTAnalysisPage page;

    public AnalysisMessageHandler(final ZTAnalysisPage pPage, final Looper pLooper) {
        super(pLooper);
        this.page = pPage;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs for every what value, including unknown ones, so the refresh view is completed
        // before any case is handled.
        ZTAnalysisPage.getRefreshView(page).onRefreshComplete();
        switch (msg.what) {
        case 0:
            ZTAnalysisPage.hideLoadingView(page);

            // A null obj, as sent when the body could not be decoded, skips all parsing and only
            // hides the loading view.
            String result = msg.obj != null ? msg.obj.toString() : null;
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);

                    boolean success = json.optBoolean("success");
                    String _msg = json.optString("message");
                    // optString returns an empty string rather than null, so any response whose
                    // success is false or missing takes this branch and toasts its message even
                    // when that message is empty.
                    if (!success && _msg != null) {
                        ToastWindow.makeToast(page.getContext(), _msg, 2000, 0).show();
                        ZTAnalysisPage.showReloadView(page);
                        return;
                    }

                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // Rows sit under data.data. A missing data object or array leaves the list
                        // unchanged and shows no toast.
                        JSONArray analysisArr = data.optJSONArray("data");
                        if (analysisArr != null) {
                            // An empty array only toasts no_ztfx and keeps any rows already shown.
                            if (analysisArr.length() == 0) {
                                ToastWindow
                                        .makeToast(page.getContext(), page.getResources().getString(R.string.no_ztfx), 2000,
                                                0).show();
                            } else {
                                // The update is skipped while the page has no list view.
                                if (page.listView != null) {
                                    ZTAnalysisPage.updateData(page, analysisArr);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the reload view appears so the page can be
                    // retried.
                    e.printStackTrace();
                    ZTAnalysisPage.showReloadView(page);
                }
            }
            break;
        case 1:
            // Cases 1 and 2 differ only in the toast text.
            ZTAnalysisPage.hideLoadingView(page);

            ToastWindow.makeToast(page.getContext(), page.getResources().getString(R.string.error_connect_server), 2000,
                    0).show();
            if (page.adapter != null) {
                // The reload view appears only when the list is empty, so rows already loaded stay
                // visible after a failed refresh. A null adapter shows neither.
                if (page.adapter.getCount() == 0) {
                    ZTAnalysisPage.showReloadView(page);
                }
            }
            break;
        case 2:
            ZTAnalysisPage.hideLoadingView(page);
            ToastWindow.makeToast(page.getContext(), page.getResources().getString(R.string.cant_connect_server), 2000,
                    0).show();
            if (page.adapter != null) {
                if (page.adapter.getCount() == 0) {
                    ZTAnalysisPage.showReloadView(page);
                }
            }
            break;
        default:
            break;
        }
    }

}

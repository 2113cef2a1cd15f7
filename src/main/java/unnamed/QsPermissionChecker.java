/*
 * Keeps one process-wide permission flag: refresh runs a chain of checks and a request, and
 * isEnabled returns the last outcome. The flag and URL are static, so every caller shares them.
 * refresh performs its request on the calling thread; NodeFetchTask calls it from a pool thread.
 */
package unnamed;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.RuntimeDataManager;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class to check whether the current user has the permission flag.
 */
public class QsPermissionChecker {
    private static boolean enabled = false;
    private static String url;
    private static QsPermissionChecker sInstance;

    private QsPermissionChecker() {
        // The URL is read from a string resource when the single instance is first created.
        url = HexinApplication.getInstance().getString(R.string.qs_permission_url);
    }

    public static synchronized QsPermissionChecker getInstance() {
        if (sInstance == null) {
            sInstance = new QsPermissionChecker();
        }
        return sInstance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void refresh() {
        String sysDyqs = "qsid";

        String dyDyqs = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity()).getConfig(sysDyqs);
        // Each early return sets the flag false. The qsid config must be exactly "13", and the URL
        // and user id must be non-empty.
        if (!"13".equals(dyDyqs)) {
            enabled = false;
            return;
        }

        if (TextUtils.isEmpty(url)) {
            enabled = false;
            return;
        }

        final String userId = MiddlewareProxy.getUserInfo().getUserId();
        if (TextUtils.isEmpty(userId)) {
            enabled = false;
            return;
        }

        // Every "%s" in the URL is replaced by the user id.
        final String complete_url = url.replace("%s", userId);
        final String res = HexinUtils.requestJsonString(complete_url);
        enabled = parseFlag(res);
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // This fallback runs only after the response flag came back false, and only while logged
        // in.
        if (!enabled && runtimeDataManager != null && runtimeDataManager.isLoginState()) {
            // 账号以 8800 开头时同样视为有权限
            String currentAcc = MiddlewareProxy.getCurrentAccount();
            if (!TextUtils.isEmpty(currentAcc) && currentAcc.startsWith("8800")) {
                enabled = true;
            }
        }

    }

    /**
     * response:
     * {"flag":"true"}
     *
     * @param json
     * @return {@code true} if has the permission or {@code false} otherwise
     */
    private boolean parseFlag(String json) {
        // Only a flag whose string value is exactly "true" counts. {"flag":"TRUE"}, a missing key,
        // empty text or malformed JSON all give false.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("flag") && "true".equals(obj.getString("flag"))) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

}

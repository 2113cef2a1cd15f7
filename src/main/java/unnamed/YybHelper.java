/*
 * Resolves the user's YYB id and reads related feature switches. getYybId uses the last login
 * account's remark as an index into the runtime YYB id list, and reportYyb sends that id with the
 * user id when the feature is on. Each switch reads one config value and compares it with 10000.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class YybHelper {

    public static void reportYyb() {
        if (isYybEnabled()) {
            String yybId = getYybId();
            String curUserId = MiddlewareProxy.getUserId();
            // The report is skipped unless both the user id and the YYB id resolve.
            if (curUserId != null && yybId != null) {
                String shangHaiUrl = HexinApplication.getInstance()
                        .getResources()
                        .getString(R.string.translate_and_web_phoneno_any);

                StringBuilder sb = new StringBuilder(shangHaiUrl);
                sb.append("phoneno=").append(curUserId).append("&yybid=").append(yybId);

                HttpRequest request = HttpRequestFactory.create(sb.toString());
                request.setPermitCache(true).execute(new YybReportCallback());
            }
        }
    }

    public static String getYybId() {
        String yybId = null;

        // Any failure, such as no last login account, a non-numeric remark or an index out of
        // range, yields null. For example, the remark "2" picks yybIdList[2].
        try {
            String active = WeituoAccountManager.getInstance().getLastLoginAccount().getRemark();

            int id = Integer.parseInt(active);

            String[] yybIdList = MiddlewareProxy.getmRuntimeDataManager().getYybIdList();

            if (yybIdList != null) {
                yybId = yybIdList[id];
            }
        } catch (Exception ignored) {

        }

        return yybId;
    }

    public static boolean isYybEnabled() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        boolean ret = false;
        if (functionManager != null) {
            int isSupportYyb = functionManager.getConfigValue("is_support_yyb_tip", 0);
            ret = isSupportYyb == 10000;
        }
        return ret;
    }

    /**
     * Defaults to true, meaning a login is required, when there is no function manager; only a
     * config value of 10000 turns the requirement off.
     */
    public static boolean isYybLoginRequired() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        boolean ret = true;
        if (functionManager != null) {
            int isSupportYybTip = functionManager.
                    getConfigValue("is_yyb_tip_need_login", 0);
            ret = isSupportYybTip != 10000;
        }
        return ret;
    }

    /**
     * Defaults to false; PushTipHelper.requestWinningTip uses it to decide whether an ordinary
     * trading login is needed before sending.
     */
    public static boolean isPushMessageLoginCheck() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        boolean ret = false;
        if (functionManager != null) {
            int isNeedCheckLogin = functionManager.getConfigValue(
                    "push_private_message_need_check_login", 0);

            ret = isNeedCheckLogin == 10000;
        }
        return ret;
    }
}

/*
 * Fetches and formats two kinds of push tip, new-share (IPO) subscriptions and winning-lot
 * results, and also reports the user's phone id. requestIpoTip and requestWinningTip gate on
 * remote config, time of day and a once-per-day stamp kept in shared preferences, then send an
 * HTTP request. The callback formats the JSON reply with formatNewShares or formatWinningLots and
 * passes the text to a listener. The static flag tipPending is written by formatContentTip during
 * formatting and read by WinningTipCallback right after, so formatting must happen before the
 * listener is read.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushTipHelper {
    /**
     * Set to true by formatContentTip only when every content line contains the vote prompt
     * string, and reset to false each time requestWinningTip sends a request. WinningTipCallback
     * passes it to the listener as the customDialog flag.
     */
    static boolean tipPending = false;

    public static void reportPhoneId(Context context, String phoneImid) {
        // Nothing is sent when there is no user id. The saleid parameter is added only when
        // getYybId resolves.
        String curUserId = MiddlewareProxy.getUserId();

        if (curUserId != null && curUserId.length() >= 1) {
            String url = context.getResources().getString(R.string.translate_and_web_phoneimids_any);
            StringBuilder sb = new StringBuilder(url);
            // No separator is added before phoneimids, so the resource URL has to end with ? or &
            // for this to form a query.
            sb.append("phoneimids=").append(curUserId).append(":").append(phoneImid);

            String yybId = YybHelper.getYybId();
            if (yybId != null) {
                sb.append("&saleid=").append(yybId);
            }

            HttpRequest request = HttpRequestFactory.create(sb.toString());

            request.execute(new ImidsReportCallback());
        }
    }

    public static void requestIpoTip(Context context, IpoTipListener listener) {
        // shouldPushIpoTip writes the day stamp, and because of && it runs only after the mode
        // check passes. When either check fails, the listener is called at once with null.
        if (getIpoTipMode() != 0 && shouldPushIpoTip(context)) {
            String ipoTipUrl = context.getResources().getString(R.string.url_tip_ipo);

            HttpRequest request = HttpRequestFactory.create(ipoTipUrl);

            request.execute(new IpoTipCallback(listener));
        } else {
            listener.onIpoTip(null);
        }
    }

    /**
     * Each early return below sends no request and makes no listener call; the listener is reached
     * only through WinningTipCallback.
     */
    public static void requestWinningTip(Context context, WinningTipListener listener) {
        if (MiddlewareProxy.getUserInfo() == null) {
            return;
        }

        // Before 9:30 the request waits for the timer. shouldPushWinningTip is checked last, so the
        // day stamp is written only after the user name, local-mode and login checks pass.
        String userName = MiddlewareProxy.getUserInfo().getUserName();
        if (TextUtils.isEmpty(userName)
                || !isWinningTipLocal()) {
            return;
        }

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Current time as HHMM. For example, 9:05 gives 905 and 14:30 gives 1430, so the
        // comparison with 930 means 9:30.
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        if (time < 930) {
            HexinApplication.getInstance().scheduleWinningLotTimer();
            return;
        }

        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        // The login requirement applies only when the push login-check config is on; a missing
        // runtime data manager then counts as not logged in.
        if (YybHelper.isPushMessageLoginCheck()
                && (runtimeDataManager == null || !runtimeDataManager.isPTWeiTuoLoginState())) {
            return;
        }

        if (!shouldPushWinningTip(context)) {
            return;
        }

        tipPending = false;

        // userName fills the format specifier in the URL template resource.
        String winningTipUrl = String.format(context
                .getResources().getString(R.string.url_tip_winning_lot), userName);

        HttpRequest request = HttpRequestFactory.create(winningTipUrl);

        request.execute(new WinningTipCallback(listener, context));
    }

    /**
     * Builds HTML from a reply shaped like {data:[{SSDD, STOCKNAME, SGCODE}, ...]} and groups the
     * items into a Shanghai section followed by a Shenzhen section. It returns null when the JSON
     * or any of those fields is missing, and an empty string when data is empty.
     */
    static String formatNewShares(String jsonString) {
        String retString = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray jsonArray = jsonObject.getJSONArray("data");

            StringBuilder stringBuilder = new StringBuilder();

            StringBuilder shIpo = new StringBuilder();
            StringBuilder szIpo = new StringBuilder();
            boolean hasShIpo = false;
            boolean hasSzIpo = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject ipoObject = (JSONObject) jsonArray.get(i);

                String ssdd = ipoObject.getString("SSDD");
                String stockName = ipoObject.getString("STOCKNAME");
                // Names shorter than 4 characters get four &nbsp; per missing character, e.g. a
                // 2-character name gets 8. Longer names get none.
                int fillSpaceNum = 4 - stockName.length();
                while (fillSpaceNum-- > 0) {
                    stockName += "&nbsp;&nbsp;&nbsp;&nbsp;";
                }

                StringBuilder item = new StringBuilder();

                // Each item becomes one div holding the padded name and the SGCODE value, both
                // wrapped in red font tags.
                item.append("<div>").append("名称：")
                        .append(String.format("<font color='#e83030'>%s</font>", stockName))
                        .append("&nbsp;&nbsp;代码：")
                        .append(String.format("<font color='#e83030'>%s</font>", ipoObject.getString("SGCODE")))
                        .append("</div>");

                // Any SSDD containing 上 or 沪 goes to the Shanghai group; every other value,
                // including unrecognised ones, falls into the Shenzhen group.
                if (ssdd.contains("上") || ssdd.contains("沪")) {
                    hasShIpo = true;
                    shIpo.append(item);
                } else {
                    hasSzIpo = true;
                    szIpo.append(item);
                }
            }

            // A section header is written only if at least one item fell into that section.
            if (hasShIpo) {
                stringBuilder.append("沪市新股：").append(shIpo);
            }
            if (hasSzIpo) {
                stringBuilder.append("深市新股：").append(szIpo);
            }
            retString = stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * Returns null for bad JSON or an empty data array. If the first item has a non-empty content
     * field, the whole reply goes to formatContentTip as free text; otherwise each item's zqdm,
     * zqsl and zqje fill the item template after the title resource.
     */
    static String formatWinningLots(String jsonString, Context context) {
        String retString = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray jsonArray = jsonObject.getJSONArray("data");

            if (TextUtils.isEmpty(jsonString) || jsonArray.length() == 0) {
                return retString;
            }

            // Only the first item decides the format, so a reply that mixes items with and without
            // content is handled the way its first item is.
            if (jsonArray.getJSONObject(0).optString("content").length() > 0) {
                retString = formatContentTip(jsonString, context);
                return retString;
            }

            // This path leaves tipPending as requestWinningTip reset it, so the listener receives
            // false.
            StringBuilder stringBuilder = new StringBuilder(context.getString(R.string.title_winning_lot_tip_cache));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject winningLotObject = (JSONObject) jsonArray.get(i);

                stringBuilder.append(String.format(context.
                                getString(R.string.item_winning_lot_tip_cache),
                        winningLotObject.get("zqdm"),
                        winningLotObject.get("zqsl"),
                        winningLotObject.get("zqje")));
            }
            retString = stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retString;
    }

    /**
     * Joins each item's content, one per line, and sets tipPending. With the custom-dialog config
     * on, the line feed and tab are written as the two-character escapes \n and \t rather than
     * control characters; otherwise real newlines are used with no indent.
     */
    private static String formatContentTip(String jsonString, Context context) {
        StringBuilder stringBuilder;
        String lineFeed;
        String tab;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray jsonArray = jsonObject.getJSONArray("data");

            if (TextUtils.isEmpty(jsonString) || jsonArray.length() == 0) {
                return null;
            }

            boolean customDialog = isWinningTipCustom();

            if (customDialog) {
                lineFeed = "\\n";
                tab = "\\t";
            } else {
                lineFeed = "\n";
                tab = "";
            }

            stringBuilder = new StringBuilder();

            String votePromptList = context.getResources().getString(R.string.vote_prompt_training_customer);

            boolean cannotVote = false;
            boolean canVote = false;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject contentTipObject = (JSONObject) jsonArray.get(i);

                String contentTip = contentTipObject.getString("content");

                // Lines containing the vote prompt resource string count as cannot-vote. For
                // example, two such lines and nothing else give tipPending true, while one such
                // line plus one other line gives false.
                if (contentTip.contains(votePromptList)) {
                    cannotVote = true;
                } else {
                    canVote = true;
                }

                stringBuilder.append(tab).append(contentTip).append(lineFeed);
            }

            if (cannotVote && !canVote) {
                tipPending = true;
            } else {
                tipPending = false;
            }

            return stringBuilder.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Allowed only from 9:30 to 15:00 inclusive and at most once per calendar day. The first
     * passing call of a day stores yyyyMMdd and returns true; later calls that day return false.
     * Before 9:30 it also schedules the IPO timer.
     */
    private static boolean shouldPushIpoTip(Context context) {

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        if (time < 930) {
            HexinApplication.getInstance().scheduleIoPTimer();
            return false;
        } else if (time > 1500) {
            return false;
        }

        String lastTipTime = SPConfig.getStringSPValue(context,
                "sp_status", "sp_key_push_last_ipo_tip_time");

        String curTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        // The stamp is saved as soon as this check passes, before any request is sent, so the
        // result of the request does not affect the once-a-day count.
        boolean condition = !curTime.equals(lastTipTime);

        if (condition) {
            SPConfig.saveStringSPValue(context, "sp_status",
                    "sp_key_push_last_ipo_tip_time", curTime);
        }

        return condition;
    }

    /**
     * Same day rule as shouldPushIpoTip; the 9:30 opening is checked by requestWinningTip, and
     * there is no closing hour.
     */
    private static boolean shouldPushWinningTip(Context context) {
        String lastTipTime = SPConfig.getStringSPValue(context,
                "sp_status", "sp_key_push_last_winning_lot_tip_time");

        String curTime = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        boolean condition = !curTime.equals(lastTipTime);

        if (condition) {
            SPConfig.saveStringSPValue(context, "sp_status",
                    "sp_key_push_last_winning_lot_tip_time", curTime);
        }

        return condition;
    }

    /**
     * Maps the config value to 0 (no function manager, or a value of 0), to 10000 (a value of
     * 10000), or to 1 (any other value); for example, 5 gives 1.
     */
    public static int getIpoTipMode() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();

        int ret = 0;

        if (functionManager != null) {
            int local = functionManager.getConfigValue("is_ipo_tip_from_local", 0);

            ret = local != 10000 ? (local != 0 ? 1 : 0) : 10000;
        }

        return ret;
    }

    /**
     * True only when the config value is exactly 10000; false when there is no function manager.
     */
    public static boolean isWinningTipLocal() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();

        boolean ret = false;

        if (functionManager != null) {
            int local = functionManager.getConfigValue("is_winning_lot_tip_from_local", 0);

            ret = local == 10000;
        }

        return ret;
    }

    /**
     * Same rule as isWinningTipLocal, applied to the custom-dialog config key.
     */
    public static boolean isWinningTipCustom() {
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();

        boolean ret = false;

        if (functionManager != null) {
            int config = functionManager.getConfigValue("is_winning_lot_tip_dialog_custom", 0);

            ret = config == 10000;
        }

        return ret;
    }

    /**
     * Receives the formatted IPO HTML, or null when no request was sent, the request failed or the
     * reply could not be parsed.
     */
    public interface IpoTipListener {
        void onIpoTip(String stocks);
    }

    /**
     * lots may be null when parsing fails or data is empty; customDialog carries
     * PushTipHelper.tipPending.
     */
    public interface WinningTipListener {
        void onWinningTip(String lots, boolean customDialog);
    }

}

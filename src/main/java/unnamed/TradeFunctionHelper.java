/*
 * Static helpers for trade navigation and stock-code clean-up. dispatchFunction looks up a
 * function's type in functionTypes and, for types 1 and 2, redirects to frame 2602 when the needed
 * login state is missing, carrying the original id in the parameter. normalizeStockCode rewrites a
 * code ending whose three-digit prefix is a key of stockCodePrefixes.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

public class TradeFunctionHelper {
    /**
     * Maps a function id to its type: 1 needs isLoginState, 2 needs isLoginState and
     * isRzrqLoginState, and 0 goes straight to the frame.
     */
    public static final Map<Integer, Integer> functionTypes = new ArrayMap();
    private static final Map<String, String> stockCodePrefixes = new ArrayMap();
    private static final ArrayList<String> jumpUrls = new ArrayList();

    static {
        functionTypes.put(Integer.valueOf(3854), Integer.valueOf(1));
        functionTypes.put(Integer.valueOf(3856), Integer.valueOf(2));
        functionTypes.put(Integer.valueOf(3496), Integer.valueOf(0));
        functionTypes.put(Integer.valueOf(3497), Integer.valueOf(0));
        functionTypes.put(Integer.valueOf(3482), Integer.valueOf(0));
        stockCodePrefixes.put("730", "600");
        stockCodePrefixes.put("732", "603");
        stockCodePrefixes.put("780", "601");
        stockCodePrefixes.put("741", "600");
        stockCodePrefixes.put("736", "603");
        stockCodePrefixes.put("791", "601");
        jumpUrls.add("jumpDom=com_jsp&id=B60006&pageid=3401");
        jumpUrls.add("jumpDom=app_");
    }

    public static void dispatchFunction(int functionId, EQGotoParam param, boolean returnTop) {
        // functionId must be a key of this map; a missing key returns null, and unboxing it for
        // the switch throws NullPointerException.
        switch (functionTypes.get(functionId)) {
            case 1:
                if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
                    param = new EQGotoParam(5, functionId);
                    functionId = 2602;
                    break;
                }
                break;
            case 2:
                if (!MiddlewareProxy.getmRuntimeDataManager().isLoginState()) {
                    param = new EQGotoParam(5, functionId);
                    functionId = 2602;
                } else if (!MiddlewareProxy.getmRuntimeDataManager().isRzrqLoginState()) {
                    // Example: 3856 while logged in but with isRzrqLoginState false opens 2602
                    // with EQGotoParam(46, 3856); if not logged in at all, the param type is 5
                    // instead.
                    param = new EQGotoParam(46, functionId);
                    functionId = 2602;
                }
                break;
            default:
                break;
        }
        EQGotoFrameAction req = new EQGotoFrameAction(0, functionId);
        req.setParam(param);
        // The returnTop flag is passed straight to setRuningInUIThread.
        req.setRuningInUIThread(returnTop);
        MiddlewareProxy.executorAction(req);
    }

    // Replaces a known three-digit code prefix with its mapped prefix
    public static String normalizeStockCode(String str) {
        // The $ anchor tests only the last six characters: a mapped three-digit prefix followed by
        // three digits. Anything before them is dropped, so "SH730001" and "730001" both give
        // "600001"; a null, empty or unmatched string is returned as it is.
        if (!TextUtils.isEmpty(str) && Pattern.compile("(730|732|780|741|736|791)[\\d]{3}$").matcher(str).find()) {
            int start = str.length() - 6;
            String prefix = str.substring(start, start + 3);
            String code = str.substring(start + 3);
            str = stockCodePrefixes.get(prefix) + code;
        }
        return str;
    }
}

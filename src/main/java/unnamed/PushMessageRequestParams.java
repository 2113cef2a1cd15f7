/*
 * Holds the fields of one push message request and turns them into query maps for different calls.
 * Every getter starts from phone and then adds its own keys; all except getForumOperationParams
 * also add the fixed stationtype and msgtype entries. Each getter returns null instead of a map
 * when a field it needs is empty. Fields default to empty strings, and read to -1, so the
 * constructor used decides which getters can return a map.
 */
package unnamed;

import com.evtanix.app.FunctionManager;
import android.support.v4.util.ArrayMap;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.Map;

public class PushMessageRequestParams {

    String phone = "";

    String read = "-1";

    String startTime = "";

    String pageSize = "";

    /**
     * The only public field; no constructor sets it, so it keeps its empty default unless it is
     * assigned from outside, and getReadListParams still sends it as page.page.
     */
    public String pageNum = "";

    String msgIds = "";

    String forum = "";

    String pforum = "";

    public PushMessageRequestParams(String phone) {
        
        this.phone = phone;
    }

    public PushMessageRequestParams(String phone, String msgIds) {
        
        this.phone = phone;
        this.msgIds = msgIds;
    }

    public PushMessageRequestParams(String phone, String startTime, int pageSize, String forum,
            String pforum, String read) {
        
        this.phone = phone;
        this.startTime = startTime;
        // Stored as text, so 20 becomes "20", because every map value is a String.
        this.pageSize = String.valueOf(pageSize);
        this.forum = forum;
        this.pforum = pforum;
        this.read = read;
    }

    public Map<String, String> getPhoneParams() {
        
        if ("".equals(phone)) {
            return null;
        }
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", phone);
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        return params;
    }

    public Map<String, String> getForumParams() {
        
        if ("".equals(phone)) {
            return null;
        }
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", phone);
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        params.put("forums", forum);
        return params;
    }

    public Map<String, String> getReadListParams() {
        
        // Needs both phone and startTime. The six-argument constructor can supply startTime, while
        // the one- and two-argument constructors leave it empty, which gives null.
        if ("".equals(phone) || "".equals(startTime)) {
            return null;
        }
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", phone);
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        params.put("read", read);
        params.put("cshow", "0");
        params.put("starttime", startTime);
        params.put("page.size", pageSize);
        params.put("page.page", pageNum);
        // forum is added only when it is non-empty; pforum also depends on the function flag
        // below.
        if (!"".equals(forum)) {
            params.put("forum", forum);
        }

        FunctionManager hxFunctionManager = MiddlewareProxy.getFunctionManager();
        // A missing FunctionManager counts as flag 0, so pforum is then sent whenever it is
        // non-empty; any non-zero flag drops it.
        int queryNotNeedPforum =
                hxFunctionManager != null ? hxFunctionManager.getInt(
                        "push_message_query_not_need_pforum", 0) : 0;

        if (queryNotNeedPforum == 0 && !"".equals(pforum)) {
            params.put("pforum", pforum);
        }
        return params;
    }

    public Map<String, String> getMsgIdsParams() {
        
        // Builds the same keys as getDeleteMsgIdsParams; both need a non-empty msgIds, which only
        // the two-argument constructor sets.
        if ("".equals(phone) || "".equals(msgIds)) {
            return null;
        }
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", phone);
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        params.put("msgids", msgIds);
        return params;
    }

    public Map<String, String> getDeleteMsgIdsParams() {
        
        if ("".equals(phone) || "".equals(msgIds)) {
            return null;
        }
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", phone);
        params.put("stationtype", "SJ");
        params.put("msgtype", "I");
        params.put("msgids", msgIds);
        return params;
    }

    public Map<String, String> getForumOperationParams(int what) {
        
        if ("".equals(phone)) {
            return null;
        }
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("phone", phone);
        params.put("forum", forum);
        // Unknown codes leave out type and openOrclose and return only phone and forum; for
        // example, 5 adds type P and openOrclose 1.
        switch (what) {
            case 4:
                params.put("type", "C");
                params.put("openOrclose", "1");
                break;
            case 5:
                params.put("type", "P");
                params.put("openOrclose", "1");
                break;
            case 6:
                params.put("type", "P");
                params.put("openOrclose", "0");
                break;
        }
        return params;
    }
}

/*
 * Appends the parts of a request string to a caller's StringBuffer as CRLF-terminated key=value
 * lines with [name] section headers. The parts are a [frame] section, pageList lines, and reqPage
 * and reqPageCount lines followed by one [instanceid] section per page, holding id=pageid and that
 * page's own text. The socket and http variants also collect each page id into the caller's pages
 * vector. Each method only appends, so the caller owns the buffer and decides the order of parts.
 */
package com.evtanix.middleware.session.request;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.middleware.session.RequestStruct;
import com.evtanix.util.Log;

import java.util.Vector;

/**
 * 构建请求串
 */
public class RequestTextBuilder {
    private static final String TAG_E = "]";
    private static final String TAG_S = "[";
    private static final String QSID = "qsid";
    private static final String EQUAL = "=";
    private static final String NEW_LINE = "\r\n";
    private static final String PAGE_LIST = "pageList";
    private static final String SPLIT_FLAG = ",";
    private static final String ID = "id";
    private static final String REQ_PAGE = "reqPage";
    private static final String REQ_PAGE_COUNT = "reqPageCount";
    private static final String FRAME = "frame";
    private static final String WTACCOUNT = "wtaccount";
    private static final String WTTYPE = "wttype";

    /**
     * Writes two lines; e.g. frameid 2201 gives "[frame]\r\nid=2201\r\n".
     */
    public static void buildFrame(StringBuffer requestText, int frameid) {
        requestText.append(TAG_S);
        requestText.append(FRAME);
        requestText.append(TAG_E);
        requestText.append(NEW_LINE);
        requestText.append(ID);
        requestText.append(EQUAL);
        requestText.append(frameid);
        requestText.append(NEW_LINE);

    }

    public static void buildPageList(StringBuffer requestText, Vector<RequestInfo> pagelistRequest, boolean needFlushDispatch, int frameid) {
        requestText.append(PAGE_LIST);
        requestText.append(EQUAL);

        int length = pagelistRequest.size();
        // start marks the position right after "pageList=", so a comma is added only before the
        // second and later ids.
        int start = requestText.length();

        int pageid;
        int instanceid;
        for (int i = 0; i < length; i++) {
            pageid = pagelistRequest.get(i).getPageId();
            instanceid = pagelistRequest.get(i).getInstanceId();

            // Pages with id -1 or -2 are left out, but the line is still written; e.g. (page 5,
            // instance 10), (page -1, instance 11), (page 7, instance 12) give
            // "pageList=10,12\r\n", and a list where every entry is skipped gives "pageList=\r\n".
            if (pageid == -1 || pageid == -2) {
                continue;
            }

            if (requestText.length() > start) {
                requestText.append(SPLIT_FLAG);
            }

            // The list holds instance ids, not page ids.
            requestText.append(instanceid);

            // With needFlushDispatch set, each listed page is logged as PAGE_REQUEST_FLUSH;
            // skipped pages are not logged.
            if (needFlushDispatch) {
                Log.speedRecord(frameid, pageid, instanceid, 5, "PAGE_REQUEST_FLUSH");
            }
        }
        requestText.append(NEW_LINE);
    }

    public static void buildPageList(StringBuffer requestText, Vector<RequestInfo> pagelistRequest, boolean needFlushDispatch, int frameid, Vector<Integer> pages) {
        requestText.append(PAGE_LIST);
        requestText.append(EQUAL);

        int length = pagelistRequest.size();
        int start = requestText.length();
        int pageid = -1;
        int instanceid = -1;
        for (int i = 0; i < length; i++) {
            pageid = pagelistRequest.get(i).getPageId();
            instanceid = pagelistRequest.get(i).getInstanceId();

            if (pageid == -1 || pageid == -2) {
                continue;
            }

            if (requestText.length() > start) {
                requestText.append(SPLIT_FLAG);
            }

            requestText.append(instanceid);

            if (needFlushDispatch) {
                Log.speedRecord(frameid, pageid, instanceid, 5, "PAGE_REQUEST_FLUSH");
            }
        }


        // The extra pages follow the filtered ids, with a comma only if an id was already written;
        // e.g. id 10 and pages [3, 4] give "pageList=10,3,4", and no ids give "pageList=3,4".
        if (pages != null && pages.size() > 0) {
            if (requestText.length() > start) {
                requestText.append(SPLIT_FLAG);
            }
            for (int i = 0; i < pages.size(); i++) {
                requestText.append(pages.get(i));
                if (i < pages.size() - 1) {
                    requestText.append(SPLIT_FLAG);
                }
            }
        }

        requestText.append(NEW_LINE);
    }


    public static void buildPageList(StringBuffer requestText, int[] pageids, boolean needFlushDispatch, int frameid) {
        requestText.append(PAGE_LIST);
        requestText.append(EQUAL);
        int length = pageids.length;
        // Unlike the Vector overloads, ids are written as given with no -1/-2 filter; an empty
        // array gives "pageList=\r\n".
        for (int i = 0; i < length; i++) {
            requestText.append(pageids[i]);
            if (i < length - 1) {
                requestText.append(SPLIT_FLAG);
            }
        }

        requestText.append(NEW_LINE);

    }

    public static void buildPageForHttp(StringBuffer requestText, RequestStruct requestStruct, int frameid) {
        requestText.append(PAGE_LIST);
        requestText.append(EQUAL);
        int pageid = requestStruct.pageid;
        int instanceid = requestStruct.instanceid;
        // A -1 or -2 page leaves the value empty, giving "pageList=\r\n".
        if (pageid == -1 || pageid == -2) {
            requestText.append("");
        } else {
            requestText.append(instanceid);
        }
        requestText.append(NEW_LINE);
    }

    /**
     *
     * @param requestText
     * @param pageid
     * @param instanceid
     */
    public static void buildPageRequestText(StringBuffer requestText, int pageid, int instanceid, String pageRequestText) {
        // Only -1 makes the method write nothing; -2 is still written.
        if (-1 == pageid) {
            return;
        }

        requestText.append(REQ_PAGE);
        requestText.append(EQUAL);
        requestText.append(instanceid);
        requestText.append(NEW_LINE);

        requestText.append(REQ_PAGE_COUNT);
        requestText.append(EQUAL);
        // This form always describes a single page, so the count is fixed at 1.
        int count = 1;
        requestText.append(count);
        requestText.append(NEW_LINE);

        // Each page section is headed by its instance id in brackets, and its id line carries the
        // page id; e.g. page 2201 with instance 5 gives "[5]\r\nid=2201\r\n", then the page text
        // and a CRLF.
        requestText.append(TAG_S);
        requestText.append(instanceid);
        requestText.append(TAG_E);
        requestText.append(NEW_LINE);

        requestText.append(ID);
        requestText.append(EQUAL);
        requestText.append(pageid);
        requestText.append(NEW_LINE);
        requestText.append(pageRequestText);
        requestText.append(NEW_LINE);
    }


    /**
     * socket 请求串
     * @param requestList
     * @param pages 收集各请求的 pageid
     */
    public static int buildPageRequestTextForSocket(StringBuffer requestText, Vector<RequestInfo> requestList, Vector<Integer> pages) {
        int count = requestList.size();
        requestText.append(REQ_PAGE);
        requestText.append(EQUAL);
        // reqPage lists every instance id in list order, comma separated, with no -1/-2 filter; an
        // empty list gives "reqPage=\r\nreqPageCount=0\r\n" with no sections and returns 0.
        for (int i = 0; i < count; i++) {
            requestText.append(requestList.get(i).getInstanceId());
            if (i < count - 1) {
                requestText.append(SPLIT_FLAG);
            }
        }
        requestText.append(NEW_LINE);

        requestText.append(REQ_PAGE_COUNT);
        requestText.append(EQUAL);
        requestText.append(count);
        requestText.append(NEW_LINE);

        int pageid = -1;
        int instanceid = -1;
        String pageRequestText = "";
        for (int i = 0; i < count; i++) {
            pageid = requestList.get(i).getPageId();
            // pages receives the page ids in the same order as the sections written.
            pages.add(pageid);
            instanceid = requestList.get(i).getInstanceId();
            pageRequestText = requestList.get(i).getRequestText();
            requestText.append(TAG_S);
            requestText.append(instanceid);
            requestText.append(TAG_E);
            requestText.append(NEW_LINE);

            requestText.append(ID);
            requestText.append(EQUAL);
            requestText.append(pageid);
            requestText.append(NEW_LINE);

            requestText.append(pageRequestText);
            requestText.append(NEW_LINE);
        }

        // The return value is the number of sections written, which equals requestList.size().
        return count;

    }

    /**
     * http 请求串
     * @param requestStruct
     * @param pages 收集请求的 pageid
     */
    public static int buildPageRequestTextForHttp(StringBuffer requestText, RequestStruct requestStruct, Vector<Integer> pages) {
        requestText.append(REQ_PAGE);
        requestText.append(EQUAL);

        // Writes the socket layout for a single RequestStruct; its page id is added to pages even
        // when it is -1 or -2.
        requestText.append(requestStruct.instanceid);

        requestText.append(NEW_LINE);

        requestText.append(REQ_PAGE_COUNT);
        requestText.append(EQUAL);
        int count = 1;
        requestText.append(count);
        requestText.append(NEW_LINE);

        int pageid = -1;
        int instanceid = -1;
        String pageRequestText = "";

        instanceid = requestStruct.instanceid;
        pageRequestText = requestStruct.requestText;
        requestText.append(TAG_S);
        requestText.append(instanceid);
        requestText.append(TAG_E);
        requestText.append(NEW_LINE);

        requestText.append(ID);
        requestText.append(EQUAL);

        requestText.append(requestStruct.pageid);
        pageid = requestStruct.pageid;
        requestText.append(NEW_LINE);

        requestText.append(pageRequestText);
        requestText.append(NEW_LINE);

        pages.add(pageid);
        return count;
    }

    public static int buildTempbuffFlushListPageRequestTextForSocket(StringBuffer requestText, Vector<RequestInfo> pagelist, Vector<Integer> pages) {
        int count = pagelist.size();

        requestText.append(REQ_PAGE);
        requestText.append(EQUAL);
        // Writes reqPage=0 and reqPageCount=0 with no page sections, yet still adds every page id
        // from pagelist to pages, and always returns 0.
        requestText.append(0);
        requestText.append(NEW_LINE);

        requestText.append(REQ_PAGE_COUNT);
        requestText.append(EQUAL);
        requestText.append(0);
        requestText.append(NEW_LINE);

        for (int i = 0; i < count; i++) {
            pages.add(pagelist.get(i).getPageId());
        }

        return 0;
    }

    /**
     *
     * @param requestText
     * @param pageid
     * @param instanceid
     * @param pageRequestText
     * @param currentAccount 此参数为空时，取最近一次选择的账号
     */
    public static void buildPageRequestTextWithWTAccount(StringBuffer requestText, int pageid, int instanceid, String pageRequestText, BaseAccount currentAccount) {
        if (-1 == pageid) {
            return;
        }

        // With no account passed, the last selected account is used; if that is also null, no
        // account lines are written and the rest is built without them.
        if (currentAccount == null) {
            currentAccount = WeituoAccountManager.getInstance().getLastSelectAccount();
        }

        requestText.append(REQ_PAGE);
        requestText.append(EQUAL);
        requestText.append(instanceid);
        requestText.append(NEW_LINE);

        requestText.append(REQ_PAGE_COUNT);
        requestText.append(EQUAL);
        int count = 1;
        requestText.append(count);
        requestText.append(NEW_LINE);

        // Account lines go after reqPageCount and before the page section.
        buildWeituoAccountInfoForWeituoRequest(requestText, currentAccount);

        requestText.append(TAG_S);
        requestText.append(instanceid);
        requestText.append(TAG_E);
        requestText.append(NEW_LINE);

        requestText.append(ID);
        requestText.append(EQUAL);
        requestText.append(pageid);
        requestText.append(NEW_LINE);
        requestText.append(pageRequestText);
        requestText.append(NEW_LINE);
    }

    public static void buildWeituoAccountInfoForWeituoRequest(StringBuffer requestText, BaseAccount currentAccount) {
        // qsid account info and type
        if (currentAccount != null) {
            requestText.append(QSID);
            requestText.append(EQUAL);
            requestText.append(currentAccount.getQsId());
            requestText.append(NEW_LINE);

            requestText.append(WTACCOUNT);
            requestText.append(EQUAL);
            requestText.append(currentAccount.getAccount());
            requestText.append(NEW_LINE);

            requestText.append(WTTYPE);
            requestText.append(EQUAL);
            requestText.append(currentAccount.getWeituoAccountType());
            requestText.append(NEW_LINE);
        }
    }

}

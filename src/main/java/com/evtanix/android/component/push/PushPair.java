/*
 * Holds the parameters of push-message server requests and turns them into BasicNameValuePair
 * lists, one builder per request kind. Each constructor fills a different subset of fields and
 * leaves the rest at their defaults: empty strings, and "-1" for read. Each builder checks the
 * fields its request needs and returns null when one of them is empty. Every list starts with
 * phone, and all builders except getOptPair add the fixed stationtype and msgtype constants.
 */
package com.evtanix.android.component.push;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class PushPair {
    String phone = "";
    String read = "-1";
    String starttime = "";
    String pageSize = "";
    /**
     * No constructor sets this field, so callers assign it before getPair, or page.page is sent
     * empty.
     */
    String pagePage = "";
    String msgids = "";
    String fid = "";//同forums
    /**
     * getPair sends this as pforum, but only when it is non-empty.
     */
    String pfid = "";

    private final static String cshow = "0";
    private final static String stationType = "SJ";
    private final static String msgtype = "I";


    /**
     * pageSize is stored as its decimal string. msgids stays empty, so the has-read, read and
     * collect builders return null for this instance.
     */
    public PushPair(String phone,String starttime,int pageSize,String fid,String pfid,String read){
        this.phone = phone;
        this.starttime = starttime;
        this.pageSize = String.valueOf(pageSize);
        this.fid = fid;
        this.pfid = pfid;
        this.read = read;
    }

    /**
     * Only phone is set, so getPair and the three msgids builders return null, while
     * getForumsPair, getHistoryPair and getOptPair still build lists.
     */
    public PushPair(String phone){
        this.phone = phone;
    }

    /**
     * Sets phone and msgids, the two fields the has-read, read and collect builders require;
     * getPair still returns null because starttime is empty.
     */
    public PushPair(String phone,String msgids){
        this.phone = phone;
        this.msgids = msgids;
    }

    public ArrayList<BasicNameValuePair> getForumsPair(){
        if("".equals(phone)){
            return null;
        }

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("stationtype", stationType));
        list.add(new BasicNameValuePair("msgtype", msgtype));

        return list;
    }

    public ArrayList<BasicNameValuePair> getHistoryPair(){
        if("".equals(phone)){
            return null;
        }

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("stationtype", stationType));
        list.add(new BasicNameValuePair("msgtype", msgtype));
        // The key here is forums, and the value is sent even when fid is empty.
        list.add(new BasicNameValuePair("forums",fid));

        return list;
    }

    /**
     * Example: the pair built by GetNewestMessage yields eight entries (phone, stationtype,
     * msgtype, read=-1, cshow=0, starttime, page.size=1 and page.page=1), with no forum or pforum
     * because both ids are empty.
     */
    public ArrayList<BasicNameValuePair> getPair(){
        if("".equals(phone) || "".equals(starttime) ){
            return null;
        }

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("stationtype", stationType));
        list.add(new BasicNameValuePair("msgtype", msgtype));
        list.add(new BasicNameValuePair("read", read));
        list.add(new BasicNameValuePair("cshow", cshow));
        list.add(new BasicNameValuePair("starttime",starttime));
        list.add(new BasicNameValuePair("page.size",pageSize));
        list.add(new BasicNameValuePair("page.page",pagePage));
        if(!"".equals(fid)){
            list.add(new BasicNameValuePair("forum",fid));
        }
        if(!"".equals(pfid)){
            list.add(new BasicNameValuePair("pforum",pfid));
        }
        return list;
    }

    public ArrayList<BasicNameValuePair> getHasReadPair(){
        if("".equals(phone) || "".equals(msgids) ){
            return null;
        }
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("stationtype", stationType));
        list.add(new BasicNameValuePair("msgtype", msgtype));
        // getReadReqPair and getCollectReqPair build this same four-entry list.
        list.add(new BasicNameValuePair("msgids",msgids));
        return list;
    }

    public ArrayList<BasicNameValuePair> getReadReqPair(){
        if("".equals(phone) || "".equals(msgids)){
            return null;
        }

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("stationtype",stationType));
        list.add(new BasicNameValuePair("msgtype",msgtype));
        list.add(new BasicNameValuePair("msgids",msgids));

        return list;
    }

    public ArrayList<BasicNameValuePair> getCollectReqPair(){
        if("".equals(phone) || "".equals(msgids)){
            return null;
        }

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("stationtype",stationType));
        list.add(new BasicNameValuePair("msgtype",msgtype));
        list.add(new BasicNameValuePair("msgids",msgids));

        return list;
    }

    /**
     * typeResult 4 adds type C with openOrclose 1, 5 adds type P with 1 and 6 adds type P with 0;
     * any other value leaves only phone and forum.
     */
    public ArrayList<BasicNameValuePair> getOptPair(int typeResult){
        if("".equals(phone)){
            return null;
        }
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("phone",phone));
        list.add(new BasicNameValuePair("forum",fid));

        switch (typeResult){
            case 4:
                list.add(new BasicNameValuePair("type","C"));
                list.add(new BasicNameValuePair("openOrclose","1"));
                break;
            case 5:
                list.add(new BasicNameValuePair("type","P"));
                list.add(new BasicNameValuePair("openOrclose","1"));
                break;
            case 6:
                list.add(new BasicNameValuePair("type","P"));
                list.add(new BasicNameValuePair("openOrclose","0"));
                break;
            default:
                break;
        }
        return list;
    }

}

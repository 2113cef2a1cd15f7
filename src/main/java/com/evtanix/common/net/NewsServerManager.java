/*
 * Keeps the candidate news-server addresses and hands them out one at a time in a priority order.
 * Static entries come from address_news.xml and are filed in one list per net attribute, with
 * server_type 1 entries kept apart as cbas servers. One dynamic address, saved as key=value text
 * in shared preferences under a key built from network and operator type, is reread on every init
 * or reset. init or reset must run before use: they rebuild serverList from the user's chosen
 * operator list, the VIP lists for a VIP session, then the other lists in an order set by
 * networkType and operatorType. Callers read getNextServer and call removeServer to step on, while
 * the cbas list keeps its own index.
 */
package com.evtanix.common.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.LogObject;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * not safe for multiple thread
 *
 */
public final class NewsServerManager implements LogObject {

    public static final String TAG = "NewsServerManager";

    /**
     * 当前运营商类型
     */
    private int operatorType;

    /**
     * 网络类型
     */
    private int networkType;

    /**
     * 动态地址服务器列表
     */
    private List dynamicServerList = new List();

    /**
     * actual use list
     */
    private List serverList = new List();

    /**
     * 中国移动相关通信服务器
     */
    private List cmccList = new List();

    /**
     * 中国联通相关通信服务器
     */
    private List unicomList = new List();

    /**
     * 中国电信相关通信服务器
     */
    private List telecomList = new List();

    /**
     * dns服务器
     */
    private List dnsList = new List();

    /**
     * unknown list
     */
    private List unknownList = new List();

    /**
     * cbas服务器
     */
    private List cbasServerList = new List();

    /**
     * vip dns
     */
    private List vipDnsList = new List();

    /**
     * vip ip
     */
    private List vipIpList = new List();

    /**
     * dynamic server type
     */
    public static final int NET_TYPE_DYNAMIC = 5;

    /**
     * vip dns 服务器
     */
    public static final int NET_TYPE_VIP_DNS = 6;

    /**
     * vip ip 服务器
     */
    public static final int NET_TYPE_VIP_IP = 7;

    /**
     * 当前服务器位置索引
     */
    private int serverIndex;

    /**
     * 上一次使用的服务器位置索引
     */
    private int preServerIndex;

    /**
     * cbas 服务器位置索引
     */
    private int cbasIndex;


    // 服务器地址类型
    /**
     * 未知网络，直接根据运营商来区分服务器
     */
    public static final int NET_TYPE_UNKNOW = 0;

    /**
     * 中国移动
     */
    public static final int NET_TYPE_CMCC = 1;

    /**
     * 中国联通
     */
    public static final int NET_TYPE_UNICOM = 2;

    /**
     * 中国电信
     */
    public static final int NET_TYPE_TELECOM = 3;

    /**
     * dns解析 地址
     */
    public static final int NET_TYPE_DNS = 4;

    /**
     * An XML entry with net 100 is filed in unknownList by initStaticServerlists, and getList has
     * no case for this value, so asking for it yields null.
     */
    public static final int NET_TYPE_ZDXZ = 100;

    /**
     * default constructor
     */
    public NewsServerManager() {
        Log.e(TAG, "ServerManager constructor " + this);
    }

    /**
     * @param context app context
     */
    public void loadConfig(Context context) {
        Log.v(TAG, "loadConfig context =" + context);
        // parseXml closes the stream itself and appends to the existing lists without clearing
        // them, so each further call adds another copy of every entry.
        InputStream in = FileConfig.openFileInputStream(context, "address_news.xml");
        parseXml(in);
    }

    /**
     * 通过区分网络和运营商  或去存储在配置文件里面的key
     * @param netType  网络区分
     * @param operatorType  运营商区分
     * @return  key
     */
    private String getAddrSavedName(int netType, int operatorType) {
        // The key depends on operatorType only when netType equals NET_TYPE_UNICOM (2); then
        // operatorType 1, 2 or 3 picks the cmcc, unicom or tele key. Every other netType,
        // including 0 and 1, and any other operatorType, gives the unknown key. Example: netType 2
        // with operatorType 3 gives tele_server, while netType 1 with operatorType 3 gives
        // unknown_server.
        StringBuffer bf = new StringBuffer();
        switch (netType) {
            case NET_TYPE_CMCC:
            case NET_TYPE_UNKNOW:
                bf.append("unknown_server");
                break;
            case NET_TYPE_UNICOM:
                if (operatorType == 1) {
                    bf.append("cmcc_server");
                } else if (operatorType == 2) {
                    bf.append("unicom_server");
                } else if (operatorType == 3) {
                    bf.append("tele_server");
                } else {
                    bf.append("unknown_server");
                }
                break;
            default:
                bf.append("unknown_server");
                break;
        }
        return bf.toString();
    }

    /**
     * 解析保存的动态地址
     */
    private void parseAndInitDynamicAddr() {
        // Without a service instance the method returns before clearing, so the previous dynamic
        // entry stays in place.
        CommunicationService service = CommunicationService.getInstance();
        if (service == null) {
            return;
        }

        dynamicServerList.clear();
        // The key comes from the current networkType and operatorType fields, so these must be set
        // before this call.
        String dynamicAddrProperties = SPConfig.getStringSPValue(service,
                                                                 "_sp_dynamic_server_address",
                                                                 getAddrSavedName(networkType, operatorType));
        if (dynamicAddrProperties != null && dynamicAddrProperties.length() > 0) {
            //根据解析出来的字符串形成一个Serverinfo和 list进行处理
            String[] dynamicProperties = dynamicAddrProperties.split("\n");
            if (dynamicProperties != null && dynamicProperties.length > 0) {
                // Defaults used when a key is missing from the saved text; they match the XML
                // defaults, except that the net type is always NET_TYPE_DYNAMIC.
                String name = null;
                String ip = null;
                int tcpPort = 9528;
                int httpPort = 80;
                boolean enable = true;
                boolean visible = true;
                boolean vip = false;
                int netType = NET_TYPE_DYNAMIC;
                int serverType = 2;
                for (int i = 0, len = dynamicProperties.length; i < len; ++i) {
                    if (dynamicProperties[i] != null && dynamicProperties[i].length() > 0) {
                        // A line counts only if it splits into exactly two parts, so an empty
                        // value such as ip= or a value holding another equals sign is skipped and
                        // the default stays. Unknown keys, including the net line that
                        // savePropertiesAddr writes, are ignored. A non-numeric port or
                        // server_type makes Integer.parseInt throw NumberFormatException, which is
                        // not caught here.
                        String[] dynamicPair = dynamicProperties[i].split("=");
                        if (dynamicPair != null && dynamicPair.length == 2) {
                            if (dynamicPair[0].equals("name")) {
                                name = dynamicPair[1];
                            } else if (dynamicPair[0].equals("ip")) {
                                ip = dynamicPair[1];
                            } else if (dynamicPair[0].equals("tcp_port")) {
                                tcpPort = dynamicPair[1] == null ? 9528 : Integer.parseInt(dynamicPair[1]);
                            } else if (dynamicPair[0].equals("http_port")) {
                                httpPort = dynamicPair[1] == null ? 80 : Integer.parseInt(dynamicPair[1]);
                            } else if (dynamicPair[0].equals("enable")) {
                                enable = dynamicPair[1] == null ? true : Boolean.parseBoolean(dynamicPair[1]);
                            } else if (dynamicPair[0].equals("visible")) {
                                visible = dynamicPair[1] == null ? true : Boolean.parseBoolean(dynamicPair[1]);
                            } else if (dynamicPair[0].equals("vip")) {
                                vip = dynamicPair[1] == null ? false : Boolean.parseBoolean(dynamicPair[1]);
                            } else if (dynamicPair[0].equals("server_type")) {
                                serverType = dynamicPair[1] == null ? 2 : Integer.parseInt(dynamicPair[1]);
                            }
                        }
                    }
                }
                // All lines together describe a single server, so there is at most one dynamic
                // entry. It is added whenever the saved string is non-empty, even if no recognised
                // key was found, and in that case name and ip stay null.
                ServerInfo server = new ServerInfo(name, ip, tcpPort, httpPort, enable, visible, vip, netType, serverType);
                dynamicServerList.add(server);
            }
        }
    }

    /**
     * save properties address
     *
     * @param oldServerInfo old server info
     * @param newIp new ip
     * @param networkType network type
     * @param operatorType operator type
     */
    public void savePropertiesAddr(ServerInfo oldServerInfo, String newIp, int networkType, int operatorType) {
        // Only a server from the DNS list is saved, and only when a new IP is given; any other net
        // type or a null oldServerInfo leaves the stored value unchanged.
        CommunicationService service = CommunicationService.getInstance();
        if (service == null) {
            return;
        }
        if (oldServerInfo != null) {
            if (oldServerInfo.getNetType() == NewsServerManager.NET_TYPE_DNS) {
                if (newIp == null) {
                    return;
                }
                // Copies the old entry with the IP replaced. server_type is not written, so
                // parseAndInitDynamicAddr reads it back as the default 2. Example: name=a,
                // ip=newIp, tcp_port=9528, http_port=80, enable=true, visible=true, vip=false and
                // net=5, one per line.
                StringBuffer bf = new StringBuffer();
                bf.append("name=" + oldServerInfo.getName());
                bf.append("\nip=" + newIp);
                bf.append("\ntcp_port=" + oldServerInfo.getTcpPort());
                bf.append("\nhttp_port=" + oldServerInfo.getHttpPort());
                bf.append("\nenable=" + oldServerInfo.isEnable());
                bf.append("\nvisible=" + oldServerInfo.isVisible());
                bf.append("\nvip=" + oldServerInfo.isVip());
                bf.append("\nnet=" + NewsServerManager.NET_TYPE_DYNAMIC);
                // The key is built from the arguments, not from the current fields, and overwrites
                // any earlier dynamic address under that key; it is read back on the next init,
                // reset or empty-list rebuild.
                SPConfig.saveStringSPValue(service, "_sp_dynamic_server_address",
                                           getAddrSavedName(networkType, operatorType), bf.toString());
            }

        }
    }

    /**
     * parse server info
     *
     * @param in input stream
     */
    private void parseXml(InputStream in) {
        // Walks the pull-parser events and turns each server start tag into a ServerInfo; all
        // other tags and text are passed over.
        Log.e(TAG, "parseXml in=" + in);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {//将文档到头了
                String name = parser.getName();//xmlPullParser.getName()表示读取当前标签的名称。
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG://判断当前事件是否是标签元素开始事件
                        if ("server".equals(name)) {
                            // Missing attributes fall back to tcp 9528, http 80, enabled, visible,
                            // non-VIP, net 0 and server_type 2. A present but non-numeric number
                            // attribute throws NumberFormatException, which the catch below takes;
                            // this ends parsing and keeps the servers already filed.
                            String serverName = parser.getAttributeValue(null, "name");
                            String ip = parser.getAttributeValue(null, "ip");
                            String tcpPortTmp = parser.getAttributeValue(null, "tcp_port");
                            int tcpPort = tcpPortTmp == null ? 9528 : Integer.parseInt(tcpPortTmp);
                            String httpPortTmp = parser.getAttributeValue(null, "http_port");
                            int httpPort = httpPortTmp == null ? 80 : Integer.parseInt(httpPortTmp);
                            String enableTmp = parser.getAttributeValue(null, "enable");
                            boolean enable = enableTmp == null ? true : Boolean.parseBoolean(enableTmp);
                            String visibleTmp = parser.getAttributeValue(null, "visible");
                            boolean visible = visibleTmp == null ? true : Boolean.parseBoolean(visibleTmp);
                            String vipTmp = parser.getAttributeValue(null, "vip");
                            boolean vip = vipTmp == null ? false : Boolean.parseBoolean(vipTmp);
                            String netTmp = parser.getAttributeValue(null, "net");
                            int netType = netTmp == null ? 0 : Integer.parseInt(netTmp);
                            String serverTypeStr = parser.getAttributeValue(null, "server_type");
                            int serverType = serverTypeStr == null ? 2 : Integer.parseInt(serverTypeStr);

                            ServerInfo server = new ServerInfo(serverName, ip, tcpPort, httpPort, enable, visible, vip, netType, serverType);
                            Log.i(TAG, "parseStaticAddr: " + server.toString());
                            Log.i(TAG, "serverType: " + serverType);
                            // server_type 1 sends an entry only to cbasServerList whatever its net
                            // value; every other value is filed by net type.
                            if (serverType == 1) {
                                cbasServerList.add(server);
                            } else {
                                initStaticServerlists(netType, server);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // Because the parser advances at the bottom of the loop, the event read before the
                // loop is handled too.
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.v(TAG, "parse XmlPullParserException 1 " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.v(TAG, "parse IOException 2 " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "parse Exception 3 " + e.getMessage());
        } finally {
            // The stream is closed here even when parsing fails, so callers must not reuse it.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.v(TAG, "parse Exception 4 " + e.getMessage());
            }
        }
        Log.e(TAG, "cmccList=" + cmccList.toString() + "\ntelecomList=" + telecomList.toString() + "\nunicomList=" + unicomList.toString() + "\ndnsList=" + dnsList.toString() + "\nunknownList=" + unknownList.toString() + "\ndynamicServerList=" + dynamicServerList.toString() + "\nserverList=" + serverList.toString());
    }

    /**
     * init static server lists
     *
     * @param netType net type
     * @param server server info
     */
    private void initStaticServerlists(int netType, ServerInfo server) {
        // net values 1 to 4, 6 and 7 go to their own lists, and 0, 5 and any other value fall into
        // unknownList. Example: an entry with net 5 ends up in unknownList, not dynamicServerList,
        // which is filled only from preferences.
        switch (netType) {
            case NET_TYPE_CMCC:
                cmccList.add(server);
                break;
            case NET_TYPE_UNICOM:
                unicomList.add(server);
                break;
            case NET_TYPE_TELECOM:
                telecomList.add(server);
                break;
            case NET_TYPE_DNS:
                dnsList.add(server);
                break;
            case NET_TYPE_VIP_DNS:
                vipDnsList.add(server);
                break;
            case NET_TYPE_VIP_IP:
                vipIpList.add(server);
                break;
            default:
                unknownList.add(server);
                break;
        }
        Log.v(TAG, "initStaticServerlists net=" + netType + ", server=" + server.toString());
    }

    /**
     * init servers
     *
     * @param netType net type
     * @param operatorType operator type
     */
    public void init(int netType, int operatorType) {
        // Both the main index and the cbas index restart at 0, and preServerIndex is left as it
        // was.
        serverIndex = 0;
        cbasIndex = 0;

        // parseAndInitDynamicAddr reads these fields for the preferences key and
        // addNormalServerToList reads them for the order, so they must be set before those calls.
        this.networkType = netType;
        this.operatorType = operatorType;

        // 动态 地址，每次启动都需要解析
        parseAndInitDynamicAddr();

        initServerList();
    }

    /**
     * reset server index and server list
     */
    public void reset(int netType, int operatorType) {
        // Unlike init, cbasIndex is kept, so a cbas rotation in progress carries on.
        serverIndex = 0;

        this.networkType = netType;
        this.operatorType = operatorType;

        // 动态 地址，每次启动都需要解析
        parseAndInitDynamicAddr();

        initServerList();

        Log.v(TAG, "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
    }

    /**
     * 获取用户保存的默认地址类型
     */
    private int getSpIntValue() {
        // Returns 0 when no service instance exists or nothing was saved; initServerList acts only
        // on 1, 2 and 3.
        int spIndex = 0;
        Context context = CommunicationService.getInstance();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sp_diy_server", Context.MODE_PRIVATE);
            if (sp != null) {
                spIndex = sp.getInt("sp_diy_server_index", 0);
            }
        }
        return spIndex;
    }

    /**
     * 初始化serverlist，
     */
    private void initServerList() {
        // Resulting order: the user's chosen operator list, then VIP DNS and VIP IP for a VIP
        // session, then the remaining lists from addNormalServerToList. unknownList and
        // cbasServerList never go into serverList. Example: spIndex 3, not VIP, networkType 2 and
        // operatorType 1 give telecom, DNS, CMCC, dynamic, UNICOM.
        String session = MiddlewareProxy.getSidFromLocal();
        int spIndex = getSpIntValue();
        // 用户选择了移动、联通或电信的默认地址
        boolean b = spIndex == 1 || spIndex == 2 || spIndex == 3;
        serverList.clear();
        if (b) {
            // b stays true even when the chosen list is empty, so that type is then also skipped
            // by addNormalServerToList and appears nowhere in serverList.
            List list = getList(spIndex);	//获取到用户默认地址设置的列表
            if (list != null && list.size() > 0) {
                addServerToServerList(spIndex);//直接把用户设置的列表放进来
            }
        }
        // The session id read above decides whether the VIP lists go in ahead of all normal
        // servers.
        if (HexinUtils.isUserVIP(session)) {
            addServerToServerList(NewsServerManager.NET_TYPE_VIP_DNS);
            addServerToServerList(NewsServerManager.NET_TYPE_VIP_IP);
        }
        addNormalServerToList(b, spIndex);
    }

    /**
     * 将动态地址等列表放到serverList中
     * @param b 是否使用用户设置的默认地址
     * @param spIndex 用户设置的默认地址类型
     */
    private void addNormalServerToList(boolean b, int spIndex) {
        // networkType 0 or 1 uses one fixed order whatever the operator. Any other networkType
        // puts DNS first and then favours the list that matches operatorType. isTypeSaved drops
        // the type the user's choice already placed first, so no list is added twice.
        switch (networkType) {
            case 0:
            case 1: {

                if (!isTypeSaved(NewsServerManager.NET_TYPE_DNS, b, spIndex)) {
                    addServerToServerList(NewsServerManager.NET_TYPE_DNS);
                }
                if (!isTypeSaved(NewsServerManager.NET_TYPE_DYNAMIC, b, spIndex)) {
                    addServerToServerList(NewsServerManager.NET_TYPE_DYNAMIC);
                }

                if (!isTypeSaved(NewsServerManager.NET_TYPE_CMCC, b, spIndex)) {
                    addServerToServerList(NewsServerManager.NET_TYPE_CMCC);
                }

                if (!isTypeSaved(NewsServerManager.NET_TYPE_UNICOM, b, spIndex)) {
                    addServerToServerList(NewsServerManager.NET_TYPE_UNICOM);
                }
                if (!isTypeSaved(NewsServerManager.NET_TYPE_TELECOM, b, spIndex)) {
                    addServerToServerList(NewsServerManager.NET_TYPE_TELECOM);
                }

                break;
            }
            default: {
                if (operatorType == 1) {
                    // DNS > CMCC > dynamic > UNICOM > TELECOM
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DNS, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DNS);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_CMCC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_CMCC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DYNAMIC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DYNAMIC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_UNICOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_UNICOM);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_TELECOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_TELECOM);
                    }
                } else if (operatorType == 2) {
                    // DNS > UNICOM > dynamic > CMCC > TELECOM
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DNS, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DNS);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_UNICOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_UNICOM);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DYNAMIC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DYNAMIC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_CMCC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_CMCC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_TELECOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_TELECOM);
                    }
                } else if (operatorType == 3) {
                    // DNS > TELECOM > dynamic > CMCC > UNICOM
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DNS, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DNS);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_TELECOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_TELECOM);
                    }

                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DYNAMIC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DYNAMIC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_CMCC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_CMCC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_UNICOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_UNICOM);
                    }
                } else {
                    // DNS > dynamic > TELECOM > UNICOM > CMCC
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DNS, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DNS);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_DYNAMIC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_DYNAMIC);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_TELECOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_TELECOM);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_UNICOM, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_UNICOM);
                    }
                    if (!isTypeSaved(NewsServerManager.NET_TYPE_CMCC, b, spIndex)) {
                        addServerToServerList(NewsServerManager.NET_TYPE_CMCC);
                    }
                }
                break;
            }
        }
    }

    /**
     * add server info to server list
     *
     * @param netType net type
     */
    private void addServerToServerList(int netType) {
        // The file is parsed again here only when all of these lists from it are empty. The
        // dynamic list does not trigger a reparse.
        CommunicationService service = CommunicationService.getInstance();
        // Without a service instance nothing is added, so serverList can stay empty.
        if (service == null) {
            return;
        }
        if (cmccList.size() == 0
            && unicomList.size() == 0
            && telecomList.size() == 0
            && dnsList.size() == 0
            && unknownList.size() == 0
            && vipDnsList.size() == 0
            && vipIpList.size() == 0
            && cbasServerList.size() == 0) {
        	InputStream in = FileConfig.openFileInputStream(service, "address_news.xml");
            parseXml(in);
        }

        // The whole list is copied in order, so the position of each type in serverList follows
        // the order of the calls in initServerList and addNormalServerToList.
        List list = getList(netType);

        if (list != null && list.size() > 0) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                serverList.add(list.get(i));
            }
            Log.i(TAG, "addServerToServerList netType=" + netType + ", count=" + count + "\n" + serverList.toString());
        } else {
            Log.e(TAG, "addServerToServerList list empty netType=" + netType);
            Log.e(TAG, "cmccList=" + cmccList.toString() + "\ntelecomList=" + telecomList.toString() + "\nunicomList=" + unicomList.toString() + "\ndnsList=" + dnsList.toString() + "\nunknownList=" + unknownList.toString() + "\ndynamicServerList=" + dynamicServerList.toString() + "\nserverList=" + serverList.toString());
        }
    }

    /**
     * @param netType net type
     * @return list
     */
    private List getList(int netType) {
        // Returns the live list, not a copy. A netType with no case, such as 100, gives null,
        // which addServerToServerList treats like an empty list.
        List list = null;
        switch (netType) {
            case NET_TYPE_DYNAMIC:
                list = dynamicServerList;
                break;
            case NET_TYPE_CMCC:
                list = cmccList;
                break;
            case NET_TYPE_UNICOM:
                list = unicomList;
                break;
            case NET_TYPE_TELECOM:
                list = telecomList;
                break;
            case NET_TYPE_UNKNOW:
                list = unknownList;
                break;
            case NET_TYPE_DNS:
                list = dnsList;
                break;
            case NET_TYPE_VIP_DNS:
                list = vipDnsList;
                break;
            case NET_TYPE_VIP_IP:
                list = vipIpList;
                break;

        }
        return list;
    }

    /**
     * Returns the entry at serverIndex without moving it; only removeServer moves the index, and
     * resetIndex, init or reset set it back to 0. Past the end the result is null. Example: with
     * three servers, three removeServer calls leave serverIndex at 3, and null comes back until
     * the index is reset.
     */
    public ServerInfo getNextServer() {
        ServerInfo server = null;
        Log.v(TAG, "serverIndex=" + serverIndex + "\n" + serverList.toString());

        if (serverList == null || serverList.size() <= 0) {
            Log.e("sendlog", "ServerManager serverList empty");
            // The rebuild uses the networkType and operatorType from the last init or reset and
            // keeps serverIndex, so an index past the end still gives null.
            parseAndInitDynamicAddr();
            initServerList();
            Log.e("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
        }
        if (serverList != null && serverList.size() > 0) {
            if (serverIndex >= 0 && serverIndex < serverList.size()) {
                server = (ServerInfo) serverList.get(serverIndex);
            }
        } else {
            Log.e("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
        }
        return server;

    }

    /**
     * get one server
     *
     * @param index server index
     * @return server info
     */
    public ServerInfo getServer(int index) {
        // Same empty-list rebuild and lookup as getNextServer, but at the given position;
        // serverIndex is neither read nor changed, and a negative or out-of-range index gives
        // null.
        ServerInfo server = null;
        Log.v(TAG, "serverIndex=" + index + "\n" + serverList.toString());
        if (serverList == null || serverList.size() <= 0) {
            Log.e("sendlog", "ServerManager serverList empty");
            parseAndInitDynamicAddr();
            initServerList();
            Log.e("sendlog", "serverIndex=" + index + "," + serverList.toString());
        }
        if (serverList != null && serverList.size() > 0) {
            if (index >= 0 && index < serverList.size()) {
                server = (ServerInfo) serverList.get(index);
            }
        } else {
            Log.e("sendlog", "Error serverIndex=" + index + "," + serverList.toString());
        }
        return server;
    }

    /**
     * 当前服务器是否为vip链接
     * @return 结果
     */
    public boolean isCurrentVipServer() {
        // preServerIndex is set only by removeServer, so this checks the server in use before the
        // last advance, or index 0 before any advance. It needs both the vip flag and a VIP net
        // type, 6 or 7; a DNS or dynamic entry with vip true still gives false.
        ServerInfo server = null;
        if (serverList != null && (preServerIndex >= 0 && preServerIndex < serverList.size())) {
            server = (ServerInfo) serverList.get(preServerIndex);
        }
        if (server == null) {
            return false;
        }
        return server.isVip() && (server.getNetType() == NET_TYPE_VIP_DNS || server.getNetType() == NET_TYPE_VIP_IP);
    }

    /**
     * 获取最近一次的通信中使用的serverinfo信息
     * @return serverinfo
     */
    public ServerInfo getCurrentConnectServerInfo() {
        // Uses the same position as isCurrentVipServer. The result is null when preServerIndex
        // lies outside the current list, for example after reset built a shorter one.
        ServerInfo info = null;
        if (serverList != null && (preServerIndex >= 0 && preServerIndex < serverList.size())) {
            info = (ServerInfo) serverList.get(preServerIndex);
        }
        return info;
    }

    /**
     * remove the error server,and try to connect the server
     */
    public void removeServer() {
        // Nothing is taken out of serverList. The failed position goes into preServerIndex, and
        // the next getNextServer reads the following entry.
        preServerIndex = serverIndex;
        serverIndex += 1;
    }

    /**
     * reset cbas server
     *
     * @param ip ip
     * @param tcpPort tcp port
     */
    public void resetCBASServer(String ip, int tcpPort) {
        // Replaces all cbas entries, including those read from the XML, with at most one built
        // from the arguments; a null or empty ip leaves the list empty. cbasIndex is not reset, so
        // after an earlier removeCbas this may return nothing until restCbasIndex is called.
        cbasServerList.clear();
        if (ip != null && ip.length() > 0) {
            ServerInfo cbasServer = new ServerInfo("cbas", ip, tcpPort, 80, true, true, false, NET_TYPE_UNKNOW, 1);
            cbasServerList.add(cbasServer);
        }
    }

    /**
     * remove the error cbas server,and try to connect the cbas server
     */
    public void removeCbas() {
        Log.e(TAG, "removeServer: cbasIndex=" + cbasIndex);
        // Only the index moves, and the entry stays in cbasServerList.
        cbasIndex += 1;
    }

    /**
     * get cbas server
     *
     * @return cbas server
     */
    public ServerInfo getCBASServerInfo() {
        // Null when the list is empty or cbasIndex has passed its end.
        if (cbasServerList != null && cbasServerList.size() > 0) {
            if (cbasServerList.size() > cbasIndex) {
                return (ServerInfo) cbasServerList.get(cbasIndex);
            }
        }
        return null;
    }

    /**
     * reset cbas server index
     */
    public void restCbasIndex() {
        cbasIndex = 0;
    }

    /**
     * get server list
     *
     * @return server list
     */
    public List getServerList() {
        return serverList;
    }

    /**
     * according to the server ip, get server type
     *
     * @param ip server ip; if null or not found, 0 is returned
     *
     * @return server type
     */
    public int getServerType(String ip) {
        // The lists are searched in the order CMCC, unicom, telecom, and the first match wins. The
        // results 1, 2 and 3 equal NET_TYPE_CMCC, NET_TYPE_UNICOM and NET_TYPE_TELECOM, and DNS,
        // dynamic, VIP and unknown entries give 0.
        for (int i = 0; i < cmccList.size(); i++) {
            if (ip != null && ip.equals(((ServerInfo) cmccList.get(i)).getIP())) { //移动
                return 1;
            }
            
        }
        for (int i = 0; i < unicomList.size(); i++) { //联通
            if (ip != null && ip.equals(((ServerInfo) unicomList.get(i)).getIP())) {
                return 2;
            }
        }
        for (int i = 0; i < telecomList.size(); i++) {
            if (ip != null && ip.equals(((ServerInfo) telecomList.get(i)).getIP())) {
                return 3;
            }
        }
        return 0;
    }
    
    /**
     * Restarts the rotation without rebuilding serverList; cbasIndex and preServerIndex are
     * untouched.
     */
    public void resetIndex() {
        serverIndex = 0;
    }
    
    /**
     * True only when a user choice is in force and type is the chosen one, which is the type
     * initServerList already put first.
     */
    private boolean isTypeSaved(int type, boolean useDiy, int intDiy) {
    	if (useDiy && type == intDiy) {
    		return true;
    	}
    	return false;
    }

    @Override
    public String getName() {
        return "NewsServerManager";
    }
}

/*
 * Builds and walks an ordered list of candidate servers for connection attempts, held by one
 * lazily created shared instance. Entries come from the "address.xml" file, or from XML stored
 * under "mast_server_list", which replaces it, plus at most one dynamic entry kept in preferences;
 * parseXml files each type-0 entry into a list per net type and passes other server types to
 * separate registries. initServerList joins those lists into serverList in an order set by a
 * user-chosen type, VIP status, network type and operator. Callers read the candidate at
 * serverIndex with getNextServer, call removeServer to record it and move on, and use init or
 * reset to rebuild or reposition. Only instance() synchronizes.
 */
package com.evtanix.common.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.server.CBASServer;
import com.evtanix.middleware.connect.server.Level1Server;
import com.evtanix.middleware.connect.server.Level2Server;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.LogObject;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reported as a LogObject under the name in TAG, "ServerHelper".
 */
public final class ServerManager implements LogObject {
    public static final int NET_TYPE_UNKNOW = 0;
    /**
     * NET_TYPE_CMCC=1移动
     */
    public static final int NET_TYPE_CMCC = 1;
    /**
     * NET_TYPE_UNICOM=2,联通
     */
    public static final int NET_TYPE_UNICOM = 2;
    /**
     * NET_TYPE_TELECOM=3,电信
     */
    public static final int NET_TYPE_TELECOM = 3;
    /**
     * NET_TYPE_DNS=4DNS服务器
     */
    public static final int NET_TYPE_DNS = 4;
    
    /**
     * Net type written into saved dynamic entries and given to the ServerInfo built from them;
     * getList maps it to dynamicServerList, while an XML entry with net=5 falls through to
     * unknownList in initStaticServerlists.
     */
    public static final int NET_TYPE_DYNAMIC = 5;
    
    /**
     * VIP types 6 and 7 are only added to serverList when HexinUtils.isUserVIP accepts the local
     * sid, and isCurrentVipServer needs one of them plus the vip flag.
     */
    public static final int NET_TYPE_VIP_DNS = 6;
    
    /**
     * NET_TYPE_VIP_IP=7VIP静态服务器地址
     */
    public static final int NET_TYPE_VIP_IP = 7;

    public static final int NET_TYPE_ZDXZ = 100;

    public static final String TAG = "ServerHelper";
    /**
     * Volatile so that the unlocked null check in instance() cannot see a partly built object.
     */
    private static volatile ServerManager sServerManager = null;

    /**
     * Holds at most one entry, rebuilt by parseAndInitDynamicAddr; clear() leaves it alone, so it
     * survives list rebuilds until the next parse.
     */
    private List dynamicServerList = new List(); // 妙动服务器列表
    /**
     * Combined candidate list that getNextServer and getServer index into; emptied and refilled by
     * initServerList and reset().
     */
    private List serverList = new List();
    private List cmccList = new List(); // 移动服务列表
    private List unicomList = new List(); // 联通服务列表
    private List telecomList = new List(); // 电信服务列表
    private List dnsList = new List();
    private List unknownList = new List();
    private List vipDnsList = new List();
    private List vipIpList=new List();

    private int operatorType;// 运营商类型
    /**
     * 服务器index号
     */
    private int serverIndex;
    /**
     * Only counted here: removeCbas increments it, and init and restCbasIndex set it to 0.
     */
    private int cbasIndex;
    /**
     * Selects the saved dynamic-entry key and the order in addNormalServerToList; initServerList
     * and reset() overwrite it with NET_TYPE_CMCC.
     */
    private int networkType;
    /**
     * Index of the last server passed to removeServer or to reset(int,int,int);
     * getCurrentConnectServerInfo and isCurrentVipServer read serverList at this index.
     */
    private int preServerIndex;
    /**
     * Server captured by reset() before the lists are cleared, handed out once by
     * getCurrentConnectServerInfo while flagResetFromJunHeng is set.
     */
    private ServerInfo serverFromJunHeng;
    private boolean flagResetFromJunHeng = false;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two threads that both saw null from building two instances.
     */
    public static ServerManager instance() {
        if (sServerManager == null) {
            synchronized (ServerManager.class) {
                if (sServerManager == null) {
                    sServerManager = new ServerManager();
                }
            }
        }
        return sServerManager;
    }

    /**
     * 构造函数
     * 
     */
    private ServerManager() {
    	Log.e("ServerHelper", "ServerHelper constructor "+this);
    }

    /**
     * 初始化默认地址服务器链表
     * 
     * @param context
     */
    public void loadConfig(Context context) {
        // Only files entries into the static lists and registries; serverList stays empty until
        // init, reset or a lazy rebuild in getNextServer.
        Log.v("ServerHelper", "loadConfig context =" + context);

        parseXml(FileConfig.openFileInputStream(context, "address.xml"));
    }

    /**
     * 获取保存地址时使用的键名
     * 
     * @param $int
     *        testNetType，测试网络类型
     * @param $int
     *        spnOper，运营商类型代码
     * @return 键名
     */
    private String getAddrSavedName(int testNetType, int spnOper) {
        // Maps the pair to one preference key. Network types 0, 1 and any value outside 0 to 2 all
        // give "unknown_server"; only network type 2 looks at the operator. Example: (2, 3) gives
        // "tele_server", (2, 7) gives "unknown_server", (3, 3) gives "unknown_server".
        StringBuffer addrSavedNameBuffer = new StringBuffer();
        switch (testNetType) {
            case NET_TYPE_CMCC:
            case NET_TYPE_UNKNOW: {

                addrSavedNameBuffer.append("unknown_server");
                break;

            }
            case NET_TYPE_UNICOM: {

                switch (spnOper) {
                    case 1: {// 移动
                        addrSavedNameBuffer.append("cmcc_server");
                        break;
                    }
                    case 2: {// 联通
                        addrSavedNameBuffer.append("unicom_server");
                        break;
                    }
                    case 3: {// 电信
                        addrSavedNameBuffer.append("tele_server");
                        break;
                    }
                    default: {

                        addrSavedNameBuffer.append("unknown_server");
                        break;
                    }

                }
                break;
            }
            default: {

                addrSavedNameBuffer.append("unknown_server");
                break;
            }
        }

        return addrSavedNameBuffer.toString();
    }

    /**
     * 解析临时缓存文件中的数据 并初始化
     * parseAndInitDynamicAddr()
     * 
     */
    private void parseAndInitDynamicAddr() {
        // With no running service there is no Context for preferences, so the dynamic list keeps
        // its previous content instead of being cleared.
        CommunicationService service = CommunicationService.getInstance();
        if (service == null) {
            return;
        }
        dynamicServerList.clear();
        String name = null;
        String ip = null;
        int tcpPort = 9528;
        int httpPort = 80;
        boolean enable = true;
        boolean visible = true;
        boolean vip = false;
        int serverType = 0;

        // The key depends on the current networkType and operatorType, so an entry saved under
        // other values is not found and the dynamic list stays empty.
        String temp = SPConfig.getStringSPValue(service, "_sp_dynamic_server_address",
                getAddrSavedName(networkType, operatorType));

        if (temp != null && temp.length() > 0) {

            // The stored text is the one built by savePropertiesAddr: one key=value pair per line.
            String[] result = temp.split("\n");

            if (result != null && result.length > 0) {
                String[] nvRes = null;
                for (int i = 0, len = result.length; i < len; ++i) {
                    if (result[i] != null && result[i].length() > 0) {
                        // A line must split into exactly two parts. "ip=" yields one part because
                        // split drops trailing empty strings, and "a=b=c" yields three, so both
                        // are skipped and the defaults stay. The "net" line matches no branch and
                        // is ignored, since the net type is fixed at 5 below.
                        nvRes = result[i].split("=");
                        if (nvRes != null && nvRes.length == 2) {
                            if (nvRes[0].equals("name")) {
                                name = nvRes[1];
                            }
                            else if (nvRes[0].equals("ip")) {
                                ip = nvRes[1];
                            }
                            else if (nvRes[0].equals("tcp_port")) {
                                // parseInt throws NumberFormatException on a non-numeric value,
                                // and this method does not catch it.
                                tcpPort = nvRes[1] == null ? 9528 : Integer
                                        .parseInt(nvRes[1]);

                            }
                            else if (nvRes[0].equals("http_port")) {
                                httpPort = nvRes[1] == null ? 80 : Integer
                                        .parseInt(nvRes[1]);

                            }
                            else if (nvRes[0].equals("enable")) {
                                enable = nvRes[1] == null ? true : Boolean
                                        .parseBoolean(nvRes[1]);
                            }
                            else if (nvRes[0].equals("visible")) {
                                visible = nvRes[1] == null ? true : Boolean
                                        .parseBoolean(nvRes[1]);
                            }
                            else if (nvRes[0].equals("vip")) {
                                vip = nvRes[1] == null ? false : Boolean
                                        .parseBoolean(nvRes[1]);
                            }
                            else if (nvRes[0].equals("server_type")) {
                                serverType = nvRes[1] == null ? 0 : Integer
                                        .parseInt(nvRes[1]);
                            }
                        }
                    }
                }
                /* 数据解析结束，生成ServerInfo */
                ServerInfo serInfo = new ServerInfo(name, ip,
                        tcpPort, httpPort, enable, visible, vip, 5,
                        serverType);
                dynamicServerList.add(serInfo);
            }
        }
    }

    /**
     * 将除 http方式连接以外的 其他方式都需要保存
     * 
     * @param addrInfo
     * @param nowDnsServerIP
     * @param netType
     * @param spnOperator
     */
    public void savePropertiesAddr(ServerInfo addrInfo, String nowDnsServerIP,
            int netType, int spnOperator) {
        CommunicationService service = CommunicationService.getInstance();
        if (service == null) {
            return;
        }
        // Only entries of net type 4 are stored. Any other type, or a null resolved address,
        // writes nothing and leaves any earlier saved entry as it was.
        if (addrInfo != null && addrInfo.getNetType() == 4) {
            if (nowDnsServerIP == null) {
                // http方式获取的服务器地址，将被忽略
                return;
            }
            // Writes the line format that parseAndInitDynamicAddr reads, with the resolved address
            // in place of the configured host. server_type is not written, so reading it back
            // gives 0 and the entry goes to the main server path.
            StringBuffer modifiedServerInfo = new StringBuffer();
            modifiedServerInfo.append("name=");
            modifiedServerInfo.append(addrInfo.getName());
            modifiedServerInfo.append("\nip=");
            modifiedServerInfo.append(nowDnsServerIP);
            modifiedServerInfo.append("\ntcp_port=");
            modifiedServerInfo.append(addrInfo.getTcpPort());
            modifiedServerInfo.append("\nhttp_port=");
            modifiedServerInfo.append(addrInfo.getHttpPort());
            modifiedServerInfo.append("\nenable=");
            modifiedServerInfo.append(addrInfo.isEnable());
            modifiedServerInfo.append("\nvisible=");
            modifiedServerInfo.append(addrInfo.isVisible());
            modifiedServerInfo.append("\nvip=");
            modifiedServerInfo.append(addrInfo.isVip());
            modifiedServerInfo.append("\nnet=");
            // 动态获取的服务器地址属于net=5妙动服务器，固定DNS服务器是net=4
            modifiedServerInfo.append(NET_TYPE_DYNAMIC);

            // For the entry to be found later, netType and spnOperator must map to the same key
            // that networkType and operatorType give when parseAndInitDynamicAddr runs.
            String netName = getAddrSavedName(netType, spnOperator);
            SPConfig.saveStringSPValue(service, "_sp_dynamic_server_address", netName,
                    modifiedServerInfo.toString());
        }
    }

    /**
     * @param in
     */
    private void parseXml(InputStream in) {
        // serverStream is the stream actually parsed and closed in finally; it starts as the
        // caller's stream and is replaced when a stored list exists.
        InputStream serverStream = in;
   	 	Log.e(TAG, "parseXml in="+in);
        try {
            ServerInfo info = null;
            XmlPullParser parser = null;
            int eventType = -1;

            String result = null;
            String name = null;
            String ipAddress = null;
            int tcpPort = 9528;
            int httpPort = 80;
            boolean enable = true;
            boolean visible = true;
            boolean vip = false;
            int testNetType = 0;
            int serverType = 0;

            // A stored server list, when present, takes priority over the file: the file stream is
            // closed at once and the stored text is parsed as UTF-8 XML.
            result = SPHelper
                    .getStringSPValue(CommunicationService.getInstance(), "mast_server_list", "mast_server_list_key");

            if (result != null) {
                if (in != null) {
                    in.close();
                }
                serverStream = new ByteArrayInputStream(result.getBytes("UTF-8"));
            }

            // 获取解析器
            parser = XmlPullParserFactory.newInstance().newPullParser();
            // 为解析器设置输入流
            parser.setInput(serverStream, "UTF-8");
            // 得到解析类型
            eventType = parser.getEventType();

            // Only start tags named "server" are read. Missing attributes fall back to tcp 9528,
            // http 80, enabled, visible, non-VIP, net 0 and server_type 0.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName(); // 得到节点名称
                if (eventType == XmlPullParser.START_TAG) {
                    if ("server".equals(tag)) {
                        // 得到主机，端口，署名。。。。
                        name = parser.getAttributeValue(null, "name");
                        ipAddress = parser.getAttributeValue(null, "ip");

                        String nvRes = parser.getAttributeValue(null, "tcp_port");
                        tcpPort = nvRes == null ? 9528 : Integer.parseInt(nvRes);
                        nvRes = parser.getAttributeValue(null, "http_port");
                        httpPort = nvRes == null ? 80 : Integer
                                .parseInt(nvRes);
                        nvRes = parser.getAttributeValue(null, "enable");
                        enable = nvRes == null ? true : Boolean.parseBoolean(nvRes);
                        nvRes = parser.getAttributeValue(null, "visible");
                        visible = nvRes == null ? true : Boolean.parseBoolean(nvRes);

                        nvRes = parser.getAttributeValue(null, "vip");
                        vip = nvRes == null ? false : Boolean.parseBoolean(nvRes);
                        nvRes = parser.getAttributeValue(null, "net");
                        testNetType = nvRes == null ? 0 : Integer.parseInt(nvRes);
                        // 服务器类型
                        nvRes = parser.getAttributeValue(null, "server_type");
                        serverType = nvRes == null ? 0 : Integer.parseInt(nvRes);
                        /* 一组数据结束，生成ServerInfo */
                        info = new ServerInfo(name, ipAddress, tcpPort, httpPort, enable, visible, vip,
                                testNetType, serverType);

                        Log.i("ServerHelper", "parseStaticAddr: " + info.toString());
                        // server_type selects the destination: 0 goes to WTServer and to the
                        // per-net-type lists, 2 to Level1Server, 3 to Level2Server, 1 to
                        // CBASServer, and any other value is parsed but not stored.
                        if (serverType == 0) {
                        	android.util.Log.e(TAG, "thisi add to se"+info.getIP());
                            WTServer.instance().addServer(info);
                            // This runs again each time the XML is parsed, and the containsValue
                            // checks in initStaticServerlists keep the per-type lists from taking
                            // the same entry twice.
                            initStaticServerlists(testNetType, info);
                        } else {
                            if (serverType == 2) {// 一级桥
                                Level1Server.instance().addServer(info);
                            } else if (serverType == 3) {
                                Level2Server.instance().addServer(info);
                            } else if (serverType == 1) {
                                CBASServer.instance().addServer(info);
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
        	android.util.Log.e("ServerHelper","this xml error "+e.getMessage());
            e.printStackTrace();
            android.util.Log.e("ServerHelper","parse XmlPullParserException 1 " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            android.util.Log.e("ServerHelper","parse IOException 2 " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("ServerHelper","parse Exception 3 " + e.getMessage());
        } finally {
            // Closes whichever stream was parsed; when the stored list was used, the caller's
            // stream was already closed above.
            try {
                if (serverStream != null) {
                    serverStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                android.util.Log.e("ServerHelper","parse Exception 4 " + e.getMessage());
            }
        }
    }

    /**
     * 初始化静态服务器地址链表
     * 
     * @param net
     * @param addrInfo
     */
    private void initStaticServerlists(int net, ServerInfo addrInfo) {
        // Net type 0 and every value without its own case, including 5, go to unknownList;
        // duplicates found by containsValue are not added again.
        switch (net) {

            case NET_TYPE_CMCC: {
                if (!cmccList.containsValue(addrInfo)) {
                    cmccList.add(addrInfo);
                }
                break;

            }
            case NET_TYPE_UNICOM: {
                if (!unicomList.containsValue(addrInfo)) {
                    unicomList.add(addrInfo);
                }
                break;

            }
            case NET_TYPE_TELECOM: {
                if (!telecomList.containsValue(addrInfo)) {
                    telecomList.add(addrInfo);
                }
                break;

            }
            case NET_TYPE_DNS: {
                if (!dnsList.containsValue(addrInfo)) {
                    dnsList.add(addrInfo);
                }
                break;

            }
            case NET_TYPE_VIP_DNS: {
                if (!vipDnsList.containsValue(addrInfo)) {
                    vipDnsList.add(addrInfo);
                }
                break;

            }
            case NET_TYPE_VIP_IP: {
                if (!vipIpList.containsValue(addrInfo)) {
                    vipIpList.add(addrInfo);
                }
                break;
            }
            case NET_TYPE_UNKNOW:
            default: {
                if (!unknownList.containsValue(addrInfo)) {
                    unknownList.add(addrInfo);
                }
                break;

            }
        }

        // toString is called on addrInfo here, so a null argument throws after the switch.
        Log.v("ServerHelper", "initStaticServerlists net=" + net + ", server=" + addrInfo.toString());
    }

    /**
     * 初始化请求服务器列表。包含HTTP和TCP两种，包含DNS，静态地址列表
     * 
     * 
     * 参数含义：$int networkType：网络类型 $int operator:运营商信息
     * $int serverIndex：服务器列表起始顺序 $boolean reSort：是否随机选择起始服务器
     */
    public void init(int networkType, int operator, int serverIndex, boolean reSort) {
        /* 还原初始化 */
        this.serverIndex = serverIndex;
        // The CBAS counter always starts over, while serverIndex is taken from the caller.
        cbasIndex = 0;
        this.networkType = networkType;
        this.operatorType = operator;

        /* 构造初始化列表 */
        parseAndInitDynamicAddr();
        initServerList();
        // 10000 is the "no override" value; any other value replaces serverIndex after the
        // optional shuffle, so it wins over the random start. Example: reSort true and the
        // property set to 2 gives serverIndex 2 whatever resetIndex picked.
        int specifyAddress = MiddlewareProxy.getFunctionManager().getProperty("get_specify_address", 10000);
        String qsid = ConfigManager.instance().getConfig("qsid");
        // qsid 为 53 时不重新排序
        if (reSort && !"53".equals(qsid)) {
            // With reSort true the start index becomes random within the current list size; it is
            // not reset to 0 when reSort is false.
            resetIndex(reSort);
        }
        if (specifyAddress != 10000) {
            this.serverIndex = specifyAddress;
        }
    }

    public void reset(int networkType, int operator) {
    	// The index goes to 0 before the rebuild, so the next getNextServer returns the first
    	// entry of the new list.
    	resetIndex(false);
        this.networkType = networkType;
        this.operatorType = operator;

        parseAndInitDynamicAddr();
        initServerList();
        Log.v("ServerHelper", "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
    }

    /**
     * Repositions without rebuilding the lists. Example: preIndex 3 sets preServerIndex 3 and
     * serverIndex 4 and stores 3 under "wt_sever_index".
     */
    public void reset(int networkType, int operator, int preIndex) {
        // 只记录此刻连接成功的上一次的服务器index
        this.preServerIndex = preIndex;// 现在的先保存
        this.serverIndex = preServerIndex + 1;// 切换下一条的index保存
        SPHelper.saveIntSPValue(CommunicationService.getInstance(),
         "_sp_sever_index_record", "wt_sever_index", preIndex);
        this.networkType = networkType;
        this.operatorType = operator;

        Log.v("ServerHelper", "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
    }
    /**
     * Keeps only the mobile list. The server at preServerIndex is captured before clear(), because
     * afterwards that index would point into the rebuilt list or past its end.
     */
    public void reset() {
        this.flagResetFromJunHeng = true;
        this.serverFromJunHeng = getServer(preServerIndex);
        clear();// 清空已有的
        this.networkType = NET_TYPE_CMCC;
        // addServerToServerList parses the XML again, which refills the static lists that clear()
        // just emptied, before copying the mobile list.
        addServerToServerList(networkType);

        Log.v("ServerHelper", "reset serverIndex=" + serverIndex + "\n"
                + serverList.toString());
    }
    /**
     * Empties serverList and every static per-type list but not dynamicServerList.
     */
    private void clear() {
        serverList.clear();
        cmccList.clear();
        telecomList.clear();
        unicomList.clear();
        dnsList.clear();
        vipDnsList.clear();
        vipIpList.clear();
        unknownList.clear();
    }
    /**
     * Reads the user-chosen server type, 0 when nothing is stored or no service is running;
     * initServerList only acts on the values 1, 2 and 3.
     */
    private int getSpIntValue() {
        Context context = CommunicationService.getInstance();
        int result = 0;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("sp_diy_server", Context.MODE_PRIVATE);
            if (sp != null) {
                result = sp.getInt("sp_diy_server_index", 0);
            }
        }
        return result;// 要么添加自定义的服务器，要么添加默认的服务器
    }

    /**
     * 初始化服务器列表
     * 
     */
    private void initServerList() {
        // Priority order when no stored list exists: the user-chosen type, then the two VIP lists
        // for VIP users, then the default order, which skips the chosen type so it is not added
        // twice.
        String sidString = MiddlewareProxy.getSidFromLocal();
        boolean resortServerList = false;// 是否需要重新排序服务器列表
        int specifyAddress = getSpIntValue();
        if (specifyAddress == 1 || specifyAddress == 2 || specifyAddress == 3) {// 判断是否需要自定义服务器
            resortServerList = true;
        }

        // 每次都初始化，只是初始化临时列表的顺序
        clear();
        String mastList = SPHelper.getStringSPValue(CommunicationService.getInstance(),
                "mast_server_list", "mast_server_list_key");
        if (mastList == null) {
            // 先添加自己设置的
            if (resortServerList) {
                CommunicationService service = CommunicationService.getInstance();
                if (service != null) {
                    // The XML is parsed here so that getList can see a filled list for the chosen
                    // type before deciding whether to put it first.
                    parseXml(FileConfig.openFileInputStream(service, "address.xml"));
                }
                List list = getList(specifyAddress);
                if (list != null && list.size() > 0) {
                    // 有自定义的才添加
                    addServerToServerList(specifyAddress);
                }
            }

            if (HexinUtils.isUserVIP(sidString)) {
                // VIP 用户添加 VIP 服务器
                addServerToServerList(NET_TYPE_VIP_DNS);
                addServerToServerList(NET_TYPE_VIP_IP);
            }

            // 最后添加默认服务器列表
            addNormalServerToList(resortServerList, specifyAddress);
        } else {
            // With a stored list, serverList holds only mobile entries and networkType is forced
            // to NET_TYPE_CMCC, which also changes the key used for the saved dynamic entry
            // afterwards.
            clear();// 清空已有的
            this.networkType = NET_TYPE_CMCC;
            addServerToServerList(networkType);// 默认添加一个服务器啊

        }

    }

    /**
     * Each branch adds DNS first and then the remaining types in a fixed order. Example:
     * networkType 3 with operator 2 gives DNS, UNICOM, DYNAMIC, CMCC, TELECOM, and if the user
     * chose type 2 the UNICOM step is skipped.
     */
    private void addNormalServerToList(boolean resortServerList, int specifyAddress) {
        // 按优先级添加，顺序取决于网络类型和运营商
        if (networkType == NET_TYPE_CMCC || networkType == NET_TYPE_UNKNOW) {
            if (!isTypeSaved(NET_TYPE_DNS, resortServerList, specifyAddress)) {
                addServerToServerList(NET_TYPE_DNS);
            }
            if (!isTypeSaved(NET_TYPE_DYNAMIC, resortServerList, specifyAddress)) {
                addServerToServerList(NET_TYPE_DYNAMIC);
            }
            if (!isTypeSaved(NET_TYPE_CMCC, resortServerList, specifyAddress)) {
                addServerToServerList(NET_TYPE_CMCC);
            }
            if (!isTypeSaved(NET_TYPE_UNICOM, resortServerList, specifyAddress)) {
                addServerToServerList(NET_TYPE_UNICOM);
            }
            if (!isTypeSaved(NET_TYPE_TELECOM, resortServerList, specifyAddress)) {
                addServerToServerList(NET_TYPE_TELECOM);
            }
        } else {
            // 判断网络运营商的各个网络类型
            if (operatorType == 1) {// 移动
                if (!isTypeSaved(NET_TYPE_DNS, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DNS);
                }
                if (!isTypeSaved(NET_TYPE_CMCC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_CMCC);
                }
                if (!isTypeSaved(NET_TYPE_DYNAMIC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DYNAMIC);
                }
                if (!isTypeSaved(NET_TYPE_UNICOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_UNICOM);
                }
                if (!isTypeSaved(NET_TYPE_TELECOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_TELECOM);
                }
            } else if (operatorType == 2) {// 联通
                if (!isTypeSaved(NET_TYPE_DNS, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DNS);
                }
                if (!isTypeSaved(NET_TYPE_UNICOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_UNICOM);
                }
                if (!isTypeSaved(NET_TYPE_DYNAMIC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DYNAMIC);
                }
                if (!isTypeSaved(NET_TYPE_CMCC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_CMCC);
                }
                if (!isTypeSaved(NET_TYPE_TELECOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_TELECOM);
                }
            } else if (operatorType == 3) {// 电信
                if (!isTypeSaved(NET_TYPE_DNS, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DNS);
                }
                if (!isTypeSaved(NET_TYPE_TELECOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_TELECOM);
                }
                if (!isTypeSaved(NET_TYPE_DYNAMIC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DYNAMIC);
                }
                if (!isTypeSaved(NET_TYPE_CMCC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_CMCC);
                }
                if (!isTypeSaved(NET_TYPE_UNICOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_UNICOM);
                }
            } else {
                if (!isTypeSaved(NET_TYPE_DNS, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DNS);
                }
                if (!isTypeSaved(NET_TYPE_DYNAMIC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_DYNAMIC);
                }
                if (!isTypeSaved(NET_TYPE_TELECOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_TELECOM);
                }
                if (!isTypeSaved(NET_TYPE_UNICOM, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_UNICOM);
                }
                if (!isTypeSaved(NET_TYPE_CMCC, resortServerList, specifyAddress)) {
                    addServerToServerList(NET_TYPE_CMCC);
                }
            }
        }
    }

    /**
     * Every call parses the XML again before copying, so the chosen list reflects the current file
     * or stored list. Entries are appended in list order with no check against what serverList
     * already holds.
     */
    private void addServerToServerList(int serverType) {
        int counts = 0;
        CommunicationService context = CommunicationService.getInstance();
        if (context == null) {
            return;
        }
        
        parseXml(FileConfig.openFileInputStream(context,"address.xml"));
        
        List list = getList(serverType);
        if (list != null && list.size() > 0) {
            counts = list.size();
            for (int i = 0; i < counts; i++) {
                serverList.add(list.get(i));
            }
            Log.i("ServerHelper", "addServerToServerList netType=" + serverType + ", count="
                    + counts + "\n" + serverList.toString());
        } else {
            Log.e("ServerHelper", "addServerToServerList list empty netType=" + serverType);
            Log.e("ServerHelper", "cmccList=" + cmccList.toString()
                    + "\ntelecomList=" + telecomList.toString()
                    + "\nunicomList=" + unicomList.toString() + "\ndnsList="
                    + dnsList.toString() + "\nunknownList=" + unknownList.toString()
                    + "\ndynamicServerList=" + dynamicServerList.toString() + "\nserverList="
                    + serverList.toString());
        }
    }

    /**
     * Returns the live field, not a copy, and null for any type without a case, such as
     * NET_TYPE_ZDXZ.
     */
    private List getList(int serverType) {
        List list = null;
        switch (serverType) {
            case NET_TYPE_UNKNOW:
                list = unknownList;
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
            case NET_TYPE_DNS:
                list = dnsList;
                break;
            case NET_TYPE_VIP_DNS:
                list = vipDnsList;
                break;
            case NET_TYPE_VIP_IP:
                list = vipIpList;
                break;
            case NET_TYPE_DYNAMIC:// 妙动服务器列表
                list = dynamicServerList;
                break;
            default:
                break;
        }
        return list;
    }

    /*
     * ServerInfo getNextServer() Function : Get the next server info.
     */
    public ServerInfo getNextServer() {
        Log.v("ServerHelper", "serverIndex=" + serverIndex + "\n" + serverList.toString());
        // An empty list is rebuilt lazily with the current networkType and operatorType, but
        // serverIndex is kept.
        if (serverList == null || serverList.size() <= 0) {
            Log.e("sendlog", "ServerHelper serverList empty");
            parseAndInitDynamicAddr();
            initServerList();
            Log.e("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
        }

        if (serverList != null && serverList.size() > 0) {
            // The index is not advanced here; removeServer does that. An index at or past the end
            // gives null, for example serverIndex 4 with four entries, which tells the caller the
            // candidates are used up.
            if (serverIndex >= 0 && serverIndex < serverList.size()) {
                ServerInfo server = (ServerInfo) serverList.get(serverIndex);
                return server;
            }
            return null;
        }
        Log.e("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
        return null;
    }
    /*
     * ServerInfo getServer(int index) Function : Get the server info at index.
     */
    public ServerInfo getServer(int index) {
        Log.v("ServerHelper", "serverIndex=" + index + "\n" + serverList.toString());
        if (serverList == null || serverList.size() <= 0) {
            Log.e("sendlog", "ServerHelper serverList empty");
            parseAndInitDynamicAddr();
            initServerList();
            Log.e("sendlog", "serverIndex=" + index + "," + serverList.toString());
        }

        if (serverList != null && serverList.size() > 0) {
            if (index >= 0 && index < serverList.size()) {
                ServerInfo server = (ServerInfo) serverList.get(index);
                return server;
            }
            return null;
        }
        Log.e("sendlog", "Error serverIndex=" + index + "," + serverList.toString());
        return null;
    }

    public boolean isCurrentVipServer() {
        ServerInfo currentConnectServer = null;
        // Returns false when preServerIndex is outside serverList, as it can be after a rebuild
        // has shortened the list.
        if (serverList != null && preServerIndex >= 0 && preServerIndex < serverList.size()) {
            currentConnectServer = (ServerInfo) serverList.get(preServerIndex);
        }
        if (currentConnectServer == null) {
            return false;
        }

        // Both are required: the entry's vip flag and a net type of NET_TYPE_VIP_DNS or
        // NET_TYPE_VIP_IP.
        if (currentConnectServer.isVip()
                && (currentConnectServer.getNetType() == ServerManager.NET_TYPE_VIP_DNS || currentConnectServer
                        .getNetType() == ServerManager.NET_TYPE_VIP_IP)) {
            return true;
        }

        return false;
    }
    
    /**
     * 获取当前连接的服务器
     * @return
     */
    public ServerInfo getCurrentConnectServerInfo(){
    	// The balanced server is returned only once: the flag is cleared here, so later calls fall
    	// back to serverList at preServerIndex.
    	if (flagResetFromJunHeng && this.serverFromJunHeng != null ) {//从均衡来的，是另外一台服务器，不影响此刻的preServerIndex
    		flagResetFromJunHeng = false;
			return this.serverFromJunHeng;
			
		} 
        if (serverList != null && preServerIndex >= 0 && preServerIndex < serverList.size()){
        	return (ServerInfo) serverList.get(preServerIndex);
        }
    	return null;
    	
    }

    public void removeServer() {

        // preServerIndex记录已连接成功未被后续修改过的index，serverIndex记录使用过的index。
        SPHelper.saveIntSPValue(CommunicationService.getInstance(),
 "_sp_sever_index_record",
                "wt_sever_index", serverIndex);// 记录此次连接，以便第二次直接连接
        // Post-increment: preServerIndex takes the index just used and serverIndex moves on.
        // Example: serverIndex 2 stores 2, sets preServerIndex to 2 and serverIndex to 3.
        preServerIndex = serverIndex++;
    }

    public void resetCBASServer(String ip, int port) {
        // Replaces the CBAS registry with at most one server; a null or empty ip leaves it empty.
        CBASServer.instance().getServerMap().getServers().clear();
        if (ip != null && ip.length() > 0) {
            CBASServer.instance().addServer(new ServerInfo("cbas", ip, port, 80, true, true, false, 0, 1));
        }
    }

    public void removeCbas() {
        Log.e("ServerHelper", "removeServer: cbasIndex=" + cbasIndex);
        cbasIndex++;
    }

    /**
     * 获取服务器列表
     * getServerList()
     * 
     * @return
     */
    public List getServerList() {
        // Callers get the same List instance that init and reset clear and refill.
        return serverList;
    }

    /** 设置默认的serverIndex */
    public void setServerIndex(int serverIndex) {
        this.serverIndex = serverIndex;
    }

    public void restCbasIndex() {
        this.cbasIndex = 0;
    }

    /**
     * Only the mobile, unicom and telecom lists are searched, in that order, and the first match
     * wins. A null ip, or an address found only in the DNS, VIP, dynamic or unknown lists, gives
     * NET_TYPE_UNKNOW.
     */
    public int getServerType(String ip) {
        // 根据ip地址返回ip服务器类型（移动，联通，电信）
        for (int i = 0; i < cmccList.size(); i++) {

            if (ip != null && ip.equals(((ServerInfo) cmccList.get(i)).getIP())) {

                return NET_TYPE_CMCC;
            }

        }

        for (int i = 0; i < unicomList.size(); i++) {

            if (ip != null && ip.equals(((ServerInfo) unicomList.get(i)).getIP())) {

                return NET_TYPE_UNICOM;
            }

        }

        for (int i = 0; i < telecomList.size(); i++) {

            if (ip != null && ip.equals(((ServerInfo) telecomList.get(i)).getIP())) {

                return NET_TYPE_TELECOM;
            }

        }
        return NET_TYPE_UNKNOW;
    }

    public void resetIndex(boolean sort) {
        // sort true with an empty list leaves serverIndex unchanged; sort false always gives 0.
        // Example: five entries give a random index from 0 to 4.
        if (serverList != null && sort) {
            int count = serverList.size();
            if(count > 0){
                Random random = new Random();
                serverIndex = random.nextInt(count);
            }
        } else {
            serverIndex = 0;
        }
    }

    /** 设置DNS缓存过期时间0秒后过期，以更新DNS缓存 */
    public void setTTL() {
        // Sets both the positive and negative lookup cache times to "0", writing each property
        // only when it is not "0" already.
        if (System.getProperty("networkaddress.cache.ttl") == null
                || !System.getProperty("networkaddress.cache.ttl").equals("0")) {
            System.setProperty("networkaddress.cache.ttl", "0");
        }
        if (System.getProperty("networkaddress.cache.negative.ttl") == null
                || !System.getProperty("networkaddress.cache.negative.ttl").equals("0")) {
            System.setProperty("networkaddress.cache.negative.ttl", "0");
        }
    }

    private boolean isTypeSaved(int type, boolean resortServerList, int specifyAddress) {
        // True only for the type that initServerList has already tried to put at the front, so the
        // default order skips it.
        return resortServerList && type == specifyAddress;
    }

    @Override
    public String getName() {
        return TAG;
    }
}

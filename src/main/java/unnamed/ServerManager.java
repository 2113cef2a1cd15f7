/*
 * Builds and hands out the ordered list of server addresses that connections walk through.
 * Addresses come from address.xml or a stored replacement, and are sorted into per-network lists
 * by their net attribute. init then combines the user-chosen, DNS-resolved and static carrier
 * servers into serverList. serverIndex is the next position to try and lastIndex the one last
 * used; advanceIndex and setLastIndex move them and save the index in preferences. prepare takes a
 * snapshot of the last server before clearing the network lists, and getPendingOrCurrent hands
 * that snapshot out once; a separate CBAS list keeps its own index apart from the main rotation.
 */
package unnamed;

import com.evtanix.util.data.List;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.FunctionManager;
import android.content.Context;
import android.util.Xml;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Server address management
 */
public final class ServerManager {

    /**
     * Position of the next server to hand out from serverList; advanceIndex moves it past the one
     * just used, while init, setLastIndex, setServerIndex and randomizeIndex overwrite it.
     */
    private int serverIndex;
    /**
     * Last connected Server index
     */
    private int lastIndex;
    /**
     * Position in cbasList read by getCbasServer; init and resetCbasIndex set it back to 0, and
     * incrementCbasIndex moves it on.
     */
    private int cbasIndex;
    /**
     * Remember the last time the Server operating
     */
    private ServerAddress pendingServer;
    /**
     * Carrier code from init; together with netType it picks the preference key of the stored
     * dynamic address in getAddressKey.
     */
    private int carrierType;
    private int netType;
    /**
     * ServerAddress List
     */
    private List serverList = new List();
    /**
     * Per-network lists filled by addToNetList from the net attribute: 1 goes here, 2 to
     * unicomList, 3 to telecomList, 4 to dnsList, 6 to vipList, 7 to specialList and any other
     * value to unknownList.
     */
    private List cmccList = new List();
    private List unicomList = new List();
    private List telecomList = new List();
    private List dnsList = new List();
    private List unknownList = new List();

    /**
     * Cbas Server List
     */
    private List cbasList = new List();

    /**
     * Vip Server List
     */
    private List vipList = new List();
    /**
     * Special Server List
     */
    private List specialList = new List();

    /**
     * After dns Parse server list
     */
    private List dnsResolvedList = new List();
    /**
     * Static servers of the cmcc, unicom and telecom networks
     */
    private List staticServerList = new List();

    /**
     * Whether pendingServer is still to be handed out
     */
    private boolean serverPending = false;
    /**
     * Servers loaded from the stored dynamic address
     */
    private List dynamicServerList = new List();

    /**
     * Only logs; every list starts empty until loadConfig parses the server file.
     */
    public ServerManager() {
        LogUtils.logError("ServerManager", "ServerManager constructor " + this);
    }

    /**
     * Loading the server configuration file
     */
    public void loadConfig(Context context) {
        LogUtils.logVerbose("ServerManager", "loadConfig context =" + context);
        // The opened stream is handed to parseXml, which takes over closing it.
        InputStream in = CryptoUtils.openAssetStream(context, "address.xml");
        parseXml(in);
        // Reads the index last saved by setLastIndex or advanceIndex, or 0 when none is stored,
        // and only passes it to the runtime data manager; serverIndex itself is set by init.
        int serverIndex = SPConfig.getIntSPValue(context, "_sp_sever_index_record", "sever_index", 0);
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setSeverIndex(serverIndex);
    }

    /**
     * Parsing only adds entries: no list is cleared here, so re-parsing relies on the duplicate
     * checks in addToNetList, while cbasList and staticServerList entries are appended again each
     * time.
     */
    private void parseXml(InputStream in) {
        LogUtils.logError("ServerManager", "parseXml in=" + in);
        InputStream xml_res = null;
        try {
            // A server list stored in preferences takes the place of the given stream
            String mastServerListContent = SPConfig.getStringSPValue(CommunicationService.getInstance(), "mast_server_list", "mast_server_list_key");
            // When a list is stored under mast_server_list, it is parsed instead and the given
            // stream is closed at once without being read.
            if (mastServerListContent != null) {
                InputStream stream = new ByteArrayInputStream(mastServerListContent.getBytes("UTF-8"));
                xml_res = stream;
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                xml_res = in;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(xml_res, "UTF-8");
            int iter = parser.getEventType();
            // Only start tags named server are read; every other event just moves the parser on.
            while (iter != XmlPullParser.END_DOCUMENT) {
                String name;
                name = parser.getName();
                switch (iter) {
                    case XmlPullParser.START_TAG:
                        if ("server".equals(name)) {
                            String serverName = parser.getAttributeValue(null, "name");
                            String ip = parser.getAttributeValue(null, "ip");
                            String tcpPortStr = parser.getAttributeValue(null, "tcp_port");

                            // A missing tcp_port falls back to 9528, while a missing vip, net or
                            // server_type becomes false or 0. A non-numeric value throws
                            // NumberFormatException, caught below, which ends the parse and keeps
                            // the servers already added.
                            int tcpPort = 0;
                            if (tcpPortStr == null) {
                                tcpPort = 9528;
                            } else {
                                tcpPort = Integer.parseInt(tcpPortStr);
                            }

                            String isVipStr = parser.getAttributeValue(null, "vip");
                            boolean isVip = false;
                            if (isVipStr == null) {
                                isVip = false;
                            } else {
                                isVip = Boolean.parseBoolean(isVipStr);
                            }
                            String netStr = parser.getAttributeValue(null, "net");
                            int net = 0;
                            if (netStr == null) {
                                net = 0;
                            } else {
                                net = Integer.parseInt(netStr);
                            }
                            String serverTypeStr = parser.getAttributeValue(null, "server_type");

                            int serverType = 0;
                            if (serverTypeStr == null) {
                                serverType = 0;
                            } else {
                                serverType = Integer.parseInt(serverTypeStr);
                            }
                            ServerAddress address = new ServerAddress(serverName, ip, tcpPort, isVip, net, serverType);
                            LogUtils.logInfo("ServerManager", "parseStaticAddr: " + address.toString());
                            // server_type 1 marks a CBAS server, which goes to cbasList and never
                            // into a network list, whatever its net value.
                            if (serverType == 1) {
                                cbasList.add(address);
                            } else {
                                addToNetList(net, address);
                            }
                            break;
                        }
                }
                iter = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            LogUtils.logVerbose("ServerManager", "parse XmlPullParserException 1 " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logVerbose("ServerManager", "parse IOException 2 " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logVerbose("ServerManager", "parse Exception 3 " + e.getMessage());
        } finally {
            // xml_res is whichever stream was parsed, so this closes the given stream when no
            // stored list replaced it.
            if (xml_res != null) {
                try {
                    xml_res.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logVerbose("ServerManager", "parse Exception 4 " + e.getMessage());
                }
            }
        }
        LogUtils.logError("ServerManager", "cmccList=" + cmccList.toString() + "\n"
                + "telecomList=" + telecomList.toString() + "\n"
                + "unicomList=" + unicomList.toString() + "\n"
                + "dnsList=" + dnsList.toString() + "\n"
                + "unknownList=" + unknownList.toString() + "\n"
                + "serverList=" + serverList.toString()
                + "");
    }

    /**
     * Adds the address to the list of its network type
     *
     * @param netType
     * @param address
     */
    private void addToNetList(int netType, ServerAddress address) {
        // Each network list skips an address for which containsValue is already true, so repeated
        // parses of the same file do not grow them.
        switch (netType) {
            case 1:
                if (!cmccList.containsValue(address)) {
                    cmccList.add(address);
                }
                break;
            case 2:
                if (!unicomList.containsValue(address)) {
                    unicomList.add(address);
                }
                break;
            case 3:
                if (!telecomList.containsValue(address)) {
                    telecomList.add(address);
                }
                break;
            case 4:
                if (!dnsList.containsValue(address)) {
                    dnsList.add(address);
                }
                break;
            case 6:
                if (!vipList.containsValue(address)) {
                    vipList.add(address);
                }
                break;
            case 7:
                if (!specialList.containsValue(address)) {
                    specialList.add(address);
                }
                break;
            default:
                if (!unknownList.containsValue(address)) {
                    unknownList.add(address);
                }
                break;
        }
        // Unlike the network lists, staticServerList has no containment check, so each parse
        // appends its network 1 to 3 servers again.
        if (netType == 1 || netType == 2 || netType == 3) {
            staticServerList.add(address);
        }
        LogUtils.logVerbose("ServerManager", "initStaticServerlists net=" + netType + ", server=" + address.toString());
    }

    /**
     * Initializes the server list
     */
    public void init(int netType, int carrierType, int preIndex, boolean randomize) {
        // netType and carrierType are stored before loadDynamicServer because getAddressKey reads
        // them. The three calls then run in the order the list needs: the stored dynamic address,
        // the resolved DNS addresses, and then the combined serverList.
        serverIndex = preIndex;
        cbasIndex = 0;
        this.netType = netType;
        this.carrierType = carrierType;
        loadDynamicServer();
        resolveDnsServers();
        rebuildServerList();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        if (functionManager != null) {
            // When jh_get_specify_address_from_phone is 10000 and the carrier is 1 to 3, the first
            // server of that carrier's network becomes the start index and randomizing is turned
            // off. With no such server the index stays preIndex. For example, carrierType 2 and
            // serverList [telecom, unicom, cmcc] give serverIndex 1.
            int jy_switch = functionManager.getInt("jh_get_specify_address_from_phone", 0);
            if (jy_switch == 10000 && (carrierType == 1 || carrierType == 2 || carrierType == 3)) {
                for (int i = 0; i < serverList.size(); i++) {
                    ServerAddress tmpServer = (ServerAddress) serverList.get(i);
                    if (tmpServer.getNet() == carrierType) {
                        serverIndex = i;
                        randomize = false;
                        break;
                    }
                }
            }
        }
        // 10000 means no fixed index. Any other value from jh_get_specify_address is applied at
        // the very end, after randomizing, so it wins over both preIndex and the random pick.
        int tmpServerIndex = 10000;
        if (functionManager != null) {
            tmpServerIndex = functionManager.getInt("jh_get_specify_address", 10000);
        }
        Context context = MiddlewareProxy.getUiManager().getActivity();
        HangqingConfigManager config = new HangqingConfigManager(context);
        String qsid = config.getConfig("qsid");
        // A qsid of "53" keeps the chosen index even when randomize is true.
        if (randomize && !("53".equals(qsid))) {
            randomizeIndex(randomize);
        }
        if (tmpServerIndex != 10000) {
            serverIndex = tmpServerIndex;
        }
    }

    /**
     * Reads key=value lines stored under the network's address key and folds all of them into a
     * single ServerAddress with net 5. A later line with the same key replaces an earlier one.
     * With no service instance, the previous dynamic list is kept, since the clear only runs
     * inside this check.
     */
    private void loadDynamicServer() {
        CommunicationService context = CommunicationService.getInstance();
        if (context != null) {
            dynamicServerList.clear();
            String content = SPConfig.getStringSPValue(context, "_sp_dynamic_server_address", getAddressKey(netType, carrierType));
            // An absent or empty stored value leaves dynamicServerList empty after the clear
            // above.
            if (content != null && content.length() > 0) {
                String[] addressArray = content.split("\n");
                if (addressArray != null && addressArray.length > 0) {
                    int len = addressArray.length;
                    String name = null;
                    String ip = null;
                    int tcpPort = 9528;
                    int httpPort = 9528;
                    boolean enable = false;
                    boolean visible = false;
                    boolean isVip = false;
                    int serverType = 0;
                    for (int i = 0; i < len; i++) {
                        String item = addressArray[i];
                        if (item != null && item.length() > 0) {
                            String[] itemArray = item.split("=");
                            // String.split drops trailing empty strings, so a line such as name=
                            // yields one part and is skipped; a value that itself contains =
                            // yields more than two parts and is skipped too.
                            if (itemArray != null && itemArray.length == 2) {
                                if (itemArray[0].equals("name")) {
                                    name = itemArray[1];
                                } else if (itemArray[0].equals("ip")) {
                                    ip = itemArray[1];
                                } else if (itemArray[0].equals("tcp_port")) {
                                    String tcpPortStr = itemArray[1];
                                    if (tcpPortStr == null) {
                                        tcpPort = 9528;
                                    } else {
                                        // A non-numeric port throws NumberFormatException, which
                                        // is not caught here and propagates out of init before DNS
                                        // resolution runs.
                                        tcpPort = Integer.parseInt(tcpPortStr);
                                    }
                                } else if (itemArray[0].equals("http_port")) {
                                    String httpPortStr = itemArray[1];
                                    if (httpPortStr != null) {
                                        httpPort = Integer.parseInt(httpPortStr);
                                    }
                                } else if (itemArray[0].equals("enable")) {
                                    String enableStr = itemArray[1];
                                    if (enableStr != null) {
                                        enable = Boolean.parseBoolean(enableStr);
                                    }
                                } else if (itemArray[0].equals("visible")) {
                                    String visibleStr = itemArray[1];
                                    if (visibleStr != null) {
                                        visible = Boolean.parseBoolean(visibleStr);
                                    }
                                } else if (itemArray[0].equals("vip")) {
                                    String vipStr = itemArray[1];
                                    if (vipStr == null) {
                                        isVip = false;
                                    } else {
                                        isVip = Boolean.parseBoolean(vipStr);
                                    }
                                } else if (itemArray[0].equals("server_type")) {
                                    String serverTypeStr = itemArray[1];
                                    if (serverTypeStr == null) {
                                        serverType = 0;
                                    } else {
                                        serverType = Integer.parseInt(serverTypeStr);
                                    }
                                }
                            }
                        }
                    }
                    // Keys never seen in the stored text keep their defaults: null name and ip,
                    // port 9528, no VIP flag and server type 0.
                    ServerAddress address = new ServerAddress(name, ip, tcpPort, isVip, 5, serverType);
                    dynamicServerList.add(address);
                }
            }
        }
    }

    /**
     * Only netType 2 picks a carrier-specific key: carrierType 1, 2 or 3 gives cmcc_server,
     * unicom_server or tele_server. Every other combination, such as netType 2 with carrierType 0
     * or netType 1 with any carrier, gives unknown_server.
     */
    private String getAddressKey(int netType, int carrierType) {
        StringBuffer sb = new StringBuffer();
        switch (netType) {
            case 0:
            case 1:
                sb.append("unknown_server");
                break;
            case 2:
                if (carrierType == 1) {
                    sb.append("cmcc_server");
                } else if (carrierType == 2) {
                    sb.append("unicom_server");
                } else if (carrierType == 3) {
                    sb.append("tele_server");
                } else {
                    sb.append("unknown_server");
                }
                break;
            default:
                sb.append("unknown_server");
                break;
        }
        return sb.toString();
    }

    /**
     * Connect to the last server
     *
     * @param index
     */
    public void setLastIndex(int index) {
        // Records index as the server just used and points serverIndex at the one after it; for
        // example, index 3 makes lastIndex 3 and serverIndex 4. The same index goes to the runtime
        // data manager and to the preference that loadConfig reads.
        lastIndex = index;
        serverIndex = lastIndex + 1;
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setSeverIndex(index);
        SPConfig.saveIntSPValue(CommunicationService.getInstance(), "_sp_sever_index_record", "sever_index", index);
        LogUtils.logVerbose("ServerManager", "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
    }

    public void prepare() {
        // The pending server is taken from the current serverList before anything is cleared, so
        // getPendingOrCurrent can still return it once after the lists are refilled.
        serverPending = true;
        pendingServer = getServer(lastIndex);
        // serverList is cleared in place and refilled with only the network 1 servers by
        // loadServersOfType(1), which re-parses the file into the emptied network lists.
        // staticServerList, dnsResolvedList and cbasList are not cleared here.
        serverList.clear();
        cmccList.clear();
        telecomList.clear();
        unicomList.clear();
        dnsList.clear();
        vipList.clear();
        specialList.clear();
        unknownList.clear();
        loadServersOfType(1);
    }

    /**
     * Get the server
     *
     * @param serverIndex position in the server list
     * @return the server, or null if the index is out of range
     */
    public ServerAddress getServer(int serverIndex) {
        // An empty list first triggers a full refresh, DNS resolution and then a rebuild, before
        // the lookup. An index outside 0 to size-1 returns null instead of throwing.
        ServerAddress result = null;
        LogUtils.logVerbose("ServerManager", "serverIndex=" + serverIndex + "\n" + serverList.toString());
        if (serverList == null || serverList.size() <= 0) {
            LogUtils.logError("sendlog", "ServerManager serverList empty");
            resolveDnsServers();
            rebuildServerList();
            LogUtils.logError("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
        }
        if (serverList != null && serverList.size() > 0) {
            if (serverIndex >= 0 && serverIndex < serverList.size()) {
                result = (ServerAddress) serverList.get(serverIndex);
            }
        } else {
            LogUtils.logError("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
        }
        return result;
    }

    /**
     * Disable the DNS cache
     */
    public void disableDnsCache() {
        // Sets the networkaddress.cache.ttl and networkaddress.cache.negative.ttl system
        // properties to 0, writing each one only when it does not already hold 0.
        String addrTTL = System.getProperty("networkaddress.cache.ttl");
        if (addrTTL == null || !addrTTL.equals("0")) {
            System.setProperty("networkaddress.cache.ttl", "0");
        }
        addrTTL = System.getProperty("networkaddress.cache.negative.ttl");
        if (addrTTL == null || !addrTTL.equals("0")) {
            System.setProperty("networkaddress.cache.negative.ttl", "0");
        }
    }

    private String[] resolveDns(String domain) {
        String[] results = null;
        try {
            // The lookup runs on its own thread from the shared pool's factory and is waited on
            // for at most 4000 ms. join does not stop the thread, so after a timeout the results
            // are read while the lookup may still be running.
            DnsLookupTask task = new DnsLookupTask(domain);
            ThreadFactory tf = HexinThreadPool.getThreadPool().getThreadFactory();
            Thread t = tf.newThread(task);
            t.start();
            t.join(4 * 1000);
            results = task.getResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Resolves the DNS servers into addresses
     */
    public synchronized void resolveDnsServers() {
        // VIP users resolve the domains in vipList (type 6), and others those in dnsList (type 4);
        // the ip field of each entry holds the domain to resolve.
        List sl = new List();
        List dnsServerList = null;
        String sid = MiddlewareProxy.getSidFromLocal();
        boolean isVip = HexinUtils.isUserVIP(sid);
        if (isVip) {
            dnsServerList = getListByType(6);
        } else {
            dnsServerList = getListByType(4);
        }
        if (dnsServerList != null) {
            for (int i = 0; i < dnsServerList.size(); i++) {
                ServerAddress adr = (ServerAddress) dnsServerList.get(i);
                String domain = adr.getIp();
                String[] ipArray;
                CommunicationService commService = CommunicationService.getInstance();
                if (commService != null) {
                    // Before each lookup, event 2 goes to the service handle, and the DNS cache is
                    // switched off when the handle's status differs from its target status.
                    ServiceHandle serviceHandle = commService.o();
                    if (serviceHandle != null) {
                        serviceHandle.sendEvent(null, 2);
                        if (serviceHandle.getStatus() != serviceHandle.getTargetStatus()) {
                            disableDnsCache();
                        }
                    }
                }
                ipArray = resolveDns(domain);
                if (ipArray != null && ipArray.length > 0) {
                    // sl is one list reused for every domain, and dnsResolvedList points to it
                    // after the first success. Clearing it for a later domain therefore empties
                    // the earlier result, so after the loop dnsResolvedList holds only the last
                    // domain that resolved. When no domain resolves, dnsResolvedList keeps its
                    // previous contents.
                    sl.clear();
                    for (int j = 0; j < ipArray.length; j++) {
                        // Each resolved IP becomes an address with net 8 that keeps the name,
                        // port, VIP flag and server type of its domain entry; isCurrentSpecial and
                        // getListByType(8) rely on that net value.
                        ServerAddress address = new ServerAddress(adr.getName(), ipArray[j], adr.getPort(), adr.isVip(), 8, adr.getServerType());
                        sl.add(address);
                    }
                    LogUtils.logDebug("ServerManager", "dns=" + domain + ",shuffle_before=" + sl.toString());
                    shuffle(sl);
                    LogUtils.logDebug("ServerManager", "dns=" + domain + ",shuffle_after=" + sl.toString());
                    dnsResolvedList = sl;
                    if (commService != null) {
                        ServiceHandle serviceHandle = commService.o();
                        if (serviceHandle != null) {
                            // Event 14 follows a successful lookup and event 12 an empty or failed
                            // one; the numbers are passed to the handle as they stand.
                            serviceHandle.sendEvent(null, 14);
                        }
                    }
                } else {
                    if (commService != null) {
                        ServiceHandle serviceHandle = commService.o();
                        if (serviceHandle != null) {
                            serviceHandle.sendEvent(null, 12);
                        }
                    }
                }
            }
        }
    }

    /**
     * Order of the result: servers of the user-selected network come first. Next come either the
     * resolved DNS addresses followed by the static carrier servers, or, when nothing resolved,
     * the list from fillDefaultList. For example, user type 2 with two resolved IPs gives
     * [unicom..., ip1, ip2, static...] before duplicates are removed.
     */
    private synchronized void rebuildServerList() {
        List sl = new List();
        int userType = MiddlewareProxy.getUserSelectedServerType();
        // User types -1, 100 and 6 add no user-selected servers, and 0 is mapped to the telecom
        // list in addNetTypeServers.
        if (userType != -1 && userType != 100 && userType != 6) {
            addNetTypeServers(sl, userType);
        }
        if (dnsResolvedList.size() > 0) {
            copyList(dnsResolvedList, sl);
            List dynamicServerList = new List(staticServerList.size());
            copyList(staticServerList, dynamicServerList);
            shuffle(dynamicServerList);
            ServerManager.this.copyList(dynamicServerList, sl);
        } else {
            fillDefaultList(sl);
        }
        removeDuplicates(sl);
        // serverList is replaced rather than refilled, so a list obtained earlier from
        // getServerList keeps its old contents. serverIndex and lastIndex are not adjusted to the
        // new size.
        serverList = sl;
    }

    /**
     * Network type and carrier come from the login checker; without one, netType stays -1 and the
     * default branch runs.
     */
    private void fillDefaultList(List sl) {
        int netType = -1;
        int carrierType = 0;
        LoginChecker loginChecker = getNetworkInfo();
        if (loginChecker != null) {
            netType = loginChecker.getType();
            carrierType = loginChecker.getId();
        }
        switch (netType) {
            // Network type 7 with a known carrier puts that carrier's network list first and then
            // all static servers; with carrier 0, this method adds nothing.
            case 7:
                if (carrierType != 0) {
                    List tmpList = getListByType(carrierType);
                    List dynamicServerList = new List(tmpList.size());
                    copyList(tmpList, dynamicServerList);
                    shuffle(dynamicServerList);
                    copyList(dynamicServerList, sl);
                    dynamicServerList.clear();
                    tmpList = new List(staticServerList.size());
                    copyList(staticServerList, tmpList);
                    shuffle(tmpList);
                    copyList(tmpList, sl);
                    tmpList.clear();
                }
                break;
            default:
                // Other network types start with one telecom server chosen by pickServers, a
                // random one when several exist, followed by all static servers.
                List telecomList = getListByType(3);
                List sl2 = ServerManager.this.pickServers(0, 1, telecomList);
                if (sl2 != null && sl2.size() == 1) {
                    copyList(sl2, sl);
                    sl2.clear();
                }
                List dynamicServerList = new List(staticServerList.size());
                copyList(staticServerList, dynamicServerList);
                shuffle(dynamicServerList);
                copyList(dynamicServerList, sl);
                dynamicServerList.clear();
                break;
        }
    }

    /**
     * With a running service, the login checker comes from its handle; otherwise a new one is
     * built from the current activity. Null is returned when there is no UI manager either.
     */
    public LoginChecker getNetworkInfo() {
        LoginChecker loginChecker = null;
        Context context = null;
        CommunicationService commService = CommunicationService.getInstance();
        if (commService != null) {
            loginChecker = commService.o().getLoginChecker();
        } else {
            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            if (uiManager != null) {
                context = uiManager.getActivity();
                loginChecker = new LoginChecker(context);
            }
        }
        return loginChecker;
    }

    /**
     * Add server list according to user settings
     */
    private void addNetTypeServers(List sl, int userType) {
        // User type 0 is served from the telecom list (3); any other value selects the list that
        // getListByType maps it to.
        List sl2 = new List();
        if (userType == 0) {
            addServersByType(sl2, 3);
        } else {
            addServersByType(sl2, userType);
        }
        shuffle(sl2);
        copyList(sl2, sl);
    }

    /**
     * Copy the address list
     */
    public void copyList(List src, List dst) {
        // Appends in order without clearing dst or checking for duplicates; a null source or
        // target makes the call do nothing.
        if (src == null || dst == null) {
            return;
        }
        for (int i = 0; i < src.size(); i++) {
            dst.add(src.get(i));
        }
    }

    /**
     * Remove the same address
     */
    public void removeDuplicates(List sl) {
        if (sl == null || sl.size() <= 0) {
            return;
        }
        // Keeps the first occurrence of each address. The inner loop walks from the end, so a
        // removal never shifts an element not yet checked, and the outer bound is re-read as the
        // list shrinks. Example: [A, B, A, C, B] loses index 2 on i=0, giving [A, B, C, B], then
        // index 3 on i=1, giving [A, B, C].
        for (int i = 0; i <= sl.size() - 2; i++) {
            ServerAddress current = (ServerAddress) sl.get(i);
            for (int j = sl.size() - 1; j > i; j--) {
                ServerAddress adr = (ServerAddress) sl.get(j);
                if (adr.equals(current)) {
                    sl.remove(j);
                }
            }
        }
    }

    /**
     * Picks up to size servers from tmpList; netType 0 takes all of them,
     * 1 to 3 leaves out the servers of that network
     *
     * @param netType
     * @param size
     * @param tmpList
     * @return
     */
    public List pickServers(int netType, int size, List tmpList) {
        int i;
        List sl = new List();
        // A size below 1, a null list or a netType outside 0 to 3 all give an empty list, since
        // the switch has no default.
        if (size < 1) {
            return sl;
        }
        if (tmpList == null) {
            return sl;
        }
        switch (netType) {
            case 0:
                for (i = 0; i < tmpList.size(); i++) {
                    sl.add(tmpList.get(i));
                }
                break;
            case 1:
            case 2:
            case 3:
                for (i = 0; i < tmpList.size(); i++) {
                    ServerAddress address = (ServerAddress) tmpList.get(i);
                    if (address.getNet() != netType) {
                        sl.add(address);
                    }
                }
                break;
        }
        if (sl.size() == 0) {
            return sl;
        }
        // With the candidates left in their built order, the only random part of the pick is
        // randomIndices. When size covers the whole candidate list, the candidates themselves are
        // returned, so the result can hold fewer than size entries. For example, 3 candidates and
        // size 5 return all 3, while 5 candidates and size 1 return one at a random index.
        List dynamicServerList = sl;
        shuffle(dynamicServerList);
        sl = new List(size);
        if (size >= dynamicServerList.size()) {
            sl = dynamicServerList;
        } else {
            int[] indexs = randomIndices(size, dynamicServerList.size());
            for (i = 0; i < size; i++) {
                sl.add(dynamicServerList.get(indexs[i]));
            }
        }
        return sl;
    }

    /**
     * Draws count distinct indices below max by retrying any index already taken. count must not
     * exceed max, or the loop never ends; pickServers only calls it with count smaller than the
     * list size. A max of 0 or less returns null.
     */
    private int[] randomIndices(int count, int max) {
        if (max <= 0) {
            return null;
        }
        boolean[] chooseTag = new boolean[max];
        int[] indices = new int[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            int index;
            do {
                index = random.nextInt(max);
            } while (chooseTag[index]);
            chooseTag[index] = true;
            indices[i] = index;
        }
        return indices;
    }

    private static void shuffle(List dynamicServerList) {
        // Leaves the order unchanged
    }

    /**
     * Add the servers of a type to the list, or to the server list if list is null
     *
     * @param list
     * @param netType
     */
    private void addServersByType(List list, int netType) {
        CommunicationService commService = CommunicationService.getInstance();
        if (commService != null) {
            // Every call rereads address.xml, or the stored list that replaces it in parseXml.
            // Nothing is added when CommunicationService.getInstance() returns null.
            InputStream in = CryptoUtils.openAssetStream(commService, "address.xml");
            parseXml(in);
            List tmpList = getListByType(netType);
            if (tmpList != null && tmpList.size() > 0) {
                int len = tmpList.size();
                for (int i = 0; i < len; i++) {
                    // A null list sends the servers straight into serverList, as loadServersOfType
                    // does; either target is only appended to, never cleared.
                    if (list == null) {
                        serverList.add(tmpList.get(i));
                    } else {
                        list.add(tmpList.get(i));
                    }
                }
            } else {
                // A type with an empty or unmapped list adds nothing and only logs the current
                // lists.
                LogUtils.logError("ServerManager", "addServerToServerList list empty netType=" + netType);
                LogUtils.logError("ServerManager", "cmccList=" + cmccList.toString() + "\n"
                        + "telecomList=" + telecomList.toString() + "\n"
                        + "unicomList=" + unicomList.toString() + "\n"
                        + "dnsList=" + dnsList.toString() + "\n"
                        + "unknownList=" + unknownList.toString() + "\n"
                        + "serverList=" + (list == null ? serverList : list).toString()
                        + "");
            }
        }
    }

    /**
     * Add the servers of a type to the server list
     */
    private void loadServersOfType(int netType) {
        addServersByType(null, netType);
    }

    /**
     * Get the type of list
     */
    private List getListByType(int netType) {
        // Maps the net codes used throughout: 0 unknown, 1 to 3 the carrier lists, 4 DNS domains,
        // 5 the stored dynamic address, 6 VIP, 7 special and 8 resolved DNS addresses. Any other
        // value gives null.
        List list = null;
        switch (netType) {
            case 0:
                list = unknownList;
                break;
            case 1:
                list = cmccList;
                break;
            case 2:
                list = unicomList;
                break;
            case 3:
                list = telecomList;
                break;
            case 4:
                list = dnsList;
                break;
            case 5:
                list = dynamicServerList;
                break;
            case 6:
                list = vipList;
                break;
            case 7:
                list = specialList;
                break;
            case 8:
                list = dnsResolvedList;
                break;
        }
        return list;
    }

    /**
     * Access to the current address
     */
    public ServerAddress getCurrentServer() {
        ServerAddress adr = null;
        try {
            // Unlike getServer, this only rebuilds an empty list and does not resolve DNS again.
            // The chosen address is stamped with its position through setIndex, and any exception
            // is swallowed and yields null.
            LogUtils.logVerbose("ServerManager", "serverIndex=" + serverIndex + "\n" + serverList.toString());
            if (serverList == null || serverList.size() <= 0) {
                LogUtils.logError("sendlog", "ServerManager serverList empty");
                rebuildServerList();
                LogUtils.logError("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
            }
            if (serverList != null && serverList.size() > 0) {
            } else {
                LogUtils.logError("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
                return null;
            }

            if (serverIndex >= 0 && serverIndex < serverList.size()) {
                adr = (ServerAddress) serverList.get(serverIndex);
                if (adr != null) {
                    adr.setIndex(serverIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adr;
    }

    /**
     * Judging whether the current operation on the server in vip mode
     */
    public boolean isCurrentSpecial() {
        ServerAddress server = null;
        // Looks at lastIndex, the server last used, not serverIndex. That server counts as special
        // only when it is a VIP address on network 6, 7 or 8.
        if (serverList != null && lastIndex >= 0 && lastIndex < serverList.size()) {
            server = (ServerAddress) serverList.get(lastIndex);
        }
        if (server != null) {
            return server.isVip() && (server.getNet() == 7 || server.getNet() == 6 || server.getNet() == 8);
        }
        return false;
    }

    public ServerAddress getPendingOrCurrent() {
        ServerAddress server = null;
        // The snapshot taken by prepare is returned once, and the flag is cleared so later calls
        // fall back to the server at lastIndex. The result is null when that index is out of
        // range.
        if (serverPending && pendingServer != null) {
            serverPending = false;
            server = pendingServer;
        } else if (serverList != null && lastIndex >= 0 && lastIndex < serverList.size()) {
            server = (ServerAddress) serverList.get(lastIndex);
        }
        return server;
    }

    public void advanceIndex() {
        // Saves the index being used before moving on, so the stored value read by loadConfig is
        // the current server. Afterwards lastIndex is that server and serverIndex the next one;
        // for example, 2 becomes lastIndex 2 and serverIndex 3.
        SPConfig.saveIntSPValue(CommunicationService.getInstance(), "_sp_sever_index_record", "sever_index", serverIndex);
        lastIndex = serverIndex;
        serverIndex++;
    }

    /**
     * Sets the CBAS server
     */
    public void setCbasServer(String ip, int port) {
        // The whole CBAS list is replaced by one address with net 0 and server type 1, or emptied
        // when ip is null or empty. cbasIndex is left as it is, so with a nonzero index
        // getCbasServer returns null until resetCbasIndex runs.
        List sl = new List();
        if (ip != null && ip.length() > 0) {
            sl.add(new ServerAddress("cbas", ip, port, false, 0, 1));
        }
        cbasList = sl;
    }

    public void incrementCbasIndex() {
        LogUtils.logError("ServerManager", "removeServer: cbasIndex=" + cbasIndex);
        // Once the index passes the last CBAS entry, getCbasServer returns null.
        cbasIndex++;
    }

    public List getServerList() {
        return serverList;
    }

    public String[] getDnsServerNames() {
        String[] serverArray = null;
        List dnsList = getListByType(8);
        // Returns the IPs of the resolved DNS addresses in list order, or null when nothing has
        // been resolved.
        if (dnsList != null && dnsList.size() > 0) {
            serverArray = new String[dnsList.size()];
            for (int i = 0; i < dnsList.size(); i++) {
                ServerAddress dAdr = (ServerAddress) dnsList.get(i);
                if (dAdr != null) {
                    serverArray[i] = dAdr.getIp();
                }
            }
        }
        return serverArray;
    }

    public ServerAddress getCbasServer() {
        ServerAddress adr = null;
        // Null when the list is empty or cbasIndex has moved past its last entry.
        if (cbasList != null && cbasList.size() > 0 && cbasList.size() > cbasIndex) {
            adr = (ServerAddress) cbasList.get(cbasIndex);
        }
        return adr;
    }

    public void resetCbasIndex() {
        cbasIndex = 0;
    }

    public int getPreviousIndex() {
        // After advanceIndex this equals lastIndex; it is not bounds-checked and is -1 when
        // serverIndex is 0.
        return serverIndex - 1;
    }

    public void setServerIndex(int index) {
        serverIndex = index;
    }

    /**
     * Matches name against the IPs, not the names, in the cmcc, unicom and telecom lists in that
     * order, and returns 1, 2 or 3 for the first match. A null name or no match gives 0.
     */
    public int getServerTypeByName(String name) {
        int type = 0;
        for (int i = 0; i < cmccList.size(); i++) {
            ServerAddress server = (ServerAddress) cmccList.get(i);
            if (name != null) {
                if (name.equals(server.getIp())) {
                    return 1;
                }
            }
        }
        for (int i = 0; i < unicomList.size(); i++) {
            ServerAddress server = (ServerAddress) unicomList.get(i);
            if (name != null) {
                if (name.equals(server.getIp())) {
                    return 2;
                }
            }
        }
        for (int i = 0; i < telecomList.size(); i++) {
            ServerAddress server = (ServerAddress) telecomList.get(i);
            if (name != null) {
                if (name.equals(server.getIp())) {
                    return 3;
                }
            }
        }
        return type;
    }

    public void randomizeIndex(boolean random) {
        // A null list or random false resets the index to 0, and an empty list leaves serverIndex
        // unchanged. Otherwise the index becomes a random position from 0 to size-1; for example,
        // size 4 gives 0, 1, 2 or 3.
        if (serverList == null || !random) {
            serverIndex = 0;
            return;
        }
        int size = serverList.size();
        if (size > 0) {
            Random r = new Random();
            serverIndex = r.nextInt(size);
        }
    }
}

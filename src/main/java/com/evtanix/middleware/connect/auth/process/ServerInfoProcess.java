/*
 * Handles a server list pushed in the authorisation reply. The text is split into blocks at blank
 * lines: the second block may carry an XML server list that replaces the saved one and resets
 * ServerManager when it differs, and the third may name a host and port. If that address is in the
 * trading server list, the client is told of success and the app either switches to it, ending the
 * chain, or records its index and continues.
 */
package com.evtanix.middleware.connect.auth.process;

import android.text.TextUtils;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.common.net.ServerInfo;
import com.evtanix.common.net.ServerManager;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.connect.auth.AuthClient;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.Level1AuthReplyHelper;
import com.evtanix.middleware.connect.auth.process.base.AuthProcess;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;

import java.util.List;

/**
 * 处理服务器多授下发
 */
public class ServerInfoProcess extends AuthProcess {


    @Override
    public void process(AuthProcessData data, AuthClient client) {

        String content = data.getServerInfo();
        // Empty server info goes straight to processNext, and so does text without a newline,
        // since only that form is parsed.
        if (!TextUtils.isEmpty(content)) {
            String localMastServer = SPHelper.getStringSPValue(AppUtil.getContext(),
                    "mast_server_list", "mast_server_list_key");
            ////新结构的服务器授权的比较处理
            if (content.contains("\n")) {
                // For example "head\n\n<?xml ...>\n\nip=host:9000" gives three blocks; with a
                // single block nothing below runs.
                String[] tokens = content.split("\n\n");
                if (tokens != null && tokens.length > 1) {
                    String xmlString = tokens[1];
                    if (xmlString != null && !"".equals(xmlString.trim())) {
                        // Text before "<?xml" in the second block is dropped; with no "<?xml" the
                        // content stays empty and nothing is saved.
                        int xmlStart = xmlString.indexOf("<?xml");
                        String xmlContent = "";
                        if (xmlStart >= 0) {
                            ////其中包含xml的内容
                            xmlContent = xmlString.substring(xmlStart, xmlString.length());
                        }
                        // A saved list equal to the new one is kept, so ServerManager is reset
                        // only when the XML changes or nothing was saved before.
                        if (xmlContent != null && localMastServer != null && !"".equals(xmlContent.trim())) {
                            if (!xmlContent.equals(localMastServer)) {
                                ////保存配置 并且重置服务器列表
                                SPHelper.saveStringSPValue(AppUtil.getContext(), "mast_server_list",
                                        "mast_server_list_key", xmlContent);
                                ServerManager.instance().reset();
                            }
                        } else if (xmlContent != null && localMastServer == null && !"".equals(xmlContent.trim())) {
                            ////保存配置 并且重置服务器列表
                            SPHelper.saveStringSPValue(AppUtil.getContext(), "mast_server_list",
                                    "mast_server_list_key", xmlContent);
                            ServerManager.instance().reset();
                        }
                    }

                    String IPPortString = "";
                    if (tokens.length > 2) {  ////第三段为服务器ip和端口信息
                        IPPortString = tokens[2];
                    }
                    if (IPPortString != null && !"".equals(IPPortString.trim())) {
                        /////有ip和端口的信息
                        int ipStart = IPPortString.indexOf("=") + 1;
                        if (ipStart < 0) {
                            ipStart = 0;
                        }
                        String IPString = IPPortString.substring(ipStart, IPPortString.length());
                        int ipAndPortIndex = 1;
                        String[] strs = IPString.split(":");
                        if (strs.length >= ipAndPortIndex + 1) {
                            int port = Integer.parseInt(strs[ipAndPortIndex]);
                            ////ServerInfo 仅用于查找设备中已经存在的服务器列表中是否存在该服务器
                            ServerInfo svrInfo = new ServerInfo("", strs[0], port, 80, true, true, false, 0, 0);
                            List<ServerInfo> serverList = WTServer.instance().getServerMap().getServers();
                            if (serverList != null) {
                                // The index found in WTServer's server map is used both to fetch
                                // the entry from ServerManager and to connect.
                                int currentServerIndex = Level1AuthReplyHelper.checkIsInList(serverList, svrInfo);
                                if (currentServerIndex != -1) {
                                    ServerInfo svrInfo2 = ServerManager.instance().getServer(currentServerIndex);
                                    try {
                                        // Success is reported before any server switch; an
                                        // exception from the client, including a null client, is
                                        // caught and printed so the switch still happens.
                                        client.onAuthSuccess();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    boolean bServerIsTheSame = Level1AuthReplyHelper.isNowServer(svrInfo2);
                                    ///如果不是同一台服务器，首先断开当前的网络再连接该服务器
                                    if (bServerIsTheSame == false) {
                                        CommunicationManager.instance().disconnect(false);
                                        Log.w("AuthProcess",
                                                (svrInfo2.getIP() + "--" + svrInfo2.getTcpPort()));
                                        WTServer.instance().closeSession();
                                        WTServer.instance().connectServer(currentServerIndex);
                                        return;
                                    } else {
                                        ////不需要重新建立链接，保存当前服务器位置即可
                                        ServerManager.instance().reset(1, HXNetworkManager.instance().getSimOperatorType(), currentServerIndex);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        processNext(data, client);
    }
}

/*
 * Builds its whole UI in code at construction: an ip and port input row with a save button, above
 * a list of servers copied from ServerManager. The list adapter is backed by serverList itself.
 * The save handler reaches the fields through the static accessors, adds to that list, then calls
 * updateServerList to refresh the rows. Tapping a row turns its strings back into numbers, builds
 * a ServerAddress and passes it to serverListener.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.common.net.ServerInfo;
import com.evtanix.common.net.ServerManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.ServerAddress;
import unnamed.ServerSaveClickListener;

/**
 * Server switch box: an address typed in (IP and port) is saved by ServerSaveClickListener into
 * the listed servers and handed to the server listener; the list starts with the quote servers of
 * address.xml (ServerManager). Picking a listed server hands it to the listener as well. The
 * listener switches the connection to that server (MiddlewareProxy.connectSwitchServer).
 */
public class SwitchServerView extends LinearLayout implements AdapterView.OnItemClickListener {

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /** Told of the server added or picked. */
    public interface OnServerAddedListener {
        void onServerAdded(ServerAddress serverAddress);
    }

    /** A listed server: ip, port and net type (ServerAddress's nets, "0" unknown). */
    public class ServerItem {
        /**
         * Kept as strings; onItemClick parses port and net back into numbers.
         */
        final String ip;
        final String port;
        final String net;

        public ServerItem(String ip, String port, String net) {
            this.ip = ip;
            this.port = port;
            this.net = net;
        }

        /**
         * ArrayAdapter shows this text, so rows read as ip:port.
         */
        @Override
        public String toString() {
            return ip + ":" + port;
        }
    }

    private EditText ipEditText;
    private EditText portEditText;
    private ListView listView;
    private ArrayAdapter<ServerItem> adapter;
    /**
     * This is also the adapter's backing list, so changes to it show only after updateServerList.
     */
    private final List<ServerItem> serverList = new ArrayList<ServerItem>();
    /**
     * Never replaced, so every added or picked server goes to MiddlewareProxy.connectSwitchServer.
     */
    private final OnServerAddedListener serverListener = new OnServerAddedListener() {
        @Override
        public void onServerAdded(ServerAddress serverAddress) {
            MiddlewareProxy.connectSwitchServer(serverAddress);
        }
    };

    public SwitchServerView(Context context) {
        super(context);
        init();
    }

    public SwitchServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        ipEditText = new EditText(getContext());
        ipEditText.setHint("IP");
        ipEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        portEditText = new EditText(getContext());
        portEditText.setHint("Port");
        portEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button saveButton = new Button(getContext());
        saveButton.setText("保存");
        saveButton.setOnClickListener(new ServerSaveClickListener(this));
        LinearLayout inputLayout = new LinearLayout(getContext());
        // The IP box takes two thirds of the row and the port box one third; the button keeps its
        // natural width.
        inputLayout.addView(ipEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        inputLayout.addView(portEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputLayout.addView(saveButton);
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list is read once here, so servers ServerManager gains later are not listed.
        com.evtanix.util.data.List servers = ServerManager.instance().getServerList();
        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                ServerInfo info = (ServerInfo) servers.getAt(i);
                serverList.add(new ServerItem(info.getIP(), String.valueOf(info.getTcpPort()),
                        String.valueOf(info.getNetType())));
            }
        }
        listView = new ListView(getContext());
        adapter = new ArrayAdapter<ServerItem>(getContext(), android.R.layout.simple_list_item_1, serverList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** A dotted IPv4 address. */
    public boolean isIpMatched(String ip) {
        // Null gives false rather than an exception.
        return ip != null && IP_PATTERN.matcher(ip).matches();
    }

    /** The ip is that of a VIP server of address.xml. */
    public boolean isVipIP(String ip) {
        // The match is by ip alone, so any port on a VIP server's ip counts.
        com.evtanix.util.data.List servers = ServerManager.instance().getServerList();
        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                ServerInfo info = (ServerInfo) servers.getAt(i);
                if (info.isVip() && info.getIP() != null && info.getIP().equals(ip)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // A port that fails HexinUtils.isDigital makes the tap do nothing; a net type that fails
        // it is sent as 0.
        ServerItem item = serverList.get(position);
        if (serverListener != null && HexinUtils.isDigital(item.port)) {
            int net = HexinUtils.isDigital(item.net) ? Integer.parseInt(item.net) : 0;
            // The VIP flag is looked up again from ServerManager rather than stored in the item.
            serverListener.onServerAdded(new ServerAddress("", item.ip, Integer.parseInt(item.port),
                    isVipIP(item.ip), net, 0));
        }
    }

    /* Entries of ServerSaveClickListener */

    public static EditText getIpEditText(SwitchServerView view) {
        return view.ipEditText;
    }

    public static EditText getPortEditText(SwitchServerView view) {
        return view.portEditText;
    }

    public static List<ServerItem> getServerList(SwitchServerView view) {
        return view.serverList;
    }

    /** No listed server has the same ip and port. */
    public static boolean isNewServer(SwitchServerView view, ServerItem item) {
        // The net type is ignored, so the same ip and port with another net counts as already
        // listed.
        for (ServerItem listed : view.serverList) {
            if (listed.ip.equals(item.ip) && listed.port.equals(item.port)) {
                return false;
            }
        }
        return true;
    }

    public static void updateServerList(SwitchServerView view) {
        view.adapter.notifyDataSetChanged();
    }

    public static OnServerAddedListener getServerListener(SwitchServerView view) {
        return view.serverListener;
    }
}

/*
 * Lists the quote servers known to ServerManager and switches to the one tapped. onForeground
 * rebuilds the names from the server list. A click stores the position as ServerManager's index,
 * saves the matching WT server index in shared preferences, and reconnects every session on a
 * worker thread. When reconnectAll returns, that thread sends message 1 to a ChangeServerHandler
 * built on this view, and processMessage checks the chosen row and shows a toast.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.net.ServerInfo;
import com.evtanix.common.net.ServerManager;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChangeServerHandler;

/**
 * Server switch page: lists the quote servers of address.xml; the chosen one becomes the server
 * index and every session connects again.
 */
public class ChangeServer extends LinearLayout implements Component, AdapterView.OnItemClickListener {

    private ListView listView;

    private ArrayAdapter<String> adapter;

    /**
     * This is the adapter's backing list, so loadServers changes it in place and notifies the
     * adapter. Assigning a new list would leave the adapter showing the old one.
     */
    private List<String> names = new ArrayList<String>();

    /**
     * Stays -1 until a row is tapped. processMessage does nothing while it is out of range.
     */
    private int selectedIndex = -1;

    private Handler handler = new ChangeServerHandler(this);

    public ChangeServer(Context context) {
        super(context);
    }

    public ChangeServer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.list);
        // The single-choice row layout lets setItemChecked show the check mark. The override
        // recolors each row for the current theme.
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ThemeManager.setTextDarkColorIn(row);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
    }

    private void loadServers() {
        names.clear();
        com.evtanix.util.data.List servers = ServerManager.instance().getServerList();
        if (servers != null) {
            for (int i = 0; i < servers.size(); i++) {
                ServerInfo info = (ServerInfo) servers.getAt(i);
                // Each row reads "name  ip:port", with two spaces after the name. A null server
                // list leaves the list empty.
                names.add(info.getName() + "  " + info.getIP() + ":" + info.getTcpPort());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // The position is used directly as the index, because names are built in getServerList
        // order.
        ServerManager.instance().setServerIndex(position);
        // the WT server index that connectWTServer reads: the chosen server's place in the WT server's list
        ServerInfo server = (ServerInfo) ServerManager.instance().getServerList().getAt(position);
        SPHelper.saveIntSPValue(getContext(), "_sp_sever_index_record", "wt_sever_index",
                WTServer.instance().getServerMap().getServers().indexOf(server));
        // reconnectAll runs on its own thread so the click returns at once. The handler then
        // carries the result back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConnectHelper.reconnectAll();
                handler.sendEmptyMessage(1);
            }
        }, "ChangeServer").start();
    }

    /** Called by the handler once the sessions are reconnecting to the chosen server. */
    public static void processMessage(ChangeServer server) {
        // The bounds check guards against the list having been reloaded shorter between the click
        // and the message.
        if (server.selectedIndex >= 0 && server.selectedIndex < server.names.size()) {
            server.listView.setItemChecked(server.selectedIndex, true);
            Toast.makeText(server.getContext(), "已切换到" + server.names.get(server.selectedIndex),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onForeground() {
        ThemeManager.setGlobalBackground(this);
        loadServers();
    }

    @Override
    public void onRemove() {
        // Drops a pending message so processMessage does not touch a removed page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}

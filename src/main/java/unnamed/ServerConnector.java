package unnamed;

import com.evtanix.common.net.ServerInfo;
import com.evtanix.middleware.connect.server.WTServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the app's quote connection (WTServer) to an address the user picked from the server
 * list, and keeps the state of the connection that the status listeners are told of
 * (0: nothing going on, as after the user leaves the quotes).
 */
public class ServerConnector {

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;

    private int state = STATE_IDLE;
    private final List<CommunicationStatusListener> listeners = new ArrayList<CommunicationStatusListener>();

    /**
     * Leaves the current server for the address, with the next servers tried after it.
     */
    public void switchServer(ServerAddress serverAddress) {
        if (serverAddress != null) {
            connectServer(serverAddress, serverAddress.getServerType(), true, true);
        }
    }

    /**
     * Connects to the address; closeCurrent ends the open session first (else a connected session
     * stays), autoConnectNext lets the next servers be tried when this one fails.
     */
    public void connectServer(ServerAddress serverAddress, int serverType, boolean closeCurrent,
                              boolean autoConnectNext) {
        if (serverAddress == null) {
            return;
        }
        String ip = serverAddress.getResolvedIp() != null ? serverAddress.getResolvedIp() : serverAddress.getIp();
        ServerInfo serverInfo = new ServerInfo(serverAddress.getName(), ip, serverAddress.getPort(), 0,
                true, true, serverAddress.isVip(), serverAddress.getNet(), serverType);
        WTServer server = WTServer.instance();
        if (closeCurrent) {
            server.closeSession();
        }
        server.setAutoConnectNext(autoConnectNext);
        setState(STATE_CONNECTING);
        server.connectServer(serverInfo);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        List<CommunicationStatusListener> copy;
        synchronized (listeners) {
            this.state = state;
            copy = new ArrayList<CommunicationStatusListener>(listeners);
        }
        for (CommunicationStatusListener listener : copy) {
            listener.onCommunicationStatusChanged(state);
        }
    }

    public void addStatusChangeListener(CommunicationStatusListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeStatusChangeListener(CommunicationStatusListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}

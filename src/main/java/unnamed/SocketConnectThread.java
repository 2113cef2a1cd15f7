/*
 * Runs the same connect sequence as NewsSocketConnectThread, but for the platform Socket type: it
 * takes the IP from getUsedIP and the port from getPort, and records the connected IP only on the
 * socket. The thread does nothing unless the session status is 7; it then passes through statuses
 * 1 and 3, stores the input and output streams, stops the connect timer and starts the receive and
 * send threads. A forceClose flag seen after the connect closes the socket instead.
 */
package unnamed;

import com.evtanix.plat.android.net.Socket;

import java.io.IOException;
import java.net.UnknownHostException;

public class SocketConnectThread extends Thread {
    final Socket socket;
    public SocketConnectThread(Socket socket1, String s) {
        super(s);
        socket = socket1;
    }

    @Override
    public void run() {
        if (socket.getSessionStatus() != 7) {
            return;
        }

        try {
            socket.setSessionStatus(1);
            socket.startConnTimer();
            String ip = socket.getUsedIP();
            socket.setSessionStatus(3);
            socket.sc = new java.net.Socket(ip, socket.getPort());
            if (socket.forceClose) {
                socket.close();
                return;
            }

            socket.sc.setSendBufferSize(1024);

            if (socket.getSessionType() == 0) {
                socket.sc.setReceiveBufferSize(10240);
            } else {
                socket.sc.setReceiveBufferSize(1024);
            }

            socket.is = socket.sc.getInputStream();
            socket.os = socket.sc.getOutputStream();
            socket.stopConnTimer();

            if (socket.sc != null) {
                socket.setConnectedIP(ip);
            }
            socket.startReceiveThread();
            socket.startSendThread();

            return;
        } catch (UnknownHostException unknownhostexception) {
            LogUtils.logError("sendlog", (new StringBuilder("Socket openSession 1 ")).append(unknownhostexception.getMessage()).append(",").append(socket.connTask == null).toString());
            unknownhostexception.printStackTrace();
            // Status 8 is set only when connTask exists; the log line records whether it was null.
            if (socket.connTask != null) {
                socket.setSessionStatus(8);
            }
        } catch (IOException ioexception) {
            LogUtils.logError("sendlog", (new StringBuilder("Socket openSession 2 ")).append(ioexception.getMessage()).append(",").append(socket.connTask == null).toString());
            ioexception.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(8);
            }
            return;
        } catch (Exception exception) {
            LogUtils.logError("sendlog", (new StringBuilder("Socket openSession 3 ")).append(exception.getMessage()).append(",").append(socket.connTask == null).toString());
            exception.printStackTrace();
            if (socket.connTask != null) {
                socket.setSessionStatus(8);
            }
            return;
        } finally {
            socket.stopConnTimer();
        }
        return;
    }
}

/*
 * Opens the TCP connection for a NewsSocket on its own thread and, on success, hands the streams
 * to the socket's receive and send threads. It runs only when the session status is 7, sets status
 * 1 and starts the connect timer, then sets 3 before the blocking connect. The IP and port come
 * from the socket's serverInfo, and the IP that worked is written back to both the socket and
 * serverInfo. Any failure is logged and moves the status to 8 when connTask is set; the finally
 * block stops the connect timer on every path.
 */
package unnamed;

import com.evtanix.plat.android.net.NewsSocket;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class NewsSocketConnectThread extends Thread {
    final NewsSocket socket;

    public NewsSocketConnectThread(NewsSocket socket1, String s) {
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
            String ip = socket.serverInfo.getIp();
            socket.setSessionStatus(3);
            socket.sc = new Socket(ip, socket.serverInfo.getPort());
            // forceClose is read after the blocking connect returns, so a flag set while
            // connecting closes the new socket instead of starting I/O.
            if (socket.forceClose) {
                socket.close();
                return;
            }

            socket.sc.setSendBufferSize(1024);

            // Session type 0 gets a 10240-byte receive buffer; every other type gets 1024, the
            // same as the send buffer.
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
                socket.serverInfo.setResolvedIp(ip);
            }
            socket.startReceiveThread();
            socket.startSendThread();

            return;
        } catch (UnknownHostException unknownhostexception) {
            LogUtils.logError("sendlog", (new StringBuilder("Socket openSession 1 ")).append(unknownhostexception.getMessage()).append(",").append(socket.connTask == null).toString());
            unknownhostexception.printStackTrace();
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

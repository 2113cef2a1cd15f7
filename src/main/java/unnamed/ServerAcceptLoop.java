/*
 * Accept loop for the NanoHTTPD server. Each accepted socket is registered, given a 60-second read
 * timeout and handed, with its input stream, to the server's async runner as a connection handler.
 * On failure the socket is closed and unregistered. The loop ends once the server socket is
 * closed.
 */
package unnamed;

import PrineVo.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * Runs the server socket accept loop until the socket is closed.
 * Accepts connections, wraps them in HttpConnectionHandler, and dispatches via the async runner.
 */
public class ServerAcceptLoop implements Runnable {

    final NanoHTTPD server;

    public ServerAcceptLoop(NanoHTTPD server) {
        this.server = server;
    }

    @Override
    public void run() {
        while (true) {
            Socket finalAccept = null;
            try {
                // accept blocks until a client connects; closing the server socket makes it throw,
                // which lets the loop reach the exit check.
                finalAccept = server.myServerSocket.accept();
                server.registerConnection(finalAccept);
                // 60000 ms: a read on this socket that waits longer throws SocketTimeoutException.
                finalAccept.setSoTimeout(60000);
                InputStream inputStream = finalAccept.getInputStream();
                if (inputStream == null) {
                    NanoHTTPD.closeSocketQuietly(finalAccept);
                    server.unRegisterConnection(finalAccept);
                } else {
                    server.asyncRunner.exec(new HttpConnectionHandler(this, inputStream, finalAccept));
                }
            } catch (IOException e) {
                if (finalAccept != null) {
                    NanoHTTPD.closeSocketQuietly(finalAccept);
                    server.unRegisterConnection(finalAccept);
                }
            }
            // Checked after every attempt, including failed ones, so a failure while the socket is
            // still open just retries.
            if (server.myServerSocket.isClosed()) {
                return;
            }
        }
    }
}

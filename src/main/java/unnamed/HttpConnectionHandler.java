/*
 * Serves one accepted socket. It builds a temp file manager from the server's factory, wraps the
 * socket streams in an HTTP session and runs that session until the socket closes. Any exception
 * ends the loop. The finally block then closes both streams and the socket, unregisters the
 * connection and clears the temp files.
 */
package unnamed;

import PrineVo.NanoHTTPD;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class HttpConnectionHandler implements Runnable {
	final ServerAcceptLoop server;
	private final InputStream inputStream;
	private final Socket socket;

	HttpConnectionHandler(ServerAcceptLoop outer, InputStream inputStream, Socket socket) {
		this.server = outer;
		this.inputStream = inputStream;
		this.socket = socket;
	}

	@Override
	public void run() {
		OutputStream outputStream = null;
		NanoHTTPD.TempFileManager tempFileManager = this.server.server.
				tempFileManagerFactory.createTempFileManager(this.server.server.TempFileDir);
		try {
			outputStream = this.socket.getOutputStream();
			NanoHTTPD.HTTPSession session = this.server.server.new HTTPSession(tempFileManager, this.inputStream, outputStream);
			// Each execute() handles one request, so a kept-alive connection is served request
			// after request on this thread.
			while (!this.socket.isClosed()) {
				session.execute();
			}
		} catch (Exception e) {
			// The connection ended; resources are released below.
		} finally {
			NanoHTTPD.closeQuietly(outputStream);
			NanoHTTPD.closeQuietly(this.inputStream);
			NanoHTTPD.closeSocketQuietly(this.socket);
			this.server.server.unRegisterConnection(this.socket);
			tempFileManager.clear();
		}
	}
}

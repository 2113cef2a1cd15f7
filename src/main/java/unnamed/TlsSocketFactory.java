/*
 * Wraps another SSLSocketFactory and limits the enabled TLS protocols and cipher suites on every
 * socket it creates to the configured lists. Each createSocket overload forwards its arguments to
 * the delegate, then passes the result through applyTlsSettings. The default and supported suite
 * queries just report the delegate's values. A null list leaves that setting at the socket's
 * default, and a non-SSL socket is returned unchanged.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
	private SSLSocketFactory delegate;
	/**
	 * Passed directly to setEnabledProtocols; null keeps the socket's own defaults.
	 */
	String[] protocols;
    String[] cipherSuites;

    public TlsSocketFactory(SSLSocketFactory delegate, String[] protocols, String[] cipherSuites) {
    	this.delegate = delegate;
    	this.protocols = protocols;
    	this.cipherSuites = cipherSuites;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override 
    public Socket  createSocket(Socket socket, String host, int port, boolean autoClose)
    		throws IOException {
    	// Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
    	// also closes the one underneath.
    	return applyTlsSettings(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyTlsSettings(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, 
    		int localPort) throws IOException {
        return applyTlsSettings(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port)  throws IOException {
    	return applyTlsSettings(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, 
            InetAddress localAddress, int localPort) throws IOException {
        return applyTlsSettings(delegate.createSocket(address, port, 
        		localAddress, localPort));
    }

    
    /**
     * If a name is not supported, setEnabledProtocols or setEnabledCipherSuites throws
     * IllegalArgumentException, and the exception leaves createSocket.
     */
    private Socket applyTlsSettings(Socket socket) {
    	if(socket != null && socket instanceof SSLSocket) {
    		if(protocols != null) {
    			((SSLSocket)socket).setEnabledProtocols(protocols);
    		}
    		if(cipherSuites != null) {
    			((SSLSocket)socket).setEnabledCipherSuites(cipherSuites);
    		}
    	}
    	return socket;
    }
}

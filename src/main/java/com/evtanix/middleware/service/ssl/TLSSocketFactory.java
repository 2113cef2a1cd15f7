/*
 * Wraps another SSLSocketFactory so that every socket made by any createSocket overload has its
 * enabled protocols and cipher suites replaced by the configured arrays before it is returned. A
 * null array leaves that setting at the delegate's default.
 */
package com.evtanix.middleware.service.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TLSSocketFactory extends SSLSocketFactory {

    /**
     * This delegate creates the actual sockets; setSocketFactory can replace it, which affects
     * only sockets created afterwards.
     */
    private SSLSocketFactory socketFactory;

    String[] protocols;

    String[] cipherSuites;

    /**
     * Leaves both arrays null, so sockets pass through with the delegate's settings unchanged.
     */
    public TLSSocketFactory(SSLSocketFactory sslSocketFactory) throws NoSuchAlgorithmException, KeyManagementException {
        this.socketFactory = sslSocketFactory;
    }

    public TLSSocketFactory(SSLSocketFactory sslSocketFactory,String[] protocols,String[] cipherSuites) {
        this.socketFactory = sslSocketFactory;
        this.protocols = protocols;
        this.cipherSuites = cipherSuites;
    }

    /**
     * Reports the delegate's defaults, not the configured cipherSuites array.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return socketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return socketFactory.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTLSOnSocket(socketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTLSOnSocket(socketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(socketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(socketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Returns null and non-SSL sockets as they are. The setters replace the enabled lists rather
     * than add to them. They throw IllegalArgumentException for a name the socket does not
     * support, and that exception reaches the createSocket caller.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            if (protocols != null) {
                ((SSLSocket)socket).setEnabledProtocols(protocols);
            }
            if (cipherSuites != null){
                ((SSLSocket)socket).setEnabledCipherSuites(cipherSuites);
            }
        }
        return socket;
    }

    private Socket enableTLSOnSocke2t(Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            SSLSocket sslSocket = ((SSLSocket)socket);
            sslSocket.setEnabledCipherSuites(sslSocket.getSupportedCipherSuites());
        }
        return socket;
    }

    public void setSocketFactory(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }
}

package unnamed;

/**
 * Told when the state of the connection to the quote server changes
 * (MiddlewareProxy.registerCommunicationStatusChangeListener, kept by ServerConnector).
 */
public interface CommunicationStatusListener {

    void onCommunicationStatusChanged(int status);
}

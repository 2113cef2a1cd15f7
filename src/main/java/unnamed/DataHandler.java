/*
 * Receives a SOAP result along with its request id and holder object.
 */
package unnamed;

import org.ksoap2.serialization.SoapObject;

public interface DataHandler {
    public void handleData(SoapObject soapResult, int requestId, Object resultHolder);
}

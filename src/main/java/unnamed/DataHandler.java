package unnamed;

public interface DataHandler {
    public void handleData(SoapObject soapResult, int requestId, Object resultHolder);
}

/*
 * Runs one SOAP call off the UI thread and hands the result to a DataHandler, held weakly by
 * WeakTargetAsyncTask. Callers fill the public params map before execute, and runInBackground
 * builds the request from that map, not from the AsyncTask arguments. onResultTarget passes the
 * unwrapped response, the request id and resultHolder to handleData. A failed call gives a null
 * result, not an exception.
 */
package unnamed;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.ArrayList;
import java.util.HashMap;

public class WebServiceTask extends WeakTargetAsyncTask<Integer, Integer, SoapObject, DataHandler>{
    private int requestId;
    private String url;
    private String namespace;
    private String methodName;
    public HashMap<String, Object> params;
    public Object resultHolder;

    public WebServiceTask(DataHandler handler, int requestId, String url, String namespace, String methodName) {
        super(handler);
        this.requestId = requestId;
        this.url = url;
        this.namespace = namespace;
        this.methodName = methodName;
        this.params = new HashMap<>();
        this.resultHolder = new Object();
        LogUtils.logError("TAG","WebserviceTask");
    }

    @Override
    protected SoapObject runInBackground(DataHandler target, Integer[] params) {
        return invokeSoap(url, namespace, methodName, this.params);
    }

    @Override
    protected void onResultTarget(DataHandler target, SoapObject result) {
        target.handleData(result, requestId, resultHolder);
    }

    private SoapObject invokeSoap(String url, String namespace, String methodName, HashMap<String,Object> params) {
        LogUtils.logError("TAG","getRemoteInfo operartion");
        SoapObject soapObject = new SoapObject(namespace, methodName);

        if (params!=null) {
            // An ArrayList value is sent as repeated properties with the same name, one per
            // element; key ids with [1, 2] adds ids=1 then ids=2. Keys come in HashMap order, not
            // a fixed order.
            for (Object key : params.keySet()) {
                LogUtils.logError("TAG", "operartion---" + key);
                if(params.get(key) instanceof ArrayList) {
                    ArrayList list = (ArrayList)params.get(key);
                    for(int i=0;i<list.size();i++) {
                        soapObject.addProperty((String)key, list.get(i));
                    }
                }else {
                    soapObject.addProperty((String)key, params.get(key));
                }
            }
            LogUtils.logError("TAG", "operartion\n");
        }

        // SOAP 1.1 envelope
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
        soapEnvelope.setOutputSoapObject(soapObject);
        soapEnvelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";

        // These mappings let the envelope serialize NameValueParam and QueryOption values from
        // params under the service namespace.
        soapEnvelope.addMapping(namespace, "lbParameter", NameValueParam.class);
        soapEnvelope.addMapping(namespace, "queryOption", QueryOption.class);
        // The second argument is the transport timeout in milliseconds.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 20000);

        SoapObject object = null;
        try {
            // The SOAP action is the namespace joined to the method name with no separator added.
            androidHttpTransport.call(namespace + methodName, soapEnvelope);
            if (null != soapEnvelope.getResponse() || null != soapEnvelope.bodyIn) {
                object =  (SoapObject) soapEnvelope.bodyIn;
                // Only the first property of the body is returned; a body that is not a SoapObject
                // makes the cast throw, and the catch turns that into a null result.
                object =  (SoapObject) object.getProperty(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}

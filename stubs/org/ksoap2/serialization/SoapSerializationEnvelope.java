/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope (org.ksoap2.serialization), written from this
 * project's callers (unnamed.WebServiceTask) and HttpTransportSE: writes the request SoapObject as a SOAP 1.1
 * envelope, its properties as child elements (a KvmSerializable through its PropertyInfo, typed by the name given to
 * addMapping), and parses the response body into SoapObjects (an element's text becomes a String, an element with
 * children a SoapObject).
 */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SoapSerializationEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The SoapObject read from the response body (a SOAP Fault included), null before a response. */
    public Object bodyIn;
    /** Written as the env:encodingStyle of the request's body element when set. */
    public String encodingStyle;

    private SoapObject bodyOut;
    /** Mapped class -> { namespace, type name }. */
    private final Map<Class, String[]> mappings = new HashMap<Class, String[]>();

    /** The callers ask for SOAP 1.1 (110), the one version written here. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        mappings.put(clazz, new String[] { namespace, name });
    }

    /**
     * The first property of the response body (the operation's result), null if there is none.
     * 
     * @throws IOException when the body is a SOAP Fault
     */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (ENV.equals(body.namespace) && "Fault".equals(body.name)) {
            throw new IOException("SOAP fault: " + body.getProperty("faultstring"));
        }
        return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
    }

    public void write(XmlSerializer xs) throws IOException {
        xs.setPrefix("i", XSI);
        xs.setPrefix("d", XSD);
        xs.setPrefix("c", ENC);
        xs.setPrefix("v", ENV);
        Set<String> namespaces = new LinkedHashSet<String>();
        namespaces.add(bodyOut.namespace);
        for (String[] mapping : mappings.values()) {
            namespaces.add(mapping[0]);
        }
        int n = 0;
        for (String namespace : namespaces) {
            xs.setPrefix("n" + n++, namespace);
        }
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Header");
        xs.endTag(ENV, "Header");
        xs.startTag(ENV, "Body");
        xs.startTag(bodyOut.namespace, bodyOut.name);
        if (encodingStyle != null) {
            xs.attribute(ENV, "encodingStyle", encodingStyle);
        }
        for (PropertyInfo info : bodyOut.properties) {
            writeProperty(xs, info);
        }
        xs.endTag(bodyOut.namespace, bodyOut.name);
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
    }

    private void writeProperty(XmlSerializer xs, PropertyInfo info) throws IOException {
        Object value = info.getValue();
        xs.startTag("", info.name);
        if (value == null) {
            xs.attribute(XSI, "nil", "true");
        } else if (value instanceof SoapObject) {
            for (PropertyInfo child : ((SoapObject) value).properties) {
                writeProperty(xs, child);
            }
        } else if (value instanceof KvmSerializable) {
            KvmSerializable object = (KvmSerializable) value;
            String[] mapping = mappings.get(value.getClass());
            if (mapping != null) {
                xs.attribute(XSI, "type", xs.getPrefix(mapping[0], false) + ":" + mapping[1]);
            }
            for (int i = 0; i < object.getPropertyCount(); i++) {
                PropertyInfo child = new PropertyInfo();
                object.getPropertyInfo(i, null, child);
                writeProperty(xs, child);
            }
        } else {
            String type = info.type == PropertyInfo.INTEGER_CLASS ? "int"
                    : info.type == PropertyInfo.BOOLEAN_CLASS ? "boolean" : "string";
            xs.attribute(XSI, "type", xs.getPrefix(XSD, false) + ":" + type);
            xs.text(value.toString());
        }
        xs.endTag("", info.name);
    }

    /** Reads a SOAP envelope (the parser processing namespaces) and keeps its body's first element in bodyIn. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName())) {
            readElement(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            Object body = readElement(parser);
            bodyIn = body instanceof SoapObject ? body : new SoapObject(namespace, name);
        }
    }

    /** Reads the element the parser stands on up to its end tag: a SoapObject if it has child elements, else its text (null if nil). */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document in " + name);
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : text.toString();
    }
}

/*
 * Stand-in for the ksoap2 library's SoapObject (org.ksoap2.serialization), written from this project's callers
 * (unnamed.WebServiceTask, WebServiceClient, PointsQuery, the points pages): a named SOAP element that holds its
 * properties in order. A property's value is a String (an element's text), null (a nil element) or a nested
 * SoapObject / KvmSerializable. One name may stand more than once (a list of values).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.type = value == null ? null : value.getClass();
        info.setValue(value);
        properties.add(info);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The value of the first property of that name, null if there is none. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name)) {
                return info.getValue();
            }
        }
        return null;
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            sb.append(info.name).append('=').append(info.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}

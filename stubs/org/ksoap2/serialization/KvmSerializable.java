/*
 * Stand-in for the ksoap2 library's KvmSerializable (org.ksoap2.serialization), written from this project's callers
 * (unnamed.NameValueParam, unnamed.QueryOption): an object that a SoapSerializationEnvelope writes as an element
 * holding one child element per property, the name and value of each given through a PropertyInfo.
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}

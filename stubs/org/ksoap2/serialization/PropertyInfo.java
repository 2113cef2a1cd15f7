/*
 * Stand-in for the ksoap2 library's PropertyInfo (org.ksoap2.serialization), written from this project's callers
 * (unnamed.NameValueParam, unnamed.QueryOption): the name, type and value of one property of a KvmSerializable or a
 * SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public String name;
    /** The value's class (one of the *_CLASS constants); the envelope names the XML schema type after it. */
    public Object type;
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

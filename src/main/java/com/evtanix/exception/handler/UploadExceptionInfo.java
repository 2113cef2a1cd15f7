/*
 * Plain holder for the values readXMLInfo reads from a stack-trace file; every field starts as an
 * empty string, so a tag missing from the file leaves "" rather than null.
 */
package com.evtanix.exception.handler;

public class UploadExceptionInfo {

    public String USERNAME = "";
    public String APP_VERSION = "";
    public String SVN_VERSION = "";
    public String PHONE_MODEL = "";
    public String ANDROID_VERSION = "";
    public String EXCEPTION_TYPE = "";
    public String EXCEPTION_INFO = "";
    public String TIME = "";
    public String EXTENDED_INFO = "";
    public String APP_PHASE = "";
    public String SOURCEID = "";

}

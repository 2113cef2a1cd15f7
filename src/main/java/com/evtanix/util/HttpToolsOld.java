/*
 * Each public method copies the given pairs with toPairs, hands them to HttpTools.getEntity with
 * the method code and reads the entity it gets back as UTF-8 text, raw bytes or its content
 * stream. A null entity comes back as null. Request and read failures are thrown to the caller as
 * ClientProtocolException or IOException.
 */
package com.evtanix.util;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The older form of the HttpTools requests, taking any list of name/value pairs: GET
 * (HttpTools.METHOD_GET) or POST (HttpTools.METHOD_POST) through HttpTools.getEntity. Each
 * returns null unless the status is 200.
 */
public class HttpToolsOld {

    public static String getString(String url, List<? extends NameValuePair> params, int method)
            throws ClientProtocolException, IOException {
        HttpEntity entity = HttpTools.getEntity(url, toPairs(params), method);
        // EntityUtils uses the charset the entity declares; "utf-8" applies only when it declares
        // none.
        return entity != null ? EntityUtils.toString(entity, "utf-8") : null;
    }

    public static byte[] getBytes(String url, List<? extends NameValuePair> params, int method)
            throws ClientProtocolException, IOException {
        HttpEntity entity = HttpTools.getEntity(url, toPairs(params), method);
        return entity != null ? EntityUtils.toByteArray(entity) : null;
    }

    public static InputStream getStream(String url, List<? extends NameValuePair> params, int method)
            throws ClientProtocolException, IOException {
        HttpEntity entity = HttpTools.getEntity(url, toPairs(params), method);
        // The stream is returned unread, so closing it is left to the caller.
        return entity != null ? entity.getContent() : null;
    }

    /**
     * Builds the ArrayList of BasicNameValuePair that getEntity takes; null stays null, and an
     * empty list gives an empty list.
     */
    private static ArrayList<BasicNameValuePair> toPairs(List<? extends NameValuePair> params) {
        if (params == null) {
            return null;
        }
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>(params.size());
        for (NameValuePair p : params) {
            // Example: a pair ("code", "600000") becomes a new BasicNameValuePair("code",
            // "600000").
            pairs.add(new BasicNameValuePair(p.getName(), p.getValue()));
        }
        return pairs;
    }
}

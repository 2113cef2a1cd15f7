package com.evtanix.android.component;

import java.util.HashMap;

/**
 * A parent view of a WebView that takes the data the page sends back through NotifyWebHandleEvent.
 */
public interface WebDataBackListener {

    void callback(ModelFromWeb model);

    /**
     * The page's answer: the method it answers and its result params as text.
     */
    class ModelFromWeb {
        public String callbackMothod;
        public HashMap<String, String> hashMap = new HashMap<String, String>();
    }
}

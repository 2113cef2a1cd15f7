package com.evtanix.util.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

/**
 * The app's configuration files (appconfig.properties and the like): one key=value a line, read as
 * they are written (no escapes), lines starting with '#' or '!' and lines without '=' skipped.
 * Keys and values are trimmed; a later line replaces an earlier one with the same key.
 */
public class Properties {

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void load(Reader reader) throws IOException {
        BufferedReader in = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#") || line.startsWith("!")) {
                continue;
            }
            int index = line.indexOf('=');
            if (index <= 0) {
                continue;
            }
            values.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
        }
    }

    /**
     * The value of key, or null when the file has no such key.
     */
    public String getProperty(String key) {
        return values.get(key);
    }
}

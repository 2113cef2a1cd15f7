/*
 * Stand-in for com.libcore.net.http, which the registry does not serve: written from this project's callers.
 * Reads a gzip body that may hold several gzip members one after another, as one stream; the platform's
 * GZIPInputStream goes on to the next member by itself once one ends.
 */
package com.libcore.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class MultiMemberGZIPInputStream extends GZIPInputStream {

    public MultiMemberGZIPInputStream(InputStream in) throws IOException {
        super(in);
    }

    public MultiMemberGZIPInputStream(InputStream in, int size) throws IOException {
        super(in, size);
    }
}

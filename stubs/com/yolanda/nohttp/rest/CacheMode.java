/*
 * Stand-in for the HTTP library com.yolanda.nohttp, which the registry does not serve: written from this
 * project's callers, which pass a cache mode to the project's own request factory.
 */
package com.yolanda.nohttp.rest;

public enum CacheMode {
    /** Asks the network every time and keeps no copy of the answer. */
    NONE_CACHE_REQUEST_NETWORK
}

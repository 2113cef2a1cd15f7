/*
 * Response type of the interceptor chain; it has no fields.
 */
package com.evtanix.middleware.connect.hurequest.async

class HUResponseInfo {
}

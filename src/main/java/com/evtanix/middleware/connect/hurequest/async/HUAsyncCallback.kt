/*
 * Marker interface that adds no members, so an async callback is simply an HUCallback.
 */
package com.evtanix.middleware.connect.hurequest.async

import com.evtanix.middleware.connect.hurequest.HUCallback

interface HUAsyncCallback<T>: HUCallback<T>

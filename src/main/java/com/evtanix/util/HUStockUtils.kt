/*
 * Treats a market id as available unless it is null, empty or the "--" placeholder.
 */
package com.evtanix.util

import android.text.TextUtils

class HUStockUtils {
    companion object {
            const val MARKET_ID_INAVAILABLE = "--"

        fun  isMarketIdAvailable(marketId:String?):Boolean {
            if (TextUtils.isEmpty(marketId)) {
                return false
            }
            return !(MARKET_ID_INAVAILABLE == marketId)
        }
    }


}

/*
 * Builds a TrasactionStockInfo tagged "US" with index and order flags and texts from Android
 * string resources. Its result matches the HK factory's except for support type and tag, and each
 * product call creates, stores and returns a new object.
 */
package com.evtanix.app.event;

import android.content.Context;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.IStockInfoProduce;
import com.evtanix.app.event.struct.TrasactionStockInfo;
import com.evtanix.plat.android.R;

public class TransactionUSStockInfoFactory implements IStockInfoProduce {
    /**
     * Keeps only the last built object; every product call replaces it.
     */
    private TrasactionStockInfo mTrasactionStockInfo;
    @Override
    public TrasactionStockInfo product(Context context, EQBasicStockInfo info) {
        // context must be non-null, because each text below is read through
        // context.getResources().
        mTrasactionStockInfo = new TrasactionStockInfo();
        mTrasactionStockInfo.setShowIndex(true);
        mTrasactionStockInfo.setShowXiaDan(true);
        mTrasactionStockInfo.setmT0text(context.getResources().getString(
                R.string.T0shengyu));
        // Support type 3 matches the A50 factory, while the HK factory uses 2.
        mTrasactionStockInfo.setmSupportType(3);
        mTrasactionStockInfo.setmEQBasicStockInfo(info);
        mTrasactionStockInfo.setmFengXianTiShiMaiRuText(context.getResources()
                .getString(R.string.us_declare_buy_text));
        mTrasactionStockInfo.setmFengXianTiShiMaiChuText(context.getResources()
                .getString(R.string.us_declare_sale_text));
        mTrasactionStockInfo.setmGouMaiLiText(context.getResources().getString(
                R.string.goumaili));
        mTrasactionStockInfo.setmCanBuyText(context.getResources().getString(
                R.string.weituo_could_buy));
        mTrasactionStockInfo.setmCanSaleText(context.getResources().getString(
                R.string.weituo_could_sale));
        mTrasactionStockInfo.setmZuoDuoTip(context.getResources().getString(
                R.string.zuoduo_tip_txt));
        mTrasactionStockInfo.setmZuoKongTip(context.getResources().getString(
                R.string.zuokong_tip_txt));
        // The "US" tag, together with support type 3, is what separates this result from the HK
        // factory's.
        mTrasactionStockInfo.setmCurrentStockType("US");
        return mTrasactionStockInfo;
    }
}

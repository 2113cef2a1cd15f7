/*
 * Builds a TrasactionStockInfo for one stock, filling display flags, texts from Android string
 * resources and a fixed mQsId, for use through IStockInfoProduce. Each product call creates a
 * fresh object, stores it in the field and returns it.
 */
package com.evtanix.app.event;

import android.content.Context;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.IStockInfoProduce;
import com.evtanix.app.event.struct.TrasactionStockInfo;
import com.evtanix.plat.android.R;

public class TransactionA50StockInfoFactory implements IStockInfoProduce {
    /**
     * Holds only the most recent product result; each call overwrites it.
     */
    private TrasactionStockInfo mTrasactionStockInfo;
    @Override
    public TrasactionStockInfo product(Context context, EQBasicStockInfo info) {
        // A new instance is made on every call, so objects returned earlier are not changed by
        // later calls. context must be non-null, since every text is read through
        // context.getResources().
        mTrasactionStockInfo = new TrasactionStockInfo();
        mTrasactionStockInfo.setShowIndex(true);
        mTrasactionStockInfo.setShowXiaDan(true);
        mTrasactionStockInfo.setmT0text(context.getResources().getString(
                R.string.T0text));
        // Support type is 3 here, the same as the US factory and different from the HK factory's
        // 2.
        mTrasactionStockInfo.setmSupportType(3);

        mTrasactionStockInfo.setmEQBasicStockInfo(info);

        mTrasactionStockInfo.setmFengXianTiShiMaiRuText(context.getResources()
                .getString(R.string.fengxianmairutishi));
        mTrasactionStockInfo.setmFengXianTiShiMaiChuText(context.getResources()
                .getString(R.string.fengxianmaichutihsi));
        mTrasactionStockInfo.setmGouMaiLiText(context.getResources().getString(
                R.string.GouMaiLiText));
        mTrasactionStockInfo.setmCanBuyText(context.getResources().getString(
                R.string.canBuyNum));
        mTrasactionStockInfo.setmCanSaleText(context.getResources().getString(
                R.string.canSaleNum));
        // Unlike the HK and US factories, this one sets a fixed mQsId and never sets a current
        // stock type.
        mTrasactionStockInfo.setmQsId("90005");
        mTrasactionStockInfo.setmZuoDuoTip(context.getResources().getString(
                R.string.a50zuoduo_tip_txt));
        mTrasactionStockInfo.setmZuoKongTip(context.getResources().getString(
                R.string.a50zuokong_tip_txt));
        return mTrasactionStockInfo;
    }

}

package com.evtanix.android.weituo.apply.notification;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.NoticeStore;
import unnamed.NoticeStoreBase;

public class WeituoStockApplyNotificationView extends CommonStockApplyNotificationView {

    public WeituoStockApplyNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoStockApplyNotificationView(Context context) {
        super(context);
    }

    @Override
    protected NoticeStoreBase getApplyStockNoticeDataManager() {
        // Every manager access in the base page goes through here and reaches the one notice
        // store.
        return NoticeStore.getInstance();
    }
}

package com.evtanix.android.weituo.apply.notification;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.apply.ApplyStockNoticeDataManager;
import unnamed.NoticeStore;

public class WeituoStockApplyNotificationView extends CommonStockApplyNotificationView {

    public WeituoStockApplyNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoStockApplyNotificationView(Context context) {
        super(context);
    }

    @Override
    protected ApplyStockNoticeDataManager getApplyStockNoticeDataManager() {
        // Every manager access in the base page goes through here, so each gets what
        // NoticeStore.resetFields() returns at that moment.
        return NoticeStore.resetFields();
    }
}

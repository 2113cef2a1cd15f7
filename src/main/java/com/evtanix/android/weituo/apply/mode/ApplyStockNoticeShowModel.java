package com.evtanix.android.weituo.apply.mode;

import com.evtanix.android.weituo.apply.ApplyStockNoticeDataManager;

import java.util.List;

/**
 * The new-stock subscription days and the texts of the reminder, as the server sends them.
 * models is null when the server sent no day.
 */
public class ApplyStockNoticeShowModel {

    public List<ApplyStockNoticeDataManager.IPODayModel> models;

    public String title;

    public String leftBtn;

    public String rightBtn;

    public String pushMessage;
}

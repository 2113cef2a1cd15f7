package unnamed;

import com.evtanix.android.weituo.apply.mode.ApplyStockInfo;

/**
 * 和提醒关联内容
 * (时间纬度的数据关联)
 *
 */
interface ApplyNoticeCallback
{
    /**
     * 设置闹钟
     * <p>即设置定时提醒</p>
     *
     * @param info 定时提醒信息
     */
    void addAlarm(ApplyStockInfo info);

    /**
     * 取消闹钟
     *
     * @param info 定时提醒信息
     */
    void cancelAlarm(ApplyStockInfo info);
}

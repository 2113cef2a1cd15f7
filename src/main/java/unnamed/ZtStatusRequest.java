/*
 * Requests the ZT value for a market through MiddlewareProxy and handles the table reply. Each
 * request registers this object with InstanceIdManager to get an instance id for the request.
 * receive stores the value in the runtime data manager, notifies the two optional listeners and
 * releases the id. The market type is either fixed to HGT, passed in as a string, or mapped from a
 * numeric code.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class ZtStatusRequest implements NetWorkClinet {
    private StatusChangeListener statusListener;
    private ZtListener ztListener = null;

    public interface StatusChangeListener {
        void notifyChangeComponentStatus();
    }

    public interface ZtListener {
        void onReceiveZT(String curZt);
        void onReceiveZTUpdateTime(long updateTime);
    }

    public void setZtListener(ZtListener listener) {
        this.ztListener = listener;
    }

    /**
     * On QueueFullException this returns -1, and the caller still sends its request with that id.
     */
    public int registerListener() {
        int instanceId = -1;
        try {
            // 从 InstanceIdManager 分配实例 ID
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Replies that are not tables skip all handling but still release the id at the end.
        if (stuff instanceof StuffTableStruct) {
            // 处理 ZT 状态数据
            String[] ztData = ((StuffTableStruct) stuff).getData(34405);
            // Only the first entry is used. A missing or empty array also skips the update-time
            // step.
            if (ztData != null && ztData.length > 0) {
                String curZt = ztData[0];
                // The value is stored and statusListener is told only when a runtime manager
                // exists, while ztListener is called either way.
                if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                    MiddlewareProxy.getmRuntimeDataManager().setHGTJiaoYiZT(curZt);
                    // 通知状态变化监听器
                    if (statusListener != null) {
                        statusListener.notifyChangeComponentStatus();
                    }
                }
                // 通知 ZT 监听器
                if (ztListener != null) {
                    ztListener.onReceiveZT(curZt);
                }

                // 处理 ZT 更新时间
                String[] timeDataArr = ((StuffTableStruct) stuff).getData(34407);
                if (timeDataArr != null && timeDataArr.length > 0) {
                    long updateTime;
                    String timeData = timeDataArr[0];
                    try {
                        // 转换为毫秒时间戳
                        updateTime = Long.parseLong(timeData) * 1000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        updateTime = 0;
                    }
                    // The stored time is the device clock at receipt, not the parsed value, and it
                    // is stored only when the parsed value is nonzero. ztListener receives the
                    // parsed value even when it is 0.
                    if (updateTime != 0 && MiddlewareProxy.getmRuntimeDataManager() != null) {
                        MiddlewareProxy.getmRuntimeDataManager().setHGTJiaoYiZTUpdateTime(System.currentTimeMillis());
                    }
                    // 通知 ZT 更新时间监听器
                    if (ztListener != null) {
                        ztListener.onReceiveZTUpdateTime(updateTime);
                    }
                }
            }
        }
        // 释放实例 ID
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public void request() {
        String params = String.format("markettype=%s", "HGT");
        // Buffered request on frame 2370 with the market fixed to HGT.
        MiddlewareProxy.addRequestToBuffer(2370, 1344, registerListener(), params);
    }

    public void requestMarketType(int frameId, String param) {
        String params = String.format("markettype=%s", param);
        MiddlewareProxy.addRequestToBuffer(frameId, 1344, registerListener(), params);
    }

    public void requestMarketTypeByCode(String code) {
        String marketType = toMarketType(code);
        String params = String.format("markettype=%s", marketType);
        // Sent through MiddlewareProxy.request rather than the buffer used by the other two
        // request methods.
        MiddlewareProxy.request(2370, 1344, registerListener(), params);
    }

    /**
     * Example: "153" gives SGT and "73" gives HGT. Any other number, a non-numeric string or null
     * falls back to HGT; parse failures print a stack trace first.
     */
    private String toMarketType(String code) {
        try {
            int intCode = Integer.parseInt(code);
            if (intCode == 73) {
                return "HGT";
            }
            if (intCode == 153) {
                return "SGT";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "HGT";
    }

    public void setStatusListener(StatusChangeListener listener) {
        this.statusListener = listener;
    }
}

package com.evtanix.middleware.session.response;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * 数据处理器
 * <p>该类负责数据解析及分发(分发接口回调)</p>
 */
public interface DataDeliverer {

    /**
     * 解析数据包
     *
     * @param buffer      待解析的数据
     * @param sessionType sessionType
     * @param sessionId sessionID
     * @return 返回一个数据包,有可能为空
     */
    StuffBaseStruct parse(byte[] buffer, int sessionType, int sessionId);
    /**
     * 分发数据
     *
     * @param struct 数据包
     */
    void dispatch(StuffBaseStruct struct);
}

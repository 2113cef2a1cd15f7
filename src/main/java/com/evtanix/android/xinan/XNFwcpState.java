package com.evtanix.android.xinan;

/**
 * 西南服务产品(fwcp)状态；XNUserInfoManager 只保存和交出这些状态的数组。JdzWdjdzHandler 读它的
 * state（"1" 审核中，空或 "5" 未开通）。
 */
public class XNFwcpState
{
    private String state;

    public String getState()
    {
        return state;
    }
}

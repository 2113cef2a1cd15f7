package com.evtanix.android.xinan;

/**
 * 西南服务产品(fwcp)状态；XNUserInfoManager 只保存和交出这些状态的数组，调用方不读任何成员。
 */
public class XNFwcpState
{
}

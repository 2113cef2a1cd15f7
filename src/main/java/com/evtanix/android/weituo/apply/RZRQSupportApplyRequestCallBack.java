package com.evtanix.android.weituo.apply;

import com.evtanix.android.weituo.WeituoJumpEntity;

/**
 * Told when the margin account's support for new-stock subscription has been asked, with the jump
 * that asked for it.
 */
public interface RZRQSupportApplyRequestCallBack {

    void onRZRQSupportApplyReceived(WeituoJumpEntity weituoJumpEntity);
}

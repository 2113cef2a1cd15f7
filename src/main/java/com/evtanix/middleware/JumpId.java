/*
 * Holds a page-jump target: the frame id plus either a native sub-frame id or a web URL, chosen by
 * the constructor used.
 */
package com.evtanix.middleware;

import com.evtanix.util.Log;

public class JumpId implements Cloneable {
    /**
     * 跳转的帧id
     */
    public int gotoFrameId;
    /**
     * 当跳转的帧id为原生的时候，记录跳到那个子帧
     */
    public int pageNaviSubFrameId;
    /**
     * 打开页面的Url，对于web页面
     */
    public String mUrl;

    public JumpId(int gotoFrameId, int pageNaviSubFrameId) {
        super();
        this.gotoFrameId = gotoFrameId;
        this.pageNaviSubFrameId = pageNaviSubFrameId;
    }

    public JumpId(int gotoFrameId, String url) {
        super();
        this.gotoFrameId = gotoFrameId;
        this.mUrl = url;
    }

    /**
     * 复制this到一个新的JumpId对象中，用于属性传递。
     */
    @Override
    public JumpId clone() {
        // super.clone copies fields shallowly, so the copy shares the mUrl reference; null is
        // returned only if cloning throws.
        JumpId clone = null;
        try {
            clone = (JumpId) super.clone();
        } catch (CloneNotSupportedException e) {
            Log.printStackTrace(e);
        }
        return clone;
    }

}

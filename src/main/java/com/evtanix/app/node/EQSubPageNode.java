/*
 * Child entry of a page that holds the link id and queue id EQPageNode splits from one packed int.
 * Bits 12–13 of its type mark it as a dialog title (01) or a dialog button (10).
 */
package com.evtanix.app.node;

public class EQSubPageNode extends EQComponentNode {
    private int linkId;
    private int queueId;

    public EQSubPageNode(int type) {
        super(type);
    }

    public int getLinkId() {
        return linkId;
    }

    public int getQueueId() {
        return queueId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void seQueueId(int queueId) {
        this.queueId = queueId;
    }

    public boolean isDialogTitle() {
        return (0x1000 == (type & 0x3000));
    }

    public boolean isDialogButton() {
        return (0x2000 == (type & 0x3000));
    }

    @Override
    public int getClassType() {
        return 4005;
    }
}

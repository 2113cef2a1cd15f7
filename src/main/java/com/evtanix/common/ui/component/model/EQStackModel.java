/*
 * Stack entry model built on EQComponentModel; it reads its picture name and link id by casting
 * the stored node to EQMenuItemNode, and takes its stack name from the node's text.
 */
package com.evtanix.common.ui.component.model;

import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQMenuItemNode;

public class EQStackModel extends EQComponentModel {

    public EQStackModel() {
        super();
    }

    @Override
    public int getClassType() {
        return 1019;
    }

    @Override
    public void init(EQComponentNode data) {
        super.init(data);
        if (data != null) {
            if (data.getClassType() == 4006) {
                ((EQMenuItemNode) data).getCommandType();
            }
        }
    }

    public String getPicName() {
        // The cast requires that init was given an EQMenuItemNode; any other node type throws
        // ClassCastException here and in getLinkId.
        if (node != null) {
            return ((EQMenuItemNode) node).getPicName();
        }
        return null;
    }

    public String getStackName() {
        if (node != null) {
            return node.getText();
        }
        return null;
    }

    public int getLinkId() {
        if (node != null) {
            return ((EQMenuItemNode) node).getLinkId();
        }
        return 0;
    }


}

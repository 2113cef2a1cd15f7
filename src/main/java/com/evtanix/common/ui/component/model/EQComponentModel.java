/*
 * Base model for components: init copies the id from an EQComponentNode into the inherited id
 * field and keeps the node, and getText reads that node's text. getText returns null until a
 * non-null node has been given.
 */
package com.evtanix.common.ui.component.model;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.model.EQModel;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.util.config.ClassType;

/**
 * @ClassName: EQComponentModel
 */
public abstract class EQComponentModel extends EQModel implements ClassType {

    protected EQComponentNode node;
    
    protected final byte[] updateKey = new byte[0];

    protected String description = "EQComponentModel";

    public EQComponentModel() {
        super();
    }

    @Override
    public int getClassType() {
        return 1000;
    }

    public void init(EQComponentNode data) {
        // A null node leaves both id and node unchanged.
        if (data != null) {
            id = data.getId();
            this.node = data;
        }
    }

    public String getText() {
        if (node != null) {
            return node.getText();
        }
        return null;
    }

    protected EQGotoParam mGotoParam;
}

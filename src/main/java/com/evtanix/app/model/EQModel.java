package com.evtanix.app.model;

import com.evtanix.util.config.ClassType;

/**
 * Base of the data models of the page framework (controllers, pages, menus, components): the id of
 * the node the model was made from and the kind of model (getClassType).
 */
public abstract class EQModel implements ClassType {

    /** the id of the node this model was made from */
    protected int id;

    public int getId() {
        return id;
    }

    /**
     * The style id of the model's node, -1 when it has none.
     */
    public int getStyleId() {
        return -1;
    }
}

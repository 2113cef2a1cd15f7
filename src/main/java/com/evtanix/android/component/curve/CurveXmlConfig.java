package com.evtanix.android.component.curve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One curve of curve.xml (a "curve" item): its id, name, frame and page, curve type, and its
 * units ("view" items), each a map tech id -> tech in the order of the file.
 */
public class CurveXmlConfig {

    private int id;
    private String name;
    private int frameid;
    private int pageid;
    private int curvetype;
    private List<HashMap<Integer, CurveTech>> units = new ArrayList<HashMap<Integer, CurveTech>>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFrameid() {
        return frameid;
    }

    public void setFrameid(int frameid) {
        this.frameid = frameid;
    }

    public int getPageid() {
        return pageid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    public int getCurvetype() {
        return curvetype;
    }

    public void setCurvetype(int curvetype) {
        this.curvetype = curvetype;
    }

    public void addUnit(HashMap<Integer, CurveTech> unit) {
        units.add(unit);
    }

    /**
     * @return the unit at index, or null
     */
    public HashMap<Integer, CurveTech> getUnit(int index) {
        if (index < 0 || index >= units.size()) {
            return null;
        }
        return units.get(index);
    }

    public int getUnitNum() {
        return units.size();
    }
}

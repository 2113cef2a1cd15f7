/*
 * Holds the chart layout of one curve page as read from curve.xml by CurveXMLParser: ids, name,
 * curve type and a list of units, one per sub-chart area. Each unit maps a tech's techid to its
 * CurveTech. The parser appends units in the order in which the view elements appear.
 */
package com.evtanix.android.component.curve;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分时、和分钟K线的配置，一个unit代表一个附图区
 * 
 *
 */
public class CurveConfig implements Serializable{
    private static final long serialVersionUID = 1L;
    private int frameid;
    private int id;
    private String name;
    private int pageid;
    /**
     * Filled from a hexadecimal attribute; for example, "1A" gives 26.
     */
    private int curvetype;
    private List<HashMap<Integer, CurveTech>> units;
   
    public CurveConfig() {
	units = new ArrayList<HashMap<Integer, CurveTech>>(2);
    }

    public int getFrameid() {
	return frameid;
    }

    public int getId() {
	return id;
    }

    public String getName() {
	return name;
    }

    public int getPageid() {
	return pageid;
    }
    /**
     * index is a position in units, 0 for the first unit added; an index at or past getUnitNum()
     * makes ArrayList throw IndexOutOfBoundsException.
     */
    public HashMap<Integer, CurveTech> getUnit(int index){
	return units.get(index);
    }
    public void addUnit(HashMap<Integer, CurveTech> techs){
	units.add(techs);
    }
    public int getUnitNum(){
	return units.size();
    }
    public void setFrameid(int frameid) {
        this.frameid = frameid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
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
}

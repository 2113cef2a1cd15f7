/*
 * Plain holder for one tech. Every field has a getter and a setter except lines, a list created
 * with the object and handed out by getLines, so lines are added through that list. Setters
 * overwrite without any check.
 */
package com.evtanix.android.component.curve;

import java.util.ArrayList;
import java.util.List;

/**
 * One tech of curve.xml (a "tech" item): its ids, name, where its data come from, its scale and
 * its lines.
 */
public class CurveTech {

    private int relativeId;
    private int techid;
    private String techName;
    private int techdatafrom;
    private int dec;
    private int div;
    private int scaletype;
    private int scalecount;
    /**
     * Starts at -1 while every other number starts at 0, so a tech never given a hidden index
     * reads -1.
     */
    private int hiddenindex = -1;
    private boolean hide;
    private List<TechLine> lines = new ArrayList<TechLine>();

    public int getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(int relativeId) {
        this.relativeId = relativeId;
    }

    public int getTechid() {
        return techid;
    }

    public void setTechid(int techid) {
        this.techid = techid;
    }

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    public int getTechdatafrom() {
        return techdatafrom;
    }

    public void setTechdatafrom(int techdatafrom) {
        this.techdatafrom = techdatafrom;
    }

    public int getDec() {
        return dec;
    }

    public void setDec(int dec) {
        this.dec = dec;
    }

    public int getDiv() {
        return div;
    }

    public void setDiv(int div) {
        this.div = div;
    }

    public int getScaletype() {
        return scaletype;
    }

    public void setScaletype(int scaletype) {
        this.scaletype = scaletype;
    }

    public int getScalecount() {
        return scalecount;
    }

    public void setScalecount(int scalecount) {
        this.scalecount = scalecount;
    }

    public int getHiddenindex() {
        return hiddenindex;
    }

    public void setHiddenindex(int hiddenindex) {
        this.hiddenindex = hiddenindex;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * Returns the live list, never null, so lines added by callers belong to this tech.
     */
    public List<TechLine> getLines() {
        return lines;
    }
}

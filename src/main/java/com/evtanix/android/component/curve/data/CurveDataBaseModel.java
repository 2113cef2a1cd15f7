/*
 * Keeps an ordered list of TechLine entries for one curve and returns their line descriptors by
 * index. addLine recreates the list if it is null. getLineDesc and getCurveCount return null or 0
 * instead of throwing when the list is null or the index is outside 0..size-1.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.TechLine;

import java.util.ArrayList;
import java.util.List;

public class CurveDataBaseModel {

    protected List<TechLine> lineDescList = new ArrayList<>();


    public List<TechLine> getLineDescList() {
        return lineDescList;
    }

    public void addLine(TechLine desc){
        if (lineDescList==null) {
            lineDescList = new ArrayList<>();
        }
        lineDescList.add(desc);
    }

    public void clearLine(){
        if (lineDescList!=null) {
            lineDescList.clear();
        }
    }
    public CurveLineParser.EQCurveLineDesc getLineDesc(int index) {
        if(lineDescList != null && lineDescList.size() > index && index >= 0 && index >= 0 && index < lineDescList.size()){

            return  lineDescList.get(index).getLineDesc();
        }else{

            return null;
        }
    }

    /**
     * 获取曲线条数
     */
    public int getCurveCount(){
        if(lineDescList != null){
            return lineDescList.size();
        }else{
            return 0;
        }
    }
}

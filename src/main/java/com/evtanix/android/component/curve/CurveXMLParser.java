/*
 * Reads the curve layout file curve.xml from the app assets into a map of CurveConfig objects
 * keyed by curve id, held by a lazily created singleton. initCurveConfig opens the asset, creates
 * the pull parser and runs startParser, which builds its state in one pass over the start tags. A
 * curve element starts a CurveConfig and a view element appends a unit to it. A tech element
 * creates a CurveTech registered by its id, and a oneline element adds a TechLine to the latest
 * tech. A techmodel element puts an already parsed tech into the latest unit, so the element order
 * in the file matters.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.util.Xml;

import com.evtanix.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CurveXMLParser {
    private XmlPullParser parser;
    /**
     * Names matched in startParser; some share a spelling, such as "id" and "hide", and are told
     * apart only by the element being read.
     */
    private String curve_tag="curve";
    private String curve_id="id";
    private String curve_name="name";
    private String curve_frame_id="frameid";
    private String curve_page_id="pageid";
    private String curve_type="curvetype";
    private String curve_view="view";
    private String curve_tech_model="techmodel";
    private String tech_data_id="dataid";
    private String tech_hide="hide";
    private String curve_tech="tech";
    private String tech_relative_id="id";
    private String tech_id="techid";
    private String tech_name="name";
    private String scale_count="scalecount";
    private String hidden_index="hiddenindex";
    private String tech_data_from="tech_data_from";
    private String tech_dec="dec";
    private String tech_div="div";
    private String tech_scaletype="scaletype";
    private String tech_oneline="oneline";
    private String techline_hide = "hide";
    private String techline_colors = "color";
    private String techline_dataid = "dataid";
    private String techline_linetype = "linetype";
    private String techline_paramname = "paramname";
    private String techline_paramdiv = "paramdiv";
    private String techline_paramdec = "paramdec";
    private String techline_paramtype = "paramtype";
    private String techline_classid = "classid";
    private String techline_linewidth = "linewidth";
    private String techline_calculatedataids = "calculatedataids";
    private String techline_drawdataids = "drawdataids";
    private String techline_techtype = "techtype";
    private String techline_targettextcolor = "targettextcolor";
    private String techline_techparam = "techparam";
    private String techline_syncparamname = "syncparamname";
    private String techline_ismaxminequ = "ismaxminequ";
    private String techline_endname = "endname";
    private String techline_suffixname = "suffixname";
    /**
     * Created anew for each oneline element, so each line gets its own description.
     */
    private CurveLineParser lineparser = null;
    
    
    
    /**
     * Neither map is ever cleared, so calling initCurveConfig again merges into the earlier
     * result, and a repeated id replaces the older entry.
     */
    private HashMap<Integer,CurveConfig> curveConfigMaps;
    /**
     * Keyed by the tech element's id attribute, which techmodel elements refer to through dataid.
     */
    private HashMap<Integer,CurveTech> techMaps;
    
    private static CurveXMLParser instance;
    public static final String TAG = "CurveXMLParser";
    
    private CurveXMLParser(){
	curveConfigMaps = new HashMap<Integer, CurveConfig>();
	techMaps = new HashMap<Integer, CurveTech>();
    }
    
 
    /**
     * Returns the live map, not a copy; the map is empty until initCurveConfig has run.
     */
    public HashMap<Integer, CurveConfig> getCurveConfigMaps() {
        return curveConfigMaps;
    }



    /**
     * Created on the first call; all callers share the same instance and maps.
     */
    public static CurveXMLParser getInstance(){
	if(instance==null){
	    instance=new CurveXMLParser();
	}
	return instance;
    }
    
    /**
     * 解析配置，返回曲线配置表
     * @return
     */
    public HashMap<Integer, CurveConfig> startParser(){
	// parser must already be set by initCurveConfig. The locals carry the current curve, tech and
	// unit across events, so each element attaches to the most recent one of its kind.
	int eventType=0;
	CurveConfig curveConfig=null;
	CurveTech tech=null;
	HashMap<Integer,CurveTech> map=null;
	CurveTech tt=null;
	
	try {
	    eventType=parser.getEventType();
	    
	} catch (XmlPullParserException e1) {
	    e1.printStackTrace();
	}
	while(eventType!=XmlPullParser.END_DOCUMENT){
	    switch (eventType) {
	    case XmlPullParser.START_TAG:
		int count=parser.getAttributeCount();
		
		if(parser.getName().equals(curve_tag)){
		    curveConfig=new CurveConfig();
		    for(int i=0;i<count;i++){
			String name=parser.getAttributeName(i);
			String value=parser.getAttributeValue(i);
			
			if(name.equals(curve_id)){
			    curveConfig.setId(Integer.parseInt(value));
			    // The config is registered as soon as its id is read; attributes read later still
			    // reach it, because the map holds the same object.
			    curveConfigMaps.put(Integer.parseInt(value), curveConfig);
			    
			}
			else if(name.equals(curve_name)){
			    curveConfig.setName(value);
			}
			else if(name.equals(curve_frame_id)){
			    
			    curveConfig.setFrameid(Integer.parseInt(value));
			}
			else if(name.equals(curve_page_id)){
			    
			    curveConfig.setPageid(Integer.parseInt(value));
			}else if(name.equals(curve_type)){
			    
			    // curvetype is parsed in base 16, so "10" becomes 16 and "1A" becomes 26.
			    curveConfig.setCurvetype(Integer.parseInt(value, 16));
			}
		    }
		}
		if(parser.getName().equals(curve_view)){
		    map=new LinkedHashMap<Integer, CurveTech>();
		    // A view needs an earlier curve element, because the unit is added to the latest
		    // CurveConfig; LinkedHashMap keeps the techs in techmodel order.
		    curveConfig.addUnit(map);
		}
		if(parser.getName().equals(curve_tech_model)){
		    for(int i=0;i<count;i++){
			String name=parser.getAttributeName(i);
			String value=parser.getAttributeValue(i);
			
			if(name.equals(tech_data_id)){
			    // The tech must already have been read from a tech element with this id, and the
			    // unit key is that tech's techid, not the dataid.
			    tt=techMaps.get(Integer.parseInt(value));
			    map.put(tt.getTechid(), tt);
			}
			else if(name.equals(tech_hide)){
			    // hide is set on the shared CurveTech, so it applies to every unit that holds that
			    // tech; it relies on dataid coming earlier in the same element.
			    tt.setHide(Boolean.parseBoolean(value));
			    
			}
		    }
		}
		if(parser.getName().equals(curve_tech)){
		    tech=new CurveTech();
		    
		    for(int i=0;i<count;i++){
			String name=parser.getAttributeName(i);
			String value=parser.getAttributeValue(i);
			if(name.equals(tech_relative_id)){
			    tech.setRelativeId(Integer.parseInt(value));
			    techMaps.put(Integer.parseInt(value), tech);
			}
			else if(name.equals(tech_name)){
			    tech.setTechName(value);
			}
			else if(name.equals(tech_id)){
			    tech.setTechid(Integer.parseInt(value));
			    
			}
			else if(name.equals(tech_data_from)){
			    tech.setTechdatafrom(Integer.parseInt(value));
			}else if(name.equals(tech_dec)){
			    tech.setDec(Integer.parseInt(value));
			}else if(name.equals(tech_div)){
			    tech.setDiv(Integer.parseInt(value));
			}else if(name.equals(tech_scaletype)){
			    tech.setScaletype(Integer.parseInt(value));
			}else if(name.equals(scale_count)){
			    tech.setScalecount(Integer.parseInt(value));
			}else if(name.equals(hidden_index)){
			    tech.setHiddenindex(Integer.parseInt(value));
			}
		    }
		}
		if (parser.getName().equals(tech_oneline)) {
		    TechLine line = new TechLine();
		    lineparser = new CurveLineParser();
		    for (int i = 0; i < count; i++) {
			String name = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if (name.equals(techline_hide)) {
			    line.setHide(Boolean.parseBoolean(value));
			} else if (name.equals(techline_dataid)) {
			    // Each line attribute holds comma-separated values, which are passed to the
			    // matching CurveLineParser method.
			    lineparser.addDataIdsStruct(value, ",");
			} else if (name.equals(techline_colors)) {
			    lineparser.addColorsStruct(value, ",");
			} else if (name.equals(techline_linetype)) {
			    lineparser.addLineTypeStruct(value, ",");
			} else if (name.equals(techline_paramname)) {
			    lineparser.addParamNameStruct(value, ",");
			} else if (name.equals(techline_paramtype)) {
			    lineparser.addParamTypeStruct(value, ",");
			} else if (name.equals(techline_paramdiv)) {
			    lineparser.addParamDivStruct(value, ",");
			} else if (name.equals(techline_paramdec)) {
			    lineparser.addParamDecStruct(value, ",");
			} else if (name.equals(techline_classid)) {
			    lineparser.addClassIdStruct(value, ",");
			} else if (name.equals(techline_calculatedataids)) {
			    lineparser.addCalculateDataIdsStruct(value, ",");
			}else if (name.equals(techline_drawdataids)) {
			    lineparser.addDrawDataIdsStruct(value, ",");
			}else if (name.equals(techline_techtype)) {
			    lineparser.addTechTypeStruct(value, ",");
			}else if (name.equals(techline_targettextcolor)) {
			    lineparser.addTargetTextColorStruct(value, ",");
			}else if (name.equals(techline_techparam)) {
			    lineparser.addTechParamStruct(value, ",");
			}else if (name.equals(techline_syncparamname)) {
			    lineparser.addSyncParamNameStruct(value, ",");
			}else if (name.equals(techline_ismaxminequ)) {
			    lineparser.addMaxMinEquStruct(value, ",");
			}else if (name.equals(techline_endname)) {
			    lineparser.addEndNameStruct(value, ",");
			}else if (name.equals(techline_suffixname)) {
			    lineparser.addUnitStruct(value, ",");
			}else if (name.equals(techline_linewidth)) {
			    lineparser.addTechLineWidthStruct(value,",");
			}
		    }
		    // The finished description goes on a new TechLine appended to the tech read most
		    // recently, so a oneline element must follow its tech element.
		    line.setLineDesc(lineparser.getEQCurveLineDesc());
		    tech.getLines().add(line);
		}
		
		break;
	    default:
		break;
	    }
	    
	    try {
		eventType=parser.next();
	    } catch (XmlPullParserException e) {
		e.printStackTrace();
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    
	}
	
	return curveConfigMaps;
    }
    
    public void initCurveConfig(){
	try {
            Context context = AppUtil.getContext();
            if (context != null) {
                // The stream is closed in finally even when parsing throws. I/O and XML errors are
                // only printed, and whatever was parsed before the error stays in the maps.
                InputStream fileInputStream = context.getAssets().open("curve.xml");
                try {
                    parser = Xml.newPullParser();
                    parser.setInput(fileInputStream, null);
                    startParser();
                } finally {
                    fileInputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }
}

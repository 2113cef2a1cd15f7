/*
 * Describes the target a rule points at: a frame, a page within it, a control, and optionally a
 * range of rows or columns. The 0xf00 bits of type choose the kind of target, and getKeyString
 * builds a string key from the ids that kind uses. getEventId, getParamId and getParamValue return
 * frameId, pageId and ctrlId under other names.
 */
package com.evtanix.app.rule;

import com.evtanix.util.config.ClassType;

public class EQRuleObject implements ClassType {
	public static final int COLDEFAULT = 9999;   	//0x270F
	protected int id;      //0 主键
    protected int type; //1 引导项，0x100-框架html, 0x200-界面, 0x300-控件
    protected int frameId;          //2 界面id(菜单id)
    protected int pageId;      	//3 页面id
    protected int ctrlId; 		//4 控件id
    protected int beginCol;         //5 起始行/列id
    protected int endCol;           //6 结束行/列id，为COLDEFAULT时不区分行/列
        
    public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getFrameId() {
		return frameId;
	}
	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
	public int getCtrlId() {
		return ctrlId;
	}
	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}
	public int getBeginCol() {
		return beginCol;
	}
	public void setBeginCol(int beginCol) {
		this.beginCol = beginCol;
	}
	public int getEndCol() {
		return endCol;
	}
	public void setEndCol(int endCol) {
		this.endCol = endCol;
	}
	/**
     * 同时设置起始列和结束列
     * @param beginCol 起始列
     * @param endCol 结束列
     */
    public void setCol(int beginCol, int endCol){
    	this.setBeginCol(beginCol);
    	this.setEndCol(endCol);
    }
    
	/**
     * 表示菜单id
     * @return id 菜单id
     */
	public int getEventId(){
        return this.frameId;
    }

    /**
     * 表示页面id
     * @return id 页面id
     */
    public int getParamId(){
        return this.pageId;
    }

    /**
     * 表示控件id
     * @return id 控件id
     */
    public int getParamValue(){
        return this.ctrlId;
    }

    public String getKeyString(){
        String strKey = null;
        // Each kind starts its key with its type value in decimal: 0x100 is 256, 0x200 is 512,
        // 0x300 is 768, 0x400 is 1024 and 0x500 is 1280.
        switch(this.type & 0xf00){
            case 0x100:{
                strKey = "256_"+this.frameId;
            }
            break;

            case 0x200:{
                strKey = "512_" + this.frameId + "_" + this.pageId;
            }
            break;

            case 0x300:{
                // When endCol is COLDEFAULT, the key stops at the control id. For example, frame
                // 5, page 2, control 9 gives "768_5_2_9".
                if(COLDEFAULT == this.endCol)
                    strKey = "768_"+this.frameId+"_"+this.pageId+"_"+this.ctrlId;
                else if(this.endCol >= this.beginCol){
                    // The loop overwrites strKey on every pass, so only the last column's key is
                    // returned: beginCol 1 and endCol 3 give "768_5_2_9_3". If endCol is below
                    // beginCol, the key stays null.
                    for(int i=this.beginCol;i<=this.endCol;i++) {
                        strKey = "768_" + this.frameId + "_" + this.pageId + "_" + this.ctrlId + "_"+i;
                    }
                }
            }
            break;
            
            case 0x400:{
                if(COLDEFAULT == this.endCol)
                    strKey = "1024_"+this.frameId+"_"+this.pageId+"_"+this.ctrlId;
                else if(this.endCol >= this.beginCol){
                    // Follows the same rule as the 0x300 case with prefix 1024, so the result ends
                    // with endCol.
                    for(int i=this.beginCol;i<=this.endCol;i++) {
                        strKey = "1024_" + this.frameId + "_" + this.pageId + "_" + this.ctrlId + "_"+i;
                    }
                }
            }
            break;

            case 0x500:{
                strKey = "1280";
            }
            break;
            // Kinds outside 0x100–0x500 give a null key.
            default:
                break;
        }
        return strKey;
    }
   
    @Override
    public int getClassType() {
        return 7000;
    }
    
    protected static int miniSize() {
        return 18;//id,type,frameId, pageId,ctrlId,beginCol,endCol
    }
}

/*
 * Holds one rule's request definition: the target menu, its parameters, and three packed int
 * fields. type carries the scheme type in its low 6 bits and the request object kind in 0xf00.
 * subType carries the code parameter, unit, start-position and paging flags, and the control
 * index. periodAndStartPos carries the K-line period in its 0xf000 bits. Each getter masks out
 * only its own bits, so callers read every packed value independently.
 */
package com.evtanix.app.rule;

import com.evtanix.util.config.ClassType;

public class EQRuleRequest implements ClassType {
	
	protected int id;       //0 主键
    protected int menuId;       //1 点击页面所属的菜单id
	protected String menuParam;      //2 点击去向
	protected String staticParam;        //3 参数
    protected int type;      //4 低6位为方案类型，0xf00位为请求对象类型
    protected int dataSize;     //5-发送选中数据结构的字节数
    protected int ctrlIndex;

    protected int subType;   //6 子类型列表,
                            //0xf000位表示需要的代码参数类型, 0x700位为单位参数,
                            //0x800位：1表示需要起始位置
                            //0x80位：1表示为向前分页， 0x40位：1表示为向后分页
                            //低4位: 控件下标，0x00表示当前

    protected int periodAndStartPos; //7 K线周期、起始位置,高4位值为K线的周期,实际周期应该-1
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
	
    public int getMenuId() {
    	return menuId;
    }
    
    public String getMenuParam() {
    	return menuParam;
    }
    
    public String getStaticParam() {
    	return staticParam;
    }
    /**
     * 获取方案入口的方案类型(低6位)
     * @return 方案类型
     */
	public int getType() {
		// Example: type 0x245 gives scheme type 0x05 here, and getReqObjType gives request object
		// kind 0x200.
		return type & 0x3f;
	}
	/**
     * 获取用户请求对象的类型, 0x000-class对象,0x100-常量(int)对象，0x200-代码(string)对象，0x300-指针(4字节指针)
     * @return 对应以上值
     */
	public int getReqObjType() {
		return type & 0x0f00;
	}
	/**
     * 获取用户请求对象的子类型, 0-无参数，0x2000-当前代码等，0x4000-当前股票
     * @return 对应以上值
     */
	public int getCodeParam() {
		return subType & 0xf000;
	}
	/**
     * 获取单位值, 0x100-字节，0x200-像素，0x300-等待n毫秒
     * @return 对应以上值
     */
    public int getUnits() {
        return subType & 0x0700;
    }
    /**
     * 是否需要发送页起始位置, 一般在点击分页、排名请求中用带
     * @return true-需要 false-不需要
     */
    public boolean needStartPos() {
        // Each flag test compares the masked bits with the mask, so it is true only when that one
        // bit is set.
        return ((subType & 0x800) == 0x800);
    }

    /**
     * 是否需要向前翻页, 一般在点击分页、排名请求中用带
     * @return true-需要 false-不需要
     */
    public boolean isPageUp() {
        return ((subType & 0x80) == 0x80);
    }

    /**
     * 是否需要向后翻页, 一般在点击分页、排名请求中用带
     * @return true-需要 false-不需要
     */
    public boolean isPageDown() {
        return ((subType & 0x40) == 0x40);
    }
    /**
     * 获取控件id, 0x00-当前，0x01-第1个（左）控件，0x02-第2个（自动向后偏移）...
     * @return 对应以上值
     */
    public int getCtrlSelected() {
        return subType & 0x000f;
    }
    
    /**
     * 获取数据结构的字节数
     * @return 字节数
     */
    public int getDataSize() {
        return dataSize;
    }
    public void setDataSize(int size) {
        this.dataSize = size;
    }
    
    public int getCtrlIndex() {
        return ctrlIndex;
    }
    
    public void setCtrlIndex(int index) {
        this.ctrlIndex = index;
    }
    
    public int getCodeFromObj() {
    	return this.periodAndStartPos;
    }
    /**
     * Despite the parameter name, this stores the raw periodAndStartPos value that the period
     * getters decode.
     */
    public void setCodeFromObj(int type) {
    	this.periodAndStartPos = type;
    }

    /**
     * 获取K线周期
     * @return K线周期位
     */
    public int getPeriodType() {
        return periodAndStartPos&0xf000;
    }
    public int getPeriodTypeValue() {
        // Shifts the period nibble down and subtracts one. 0x3000 gives 2, and a zero nibble gives
        // -1.
        return ((periodAndStartPos&0xf000)>>12)-1;
    }
    
    @Override
    public int getClassType() {
        return 7003;
    }

    protected static int miniSize() {
        return 18; //id,menuId,dataSize,ctrlIndex,codeFromObj
    }
}

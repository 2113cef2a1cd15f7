/*
 * Holds one rule action whose type packs a tool kind in bits 0xf00 and an action in bits 0xf0.
 * setTool replaces only the tool bits. setAction and getAction touch the action bits only while
 * the tool is 0x100 or 0x200, so the tool must be set before an action can be stored.
 */
package com.evtanix.app.rule;

import com.evtanix.util.config.ClassType;

public class EQRuleAction  implements ClassType {
    protected int id;      //0 主键
    protected int type; //1 类型，0xf00位为工具类型，0xf0位为动作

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
    
    /**
     * 设置工具类型
     * @param tool 0x100-练习模式,0x200-实战模式
     */
    public void setTool(int tool){
        // Clearing before OR-ing keeps the other bits: type 0x2F3 with tool 0x100 becomes 0x1F3.
        this.type &= ~ 0xf00;
        this.type |= tool & 0xf00;
    }
    /**
     * 获取工具类型
     */
    public int getTool(){
        return this.type & 0xf00;
    }
    
    
    /**
     * kind:练习模式或实战模式：0x100 和 0x200 值为动作
     * @param action 动作，取0xf0位
     */
    public void setAction(int action) {
        // With any other tool value the call does nothing, and the action bits stay as they were.
        switch (this.type & 0xf00) {
            case 0x100: {
                this.type &= (~ 0xf0) ;
                this.type |= (action & 0xf0);
            }
            break;

            case 0x200: {
                this.type &= (~ 0xf0);
                this.type |= (action & 0xf0);
            }
            break;

            default:
                break;

        }
    }

    /**
     * kind:练习模式或实战模式：0x100 和 0x200 值为动作
     * @return 动作，其它模式返回0
     */
	public int getAction() {
        switch (this.type & 0xf00) {
            case 0x100: {
                return this.type & 0xf0;
            }

            case 0x200: {
                return this.type & 0xf0;
            }

            default:
                break;
        }
        return 0;
    }
    
	public String getKeyString(){
        // The key is the whole raw type, so type 0x120 gives "+288". A zero type has no key and
        // returns null.
        if(this.type != 0) {
            return "+"+this.type;
        }
        return null;
    }

    @Override
    public int getClassType() {
        return 7001;
    }
    
    protected static int miniSize() {
        return 8;//id
    }
}

/*
 * Holds a node's raw type word, its id and its statistics id, and decodes the type word into one
 * of the EQNode_ category constants. The id and cbasId fields start at 0 and empty and have no
 * setter here.
 */
package com.evtanix.app.node;

import com.evtanix.util.config.ClassType;

public class EQBaseNode implements ClassType{
	protected int type;
	protected int id = 0;									//窗口ID
	protected String cbasId = "";							//系统统计ID
	public final static int EQNode_unknown			= 1;	//未分类
	public final static int EQNode_frame				= 2;	//Frame
	public final static int EQNode_page				= 3;	//Page
	public final static int EQNode_queue				= 4;	//过程
	public final static int EQNode_navigation		= 5;	//导航
	public final static int EQNode_title				= 6;	//标题
	public final static int EQNode_memu				= 7;	//菜单
	public final static int EQNode_dialog			= 8;	//对话框

	public final static int NODEBUFMINISIZE			= 8;	//默认不正确情况下返回的字段数

	public EQBaseNode(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		// Only the bits under mask 0x3F00000 count: type 0x01900005 masks to 0x1900000 and yields
		// EQNode_frame, 0 or 0x1F00000 yield EQNode_page, and any unlisted pattern yields
		// EQNode_unknown.
		switch (type & 0x3F00000) {
		case 0:
		case 0x1F00000:
			return EQNode_page;
		case 0x1800000:
			return EQNode_memu;
		case 0x1900000:
			return EQNode_frame;
		case 0x1A00000:
			return EQNode_queue;
		case 0x1D00000:
			return EQNode_dialog;
		default:
			break;
		}
		return EQNode_unknown;
	}
	
	public String getCBASId() {
		return cbasId;
	}

	public int getClassType() {
		return 4000;
	}
	
	protected int miniSize() {
		return NODEBUFMINISIZE;
	}
}

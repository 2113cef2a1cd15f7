/*
 * Describes a menu item. The top four bits of its type word pick a command kind, the low 16 bits
 * give a link id, and idList holds values and inclusive ranges that isInList tests against. The
 * separators for that list come from the app's config manager under keys "102" and "103".
 */
package com.evtanix.app.node;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.FileManager;

/**
 * 菜单项数据结构
 */
public class EQMenuItemNode extends EQComponentNode{

	/**
	 * -1 until getCommandType first runs; after that it holds the cached command kind.
	 */
	private int commandType;
	private int dataId;
	private String idList;
	private String picName;
	// 命令类型
	public final static int EQCommand_unknown   = 1;	// 未知
	public final static int EQCommand_common    = 2;	// 公共信息
	public final static int EQCommand_index     = 3;	// 指标
	public final static int EQCommand_ctrl      = 4;	// 控件
	public final static int EQCommand_goto      = 5;	// 跳转
	public final static int EQCommand_key       = 6;	// 热键
	public final static int EQCommand_stack     = 7;	// 画面
	public final static int EQCommand_stacklist	= 8;	// 组画面
	public final static int EQCommand_submenu	= 9;	// 子菜单
	public final static int EQCommand_actionevent = 10;	// 事件命令
	public final static int EQCommand_rulecmd	= 11;	// 规则命令
	public EQMenuItemNode(int type) {
		super(type);
		commandType = -1;
	}

	public void setPicName(String picName){
		this.picName = picName;
	}
	
	public void setPageListScr(String scr){
		// Stores the id list that isInList parses on each call.
		this.idList = scr;
	}

	/**
	 * 判断命令的类型，结果在首次调用时根据节点类型的高4位计算并缓存
	 */
	public int getCommandType() {
		if (commandType < 0)
		{
			commandType = EQCommand_unknown;
			// For example, type 0x6000002A masks to 0x60000000 and gives EQCommand_stack, and
			// getLinkId returns 0x2A, or 42. Top nibbles not listed, such as 0, stay
			// EQCommand_unknown.
			switch (type & 0xF0000000) {
			case 0x30000000:
				commandType = EQCommand_common;
				break;
			case 0x20000000:
				commandType = EQCommand_index;
				break;
			case 0x40000000:
				commandType = EQCommand_ctrl;
				break;
			case 0x10000000:
				commandType = EQCommand_goto;
				break;
			case 0x50000000:
				commandType = EQCommand_key;
				break;
			case 0x60000000:
				commandType = EQCommand_stack;
				break;
			case 0x70000000:
				commandType = EQCommand_stacklist;
				break;
			case 0xF0000000:
				commandType = EQCommand_submenu;
				break;
			case 0x80000000:
				commandType = EQCommand_actionevent;
				break;
			case 0x90000000:
				commandType = EQCommand_rulecmd;
			default:
				break;
			}
		}
		return commandType;
	}

	public String getIdList() {
		return idList;
	}

	public int getLinkId() {

		return type & 0xFFFF;
	}

	public String getPicName() {
		return picName;
	}

	public boolean isInList(int value) {
		return isInStringList(value, idList);
	}
	private boolean isInStringList(int value, String str) {
		boolean retValue = false;
		// An empty list, a missing app frame or config manager, or an empty separator all give
		// false.
		if (str == null || str.length() == 0) {
			return retValue;
		}
		if (AppEntryHolder.getEQAppFrame() == null
				|| AppEntryHolder.getEQAppFrame().getConfigManager() == null) {
			return retValue;
		}
		//读入数据
		FileManager fileManager = AppEntryHolder.getEQAppFrame().getConfigManager();
		String readColumn = fileManager.getStringConfig("102");
		String readSubColumn = fileManager.getStringConfig("103");
		if (readColumn == null || readColumn.length() == 0) {
			return retValue;
		}
		if (readSubColumn == null || readSubColumn.length() == 0) {
			return retValue;
		}
		//每一项为单个值或以分隔符表示的区间
		String[] temp = HexinUtils.split(str, readColumn);
		for (int i = 0, listCount = temp != null ? temp.length : 0; i < listCount; ++i) {
			String readStr = temp[i];
			// A ranged item matches when value lies between its two parts inclusive. If the second
			// part is missing the upper bound is 0, so only values from the lower bound up to 0
			// match.
			if (readStr.indexOf(readSubColumn) >= 0) {
				String[] range = HexinUtils.split(readStr, readSubColumn);
				if (range != null) {
					int paraL = range.length > 0 ? Integer.parseInt(range[0]) : 0;
					int paramH = range.length > 1 ? Integer.parseInt(range[1]) : 0;
					if (value >= paraL && value <= paramH) {
						retValue = true;
						break;
					}
				}
			} else {
				// A non-numeric item or range part throws NumberFormatException out of isInList.
				// Items are checked in order, and the first match ends the loop.
				if (value == Integer.parseInt(readStr)) {
					retValue = true;
					break;
				}
			}
		}
		return retValue;
	}
	
	public void setMenuItemDataId(int accountId){
		dataId = accountId;
	}
	
	public int getMenuItemDataId(){
		return dataId;
	}

	public int getClassType() {
		return 4006;
	}
}

/*
 * Holds one control event: the control id, an event type taken from the EVENT_TYPE constants, an
 * optional parameter and a description. The control id, type and parameter are fixed at
 * construction; only the description can be set afterwards.
 */
package com.evtanix.app.event;

public class EQEvent {
	/**
	 * The values are not in declaration order: the long-press type 7 is listed between 1 and 2, so
	 * code must compare against the constants rather than rely on order.
	 */
	public static final int EVENT_TYPE_DEFAULT = 0;
	public static final int EVENT_TYPE_CLICK = 1;
	public static final int EVENT_TYPE_CLICK2 = 7;//长按
	public static final int EVENT_TYPE_EDIT_INPUT_MAX = 2;
	public static final int EVENT_TYPE_REQ_DATA = 3;
	public static final int EVENT_TYPE_SLIDE_OPEN_CLOSE = 4;
	public static final int EVENT_TYPE_CHANGE_ACTIVITY = 5;
	public static final int EVENT_TYPE_SHOW_TOAST = 6;
	public static final int EVENT_TYPE_CHANGE_TECH = 8;
	public static final int EVENT_TYPE_CHANGE_PERIOD = 9; // K线时间改变 日线 周线 分钟线
	public static final int EVENT_TYPE_CHANGE_FENSHI_KLINE = 10; // 分时和K线切换
	public static final int EVENT_TYPE_CHANGE_COMBOX = 11;
	public static final int EVENT_TYPE_CTRL_UPDATE_DATA = 12;
	public static final int EVENT_TYPE_SHOW_DIALOG = 13;
	public static final int EVENT_TYPE_CHANGE_QUAN = 14;
	public static final int EVENT_TYPE_UPGRADE_APP = 15; // 更新主程序
	public static final int EVENT_TYPE_TEXT_ID = 16; // 设置textview text
	public static final int EVENT_TYPE_RESET_TAB = 17;
	public static final int EVENT_TYPE_CHANGE_ACCOUNT = 18; // 交易左上角切换账户事件
	public static final int EVENT_TYPE_CHANGE_PAGE = 19; // 交易页面分页事件
	public static final int EVENT_TYPE_CHANGE_ORDERBY = 20; // 列表排序
	public static final int EVENT_TYPE_SHOW_CHARGE_TIP = 21; // 显示收费功能提示产品
	public static final int EVENT_TYPE_SHOW_PUSH_TIP = 22; // 显示系统推送提示产品
	public static final int EVENT_TYPE_SCREEN_CHANGE = 23;
	/**
	 * The default of 0 equals EVENT_TYPE_DEFAULT, but both constructors overwrite it.
	 */
	private int mType = 0;//控件事件类型
	private int mCtrlId = 0;//控件id
	/**
	 * Stays null when the two-argument constructor is used, so callers of getParam must handle
	 * null.
	 */
	private Object mParam;
	/**
	 * Neither constructor sets this, so it is null until setDescription is called.
	 */
	private String mDescription;
	/**
	 * @param ctrlId 控件id
	 * @param type 事件类型
	 * @param param 附加参数
	 */
	public EQEvent(int ctrlId, int type, Object param) {
		this.mCtrlId = ctrlId;
		this.mType = type;
		this.mParam = param;
	}
	
	/**
	 * @param ctrlId 控件id
	 * @param type 事件类型
	 */
	public EQEvent(int ctrlId, int type) {
		this.mCtrlId = ctrlId;
		this.mType = type;
	}
	
	/**
	 * @return 注解说明
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param description 注解
	 */
	public void setDescription(String description) {
		this.mDescription = description;
	}

	/**
	 * @return 控件id
	 */
	public int getCtrlId() {
		return mCtrlId;
	}

	/**
	 * @return 控件事件类型
	 */
	public int getType() {
		return mType;
	}

	/**
	 * @return 附带参数
	 */
	public Object getParam() {
		return mParam;
	}
}

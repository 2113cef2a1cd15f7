package com.evtanix.common.ui.component;

/**
 * EQMenuItem
 * 
 */
public class EQMenuItem extends EQMenu {

    /** 处理命令:画面切换. */
    public static final int COMMANDTYPE_GOTO_FRAME = 5;

    /** 处理命令:股票增删. */
    public static final int COMMANDTYPE_ADD_DELETE_STOCK = 6;

    /** 处理命令:快速交易. */
    public static final int COMMANDTYPE_FAST_BUY_SALE = 3;

    /** 处理命令:更改股票代码. */
    public static final int COMMANDTYPE_CHANGE_STOCKCODE = 2;
    /** 转换周期. */
    public static final int COMMANDTYPE_CTRL_PERIOD = 11;
    /** 转换复权. */
    public static final int COMMANDTYPE_CTRL_QUAN = 10;
    /** 选择技术指标*. */
    public static final int COMMANDTYPE_CTRL_TECH = 4;
    
    /** 处理类型:framework. */
    public static final int HANDLE_TYPE_FARMEWORK = 1;

    /** 处理类型:component. */
    public static final int HANDLE_TYPE_COMPONENT = 1<<1;

    /** id. */
    protected int mId;

    /** 命令 */
    protected int mCommendType;

    /** 关联的id */
    protected int mLinkId;

    /** 显示标题. */
    protected int mDataId;

    /** 处理类型，可多选 . */
    protected int mHandleType; 

    /**
     * 构造器
     * @param id id
     * @param title 标题
     * @param icon 图标
     * @param commandType 命令类型
     * @param linkId 关联id
     * @param dataId 显示标题
     * @param handleType 处理类型，可多选
     */
    public EQMenuItem(int id,String title,String icon ,int commandType,int linkId,int dataId, int handleType) {
        super(title,icon);
        
        mId = id;
        mCommendType = commandType;
        mLinkId = linkId;
        mDataId = dataId;
        // handleType is a bit set: 0x01 and 0x02 pick the handler, and 0x10 to 0x80 set the
        // display. For example, 0x21 means framework-handled and shown if room.
        mHandleType = handleType;
    }

    /**
     * 获取id
     * @return id
     */
    public int getId() {
        return mId;
    }

    /**
     * 获取命令类型
     * @return 命令类型
     */
    public int getCommandType() {
        return mCommendType;
    }

    /**
     * 获取关联id
     * @return linkId
     */
    public int getLinkId() {
        return mLinkId;
    }

    /**
     * 获取显示标题
     * @return dataId
     */
    public int getDataId() {
        return mDataId;
    }

    /**
     * 是否是FrameWork处理
     * @return 是否FrameWork处理
     */
    public boolean isFrameworkHandle() {
        // Only bit 0x01 is tested, so 0x03 (framework plus component) still counts as
        // framework-handled.
        return (mHandleType&0x01) == HANDLE_TYPE_FARMEWORK;
    }

    /** 总是显示在最上面 */
    public boolean isShowAlways() {
        // Each show flag is tested on its own and several may be set at once, so callers decide
        // which one wins.
        return (mHandleType & 0x10) == 0x10;
    }
    
    /** 如果有空间，显示在最上面 */
    public boolean isShowIfRoom() {
        return (mHandleType & 0x20) == 0x20;
    }
    
    /** 始终不显示 */
    public boolean isShowNever() {
        return (mHandleType & 0x40) == 0x40;
    }

    /** When this item is shown as an action in the action bar, show a text
     * label with it even if it has an icon representation. */
    public boolean isShowWithText() {
        return (mHandleType & 0x80) == 0x80;
    }
}

/*
 * Holds a start and an end date in two text forms, one for display and one for requests. update
 * checks both inputs against the command pattern. Only when both pass does it convert them to the
 * display pattern and to DateUtil's default request format. Otherwise all four values keep their
 * previous state, which is null before the first successful update.
 */
package unnamed;

import com.evtanix.util.DateUtil;

/**
 * 类说明: 用于数据类型的转换的
 */
public class DateModel {
    
    /** 开始时间 用来显示 */
    private String mStartDisplay;
    
    /** 结束时间 用来显示 */
    private String mEndDisplay;
    
    /** 开始时间 用来请求 */
    private String mStartCommand;
    
    /** 结束时间 用来请求 */
    private String mEndCommand;
    

    /**
     * 设置请求参数
     */
    private void setCommands(String commandStart, String commandEnd, String commandPattern) {
        // The request form always uses DateUtil's default format, whatever commandPattern the
        // input was written in.
        mStartCommand = DateUtil.transform2DefaultDateFormat(commandStart, commandPattern);
        mEndCommand = DateUtil.transform2DefaultDateFormat(commandEnd, commandPattern);
    }

    /**
     * 设置两个数据
     *
     * 1.请求数据
     * 2.显示数据
     * @param start
     * @param end
     * @param patternCommand
     * @param patternDisplay
     */
    public void update(String start, String end, String patternCommand, String patternDisplay) {
        // Both dates must return 5 from checkDataFormat; any other result for either date leaves
        // the model unchanged.
        if (DateUtil.checkDataFormat(patternCommand, start) == 5
                && DateUtil.checkDataFormat(patternCommand, end) == 5) {
            mStartDisplay = DateUtil.transformDateFormat(start, patternCommand, patternDisplay);
            mEndDisplay = DateUtil.transformDateFormat(end, patternCommand, patternDisplay);
            setCommands(start, end, patternCommand);
        }
    }

    public String getStartDisplay() {
        return mStartDisplay;
    }
    
    public String getEndDisplay() {
        return mEndDisplay;
    }
    
    public String getStartCommand() {
        return mStartCommand;
    }
    
    public String getEndCommand() {
        return mEndCommand;
    }
    

    @Override
    public String toString() {
        return "DateModel [mStartDisplay=" + mStartDisplay + ", mEndDisplay=" + mEndDisplay + ", mStartCommand="
                + mStartCommand + ", mEndCommand=" + mEndCommand + "]";
    }
    
}

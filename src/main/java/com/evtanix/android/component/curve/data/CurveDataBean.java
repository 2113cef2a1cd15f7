/*
 * Gathers everything one curve chart needs into a single mutable object: the graph model and curve
 * data, the text and float-button models, the technical-line filter set, scale settings, and flags
 * for request and arrival state. Callers fill it through setters and read it back through getters.
 * Only getDecimal and getDiv adjust what they return, and getTotalPoint and printDataMembers read
 * through the stored CurveObj. A network reply can be attached as a ResponseMessage, either
 * through the one-argument constructor or through setmMsg.
 */
package com.evtanix.android.component.curve.data;

import android.util.Log;

import java.util.Arrays;
import java.util.Set;

/**
 * 将曲线图相关的数据整合在一起。
 *
 */
@SuppressWarnings("javadoc")
public class CurveDataBean {

    public final static int TOP = 0;
    public final static int CENTER = 1;
    public final static int DOWN = 2;

    /**
     * Stays null until setGraphmodel is called, since no constructor assigns it.
     */
    private CurveDataGraphModel mGraphmodel = null; // 模板数据
    /**
     * Source for getTotalPoint and printDataMembers, both of which treat null as having no data.
     */
    private CurveObj mCurveobj;
    private CurveColorTextModel mShowTextViewModel = null; // 模板顶部文字数据
    private CurveColorTextModel mLeftFloatButtonModel = null; // 模板左下技术线
    private CurveColorTextModel mDownFloatButtonModel = null; // 模板下方技术线
    private CurveHeadTextModel mHeadTextViewModel = null; // 头部模板区数据
    /**
     * The setter stores the caller's reference without copying, so later changes the caller makes
     * to the set show through getTechFilterSet.
     */
    private Set<Integer> mTechFilterSet;
    private CurveDataScaleModel mScaleModel = null; // 模板刻度数据
    /**
     * Starts true, and only setNew changes it.
     */
    private boolean mIsNew = true;
    private int mTechId; // 当前技术id
    /**
     * Starts false; the setter stores its argument as is, and nothing else in this class changes
     * the flag.
     */
    private boolean isAllDataReceived = false; // 是否所有的数据都到达界面

    /**
     * Any value can be stored here, because getDecimal limits it to the range 0 to 5 only when it
     * is read.
     */
    private int mDecimal = 2; // 保留小数点位数
    /**
     * Zero can be stored here, because getDiv maps it to 1 only when it is read.
     */
    private int mDiv = 1; // 单位

    private int mScaleType = 0; // 坐标轴刻度文字的类型

    private boolean isRequestTwice = false; // 是否在一次请求之后进行二次请求
    private ResponseMessage mMsg = null; // 网络返回信息

    private int mScaleCount = 1; // 默认的刻度值个数

    /**
     * -1 means no hidden range; the value is stored and returned exactly as given, with no range
     * check.
     */
    private int mHiddenIndex = -1; // 数据脱敏隐藏区域位置信息 ，默认为-1

    private boolean mIsRealData = false;

    /**
     * 构造函数，参数均不被使用
     */
    public CurveDataBean(int techId, CurveDataGraphModel graphModel, CurveColorTextModel showTextMode,
            CurveColorTextModel leftFloatModel, CurveColorTextModel downFloatModel, Set<Integer> techFilterSet,
            CurveObj curveObj) {
    }

    public CurveDataBean() {

    }

    /**
     * Sets only the reply and leaves every other field at its default, so getTotalPoint returns 0
     * until a CurveObj is set.
     */
    public CurveDataBean(ResponseMessage msg) {
        mMsg = msg;
    }

    /**
     * @return the graphmodel
     */
    public CurveDataGraphModel getGraphmodel() {
        return mGraphmodel;
    }

    /**
     * @param graphmodel
     *            the graphmodel to set
     */
    public void setGraphmodel(CurveDataGraphModel graphmodel) {
        this.mGraphmodel = graphmodel;
    }

    /**
     * @return mTechId
     */
    public int getTechId() {
        return mTechId;
    }

    /**
     * @param techId
     */
    public void setTechId(int techId) {
        this.mTechId = techId;
    }

    /**
     * @param curveObj
     *            curveObj to set
     */
    public void setCurveObj(CurveObj curveObj) {
        mCurveobj = curveObj;
    }

    /**
     * @return mCurveObj
     */
    public CurveObj getCurveObj() {
        return mCurveobj;
    }



    /**
     * @return the showTextViewModel
     */
    public CurveColorTextModel getShowTextViewModel() {
        return mShowTextViewModel;
    }

    /**
     * @param showTextViewModel
     *            the showTextViewModel to set
     */
    public void setShowTextViewModel(CurveColorTextModel showTextViewModel) {
        this.mShowTextViewModel = showTextViewModel;
    }

    /**
     * @return the leftFloatButtonModel
     */
    public CurveColorTextModel getLeftFloatButtonModel() {
        return mLeftFloatButtonModel;
    }

    /**
     * @param leftFloatButtonModel
     *            the leftFloatButtonModel to set
     */
    public void setLeftFloatButtonModel(CurveColorTextModel leftFloatButtonModel) {
        this.mLeftFloatButtonModel = leftFloatButtonModel;
    }

    /**
     * @return the downFloatButtonModel
     */
    public CurveColorTextModel getDownFloatButtonModel() {
        return mDownFloatButtonModel;
    }

    /**
     * @param downFloatButtonModel
     *            the downFloatButtonModel to set
     */
    public void setDownFloatButtonModel(CurveColorTextModel downFloatButtonModel) {
        this.mDownFloatButtonModel = downFloatButtonModel;
    }

    /**
     * 获取技术线显示列表
     *
     * @return Set
     */
    public Set<Integer> getTechFilterSet() {
        return mTechFilterSet;
    }

    /**
     * 设置技术线显示列表
     *
     * @param techFilterSet
     *            技术线显示列表
     */
    public void setTechFilterSet(Set<Integer> techFilterSet) {
        mTechFilterSet = techFilterSet;
    }

    /**
     * @return the isNew
     */
    public boolean isNew() {
        return mIsNew;
    }

    /**
     * @param isNew
     *            the isNew to set
     */
    public void setNew(boolean isNew) {
        this.mIsNew = isNew;
    }


    public void setAllDataReceived(boolean isCarryOn) {

        this.isAllDataReceived = isCarryOn;
    }

    /**
     * 返回是否收到相关的数据
     *
     * @return
     */
    public boolean isAllDataReceived() {
        return isAllDataReceived;
    }

    /**
     * 当前模板的总数据长度
     *
     * @return
     */
    public int getTotalPoint() {

        // With no CurveObj the total is reported as 0 instead of failing.
        if (mCurveobj != null) {
            return mCurveobj.getTotalCount();
        }
        return 0;
    }

    /**
     * 仅仅为了调试用看一下已经收到哪些key的数据
     *
     * @param needPrintDataMember
     */
    public void printDataMembers(boolean needPrintDataMember) {
        // The checks short-circuit in order, so keys() is never called on a null list, and nothing
        // is logged unless the flag is true.
        if (needPrintDataMember && mCurveobj != null && mCurveobj.getItemDataList() != null
                && mCurveobj.getItemDataList().keys() != null) {
            int[] keys = mCurveobj.getItemDataList().keys();
            for (int key : keys) {
                // Only the returned data array is null-checked, and keys whose data is null are
                // skipped without a log line.
                double[] datas = mCurveobj.getItem(key).getData();
                if (datas != null) {
                    Log.i(CurveDataProvider.TAG, "dataId=" + key + " datas.legth= " + datas.length + "  datas[]="
                            + Arrays.toString(datas));
                }
            }

        }
    }

    public CurveDataScaleModel getmScaleModel() {
        return mScaleModel;
    }

    public void setmScaleModel(CurveDataScaleModel mScaleModel) {
        this.mScaleModel = mScaleModel;
    }

    /**
     * 设置保留小数点位数
     *
     * @param decimal
     *            保留小数点位数
     */
    public void setmDecimal(int decimal) {
        this.mDecimal = decimal;
    }

    /**
     * 设置单位
     *
     * @param mDiv
     *            单位
     */
    public void setmDiv(int mDiv) {
        this.mDiv = mDiv;
    }

    /**
     * 获取保留小数点位数，超出0到5的范围时返回0
     *
     * @return 保留小数点位数
     */
    public int getDecimal() {
        // Example: a stored 3 returns 3, while 7 or -1 returns 0; the stored field itself is not
        // changed.
        return (mDecimal < 0 || mDecimal > 5) ? 0 : mDecimal;
    }

    /**
     * 获取单位 如果是0则默认为1，单位
     *
     * @return 单位
     */
    public int getDiv() {
        // Example: a stored 0 returns 1 and 100 returns 100; negative values are returned as
        // stored.
        return mDiv == 0 ? 1 : mDiv;
    }

    public int getmScaleType() {
        return mScaleType;
    }

    public void setmScaleType(int scaleType) {
        mScaleType = scaleType;
    }

    /**
     *
     * @return 是否在一次请求之后需要二次请求，默认是false
     */
    public boolean isRequestTwice() {
        return isRequestTwice;
    }

    /**
     *
     * @param isRequestTwice
     *            是否一次请求之后需要二次请求
     */
    public void setRequestTwice(boolean isRequestTwice) {
        this.isRequestTwice = isRequestTwice;
    }

    public ResponseMessage getmMsg() {
        return mMsg;
    }

    public void setmMsg(ResponseMessage mMsg) {
        this.mMsg = mMsg;
    }

    /**
     * 获取当前刻度个数
     *
     * @return 刻度个数
     */
    public int getmScaleCount() {
        return mScaleCount;
    }

    /**
     * 设置当前刻度个数
     *
     * @param mScaleCount
     *            刻度个数
     */
    public void setmScaleCount(int mScaleCount) {
        this.mScaleCount = mScaleCount;
    }

    /**
     *
     * @return 获取数据脱敏的隐藏的区间的索引
     */
    public int getmHiddenIndex() {
        return mHiddenIndex;
    }

    /**
     * @param mHiddenIndex
     *            数据脱敏隐藏区域位置信息 ，默认为-1
     */
    public void setmHiddenIndex(int mHiddenIndex) {
        this.mHiddenIndex = mHiddenIndex;
    }

    /**
     * @return 头部模板区数据
     */
    public CurveHeadTextModel getHeadTextViewModel() {
        return mHeadTextViewModel;
    }

    /**
     * @param headTextViewModel
     *            头部模板区数据
     */
    public void setHeadTextViewModel(CurveHeadTextModel headTextViewModel) {
        this.mHeadTextViewModel = headTextViewModel;
    }

    public boolean IsRealData() {
        return mIsRealData;
    }

    public void setIsRealData(boolean isRealData) {
        this.mIsRealData = isRealData;
    }

    /**
     * 定义网络数据请求反馈的数据内容
     *
     */
    public static class ResponseMessage {
        /**
         * Both fields are public and can be changed after construction; the class only bundles the
         * reply type with its text.
         */
        public int mResponseType;
        public String mResponseMsg;

        public ResponseMessage(int responseType, String responseMsg) {
            this.mResponseType = responseType;
            this.mResponseMsg = responseMsg;
        }
    }

}

/*
 * Builds and holds the display state for one technical indicator. A constructor reads the
 * indicator's lines, and initLocalData sorts each line into lazily created models: head text,
 * table head, left floater, lower floater and graph. A model stays null when no line needs it.
 * Fetched data is then attached through setters (curve object, data bean, HTTP items by id, base
 * file), and reset drops that data while keeping the line models. checkUpdateFromBaseFile tells
 * whether a local StuffCurveStruct already holds all data ids of at least one line.
 */
package com.evtanix.android.component.curve.data;

import android.text.TextUtils;

import com.evtanix.android.component.curve.CurveLineParser;
import com.evtanix.android.component.curve.CurveTech;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/*
 * Description: 图元数据模型类，加了colortext后的中转dataunit
 */
public class CurveDataUnitModel extends CurveDataBaseModel {

    /**
     * Indexed by period number. Indices 8 and 9 are null, so changePeriodValue rejects them and a
     * type 8231 line keeps its placeholder value for those periods.
     */
    public static final String[] mPeriodContents = new String[] { "1分", "5分",
            "15分", "30分", "60分", "日线", "周线", "月线", null, null, "2小时", "4小时" };

    /** 图元id*/
    private int techId;
    /** 对应主要数据类型*/
    private int mainDataFrom;
    /** 是否有除权标记*/
    private boolean hasCQ;

    /**
     * Drawing data attached through setCurveObj and set back to null by reset.
     */
    private CurveObj curveobj;
    /** 画图模型*/
    private CurveDataGraphModel graphmodel = null;
    /** 图元中是否有数据需要在headtextview上显示，如果有，则实例化该对象*/
    private CurveColorTextModel showTextViewModel = null;
    /** 表格中颜色文本缓存对象 */
    private CurveHeadTextModel tableHeadTextViewModel = null;
    /** 左浮标颜色文本缓存对象 */
    private CurveColorTextModel leftFloatButtonModel = null;
    /**  下浮标颜色文本缓存对象*/
    private CurveColorTextModel downFloatButtonModel = null;

    private int vId;
    private int rId;
    private CurveDataBean mCurveDataBean;
    /**
     * Stays 0 unless the CurveTech constructor or setmScaleType sets it.
     */
    private int mScaleType = 0;
    private String url;
    private String version;
    /**
     * The defaults 2 and 1 are replaced only by the CurveTech constructor or the setters; the
     * three constructors that take a line list keep them.
     */
    private int mDec = 2;
    private int mDiv = 1;
    /**
     * Starts at -1 and is reached only through getFileDataId and setFileDataId.
     */
    private int fenshiDataId = -1;

    /*************************
     *  判断一个图元是否需要请求第二次网络的标志
     */
    private int subDataFrom = -1;
    /**
     * Created only by the keyToRequest constructor, holding the single pair keyToRequest to
     * keyValue; with any other constructor it stays null and subDataFrom stays -1.
     */
    private Hashtable<Integer, Integer> sTechtable = null;
    /**
     * Computed from the whole techcode before masking, so bits above the low 16 still count here.
     */
    private boolean isPremiumTech;
    /************************
     *  分钟结构数据直接用本地数据更新
     */
    private StuffCurveStruct baseFile;

    /******************************
     *  http 协议数据保存在itemHttpDataMap里
     *  analy_得到sobj 然后直接填入sobj
     */
    private Hashtable<Integer, CurveItemHttpData> itemHttpDataMap = new Hashtable<Integer, CurveItemHttpData>();

    /**
     * 根据图元描述初始化各种model
     * 
     * @param techcode
     * @param curveTech 图元描述
     * @param periodNumber 周期，默认为-1
     * @param isTargetTextStyle 是否为VOL类样式
     */
    public CurveDataUnitModel(int techcode, CurveTech curveTech,
            int periodNumber, boolean isTargetTextStyle) {
        // Keeps only the low 16 bits as the id, e.g. a techcode of 0x12345 gives techId 0x2345.
        techId = techcode & 0xffff;
        isPremiumTech = HexinUtils.isChargeTech(techcode);
        lineDescList = curveTech.getLines();
        mDec = curveTech.getDec();
        mDiv = curveTech.getDiv();
        // mScaleCount and mHiddenIndex are declared further down with initializers 1 and -1, but
        // Java runs all field initializers before the constructor body, so the values set here are
        // the ones kept.
        mScaleCount = curveTech.getScalecount(); //获取分刻度
        mHiddenIndex = curveTech.getHiddenindex(); //获取确定隐藏坐标的标示
        mScaleType = curveTech.getScaletype();
        // mDec, mDiv, scale count, hidden index and scale type are copied from curveTech first;
        // the period is then passed on to initLocalData.
        initLocalData(lineDescList, periodNumber, isTargetTextStyle);
    }

    /**
     * Builds the models from a bare line list; decimals, divisor, scale count, hidden index and
     * scale type keep their defaults.
     */
    public CurveDataUnitModel(int techcode, List<TechLine> lineDescList,
            int periodNumber, boolean isTargetTextStyle) {
        techId = techcode & 0xffff;
        isPremiumTech = HexinUtils.isChargeTech(techcode);
        this.lineDescList = lineDescList;
        // Passes periodNumber on, so lines of type 8231 show the period label.
        initLocalData(lineDescList, periodNumber, isTargetTextStyle);
    }

    /**
     * Same as the list constructor above but with period -1, so no type 8231 line gets a period
     * label.
     */
    public CurveDataUnitModel(int techcode, List<TechLine> lineDescList,
            boolean isTargetTextStyle) {
        techId = techcode & 0xffff;
        isPremiumTech = HexinUtils.isChargeTech(techcode);
        this.lineDescList = lineDescList;
        initLocalData(lineDescList, -1, isTargetTextStyle);
    }

    /**
     * initLocalData is not called here, so no text, floater or graph model is built and their
     * getters return null until a setter fills them; only the second-request key and its value are
     * recorded.
     */
    public CurveDataUnitModel(int techcode, boolean needInitData,
            int keyToRequest, int keyValue) {
        techId = techcode & 0xffff;
        isPremiumTech = HexinUtils.isChargeTech(techcode);
        subDataFrom = keyToRequest;
        sTechtable = new Hashtable<Integer, Integer>();
        sTechtable.put(subDataFrom, keyValue);
    }

    /**
     * Walks the lines in list order and creates each model the first time a line needs it, reusing
     * models that already exist rather than replacing them. A null list leaves everything
     * unchanged.
     */
    public void initLocalData(List<TechLine> lineDescList, int periodNumber,
            boolean isTargetTextStyle) {
        if (lineDescList == null)
            return;
        int count = lineDescList.size();
        for (int i = 0; i < count; i++) {
            TechLine curveline = lineDescList.get(i);
            CurveLineParser.EQCurveLineDesc lineDesc = lineDescList.get(i)
                    .getLineDesc();
            ////textview初始化
            if (lineDesc.isShowHoriIndicator() || lineDesc.showIndicator()
                    || lineDesc.isShowInVerticalTable()) {
                // This check runs before the hidden-line skip, so a hidden line with an indicator
                // flag still creates showTextViewModel although it adds no item to it.
                if (showTextViewModel == null) {
                    showTextViewModel = new CurveColorTextModel();
                }
            }
            // From here on hidden lines are skipped, so they get no floater, text or graph entry.
            if (curveline.isHide())
                continue;
            // 初始化下浮标
            if (lineDesc.isFloaterDependX()) {
                if (downFloatButtonModel == null) {
                    downFloatButtonModel = new CurveColorTextModel();
                }
                String floatcolor = lineDesc.getColor(0);
                // The floater label is null when the name is hidden; its color is the fixed target
                // text color only when useFixedColor is set, otherwise the line's first color, and
                // the value starts as "--".
                String prmae = lineDesc.hiddenTargetName() ? null : lineDesc
                        .getParamName();
                String paramcolor = lineDesc.useFixedColor() ? lineDesc
                        .getTargetTextColor() : floatcolor;
                downFloatButtonModel.addItem(prmae, paramcolor, "--", floatcolor);
                downFloatButtonModel.addLine(curveline);
            }
            // 初始化左浮标
            if (lineDesc.isFloaterDependY()) {
                // A line can depend on both X and Y; it then appears in both floater models with
                // the same label and colors.
                if (leftFloatButtonModel == null) {
                    leftFloatButtonModel = new CurveColorTextModel();
                }
                String floatcolor = lineDesc.getColor(0);
                String prmae = lineDesc.hiddenTargetName() ? null : lineDesc
                        .getParamName();
                String paramcolor = lineDesc.useFixedColor() ? lineDesc
                        .getTargetTextColor() : floatcolor;
                leftFloatButtonModel.addItem(prmae, paramcolor, "--",
                        floatcolor);
                leftFloatButtonModel.addLine(curveline);
            }
            // 左上角textview数据初始化
            if (lineDesc.isShowHoriIndicator() || lineDesc.showIndicator()
                    || lineDesc.isShowInVerticalTable()) {
                if (showTextViewModel == null) {
                    showTextViewModel = new CurveColorTextModel();
                }
                // 初始化表格数据模型
                if (tableHeadTextViewModel == null) {
                    tableHeadTextViewModel = new CurveHeadTextModel();
                }
                String indicatorcolor = lineDesc.getColor(0);
                // Types 8258 and 8259 start with a null value instead of "--".
                String content = "--";
                if (lineDesc.getTechType() == 8258
                        || lineDesc.getTechType() == 8259) {
                    content = null;
                }
                if (lineDesc.getTechType() == 8231 && (changePeriodValue(periodNumber))) {
                    // Example: periodNumber 5 passes changePeriodValue and gives "日线", while -1 or
                    // 8 fails it and keeps the value chosen above.
                    content = mPeriodContents[periodNumber];
                }
                // 指标名称显示颜色
                String paramTextColor;
                String text = null;
                // In the target text style the name can be hidden (text stays null) and may use
                // the fixed text color; otherwise the name is always shown in the line's first
                // color.
                if (isTargetTextStyle) { // VOL类样式
                    if (!lineDesc.hiddenTargetName()) {
                        text = lineDesc.getParamName();
                    }
                    paramTextColor = lineDesc.useFixedColor() ? lineDesc
                            .getTargetTextColor() : indicatorcolor;
                } else {
                    text = lineDesc.getParamName();
                    paramTextColor = indicatorcolor;
                }
                /// 数值区域 显示模式指定
                if (lineDesc.isShowHoriIndicator()) {// 垂直方向只显示数值
                    // setHor is called on every visible indicator line, so any flag set earlier on
                    // the line is overwritten.
                    curveline.setHor(true);
                } else {
                    curveline.setHor(false);
                }

                // Lines shown horizontally or in the vertical table go to the table model under
                // their first draw data id; two lines sharing that id end up under one key, the
                // later item replacing the earlier.
                if (lineDesc.isShowInVerticalTable()
                        || lineDesc.isShowHoriIndicator()) {
                    // getDrawDataIds[0]  取第一个参数作为textmodel的key
                    int[] keys = lineDesc.getDrawDataIds();
                    // CurveHeadTextModel.addItem turns paramTextColor and indicatorcolor into
                    // theme color ints when the item is stored.
                    tableHeadTextViewModel.addItem(keys[0], text, paramTextColor,
                            content, indicatorcolor);
                    tableHeadTextViewModel.addLine(curveline);
                } else {
                    // 添加颜色文本项
                    if (lineDesc.getTechType() == 8026) {
                        // Type 8026 stores the line's whole color set under the key 8026, used
                        // both as the name colors and as the value colors, instead of single color
                        // strings.
                        HashMap<Integer, Object> ikey = new HashMap<Integer, Object>();
                        ikey.put(8026, lineDesc.getColors());

                        HashMap<Integer, Object> paramTextColor1 = new HashMap<Integer, Object>();
                        paramTextColor1.put(8026, lineDesc.getColors());
                        showTextViewModel.addItem(text, ikey,
                                content, paramTextColor1);
                        showTextViewModel.addLine(curveline);
                    } else {
                        showTextViewModel.addItem(text, paramTextColor,
                                content, indicatorcolor);
                        showTextViewModel.addLine(curveline);
                    }
                }
            }
            // A line enters the graph model if it is drawn or if it only has to take part in the
            // max/min range.
            if (lineDesc.showGraph() || lineDesc.needCalculateMaxMin()) {
                // 画图模型对象
                if (null == graphmodel) {
                    graphmodel = new CurveDataGraphModel();
                }
                graphmodel.addLine(curveline);
            }
        }
    }

    /**
     * 不需要显示周期。当周期为不能请求的周期时，返回false
     * 
     * @param peried 周期 。默认为-1
     * @return
     */
    private boolean changePeriodValue(int peried) {
        // Returns false for -1, for indices past the end and for null entries; e.g. 7 gives "月线"
        // and true, 9 gives false. Any other negative value reaches the array lookup and throws
        // ArrayIndexOutOfBoundsException.
        return (peried != -1 && peried < mPeriodContents.length && !TextUtils
                .isEmpty(mPeriodContents[peried]));
    }

    /**
     * @return the graphModel
     */
    public CurveDataGraphModel getGraphmodel() {
        return graphmodel;
    }

    /**
     * @param graphmodel the graphModel to set
     */
    public void setGraphmodel(CurveDataGraphModel graphmodel) {
        this.graphmodel = graphmodel;
    }

    public boolean isPremiumTech() {
        return isPremiumTech;
    }

    public void setPremiumTech(boolean isPremiumTech) {
        this.isPremiumTech = isPremiumTech;
    }

    /**
     * @return the techId
     */
    public int getTechId() {
        return techId;
    }

    /**
     * @param techId the techId to set
     */
    public void setTechId(int techId) {
        this.techId = techId;
    }

    /**
     * @return the lineDescList
     */
    public List<TechLine> getTechLines() {
        return lineDescList;
    }

    /**
     * @param lineDescList the lineDescList to set
     */
    public void setTechLines(List<TechLine> lineDescList) {
        // Replaces only the list; the text, floater and graph models built from the earlier list
        // are not rebuilt.
        this.lineDescList = lineDescList;
    }

    /**
     * @return the hasCQ
     */
    public boolean isHasCQ() {
        return hasCQ;
    }

    /**
     * @param hasCQ the hasCQ to set
     */
    public void setHasCQ(boolean hasCQ) {
        this.hasCQ = hasCQ;
    }

    /**
     * 设置一个实际绘图用的数据对象
     * 
     * @param curveobj
     */
    public void setCurveObj(CurveObj curveobj) {
        this.curveobj = curveobj;
    }

    /**
     * 返回一个实际绘图用的数据对象
     */
    public CurveObj getCurveObj() {
        return curveobj;
    }

    /**
     * @return the showTextViewModel
     */
    public CurveColorTextModel getShowTextViewModel() {
        return showTextViewModel;
    }

    /**
     * @param showTextViewModel the showTextViewModel to set
     */
    public void setShowTextViewModel(CurveColorTextModel showTextViewModel) {
        this.showTextViewModel = showTextViewModel;
    }

    /**
     * @return the tableHeadTextViewModel
     */
    public CurveHeadTextModel getTableHeadTextViewModel() {
        return tableHeadTextViewModel;
    }

    /**
     * @param tableHeadTextViewModel the tableHeadTextViewModel to set
     */
    public void setTableHeadTextViewModel(
            CurveHeadTextModel tableHeadTextViewModel) {
        this.tableHeadTextViewModel = tableHeadTextViewModel;
    }

    /**
     * @return the leftFloatButtonModel
     */
    public CurveColorTextModel getLeftFloatButtonModel() {
        return leftFloatButtonModel;
    }

    /**
     * @param leftFloatButtonModel the leftFloatButtonModel to set
     */
    public void setLeftFloatButtonModel(
            CurveColorTextModel leftFloatButtonModel) {
        this.leftFloatButtonModel = leftFloatButtonModel;
    }

    /**
     * @return the downFloatButtonModel
     */
    public CurveColorTextModel getDownFloatButtonModel() {
        return downFloatButtonModel;
    }

    /**
     * @param downFloatButtonModel the downFloatButtonModel to set
     */
    public void setDownFloatButtonModel(
            CurveColorTextModel downFloatButtonModel) {
        this.downFloatButtonModel = downFloatButtonModel;
    }

    /**
     * @return the mainDataFrom
     */
    public int getMainDataFrom() {
        return mainDataFrom;
    }

    /**
     * @param mainDataFrom the mainDataFrom to set
     */
    public void setDataFrom(int mainDataFrom) {
        // Sets mainDataFrom, which no constructor sets, so it reads 0 until this is called.
        this.mainDataFrom = mainDataFrom;
    }

    /**
     * @return the vId
     */
    public int getvId() {
        return vId;
    }

    public int getmScaleType() {
        return mScaleType;
    }

    public void setmScaleType(int mScaleType) {
        this.mScaleType = mScaleType;
    }

    /**
     * @param vId the vId to set
     */
    public void setvId(int vId) {
        this.vId = vId;
    }

    /**
     * @return the rId
     */
    public int getrId() {
        return rId;
    }

    /**
     * @param rId the rId to set
     */
    public void setrId(int rId) {
        this.rId = rId;
    }

    /**
     * @return the mCurveDataBean
     */
    public CurveDataBean getCurveDataBean() {
        return mCurveDataBean;
    }

    /**
     * @param curveDataBean the mCurveDataBean to set
     */
    public void setCurveDataBean(CurveDataBean curveDataBean) {
        this.mCurveDataBean = curveDataBean;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns true as soon as one line has every one of its data ids in struct. Lines with no
     * description or no data ids are skipped, and a line with an empty id array passes. Throws
     * IllegalStateException when struct or the line list is null.
     */
    public boolean checkUpdateFromBaseFile(StuffCurveStruct struct) {
        if (struct == null || lineDescList == null)
            throw new IllegalStateException("tryUpdateFromBaseFile的struct 不能为空!");
        Iterator<TechLine> iter = lineDescList.iterator();
        // 只要有一条线的所有数据都在struct中即可用本地数据更新
        while (iter.hasNext()) {
            TechLine element = iter.next();
            if (element.getLineDesc() == null
                    || element.getLineDesc().getDataIds() == null)
                continue;
            int[] keydatatoupdate = element.getLineDesc().getDataIds();
            boolean allKeyDataInStruct = true;
            // A miss does not end the loop; only the flag's final value decides the line.
            for (int dataId : keydatatoupdate) {
                if (!struct.containsData(dataId)) {
                    allKeyDataInStruct = false;
                }
            }
            if (allKeyDataInStruct) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the baseFile
     */
    public StuffCurveStruct getBaseFile() {
        return baseFile;
    }

    /**
     * @param baseFile the baseFile to set
     */
    public void setBaseFile(StuffCurveStruct baseFile) {
        this.baseFile = baseFile;
    }

    /**
     * @return the itemHttpData
     */
    public CurveItemHttpData getItemHttpData(int id) {
        // Returns null when nothing was stored under id.
        return itemHttpDataMap.get(id);
    }

    /**
     * @param itemHttpData the itemHttpData to set
     */
    public void setItemHttpData(int id, CurveItemHttpData itemHttpData) {
        // Replaces any item already stored under id; Hashtable rejects null values, so a null
        // itemHttpData throws NullPointerException.
        itemHttpDataMap.put(id, itemHttpData);
    }

    /**
     * @return the mDec
     */
    public int getmDec() {
        return mDec;
    }

    /**
     * @param mDec the mDec to set
     */
    public void setmDec(int mDec) {
        this.mDec = mDec;
    }

    /**
     * @return the mDiv
     */
    public int getmDiv() {
        return mDiv;
    }

    /**
     * @param mDiv the mDiv to set
     */
    public void setmDiv(int mDiv) {
        this.mDiv = mDiv;
    }

    /**
     * @return the subDataFrom
     */
    public int getSubDataFrom() {
        // -1 unless the keyToRequest constructor set it.
        return subDataFrom;
    }

    /**
     * @return the sTechtable
     */
    public Hashtable<Integer, Integer> getsTechtable() {
        return sTechtable;
    }

    /**
     * 日线是否需要第二次网络请求
     */
    private boolean isRequestTwice = false;
    /**
     * 指标错误码
     */
    private CurveDataBean.ResponseMessage msgCode = null;

    /**
     * 当日查看多周期标志
     */
    private String techname;

    /**
     * @return the isRequestTwice
     */
    public boolean isRequestTwice() {
        return isRequestTwice;
    }

    /**
     * @param isRequestTwice the isRequestTwice to set
     */
    public void setRequestTwice(boolean isRequestTwice) {
        this.isRequestTwice = isRequestTwice;
    }

    /**
     * @return the msgCode
     */
    public CurveDataBean.ResponseMessage getMsgCode() {
        return msgCode;
    }

    /**
     * @param msgCode the msgCode to set
     */
    public void setMsgCode(CurveDataBean.ResponseMessage msgCode) {
        this.msgCode = msgCode;
    }

    /**
     * @return the techname
     */
    public String getTechname() {
        return techname;
    }

    /**
     * @param techname the techname to set
     */
    public void setTechname(String techname) {
        this.techname = techname;
    }

    /**
     * 保存indexName
     */
    private String indexName;
    /**
     * 指标描述
     */
    private String techDes;

    /**
     * @return the indexName
     */
    public String getIndexName() {
        return indexName;
    }

    /**
     * @param indexName the indexName to set
     */
    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    /**
     * @return the techDes
     */
    public String getTechDes() {
        return techDes;
    }

    /**
     * @param techDes the techDes to set
     */
    public void setTechDes(String techDes) {
        this.techDes = techDes;
    }

    /**
     * 分刻度数目
     */
    private int mScaleCount = 1;
    /**
     * 隐藏坐标的标识
     */
    private int mHiddenIndex = -1;

    /**
     * 得到分刻度数目
     */
    public int getmScaleCount() {
        return mScaleCount;
    }

    /**
     * 设置分刻度数目
     */
    public void setmScaleCount(int count) {
        this.mScaleCount = count;
    }

    /**
     * 得到隐藏坐标那个标识
     */
    public int getmHiddenIndex() {
        return mHiddenIndex;
    }

    /**
     * 设置隐藏坐标那个标识
     */
    public void setmHiddenIndex(int hd) {
        this.mHiddenIndex = hd;
    }

    public int getFileDataId() {
        // Returns fenshiDataId, which is -1 until setFileDataId is called.
        return fenshiDataId;
    }

    public void setFileDataId(int fenshiDataId) {
        this.fenshiDataId = fenshiDataId;
    }

    /**
     * Clears fetched data so the element can be filled again: the graph model is kept but marked
     * for drawing, while HTTP items, curve object, data bean, error message and base file are
     * dropped. Line models, ids, url, version and scale settings are left as they are.
     */
    public void reset() {
        if (graphmodel != null) {
            graphmodel.setNeedDraw(true);
        }
        itemHttpDataMap.clear();
        curveobj = null;
        mCurveDataBean = null;
        msgCode = null;
        baseFile = null;
    }
}

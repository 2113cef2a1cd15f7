/*
 * Holds one technical indicator's curve data, keyed by screen data id, together with the helpers
 * that build and evaluate it. Series values and their max/min tags are kept in two int-keyed
 * tables. Key 1 holds the time series, and its length is taken as the total count. Packed times
 * from the base file are unpacked by getNewFormatTime, rescaled by the stuffTimeArray methods, and
 * turned into session minute indexes by FORMATTIME. The upper-case protected methods are formula
 * helpers (averages, windowed sums, highs, lows, counts, crosses), and most of them treat
 * Integer.MIN_VALUE as the missing-value marker.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.data.IntHashtable;

import java.util.ArrayList;

public abstract class CurveDataBase {
    boolean isCalculate = false;
    /**
     * Max/min tag per screen data id. Both constructors create it empty, so lookups return null
     * until a subclass fills it.
     */
    protected  IntHashtable maxMinList;

    /**
     * Returns null for an empty table or an unknown id; any stored entry is cast to TagMaxMin.
     */
    public  CurveObj.TagMaxMin getMaxMin(int scrnDataId) {
        if (maxMinList == null || maxMinList.isEmpty()) {
            return null;
        }
        Object object = maxMinList.get(scrnDataId);
        if (object!=null) {
            return (CurveObj.TagMaxMin) object;
        }
        return null;
    }

    /**
     * Series data per screen data id. Key 1 is read as the time series by getTotalCount and
     * FORMATTIME.
     */
    protected  IntHashtable itemDataList;

    public  CurveObj.EQCurveItemData getItem(int scrnDataId) {
        if (itemDataList == null || itemDataList.isEmpty()) {
            return null;
        }
        Object item = itemDataList.get(scrnDataId);
        if (item!=null) {
            return (CurveObj.EQCurveItemData) item;
        }
        return null;
    }
    /**
     * Takes the point count from the length of the series under key 1, not from the count field.
     * Returns 0 when that entry is absent, is not an EQCurveItemData, or has no data.
     */
    public int getTotalCount(){
        if (itemDataList == null || itemDataList.isEmpty()) {
            return 0;
        }
        Object item = itemDataList.get(1);
        if (item!=null&& item instanceof CurveObj.EQCurveItemData) {
            double[] data = ((CurveObj.EQCurveItemData)item).getData();
            if (data!=null) {
                return data.length;
            }
        }
        return 0;
    }
    /**
     * Uses the same keys as getItem and returns that item's extra data; the entry is assumed to be
     * an EQCurveItemData.
     */
    public Object getExtData(int iconId){
        if (itemDataList == null || itemDataList.isEmpty()) {
            return null;
        }
        Object item = itemDataList.get(iconId);
        if (item!=null) {
            return ((CurveObj.EQCurveItemData) item).getExtData();
        }
        return null;
    }
    public void setSrcStatCQ(int srcStatCQ){
        this.srcStatCQ = srcStatCQ;
    }

    public int getSrcStateCQ(){
        return srcStatCQ;
    }
    /**
     * 是否复权
     * @return True 复权 = 0
     */
    public boolean hasCQ() {
        // Only QUAN_CHU (0) gives true; every other QUAN_ value, such as QUAN_BACK or
        // QUAN_FOREWARD, gives false.
        return srcStatCQ == QUAN_CHU;
    }

    public StuffCurveStruct getBaseFile() {
        return baseFile;
    }

    public void setBaseFile(StuffCurveStruct baseFile) {
        this.baseFile = baseFile;
    }

    public StuffCurveStruct getExtFile() {
        return extFile;
    }

    public void setExtFile(StuffCurveStruct extFile) {
        this.extFile = extFile;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Set and read only through setCount and getCount, separately from getTotalCount.
     */
    protected int count;
    protected String stockName;
    protected String stockCode;
    protected String mMarketId;
    /**
     * Read by isOldFormatTime together with isKline.
     */
    protected int stockPeriod;
    protected String vipTechName;
    protected int serverDecimal;

    protected StuffCurveStruct baseFile;
    protected StuffCurveStruct extFile;
    protected int srcStatCQ;
    /**
     * Both kind flags are derived once from techId in the constructors and are not changed
     * afterwards.
     */
    protected boolean isFenshi;
    protected boolean isKline;

    protected CurveItemHttpData itemHttpData;

    protected ArrayList<String> itemType;
    protected ArrayList<String> itemdate;
    int techId;

    public IntHashtable getItemDataList() {
        return itemDataList;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getMarketId() {
        return mMarketId;
    }

    /**
     * 设置marketId
     *
     * @param marketId
     */
    public void setMarketId(String marketId) {
        mMarketId = marketId;
    }


    public int getStockPeriod() {
        return stockPeriod;
    }
    public String getVipTechName() {
        return vipTechName;
    }
    public int getServerDecimal() {
        return serverDecimal;
    }
    /**
     * Starts with empty max/min and item tables and derives the tech kind flags from techId.
     */
    public CurveDataBase(int techId) {
        this.techId = techId;
        this.maxMinList =  new IntHashtable();
        this.itemDataList = new IntHashtable();
        this.isFenshi = HexinUtils.isFenshiTech(techId);
        this.isKline = HexinUtils.isKlineTech(techId);

    }
    /**
     * Does the same setup as the single-argument constructor and also keeps the shared graph data.
     */
    public CurveDataBase(int techId, CurveGraphSharingData curveSharingData) {
        this.techId = techId;
        this.maxMinList =  new IntHashtable();
        this.itemDataList = new IntHashtable();
        this.isFenshi = HexinUtils.isFenshiTech(techId);
        this.isKline = HexinUtils.isKlineTech(techId);
        this.curveSharingData = curveSharingData;
    }
    boolean isJcmmupdate = false;
    public boolean isJcmmIsupdate() {
        return isJcmmupdate;
    }
    public void setJcmmIsupdate(boolean jcmmIsupdate) {
        isJcmmupdate = jcmmIsupdate;
    }

    protected CurveObj.TagMaxMin sacleTag;
    public CurveObj.TagMaxMin getSacleTag() {
        return sacleTag;
    }

    public void setSacleTag(CurveObj.TagMaxMin sacleTag) {
        this.sacleTag = sacleTag;
    }

    boolean isMacdCloudupdate = false;
    public boolean isMacdCloudUpdate() {
        return isMacdCloudupdate;
    }
    public void setMacdCloudUpdate(boolean macdCloudupdate) {
        isMacdCloudupdate = macdCloudupdate;
    }

    protected CurveGraphSharingData curveSharingData;

    public CurveGraphSharingData getCurveSharingData() {
        return curveSharingData;
    }

    public void setCurveSharingData(CurveGraphSharingData curveSharingData) {
        this.curveSharingData = curveSharingData;
    }

    /**
     * 转换成新格式
     * @param msrctime1    源时间数组
     * @param msrctime2    结果数组
     * @param flag        MULTI_GROUP下标，保留的位数
     * @param start        数组开始位置
     */
    protected void stuffTimeArrayFenshi(double[] msrctime1,double[] msrctime2,int flag,int start){
        if(msrctime1==null||msrctime2==null)
            return;
        int iGroup=MULTI_GROUP[flag];
        double day;
        double nextDay;
        StringBuffer buffer=new StringBuffer();
        for(int i=start;i<msrctime1.length;i++){
            day = msrctime1[i];
            nextDay = day;
            nextDay = getNewFormatTime(day);
            if(nextDay > iGroup){
                buffer.append((long)nextDay);
                // The value exceeds 10^flag, so it has at least flag+1 digits and the delete start
                // is never negative.
                buffer.delete(0,buffer.length()-flag);
                String data=buffer.toString();
                buffer.setLength(0);
                nextDay=Double.parseDouble(data);

            }
            msrctime2[i]=nextDay;
        }

    }
    /**
     * 转换成新格式
     * @param msrctime1    源时间数组
     * @param msrctime2    结果数组
     * @param flag        MULTI_GROUP下标
     * @param start        数组开始位置
     */
    protected void stuffTimeArrayKLine(double[] msrctime1,double[] msrctime2,int flag,int start){
        if(msrctime1==null||msrctime2==null)
            return;

        long iGroup=MULTI_GROUP[flag];
        double lDate;
		double lResultDate;
        for(int i=start;i<msrctime1.length;i++){
            lResultDate = msrctime1[i];
            lDate = lResultDate;
            lDate = getNewFormatTime(lDate);
            if( lDate > iGroup)
            {
                lDate =  lDate + 1990* iGroup;
            }
            msrctime2[i] = lDate;
        }
    }
    /**
     * 获得新格式时间
     * @param day 老格式日期
     */
    protected double getNewFormatTime(double day){
        double ButVilu=day;
        double result = 0.0;
        if (isOldFormatTime((long)ButVilu)) {
            return ButVilu;
        }

        double lDay = ((long)ButVilu & 0x0000003f);
        double lHour = (((long)ButVilu) & 0x000007c0);
        double lMin = (((long)ButVilu & 0x0000f800));
        double lMon = ((long)ButVilu & 0x000f0000);

        double lYear = (((long)ButVilu & 0x0FF00000));

        lHour = ((long)lHour >> 6)* MULTI_GROUP[2];
        lMin = ((long)lMin >> 11)* MULTI_GROUP[4];
        lMon = ((long)lMon >>16)* MULTI_GROUP[6];
        // A top field below 90 makes this term negative.
        lYear = (((long)lYear >> 20)-90)* MULTI_GROUP[8];
        result = lDay + result + lHour + lMin + lMon + lYear;
        return  result;
    }
    /**
     * 是否无需按位解析的时间格式
     * @param dataTime 日期
     */
    protected boolean isOldFormatTime(long dataTime) {
        if(isKline&&HexinUtils.isLargePeroid(stockPeriod))
            return true;
        if(((dataTime&0x60000000L)!=0L)&&dataTime>CurveDataBase.MAX_TIME){
            return true;
        }

        return false;
    }






    //复权分割时需要查找的
    static public final int QUAN_B2F = 9;
    static public final int QUAN_C2F = 10;
    static public final int QUAN_B2C = -1;
    static public final int QUAN_F2B = -9;
    static public final int QUAN_C2B = 1;
    static public final int QUAN_F2C = -10;
    static public final int QUAN_CHU = 0;
    static public final int QUAN_BACK = 1;
    static public final int QUAN_FOREWARD = 10;
    static public final int QUAN_FU_BACKWARD = 1;
    static public final int QUAN_FU_FOREWARD = 10;

    public final static int KGAP_OFF = 0;
    public final static int KGAP_ON = 1;

    public final static int FENSHI_DEFAULT=2;
    public final static int KLINE_DK_OFF=0;
    public final static int KLINE_DK_OPEN=1;

    static public final int[] QUAN_REFERENCE_DATAID = new int[] { 7, 8, 9,11 };

    public static final long MAX_TIME=1400000000;
    public static final long HIGH_TIME=1610612736;//高位0x60000000

    public static final int CURVE_GRAPH_LINE = 0x0064;//曲线
    public static final int CURVE_GRAPH_REDGREEN = 0x0065;//红绿曲线
    public static final int CURVE_GRAPH_CQ = 102;//除权
    public static final int CURVE_GRAPH_VOLUME = 0x0067;//成交量
    public static final int CURVE_GRAPH_HISTOGRAM = 0x0068;//柱状
    public static final int CURVE_GRAPH_KLINE = 0x0069;//k线
    public static final int CURVE_GRAPH_HISTOGRAMPATH = 0x006A;//柱状
    public static final int CURVE_GRAPH_CQG = 0x006B;//除权缺口
    public static final int CURVE_GRAPH_BAR = 0x006C;//条形图
    public static final int CURVE_GRAPH_SQDB = 0x006D;//双曲对比
    public static final int CURVE_GRAPH_DPQYB = 0x006E;//单屏切页
    public static final int CURVE_GRAPH_BOOL = 0x006F;// 0/1图
    public static final int CURVE_GRAPH_SAR = 0x0070; //sar绘图
    public static final int CURVE_GRAPH_TEXT = 0x0071;// 文字绘图
    public static final int CURVE_GRAPH_ARRAW = 0x0072;// 箭头
    public static final int CURVE_GRAPH_ICON = 0x0073;// icon绘图
    public static final int CURVE_GRAPH_CJE = 0x0074;// 资金流向绘图
    public static final int CURVE_GRAPH_RED_GREEN_LINE = 0x0075;//红绿竖线
    public static final int CURVE_GRAPH_GPDX = 0x0076;// 股票对象绘图
    public static final int CURVE_GRAPH_GPDX_VER_DOTT =  0x0077;// 股票对象绘图垂直虚线
    public static final int CURVE_GRAPH_ZLCC_TRIGON =  0x0078;// 机构持仓
    public static final int CURVE_GRAPH_COST_LINE = 0x0079; //增加成本线
    public static final int CURVE_GRAPH_POINT_LINE = 0x007a; //增加点线绘制成本线
    public static final int CURVE_GRAPH_OPENPRICE_LINE = 0x007b; //增加分时开盘价绘制线
    public static final int CURVE_GRAPH_FIVEDAY_FENSHI = 0x007c; //增加五日分时
    /**
     * Powers of ten from 10^0 to 10^8, so index n is both the number of digits kept and the 10^n
     * threshold in the stuffTimeArray methods.
     */
    public static final int MULTI_GROUP[] = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};//检测分时时间

    /**是否显示封面*/
    boolean shouldShowCover = false;
    public boolean shouldShowCover() {
        return shouldShowCover;
    }

    public void setShowCover(boolean showCover) {
        this.shouldShowCover = showCover;
    }
    int shouldDrawCount = 0;

    public int getShouldDrawCount() {
        return shouldDrawCount;
    }

    public void setShouldDrawCount(int shouldDrawCount) {
        this.shouldDrawCount = shouldDrawCount;
    }

    /**
     * EMA
     * @param dData arg1
     * @param iLen arg2
     */
    protected double[] EMA(double[] dData, int iLen) {
        double [] ret;
        if (dData!=null&&dData.length>0&&iLen>0&&iLen<=dData.length) {
            ret = new double[dData.length];
            for (int i = 0; i <dData.length; i++) {
                if (i==0){
                    ret[i] = dData[i];
                }else {
                    if (dData[i] == -2147483648) {
                        ret[i]  =-2147483648;
                    }else if (ret[i-1]  == -2147483648) {
                        ret[i] = dData[i];
                    }else {
                        ret[i]  =(((2*dData[i])+(iLen - 1)* ret[i-1]) / ((double)(iLen + 1 )));
                    }
                }
            }
        } else{
            ret = null;
        }
        return ret;
    }

    /**
     * 引用缩减函数
     * @param dData array1
     * @param iPos int
     * @param iDim int
     */
    protected double REF(double dData[], int iPos, int iDim) {
        if (dData != null&&dData.length >= iDim&&iDim > 0&&dData.length >= iPos) {
            int iEnd = iPos - iDim;
            if (iEnd >= 0&&iPos >= 0) {
                return dData[iEnd];
            }
        }
        return -2147483648;
    }

    /**
     * 交易时段总分钟数
     */
    protected int TRADETIME(){
        if(baseFile==null){
            return -1;
        }
        Object obj=baseFile.getExtData(32770);
        if(obj instanceof int[] ){
            int[] iTmSpan=(int[])obj;
            if(iTmSpan.length==0||iTmSpan.length%2!=0){
                return -1;
            }
            int iLen=0;
            for(int i=0;i<iTmSpan.length;i=i+2){
                iLen+=iTmSpan[i+1]-iTmSpan[i];
            }
            return iLen/60;
        }
        return -1;
    }
    /**
     * Maps each base time to a 1-based minute index across up to two sessions. Times are read as
     * hhmm through /100 and %100. Example with spans {34200, 41400, 46800, 54000}: start 570,
     * break 780, first-session length 120. Then 930 maps to 1 and 1300 to 780-780+120+1 = 121.
     * Returns null without a base file or a double[] time series. If the span data is not an
     * int[], the array stays all zeros.
     */
    protected double[] FORMATTIME(){
        if(baseFile==null){
            return null;
        }
        double[] resultTime=null;
        Object obj=baseFile.getData(1);
        if(obj instanceof double[]){

            double[] baseTime=(double[]) obj;
            double[] newBaseTime=null;
            CurveObj.EQCurveItemData curveItem=getItem(1);
            // Raw base times are converted, keeping four digits, only when item 1 has no data;
            // otherwise its already converted series is used.
            if(curveItem == null || curveItem.data == null){
                newBaseTime = new double[baseTime.length];
                stuffTimeArrayFenshi(baseTime, newBaseTime, 4, 0);
            }else{
                newBaseTime = curveItem.data;
            }

            if(newBaseTime==null||newBaseTime.length==0){
                return null;
            }
            int baseLen=newBaseTime.length;
            resultTime=new double[baseLen];
            Object extData=baseFile.getExtData(32770);
            if(extData instanceof int[] ){
                int[] iTmSpan=(int[])extData;
                int breadLen=iTmSpan.length;
                int breadTime=0,startTime=0,breakTime=0;
                // A 6-entry table skips the first pair and uses pairs two and three. A 4-entry
                // table uses its two pairs. Any other length leaves start, break and length at 0,
                // so each result is minutes+1.
                switch(breadLen) {
                    case 6:
                        startTime=iTmSpan[2]/60;
                        breakTime=iTmSpan[4]/60;
                        breadTime=(iTmSpan[3]-iTmSpan[2])/60;
                        break;
                    case 4:
                        startTime=iTmSpan[0]/60;
                        breakTime=iTmSpan[2]/60;
                        breadTime=(iTmSpan[1]-iTmSpan[0])/60;
                        break;
                    default:
                        break;

                }
                int tmHour,tmMin;
                int time;
                    for(int i=0;i<baseLen;i++){
                        tmHour=(int)(newBaseTime[i]/100);
                        tmMin=(int)(newBaseTime[i]%100);
                        time=tmHour*60+tmMin;
                        if(time<breakTime){
                        resultTime[i]=time-startTime+1;
                        }else{
                        resultTime[i]=time-breakTime+breadTime+1;
                        }
                    }
            }
        }
        return resultTime;
    }
    /**
     * MAX
     * @param iDim 比较值
     * @param dData array1
     */
    protected double[] MAX(int iDim, double dData[]) {
        double [] ret=null;
        if (dData == null||dData.length==0) {
            return null;
        }

            ret = new double[dData.length];
            int j=dData.length;
            for (int i = 0; i < j; i++) {
                ret[i] = (dData[i] > iDim ? dData[i] : iDim);
            }

        return ret;
    }

    /**
     * 动态求和
     * @param dData array1
     * @param iPos int 位置
     * @param iDim int 范围
     */
    protected double SUM(double dData[], int iPos, int iDim) {
        if(dData!=null&&dData.length>=iDim&&iDim>0&&iPos>=0) {
            double dValue = 0;
            int i;
            int j=iPos;
            int z=iDim;
            for (i = j; i >= 0; i--) {
                dValue = dValue + dData[i];
                z--;
                if (z == 0) {
                    break;
                }

            }
            return dValue;
        }
        return -1;
    }
    /**
     * 动态求个数
     * @param dData array1
     * @param iPos int
     * @param iDim int
     * @param value double
     */
    protected int COUNT(double dData[], int iPos, int iDim, double value) {
        if(dData!=null&&dData.length>=iDim&&iDim>0){
        int ivalue = 0;
        int i;
        int j=iPos-1;
        int z=iDim;
        if (j >= 0) {
            for (i = j; i >= 0; i--) {
                if (dData[i] == value) {
                    ivalue++;
                }
                z--;
                if (z == 0) {
                    break;
                }
            }
            return ivalue;
        }
        }
        return -1;
    }

    /**
     * 相隔dim个周期的差值
     * @param dim 相隔的周期数
     * @param dData array1
     */
    protected double[] SUBSAMEDAY(int dim, double dData[]) {
        if (dData == null||dData.length==0||dim<=0) {
            return null;
        }
        int len=dData.length;
            double [] rData=new double[len];
            int k=1;
            rData[0] = dData[dim-1];

            for(int i=dim;i<len-dim;i++) {
                rData[k++] = dData[i] - dData[i-dim];
            }
            for(int i=k;i<len;i++){
                rData[i]=-2147483648;
            }
            return rData;
    }
    /**
     * HHV
     * @param dData array
     * @param iPos int
     * @param iDim int
     */
    protected double HHV(double dData[], int iPos, int iDim) {
        double ret = -2147483647;
        if (dData==null||dData.length<iDim||iDim<=0||iPos<0) {
            return ret;
        }
            int i;
            int j=iPos;
            int z=iDim;
            for (i = j; i >= 0; i--) {
                if (ret <= dData[i]) {
                    ret = dData[i];
                }
                z--;
                if (z == 0) {
                    break;
                }
            }
            return ret;
    }

    /**
     * LLV
     * @param dData array
     * @param iPos int
     * @param iDim int
     */
    protected double LLV(double dData[], int iPos, int iDim) {
        double ret = 2147483647;
        if (dData==null||dData.length<iDim||iDim<=0||iPos<0) {
            return ret;
        }
            int i;
            int j=iPos;
            int z=iDim;
            for (i = j; i >= 0; i--) {
                if (ret >= dData[i]) {
                    ret = dData[i];
                }
                z--;
                if (z == 0) {
                    break;
                }
            }
            return ret;
    }
    /**
     * Needs a full window, iPos >= iDim-1, and returns Integer.MIN_VALUE if any value in it is
     * missing. Example: {2,4,6} with iPos 2, iDim 2 gives (6+4)/2 = 5.
     */
    protected double MA(double dData[], int iPos, int iDim) {
        if( dData==null|| dData.length==0|| iPos<0|| iPos>= dData.length|| iDim<=0|| iDim> dData.length|| iPos< iDim-1){
            return -2147483648;
        }
        int iLen = 0;
        double dValue = 0.0;
        int i;
        int j;
        j= iPos;
        iLen = iDim;
        for( i=j;i>=0;i--)
        {
             if( dData[i] == -2147483648)
            {
                return  -2147483648;
            }
            dValue = dValue+ dData[i];
            iLen--;
            if( iLen ==0) {
                break;
            }
        }
        return dValue/ iDim;
    }
    /**
     * 两序列交差
     * @param iData1 array1
     * @param iData2 array2
     * @param iPos pos
     */
    protected double CROSS(double iData1[], double iData2[], int iPos) {
        if( iData1==null||iData2==null|| iData1.length<=0|| iData2.length<=0||iPos<0|| iPos>= iData1.length||iPos>= iData2.length) {
            return 0.0;
        }
        if(  iData1[iPos]== -2147483648||iData2[iPos]== -2147483648){
            return -2147483648;
        }
        if(iData1[iPos]==iData2[iPos]){
            if(iPos>0){
                if( iData1[iPos-1]<iData2[iPos-1]) {
                    return 1.0;
                }
            }else if(iPos==0){
                if(1< iData1.length&&1<iData2.length){
                    if(iData1[iPos]==0){
                        return 0.0;
                    }
                        if(iData1[iPos+1]>iData2[iPos+1]){
                            return 1.0;
                        }
                }
            }

        }else if( iData1[iPos]>iData2[iPos]){
            if(iPos-1>=0&&iPos-1>=0){
                if(iData1[iPos-1]<iData2[iPos-1]){
                    return 1.0;
                }
            }
        }
        return 0.0;
    }
    /**
     * 标准差
     * @param dData array1
     * @param iPos pos
     * @param iDim bit
     */
    protected double STD(double dData[], int iPos, int iDim) {
        if( dData==null|| dData.length==0|| iPos<0|| iPos>= dData.length|| iDim<=0|| iDim> dData.length
                || iPos<( iDim-1)){
            return -2147483648;
        }
        double dValue = 0.0;
        double dA = 0.0;
        int i;
        int j;

        j = iPos;
        for( i = j; i > iPos-iDim; i--)
        {
             if( dData[i] ==-2147483648) {
                return -2147483648;
            }
            dValue= dValue+ dData[i];
        }
        dA= dValue/(double) iDim;
        dValue = 0.0;
        j = iPos;
        for( i= j; i > iPos-iDim; i--)
        {
            dValue= dValue+( dData[i]- dA)*( dData[i]- dA);
        }

        return Math.sqrt(dValue/(double) iDim);
    }
    /**
     * 范围内值为1的个数是否达到intCond
     *
     * @param ParamArray int的数据源
     * @param iPos       开始位置
     * @param dim        范围
     * @return 1、0或者Integer.MIN_VALUE
     */
    protected int COUNT2(int[] ParamArray, int iPos, int dim, int intCond) {
        if (ParamArray == null || ParamArray.length == 0 || iPos < 0 || iPos >= ParamArray.length
                || dim <= 0 || dim > ParamArray.length) {
            return Integer.MIN_VALUE;
        } else {
            int CntVal = 0;
            int i;
            int dd = iPos - dim;
            // Gives exactly dim entries, or all entries down to 0 when fewer exist: dd = -1 yields
            // indexes iPos..0, and dd = 0 yields iPos..1.
            int st = dd < 0 ? 0 : dd + 1;

                for (i = iPos; i >= st; i--) {
                    if (ParamArray[i] == Integer.MIN_VALUE)
                        return Integer.MIN_VALUE;
                    if (ParamArray[i] == 1)
                        CntVal++;
                    if (CntVal >= intCond)
                        return 1;
                }
                return 0;
        }
    }

    /**
     * 根据条件判断
     *
     * @param ParamArray   double的数据源
     * @param iPos         开始位置
     * @param dim          范围
     * @param doubleCond   限制参数
     * @param intOption    范围类型
     * @param doubleCond_2 条件范围值
     * @return 1、0或者Integer.MIN_VALUE
     */
    protected int COUNT3(double[] ParamArray, int iPos, int dim, double doubleCond, int intOption, double doubleCond_2) {
        if (ParamArray == null || ParamArray.length == 0 || iPos < 0 || iPos >= ParamArray.length || dim <= 0) {
            return Integer.MIN_VALUE;
        } else {
            int CntVal = 0;
            int i;
            int dd = iPos - dim;
            int st = dd < 0 ? 0 : dd + 1;

            if (intOption == 1) {
                for (i = iPos; i >= st; i--) {
                    if (ParamArray[i] == -2147483648)
                        return Integer.MIN_VALUE;
                    if (ParamArray[i] > doubleCond)
                        CntVal++;
                    if (CntVal >= doubleCond_2)
                        return 1;

                }
                return 0;
            } else if (intOption == 2) {
                for (i = iPos; i >= st; i--) {
                    if (ParamArray[i] == -2147483648)
                        return Integer.MIN_VALUE;
                    if (ParamArray[i] < doubleCond)
                        CntVal++;
                    if (CntVal >= doubleCond_2)
                        return 1;
                }
                return 0;
            } else {
                for (i = iPos; i >= st; i--) {
                    if (ParamArray[i] == -2147483648)
                        return Integer.MIN_VALUE;
                    if (ParamArray[i] == doubleCond)
                        CntVal++;
                    if (CntVal >= doubleCond_2)
                        return 1;
                }
                return 0;
            }


        }

    }
    /**
     * 距上一次值为1的周期数
     *
     * @param ParamArray1
     * @param iPos        开始位置
     */
    protected int BARSLAST(double[] ParamArray1, int iPos) {
        if (ParamArray1 == null || ParamArray1.length == 0 || iPos < 0 || iPos >= ParamArray1.length) {
            return Integer.MIN_VALUE;
        } else {
            int i = iPos - 1;
                for (; i >= 0; i--) {
                    if (ParamArray1[i] == 1.0) {
                        return iPos - i;
                    }
                }
        }
        return Integer.MIN_VALUE;
    }

}

/*
 * Builds a chip (holding-cost) distribution from daily high, low, volume, amount, date and close
 * arrays plus share-capital history, then derives the profit ratio, the average cost and the 70%
 * and 90% concentration figures. getJetonResultModel walks days backward from the end of the
 * chosen period and weights each day's volume by the turnover of the days after it. Each day is
 * spread over price buckets as a triangle that peaks at that day's average price, and the buckets
 * are merged into a JetonResultModel keyed by integer tick price. winnerAndCost then reads that
 * model through winner and cost. Results are cached per period, and the arrays are instance state
 * that setJetonData replaces and clean drops.
 */
package com.evtanix.android.component;

import com.evtanix.android.component.model.JetonLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//筹码类
public class JetonObj {

    private double[] mHighPriceArray;
    private double[] mLowerPriceArray;
    /**
     * Points at mVolArray or mMoneyArray, depending on the type passed to getJetonDataModelList;
     * getJetonResultModel always passes CM_USE_VOLUMN.
     */
    private double[] mJetonArray;
    private double[] mVolArray;
    private double[] mMoneyArray;
    /**
     * Day stamps are cast to int and compared with mGBDate to pick the share capital in force on
     * each day.
     */
    private double[] mTimeArray;
    //股本数组
    private double[] mGBValue;
    /**
     * Parallel to mGBValue. getJetonDataModelList walks it from the last entry toward the first,
     * so it finds the latest entry not after a day only when the dates ascend.
     */
    private double[] mGBDate;
    //收盘价数组
    private double[] mClosePrice;
    //精度 默认2
    private int mPrecision = 2;


    /**
     * Used as the rate flag, where non-zero means the day's average price is computed, and as the
     * default bucket step of one tick.
     */
    public static final int DEAFAULT_POSITION = 1;
    //累计换手率上限
    private final static int RATE_HUANSHOU = 3;
    //量
    private final static int CM_USE_VOLUMN = 110;
    //金额
    private final static int CM_USE_MONEY = 111;
    /**
     * Caps both the days walked (the loop stops once more than 120 days are taken) and the number
     * of price buckets that prepareJetonResultModel allows.
     */
    private final static int UPLIMITCOUNT = 120;
    /**
     * The cumulative-turnover stop only applies after more than this many days have been taken.
     */
    private final static int CLOUD_LIMIT= 30;

    /**
     * Initial capacity of cachedResultModel.
     */
    public final static int  CACHED_INIT_LENGTH  = 281;

    //结果类
    public class JetonResultModel{
        public int mType;//类型
        public double mFAllJeton; //总筹码值
        /**
         * Keyed by price in ticks (price times 10^precision); each value accumulates every day's
         * chips at that bucket.
         */
        public Map<Integer,JetonLine> mJetonLineHashMap = new HashMap<Integer,JetonLine>();//筹码集合hashMap
        /**
         * Integer tick keys of mJetonLineHashMap in ascending order; cost walks them, so this must
         * be filled before cost runs.
         */
        public Object[] mKeySort; //排序后的key值排
        public int mLCount;//筹码条数
        public double mFMaxJetonl;//筹码最大值
        /**
         * Stored in ticks, not as a price.
         */
        public int mLMaxjetonPrice;//筹码最大值对应的价格
        /**
         * Bucket step in ticks, set by prepareJetonResultModel; it is 1 unless the price range
         * spans more than 120 ticks.
         */
        public int mLDelta;//筹码最小值
        /**
         * The same bucket step as a price, e.g. 0.01 at precision 2; while it is 0, isReady
         * rejects every day.
         */
        public double mFDelta;//筹码最小值
        public double mMinPrice;//最小价格
        public double mMaxPrice;//最大价格
        /**
         * Close of the day on which the period ends.
         */
        public double mClosePrice;//收盘价  通过数组取得
        public String mCloseWin;//收盘获利  已经折算成百分比
        /**
         * Filled with the 50% point from cost (the median price), not a weighted mean.
         */
        public double mFvgCost;//平均成本
        public String mCost70Jzd;//70密集度
        public String mCost70JgqjUp;//70价格上沿
        public String mCost70JgqjDown;//70价格下沿
        public String mCost90Jzd;//90密集度
        public String mCost90JgqjUp;//90价格上沿
        public String mCost90JgqjDown;//90价格下沿
    }
    //计算百分比
    private static final double PERCENT_100 = 100.0;
    //计算HEX_10
    private static final double HEX_10 = 10.0;
    //计算百分比
    public static final int NUMBER_100 = 100;
    //计算百分比
    public static final int JETON_50_PERCENT = 50;
    //计算百分比
    public static final int JETON_70_DOWN_BOUND = 15;
    //计算百分比
    public static final int JETON_70_UP_BOUND = 85;
    //计算百分比
    public static final int JETON_90_DOWN_BOUND = 5;
    //计算百分比
    public static final int JETON_90_UP_BOUND = 95;
    //缓存结果
    private Map<Integer,JetonResultModel> cachedResultModel;


    /**
     * With both limits 0, isFilter never reports a match, so every bucket of a day is kept.
     */
    private static final int LIMIT_LOWER = 0;
    private static final int LIMIT_UP = 0;
    private static final int JETON_TRIANGLE_DIS = 1;

    //构造函数
    public JetonObj(double[] fVol, double[] fAmount, double[] fDate, double[] fMax, double[] fMin ,double[] fGBDate ,double[] fGBValue, double[] closePrice) {

        // The arrays are kept by reference; nothing is validated until getJetonResultModel calls
        // checkData.
        cachedResultModel = new HashMap<Integer,JetonResultModel>(CACHED_INIT_LENGTH);

        this.mHighPriceArray = fMax;
        this.mVolArray = fVol;
        this.mLowerPriceArray = fMin;
        this.mMoneyArray = fAmount;
        this.mTimeArray = fDate;
        this.mGBValue = fGBValue;
        this.mGBDate = fGBDate;
        this.mClosePrice = closePrice;
    }

    //检查数据合法
    private boolean checkData(){
    	
        // Fails if any array is null or the lengths differ. The share-capital pair only has to
        // match itself, so two empty arrays pass and switch getJetonDataModelList to the 100-day
        // rule.
        boolean result = (isArrayLengthEqual(mHighPriceArray, mLowerPriceArray, mVolArray, mMoneyArray, mClosePrice, mTimeArray));
        boolean gbResult = isArrayLengthEqual(mGBDate, mGBValue);
        return result && gbResult;
    }

    //检查数组内数据长度合法

    private boolean isArrayLengthEqual(double[]... arrays) {


        if (arrays == null || arrays.length == 0) {
            return false;
        }
        double[] targetArray = arrays[0];
        if (targetArray == null) {
            return false;
        }
        for (int i = 1; i < arrays.length; i++) {
            if (arrays[i] == null || arrays[i].length != targetArray.length) {
                return false;
            }
        }
        return true;
    }

    //获取精度
    public int getPrecision(){

        return mPrecision;
    }
    //设置精度
    public void setPrecision(int precision){
        if(precision == mPrecision)
            return;

        // cachedResultModel is not cleared here, so periods already cached are returned as they
        // were built.
        this.mPrecision = precision;
    }

    public void setJetonData(double[] fVol, double[] fAmount, double[] fDate, double[] fMax, double[] fMin ,double[] fGBDate ,double[] fGBValue, double[] closePrice){
        // Replaces the arrays without clearing cachedResultModel, so periods already cached keep
        // their earlier results.
        this.mHighPriceArray = fMax;
        this.mVolArray = fVol;
        this.mLowerPriceArray = fMin;
        this.mMoneyArray = fAmount ;
        this.mTimeArray = fDate;
        this.mGBValue = fGBValue;
        this.mGBDate = fGBDate;
        this.mClosePrice = closePrice;
    }

     //百分比
    public String convertPercent(double per, int precision){

        // Turns a ratio into percent text, e.g. 0.1234 at precision 2 gives "12.34%"; NaN prints
        // as 0. String.format uses the default locale, so the decimal separator can differ.
        per = per*PERCENT_100;
        if(Double.isNaN(per)){
            per =0.0;
        }
    	String formatStr = "%." + precision + "f" ;    
    	
        return String.format(formatStr, per)
                + "%";
    }
    //十进制
    public String convertDecimal(double per){

        // Always two decimals, whatever mPrecision is.
        return String.format( "%.2f", per);
    }


    //对外接口

    /**
     * @param period 显示多少个周期
     * @return JetonResultModel 返回筹码类
     */
    public  JetonResultModel getJetonResultModel( int period){
        // checkData runs before the cache lookup, so after clean this returns null even for
        // periods that were cached.
        if (!checkData()) {
            return null;
        }

        // A period of 0 gives an offset equal to the length, which getJetonDataModelList rejects.
        // That leaves an empty model whose winner and cost values are 0.
        if (period < 0 || period > mTimeArray.length) {
            return null;
        }

        //从后往前   例如 period =30 ，监视数据的长度是100， 则开始下标为 100 - 30 ＝70
        int offset = mTimeArray.length - period;

        int precision = getPrecision();

        // The cache key is the period alone.
        JetonResultModel result = cachedResultModel.get(period);

        // Period 1 is always rebuilt, so the latest day is never served from the cache.
        if(result== null || period == 1) {

            result  = new JetonResultModel();

            int rate = DEAFAULT_POSITION;

            // This call also runs prepareJetonResultModel, which resets result and sets the bucket
            // step. That has to happen before addModelListToResultModel, because isReady rejects
            // every day while mFDelta or mLDelta is 0.
            List<JetonDataModel> jetonDataModelList = getJetonDataModelList(rate, RATE_HUANSHOU, CM_USE_VOLUMN, offset,result);

            if (jetonDataModelList != null && jetonDataModelList.size() > 0) {
                addModelListToResultModel(result, jetonDataModelList);
            }

            // Sorting has to happen before winnerAndCost, because cost walks mKeySort in ascending
            // price order.
            result.mKeySort = result.mJetonLineHashMap.keySet().toArray();
            Arrays.sort(result.mKeySort);

            winnerAndCost(precision,result);

            cachedResultModel.put(period,result);
        }

        return result;
    }


    //从offset往前逐日生成筹码数据，直到累计换手率或天数达到上限
     private List<JetonDataModel> getJetonDataModelList(int rate, double averageTurnoverRate, int type, int offset, JetonResultModel result){

        if(!checkData()){
            return null;
        }

         // offset is the last day of the window (length minus period); the walk goes from it
         // toward day 0.
         if(offset < 0 || offset >= mVolArray.length){
            return null;
        }
        // Any other type leaves mJetonArray as it was, which is null on first use.
        if(CM_USE_VOLUMN == type ){
            mJetonArray = mVolArray;
        }
        else if(CM_USE_MONEY == type ){

            mJetonArray =  mMoneyArray;

        }

        List<JetonDataModel> list = new ArrayList<JetonDataModel>();
        // Share-capital cursor that starts at the last entry and only moves backward, matching the
        // backward walk over days.
        int index = mGBValue.length - 1;
        // Product of (1 - turnover) over the days already taken, all of which are later than the
        // current one; it decays older days' chips.
        double limit = 1.0;

        double hsAll = 0;
        int count = 0;
        double maxHigh  = 0;
        double minLow  = 0;
        double gb = 0;
        int gbDate = -1;
        int currentTime = -1;
        while (offset >= 0){
            if(mTimeArray.length >= offset +1){
                currentTime = (int)mTimeArray[offset];
            }
            double  fJeton = mJetonArray[offset];
            double vol = mVolArray[offset];
            double hs = 0;

            if(mGBValue.length > 0){
                // Steps back through share-capital entries until it reaches one dated on or before
                // the current day. With entries dated 100 and 200 and a day at 150, the 200 entry
                // is passed and 100 is used.
                while (index >= 0 && ( gbDate < 0 || gbDate > currentTime)){
                    gbDate = (int)mGBDate[index];
                    gb = mGBValue[index];
                    index--;
                }

                // If no entry is on or before the day, hs stays 0 and the day is taken at the full
                // remaining weight without counting toward turnover.
                if(gb > 0 && gbDate <= currentTime){
                    hs = vol / gb;

                    // Turnover outside [0, 1) is treated as 0, so it neither counts toward the
                    // stop nor decays older days.
                    if(hs < 0 || hs >= 1){
                        hs =0;
                    }
                    hsAll += hs;
                    // Stops once cumulative turnover passes RATE_HUANSHOU (300%), but only after
                    // more than 30 days; the day that crosses the limit is not added.
                    if(hsAll > averageTurnoverRate && count > CLOUD_LIMIT){
                        break;
                    }
                }

            }
            else {
                //无股本数据时最多取100天
                if(count > NUMBER_100){
                    break;
                }
            }

            // The day gets the weight left by later days, and then its own turnover shrinks the
            // weight for older days. With turnover 0.1 today and 0.2 yesterday, today keeps 100%,
            // yesterday 90% and the day before 72%.
            double  m = fJeton * limit;
            if(0 != hs){
                limit *= 1- hs;
            }

            double high = mHighPriceArray[offset];
            double low = mLowerPriceArray[offset];
            maxHigh = Math.max(maxHigh, high);
            // A minLow of 0 means no low has been seen yet.
            minLow = (minLow == 0 || minLow > low) ? low : minLow ;
            // Days whose high is not above their low are dropped inside addDayToList, but they
            // have already widened maxHigh and minLow.
            addDayToList(offset, list, m,rate);
            offset--;
            count++;
            // Hard stop after 121 days.
            if(count> UPLIMITCOUNT){
                break;
            }
        }

        JetonObj.JetonResultModel jetonResultModel = result;
        // Its return value is ignored. When the range is invalid, the new result keeps mFDelta 0
        // and no day is bucketed.
        prepareJetonResultModel( maxHigh,  minLow,  jetonResultModel );
        // offset + count equals the starting offset on every exit path, so this is the close of
        // the period's last day.
        jetonResultModel.mClosePrice  = mClosePrice[offset + count];

        return list;
    }

    //具体某天的类
    class JetonDataModel{
        /**
         * One day's range, average price and already weighted chip amount, as built by
         * addDayToList.
         */
        double fMax;
        double fMin;
        double fAvgPrice;
        double fJeton;
        double fLimitUpper;
        double fLimitLower;
        int time;
    }

    //为某天生成具体类并添至列表中
    private void addDayToList(int offset, List<JetonObj.JetonDataModel> list, double fJeton,int rate) {

        // The fJeton argument is the weighted amount from getJetonDataModelList, not the raw
        // volume.
        double high = mHighPriceArray[offset];
        double low = mLowerPriceArray[offset];
        double vol = mVolArray[offset];
        int d = (int) mTimeArray[offset];
        //最高价不大于最低价时就放弃
        if (high > low) {
            double avg = 0;

            //是否需要生成 某天均价
            if (rate != 0 && vol > 0) {
                double m = mMoneyArray[offset];
                // The average is amount / volume, or the midpoint when the amount is not positive.
                // With zero volume it stays 0, which later spreads the day evenly.
                avg = m <= 0 ? (high + low) / 2 : (m / vol);
            }
            JetonDataModel model = new JetonDataModel();
            model.fAvgPrice = avg;
            model.fJeton = fJeton;
            model.fMax = high;
            model.fMin = low;
			model.fLimitLower = LIMIT_LOWER;
			model.fLimitUpper = LIMIT_UP;
            model.time = d;
            list.add(model);
        }


    }
    //该条数据是否可以用
    private boolean isReady(JetonDataModel model ,JetonResultModel result){
        double fMin =  model.fMin;
        double fMax =  model.fMax;
        double fJeton = model.fJeton;
        // Also requires the bucket step to be set, so a call before prepareJetonResultModel
        // rejects every day.
        if( fMin <= 0 || fMax <= 0 || fMax < fMin || fJeton <= 0 || null == result || result.mFDelta <= 0  || result.mLDelta <= 0){
            return false;
        }
        return true;

    }

    //计算某个交易日里每个价格成交情况
    private List<JetonLine> calcEveryDayTriangleDis(JetonDataModel model,JetonResultModel result) {
        if(!isReady(model,result))
            return null;
        double fMin =  model.fMin;
        double fMax =  model.fMax;
        double fAvg = model.fAvgPrice;
        double fJeton = model.fJeton;
		double fLimitUpper = model.fLimitUpper;
        double fLimitLower = model.fLimitLower;
        int time = model.time;
        double avgPrice = fAvg;

        // Only a non-zero average outside the day's range is moved to the midpoint; an average of
        // 0 is kept and selects the even spread below.
        if( avgPrice != 0 && (avgPrice > fMax || avgPrice < fMin ))
        {
            avgPrice = (fMax + fMin ) / 2;
        }
        double delta = result.mFDelta;
        // Scales prices to integer ticks, the same keys used by prepareJetonResultModel and
        // winner.
        double power = Math.pow(10, getPrecision());
        int totalCount =0 ;
        double lastPrice = 0;

        //先转整数, 再做循环,也是为了解决某些时候某几个点位生成的时候,出现精度误差的问题.
        int lMax = (int) (fMax * power  );
        // The low is rounded down to a multiple of the bucket step so that all days share one
        // bucket grid; the high is not rounded.
        int lMin = (int) (fMin * power  ) / result.mLDelta * result.mLDelta;
        int lPrice = (int) (avgPrice * power  );
        int lPrice1 = lPrice / result.mLDelta * result.mLDelta;
        double avgPrice1 =(double)lPrice1/power;

        // At precision 2 with step 1, a low of 10.00 and a high of 10.04 give lMin 1000, lMax 1004
        // and 5 buckets.
        totalCount =  (((lMax - lMin ) / result.mLDelta) +1 );
        if(totalCount <= 0)
            return null;

        List<JetonLine> lst = new ArrayList<JetonLine>();

        //均价不在区间内时平均分布

        if(lPrice1 ==0 || lPrice1 < lMin || lPrice1 > lMax){
            // Even spread: each bucket gets an equal share.
            double f = fJeton / totalCount;
            int i = 0;
            while (i < totalCount) {
                if (!isFilter(fLimitUpper, fLimitLower, fMin))
                    addToList(lst, lMin, fMin, f,time);
                // fMin advances by the step as a price alongside lMin, so the stored price can
                // drift by float error while the tick key stays exact.
                fMin += delta;
                lMin += result.mLDelta;
                i++;
            }
        }
        else {
            // Triangle that peaks at the average, with height 2 * fJeton / buckets. For the
            // 10.00–10.04 day with average 10.02, f is 0.4 of the day's chips and the buckets get
            // 0, 0.2, 0.4, 0.2 and 0. Zero-weight buckets are dropped later by addToResultModel.
            double f = 2 * fJeton / totalCount;
            int i = 0;
            lastPrice = fMin;
            //左边生成的数据

            while (lMin < lPrice1 && i < totalCount) {
                if (!isFilter(fLimitUpper, fLimitLower, lastPrice)) {
                    lastPrice = (double) lMin / power;
                    addToList(lst, lMin, lastPrice, (lastPrice - fMin) / (avgPrice1 - fMin) * f,time);
                }
                i++;
                lMin += result.mLDelta;
            }
            //右边的数据
            if (i < totalCount) {
                // The peak bucket at the snapped average gets the full height f.
                if ((fLimitUpper <= 0 || fLimitUpper > avgPrice1) && (fLimitLower <= 0 || fLimitLower < avgPrice1)) {
                    addToList(lst, lPrice1, avgPrice1, f, time);
                }
                // The right side starts one step above the peak and runs up to the high, with
                // weights falling linearly to 0 at fMax.
                lMin = lPrice1 + result.mLDelta;
                i++;
                while (lMin <= lMax && i < totalCount) {
                    if (!isFilter(fLimitUpper, fLimitLower, lastPrice)) {
                        lastPrice = (double) lMin / power;
                        addToList(lst, lMin, lastPrice, (fMax - lastPrice) / (fMax - avgPrice1) * f,time);
                    }
                    i++;
                    lMin += result.mLDelta;

                }
            }
        }

        return lst;
    }


    //添至列表中
    private void addToList(List<JetonLine> lst, int lPrice, double fPrice, double fJeton, int time) {
        JetonLine tLine = new JetonLine();
        tLine.fJeton = fJeton;
        tLine.fPrice = fPrice;
        tLine.lPrice = lPrice;
        tLine.mTime = time;
        lst.add(tLine);
    }

    //过滤器
    private boolean isFilter(double up, double low, double cur) {
        // True when cur is above a positive upper limit or below a positive lower limit; a limit
        // of 0 or less is ignored.
        boolean res = false;
        if(  up > 0)
        {
            if(up  <  cur)
            {
                res = true;
            }
        }
        if( !res &&  low > 0){
            if( low >  cur)
            {
                res  =  true ;
            }
        }
        return  res ;
    }

    //每天的数据汇总
    private void addModelListToResultModel(JetonResultModel result, List<JetonDataModel> jetonDataModelList){

        int count = jetonDataModelList.size();

        // Each day is bucketed on its own and then merged; days that fail isReady or produce no
        // buckets add nothing.
        for(int i=0;i<count ; i ++){
            JetonDataModel model = jetonDataModelList.get(i);
            List<JetonLine>  listLine = calcEveryDayTriangleDis(model,result);
            addToResultModel(result, listLine);
        }
    }

    //数据重置
    private void resetJetonResultModel(JetonResultModel res){
        if(res == null)
            return ;
        res.mFAllJeton = 0;
        res.mLCount = 0;
        // mLDelta goes back to one tick and mFDelta to 0 until prepareJetonResultModel sets them
        // again; mKeySort is left as it was.
        res.mType =  DEAFAULT_POSITION;
        res.mFMaxJetonl = 0;
        res.mLMaxjetonPrice = 0;
        res.mLDelta = DEAFAULT_POSITION;
        res.mFDelta = 0;
        res.mJetonLineHashMap.clear();

    }
    //准备数据
    private boolean prepareJetonResultModel( double mMaxPrice,double mMinPrice, JetonResultModel result ){
        // An invalid range returns before the reset, so the model keeps its previous step values.
        if(mMaxPrice <=0 ||  mMinPrice <= 0 || mMinPrice > mMaxPrice){
            return false;
        }

        if(result == null){
            return false;
        }
        //先重置
        resetJetonResultModel(result);
        int precision = getPrecision();
        // The default step is one tick, e.g. 0.01 at precision 2.
        result.mFDelta = Math.pow(HEX_10, -precision);
        double power = Math.pow(HEX_10, precision);
        //先转整数做计算，防止精度误差
        int lMax = (int) (mMaxPrice * power  );
        int lMin = (int) (mMinPrice * power  );
        // Number of one-tick buckets spanning the range.
        int lCount = (lMax - lMin) +1;
        if(lCount == 0)
            return false;
        result.mLDelta = DEAFAULT_POSITION;
        // Wider ranges get a coarser step of (span / 120) ticks by integer division. A range of
        // 10.00 to 25.00 at precision 2 spans 1500 ticks, so the step becomes 12 ticks (0.12).
        if(lCount > UPLIMITCOUNT ){
            result.mFDelta = ((lMax - lMin)/UPLIMITCOUNT) / power;
            result.mLDelta = (int)(result.mFDelta * power);
            result.mFDelta  =  result.mLDelta/power;
        }

        result.mMinPrice = mMinPrice;
        result.mMaxPrice = mMaxPrice;

        return true ;
    }

    //将每天生成的筹码数据，汇总至JetonResultModel 该方法也完成部分总和相关数据统计(如总筹码值，筹码界限，筹码条数等)
    private void addToResultModel(JetonResultModel resultNeedModel,  List<JetonLine> lst) {
        if(lst == null || lst.size()<=0 || null == resultNeedModel)
            return;
        int len = lst.size();
        for(int i =0; i<len; i ++){
            JetonLine line = lst.get(i);
            // Lines with a non-positive tick, price or amount are skipped, which drops the
            // zero-weight ends of each triangle.
            if(line.lPrice <= 0 || line.fPrice <= 0 || line.fJeton <= 0)
                continue;
            // The first line at a tick becomes the stored object, and later days' amounts are
            // added into that same object.
            JetonLine oldLine = findJetonLineByPrice(line.lPrice,resultNeedModel );
            if(null != oldLine)
            {
                oldLine.fJeton += line.fJeton;
                resultNeedModel.mFAllJeton += line.fJeton;
                // The maximum uses a strict comparison, so on a tie the earlier bucket keeps
                // mLMaxjetonPrice.
                if(resultNeedModel.mFMaxJetonl < oldLine.fJeton)
                {
                    resultNeedModel.mFMaxJetonl = oldLine.fJeton;
                    resultNeedModel.mLMaxjetonPrice = oldLine.lPrice;
                }
            }
            else
            {
                resultNeedModel.mJetonLineHashMap.put(line.lPrice, line);
                resultNeedModel.mLCount ++;
                resultNeedModel.mFAllJeton += line.fJeton;
                if(resultNeedModel.mFMaxJetonl < line.fJeton)
                {
                    resultNeedModel.mFMaxJetonl = line.fJeton;
                    resultNeedModel.mLMaxjetonPrice = line.lPrice;
                }
            }
        }

    }
    //根据具体数字找到对应的筹码类
    private JetonLine findJetonLineByPrice(int lResult, JetonResultModel resultModel) {

        JetonLine jetLineRes = null;
        if( null == resultModel ||  resultModel.mJetonLineHashMap.size() <=0)
        {
            return  jetLineRes;
        }
        return resultModel.mJetonLineHashMap.get(lResult);

    }

    //计算获利、平均成本 密集度 价格区间
    private void winnerAndCost(int precision,JetonResultModel result){

        // Profit ratio at the period's close: the share of chips at or below that price.
        double winner = winner(result.mClosePrice,result);
        result.mCloseWin = convertPercent(winner,precision);

        double cost50= cost(JETON_50_PERCENT,result);
        result.mFvgCost = cost50;

        double cost70Down= cost(JETON_70_DOWN_BOUND,result);
        double cost70Up= cost(JETON_70_UP_BOUND,result);

        // Concentration = (upper - lower) / (upper + lower), with the 70% band taken from the 15%
        // and 85% cost points; 9.00 and 11.00 give 2 / 20 = 10%. When both points are 0 the result
        // is NaN, which convertPercent prints as 0.
        winner = (cost70Up -  cost70Down)/(cost70Down  + cost70Up);
        result.mCost70Jzd = convertPercent(winner,precision);
        result.mCost70JgqjDown = convertDecimal(cost70Down);
        result.mCost70JgqjUp = convertDecimal(cost70Up);

        double cost90Down= cost(JETON_90_DOWN_BOUND,result);
        double cost90Up= cost(JETON_90_UP_BOUND,result);
        winner = (cost90Up -  cost90Down)/(cost90Down  + cost90Up);
        result.mCost90Jzd = convertPercent(winner,precision);
        result.mCost90JgqjDown = convertDecimal(cost90Down);
        result.mCost90JgqjUp = convertDecimal(cost90Up);

    }

    // fPrice 为价格，返回价格及以下的筹码占总筹码的比例（获利比例）
    public double winner(double fPrice , JetonResultModel model)
    {
        if(model == null || model.mFAllJeton <=0 || model.mLCount <=0)
        {
            return 0;
        }
        // The price is turned into ticks and truncated toward zero, then compared with each bucket
        // key. Buckets 10.00:1, 10.01:2 and 10.02:1 with price 10.01 give 3 / 4 = 0.75.
        double qty = Math.pow(HEX_10, getPrecision());
        double lprice =   fPrice * qty;

        //精度化为int
        int lprice1 = (int)lprice;

        double fAllless =  0 ,fRes = 0;

        Set<Map.Entry<Integer,JetonLine>> childrens = model.mJetonLineHashMap.entrySet();
        for (Map.Entry<Integer,JetonLine> entry:childrens) {
            Integer lPrice = entry.getKey();
            JetonLine tLine = entry.getValue();
            if (lPrice <= lprice1) {
                fAllless += tLine.fJeton;
            }

        }
        fRes = fAllless/model.mFAllJeton;

        // A NaN sum returns 0, and a negative ratio is returned as its absolute value.
        return  Double.isNaN(fAllless)?0:(fRes < 0.0 ?  (fRes * -1)  : fRes);
    }

    //fp 筹码的 百分之多少 ，给回对应的价格
    public double cost(int fp , JetonResultModel model)
    {
        // Returns the lowest bucket price at which the running sum, walked up mKeySort, reaches fp
        // percent of the total. With buckets 10.00:1, 10.01:2 and 10.02:1 and fp 50, the target is
        // 2, which is reached at 10.01.
        if(model == null || model.mFAllJeton <=0 || model.mLCount <=0 ||fp <= 0 || fp > 100)
        {
            return 0;
        }
        //fTemp 筹码值 n%对应的筹码值，也是为了筹码条达到n%的截至条件
        double fTemp = (double)fp * model.mFAllJeton / PERCENT_100;

         //计算超出fTemp 的筹码条 ，多少筹码超出了fTemp.
        double fAll =  0 ;
        int index = 0;

        //遍历排序后的key数组，极端情况下无法命中筹码条，遍历后index会等于数组长度.
        Object[] array = model.mKeySort;

        for(index = 0  ; index < array.length;index ++){
            Integer key = (Integer)array[index];

            JetonLine tline = model.mJetonLineHashMap.get(key);
            fAll += tline.fJeton;

            if(fAll >= fTemp && index < array.length){
                break;
            }
        }

        //校正index值
        if(index >= model.mJetonLineHashMap.size()){
            // If float rounding keeps the sum below the target, the loop ends with index equal to
            // the length, so this falls back to the highest bucket.
            index --;
        }
        if(index >= 0){

           double price = model.mJetonLineHashMap.get(array[index]).fPrice;

            return price;
        }
        else
        {
            return 0;
        }


    }
    /**
     * Drops all arrays and cached results; getJetonResultModel then returns null until
     * setJetonData supplies arrays again.
     */
    public void clean(){

        mHighPriceArray = null;
        mVolArray = null;
        mLowerPriceArray = null;
        mJetonArray = null;
        mMoneyArray = null;
        mTimeArray = null;
        mGBValue = null;
        mGBDate = null;
        mClosePrice = null;
        cachedResultModel.clear();
    }
}

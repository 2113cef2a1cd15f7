/*
 * Builds a chip distribution ending at a chosen bar, then derives the profit ratio, the median
 * price and 70% and 90% price bands from it. getDistribution calls buildBars, which walks days
 * backward, weights each day's volume by the turnover of newer days and fixes the bucket grid.
 * createEntries spreads each day's chip over price buckets, usually as a triangle peaking at the
 * average price. accumulateEntries merges these into one map keyed by price in hundredths.
 * computeIndicators reads cumulative weights over the sorted keys, and each result is cached by
 * offset.
 */
package unnamed;

import com.evtanix.android.component.model.JetonLine;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calculator for chip distribution (籌碼分布) indicators.
 *
 * Computes the chip distribution, profit ratio and price concentration
 * from historical price, volume, share capital and date arrays. The data
 * is passed via the constructor or setData; results are cached per offset.
 */
public class IndicatorCalculator {

    /**
     * Decimal places used for price keys: a price is keyed as (int)(price * 10^precision), so with
     * 2 the price 10.5 has key 1050.
     */
    private int precision = 2;
    private double[] highs = null;
    private double[] volumes = null;
    private double[] lows = null;
    /**
     * Chosen in buildBars: volumes for type 110, amounts for type 111; any other type keeps the
     * previous choice.
     */
    private double[] volumeBase = null;
    private double[] closes = null;
    private double[] amounts = null;
    private double[] dates = null;
    private double[] totalShares = null;
    private double[] tradeDates = null;
    /**
     * Results are cached by the days argument of getDistribution; setData leaves cached entries in
     * place, and only clear() empties the cache.
     */
    private Map<Integer, Distribution> distributions = new HashMap<>(281);

    public IndicatorCalculator(double[] volumes, double[] amounts, double[] dates,
                                double[] highs, double[] lows, double[] tradeDates,
                                double[] totalShares, double[] closes) {
        this.highs = highs;
        this.volumes = volumes;
        this.lows = lows;
        this.amounts = amounts;
        this.dates = dates;
        this.totalShares = totalShares;
        this.tradeDates = tradeDates;
        this.closes = closes;
    }

    /**
     * The six per-bar arrays must share one length. tradeDates and totalShares need only match
     * each other and may be empty.
     */
    private boolean isDataValid() {
        boolean standardCheck = areLengthsMatch(this.highs, this.lows, this.volumes, this.amounts,
                this.closes, this.dates);
        return standardCheck && areLengthsMatch(new double[][]{this.tradeDates, this.totalShares});
    }

    /**
     * Returns true only when the first array is non-null and every other array is non-null with
     * the same length. A single non-null array passes; an empty argument list fails.
     */
    private boolean areLengthsMatch(double[]... arrays) {
        if (arrays == null || arrays.length == 0 || arrays[0] == null) {
            return false;
        }
        int referenceLength = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            if (arrays[i] == null || arrays[i].length != referenceLength) {
                return false;
            }
        }
        return true;
    }

    public int getPrecision() {
        return this.precision;
    }

    /**
     * Inputs are replaced without touching the cache, so an offset computed earlier keeps
     * returning its old result unless it is 1, which is always rebuilt.
     */
    public void setData(double[] volumes, double[] amounts, double[] dates,
                        double[] highs, double[] lows, double[] tradeDates,
                        double[] totalShares, double[] closes) {
        this.highs = highs;
        this.volumes = volumes;
        this.lows = lows;
        this.amounts = amounts;
        this.dates = dates;
        this.totalShares = totalShares;
        this.tradeDates = tradeDates;
        this.closes = closes;
    }

    /**
     * Format percentage value to specified decimal places.
     */
    public String formatPercent(double ratio, int decimals) {
        // For example, 0.0909 with 2 decimals gives "9.09%".
        double percentage = ratio * 100.0;
        // NaN, such as the 0/0 concentration of an empty distribution, prints as zero.
        // String.format uses the default locale, so the decimal separator follows it.
        if (Double.isNaN(percentage)) {
            percentage = 0.0;
        }
        return String.format("%." + decimals + "f", percentage) + "%";
    }

    /**
     * Format price to 2 decimal places.
     */
    public String formatPrice(double price) {
        return String.format("%.2f", price);
    }

    /*
     * Calculate chip distribution statistics.
     *
     * @param days offset from the newest bar; the distribution is computed at bar dates.length - days.
     * @return chip distribution data.
     */
    public Distribution getDistribution(int days) {
        Distribution result = null;

        // days runs from 0 to dates.length, and null is returned otherwise or on invalid data.
        // With days 0, startIndex lies past the last bar, so buildBars returns null and an empty
        // distribution with zero indicators is cached.
        if (isDataValid() && days >= 0 && days <= this.dates.length) {
            int startIndex = this.dates.length - days;
            result = this.distributions.get(days);
            // Offset 1, the newest bar, is rebuilt on every call; any other offset is served from
            // the cache after its first computation.
            if (result == null || days == 1) {
                result = new Distribution();
                // Type 1 uses amount / volume as each day's average price, 3.0 is the
                // cumulative-turnover limit, and 110 selects raw volumes as chip amounts.
                List<PriceBar> bars = buildBars(1, 3.0, 110, startIndex, result);
                if (bars != null && bars.size() > 0) {
                    int barCount = bars.size();
                    for (int i = 0; i < barCount; i++) {
                        PriceBar bar = bars.get(i);
                        List<JetonLine> entries = createEntries(bar, result);
                        // createEntries returns null for a rejected bar, and accumulateEntries
                        // ignores a null list.
                        accumulateEntries(result, entries);
                    }
                }
                // Keys must be sorted before computeIndicators runs, because getPricePercentile
                // walks sortedKeys in ascending price order.
                result.sortedKeys = result.buckets.keySet().toArray();
                Arrays.sort(result.sortedKeys);
                computeIndicators(getPrecision(), result);
                this.distributions.put(days, result);
            }
        }
        return result;
    }

    private List<PriceBar> buildBars(int computationType, double maxTurnover,
                                      int volumeType, int startIndex,
                                      Distribution distribution) {
        // Returns the visited days from startIndex back toward index 0, newest first, and fills
        // the distribution's grid and last close as a side effect.
        if (!isDataValid() || startIndex < 0 || startIndex >= this.volumes.length) {
            return null;
        }
        if (110 == volumeType) {
            this.volumeBase = this.volumes;
        } else if (111 == volumeType) {
            this.volumeBase = this.amounts;
        }
        double maxHigh = 0.0;
        double minLow = 0.0;
        int day = -1;
        int tradeTime = -1;
        double totalShareValue = 0.0;
        double totalShareIndex = 0.0;
        int dayCount = 0;
        double chipRemaining = 1.0;
        List<PriceBar> barList = new ArrayList<>();
        int totalSharesCount = this.totalShares.length;
        // The share pointer moves backward through the share records together with the days.
        int shareIndex = totalSharesCount - 1;
        for (int index = startIndex; index >= 0; index--) {
            if (this.dates.length >= 1 + index) {
                day = (int) this.dates[index];
            }
            double volume = this.volumeBase[index];
            double tnv = this.volumes[index];
            double turnover = 0.0;
            if (this.totalShares.length > 0) {
                // Scanning from the end, the loop stops at the first record whose date is not
                // after the current day. Records already passed are never revisited for older
                // days.
                while (shareIndex >= 0 && (tradeTime < 0 || tradeTime > day)) {
                    tradeTime = (int) this.tradeDates[shareIndex];
                    totalShareIndex = this.totalShares[shareIndex];
                    shareIndex--;
                }
                // Turnover is the day's volume divided by total shares, and values outside [0, 1)
                // count as 0. If no record is dated on or before the day, turnover stays 0.
                if (totalShareIndex > 0.0 && tradeTime <= day) {
                    turnover = tnv / totalShareIndex;
                    if (turnover < 0.0 || turnover >= 1.0) {
                        turnover = 0.0;
                    }
                    totalShareValue += turnover;
                    // The walk stops once cumulative turnover passes maxTurnover, but only after
                    // 31 days have been kept. The day that triggers the stop is not added.
                    if (totalShareValue > maxTurnover && dayCount > 30) {
                        break;
                    }
                }
            } else if (dayCount > 100) {
                // Without share records there is no turnover, so the window ends after 101 days.
                break;
            }
            // Each day's chip is its base volume times the product of (1 - turnover) over all
            // newer days. For example, a newest turnover of 0.1 leaves the next day's chip at 0.9
            // of its volume.
            double cost = volume * chipRemaining;
            chipRemaining *= (1.0 - turnover);
            double high = this.highs[index];
            double low = this.lows[index];
            maxHigh = Math.max(maxHigh, high);
            // A minLow of 0 means not set yet. The high and low range covers every visited day,
            // including days that addBar drops.
            if (minLow == 0.0 || minLow > low) {
                minLow = low;
            }
            addBar(index, barList, cost, computationType);
            dayCount++;
            // The window is capped at 121 days.
            if (dayCount > 120) {
                break;
            }
        }
        // The bucket grid comes from the whole window's price range and must exist before
        // createEntries runs; if it cannot be set, isValidBar rejects every bar.
        initStep(maxHigh, minLow, distribution);
        double close = this.closes[startIndex];
        distribution.lastClose = close;
        return barList;
    }

    /**
     * Only bars with high > low are kept. The average is amount / volume, or the midpoint when
     * amount <= 0, and it stays 0 for type 0 or zero volume. The bar's index field receives the
     * date value, not the array position.
     */
    private void addBar(int index, List<PriceBar> barList, double chip, int computationType) {
        double high = this.highs[index];
        double low = this.lows[index];
        double volume = this.volumes[index];
        int time = (int) this.dates[index];
        if (high > low) {
            double avgPrice = 0.0;
            if (computationType != 0 && volume > 0.0) {
                double amount = this.amounts[index];
                if (amount <= 0.0) {
                    avgPrice = (high + low) / 2.0;
                } else {
                    avgPrice = amount / volume;
                }
            }
            PriceBar bar = new PriceBar();
            bar.average = avgPrice;
            bar.volume = chip;
            bar.high = high;
            bar.low = low;
            bar.share = 0.0;
            bar.cost = 0.0;
            bar.index = time;
            barList.add(bar);
        }
    }

    /**
     * A bar is rejected for non-positive prices, an inverted range, a non-positive chip, or a
     * distribution with no usable grid.
     */
    private boolean isValidBar(PriceBar bar, Distribution distribution) {
        double low = bar.low;
        double high = bar.high;
        double chip = bar.volume;
        if (low <= 0.0 || high <= 0.0) return false;
        if (high < low) return false;
        if (chip <= 0.0) return false;
        if (distribution == null || distribution.priceStep <= 0.0 || distribution.priceUnit <= 0) return false;
        return true;
    }

    /**
     * Spreads one bar's chip over the price keys between its low and high, one entry per priceUnit
     * step. The spread is triangular around the average when there is one, and even otherwise.
     */
    private List<JetonLine> createEntries(PriceBar bar, Distribution distribution) {
        if (!isValidBar(bar, distribution)) {
            return null;
        }
        double low = bar.low;
        double high = bar.high;
        double avg = bar.average;
        double chip = bar.volume;
        double cost = bar.cost;
        double share = bar.share;
        int time = bar.index;
        // An average outside the bar's range is replaced by the midpoint.
        if (avg != 0.0 && (avg > high || avg < low)) {
            avg = (high + low) / 2.0;
        }
        double prec = Math.pow(10.0, getPrecision());
        int precedingPrice = (int) (low * prec);
        int followingPrice = (int) (high * prec);
        int avgInt = (int) (avg * prec);
        // The low and average keys are floored to multiples of priceUnit, so entries from
        // different bars share bucket keys. The high key is not aligned and only bounds the steps.
        precedingPrice = (precedingPrice / distribution.priceUnit) * distribution.priceUnit;
        avgInt = (avgInt / distribution.priceUnit) * distribution.priceUnit;
        avg = ((double) avgInt) / prec;
        // For example, keys 1048 to 1052 with unit 1 give 5 steps.
        int totalSteps = (followingPrice - precedingPrice) / distribution.priceUnit + 1;
        if (totalSteps <= 0) {
            return null;
        }
        List<JetonLine> entries = new ArrayList<>();
        // The peak weight is 2 * chip / steps, so the triangle's area is close to the chip. For
        // example, chip 100 over 5 steps with the average at the middle key gives weights 0, 20,
        // 40, 20 and 0. The zero ends are later dropped, so 80 of the 100 is kept.
        if (avgInt != 0 && avgInt >= precedingPrice && avgInt <= followingPrice) {
            // Triangular spread peaking at the average price
            double step = 2.0 * chip / totalSteps;
            int rawIndex = 0;
            double entryPrice = low;
            // On the rising side, weight grows linearly from 0 at the low. The first aligned key
            // can lie below the low and get a negative weight, which accumulateEntries drops.
            while (precedingPrice < avgInt && rawIndex < totalSteps) {
                if (!isOutside(cost, share, entryPrice)) {
                    entryPrice = ((double) precedingPrice) / prec;
                    double entryShare = (entryPrice - low) / (avg - low) * step;
                    addEntry(entries, precedingPrice, entryPrice, entryShare, time);
                }
                rawIndex++;
                precedingPrice += distribution.priceUnit;
            }
            if (rawIndex < totalSteps) {
                // With the zero limits set by addBar, this condition always holds, so the peak
                // entry is always added.
                if ((cost <= 0.0 || cost > avg) && (share <= 0.0 || share < avg)) {
                    addEntry(entries, avgInt, avg, step, time);
                }
                rawIndex++;
                avgInt += distribution.priceUnit;
                while (avgInt <= followingPrice && rawIndex < totalSteps) {
                    if (!isOutside(cost, share, entryPrice)) {
                        entryPrice = ((double) avgInt) / prec;
                        double entryShare = (high - entryPrice) / (high - avg) * step;
                        addEntry(entries, avgInt, entryPrice, entryShare, time);
                    }
                    rawIndex++;
                    avgInt += distribution.priceUnit;
                }
            }
        } else {
            // Even spread across the price range
            double step = chip / totalSteps;
            // Each step gets chip / steps; for example, chip 100 over 5 steps gives 20 per key.
            int rawIndex = 0;
            double entryPrice = low;
            while (rawIndex < totalSteps) {
                if (!isOutside(cost, share, entryPrice)) {
                    addEntry(entries, precedingPrice, entryPrice, step, time);
                }
                rawIndex++;
                // The price starts at the unaligned low while the key starts aligned, so a stored
                // price can differ from its key by part of a unit.
                entryPrice += distribution.priceStep;
                precedingPrice += distribution.priceUnit;
            }
        }
        return entries;
    }

    /**
     * Returns true when a positive cost limit lies below the price or a positive share limit lies
     * above it. Every PriceBar here has both limits at 0, so this returns false.
     */
    private boolean isOutside(double costLimit, double shareLimit, double price) {
        return costLimit > 0.0 && costLimit < price || shareLimit > 0.0 && shareLimit > price;
    }

    private void addEntry(List<JetonLine> list, int key, double price,
                          double weight, int time) {
        JetonLine item = new JetonLine();
        item.weight = weight;
        item.price = price;
        item.priceKey = key;
        item.time = time;
        list.add(item);
    }

    private void accumulateEntries(Distribution distribution, List<JetonLine> entries) {
        if (entries == null || entries.size() <= 0 || distribution == null) {
            return;
        }
        int entryCount = entries.size();
        for (int i = 0; i < entryCount; i++) {
            JetonLine entry = entries.get(i);
            // Non-positive keys, prices and weights, including the zero and negative triangle
            // ends, are skipped.
            if (entry.priceKey <= 0 || entry.price <= 0.0 || entry.weight <= 0.0) {
                continue;
            }
            // For a repeated key, the stored entry keeps its price and time and only its weight
            // grows. entryCount counts distinct keys, and totalWeight sums all kept weight.
            JetonLine existing = getEntry(entry.priceKey, distribution);
            if (existing != null) {
                existing.weight += entry.weight;
                distribution.totalWeight += entry.weight;
                if (distribution.maxWeight < existing.weight) {
                    distribution.maxWeight = existing.weight;
                    distribution.maxWeightKey = existing.priceKey;
                }
            } else {
                distribution.buckets.put(entry.priceKey, entry);
                distribution.entryCount++;
                distribution.totalWeight += entry.weight;
                if (distribution.maxWeight < entry.weight) {
                    distribution.maxWeight = entry.weight;
                    distribution.maxWeightKey = entry.priceKey;
                }
            }
        }
    }

    /**
     * Resets the distribution and sets bucket width: one hundredth when the range spans at most
     * 120 keys, wider otherwise. It fails on non-positive prices, low > high or a null
     * distribution.
     */
    private boolean initStep(double high, double low, Distribution distribution) {
        boolean success = false;
        if (!(high <= 0.0) && !(low <= 0.0) && !(low > high) && distribution != null) {
            resetStats(distribution);
            int precision = getPrecision();
            distribution.priceStep = Math.pow(10.0, (-1.0) * precision);
            double multiplier = Math.pow(10.0, precision);
            int precedingPrice = (int) (low * multiplier);
            int followingPrice = (int) (high * multiplier);
            // This is the number of keys in the range; for example, 10.00 to 25.00 gives 1000 to
            // 2500, so 1501.
            int priceRange = (followingPrice - precedingPrice) + 1;
            if (priceRange != 0) {
                distribution.priceUnit = 1;
                // Limit the distribution to about 120 price buckets
                if (priceRange > 120) {
                    // The unit is (high key - low key) / 120 with integer division, for example
                    // 1500 / 120 = 12 hundredths, which keeps the grid near 120 buckets.
                    distribution.priceStep = ((followingPrice - precedingPrice) / 120) / multiplier;
                    distribution.priceUnit = (int) (distribution.priceStep * multiplier);
                    distribution.priceStep = (1.0 * ((double) distribution.priceUnit)) / multiplier;
                }
                distribution.lowerPrice = low;
                distribution.upperPrice = high;
                success = true;
            }
        }
        return success;
    }

    /**
     * Zeroes the totals, empties the buckets and restores the default grid before a distribution
     * is refilled.
     */
    private void resetStats(Distribution distribution) {
        if (distribution != null) {
            distribution.totalWeight = 0.0;
            distribution.entryCount = 0;
            distribution.scale = 1;
            distribution.maxWeight = 0.0;
            distribution.maxWeightKey = 0;
            distribution.priceUnit = 1;
            distribution.priceStep = 0.0;
            distribution.buckets.clear();
        }
    }

    private JetonLine getEntry(int key, Distribution distribution) {
        if (distribution == null || distribution.buckets.size() <= 0) {
            return null;
        }
        return distribution.buckets.get(key);
    }

    /**
     * Holds one getDistribution result: price buckets keyed in hundredths with their totals, and
     * the formatted indicators. It is filled by initStep, accumulateEntries, key sorting and
     * computeIndicators, in that order.
     */
    public class Distribution {
        /**
         * Holds the bucket keys as Integer objects in ascending order.
         */
        public Object[] sortedKeys;
        public double lastClose;
        public int scale;
        public double totalWeight;
        public int maxWeightKey;
        public int entryCount;
        public double priceStep;
        /**
         * This is the bucket width in key units; priceStep is the same width in price units.
         */
        public int priceUnit;
        public double lowerPrice;
        public double upperPrice;
        public double maxWeight;
        public Map<Integer, JetonLine> buckets = new HashMap<>();
        public String profitRatio;
        public double medianPrice;
        public String lowPrice70;
        public String highPrice70;
        public String concentration70;
        public String lowPrice90;
        public String highPrice90;
        public String concentration90;
    }

    /**
     * Profit ratio is measured at the last close. The 70% band uses the 15th and 85th percentiles,
     * and the 90% band uses the 5th and 95th.
     */
    private void computeIndicators(int decimalPlaces, Distribution distribution) {
        double currentPrice = distribution.lastClose;
        double profitRatio = getProfitRatio(currentPrice, distribution);
        distribution.profitRatio = formatPercent(profitRatio, decimalPlaces);
        double medianPrice = getPricePercentile(50, distribution);
        distribution.medianPrice = medianPrice;
        double lowPrice70 = getPricePercentile(15, distribution);
        double highPrice70 = getPricePercentile(85, distribution);
        // Concentration is (high - low) / (high + low); for example, 10 and 12 give 2 / 22,
        // printed as "9.09%". With no entries both prices are 0, and the NaN prints as zero.
        double concentration70 = (highPrice70 - lowPrice70) / (lowPrice70 + highPrice70);
        distribution.concentration70 = formatPercent(concentration70, decimalPlaces);
        distribution.lowPrice70 = formatPrice(lowPrice70);
        distribution.highPrice70 = formatPrice(highPrice70);
        double lowPrice90 = getPricePercentile(5, distribution);
        double highPrice90 = getPricePercentile(95, distribution);
        double concentration90 = (highPrice90 - lowPrice90) / (lowPrice90 + highPrice90);
        distribution.concentration90 = formatPercent(concentration90, decimalPlaces);
        distribution.lowPrice90 = formatPrice(lowPrice90);
        distribution.highPrice90 = formatPrice(highPrice90);
    }

    /**
     * Calculate profit ratio (share of chip weight at or below the given price).
     *
     * @param currentPrice  current price
     * @param distribution  chip distribution data
     * @return profit ratio
     */
    public double getProfitRatio(double currentPrice, Distribution distribution) {
        double profitRatio = 0.0;
        if (distribution != null && !(distribution.totalWeight <= 0.0) && distribution.entryCount > 0) {
            // A bucket counts when its key is at or below the truncated close key. For example,
            // buckets 1049, 1050 and 1051 weighing 20, 40 and 20 with a close of 10.5 (key 1050)
            // give 60 / 80 = 0.75.
            int pricePrecision = (int) (Math.pow(10.0, getPrecision()) * currentPrice);
            double belowPrice = 0.0;
            for (Map.Entry<Integer, JetonLine> entry : distribution.buckets.entrySet()) {
                Integer key = entry.getKey();
                JetonLine bucket = entry.getValue();
                if (key <= pricePrecision) {
                    belowPrice += bucket.weight;
                }
            }
            profitRatio = belowPrice / distribution.totalWeight;
            if (Double.isNaN(belowPrice)) {
                profitRatio = 0.0;
            } else if (profitRatio < 0.0) {
                profitRatio *= -1.0;
            }
        }
        return profitRatio;
    }

    /**
     * Get price at the specified concentration percentile.
     *
     * @param percentile   concentration percentage (1-100)
     * @param distribution chip distribution data
     * @return price at specified concentration
     */
    public double getPricePercentile(int percentile, Distribution distribution) {
        // Returns 0 for an empty distribution or a percentile outside 1 to 100.
        double resultPrice = 0.0;
        if (distribution == null || distribution.totalWeight <= 0.0 || distribution.entryCount <= 0) {
            return resultPrice;
        }
        if (percentile <= 0 || percentile > 100) {
            return resultPrice;
        }
        Object[] sortedEntries = distribution.sortedKeys;
        // With the buckets above (total 80), percentile 50 gives a target of 40, first reached at
        // key 1050; percentile 15 gives 12, reached at 1049.
        double targetWeight = percentile * distribution.totalWeight / 100.0;
        double accumulatedWeight = 0.0;
        int targetIndex = 0;
        while (true) {
            if (targetIndex >= sortedEntries.length) {
                break;
            }
            Integer price = (Integer) sortedEntries[targetIndex];
            JetonLine bucket = distribution.buckets.get(price);
            accumulatedWeight += bucket.weight;
            if (accumulatedWeight >= targetWeight) {
                break;
            }
            targetIndex++;
        }
        // If rounding leaves the running sum just short of the target, the loop runs off the end
        // and the last bucket is used.
        if (targetIndex >= distribution.buckets.size()) {
            targetIndex--;
        }
        if (targetIndex >= 0) {
            // The result is the price stored with the bucket's first entry, not a value computed
            // from the key.
            JetonLine bucket = distribution.buckets.get(sortedEntries[targetIndex]);
            resultPrice = bucket.price;
        }
        return resultPrice;
    }

    /**
     * After this, getDistribution returns null until setData supplies new arrays.
     */
    public void clear() {
        this.highs = null;
        this.volumes = null;
        this.lows = null;
        this.volumeBase = null;
        this.amounts = null;
        this.dates = null;
        this.totalShares = null;
        this.tradeDates = null;
        this.closes = null;
        this.distributions.clear();
    }

    /**
     * Simple price bar data container.
     */
    class PriceBar {
        double high;
        double low;
        double average;
        /**
         * This is the decayed chip amount from buildBars, not the day's raw volume.
         */
        double volume;
        /**
         * cost and share are limits for isOutside; addBar sets both to 0, so they never filter
         * entries.
         */
        double cost;
        double share;
        /**
         * Holds the bar's date value from dates, not its position in the arrays.
         */
        int index;
    }
}

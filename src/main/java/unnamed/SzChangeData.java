package unnamed;

/**
 * 持仓汇总的三个市值合计，由持仓列表算出后交给 OnSzChangeListener。
 * The three totals stand in the order of the capital pages: 0 RMB, 1 USD, 2 HKD.
 */
public class SzChangeData {
    private final double rmbAmount;
    private final double usdAmount;
    private final double hkdAmount;

    public SzChangeData(double rmbAmount, double usdAmount, double hkdAmount) {
        this.rmbAmount = rmbAmount;
        this.usdAmount = usdAmount;
        this.hkdAmount = hkdAmount;
    }

    public double getRmbAmount() {
        return rmbAmount;
    }

    public double getUsdAmount() {
        return usdAmount;
    }

    public double getHkdAmount() {
        return hkdAmount;
    }
}

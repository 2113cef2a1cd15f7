/*
 * Stops any running animation on the personal capital view's animated view. It is written as a
 * Runnable so it can be posted to run later; a missing view is skipped.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.HkUsTradeChichangPersonalCapital;

public class PersonalCapitalClearAnimationRunnable implements Runnable {
    final HkUsTradeChichangPersonalCapital capital;

    public PersonalCapitalClearAnimationRunnable(HkUsTradeChichangPersonalCapital hkUsTradeChichangPersonalCapital) {
        this.capital = hkUsTradeChichangPersonalCapital;
    }

    @Override
    public void run() {
        if (HkUsTradeChichangPersonalCapital.getAnimatedView(this.capital) != null) {
            HkUsTradeChichangPersonalCapital.getAnimatedView(this.capital).clearAnimation();
        }
    }
}

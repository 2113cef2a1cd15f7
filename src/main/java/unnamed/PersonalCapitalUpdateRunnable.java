/*
 * Carries a target view and the value and color arrays to the UI so they can be drawn later. When
 * run, it calls showCapitalData with them. The arrays are the same references that were passed in.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeChichangPersonalCapital;

public class PersonalCapitalUpdateRunnable implements Runnable {
    final HkUsTradeChichangPersonalCapital capital;
    final View view;
    final String[][] values;
    final int[][] colors;

    public PersonalCapitalUpdateRunnable(HkUsTradeChichangPersonalCapital hkUsTradeChichangPersonalCapital, View view, String[][] values, int[][] colors) {
        this.capital = hkUsTradeChichangPersonalCapital;
        this.view = view;
        this.values = values;
        this.colors = colors;
    }

    @Override
    public void run() {
        HkUsTradeChichangPersonalCapital.showCapitalData(this.capital, this.view, this.values, this.colors);
    }
}

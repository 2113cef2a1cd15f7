/*
 * Runnable that recolors the YK percent view of a MyTradeCapitalYK and sets its text from a value
 * string and a percent string. The color depends on the sign of the value. A "%" is added only
 * when neither input is the string "--".
 */
package unnamed;

import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

/**
 * 资金页面YK颜色更新Runnable
 */
public class CapitalYkColorRunnable implements Runnable {

    final MyTradeCapitalYK capital;
    final String value;
    final String percent;

    public CapitalYkColorRunnable(MyTradeCapitalYK capital, String value, String percent) {
        this.capital = capital;
        this.value = value;
        this.percent = percent;
    }

    @Override
    public void run() {
        int color = ThemeManager.getColor(MyTradeCapitalYK.getThemeContext(capital), 2131493639);
        // Any non-numeric input is read as 0, so a value of "--" keeps the default color instead
        // of throwing NumberFormatException.
        double valueNum = HexinUtils.isNumerical(value) ? Double.parseDouble(value) : 0;
        double percentVal = HexinUtils.isNumerical(percent) ? Double.parseDouble(percent) : 0;

        // Only a negative value switches to color resource 2131493605. Zero and positive values
        // keep 2131493639.
        if (valueNum < 0) {
            color = ThemeManager.getColor(MyTradeCapitalYK.getThemeContext(capital), 2131493605);
        }
        if (MyTradeCapitalYK.getPercentView(capital) != null) {
            MyTradeCapitalYK.getPercentView(capital).setTextColor(color);
            // Example: value "12.5" and percent "3" give the texts "12.5" and "3.0%", because the
            // percent goes through parseDouble before it is printed.
            if (!"--".equals(value) && !"--".equals(percent)) {
                MyTradeCapitalYK.getPercentView(capital).setText(value, percentVal + "%");
            } else {
                MyTradeCapitalYK.getPercentView(capital).setText(value, percent);
            }
        }
    }
}

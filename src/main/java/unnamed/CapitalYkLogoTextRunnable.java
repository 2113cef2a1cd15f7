/*
 * Runnable that fills the YK header with a logo bitmap chosen by qsCode and with a name text. Each
 * view is updated separately, and any view the component returns as null is skipped.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCapitalYK;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

/**
 * 资金页面YK设置LOGO文字Runnable
 */
public class CapitalYkLogoTextRunnable implements Runnable {

    final MyTradeCapitalYK capital;
    final String qsCode;
    final String text;

    public CapitalYkLogoTextRunnable(MyTradeCapitalYK capital, String qsCode, String text) {
        this.capital = capital;
        this.qsCode = qsCode;
        this.text = text;
    }

    @Override
    public void run() {
        if (MyTradeCapitalYK.getLogoView(capital) != null) {
            // The resource id comes from HexinUtils.getQSLogoResourceId for qsCode, and
            // ThemeManager.getTransformedBitmap transforms the image before it is shown.
            MyTradeCapitalYK.getLogoView(capital).setImageBitmap(ThemeManager
                    .getTransformedBitmap(capital.getContext(), HexinUtils.getQSLogoResourceId(capital.getContext(), qsCode)));
        }
        if (MyTradeCapitalYK.getQsNameView(capital) != null) {
            MyTradeCapitalYK.getQsNameView(capital).setText(text);
        }
    }
}

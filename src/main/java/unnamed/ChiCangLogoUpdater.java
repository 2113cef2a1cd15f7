/*
 * Runnable that fills a position row's logo image, logo name and account text from three strings
 * given at construction. The logo key becomes a resource id through HexinUtils and then a themed
 * bitmap, while the account string is formatted by AccountHS and prefixed with a space. Each
 * target view is fetched from the row and skipped when null, so a row lacking one view still gets
 * the others.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.swipe.SlideViewChiCang;
import com.evtanix.util.HexinUtils;

public class ChiCangLogoUpdater implements Runnable {

    public ChiCangLogoUpdater(SlideViewChiCang paramSlideViewChiCang,
                                String paramString1, String paramString2, String paramString3) {
        this.chiCangView = paramSlideViewChiCang;
        this.logoKey = paramString1;
        this.nameText = paramString2;
        this.valueText = paramString3;
    }


    @Override
    public void run() {
        if (SlideViewChiCang.getLogoImageView(chiCangView) != null)
            SlideViewChiCang.getLogoImageView(chiCangView).setImageBitmap(
                    ThemeManager
                            .getTransformedBitmap(
                                    chiCangView.getContext(),
                                    HexinUtils.getQSLogoResourceId(chiCangView
                                            .getContext(), logoKey)));
        if (SlideViewChiCang.getLogoNameView(chiCangView) != null)
            SlideViewChiCang.getLogoNameView(chiCangView).setText(nameText);
        if (SlideViewChiCang.getGidView(chiCangView) != null) {
            SlideViewChiCang.getGidView(chiCangView).setText(" "+ (AccountHS.formatWeituoAccountStr(valueText)));
        }
    }

    /**
     * logoKey picks the logo resource; valueText is the raw account string before formatting.
     */
    final String logoKey;
    final String nameText;
    final String valueText;
    final SlideViewChiCang chiCangView;
}

/*
 * Receives the two result strings from the capital component and writes zzc into the page's
 * total-assets view and zjsy into its profit view. It then calls request0 on the capital view.
 * Each view is skipped when the page returns null for it.
 */
package unnamed;

import com.evtanix.android.component.huaxin.WeiTuoChicangPageHuaxin;
import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalHuaxin.OnResultListener;

public class CapitalUpdateListener implements OnResultListener {
	final WeiTuoChicangPageHuaxin page;
	
	public CapitalUpdateListener(WeiTuoChicangPageHuaxin paramWeiTuoChicangPageHuaxin) {
		
		this.page = paramWeiTuoChicangPageHuaxin;
	}

	/**
	 * this method is for set the capital which is returned from
	 * WeiTuoChichangPersonalCapitalHuaxin
	 */
	@Override
	public void onResult(String zzc, String zjsy) {
		
		if (WeiTuoChicangPageHuaxin.getTotalAssetsView(this.page) != null) {
			// Concatenating with "" turns a null argument into the text "null" rather than
			// failing.
			WeiTuoChicangPageHuaxin.getTotalAssetsView(this.page).setText(""+ zzc);
		}
		
		if (WeiTuoChicangPageHuaxin.getProfitView(this.page) != null) {
			WeiTuoChicangPageHuaxin.getProfitView(this.page).setText(""+ zjsy);
		}
		
		if (WeiTuoChicangPageHuaxin.getCapitalView(this.page) != null) {
			WeiTuoChicangPageHuaxin.getCapitalView(this.page).request0();
		}
	}
}

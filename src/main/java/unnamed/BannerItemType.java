/*
 * Firstpage node that reports type 73001 and uses a fixed image layout whenever layoutId is still
 * 0.
 */
package unnamed;

import com.evtanix.plat.android.R;

public class BannerItemType extends AbstractFirstpageNode {

	@Override
	public int getType() {
		return 73001;
	}

	@Override
	public int getLayoutId() {
		if (layoutId == 0) {
			return R.layout.fn_xinan_jdz_image_tag;
		}
		return layoutId;
	}
}

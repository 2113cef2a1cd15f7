/*
 * Supplies a four-column entry grid and its sizing to an EntryListQs host. All pixel sizes and
 * colors are read from resources once, in the constructor. The grid parent's height is set to fit
 * two rows of square items. An item click is intercepted when its jump URL carries this page's
 * qsid and a numeric webid, which is then passed to the page's dispatchAction.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.android.component.qs.xinan.FirstPageXiNan;
import com.evtanix.android.view.ExpandAllGridView;
import com.evtanix.util.HexinUtils;

public class EntryGridFactory implements EntryListQs.EntryListHost {

	final FirstPageXiNan page;

	int margin;
	int rowMargin;

	int horizontalSpacing;
	int verticalSpacing;
	int itemSize;
	int selectorColor;
	int backgroundColor;

	private LinearLayout.LayoutParams layoutParams;

	public EntryGridFactory(FirstPageXiNan outer) {
		this.page = outer;

		margin = page.getResources().getDimensionPixelOffset(R.dimen.px_10);
		rowMargin = page.getResources().getDimensionPixelOffset(R.dimen.px_40);

		horizontalSpacing = page.getResources().getDimensionPixelOffset(R.dimen.px_25);
		verticalSpacing = page.getResources().getDimensionPixelOffset(R.dimen.px_32);
		itemSize = page.getResources().getDimensionPixelOffset(R.dimen.px_205);
		selectorColor = page.getResources().getColor(R.color.transparent);
		backgroundColor = page.getResources().getColor(R.color.white);

		// One square params object of itemSize by itemSize is shared, and getPageLayoutParams sets
		// gravity on this same instance and returns it on every call.
		layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
	}

	@Override
	public GridView getGridView( ) {
		ExpandAllGridView gridView = new ExpandAllGridView(page.getContext());
		gridView.setClipChildren(false);
		gridView.setGravity(Gravity.CENTER);
		gridView.setHorizontalSpacing(horizontalSpacing);
		gridView.setVerticalSpacing(verticalSpacing);
		gridView.setSelector(R.color.transparent);
		gridView.setNumColumns(4);
		gridView.setBackgroundColor(backgroundColor);
		gridView.setCacheColorHint(Color.TRANSPARENT);

		return gridView;
	}

	@Override
	public ViewGroup.LayoutParams getPageLayoutParams( ) {
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		return layoutParams;
	}

	@Override
	public AbsListView.LayoutParams getItemLayoutParams( ) {
		return null;
	}

	@Override
	public void onPagerAttached(ViewGroup gridViewParent) {
		// The parent must sit in a LinearLayout, otherwise this cast throws ClassCastException.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)gridViewParent.getLayoutParams();
		// Height fits exactly two item rows plus one vertical gap, e.g. itemSize 200 and
		// verticalSpacing 30 give 430.
		params.height = 2 * itemSize + verticalSpacing;
		params.bottomMargin = margin * 2;
		params.topMargin = margin;
		gridViewParent.setLayoutParams(params);
	}

	@Override
	public boolean isItemIntercepted(EntryListQs.EntryItem item) {
		boolean isHandled = false;
		// All three tests must pass: a non-null URL, the text qsid= followed by this page's qsid,
		// and webid somewhere in the URL (case-sensitive here).
		if (item.jumpUrl != null && item.jumpUrl.contains("qsid=" + FirstPageXiNan.getQsid(page)) && item.jumpUrl.indexOf("webid") >= 0) {
			String[] jumpUrls = HexinUtils.split(item.jumpUrl, "^");
			if (jumpUrls != null) {
				String webid = null;
				// Fields split on ^ are scanned in order; the webid test here ignores case, and
				// the last matching field wins.
				for (int i = 0; i < jumpUrls.length; i++) {
					String jumpUrlElem = jumpUrls[i];
					if (jumpUrlElem != null && !"".equals(jumpUrlElem)) {
						if (jumpUrlElem.toLowerCase().contains("webid")) {
							webid = FirstPageXiNan.extractValue("webid", jumpUrlElem);
						}
					}
				}
				Integer webidValue = null;
				// Integer.valueOf throws NumberFormatException for null as well as for non-numeric
				// text, so a missing webid also ends as not handled.
				try {
					webidValue = Integer.valueOf(webid);
				} catch (NumberFormatException e) {
					webidValue = null;
				}
				// Only a parsed webid consumes the click; in every other case false is returned.
				if (webidValue != null) {
					page.dispatchAction(webidValue, item);
					isHandled = true;
				}
			}
		}
		return isHandled;
	}
}

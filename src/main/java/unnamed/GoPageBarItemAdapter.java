/*
 * List adapter for the page bar menu: each row shows the item's title in a theme-resolved colour
 * next to the item's icon.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;

import java.util.List;

/**
 * GoPageBar菜单项适配器。
 * <p>
 * 渲染菜单列表项，绑定图标（icon）和标题文本（title）。
 * </p>
 */
public class GoPageBarItemAdapter extends MListBaseAdapter<GoPageBar.PageItem> {

	final GoPageBar bar;

	/**
	 * The item list goes to the base adapter; the bar reference is kept but not read by setValue.
	 */
	public GoPageBarItemAdapter(GoPageBar owner, Context context, int resourceId, List items) {
		super(context, resourceId, items);
		bar = owner;
	}

	@Override
	protected void setValue(ViewHolder holder, GoPageBar.PageItem item, int pos) {
		holder.setText(android.R.id.text1, item.title);
		// The colour is looked up through the theme manager on every bind rather than cached.
		holder.setTextColor(android.R.id.text1, ThemeManager.getColor(mContext, 2131493832));
		holder.setImageResource(android.R.id.icon, item.iconRes);
	}
}

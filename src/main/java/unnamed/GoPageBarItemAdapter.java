package unnamed;

import android.content.Context;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;

import java.util.List;

/**
 * GoPageBar菜单项适配器。
 * <p>
 * 渲染菜单列表项，绑定图标（icon）和标题文本（title）。
 * </p>
 */
public class GoPageBarItemAdapter extends SimpleListAdapter<GoPageBar.PageItem> {

	final GoPageBar bar;

	public GoPageBarItemAdapter(GoPageBar owner, Context context, int resourceId, List items) {
		super(context, resourceId, items);
		bar = owner;
	}

	@Override
	protected void bindView(ViewHolder holder, GoPageBar.PageItem item, int pos) {
		// The row layout must contain android.R.id.text1 and android.R.id.icon.
		holder.setText(android.R.id.text1, item.title);
		// The text colour is read from the theme on every bind, so rows follow the current theme.
		holder.setTextColor(android.R.id.text1, ThemeManager.getColor(context, 2131493832));
		holder.setImage(android.R.id.icon, item.iconRes);
	}
}

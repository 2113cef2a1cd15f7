/*
 * List adapter for a spinner's drop-down, one row per string in strs, each with an optional delete
 * icon. A click on the icon goes through ShowConfirmClickListener to showDeleteDialog, whose
 * buttons use DeleteConfirmListener and CancelDeleteListener. Those listeners read and change this
 * adapter's package-visible fields directly: dialog holds the delete dialog created last, and strs
 * shrinks as accounts are removed.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;

public class SpinnerDeleteAdapter extends BaseAdapter {

	Context context;
	/**
	 * Set by showDeleteDialog and read by the button listeners to dismiss it; null until the first
	 * delete dialog is created.
	 */
	Dialog dialog;
	/**
	 * Receives the removed id after a successful delete; it is null-checked before each use.
	 */
	HexinSpinnerExpandView.OnDeleteListener deleteListener;
	HexinSpinnerExpandView.ExpandViewListener expandViewListener;
	/**
	 * Row texts, replaced by DeleteConfirmListener with a shorter copy after a removal. Must be
	 * non-null, because getCount reads its length.
	 */
	String[] strs;

	/**
	 * Row style: 2 shows the delete icon and any other value hides it.
	 */
	private int i = 0;
	/**
	 * A value of 1 centres the row text; any other value centres it vertically only.
	 */
	private int gravity = 0;

	/**
	 * @param strs
	 *            组件展示列表文字内容
	 * @param i
	 *            样式：2、显示删除按钮，并监听删除按钮点击事件；其他值不显示删除按钮
	 */
	public SpinnerDeleteAdapter(Context context, String[] strs, int i) {
		this.context = context;
		this.strs = strs;
		this.i = i;
	}

	public SpinnerDeleteAdapter(Context context, String[] strs, int i,
			int gravity) {
		this(context, strs, i);
		this.gravity = gravity;
	}

	public int getDeleteMode() {
		return i;
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	public void setCallback(HexinSpinnerExpandView.ExpandViewListener callback) {
		expandViewListener = callback;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Null entries show as empty text; all other entries are trimmed.
		String text = strs[position];
		ViewHolder holder;
		// A row view is inflated and themed only once, then reused on recycled rows through the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					2130903235, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.spinner_allrowstext_rowitem_id_image);
			holder.tv = (TextView) convertView
					.findViewById(R.id.spinner_allrowstext_rowitem_id_textview);
			holder.deleteBtn = (ImageView) convertView
					.findViewById(R.id.spinner_allrowstext_rowitem_id_del);
			holder.imageView.setImageResource(ThemeManager.getDrawableRes(
					context, 2130838558));
			holder.deleteBtn.setImageResource(ThemeManager.getDrawableRes(
					context, 2130837935));
			holder.tv
					.setTextColor(ThemeManager.getColor(context, 2131493832));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The left image is hidden on every bind, including binds of recycled rows.
		holder.imageView.setVisibility(View.GONE);
		if (text != null) {
			text = text.trim();
		} else {
			text = "";
		}
		holder.tv.setText(text);
		if (gravity == 1)
			holder.tv.setGravity(Gravity.CENTER);
		else
			holder.tv.setGravity(Gravity.CENTER_VERTICAL);

		// A new listener is made on each bind to capture the current position, so a recycled view
		// deletes the row it now shows.
		if (i == 2) {
			holder.deleteBtn.setVisibility(View.VISIBLE);
			holder.deleteBtn.setOnClickListener(new ShowConfirmClickListener(
					this, position));
		} else {
			holder.deleteBtn.setVisibility(View.GONE);
		}
		return convertView;
	}

	final void showDeleteDialog(final Context context, final String[] strs,
			final int position) {
		dialog = DialogFactory.createTwoButtonDialog(context,
				context.getString(2131168986),
				context.getString(2131168984),
				context.getString(2131168983),
				context.getString(2131168985));
		Window db = dialog.getWindow();

		// The window type is changed before show(), so it is in place when the window is added.
		db.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);

		final Button confirm = (Button) dialog.findViewById(R.id.btn_left);
		// The confirm listener receives the rows passed in, which ShowConfirmClickListener takes
		// from this adapter, plus the row position.
		confirm.setOnClickListener(new DeleteConfirmListener(this, strs,
				position));

		final Button cancel = (Button) dialog.findViewById(R.id.btn_right);
		cancel.setOnClickListener(new CancelDeleteListener(this));

		dialog.show();
	}

	/**
	 * Holds the three row views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView tv;
		ImageView deleteBtn;
	}
}

/*
 * Full-screen popup listing phone numbers; tapping one opens the dialer with that number and
 * closes the popup. The constructor inflates the list layout and creates the PopupWindow.
 * showPopwindow then fills the list, shows it centred over the given view and wires the item taps.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evtanix.plat.android.R;
import unnamed.StringListAdapter;

/**
 * 打电话显示弹窗
 *
 */
public class HexinPopWindow {
	public PopupWindow mPopupWindow = null;
	public ListView poplistview = null;
	View popview;
	public Context mContext;
	public HexinPopWindow(Context context,int i) {
		if(mPopupWindow ==null){
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			LayoutInflater popinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popview = popinflater.inflate(R.layout.group_list, null);
				mPopupWindow = new PopupWindow(popview,WindowManager.LayoutParams.MATCH_PARENT
						,WindowManager.LayoutParams.MATCH_PARENT);
		}
		mContext = context;
	}
	/**
	 * The click listener keeps the array passed in, and list positions index into it; an empty
	 * array shows an empty list.
	 */
	public void showPopwindow(final String[] temarraryStrings,View view){
		poplistview = (ListView) popview.findViewById(R.id.lvGroup);
		StringListAdapter adapter = new StringListAdapter(mContext, temarraryStrings);
		poplistview.setAdapter(adapter);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		poplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ temarraryStrings[position]));
				// The dial intent is sent only when some activity can handle it. Otherwise the tap
				// just closes the popup.
				if (intent.resolveActivity(mContext.getPackageManager()) != null) {
					mContext.startActivity(intent);
				}
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
	}
}

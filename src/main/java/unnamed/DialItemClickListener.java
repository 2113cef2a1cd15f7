/*
 * Handles a tap in the phone list: it opens the dialer prefilled with the tapped number, then
 * closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class DialItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneCallPopup popup;
    final String[] items;

    DialItemClickListener(PhoneCallPopup popup, String[] items) {
        this.popup = popup;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView,
                            int position, long id) {
        //激活系统的打电话程序
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + items[position]));
        // resolveActivity returns null when no app handles ACTION_DIAL, so checking it first keeps
        // startActivity from throwing ActivityNotFoundException.
        if (intent.resolveActivity(popup.context.getPackageManager()) != null)
        {
            popup.context.startActivity(intent);
        }
        // The popup is dismissed whether or not a dialer was found.
        if (popup.popupWindow != null) {
            popup.popupWindow.dismiss();
        }
    }
}

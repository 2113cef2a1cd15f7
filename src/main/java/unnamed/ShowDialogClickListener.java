/*
 * On click, shows an AlertDialog whose height is four fifths of the stored width, fills it with a
 * layout resource and makes its agree button dismiss it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class ShowDialogClickListener implements View.OnClickListener {
    final WeituoAppointmenStockToBank bank;
    final int width;

    public ShowDialogClickListener(WeituoAppointmenStockToBank bank, int width) {
        this.bank = bank;
        this.width = width;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(bank.getContext()).create();
        // The dialog is shown before its window is changed, so the custom content is not replaced
        // when the dialog installs its own layout.
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Integer math: a width of 1000 gives 800, and 999 gives 799.
        params.height = (width * 4) / 5;
        alertDialog.getWindow().setAttributes(params);
        alertDialog.getWindow().setContentView(2130904890);
        ((Button) alertDialog.getWindow().findViewById(R.id.agree_btn)).setOnClickListener(new DismissAlertListener(this, alertDialog));
    }
}
